/*
 * Lists the people joined to a task, showing the name, a two-character avatar text, the department
 * in parentheses and a type icon chosen by the model's flag. Rows are built the same way as the
 * sign-up participant rows, with the sign-up time replaced by the icon.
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
import com.meltatec.framework.models.JoinEmpMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务参与人信息
 */
public class TaskJoinEmpAdapter extends BaseAdapter {

  private Context        context;
  /**
   * The initial empty list is replaced by the constructor argument, which may be null and is then
   * counted as empty.
   */
  private List<JoinEmpMode> modes = new ArrayList<>();
  private LayoutInflater inflater;

  public TaskJoinEmpAdapter(Context context,List<JoinEmpMode> data){
    this.context = context;
    this.modes = data;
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

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TaskJoinEmpViewHolder holder;
    // New rows inflate item_task_join_emp and store a holder in the tag; recycled rows reuse it.
    if(null == convertView){
      holder = new TaskJoinEmpViewHolder();
      convertView = inflater.inflate(R.layout.item_task_join_emp,null);
      holder.head = (TextView) convertView.findViewById(R.id.headTv);
      holder.name = (TextView) convertView.findViewById(R.id.nameTv);
      holder.dep = (TextView) convertView.findViewById(R.id.depTv);
      holder.empType = (ImageView) convertView.findViewById(R.id.empTypeIv);
      convertView.setTag(holder);
    }else {
      holder = (TaskJoinEmpViewHolder) convertView.getTag();
    }
    JoinEmpMode mode = modes.get(position);
    //名字
    holder.name.setText(mode.getEmpName());
    // Names longer than two characters show their last two as avatar text, so a four-character
    // name shows its third and fourth characters; shorter names appear whole.
    if(mode.getEmpName().length() <= 2){
      holder.head.setText(mode.getEmpName());

    }else{
      //头像
      holder.head.setText(mode.getEmpName().substring(mode.getEmpName().length() - 2));
    }
    //部门
    holder.dep.setText("("+mode.getEmpDepName()+")");
    //类型
    if(mode.getFlag().equals("1")){
      // The flag is compared with the string "1", which picks R.mipmap.fuzeren; any other value,
      // such as "01", picks R.mipmap.zhidingren. getFlag must return non-null here.
      holder.empType.setImageResource(R.mipmap.fuzeren);
    }else{
      holder.empType.setImageResource(R.mipmap.zhidingren);
    }
    return convertView;
  }

  class TaskJoinEmpViewHolder{
    private TextView head; //头像
    private TextView name; //名字
    private TextView dep;  //部门
    private ImageView empType; //负责人/指定人
  }
}
