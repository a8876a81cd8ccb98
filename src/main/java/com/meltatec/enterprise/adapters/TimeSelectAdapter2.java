/*
 * Shows a list of strings as a single-choice list: the row at selectedPosition shows the select
 * icon and uses the blueText_color colour, and every other row hides the icon and uses text_color.
 * setSelectedPosition only stores the index, so the caller has to call notifyDataSetChanged for
 * rows already on screen to redraw.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;

import java.util.List;

public class TimeSelectAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> options;
    /**
     * The start value of -1 matches no row, so nothing is selected at first; any other index
     * outside the list has the same effect.
     */
    private int selectedPosition = -1;//标记选择的结果

    public TimeSelectAdapter2(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters there is no null guard, so the options list must be non-null
        // before the list asks for its count.
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeSelectViewHolder holder;
        if (convertView == null) {
            holder = new TimeSelectViewHolder();
            convertView = View.inflate(context, R.layout.item_time_select, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.status_select);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (TimeSelectViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(options.get(position).toString());
        // Both branches set visibility and colour because a recycled row may have been the
        // selected one.
        if (selectedPosition == position) {        //选中的颜色
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.blueText_color));
        } else {//未选中的颜色
            holder.selectIcon.setVisibility(View.GONE);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        return convertView;
    }

    /**
     * A static holder keeps no reference to the adapter; it only caches the two child views of a
     * row.
     */
    static class TimeSelectViewHolder {
        TextView titleTv;
        ImageView selectIcon;
    }
}
