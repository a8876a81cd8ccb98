package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.support.annotation.IdRes;

/**
 * 人员条目的"有无奖品"单选改变: checkedId 为选中的按钮 id, position 为条目位置
 */
public interface RadioCheckListener {

    void onPrizeChecked(@IdRes int checkedId, int position);
}
