package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.view.View;

/**
 * 人员分值输入框的内容改变: view 为输入框, position 为条目位置, score 为输入的内容
 * <p>
 * 各条目以不同的名字通知, 都转到 onScoreTextChanged; 实现者覆盖其中一个即可
 */
public interface OnScoreFilterListener {

    default void onScoreTextChanged(View view, int position, String score) {
    }

    /** 同 onScoreTextChanged (审核修改页实现此名) */
    default void onScoreInput(View view, int position, String score) {
        onScoreTextChanged(view, position, score);
    }

    /** 同 onScoreInput */
    default void onScoreFill(View view, int position, String score) {
        onScoreInput(view, position, score);
    }

    /** 同 onScoreInput */
    default void onScoreChanged(View view, int position, String score) {
        onScoreInput(view, position, score);
    }
}
