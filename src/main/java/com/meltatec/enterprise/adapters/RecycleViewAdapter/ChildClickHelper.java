/*
 * Sends clicks on child views inside a list item to one item-click listener. Each view passed to
 * addClickView uses this object as its click handler. onClick then reports the clicked view and
 * the holder's current position.
 */
package com.meltatec.enterprise.adapters.RecycleViewAdapter;

import android.view.View;

/**
 * 条目内子 View 的点击：回调被点的 View 和条目在适配器里的位置（含头部，与 getEventKeyAt 等一致）
 */
public class ChildClickHelper implements View.OnClickListener {
    private final BaseViewHolder holder;
    private final int headerCount;
    private RecycleViewListeners.ItemClickListener listener;

    public ChildClickHelper(BaseViewHolder holder, int headerCount) {
        this.holder = holder;
        this.headerCount = headerCount;
    }

    public void addClickView(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setOnChildItemClickListener(RecycleViewListeners.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position is read when the click happens, not when the view was registered, so it
            // stays right after items are inserted or moved. It can be RecyclerView.NO_POSITION
            // while the holder is not bound.
            listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
