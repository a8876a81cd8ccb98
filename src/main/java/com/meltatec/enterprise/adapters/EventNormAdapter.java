/*
 * Shows each EventNormInfo's name as one row of the item_event_norm layout. Rows are recycled
 * through a tag-held holder, and the list is held by reference.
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
 * Title: 事件类型适配器
 * <p>
 */

public class EventNormAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EventNormInfo> normList;
    private Context context;

    public EventNormAdapter(List<EventNormInfo> normList, Context context) {
        this.normList = normList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, which gives zero rows.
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

        // A new row is inflated only when there is nothing to recycle; its single TextView is
        // cached in the tag so reused rows skip the lookup.
        EventNormViewHolder eventNormViewHolder = null;
        if (convertView == null) {

            eventNormViewHolder = new EventNormViewHolder();
            convertView = inflater.inflate(R.layout.item_event_norm, null);
            eventNormViewHolder.eventTypeText = (TextView) convertView.findViewById(R.id.eventType);
            convertView.setTag(eventNormViewHolder);
        } else {
            eventNormViewHolder = (EventNormViewHolder) convertView.getTag();
        }

        eventNormViewHolder.eventTypeText.setText(normList.get(position).getName());

        return convertView;
    }

    class EventNormViewHolder {

        TextView eventTypeText;
    }
}
