/*
 * Binds a list of RankScoreItemModel entries to ListView rows, recycling each row through a
 * RankingViewHolder kept in the view's tag. getCount and getItem accept a null list, and getView
 * writes each item's name into the row's type text.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.RankScoreItemModel;

import java.util.List;

public class RankingAdapter extends BaseAdapter {

    private List<RankScoreItemModel> items;
    private LayoutInflater inflater;
    private Context context;

    public RankingAdapter(List<RankScoreItemModel> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        // Read before the recycle check. The ListView only asks for positions below getCount,
        // which is zero for a null list, so items is non-null whenever this runs.
        RankScoreItemModel item = items.get(position);
        if (convertView == null) {
            holder = new RankingViewHolder();
            // A new row is inflated with no parent, and its child views are cached in the holder
            // before it is tagged.
            convertView = inflater.inflate(R.layout.item_ranking, null);
            holder.rankingTypeText = (TextView) convertView.findViewById(R.id.rankingType_tv);
            holder.rankingChangeText = (TextView) convertView.findViewById(R.id.rankingChange_tv);
            holder.rankingNumText = (TextView) convertView.findViewById(R.id.rankingNum_tv);
            holder.upDownIcon = (ImageView) convertView.findViewById(R.id.upDownIv);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        // The name is written on every call, so a recycled row never keeps the previous item's
        // name.
        String typeString = item.getName();
        holder.rankingTypeText.setText(typeString);
        return convertView;
    }

    class RankingViewHolder {

        TextView rankingTypeText;
        TextView rankingChangeText;
        TextView rankingNumText;
        ImageView upDownIcon;
    }


}
