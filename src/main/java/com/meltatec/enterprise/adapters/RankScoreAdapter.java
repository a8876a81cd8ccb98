/*
 * Fills a ranking list from RankScoreItemModel rows in the item_rank_score_detail layout. The rank
 * marker depends only on the row position: the first three rows show medal images and every later
 * row shows its 1-based number. Rows are recycled through a tag-held holder, and each bind logs
 * its position.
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
import com.qunyi.utils.Logger;

import java.util.List;

/**
 * Title: 排名积分适配器
 * <p>
 */

public class RankScoreAdapter extends BaseAdapter {

    private List<RankScoreItemModel> rankList;
    private LayoutInflater inflater;
    private Context context;

    public RankScoreAdapter(List<RankScoreItemModel> rankList, Context context) {
        this.rankList = rankList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList == null ? null : rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Logs every position bound, which shows how often the list calls getView while scrolling.
        Logger.debug("tester position is " + position);

        RankScoreViewHolder rankScoreViewHolder = null;
        if (convertView == null) {

            rankScoreViewHolder = new RankScoreViewHolder();
            convertView = inflater.inflate(R.layout.item_rank_score_detail, null);
            rankScoreViewHolder.rankNumText = (TextView) convertView.findViewById(R.id.rankNum_tv);
            rankScoreViewHolder.frontIcon = (ImageView) convertView.findViewById(R.id.front_iv);
            rankScoreViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            rankScoreViewHolder.jobText = (TextView) convertView.findViewById(R.id.job_tv);
            rankScoreViewHolder.scoreText = (TextView) convertView.findViewById(R.id.score_tv);
            rankScoreViewHolder.sideslipText = (TextView) convertView.findViewById(R.id.sideslip_tv);
            convertView.setTag(rankScoreViewHolder);
        } else {
            rankScoreViewHolder = (RankScoreViewHolder) convertView.getTag();
        }

        // Positions 0, 1 and 2 swap the number text for the rank_one, rank_two and rank_three
        // images; both views' visibility is set each time because a recycled row may have been the
        // other kind.
        if (position == 0) {

            rankScoreViewHolder.frontIcon.setVisibility(View.VISIBLE);
            rankScoreViewHolder.rankNumText.setVisibility(View.GONE);
            rankScoreViewHolder.frontIcon.setImageResource(R.mipmap.rank_one);
        } else if (position == 1) {

            rankScoreViewHolder.frontIcon.setVisibility(View.VISIBLE);
            rankScoreViewHolder.rankNumText.setVisibility(View.GONE);
            rankScoreViewHolder.frontIcon.setImageResource(R.mipmap.rank_two);
        } else if (position == 2) {

            rankScoreViewHolder.frontIcon.setVisibility(View.VISIBLE);
            rankScoreViewHolder.rankNumText.setVisibility(View.GONE);
            rankScoreViewHolder.frontIcon.setImageResource(R.mipmap.rank_three);
        } else {

            // Rows from the fourth on hide the medal and show position + 1, so position 3 reads
            // "4"; the "" concatenation makes setText take a String, not a resource id.
            rankScoreViewHolder.frontIcon.setVisibility(View.GONE);
            rankScoreViewHolder.rankNumText.setVisibility(View.VISIBLE);
            rankScoreViewHolder.rankNumText.setText((position + 1) + "");
        }

        return convertView;
    }

    /**
     * Caches the six child views found when a row is inflated, keyed to the row through its tag.
     */
    class RankScoreViewHolder {

        TextView rankNumText;
        ImageView frontIcon;
        TextView nameText;
        TextView jobText;
        TextView scoreText;
        TextView sideslipText;
    }
}
