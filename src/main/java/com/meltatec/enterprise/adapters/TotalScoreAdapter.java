/*
 * Shows one row per month of score totals from TotalIntegralListInfo: the month, the monthly
 * B-score, the reward and the deduction. Each value is turned into text before display. The list
 * may be null and is then shown as empty.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.TotalIntegralListInfo;

import java.util.List;

/**
 * Keeps the caller's list itself, so changes made to it show after a refresh.
 */
public class TotalScoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<TotalIntegralListInfo> infos;

    public TotalScoreAdapter(Context context, List<TotalIntegralListInfo> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == infos ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null == infos ? null : infos.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TotalScoreViewHolder holder;
        // New rows inflate item_total_score and store a holder in the tag; recycled rows reuse it.
        if (null == convertView) {
            holder = new TotalScoreViewHolder();
            convertView = inflater.inflate(R.layout.item_total_score, null);
            holder.ranking = (TextView) convertView.findViewById(R.id.rankingTv);
            holder.time = (TextView) convertView.findViewById(R.id.timeTv);
            holder.totalScore = (TextView) convertView.findViewById(R.id.totalScoreTv);
            holder.prizeScore = (TextView) convertView.findViewById(R.id.prizeScoreTv);
            holder.buckleScore = (TextView) convertView.findViewById(R.id.buckleScoreTv);
            convertView.setTag(holder);
        } else {
            holder = (TotalScoreViewHolder) convertView.getTag();
        }
        // The three score values are cast to int, which truncates toward zero if the getters
        // return fractional values, so 12.9 shows as 12 and -3.7 as -3.
        TotalIntegralListInfo info = infos.get(position);
        // Prefixing "" makes a String, so setText shows the value itself rather than reading an
        // int as a string resource id.
        holder.time.setText("" + info.getMonth());
        //总分
        holder.totalScore.setText("" + (int) info.getBscoreMonth());
        //奖励
        holder.prizeScore.setText("" + (int) info.getBReward());
        //扣分
        holder.buckleScore.setText("" + (int) info.getBDeduct());
        return convertView;
    }

    /**
     * Stored as the row's tag so each bind reuses the looked-up views.
     */
    class TotalScoreViewHolder {
        private TextView ranking;
        private TextView time;
        private TextView totalScore;
        private TextView prizeScore;
        private TextView buckleScore;
    }
}
