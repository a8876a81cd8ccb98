/*
 * Tab bar in which each child view is the tab for the ViewPager page at the same index.
 * setViewPager makes a tap on a tab jump to its page and adds a page listener that calls select,
 * so both taps and swipes update the tabs. The selected child is fully opaque and marked selected,
 * and the others are half transparent.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部标签栏：每个子 View 是一个标签，点击切换 ViewPager 的页面，选中的标签不透明
 */
public class AlphaIndicator extends LinearLayout {
    private ViewPager viewPager;

    public AlphaIndicator(Context context) {
        super(context);
    }

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after the tabs are added: only children present now get click listeners. Each call adds
     * another page listener.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false jumps to the page without a smooth scroll.
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Syncs the tabs with the pager's current page at once, since onPageSelected only fires
        // when the page changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Example with four tabs and position 2: child 2 gets alpha 1 and is selected, while
            // children 0, 1 and 3 get 0.5 and are not selected.
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
            getChildAt(i).setSelected(i == position);
        }
    }
}
