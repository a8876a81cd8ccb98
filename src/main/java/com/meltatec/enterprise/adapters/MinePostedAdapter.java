/*
 * Shows each task the user posted as a list row: name, type icon, enrollment fields for tasks
 * whose type is not 1, end date, penalty text, person names and a status block. The status switch
 * compares each task's flag employee id with the logged-in employee id from AppConstants.USERINFO
 * to decide whether to show a hint for the current user. For status 4 it calls isExpired on the
 * end date to choose between the delayed and in-progress labels. Rows are reused through a view
 * holder kept in the tag, so each branch sets the visibility of every view it can hide.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.TaskMinePostedMode;
import com.qunyi.utils.DateUtils;

import java.util.List;

public class MinePostedAdapter extends BaseAdapter {
    private Context context;
    private List<TaskMinePostedMode> tasks;
    private LayoutInflater inflater;

    public MinePostedAdapter(Context context, List<TaskMinePostedMode> tasks) {
        this.context = context;
        this.tasks = tasks;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null task list gives 0 rows, and getItem then returns null.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks == null ? null : tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MinePostedViewHolder holder;
        // A fresh row caches its child views in the holder; a recycled row gets its holder from
        // the tag and still carries the previous task's values until they are overwritten below.
        if (convertView == null) {
            holder = new MinePostedViewHolder();
            convertView = inflater.inflate(R.layout.item_mine_posted, null);
            holder.taskIv = (ImageView) convertView.findViewById(R.id.task_iv);
            holder.taskNameTv = (TextView) convertView.findViewById(R.id.task_name_tv);
            holder.taskTypeIv = (ImageView) convertView.findViewById(R.id.task_type_iv);
            holder.enrollLayout = (LinearLayout) convertView.findViewById(R.id.enroll_layout);
            holder.enrollPointTv = (TextView) convertView.findViewById(R.id.enroll_point_tv);
            holder.enrollEndLayout = (LinearLayout) convertView.findViewById(R.id.enroll_end_layout);
            holder.enrollEndTv = (TextView) convertView.findViewById(R.id.enroll_end_tv);
            holder.taskEndTv = (TextView) convertView.findViewById(R.id.task_end_tv);
            holder.delaySubmitTv = (TextView) convertView.findViewById(R.id.delay_submit_tv);
            holder.responsibleTv = (TextView) convertView.findViewById(R.id.responsible_tv);
            holder.attnTv = (TextView) convertView.findViewById(R.id.attn_tv);
            holder.auditTv = (TextView) convertView.findViewById(R.id.audit_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.operationStatusTv = (TextView) convertView.findViewById(R.id.operation_status_tv);
            holder.statusIv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        } else {
            holder = (MinePostedViewHolder) convertView.getTag();
        }

        TaskMinePostedMode mode = tasks.get(position);
        holder.taskNameTv.setText(mode.getTaskName());

        //任务类型:1：指定任务；其他：悬赏任务
        if (mode.getTaskType() == 1) {
            holder.taskTypeIv.setImageResource(R.mipmap.task_zhiding);
            // Both branches set the enrollment layouts' visibility because a recycled row may come
            // from a task of the other type.
            holder.enrollLayout.setVisibility(View.GONE);
            holder.enrollEndLayout.setVisibility(View.GONE);
        } else {
            holder.taskTypeIv.setImageResource(R.mipmap.task_xuanshang);
            holder.enrollLayout.setVisibility(View.VISIBLE);
            holder.enrollEndLayout.setVisibility(View.VISIBLE);
            // Prefixing an empty string passes text to setText; an int alone would be read as a
            // string resource id.
            holder.enrollPointTv.setText("" + mode.getSignupPoints());
            holder.enrollEndTv.setText(mode.getSignupEndDate());
        }

        holder.taskEndTv.setText(mode.getEndDate());

        if (mode.getKfType() == 1) {//等倍扣分
            // Math.abs makes the shown penalty negative whatever sign is stored. For example,
            // dzPoints of -5 with kfType 2 and pointsLimit 20 shows "-5", the double_cut_point
            // text, "20" and the point_day text.
            holder.delaySubmitTv.setText("-" + Math.abs(mode.getDzPoints()) + context.getResources().getString(R.string.equal_cut_point));
        } else {//倍增扣分
            holder.delaySubmitTv.setText("-" + Math.abs(mode.getDzPoints()) + context.getResources().getString(R.string.double_cut_point) +
                    Math.abs(mode.getPointsLimit()) + context.getResources().getString(R.string.point_day));
        }

        holder.responsibleTv.setText(mode.getFlagName());
        holder.attnTv.setText(mode.getAttnFullName());
        holder.auditTv.setText(mode.getAuditFullName());
        // The id is compared with equals for statuses 3 and 4, so USERINFO and its employee id
        // must be non-null whenever such a task is shown.
        String employeeId = AppConstants.USERINFO.getEmployeeId();
        // Only status 5 gets the finished task icon; every other status, including unknown ones,
        // gets the in-progress icon.
        if (mode.getStatus() == 5) {
            holder.taskIv.setImageResource(R.mipmap.task_yiwancheng);
        } else {
            holder.taskIv.setImageResource(R.mipmap.task_jinxingzhong);
        }
        // The time text is hidden by default and shown only for status 4; INVISIBLE keeps its
        // space in the layout, unlike GONE.
        holder.timeTv.setVisibility(View.INVISIBLE);
        switch (mode.getStatus()) {
            case 0:
                holder.statusTv.setText(context.getString(R.string.draft));
                holder.statusIv.setImageResource(R.mipmap.jiangkou_nigao);
                holder.operationStatusTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusTv.setText(context.getString(R.string.wait_attn));
                holder.statusIv.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                holder.operationStatusTv.setVisibility(View.GONE);
                break;
            case 2:
                holder.statusTv.setText(context.getString(R.string.wait_audit));
                holder.statusIv.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                holder.operationStatusTv.setVisibility(View.GONE);
                break;
            case 3:
                holder.statusTv.setText(context.getString(R.string.have_in_sign));
                holder.statusIv.setImageResource(R.mipmap.task_apply);
                // The select hint appears only when the logged-in employee is the task's flagged
                // employee.
                if (employeeId.equals(mode.getFlagEmployeeId())) {
                    holder.operationStatusTv.setVisibility(View.VISIBLE);
                    holder.operationStatusTv.setText(context.getString(R.string.wait_mine_select));
                } else {
                    holder.operationStatusTv.setVisibility(View.GONE);
                }
                break;
            case 4:
                // An empty or missing end date counts as expired, so such a task is labelled as
                // delayed rather than in progress.
                if (isExpired(mode.getEndDate())) {
                    holder.statusTv.setText(context.getString(R.string.already_delay));
                } else {
                    holder.statusTv.setText(context.getString(R.string.have_in_hand));
                }
                holder.statusIv.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setTextColor(context.getResources().getColor(R.color.value_real));

                if (employeeId.equals(mode.getFlagEmployeeId())) {
                    holder.operationStatusTv.setVisibility(View.VISIBLE);
                    holder.operationStatusTv.setText(context.getString(R.string.wait_mine_submit));
                } else {
                    holder.operationStatusTv.setVisibility(View.GONE);
                }

                break;
            case 5:
                holder.statusTv.setText(context.getString(R.string.already_confirm));
                holder.statusIv.setImageResource(R.mipmap.task_state_yitijiao);
                holder.operationStatusTv.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * 是否过期（时间为空或已到期时为 true）
     */
    private boolean isExpired(String mTime) {
        if (mTime == null || mTime.equals("")) {
            return true;
        } else {
            // limitTime starts at 0 so that, when parseToMillis throws, the value stays at 0,
            // which is not after the current time, and the task counts as expired.
            long limitTime = 0;
            try {
                limitTime = DateUtils.parseToMillis(mTime, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A deadline equal to the current millisecond already counts as expired.
            if (limitTime <= System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The holder caches the row's child views so findViewById runs only when a row is first
     * inflated.
     */
    class MinePostedViewHolder {
        private ImageView taskIv, taskTypeIv, statusIv;
        private TextView taskNameTv, enrollPointTv, enrollEndTv, taskEndTv, delaySubmitTv, responsibleTv, attnTv, auditTv, statusTv, operationStatusTv, timeTv;
        private LinearLayout enrollLayout, enrollEndLayout;
    }

}
