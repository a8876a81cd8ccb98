/*
 * Binds a list of DayCheckEventInfo records to rows of the item_check layout, with one row per
 * record. Each row shows the employee name, the score and the event name, and the score's text
 * colour depends on whether the score is negative.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.DayCheckEventInfo;

import java.util.List;

public class BuckleAwardAdapter extends RecyclerView.Adapter<BuckleAwardAdapter.SelectedViewHolder> {
    private Context context;
    private List<DayCheckEventInfo> items;

    public BuckleAwardAdapter(Context context, List<DayCheckEventInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check, parent, false);
        return new SelectedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getEmpName());
        // Zero counts as non-negative, so -3 gets redText_color while 0 and 5 get text_color. Both
        // branches set a colour because holders are recycled, and a row reused from a negative
        // score would otherwise keep the previous colour.
        if (items.get(position).getBscore()>=0){
            holder.pointView.setTextColor(context.getResources().getColor(R.color.text_color));
        }else {
            holder.pointView.setTextColor(context.getResources().getColor(R.color.redText_color));
        }
        // Concatenating with an empty string turns the score into its plain string form before it
        // is shown.
        holder.pointView.setText(""+items.get(position).getBscore());
        holder.eventView.setText("事件："+items.get(position).getEventName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder looks up the three TextViews once for each inflated row, so binding only sets
     * text and colour.
     */
    protected class SelectedViewHolder extends RecyclerView.ViewHolder {

       public TextView nameView, pointView, eventView;

        public SelectedViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.nameTv);
            pointView = (TextView) view.findViewById(R.id.bPointTv);
            eventView = (TextView) view.findViewById(R.id.eventTv);
        }
    }
}
