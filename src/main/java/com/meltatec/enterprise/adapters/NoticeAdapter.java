/*
 * Binds notice records to rows of item_notice, styling each row by two independent conditions:
 * whether the notice's end date has passed, and the adapter-wide readFlag. getView parses
 * getEndDate through DateUtils and compares it with the current clock. Expired rows get a single
 * text color and plain score text; active rows get per-field colors and HTML score text with the
 * unread points in a second color. readFlag is fixed at construction, so every row of one adapter
 * shows the same read-state text and icon variant.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.models.NoticeListMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常奖项公告adapter
 */

public class NoticeAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * then reports zero rows.
     */
    private List<NoticeListMode> notices = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * 0 selects the unread icons and the wait_read text; any other value selects the read
     * variants.
     */
    private int readFlag;

    public NoticeAdapter(Context context, List<NoticeListMode> notices, int readFlag) {
        this.context = context;
        this.notices = notices;
        this.readFlag = readFlag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices == null ? null : notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.item_notice, null);
            holder.noticeImg = (ImageView) convertView.findViewById(R.id.noticeIv);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.stateIv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.noticeTitleTv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.noticeContentTv);
            holder.scoreRuleTv = (TextView) convertView.findViewById(R.id.scoreRuleTv);
            holder.readNumTv = (TextView) convertView.findViewById(R.id.readNumTv);
            holder.stateTv = (TextView) convertView.findViewById(R.id.stateTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.bScoreRuleTv = (TextView) convertView.findViewById(R.id.bScoreRuleTv);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        NoticeListMode notice = notices.get(position);
        // An end date earlier than now marks the notice expired. The check runs on every bind, so
        // a row switches styles once the end time passes and the list is redrawn.
        if (DateUtils.toMillis(notice.getEndDate(), "yyyy-MM-dd HH:mm:ss") < System.currentTimeMillis()) {
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            holder.contentTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            holder.scoreRuleTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            // Expired rows use plain text, e.g. " B  5/-2" for 5 read points and 2 unread points,
            // so the whole line takes the single color set just above.
            holder.scoreRuleTv.setText(" B  " + notice.getReadPoints() + "/-" + notice.getUnreadPoints());
            holder.readNumTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            holder.bScoreRuleTv.setTextColor(context.getResources().getColor(R.color.titleText_color));
            // Both branches use the same expired state icon; only the notice icon differs by read
            // state.
            if (readFlag == 0) {
                holder.stateImg.setImageResource(R.mipmap.gonggao_wait_yiguoqi);
                holder.noticeImg.setImageResource(R.mipmap.gonggao_wiyuedu_yiguoqi_l);
            } else {
                holder.stateImg.setImageResource(R.mipmap.gonggao_wait_yiguoqi);
                holder.noticeImg.setImageResource(R.mipmap.gonggao_yiyuedu_yiguoqi);
            }
        } else {
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.grayText_color));
            holder.contentTv.setTextColor(context.getResources().getColor(R.color.text_color));
            // The same score text as in the expired branch, split so that the read points use the
            // first color and the unread part, e.g. -2, uses the second.
            String str = "<font color='#282828'>" + " B  " + notice.getReadPoints() + "/</font>"
                    + "<font color='#ff4141'>-" + notice.getUnreadPoints() + "</font>";
            holder.scoreRuleTv.setText(Html.fromHtml(str));
            holder.readNumTv.setTextColor(context.getResources().getColor(R.color.grayText_color));
            holder.stateTv.setTextColor(context.getResources().getColor(R.color.blueText_color));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.grayText_color));
            holder.bScoreRuleTv.setTextColor(context.getResources().getColor(R.color.text_color));
            if (readFlag == 0) {
                holder.stateImg.setImageResource(R.mipmap.shenhezhong);
                holder.noticeImg.setImageResource(R.mipmap.gonggao_weidu_weiguoqi);

            } else {
                holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                holder.noticeImg.setImageResource(R.mipmap.gonggao_yiyuedu_weiguoqi_l);
            }
        }

        holder.titleTv.setText(notice.getTaskName());
        // A null or empty remark falls back to the no_content string.
        if (notice.getRemarks() != null && !notice.getRemarks().equals("")) {
            holder.contentTv.setText(notice.getRemarks());
        } else {
            String str = context.getString(R.string.no_content);
            holder.contentTv.setText(str);
        }
        // The read count is placed directly before the x_person_read text, e.g. 12 followed by
        // that string.
        holder.readNumTv.setText(notice.getReadCount() + context.getResources().getString(R.string.x_person_read));
        //查阅状态
        if (readFlag == 0) {
            holder.stateTv.setText(context.getString(R.string.wait_read));
        } else {
            holder.stateTv.setText(context.getString(R.string.already_read));
        }
        // The creation date is shown exactly as received, without reformatting.
        holder.timeTv.setText(notice.getCreateDate());

        return convertView;
    }

    class NoticeViewHolder {
        private ImageView noticeImg;
        private TextView titleTv;
        private TextView contentTv;
        private TextView scoreRuleTv;
        private TextView readNumTv;
        private ImageView stateImg;
        private TextView stateTv;
        private TextView timeTv;
        private TextView bScoreRuleTv;
    }

}
