/*
 * Lists score detail entries in a ListView, one row per RatioDetailItem, showing the person, the
 * event name, a signed score and a short time label. Rows are reused through a view holder stored
 * in the row's tag.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.RatioDetailItem;

import java.util.List;

/**
 * 绩分详情适配器
 */

public class RatioDetailAdapter extends BaseAdapter {

    private Context context;
    private List<RatioDetailItem> items;
    private LayoutInflater inflater;

    public RatioDetailAdapter(Context context, List<RatioDetailItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        RatioDetailViewHolder holder = null;
        if (view == null) {
            holder = new RatioDetailViewHolder();
            view = inflater.inflate(R.layout.item_ratio_detail, null);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
            holder.scoreTv = (TextView) view.findViewById(R.id.score_tv);
            holder.timeTv = (TextView)view.findViewById(R.id.time_tv);
            view.setTag(holder);
        } else {
            holder = (RatioDetailViewHolder) view.getTag();
        }

        RatioDetailItem item = items.get(i);
        // For a null entry, the row keeps whatever it last showed, whether it was freshly inflated
        // or recycled.
        if (item != null) {
            holder.nameTv.setText(item.getName());
            holder.contentTv.setText(item.getEventName());
            // Negative scores use the red color, and zero or positive scores use the score color;
            // both branches set a color, so a recycled row is always reset.
            if (items.get(i).getBscore() < 0) {
                holder.scoreTv.setTextColor(context.getResources().getColor(R.color.redText_color));
            } else {
                holder.scoreTv.setTextColor(context.getResources().getColor(R.color.score_color));
            }
            // Concatenation turns the score into text instead of calling setText with a number.
            holder.scoreTv.setText(item.getBscore() + "");
            // Without quantify data, the time view is left unchanged.
            if(item.getQuantify() != null){
                String timeStr = item.getQuantify().getQuantifyDate();
                // Shows the five characters at indices 5 to 9 of the quantify date string; the
                // string must have at least 10 characters, or substring throws.
                holder.timeTv.setText(timeStr.substring(5,10));
            }
        }
        return view;
    }

    /**
     * Holds the four text views, which are looked up once per inflated row.
     */
    class RatioDetailViewHolder {
        private TextView nameTv;
        private TextView contentTv;
        private TextView scoreTv;
        private TextView timeTv;

    }
}
