package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sizes the RecyclerView's height from its first child: it measures the view at adapter position 0
 * and uses its height. If fetching or measuring throws, as getViewForPosition does with an empty
 * adapter, it falls back to the default measuring.
 */
public class HeightContentLayoutManager extends LinearLayoutManager {

    public HeightContentLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                setMeasuredDimension(widthSpec, measuredHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
