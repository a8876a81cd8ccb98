/*
 * Measures every adapter row of a ListView placed inside a ScrollView and sets the list's height
 * to the sum. That sum includes dividers and vertical padding, so the list no longer needs to
 * scroll itself. The ScrollView's scroll position is then restored after the resulting layout
 * pass.
 */
package com.meltatec.enterprise.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ScrollView 里的 ListView 只显示一行高, 按全部条目的高度撑开它
 */
public class ListViewHeightUtil {

    public static void setListViewHeight(final ScrollView scrollView, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        // Before the list has been laid out its width is 0, so rows are measured with no width
        // limit. Afterwards they are measured at the content width.
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is inflated fresh, with no view to reuse, only to be measured. This costs
            // one getView call per item.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            // For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px
            // before padding.
            height += listView.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        // 撑开后保持 ScrollView 原来的位置, 不跳到 ListView
        final int scrollY = scrollView.getScrollY();
        // The saved offset is applied in a posted task, after the height change has been laid out,
        // so the ScrollView does not jump to the list.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollY);
            }
        });
    }

    /** 同 setListViewHeight */
    public static void adjustHeight(ScrollView scrollView, ListView listView) {
        setListViewHeight(scrollView, listView);
    }
}
