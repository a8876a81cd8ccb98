/*
 * Wraps the linear layout pass so that an IndexOutOfBoundsException thrown while laying out
 * children is caught and logged instead of crashing the app.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据变化时 RecyclerView 可能抛出 IndexOutOfBoundsException，这里吞掉这次布局异常
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the exception is caught, this layout pass ends without finishing, and the list
            // shows whatever state the last completed layout left.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
