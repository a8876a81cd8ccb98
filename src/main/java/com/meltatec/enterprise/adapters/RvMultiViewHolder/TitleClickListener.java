package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.view.View;

/**
 * 人员条目中分值标题(A+/A-、B+/B-、产值类型)被点击, 用来切换奖/扣或类型
 * <p>
 * 条目调用 onTitleClick, 依次转到 onAuditToggle、onChildClick; 实现者覆盖其中一个即可
 */
public interface TitleClickListener {

    default void onTitleClick(View view, int position) {
        onAuditToggle(view, position);
    }

    /** 同 onTitleClick (审核修改页实现此名) */
    default void onAuditToggle(View view, int position) {
        onChildClick(view, position);
    }

    /** 同 onTitleClick (新增奖扣页实现此名) */
    default void onChildClick(View view, int position) {
    }
}
