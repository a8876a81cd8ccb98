/*
 * Lists EventNormInfo names and marks one row as selected by index. getView compares each position
 * with selectedPosition and sets the TextView's selected state. setSelectedPosition stores the new
 * index and refreshes the list, which moves the mark.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.EventNormInfo;

import java.util.List;

/**
 * Title: 选中了事件类型后的适配器
 * <p>
 */

public class EventNormSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EventNormInfo> normList;
    private Context context;
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;// 选中的位置

    public EventNormSelectAdapter(List<EventNormInfo> normList, Context context) {
        this.normList = normList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return normList == null ? 0 : normList.size();
    }

    @Override
    public Object getItem(int position) {
        return normList == null ? null : normList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //holder虚拟View
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EventNormSelectViewHolder eventNormViewHolder = null;
        if (convertView == null) {

            eventNormViewHolder = new EventNormSelectViewHolder();
            convertView = inflater.inflate(R.layout.item_event_search_norm, null);
            eventNormViewHolder.eventTypeText = (TextView) convertView.findViewById(R.id.eventType);
            convertView.setTag(eventNormViewHolder);
        } else {
            eventNormViewHolder = (EventNormSelectViewHolder) convertView.getTag();
        }
        eventNormViewHolder.eventTypeText.setText(normList.get(position).getName());
        //根据position来设置背景色
        if (position == selectedPosition) {

            // The selected state is set on both branches, so a recycled row never keeps the mark
            // from an earlier position.
            eventNormViewHolder.eventTypeText.setSelected(true);
        } else {

            eventNormViewHolder.eventTypeText.setSelected(false);
        }
        return convertView;
    }

    class EventNormSelectViewHolder {

        TextView eventTypeText;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so the old row loses its selected state
     * and the new one gains it.
     */
    public void setSelectedPosition(int position) {

        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
