/*
 * CoordinatorLayout that declines to intercept horizontally dominated drags, judged by a
 * HorizontalDragDetector fed every intercepted event, and otherwise defers to the normal
 * coordinator interception.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只拦截竖直方向的滑动, 横向滑动交给子控件 (如可横向拖动的图表)
 */
public class MyCoordinatorLayoutWithV extends CoordinatorLayout {

    /**
     * It keeps the down position between calls, so each layout needs its own instance.
     */
    private final HorizontalDragDetector dragDetector = new HorizontalDragDetector();

    public MyCoordinatorLayoutWithV(Context context) {
        super(context);
    }

    public MyCoordinatorLayoutWithV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayoutWithV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 横向为主时不拦截
        if (dragDetector.isHorizontalMove(ev)) {
            return false;
        }
        // Down events and vertical or equal moves reach the standard logic.
        return super.onInterceptTouchEvent(ev);
    }
}
