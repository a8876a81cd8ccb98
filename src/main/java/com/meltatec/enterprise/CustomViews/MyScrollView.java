/*
 * ScrollView that skips interception of horizontally dominated moves, using a
 * HorizontalDragDetector that sees every event passed to onInterceptTouchEvent.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在竖直方向滑动时拦截触摸, 横向滑动留给子控件 (如侧滑删除的列表)
 */
public class MyScrollView extends ScrollView {

    /**
     * Holds the point from ACTION_DOWN for the later move comparisons.
     */
    private final HorizontalDragDetector dragDetector = new HorizontalDragDetector();

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 横向为主时不拦截
        if (dragDetector.isHorizontalMove(ev)) {
            return false;
        }
        // Otherwise ScrollView decides, so vertical drags still scroll.
        return super.onInterceptTouchEvent(ev);
    }
}
