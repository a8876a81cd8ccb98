/*
 * Fills task hall rows with the task name, remarks, sign-up points and sign-up count, each number
 * followed by a unit string from resources. The sign-up state is one adapter-wide flag from the
 * constructor, so every row shows the same state. When the flag is true the time icon is hidden
 * and the already-signed-up text is shown; otherwise the icon is shown with a fixed not-signed-up
 * text.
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
import com.meltatec.framework.models.TaskHallMode;

import java.util.List;

/**
 * 任务大厅适配器
 */
public class TaskHallAdapter extends BaseAdapter {

  private Context             context;
  private List<TaskHallMode>  modes;
  /**
   * Applies to the whole list rather than to each task, and no method here changes it after
   * construction.
   */
  private boolean             registered;
  private LayoutInflater      inflater;

  public TaskHallAdapter(Context context,List<TaskHallMode> modes,boolean registered){
    this.registered = registered;
    this.context = context;
    this.modes = modes;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return null == modes ? 0 : modes .size();
  }

  @Override
  public Object getItem(int position) {
    return null == modes ? null : modes.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TaskHallViewHolder holder;
    // New rows inflate item_task_hall and keep a holder in the tag; recycled rows reuse it.
    if(null == convertView ){
      holder = new TaskHallViewHolder();
      convertView = inflater.inflate(R.layout.item_task_hall,null);
      holder.taskIcon = (ImageView) convertView.findViewById(R.id.taskIv);
      holder.taskName = (TextView) convertView.findViewById(R.id.taskNameTv);
      holder.content = (TextView) convertView.findViewById(R.id.taskContentTv);
      holder.score = (TextView) convertView.findViewById(R.id.taskScoreTv);
      holder.applyNum = (TextView) convertView.findViewById(R.id.applyNumTv);
      holder.time = (TextView) convertView.findViewById(R.id.timeTv);
      holder.timeIcon = (ImageView) convertView.findViewById(R.id.timeIv);
      convertView.setTag(holder);
    }else{
      holder = (TaskHallViewHolder) convertView.getTag();
    }
    // Points and count are joined directly with their unit strings, so 10 points show as 10
    // followed by the pts text with no space.
    TaskHallMode mode = modes.get(position);
    //名称
    holder.taskName.setText(mode.getTaskName());
    //内容
    holder.content.setText(mode.getRemarks());
    //积分
    holder.score.setText(mode.getSignupPoints()+context.getResources().getString(R.string.pts));
    //报名人数
    holder.applyNum.setText(mode.getSignupCount()+context.getResources().getString(R.string.person_sign_up));
    //报名状态
    if(registered) {
      // Visibility is set in both branches so recycled rows do not keep the icon state of an
      // earlier bind.
      holder.timeIcon.setVisibility(View.GONE);
      holder.time.setText(context.getString(R.string.already_sign_up));
    }else{
      holder.timeIcon.setVisibility(View.VISIBLE);
      holder.time.setText("未报名");
    }
    return convertView;
  }

  /**
   * Stored as the row's tag so rebinding skips repeated lookups.
   */
  class TaskHallViewHolder{
    private ImageView  taskIcon;     //任务图标
    private TextView   taskName;     //任务名称
    private TextView   content;      //任务内容
    private TextView   score;        //积分
    private TextView   applyNum;     //报名人数
    private TextView   time;         //报名状态
    private ImageView  timeIcon;     //报名状态图标
  }
}
