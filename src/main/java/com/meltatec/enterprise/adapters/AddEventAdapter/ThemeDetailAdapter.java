/*
 * Shows the detail of a theme in a grid RecyclerView: a header view, event rows, participant cells
 * and assessor audit rows, all taken from one mixed dataList and told apart by class. Display
 * settings, such as the expanded flag, the selected audit stage and two user strings, are stored
 * on the adapter and pushed into each holder while it binds. They must therefore be set before the
 * list is bound or rebound to take effect. When expanded, each attached event row registers its
 * audit edit icon with the base class's child click helper, which forwards clicks to the listener
 * given through setListener.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.DetailAuditViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.DetailEventViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.DetailPersonViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEmptyViewHolder;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.EventInfo;
import com.meltatec.framework.models.EventJoinPersonInfo;
import com.meltatec.framework.models.NewEventInfo;

import java.util.ArrayList;

/**
 * 主题详情适配器
 */

public class ThemeDetailAdapter extends BaseRecycleAdapter {
    private Context context;
    private EventDetailAdapterController detailListener;
    private AdapterListener listener = null;
    private ArrayList<Object> items;
    /**
     * When true, event rows enable audit editing and expose their edit icon for clicks.
     */
    private boolean expanded = false;
    private com.meltatec.enterprise.adapters.RecycleViewAdapter.RecycleViewListeners.ItemClickListener childClickListener;
    /**
     * Stays -1 until a stage is chosen; it is passed to audit rows as their audit stage.
     */
    private int selectedIndex = -1;
    private String filter = "";
    private String remark = "";

    public ThemeDetailAdapter(Context context, ArrayList<Object> items, GridLayoutManager layoutManager
            , AdapterListener listener, EventDetailAdapterController detailListener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        // The header is enabled before setData, and getItemViewType relies on it by always
        // treating position 0 as the header type.
        setHasHeader(true);
        setData(items);
        // The header position and rows holding a NewEventInfo take every column; all others take
        // one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSpanHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        this.detailListener = detailListener;
    }

    public void setListener(com.meltatec.enterprise.adapters.RecycleViewAdapter.RecycleViewListeners.ItemClickListener listener) {
        childClickListener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * With a header, adapter position p maps to dataList index p-1; without one, it maps to p.
     */
    private boolean isSpanHeader(int index) {
        if (hasHeader()) {
            if (index == 0) return true;
            return dataList.get(index - 1) instanceof NewEventInfo ? true : false;
        } else {
            return dataList.get(index) instanceof NewEventInfo ? true : false;
        }
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_parent, parent, false);
                holder = new DetailEventViewHolder(eventView);
                break;
            case 2:
                View personView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_child, parent, false);
                holder = new DetailPersonViewHolder(personView);
                break;
            case 3:
                View headView = getHeaderView();
                holder = new ThemeEmptyViewHolder(headView);
                break;
            case 4:
                View auditView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenhe_info, parent, false);
                holder = new DetailAuditViewHolder(auditView);
                break;
        }
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Object payload) {
        if (holder instanceof DetailEventViewHolder) {
            DetailEventViewHolder eventHolder = (DetailEventViewHolder) holder;
            eventHolder.setAuditEnabled(expanded);
            eventHolder.bindData(context, dataList, position);
        } else if (holder instanceof DetailPersonViewHolder) {
            DetailPersonViewHolder rycHolder = (DetailPersonViewHolder) holder;
            // The controller decides, for each adapter position, whether this participant cell is
            // shown as a count cell.
            rycHolder.setIsCount(detailListener.isCountPosition(position));
            rycHolder.bindData(context, dataList, position);
        } else if (holder instanceof DetailAuditViewHolder) {
            DetailAuditViewHolder auditHolder = (DetailAuditViewHolder) holder;
            // The remark field is passed on as the login user and the filter field as the current
            // user.
            auditHolder.setAuditStage(selectedIndex);
            auditHolder.setLoginUser(remark);
            auditHolder.setCurrentUser(filter);
            auditHolder.bindData(context, dataList, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always type 3; any other position reads dataList[position-1], where
        // EventInfo gives 1, EventJoinPersonInfo 2, AssessorInfo 4, and anything else stays 0. For
        // example, dataList [event, person, assessor] yields 3, 1, 2 and 4.
        int type = 0;
        if (position == 0) {
            type = 3;
        } else {
            if (dataList.get(position - 1) instanceof EventInfo) {
                type = 1;
            } else if (dataList.get(position - 1) instanceof EventJoinPersonInfo) {
                type = 2;
            } else if (dataList.get(position - 1) instanceof AssessorInfo) {
                type = 4;
            }
        }
        return type;
    }

    @Override
    protected void onViewAttached(BaseViewHolder holder) {
        super.onViewAttached(holder);
        // This runs on every attach; while expanded is false, nothing is registered, so the edit
        // icon gets no click handling.
        if (holder instanceof DetailEventViewHolder) {
            DetailEventViewHolder eventHolder = ((DetailEventViewHolder) holder);
            if (expanded) {
                childClickHelper.addClickView(eventHolder.auditorEditIv);
                childClickHelper.setOnChildItemClickListener(new com.meltatec.enterprise.adapters.RecycleViewAdapter.RecycleViewListeners.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The listener may be set late or never, so it is looked up at click time
                        // and skipped when null.
                        if (childClickListener != null) {
                            childClickListener.onItemClick(view, position);
                        }
                    }
                });
            }
        }
    }
}
