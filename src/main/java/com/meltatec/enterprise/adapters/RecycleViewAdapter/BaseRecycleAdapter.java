/*
 * Base RecyclerView adapter that places optional header and empty slots before the data rows and
 * an optional footer after them. Positions are shifted by leadingCount, the number of enabled
 * leading slots, both when counting and when binding, so subclasses receive data-list indexes.
 * Each created holder gets the item click listener, and each created or attached holder gets a
 * fresh ChildClickHelper built with the same offset. Subclasses hook in through
 * createItemViewHolder, bindItemViewHolder, bindChildListeners and onViewAttached.
 */
package com.meltatec.enterprise.adapters.RecycleViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：可选的头部、顶部空白项和底部，数据项按去掉头部和空白项后的下标绑定
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> dataList = new ArrayList<>();
    /**
     * items and dataList start as the same list, and setData keeps them pointing at one list.
     */
    protected List<T> items = dataList;
    protected ChildClickHelper childClickHelper;
    private boolean hasHeader;
    private boolean hasFooter;
    private boolean showEmpty;
    private View headerView;
    private View footerView;
    private View emptyView;
    private BaseViewHolder.OnItemClickListener itemClickListener;

    /**
     * The list is stored as given, not copied, and nothing here notifies the RecyclerView of the
     * change.
     */
    public void setData(List<T> data) {
        dataList = data;
        items = data;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * With both header and empty slot on this is 2, so adapter position 2 maps to data index 0.
     */
    private int leadingCount() {
        return (hasHeader ? 1 : 0) + (showEmpty ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // For example, 10 data rows with header and footer on and no empty slot give 12 positions.
        return dataList.size() + leadingCount() + (hasFooter ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Missing header, footer or empty views are replaced by blank Views, so their getters
        // return non-null once a holder has been created.
        if (headerView == null) {
            headerView = new View(parent.getContext());
        }
        if (footerView == null) {
            footerView = new View(parent.getContext());
        }
        if (emptyView == null) {
            emptyView = new View(parent.getContext());
        }
        BaseViewHolder holder = createItemViewHolder(parent, viewType);
        holder.setOnItemClickListener(itemClickListener);
        // childClickHelper always refers to the most recently created or attached holder, with the
        // current leading offset.
        childClickHelper = new ChildClickHelper(holder, leadingCount());
        bindChildListeners(holder);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rebuilt on attach as well, so the helper matches the holder now on screen before
        // onViewAttached runs.
        childClickHelper = new ChildClickHelper((BaseViewHolder) holder, leadingCount());
        onViewAttached((BaseViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - leadingCount();
        // Positions outside the data range, such as the header, empty slot and footer, are left
        // unbound.
        if (index >= 0 && index < dataList.size()) {
            bindItemViewHolder(holder, index, dataList.get(index));
        }
    }

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * position here is the data index with the leading slots already removed.
     */
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
    }

    /** 创建条目时登记条目内可点击的子 View */
    protected void bindChildListeners(BaseViewHolder holder) {
    }

    /** 条目显示到窗口时 */
    protected void onViewAttached(BaseViewHolder holder) {
    }
}
