/*
 * Shows a preview in a grid RecyclerView as a flat list of events and their persons, below an
 * optional header view. Each item is typed by its class: a NewEventInfo becomes a full-width event
 * row, and a PrizePerson becomes a one-column person cell, or an empty placeholder when it is
 * flagged as a header. When a header exists it takes adapter position 0, so both the span lookup
 * and getItemViewType read the dataList item one slot earlier than the adapter position.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEmptyViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEventViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemePersonViewHolder;
import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizePerson;

import java.util.ArrayList;

/**
 * 主题预览适配器
 */

public class AddThemeExpandableGridAdapter extends BaseRecycleAdapter {
    private Context context;
    private ThemeExpandableController eventListener;
    private AdapterListener listener = null;
    /**
     * Same list that is handed to setData; the base class reads the items through dataList.
     */
    private ArrayList<Object> items;

    private com.amulyakhare.textdrawable.TextDrawable.IBuilder optionsBuilder;
    private com.amulyakhare.textdrawable.util.ColorGenerator optionsHolder;

    public AddThemeExpandableGridAdapter(Context context, ArrayList<Object> items, GridLayoutManager layoutManager, AdapterListener listener, ThemeExpandableController eventListener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        setData(this.items);
        // The header and event rows fill a whole row, and every other cell takes one span, so
        // several persons share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSpanHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        this.eventListener = eventListener;
        setHasHeader(true);

        // Sets up a material color generator and a builder for round, bold, size-30 text drawables
        // in the default typeface.
        optionsHolder = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        optionsBuilder = com.amulyakhare.textdrawable.TextDrawable.builder()
                .beginConfig().useFont(Typeface.DEFAULT).fontSize(30).bold().endConfig().round();
    }

    /**
     * With a header, position 0 is the header and position p reads dataList index p-1; without
     * one, p reads index p. For example, with a header and dataList [event, person], positions 0
     * and 1 span the full row and position 2 takes one column.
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
        // The type codes come from getItemViewType: 1 is an event, 2 a person, 3 the adapter's
        // header view, and 4 an empty LinearLayout for person entries marked as headers.
        switch (viewType) {
            case 1:
                View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_preview, parent, false);
                holder = new ThemeEventViewHolder(eventView);
                break;
            case 2:
                View personView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_person_detail, parent, false);
                holder = new ThemePersonViewHolder(personView);
                break;
            case 3:
                View headView = getHeaderView();
                holder = new ThemeEmptyViewHolder(headView);
                break;
            case 4:
                LinearLayout header = new LinearLayout(parent.getContext());
                holder = new ThemeEmptyViewHolder(header);
                break;
        }
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Object payload) {
        // Only event and person holders bind data; the header and placeholder holders have nothing
        // to show.
        if (holder instanceof ThemeEventViewHolder) {
            ((ThemeEventViewHolder) holder).bindData(context, dataList, position);
        } else if (holder instanceof ThemePersonViewHolder) {
            ((ThemePersonViewHolder) holder).bindData(context, dataList, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Worked case with a header: dataList [event, headerPerson, person] gives types 3, 1, 4
        // and 2 for positions 0 to 3.
        if (getHeaderView() != null) {
            if (position == 0) {
                return 3;
            } else {
                if (dataList.get(position - 1) instanceof NewEventInfo) {
                    return 1;//事项
                } else if (dataList.get(position - 1) instanceof PrizePerson) {
                    return ((PrizePerson) dataList.get(position - 1)).isHeader() ? 4 : 2;
                }
            }
        } else {
            if (dataList.get(position) instanceof NewEventInfo) {
                return 1;//事项
            } else if (dataList.get(position) instanceof PrizePerson) {
                return ((PrizePerson) dataList.get(position)).isHeader() ? 4 : 2;
            }
        }
        // An object of any other class gets type 0.
        return 0;
    }

    @Override
    protected void onViewAttached(BaseViewHolder holder) {
        super.onViewAttached(holder);
    }

}
