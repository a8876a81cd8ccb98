/*
 * Feeds an event score list with EventListInfo rows inflated from the same item_daily_score layout
 * that DailyScoreAdapter uses. Unlike that adapter, getView shows A and B scores with a divider,
 * each colored by its sign and multiplied by the event count when the event-count flag is set. The
 * type icon, shortened time and today/weekday label follow the same rules as the daily adapter.
 * Rows are recycled through a tag-held holder.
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
 * Title: 事件积分适配器
 * <p>
 */

public class EventScoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EventListInfo> eventList;
    private Context context;

    public EventScoreAdapter(Context context, List<EventListInfo> eventList) {
        this.context = context;
        this.eventList = eventList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return eventList == null ? 0 : eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList == null ? null : eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EventScoreViewHolder eventScoreViewHolder = null;
        if (convertView == null) {

            eventScoreViewHolder = new EventScoreViewHolder();
            // It uses the same layout and view ids as the daily score rows, so both adapters fill
            // identical children.
            convertView = inflater.inflate(R.layout.item_daily_score, null);
            eventScoreViewHolder.weekText = (TextView) convertView.findViewById(R.id.weekTv);
            eventScoreViewHolder.eventNameText = (TextView) convertView.findViewById(R.id.eventNameTv);
            eventScoreViewHolder.timeText = (TextView) convertView.findViewById(R.id.timeTv);
            eventScoreViewHolder.aScoreText = (TextView) convertView.findViewById(R.id.aScoreTv);
            eventScoreViewHolder.bScoreText = (TextView) convertView.findViewById(R.id.bScoreTv);
            eventScoreViewHolder.divideText = (TextView) convertView.findViewById(R.id.divideTv);
            eventScoreViewHolder.eventTypeIcon = (ImageView) convertView.findViewById(R.id.eventTypeIv);

            convertView.setTag(eventScoreViewHolder);
        } else {
            eventScoreViewHolder = (EventScoreViewHolder) convertView.getTag();
        }

        eventScoreViewHolder.eventNameText.setText(context.getString(R.string.event) + eventList.get(position).getEventName());

        // A norm id of "1" gets the work icon, "2" gets the action icon, and every other id gets
        // the generic icon.
        String normId = eventList.get(position).getNormId();
        if (normId.equals("1")) {
            eventScoreViewHolder.eventTypeIcon.setImageResource(R.mipmap.ic_work);
        } else if (normId.equals("2")) {
            eventScoreViewHolder.eventTypeIcon.setImageResource(R.mipmap.ic_action);
        } else {
            eventScoreViewHolder.eventTypeIcon.setImageResource(R.mipmap.ic_another);
        }

        int aScore = eventList.get(position).getAscore();
        int bScore = eventList.get(position).getBscore();
        int num = eventList.get(position).getNum();
        // An eventCount of 0 shows the scores as stored, and any other value multiplies them by
        // num; for example, aScore -2 with num 3 shows A -6.
        int eventCount = eventList.get(position).isEventCount();

        // The color follows the sign of the stored score: zero or positive uses text_color, and
        // negative uses redText_color.
        if (aScore >= 0) {
            eventScoreViewHolder.aScoreText.setTextColor(context.getResources().getColor(R.color.text_color));
        } else {
            eventScoreViewHolder.aScoreText.setTextColor(context.getResources().getColor(R.color.redText_color));
        }

        if (bScore >= 0) {
            eventScoreViewHolder.bScoreText.setTextColor(context.getResources().getColor(R.color.text_color));
        } else {
            eventScoreViewHolder.bScoreText.setTextColor(context.getResources().getColor(R.color.redText_color));
        }

        // Only B shows when A is 0 and B is not, and only A shows in the mirror case; the views
        // are set explicitly each time because recycled rows carry over earlier visibility.
        if (bScore != 0 && aScore == 0) {

            eventScoreViewHolder.bScoreText.setVisibility(View.VISIBLE);
            eventScoreViewHolder.aScoreText.setVisibility(View.GONE);
            eventScoreViewHolder.divideText.setVisibility(View.GONE);
            if (eventCount == 0) {
                eventScoreViewHolder.bScoreText.setText("B " + bScore);
            } else {
                eventScoreViewHolder.bScoreText.setText("B " + bScore * num);
            }

        } else if (bScore == 0 && aScore != 0) {

            eventScoreViewHolder.bScoreText.setVisibility(View.GONE);
            eventScoreViewHolder.aScoreText.setVisibility(View.VISIBLE);
            eventScoreViewHolder.divideText.setVisibility(View.GONE);
            if (eventCount == 0) {
                eventScoreViewHolder.aScoreText.setText("A " + aScore);
            } else {
                eventScoreViewHolder.aScoreText.setText("A " + aScore * num);
            }

        } else {

            // This branch covers both scores nonzero and also both zero, so two zero scores still
            // show "B 0", the divider and "A 0".
            eventScoreViewHolder.bScoreText.setVisibility(View.VISIBLE);
            eventScoreViewHolder.aScoreText.setVisibility(View.VISIBLE);
            eventScoreViewHolder.divideText.setVisibility(View.VISIBLE);
            if (eventCount == 0) {
                eventScoreViewHolder.bScoreText.setText("B " + bScore);
                eventScoreViewHolder.aScoreText.setText("A " + aScore);
            } else {
                eventScoreViewHolder.bScoreText.setText("B " + bScore * num);
                eventScoreViewHolder.aScoreText.setText("A " + aScore * num);
            }
        }

        // The record date is converted to milliseconds once; the formatted text loses its first
        // five characters, and the weekday label becomes time_today when the date is today.
        long recordDate = DateUtils.toMillis(eventList.get(position).getRecordDate());
        eventScoreViewHolder.timeText.setText(DateUtils.formatDateTime(recordDate).substring(5));

        if (DateUtils.isToday(recordDate)) {
            eventScoreViewHolder.weekText.setText(context.getString(R.string.time_today));
        } else {
            eventScoreViewHolder.weekText.setText(DateUtils.getWeekDay(recordDate));
        }

        return convertView;
    }

    class EventScoreViewHolder {

        private TextView weekText;
        private TextView eventNameText;
        private TextView timeText;
        private TextView bScoreText;
        private TextView aScoreText;
        private TextView divideText;
        private ImageView eventTypeIcon;
    }
}
