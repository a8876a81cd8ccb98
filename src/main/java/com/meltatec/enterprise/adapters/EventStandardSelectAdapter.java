/*
 * Lists EventStandardInfo entries as single-choice rows, each with a selection mark, the event
 * name and a hint icon that opens a dialog describing the event. Selection is kept only as an
 * index in selectedPosition: tapping a row's itemLayout stores its position and redraws the list,
 * and getSelectedEvent reads the entry at that index back. A click on the row's root view is
 * passed separately to an optional ItemClickListener with the event name and position. The
 * constructor keeps the caller's list by reference.
 */
package com.meltatec.enterprise.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.EventHintDialog;
import com.meltatec.enterprise.R;
import com.meltatec.framework.models.EventStandardInfo;

import java.util.List;

public class EventStandardSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EventStandardInfo> events;
    private ItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first event counts as selected before any tap. Only the itemLayout click
     * handler changes it.
     */
    private int selectedPosition;

    public EventStandardSelectAdapter(Context context, List<EventStandardInfo> eventInfos){
        this.context = context;
        this.events = eventInfos;
    }

    /**
     * 获取选中事件
     */
    public EventStandardInfo getSelectedEvent(){
        // Returns null when the index no longer fits the list, for example index 3 in a list of
        // size 3, or any index in an empty list.
        if(selectedPosition < events.size()) {
            return events.get(selectedPosition);
        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        return createPersonViewHolder(parent,viewType);
    }

    public PersonViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_standard, parent, false);
        return new PersonViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonViewHolder((PersonViewHolder)holder,position);
    }

    public void bindPersonViewHolder(PersonViewHolder holder, final int position) {
        // The position is captured when the row is bound. itemLayout gets its own listener below,
        // so which one fires depends on which view in the layout receives the touch.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(events.get(position).getEventName(),position);
                }
            }
        });

        // Both branches are needed because holders are reused; the selected state drives the
        // image's state-dependent look.
        if (position == selectedPosition) {
            holder.selectStatusImage.setSelected(true);
        } else {
            holder.selectStatusImage.setSelected(false);
        }
        holder.eventTypeView.setText(events.get(position).getEventName());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row clears the mark on the previously selected row and sets it
                // on this one.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // Builds HTML-styled text for the hint dialog, with bold dark labels and grey values. Each
        // score range prints as min~max, so an A score of 1 to 5 shows as "1~5".
        final StringBuilder builder = new StringBuilder();
        builder.append("<font color='#282828'><b>" + this.context.getResources().getString(R.string.event_classify) + "</b></font>");
        builder.append("<font color='#666666'>" + events.get(position).getEventTypeName() + "</font><br>");
        builder.append("<font color='#282828'><b>" + this.context.getResources().getString(R.string.score_scope) + "</b></font>");
        builder.append("<font color='#666666'>" + this.context.getResources().getString(R.string.a_score) + events.get(position).getAscoreMin()+"~" + events.get(position).getAscoreMax() + "</font>&ensp;&ensp;");
        builder.append("<font color='#666666'>" + this.context.getResources().getString(R.string.b_score) + events.get(position).getBscoreMin()+"~" + events.get(position).getBscoreMax() + "</font>&ensp;&ensp;");
        builder.append("<font color='#666666'>" + this.context.getResources().getString(R.string.value) + "："+ events.get(position).getOpscoreMin()+"~" + events.get(position).getOpscoreMax() + "</font><br>");
        builder.append("<font color='#282828'><b>" + this.context.getResources().getString(R.string.event_attribute) + "</b></font>");
        // Only a value of 1 counts as a prize event; any other value shows the no-prize text.
        if (events.get(position).isPrize() == 1) {
            builder.append("<font color='#666666'>" + this.context.getResources().getString(R.string.prize_event) + "</font>");
        } else {
            builder.append("<font color='#666666'>" + this.context.getResources().getString(R.string.no_prize_event) + "</font>");
        }

        // Extra attributes follow the prize text, separated by an ideographic comma, so the line
        // can read prize、count、special audit.
        if (events.get(position).isCount() == 1) {
            builder.append("<font color='#666666'>、"  + this.context.getResources().getString(R.string.count_event) + "</font>");
        }
        if (events.get(position).getAudit() == 1) {
            builder.append("<font color='#666666'>、"  + this.context.getResources().getString(R.string.special_audit) + "</font>");
        }
        builder.append("<br><font color='#282828'><b>" + this.context.getResources().getString(R.string.remark_header) + "</b></font>");
        // A null or empty remark falls back to the no-remarks string.
        if (events.get(position).getRemarks() != null && !events.get(position).getRemarks().equals("")) {
            builder.append("<font color='#666666'>" + events.get(position).getRemarks() + "</font>");
        } else {
            builder.append("<font color='#666666'>" + this.context.getResources().getString(R.string.no_remarks) + "</font>");
        }

        // The dialog shows the text built at bind time, captured through the final builder. Its
        // confirm callback does nothing, so the dialog only displays information.
        holder.hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    EventHintDialog dialog = new EventHintDialog(context, R.style.dialog, builder.toString(), new EventHintDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, boolean isUnlimited) {

                        }
                    }).withTitle(context.getResources().getString(R.string.event_explain));
                    dialog.show();
                }
            });
        }

    @Override
    public int getItemCount() {
        // Reads the size live, so changes to the caller's list show up after a notify.
        return events.size();
    }

    /**
     * Caches the views of item_event_standard by id, once per holder.
     */
    protected class PersonViewHolder extends RecyclerView.ViewHolder {
        public TextView eventTypeView;
        private ImageView selectStatusImage;
        private LinearLayout itemLayout;
        private ImageView hintIcon;

        public PersonViewHolder(View itemView) {
            super(itemView);
            selectStatusImage = (ImageView) itemView.findViewById(R.id.select_status_image);
            eventTypeView = (TextView)itemView.findViewById(R.id.eventType);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            hintIcon = (ImageView) itemView.findViewById(R.id.eventHintIv);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped event's name and its bound position.
     */
    public interface ItemClickListener {
        void onItemClick(String eventName,int position);
    }
}
