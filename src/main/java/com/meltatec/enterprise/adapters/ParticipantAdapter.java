/*
 * Shows each task sign-up participant as a row with the name, a short avatar text, the department
 * in parentheses and the sign-up time string as the model gives it. The list passed in is used
 * directly and may be null, which getCount treats as empty.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.SignUpEmpMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务报名参与人适配器
 */
public class ParticipantAdapter extends BaseAdapter {

  private Context        context;
  private List<SignUpEmpMode>      modes = new ArrayList<>();
  private LayoutInflater inflater;

  public ParticipantAdapter(Context context,List<SignUpEmpMode> data){
    this.context = context;
    // Keeps the caller's list itself, so entries added to it later appear after a refresh.
    this.modes = data;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return null == modes ? 0 :modes.size();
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
    ParticipantViewHolder holder;
    // New rows inflate item_participant and store a holder in the tag; recycled rows reuse that
    // holder.
    if(null == convertView ){
      holder = new ParticipantViewHolder();
      convertView = inflater.inflate(R.layout.item_participant,null);
      holder.head = (TextView) convertView.findViewById(R.id.headTv);
      holder.name = (TextView) convertView.findViewById(R.id.nameTv);
      holder.dep = (TextView) convertView.findViewById(R.id.depTv);
      holder.time = (TextView) convertView.findViewById(R.id.timeTv);
      convertView.setTag(holder);
    }else {
      holder = (ParticipantViewHolder) convertView.getTag();
    }
    SignUpEmpMode mode = modes.get(position);
    // 名字
    holder.name.setText(mode.getEmpName());
    // Avatar text is the last two characters of the name: a three-character name drops its first
    // character, and names of one or two characters are used whole.
    if(mode.getEmpName().length() <= 2){
      holder.head.setText(mode.getEmpName());
    }else {
      // 头像
      holder.head.setText(mode.getEmpName().substring(mode.getEmpName().length() - 2));
    }
    // 部门
    holder.dep.setText("("+mode.getEmpDepName()+")");
    // 报名时间
    holder.time.setText(mode.getCreateTime());
    return convertView;
  }

  /**
   * Stored as the row's tag so each bind reuses the looked-up views.
   */
  class ParticipantViewHolder{
    private TextView head; //头像
    private TextView name; //名字
    private TextView dep;  //部门
    private TextView time; //时间
  }
}
