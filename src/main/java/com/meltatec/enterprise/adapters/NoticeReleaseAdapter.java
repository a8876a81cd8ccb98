/*
 * Turns a list of ReleaseNoticeListMode records into ListView rows, one row per record, recycling
 * row views through a NoticeViewHolder kept in each view's tag. getCount and getItem accept a null
 * list. getView reads the list directly and relies on the ListView asking only for positions below
 * getCount. Each row shows the task name, the remarks or a placeholder, a two-colour points rule,
 * the first ten characters of the creation date, and a state text with two icons chosen from the
 * record's operate and status codes.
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
import com.meltatec.framework.models.ReleaseNoticeListMode;

import java.util.ArrayList;
import java.util.List;

public class NoticeReleaseAdapter extends BaseAdapter {

    /**
     * This initial empty list is replaced by whatever the constructor receives, which may be null.
     * The list is kept by reference, so later changes to it show once notifyDataSetChanged is
     * called.
     */
    private List<ReleaseNoticeListMode> notices = new ArrayList<ReleaseNoticeListMode>();
    private Context context;
    private LayoutInflater inflater;

    public NoticeReleaseAdapter(Context context, List<ReleaseNoticeListMode> notices) {
        this.context = context;
        this.notices = notices;
        // Built once from the constructor's context and reused for every newly inflated row.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        NoticeViewHolder holder;
        // A null convertView means no recycled row is available. The child views are looked up
        // once here and cached in the holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.item_notice_release, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.noticeIv);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.stateIv);
            holder.noticeTitle = (TextView) convertView.findViewById(R.id.noticeTitleTv);
            holder.noticeContent = (TextView) convertView.findViewById(R.id.noticeContentTv);
            holder.scoreRule = (TextView) convertView.findViewById(R.id.scoreRuleTv);
            holder.stateText = (TextView) convertView.findViewById(R.id.stateTv);
            holder.time = (TextView) convertView.findViewById(R.id.timeTv);
            holder.personNum = (TextView) convertView.findViewById(R.id.personNumTv);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps every value set during its last bind, so each field used below
            // must be written again for the new record.
            holder = (NoticeViewHolder) convertView.getTag();
        }
        ReleaseNoticeListMode releaseNoticeListMode = notices.get(position);
        holder.noticeTitle.setText(releaseNoticeListMode.getTaskName());
        // Null remarks and empty remarks both fall back to the no_content string.
        if (releaseNoticeListMode.getRemarks() != null && !releaseNoticeListMode.getRemarks().equals("")) {
            holder.noticeContent.setText(releaseNoticeListMode.getRemarks());
        } else {
            holder.noticeContent.setText(context.getString(R.string.no_content));
        }
        // Html.fromHtml renders the read points and a slash in dark grey, then a minus sign and
        // the unread points in red. With read points printing as 5 and unread points as 3, the row
        // reads "5/-3".
        String rule = "<font color='#282828'>" + releaseNoticeListMode.getReadPoints() + "/</font>" +
                "<font color='#ff4141'>-" + releaseNoticeListMode.getUnreadPoints() + "</font>";
        holder.scoreRule.setText(Html.fromHtml(rule));
        // substring(0, 10) needs a creation date of at least ten characters, or it throws
        // StringIndexOutOfBoundsException. A longer value is cut after the tenth character.
        holder.time.setText(releaseNoticeListMode.getCreateDate().substring(0, 10));
        // A switch on a String compares with equals and throws NullPointerException if
        // getOperate() returns null. The same holds for each nested getStatus() switch.
        switch (releaseNoticeListMode.getOperate()) {
            // For operate "0", both icons depend on status. For "1" and "2", the main icon is
            // fixed by the operate value and only the state icon and text follow status.
            case "0":
                // Status "0" shows the draft text. "1" puts the attn full name before the
                // first-audit text, and "2" puts the audit full name before the second-audit text.
                // Any other status shows publish success.
                switch (releaseNoticeListMode.getStatus()) {
                    case "0":
                        holder.stateText.setText(context.getResources().getString(R.string.draft));
                        holder.icon.setImageResource(R.mipmap.gonggao_jinxingzhong);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_nigao);
                        break;
                    case "1":
                        // String concatenation turns a null name into the text "null" in front of
                        // the audit wording.
                        holder.stateText.setText(releaseNoticeListMode.getAttnFullName() + context.getResources().getString(R.string.first_auditing));
                        holder.icon.setImageResource(R.mipmap.gonggao_daishen);
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        break;
                    case "2":
                        holder.stateText.setText(releaseNoticeListMode.getAuditFullName() + context.getResources().getString(R.string.second_auditing));
                        holder.icon.setImageResource(R.mipmap.gonggao_daishen);
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        break;
                    default:
                        holder.stateText.setText(context.getResources().getString(R.string.publish_success));
                        holder.icon.setImageResource(R.mipmap.gonggao_ok);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        break;
                }
                break;
            case "1":
                // Set before the status switch, so every status under operate "1" shares this main
                // icon.
                holder.icon.setImageResource(R.mipmap.gonggao_bohui);
                switch (releaseNoticeListMode.getStatus()) {
                    case "0":
                        holder.stateText.setText(context.getResources().getString(R.string.draft));
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_nigao);
                        break;
                    case "1":
                        holder.stateText.setText(releaseNoticeListMode.getAttnFullName() + context.getResources().getString(R.string.first_auditing));
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        break;
                    case "2":
                        holder.stateText.setText(releaseNoticeListMode.getAuditFullName() + context.getResources().getString(R.string.second_auditing));
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        break;
                    default:
                        holder.stateText.setText(context.getResources().getString(R.string.publish_success));
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        break;
                }
                break;
            case "2":
                // As with operate "1", the main icon is fixed here and only the state text and
                // icon vary with status.
                holder.icon.setImageResource(R.mipmap.gonggao_chehui);
                switch (releaseNoticeListMode.getStatus()) {
                    case "0":
                        holder.stateText.setText(context.getResources().getString(R.string.draft));
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_nigao);
                        break;
                    case "1":
                        holder.stateText.setText(releaseNoticeListMode.getAttnFullName() + context.getResources().getString(R.string.first_auditing));
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        break;
                    case "2":
                        holder.stateText.setText(releaseNoticeListMode.getAuditFullName() + context.getResources().getString(R.string.second_auditing));
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        break;
                    default:
                        holder.stateText.setText(context.getResources().getString(R.string.publish_success));
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        break;
                }
                break;
        }
        return convertView;
    }

    /**
     * One instance per inflated row, attached as the view's tag and read back whenever the row is
     * recycled.
     */
    class NoticeViewHolder {
        private ImageView icon;
        private ImageView stateIcon;
        private TextView noticeTitle;
        private TextView noticeContent;
        private TextView stateText;
        private TextView scoreRule;
        private TextView time;
        private TextView personNum;
    }
}
