/*
 * Binds TaskMineMode records to item_mine_task rows, reusing recycled views through a holder kept
 * in each view's tag. getView fills the creator, title and deadlines, and shows the enrollment
 * lines only for tasks whose type is not 1. It builds a late-submission penalty text from the
 * deduction type and maps the status code to a label and icon. For statuses 3 and 4 it compares
 * the logged-in employee id from AppConstants.USERINFO with the task's flag employee id to decide
 * whether to show a prompt aimed at the current user, and for status 4 isOverdue chooses between
 * the delayed and in-progress labels.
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
import com.meltatec.framework.models.TaskMineMode;
import com.qunyi.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：我的-任务适配器
 */

public class TaskMineAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor's argument, which may be null; getCount and
     * getItem handle that.
     */
    private List<TaskMineMode> tasks = new ArrayList<TaskMineMode>();

    public TaskMineAdapter(Context context, List<TaskMineMode> data) {
        this.context = context;
        this.tasks = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.tasks == null ? 0 : this.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tasks == null ? null : this.tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final TaskMineViewHolder viewHolder;
        // First bind inflates the layout and caches its children in a holder; recycled views fetch
        // the holder from their tag.
        if (convertView == null) {
            viewHolder = new TaskMineViewHolder();
            convertView = this.inflater.inflate(R.layout.item_mine_task, null);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userNameTv);
            viewHolder.taskTypeIcon = (ImageView) convertView.findViewById(R.id.taskTypeIv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.timeTv);
            viewHolder.taskName = (TextView) convertView.findViewById(R.id.taskNameTv);
            viewHolder.awardScore = (TextView) convertView.findViewById(R.id.awardScoreTv);
            viewHolder.joinStop = (TextView) convertView.findViewById(R.id.joinStopTv);
            viewHolder.delaySubmit = (TextView) convertView.findViewById(R.id.DelaySubmitTv);
            viewHolder.taskStop = (TextView) convertView.findViewById(R.id.taskStopTv);
            viewHolder.responsible = (TextView) convertView.findViewById(R.id.responsibleTv);
            viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.stateIv);
            viewHolder.state = (TextView) convertView.findViewById(R.id.stateTv);
            viewHolder.selectPerson = (TextView) convertView.findViewById(R.id.selectPersonTv);
            viewHolder.enrollPointLayout = (LinearLayout) convertView.findViewById(R.id.enroll_point_layout);
            viewHolder.enrollEndLayout = (LinearLayout) convertView.findViewById(R.id.enroll_end_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskMineViewHolder) convertView.getTag();
        }

        TaskMineMode data = this.tasks.get(position);
        viewHolder.userName.setText(data.getCreateFullName());//创建人
        viewHolder.taskName.setText(data.getTaskName());//标题
        // Type 1 hides both enrollment lines and any other type shows them, so a recycled row's
        // visibility is always reset here.
        if (data.getTaskType() == 1) {//任务类型（1：指定任务  2：悬赏任务 ）
            viewHolder.taskTypeIcon.setImageResource(R.mipmap.zhiding);

            viewHolder.enrollEndLayout.setVisibility(View.GONE);
            viewHolder.enrollPointLayout.setVisibility(View.GONE);

        } else {
            viewHolder.taskTypeIcon.setImageResource(R.mipmap.xuanshang);

            viewHolder.enrollEndLayout.setVisibility(View.VISIBLE);
            viewHolder.enrollPointLayout.setVisibility(View.VISIBLE);

            viewHolder.awardScore.setText(String.valueOf(data.getSignupPoints())); // 报名截止点值
            viewHolder.joinStop.setText(data.getSignupEndDate()); //报名截止时间
        }
        viewHolder.taskStop.setText(data.getEndDate()); //任务截止时间
        //（扣分类型 ：1：平分  2：倍数加减分）
        if (data.getKfType() == 1) {
            // Flat deduction: dzPoints of 5 or -5 both render as "-5" followed by the equal-cut
            // label.
            viewHolder.delaySubmit.setText("-" + Math.abs(data.getDzPoints()) + this.context.getResources().getString(R.string.equal_cut_point));
        } else {
            // Multiple deduction: dzPoints 5 and pointsLimit 20 give "-5", the double-cut label,
            // "20", then the per-day label, with Math.abs keeping the signs fixed.
            viewHolder.delaySubmit.setText( "-" + Math.abs(data.getDzPoints()) + this.context.getResources().getString(R.string.double_cut_point) + Math.abs(data.getPointsLimit()) + this.context.getResources().getString(R.string.point_day));
        }
        viewHolder.responsible.setText(data.getFlagName());//负责人

        //登入账号
        final String mineAccount = AppConstants.USERINFO.getEmployeeId();
        //标记员工id
        String flagEmployeeId = data.getFlagEmployeeId();
        // Hidden by default; only the in-progress case below makes it visible.
        viewHolder.time.setVisibility(View.INVISIBLE);
        //任务状态 3待报名  4进行中 5待确认 （主页）
        switch (data.getStatus()) {
            // Statuses other than 3, 4 and 5 set none of the state widgets, leaving the recycled
            // row's values.
            case 3:
                viewHolder.state.setText(this.context.getString(R.string.have_in_sign));
                viewHolder.stateIcon.setImageResource(R.mipmap.task_apply);
                // equals is called on the logged-in id, so USERINFO and its employee id must be
                // set; a null flag id only yields false and hides the prompt.
                if (mineAccount.equals(flagEmployeeId)) {
                    viewHolder.selectPerson.setVisibility(View.VISIBLE);
                    viewHolder.selectPerson.setText(this.context.getString(R.string.wait_mine_select));
                } else {
                    viewHolder.selectPerson.setVisibility(View.GONE);
                }
                break;

            case 4://进行中  （延迟提交。，进行中）
                // Counts as delayed when the end date is missing, empty, unparsable or not later
                // than now.
                if (isOverdue(data.getEndDate())) {
                    viewHolder.state.setText(this.context.getString(R.string.already_delay));
                } else {
                    viewHolder.state.setText(this.context.getString(R.string.have_in_hand));
                }

                viewHolder.stateIcon.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setTextColor(this.context.getResources().getColor(R.color.value_real));
                if (mineAccount.equals(flagEmployeeId)) {
                    viewHolder.selectPerson.setVisibility(View.VISIBLE);
                    viewHolder.selectPerson.setText(this.context.getString(R.string.wait_mine_submit));
                } else {
                    viewHolder.selectPerson.setVisibility(View.GONE);
                }
                break;
            // A status 5 task never shows the prompt, whoever is flagged.
            case 5:
                viewHolder.state.setText(this.context.getString(R.string.already_confirm));
                viewHolder.stateIcon.setImageResource(R.mipmap.task_state_yitijiao);
                viewHolder.selectPerson.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * 判断任务时间是否逾期（时间为空时视为逾期）
     */

    private boolean isOverdue(String endDate) {
        // A missing or empty end date counts as overdue.
        if (null == endDate || endDate.equals(""))
            return true;
        // If parsing throws, taskEndLong stays 0, which is never after the current time, so an
        // unreadable date also counts as overdue.
        long taskEndLong = 0;
        try {
            taskEndLong = DateUtils.toTimeMillis(endDate, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        long nowTimeLong = System.currentTimeMillis();
        // An end time one hour ahead gives a value above now and returns false; an end time equal
        // to the current millisecond counts as overdue.
        if (taskEndLong <= nowTimeLong) {//逾期
            return true;
        }
        //未逾期
        return false;
    }

    /**
     * Caches a row's child views after the first inflation; stored as that row view's tag.
     */
    class TaskMineViewHolder {
        private TextView userName;// 创建人姓名
        private ImageView taskTypeIcon;// 任务类型图标
        private TextView time;// 时间
        private TextView taskName;// 任务名称
        private TextView awardScore;// 报名限值
        private TextView joinStop;// 参与截止时间
        private TextView delaySubmit;// 延迟提交扣分值
        private TextView taskStop;// 任务截止时间
        private TextView responsible;// 负责人
        private ImageView stateIcon;// 任务状态图标
        private TextView state;// 任务状态
        private TextView selectPerson;// 选择人状态
        private LinearLayout enrollPointLayout;
        private LinearLayout enrollEndLayout;


    }
}
