/*
 * Fills a numbered list of fixed score items, one FixedScoreListInfo per row of
 * item_fixed_integral, showing a 1-based row number, the item name, the fixed score and the actual
 * score. Rows are recycled through a tag-held view holder, and the list is held by reference, so a
 * null list shows no rows.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.FixedScoreListInfo;

import java.util.List;

/**
 * Title: 固定事件适配器
 * <p>
 */

public class FixedScoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FixedScoreListInfo> fixedScoreList;
    private Context context;

    public FixedScoreAdapter(Context context, List<FixedScoreListInfo> eventList) {
        this.context = context;
        this.fixedScoreList = eventList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fixedScoreList == null ? 0 : fixedScoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return fixedScoreList == null ? null : fixedScoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FixedScoreViewHolder fixedScoreViewHolder = null;
        if (convertView == null) {

            fixedScoreViewHolder = new FixedScoreViewHolder();
            // Each child view is looked up once at inflate, and the holder in the tag serves later
            // binds of the recycled row.
            convertView = inflater.inflate(R.layout.item_fixed_integral, null);
            fixedScoreViewHolder.numText = (TextView) convertView.findViewById(R.id.numTv);
            fixedScoreViewHolder.eventNameText = (TextView) convertView.findViewById(R.id.eventNameTv);
            fixedScoreViewHolder.fixedScoreText = (TextView) convertView.findViewById(R.id.fixedScoreTv);
            fixedScoreViewHolder.actualScoreText = (TextView) convertView.findViewById(R.id.actualScoreTv);
            fixedScoreViewHolder.typeText = (TextView) convertView.findViewById(R.id.typeTv);
            convertView.setTag(fixedScoreViewHolder);
        } else {
            fixedScoreViewHolder = (FixedScoreViewHolder) convertView.getTag();
        }

        // Appending "" turns the int into a String, so setText shows the number instead of
        // treating it as a resource id; position 0 shows 1.
        fixedScoreViewHolder.numText.setText((position + 1) + "");
        fixedScoreViewHolder.eventNameText.setText(fixedScoreList.get(position).getFixedName());
        fixedScoreViewHolder.fixedScoreText.setText(fixedScoreList.get(position).getFixedScore() + "");
        // Both scores are converted to text the same way, and rows are numbered by position, not
        // by any id in the data.
        fixedScoreViewHolder.actualScoreText.setText(fixedScoreList.get(position).getActualScore() + "");
        return convertView;
    }

    /**
     * Caches the five child views of one row between recycles.
     */
    class FixedScoreViewHolder {

        private TextView numText;
        private TextView eventNameText;
        private TextView fixedScoreText;
        private TextView actualScoreText;
        private TextView typeText;
    }
}
