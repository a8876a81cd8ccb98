/*
 * Binds a list of NoticeReviewList records to item_my_notice_audit rows, reusing recycled views
 * through a holder kept in each view's tag. getView parses the operation and status codes from
 * strings and maps them to a type image, an operation icon, and a status icon with its label. It
 * then fills the read and unread points, end date, names and creation time. The adapter has no
 * click handling and never changes the list.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.NoticeReviewList;

import java.util.List;

/**
 * 通知管理我的审核
 */
public class NoticeReviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount and getItem then report no rows.
     */
    private List<NoticeReviewList> notices;
    private LayoutInflater inflater;

    public NoticeReviewAdapter(List<NoticeReviewList> notices,
                               Context context) {
        this.notices = notices;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.notices == null ? 0 : this.notices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.notices == null ? null : this.notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row and resets the state widgets before filling them, because a recycled
     * view still shows the previous notice.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeReviewViewHolder holder;
        // First bind of a view slot inflates the layout and caches its children; a recycled view
        // reuses the cached holder from its tag.
        if (null == convertView) {
            holder = new NoticeReviewViewHolder();
            convertView = this.inflater.inflate(R.layout.item_my_notice_audit, null);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);

            holder.layoutOne = (LinearLayout) convertView.findViewById(R.id.one_layout);
            holder.layoutTwo = (LinearLayout) convertView.findViewById(R.id.two_layout);

            holder.value1 = (TextView) convertView.findViewById(R.id.value1_tv);
            holder.value2 = (TextView) convertView.findViewById(R.id.value2_tv);
            holder.firstAuditText = (TextView) convertView.findViewById(R.id.chushen_tv);
            holder.finalAuditText = (TextView) convertView.findViewById(R.id.zhongshen_tv);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.state_img);
            holder.stateText = (TextView) convertView.findViewById(R.id.state_tv);
            holder.operaIcon = (ImageView) convertView.findViewById(R.id.opera_img);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (NoticeReviewViewHolder) convertView.getTag();
        }

        NoticeReviewList model = this.notices.get(position);
        // Both codes are strings and must parse as integers, else NumberFormatException is thrown
        // before any widget of this row is updated.
        int operate = Integer.parseInt(model.getOperate());// 操作:0-创建或发单　1=退回 2=撤回
        int status = Integer.parseInt(model.getStatus());// 1:待签收  2:待审核 其他:通过

        String taskName = model.getTaskName();
        int readPoints = model.getReadPoints();
        int unReadPoints = model.getUnreadPoints();
        String createName = model.getCreateFullName();
        String firstName = model.getAttnFullName();
        String endName = model.getAuditFullName();

        String createTime = model.getCreateDate();
        String endTime = model.getEndDate();

        // Clearing these first means that cases which set nothing, such as status 0 under operate
        // 1 or 2, show a blank state instead of the previous row's.
        holder.operaIcon.setImageResource(0);
        holder.stateIcon.setImageResource(0);
        holder.stateText.setText("");
        // Nothing in this adapter hides these lines, so every row shows both.
        holder.layoutOne.setVisibility(View.VISIBLE);
        holder.layoutTwo.setVisibility(View.VISIBLE);
        switch (operate) {//0-创建或发单 1-退回 2-撤回
            // For created or sent notices, any status other than 1 or 2 falls to default and shows
            // as passed.
            case 0:
                switch (status) {
                    case 1:
                        holder.typeImage.setImageResource(R.mipmap.jiangkou_shalou);
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_attn));//待签收
                        break;
                    case 2:
                        holder.typeImage.setImageResource(R.mipmap.jiangkou_shalou);
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_audit));//待审核
                        break;
                    default:
                        holder.typeImage.setImageResource(R.mipmap.jiangkou_tongguo);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateText.setText(this.context.getResources().getString(R.string.review_through));//通过
                        break;
                }
                break;
            // Returned and withdrawn notices share one status mapping; only the type image and
            // operation icon differ.
            case 1:
                holder.typeImage.setImageResource(R.mipmap.shenhe_bohui);
                holder.operaIcon.setImageResource(R.mipmap.ic_refused);//驳回
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_attn));//待签收
                        break;
                    case 2:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_audit));//待审核
                        break;
                    default:
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateText.setText(this.context.getResources().getString(R.string.review_through));//审核通过
                        break;
                }
                break;
            case 2:
                holder.typeImage.setImageResource(R.mipmap.shenhe_chehui);
                holder.operaIcon.setImageResource(R.mipmap.ic_recall);//撤回
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_attn));//待签收
                        break;
                    case 2:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_audit));//待审核
                        break;
                    default:
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateText.setText(this.context.getResources().getString(R.string.review_through));//审核通过
                        break;
                }
                break;
        }

        // 读值 / 未读值，截止时间
        holder.value1.setText(Html.fromHtml("<font color='#282828'>" + readPoints + " / </font><font color='#ff4141'>-" + unReadPoints + "</font>"));
        // The end date is shown as received; in the line above, read 8 and unread 2 render as a
        // dark "8 / " followed by a red "-2".
        holder.value2.setText(endTime);

        holder.name.setText(createName);
        // Newlines are removed so a multi-line task name fits the title line; taskName must not be
        // null.
        holder.title.setText(taskName.replace("\n", ""));

        // Names and creation time are set as plain text, with no label or reformatting.
        holder.firstAuditText.setText(firstName);
        holder.finalAuditText.setText(endName);
        holder.timeText.setText(createTime);

        return convertView;
    }

    /**
     * Caches a row's child views after the first inflation; stored as that row view's tag.
     */
    class NoticeReviewViewHolder {
        private ImageView typeImage;
        private TextView name;
        private TextView title;

        private LinearLayout layoutOne;
        private LinearLayout layoutTwo;

        private TextView value1;
        private TextView value2;
        private TextView firstAuditText;
        private TextView finalAuditText;
        private ImageView stateIcon;
        private TextView stateText;
        private ImageView operaIcon;
        private TextView timeText;
    }
}
