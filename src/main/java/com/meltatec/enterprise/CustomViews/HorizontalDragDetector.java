/*
 * Shared by two touch-intercepting containers: ACTION_DOWN stores the start point, and each
 * ACTION_MOVE compares horizontal with vertical travel from it.
 */
package com.meltatec.enterprise.CustomViews;

import android.view.MotionEvent;

/**
 * 记下按下的位置，判断拖动是否以横向为主 (只拦截竖直方向滑动的 MyScrollView、MyCoordinatorLayoutWithV 用)
 */
class HorizontalDragDetector {

    private float downX, downY;

    /**
     * 横向为主的移动时为 true，这时父控件不拦截
     */
    boolean isHorizontalMove(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as vertical; dx 30 with dy 10 returns true.
                return Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
        }
        return false;
    }
}
