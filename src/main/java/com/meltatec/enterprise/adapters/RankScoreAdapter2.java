/*
 * Lists ranked people in a ListView, one row per RankPersonInfo, and reuses rows through a view
 * holder stored in the row's tag. Each row shows the logged-in employee in blue, a trophy image
 * for ranks 1 to 3 and the rank number otherwise, and picks its score column by the type string
 * given to the constructor.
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
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.RankPersonInfo;

import java.util.List;

public class RankScoreAdapter2 extends BaseAdapter {


    private List<RankPersonInfo> people;
    private Context context;
    private LayoutInflater inflater;
    /**
     * "3" selects the average score; any other value shows the department and the monthly score.
     */
    private String scoreType = "";

    public RankScoreAdapter2(List<RankPersonInfo> people, Context context,String type) {
        this.people = people;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.scoreType = type;
    }

    @Override
    public int getCount() {

        // A null list counts as empty.
        return people == null ? 0 : people.size();
    }

    @Override
    public Object getItem(int i) {
        return people == null ? null : people.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RankScoreViewHolder holder = null;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new RankScoreViewHolder();
            view = inflater.inflate(R.layout.item_rank_score_detail, null);
            holder.rankNumTv = (TextView)view.findViewById(R.id.rankNum_tv);
            holder.frontIv = (ImageView)view.findViewById(R.id.front_iv);
            holder.nameTv = (TextView)view.findViewById(R.id.name_tv);
            holder.jobTv = (TextView)view.findViewById(R.id.job_tv);
            holder.scoreTv = (TextView)view.findViewById(R.id.score_tv);
            holder.sideslipTv = (TextView) view.findViewById(R.id.sideslip_tv);
            view.setTag(holder);
        } else {
            holder = (RankScoreViewHolder) view.getTag();
        }
        // Both colors are set on every bind because a recycled row may still carry the highlight
        // from another person.
        if(AppConstants.USERINFO.getEmployeeId().equals(people.get(i).getEmployeeId())){
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.blueText_color));
            holder.scoreTv.setTextColor(context.getResources().getColor(R.color.blueText_color));
        }else{
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.scoreTv.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        //1 2 3的排名显示奖杯 否则显示数字
        if(people.get(i).getRankNum().equals("1")){
            // Each branch sets both visibilities, so a recycled row never shows the image and the
            // number together; ranks are compared as text, so "1" matches but "01" does not.
            holder.frontIv.setVisibility(View.VISIBLE);
            holder.rankNumTv.setVisibility(View.GONE);
            holder.frontIv.setImageResource(R.mipmap.rank_one);
        }else if(people.get(i).getRankNum().equals("2")){
            holder.frontIv.setVisibility(View.VISIBLE);
            holder.rankNumTv.setVisibility(View.GONE);
            holder.frontIv.setImageResource(R.mipmap.rank_two);
        }else if(people.get(i).getRankNum().equals("3")){
            holder.frontIv.setVisibility(View.VISIBLE);
            holder.rankNumTv.setVisibility(View.GONE);
            holder.frontIv.setImageResource(R.mipmap.rank_three);
        }else{
            // Ranks above 3, or any other text, fall back to the plain number view.
            holder.frontIv.setVisibility(View.GONE);
            holder.rankNumTv.setVisibility(View.VISIBLE);
            holder.rankNumTv.setText(people.get(i).getRankNum());
        }
        holder.nameTv.setText(people.get(i).getName());

        //类型为3时显示平均分 否则显示部门和月度绩分
        if(scoreType.equals("3")){

            // Concatenating with an empty string turns the average into text, so it is not passed
            // to an overload such as setText(int), which expects a resource id.
            holder.scoreTv.setText(people.get(i).getAvgScore() + "");
        }else{
            // The department is wrapped in parentheses, so Sales shows as "(Sales)".
            holder.jobTv.setText("(" + people.get(i).getDepartment() + ")");
            holder.scoreTv.setText(people.get(i).getBscoreMonth1());
        }

        return view;
    }

    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    class RankScoreViewHolder{
        TextView rankNumTv;
        ImageView frontIv;
        TextView nameTv;
        TextView jobTv;
        TextView scoreTv;
        TextView sideslipTv;
    }
}
