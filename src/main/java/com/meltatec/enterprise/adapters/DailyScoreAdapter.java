/*
 * Feeds a list view of daily score events, turning each EventListInfo into one row of the
 * item_daily_score layout. getView reuses recycled rows through a tag-held view holder. It fills
 * the event name, one labelled score, a type icon chosen from the norm id, a shortened time and
 * either a "today" label or a weekday name. The label comes from the operation type, and the score
 * is multiplied by the event count when the event-count flag is set. The list is held by
 * reference, so the caller changes it and then notifies the adapter.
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
import com.meltatec.framework.models.EventListInfo;

import java.util.List;

/**
 * Title: 每日积分适配器
 * <p>
 */

public class DailyScoreAdapter extends BaseAdapter {

    /**
     * Built once from the context so getView does not look up the inflater for every row.
     */
    private LayoutInflater inflater;
    private List<EventListInfo> eventList;
    private Context context;

    public DailyScoreAdapter(Context context, List<EventListInfo> eventList) {
        this.context = context;
        this.eventList = eventList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the view never asks getView for a position.
        return eventList == null ? 0 : eventList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list returns null rather than throwing.
        return eventList == null ? null : eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder caches the row's child views so that a recycled row skips the findViewById
        // lookups.
        DailyScoreViewHolder dailyScoreViewHolder = null;
        if (convertView == null) {

            dailyScoreViewHolder = new DailyScoreViewHolder();
            convertView = inflater.inflate(R.layout.item_daily_score, null);
            dailyScoreViewHolder.weekText = (TextView) convertView.findViewById(R.id.weekTv);
            dailyScoreViewHolder.eventNameText = (TextView) convertView.findViewById(R.id.eventNameTv);
            dailyScoreViewHolder.timeText = (TextView) convertView.findViewById(R.id.timeTv);
            dailyScoreViewHolder.bScoreText = (TextView) convertView.findViewById(R.id.bScoreTv);
            dailyScoreViewHolder.aScoreText = (TextView) convertView.findViewById(R.id.aScoreTv);
            dailyScoreViewHolder.divideText = (TextView) convertView.findViewById(R.id.divideTv);
            dailyScoreViewHolder.eventTypeIcon = (ImageView) convertView.findViewById(R.id.eventTypeIv);

            // The holder goes into the view's tag, which is how the else branch gets it back when
            // the row is reused.
            convertView.setTag(dailyScoreViewHolder);
        } else {
            dailyScoreViewHolder = (DailyScoreViewHolder) convertView.getTag();
        }

        // These two views are hidden on every bind, not only at inflate, because this row shows
        // only the bScoreText value.
        dailyScoreViewHolder.divideText.setVisibility(View.GONE);
        dailyScoreViewHolder.aScoreText.setVisibility(View.GONE);
        dailyScoreViewHolder.eventNameText.setText(context.getResources().getString(R.string.event) + eventList.get(position).getEventName());

        int opType = eventList.get(position).getOpType();
        int num = eventList.get(position).getNum();
        // An eventCount of 0 shows the raw opScore, and any other value shows opScore times num;
        // for example, opScore 5 with num 3 displays 15.
        int eventCount = eventList.get(position).isEventCount();

        // The opType picks the label: 0 and 2 use value_virtual, 1 uses value_real and 3 uses
        // value_gen, each followed by a space and the score.
        switch (opType) {

            case 0:
                if (eventCount == 0) {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_virtual) + " " + eventList.get(position).getOpScore());
                } else {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_virtual) + " " + eventList.get(position).getOpScore() * num);
                }

                break;
            case 1:
                if (eventCount == 0) {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_real) + " " + eventList.get(position).getOpScore());
                } else {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_real) + " " + eventList.get(position).getOpScore() * num);
                }
                break;

            case 2:
                if (eventCount == 0) {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_virtual) + " " + eventList.get(position).getOpScore());
                } else {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_virtual) + " " + eventList.get(position).getOpScore() * num);
                }
                break;
            case 3:
                if (eventCount == 0) {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_gen) + " " + eventList.get(position).getOpScore());
                } else {
                    dailyScoreViewHolder.bScoreText.setText(context.getResources().getString(R.string.value_gen) + " " + eventList.get(position).getOpScore() * num);
                }
                break;
        }

        // A norm id of "1" shows the work icon, "2" shows the action icon, and any other id falls
        // back to the generic icon.
        String normId = eventList.get(position).getNormId();

        if (normId.equals("1")) {
            dailyScoreViewHolder.eventTypeIcon.setImageResource(R.mipmap.ic_work);
        } else if (normId.equals("2")) {
            dailyScoreViewHolder.eventTypeIcon.setImageResource(R.mipmap.ic_action);
        } else {
            dailyScoreViewHolder.eventTypeIcon.setImageResource(R.mipmap.ic_another);
        }

        // The record date is converted to milliseconds once and reused for the time text and the
        // today check; the formatted string loses its first five characters before display.
        long recordDate = DateUtils.toMillis(eventList.get(position).getRecordDate());
        dailyScoreViewHolder.timeText.setText(DateUtils.formatDateTime(recordDate).substring(5));

        // Records from today show the time_today string, and older records show the weekday name
        // from DateUtils.
        if (DateUtils.isToday(recordDate)) {
            dailyScoreViewHolder.weekText.setText(context.getString(R.string.time_today));
        } else {
            dailyScoreViewHolder.weekText.setText(DateUtils.getWeekDay(recordDate));
        }

        return convertView;
    }

    /**
     * Holds the views found in one inflated row; it lives in that row's tag for as long as the row
     * is recycled.
     */
    class DailyScoreViewHolder {

        private TextView weekText;
        private TextView eventNameText;
        private TextView timeText;
        private TextView bScoreText;
        private TextView aScoreText;
        private TextView divideText;
        private ImageView eventTypeIcon;
    }
}
