/*
 * Renders task-audit rows from TaskAuditListMode entries. The status code drives the check icon,
 * where above 2 counts as passed. It also drives a switch that maps 0, 1 and 2 to draft, waiting
 * for attention and waiting for audit, and any other code to passed. Task type 1 hides the sign-up
 * end date and sign-up points, while every other type shows and fills them. Most labeled texts are
 * built by setTextParts, which joins a label and values in a StringBuilder field shared by all
 * calls.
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
import com.meltatec.enterprise.utils.HtmlTextUtils;
import com.meltatec.framework.models.TaskAuditListMode;

import java.util.List;

/**
 * 任务审核
 */
public class TaskAuditListAdapter extends BaseAdapter {

  private List<TaskAuditListMode>  modes;
  private LayoutInflater inflater;

  private Context context;

  public TaskAuditListAdapter(List<TaskAuditListMode> modes, Context context) {
    this.context = context;
    this.modes = modes;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return null == modes ? 0 : modes.size();
  }

  @Override
  public Object getItem(int position) {
    return null == modes ? null : modes.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Shared by every setTextParts call and emptied after each one, so calls must not overlap;
   * getView makes them one after another on the UI thread.
   */
  private StringBuilder builder = new StringBuilder(); //复用的字符串拼接缓冲

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TaskAuditViewHolder holder;
    if (null == convertView) {
      holder = new TaskAuditViewHolder();
      convertView = inflater.inflate(R.layout.item_task_audit_list, null);
      holder.taskName = (TextView) convertView.findViewById(R.id.task_name_tv);
      holder.taskTypeIcon = (ImageView) convertView.findViewById(R.id.task_type_iv);
      holder.enrollPoint = (TextView) convertView.findViewById(R.id.enroll_point_tv);
      holder.enrollEnd = (TextView) convertView.findViewById(R.id.enroll_end_tv);
      holder.taskEnd = (TextView) convertView.findViewById(R.id.task_end_tv);
      holder.delaySubmit = (TextView) convertView.findViewById(R.id.delay_submit_tv);
      holder.createName = (TextView) convertView.findViewById(R.id.create_name_tv);
      holder.attn = (TextView) convertView.findViewById(R.id.attn_tv);
      holder.audit = (TextView) convertView.findViewById(R.id.audit_tv);
      holder.status = (TextView) convertView.findViewById(R.id.status_tv);
      holder.time = (TextView) convertView.findViewById(R.id.time_tv);
      holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_iv);
      holder.taskIcon = (ImageView) convertView.findViewById(R.id.task_iv);
      convertView.setTag(holder);
    } else {
      holder = (TaskAuditViewHolder) convertView.getTag();
    }
    // Each view below is either set or hidden on every bind, so a recycled row keeps no text from
    // its previous task.
    TaskAuditListMode mode = modes.get(position);
    //设置核查图标
    if (mode.getStatus() > 2) {
      // A status above 2 uses the passed icon; any lower status uses the hourglass icon.
      holder.taskIcon.setImageResource(R.mipmap.jiangkou_tongguo);
    } else {
      holder.taskIcon.setImageResource(R.mipmap.jiangkou_shalou);
    }
    //名称
    holder.taskName.setText(mode.getTaskName());
    //设置任务类型图标
    if (mode.getTaskType() == 1) {
      // Both branches set the visibility of the enroll views, so a row recycled from the other
      // task type does not keep the wrong state.
      holder.taskTypeIcon.setImageResource(R.mipmap.task_zhiding);
      holder.enrollEnd.setVisibility(View.GONE);
      holder.enrollPoint.setVisibility(View.GONE);
    } else {
      // For example, sign-up points of 5 give the sign_prize_b text, two spaces, then 5.
      holder.taskTypeIcon.setImageResource(R.mipmap.task_xuanshang);
      holder.enrollEnd.setVisibility(View.VISIBLE);
      holder.enrollPoint.setVisibility(View.VISIBLE);
      //报名截止时间
      setTextParts(holder.enrollEnd, context.getString(R.string.sign_end_date), mode.getSignupEndDate());
      //报名奖励积分
      setTextParts(holder.enrollPoint, context.getString(R.string.sign_prize_b), "  ", mode.getSignupPoints());
    }
    //任务结束时间
    setTextParts(holder.taskEnd, context.getString(R.string.task_end_date), mode.getEndDate());
    //延期任务提交扣分
    HtmlTextUtils.setHtmlText(holder.delaySubmit, "<font color='#282828'>", context.getString(R.string.task_delay_koufen), "</font>", "  ", "<font color='#ff4141'>", "-", mode.getDzPoints(), "</font>", context.getResources().getString(R.string.pts), "/", context.getResources().getString(R.string.day));
    //关注人
    setTextParts(holder.attn, context.getString(R.string.attn_person), mode.getAttnFullName());
    //审核人
    setTextParts(holder.audit, context.getString(R.string.audit_person), mode.getAuditFullName());
    //申请人
    holder.createName.setText(mode.getCreateFullName());
    //时间
    holder.time.setText(mode.getCreateDate());
    //根据不同的审核状态处理ui
    switch (mode.getStatus()) {
      // Any status code other than 0, 1 or 2 falls to default and is shown as passed.
      case 0:
        holder.status.setText(context.getString(R.string.draft));
        holder.statusIcon.setImageResource(R.mipmap.jiangkou_nigao);
        break;
      // Codes 1 and 2 share the in-progress icon and differ only in their label.
      case 1:

        holder.status.setText(context.getString(R.string.wait_attn));
        holder.statusIcon.setImageResource(R.mipmap.jiangkou_jinxingzhong);
        break;
      case 2:
        holder.status.setText(context.getString(R.string.wait_audit));
        holder.statusIcon.setImageResource(R.mipmap.jiangkou_jinxingzhong);
        break;
      default:
        holder.status.setText(context.getString(R.string.review_through));
        holder.statusIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
        break;
    }
    return convertView;
  }

  /**
   * 拼接文本
   */
  public void setTextParts(TextView textView, Object... parts) {
    // Each part goes through StringBuilder.append(Object), so numbers appear in decimal and a null
    // part appears as the text null; (label, "  ", 5) gives the label, two spaces and 5.
    for (int i = 0; i < parts.length; i++) {
      builder.append(parts[i]);
    }
    textView.setText(builder.toString());
    // Clearing after setText leaves the shared buffer empty for the next call; without it each
    // text would begin with the one before.
    builder.delete(0, builder.length());
  }

  /**
   * Stored as the row's tag so rebinding reuses the looked-up views.
   */
  class TaskAuditViewHolder {
    private TextView  taskName;    //任务名称
    private ImageView taskTypeIcon;//任务类型图标
    private TextView  enrollPoint; //报名奖励积分
    private TextView  enrollEnd;   //报名结束时间
    private TextView  taskEnd;     //任务结束时间
    private TextView  delaySubmit; //延期提交任务
    private TextView  createName;  //申请人
    private TextView  attn;        //关注人
    private TextView  audit;       //审核人
    private TextView  status;      //审核状态
    private TextView  time;        //申请时间
    private ImageView statusIcon;  //状态图标
    private ImageView taskIcon;    //核查图标
  }
}
