/*
 * Shows a month split into four fixed day ranges as four non-clickable ListView rows, one per
 * WeekAwardInfo, with a target, an actual figure and a planned cut. The constructor's type picks
 * the heading of the actual column, isTarget picks the heading of the plan column, and date names
 * the month shown. When date matches the current month from DateUtils.formatYearMonth, today's day
 * of month decides which row is the current phase: that row is highlighted, earlier rows show
 * their figures and later rows show placeholders. For any other month every row shows its figures,
 * and formatDiff turns each non-zero planned cut into display text.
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
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.models.WeekAwardInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PhaseCheckAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, which may be null. getCount then reports zero rows, so
     * getView is never reached.
     */
    private List<WeekAwardInfo> awards = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * 1 labels the actual column as reward points, 2 as deduct points, and any other value as
     * person time.
     */
    private int type;
    /**
     * Characters 0–3 are read as the year and 5–6 as the month to size the last phase. The whole
     * string is compared with DateUtils.formatYearMonth of now to tell whether the current month
     * is shown.
     */
    private String date;
    private boolean isTarget;

    public PhaseCheckAdapter(Context context, List<WeekAwardInfo> awards, String date,
                             int type, boolean isTarget) {
        this.context = context;
        this.awards = awards;
        this.date = date;
        this.type = type;
        this.isTarget = isTarget;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returning false here and from isEnabled makes no row selectable or clickable in the
     * ListView.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return awards == null ? 0 : awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards == null ? null : awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PhaseViewHolder holder;
        if (convertView == null) {
            holder = new PhaseViewHolder();
            // Views are looked up once per inflated row and cached in the holder, which is stored
            // as the view's tag.
            convertView = inflater.inflate(R.layout.item_phase_check, null);
            holder.targetText = (TextView) convertView.findViewById(R.id.targetTv);
            holder.scoreText = (TextView) convertView.findViewById(R.id.scoreTv);
            holder.planCutText = (TextView) convertView.findViewById(R.id.planCutTv);
            holder.phaseNameText = (TextView) convertView.findViewById(R.id.phaseNameTv);
            holder.currentIcon = (ImageView) convertView.findViewById(R.id.currentIv);
            holder.actualTitleText = (TextView) convertView.findViewById(R.id.actualTitleTv);
            holder.planTitleText = (TextView) convertView.findViewById(R.id.planTitleTv);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the colours, icon visibility and texts of its previous
            // bind; only the fields written below are refreshed.
            holder = (PhaseViewHolder) convertView.getTag();
        }
        WeekAwardInfo weekAwardInfo = awards.get(position);
        // The int cast drops any fractional part, and concatenating an empty string turns the
        // number into text.
        holder.targetText.setText((int) weekAwardInfo.getTarget() + "");
        if (isTarget) {
            holder.planTitleText.setText(context.getString(R.string.target_buckle));
        } else {
            holder.planTitleText.setText(context.getString(R.string.plan_buckle));
        }

        if (type == 1)
            holder.actualTitleText.setText(context.getString(R.string.reward_points));
        else if (type == 2)
            holder.actualTitleText.setText(context.getString(R.string.deduct_points));
        else
            holder.actualTitleText.setText(context.getString(R.string.person_time));

        // Rows are labelled by position only: 0 covers days 01-07, 1 covers days 08-14, 2 covers
        // days 15-21, and 3 runs from day 22 to the month's last day. Positions above 3 get no
        // label here.
        if (position == 0)
            holder.phaseNameText.setText(context.getResources().getString(R.string.stage_one) +
                    "(01-07)");
        else if (position == 1)
            holder.phaseNameText.setText(context.getResources().getString(R.string.stage_two)
                    + "(08-14)");
        else if (position == 2)
            holder.phaseNameText.setText(context.getResources().getString(R.string.stage_three)
                    + "(15-21)");
        else if (position == 3) {
            // parseInt throws NumberFormatException if those characters are not digits, and
            // substring throws if date is shorter than seven characters. The day count from
            // DateUtils.getDaysOfMonth ends the label, so a result of 30 gives "(22-30)".
            int days = DateUtils.getDaysOfMonth(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(5, 7)));
            holder.phaseNameText.setText(context.getResources().getString(R.string.stage_four) +
                    "(22-" + days + ")");
        }
        // Calendar.getInstance uses the default time zone, so the day is the device's local day of
        // month.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);

        // Rows split into current, past and future only when the shown month is the current one.
        // Otherwise the final else shows figures for every row.
        if (DateUtils.formatYearMonth(System.currentTimeMillis()).equals(date)) {
            // Days 1 to 7 make row 0 current. No row lies before it, so every other row is treated
            // as a future phase.
            if (1 <= day && day <= 7) {
                if (position == 0) {
                    holder.currentIcon.setVisibility(View.VISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
                    // A preCut of zero shows the already_complete text. Any other value goes
                    // through formatDiff, so a preCut of 4 or of -4 both show "-4".
                    if ((int) weekAwardInfo.getPreCut() == 0)
                        holder.planCutText.setText(context.getString(R.string.already_complete));
                    else
                        holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
                } else {
                    holder.currentIcon.setVisibility(View.INVISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    // A placeholder character stands in for the figures of a phase that has not
                    // begun.
                    holder.scoreText.setText("一");
                    holder.planCutText.setText("一");
                }
            } else if (8 <= day && day <= 14) {
                if (position == 1) {
                    holder.currentIcon.setVisibility(View.VISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
                    if ((int) weekAwardInfo.getPreCut() == 0)
                        holder.planCutText.setText(context.getString(R.string.already_complete));
                    else
                        holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
                } else {
                    holder.currentIcon.setVisibility(View.INVISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources().
                            getColor(R.color.text_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    // Position is never 1 inside this branch, so these two tests split the past
                    // row from the future ones.
                    if (position < 1) {
                        holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
                        if ((int) weekAwardInfo.getPreCut() == 0)
                            holder.planCutText.setText(
                                    context.getString(R.string.already_complete));
                        else
                            holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
                    } else if (position > 1) {
                        holder.scoreText.setText("一");
                        holder.planCutText.setText("一");
                    }
                }
            } else if (15 <= day && day <= 21) {
                if (position == 2) {
                    holder.currentIcon.setVisibility(View.VISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
                    if ((int) weekAwardInfo.getPreCut() == 0)
                        holder.planCutText.setText(context.getString(R.string.already_complete));
                    else
                        holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
                } else {
                    holder.currentIcon.setVisibility(View.INVISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    if (position < 2) {
                        holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
                        if ((int) weekAwardInfo.getPreCut() == 0)
                            holder.planCutText.setText(
                                    context.getString(R.string.already_complete));
                        else
                            holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
                    } else if (position > 2) {
                        holder.scoreText.setText("一");
                        holder.planCutText.setText("一");
                    }
                }
            } else {
                if (position == 3) {
                    holder.currentIcon.setVisibility(View.VISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.blueText_color));
                } else {
                    // INVISIBLE hides the current-phase icon but keeps its space, so the row
                    // layout does not shift between highlighted and plain rows.
                    holder.currentIcon.setVisibility(View.INVISIBLE);
                    holder.phaseNameText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.actualTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                    holder.planTitleText.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                }
                holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
                if ((int) weekAwardInfo.getPreCut() == 0)
                    holder.planCutText.setText(context.getString(R.string.already_complete));
                else
                    holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
            }
        } else {
            // For a month other than the current one, every row shows its actual score and planned
            // cut regardless of position.
            holder.scoreText.setText((int) weekAwardInfo.getReal() + "");
            if ((int) weekAwardInfo.getPreCut() == 0)
                holder.planCutText.setText(context.getString(R.string.already_complete));
            else
                holder.planCutText.setText(formatDiff((int) weekAwardInfo.getPreCut()));
        }
        return convertView;
    }

    /**
     * Non-zero input always comes out as a minus sign followed by the magnitude, so 7 and -7 both
     * become "-7"; zero becomes "0".
     */
    private String formatDiff(int val) {
        if (val == 0) return "0";
        return "-" + Math.abs(val);
    }

    /**
     * Holder cached in each row's tag so getView can bind without searching the view hierarchy.
     */
    class PhaseViewHolder {
        private TextView phaseNameText;
        private TextView targetText, scoreText, planCutText, actualTitleText, planTitleText;
        private ImageView currentIcon;
    }
}
