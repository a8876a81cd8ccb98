/*
 * Binds ManagerCheckInfo records to rows of item_check_detail, one row per person. Each row shows
 * the name, the department, a penalty figure, the current valid score, accumulated award, cut and
 * time totals, an award-to-cut percentage, period labels and completion figures. onBindViewHolder
 * reads everything from the single item at the given position. It fills views that the holder
 * looked up once per row. The period labels are chosen by turning the cycle codes into strings and
 * matching them against "0", "1" and "3".
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.HtmlTextUtils;
import com.meltatec.framework.models.ManagerCheckInfo;
import com.qunyi.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CheckDetailAdapter extends RecyclerView.Adapter<CheckDetailAdapter.SelectedViewHolder> {
    private Context context;
    private List<ManagerCheckInfo> items;


    public CheckDetailAdapter(Context context, List<ManagerCheckInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_detail, parent, false);
        return new SelectedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, final int position) {
        ManagerCheckInfo activityInfo = items.get(position);
        // The cycle code is turned into text because the switch statements below compare it as a
        // string.
        String cutCottingType = StringUtils.asString(activityInfo.getAwardCutCycle());//奖惩积分类型(0:日；1：周；3:月)
        String timesCottingType = StringUtils.asString(activityInfo.getOnePointCycle());//奖惩时间项目(0:日；1：周；3：月)
        // targetAward and targetCut are Double objects that are unboxed by the comparisons below,
        // so they must not be null.
        Double targetAward = activityInfo.getCompletedAwardTarget();//累计加分目标
        Double targetCut = activityInfo.getCompletedCutTarget();//累计扣分目标
        Double awardScore = targetAward < activityInfo.getAwardBscore() ? activityInfo.getTotalAwardDeductScore() : 0; //累计加分
        Double cutScore = targetAward < activityInfo.getCutBscore() ? activityInfo.getTotalCutDeductScore() : 0;  //累计扣分
        int targetOnePoint = activityInfo.getCompletedTarget();//累计时间
        Double durationTime = targetAward < activityInfo.getAwardCutOnePoint() ? activityInfo.getTotalOnePointDeductScore() : 0;  //累计时间

        //姓名
        holder.nameView.setText(activityInfo.getPersonName());
        //部门、职责
        holder.deptView.setText("(" + StringUtils.asString(activityInfo.getDepartmentName()) + ")");
        //罚分
        HtmlTextUtils.setHtmlText(holder.pointNumView, "<font color='#ff4141'>", "-", Math.abs((int) activityInfo.getRealcompletedScore()), " </font>", "<font color='#282828'>", "/", " </font>");
        //当前有效分
        holder.realNumView.setText(activityInfo.getTotalRealComplete() + "");
        //累计加分
        holder.sumPrizeView.setText(targetAward + "");
        //累计扣分
        holder.sumBuckleView.setText(targetCut + "");
        //累计时间
        holder.personTimeView.setText(targetOnePoint + "");
        //比例
        Double scale = 0d;
        // The default "0.0" remains whenever either target is zero, which also keeps the division
        // below from using a zero divisor.
        String scaleStr = "0.0";
        if (targetAward != 0 && targetCut != 0) {
            // Absolute values make the sign of each total irrelevant. For example, a cut of -30
            // against an award of 120 gives 30 / 120 * 100 = 25.0, shown as "25.0%".
            scale = (Math.abs(targetCut) / Math.abs(targetAward)) * 100;
            // The "0.0" pattern keeps exactly one decimal digit, so 33.333 is shown as "33.3".
            DecimalFormat df = new DecimalFormat("0.0");
            scaleStr = df.format(scale);
        }
        holder.scaleView.setText(scaleStr + "%");
        //比例未按上限标色
        if (scale >= activityInfo.getCutScale()) {
        }
        //任务周期：  累计加分：(0:日;1:周;3:月)
        switch (cutCottingType) {
            // This switch has no default, so a code other than "0", "1" or "3" leaves both period
            // views with whatever text they held from their previous binding.
            case "0":
                holder.prizeCycleView.setText(context.getString(R.string.prize_task_day));
                holder.buckleCycleView.setText(context.getString(R.string.buckle_task_day));
                break;
            case "1":
                holder.prizeCycleView.setText(context.getString(R.string.prize_task_week));
                holder.buckleCycleView.setText(context.getString(R.string.buckle_task_week));
                break;
            case "3":
                holder.prizeCycleView.setText(context.getString(R.string.prize_task_month));
                holder.buckleCycleView.setText(context.getString(R.string.buckle_task_month));
                break;
        }
        // Unlike the switch above, this one has a default branch, so every code other than "0" or
        // "1" shows the month label, including "3".
        switch (timesCottingType) {
            case "0":
                holder.personTimeCycleView.setText(context.getString(R.string.person_task_day));
                break;
            case "1":
                holder.personTimeCycleView.setText(context.getString(R.string.person_task_week));
                break;
            default:
                holder.personTimeCycleView.setText(context.getString(R.string.person_task_month));
                break;
        }
        //完成情况
        holder.prizeComView.setText(activityInfo.getAwardBscore() + "");
        holder.buckleComView.setText(activityInfo.getCutBscore() + "");
        holder.personTimeComView.setText(activityInfo.getAwardCutOnePoint() + "");
        // The scale limit is printed as it is, with a percent sign appended to its string form.
        holder.scaleComView.setText(activityInfo.getCutScale() + "%");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder caches every view of the row so that each bind avoids repeated lookups.
     */
    protected class SelectedViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each id must exist in item_check_detail; otherwise findViewById returns null and the
         * matching setText call in onBindViewHolder throws.
         */
        public SelectedViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.empNameTv);
            deptView = (TextView) view.findViewById(R.id.deptTv);
            pointNumView = (TextView) view.findViewById(R.id.point_num_tv);
            realNumView = (TextView) view.findViewById(R.id.real_num_tv);
            pointTitleView = (TextView) view.findViewById(R.id.point_title_tv);
            sumPrizeView = (TextView) view.findViewById(R.id.sumPrizeTv);
            sumBuckleView = (TextView) view.findViewById(R.id.sumBuckleTv);
            personTimeView = (TextView) view.findViewById(R.id.personTimeTv);
            scaleView = (TextView) view.findViewById(R.id.scaleTv);
            prizeComView = (TextView) view.findViewById(R.id.prizeComTv);
            buckleComView = (TextView) view.findViewById(R.id.buckleComTv);
            personTimeComView = (TextView) view.findViewById(R.id.personTimeComTv);
            scaleComView = (TextView) view.findViewById(R.id.scaleComTv);
            prizeCycleView = (TextView) view.findViewById(R.id.prizeCycleTv);
            buckleCycleView = (TextView) view.findViewById(R.id.buckleCycleTv);
            personTimeCycleView = (TextView) view.findViewById(R.id.personTimeCycleTv);
            scaleCycleView = (TextView) view.findViewById(R.id.scaleCycleTv);
        }

        /**
         * These fields are private to the inner class, but the outer adapter can still read them
         * because Java gives an enclosing class access to private members of its nested classes.
         */
        private TextView nameView, deptView, scaleView, prizeComView, buckleComView, personTimeComView, scaleComView, prizeCycleView, buckleCycleView,
                personTimeCycleView, scaleCycleView, pointNumView, realNumView, pointTitleView, sumPrizeView, sumBuckleView, personTimeView;
    }

}
