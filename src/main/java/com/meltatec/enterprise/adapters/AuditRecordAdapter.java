/*
 * Builds the rows of an audit trail from a list of AssessorInfo, where the last three entries have
 * fixed roles: third from last is the second audit, second from last the first audit, and the last
 * the record of awarded points. For those rows the text shown depends on the stage given at
 * construction and on the assessor's opinion. For the first audit it also depends on whether the
 * attention user is the current user. Every row gets a round text avatar from the first two
 * characters of the full name and the name itself; rows before the last three get nothing else.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.models.AssessorInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 审核记录列表
 */
public class AuditRecordAdapter extends BaseAdapter {

  /**
   * Holds the caller's list itself, not a copy, so later changes to it show after a refresh; its
   * last three entries are read as the audit rows.
   */
  private List<AssessorInfo> infos  = new ArrayList<AssessorInfo>();
  /**
   * Workflow stage that picks each audit row's message; compared with 0, 1, 2 and 3, with higher
   * values meaning later steps.
   */
  private int                stage  = -1;
  /**
   * attnUser.equals(currentUser) is called on this value, so it must be non-null whenever the
   * first-audit row has an opinion in stage 0 with operate code 1 or 2.
   */
  private String             attnUser    = "";
  private String             currentUser = "";
  private LayoutInflater     inflater;
  private Context            context;
  private com.amulyakhare.textdrawable.util.ColorGenerator      colorGenerator  = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
  /**
   * One builder and palette serve all rows; each bind asks the palette for a random color, so a
   * row's avatar color can change when it is bound again.
   */
  private com.amulyakhare.textdrawable.TextDrawable.IBuilder    drawableBuilder = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().useFont(Typeface.DEFAULT).fontSize(20).bold().endConfig().round(); // 头像文字图片的builder

  public AuditRecordAdapter(Context context, List<AssessorInfo> infos, int stage, String attn, String current) {
    this.context = context;
    this.infos = infos;
    this.stage = stage;
    this.attnUser = attn;
    this.currentUser = current;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return null == infos ? 0 : infos.size();
  }

  @Override
  public Object getItem(int position) {
    return null == infos ? null : infos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AuditRecordViewHolder holder;
    // Only new rows inflate the layout and look up child views; recycled views carry their holder
    // in the tag.
    if (null == convertView) {
      holder = new AuditRecordViewHolder();
      convertView = inflater.inflate(R.layout.item_shenhe_info, null);
      holder.avatar = (ImageView) convertView.findViewById(R.id.user_img);
      holder.status = (TextView) convertView.findViewById(R.id.status_tv);
      holder.name = (TextView) convertView.findViewById(R.id.name_tv);
      holder.time = (TextView) convertView.findViewById(R.id.time_tv);
      holder.content = (TextView) convertView.findViewById(R.id.content_tv);
      holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
      convertView.setTag(holder);
    } else {
      holder = (AuditRecordViewHolder) convertView.getTag();
    }
    AssessorInfo info = infos.get(position);
    // 用名字前两个字生成头像
    String color;
    // Avatar text is at most two characters: a five-character full name yields its first two, and
    // a two-character name is used whole.
    if (info.getFullName().length() > 2) {
      color = info.getFullName().substring(0, 2);
    } else {
      color = info.getFullName();
    }
    int clr = colorGenerator.getRandomColor();
    com.amulyakhare.textdrawable.TextDrawable drw = drawableBuilder.build(color, clr);
    holder.avatar.setImageDrawable(drw);
    long times = info.getOperateTime();
    String date;
    // An operate time of 0 means no time and shows as an empty string; otherwise the epoch
    // milliseconds are formatted as yyyy-MM-dd HH:mm in the device's default zone.
    if (times == 0) {
      date = "";
    } else {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      date = sdf.format(new Date(times));
    }
    // With five entries, position 2 is the second-audit row, 3 the first-audit row and 4 the
    // record row; with only two entries there is no second-audit row.
    if (position == (infos.size() - 3)) {
      holder.titleLayout.setVisibility(View.VISIBLE);  //设置标题
      holder.status.setText(R.string.second_audit);
      // Up to stage 1 a non-empty opinion here is shown as a rejection with its time, and an empty
      // one means still waiting for audit.
      if (stage <= 1) {
        if (info.getOpinion() == null || info.getOpinion().equals("")) { //判断个人审核建议
          holder.content.setText(R.string.wait_audit);
          holder.time.setText("");
        } else {
          holder.content.setText(context.getResources().getString(R.string.reject_opinion) + "：" + info.getOpinion());
          holder.time.setText(date);
        }
      } else if (stage == 2) { //未审批
        holder.content.setText(R.string.wait_audit);
        holder.time.setText("");
      } else if (stage >= 3) { //审批通过
        // From stage 3 the time is always shown, with either the plain pass message or the labeled
        // opinion.
        holder.time.setText(date);
        if (info.getOpinion() == null || info.getOpinion().equals("")) { //判断个人审核建议
          holder.content.setText(R.string.review_through);
        } else {
          holder.content.setText(context.getResources().getString(R.string.audit_opinion) + "：" + info.getOpinion());
        }
      }
    } else if (position == (infos.size() - 2)) {
      // Only the second-audit row shows the title header, so the other two rows hide it again on
      // recycled views.
      holder.titleLayout.setVisibility(View.GONE);
      holder.status.setText(R.string.first_audit);
      if (stage == 0) {
        if (info.getOpinion() == null || info.getOpinion().equals("")) { //判断个人审核建议
          holder.content.setText(R.string.wait_attn);
          holder.time.setText("");
        } else {
          // The opinion is labeled as the attention opinion only when the operate code is 1 or 2
          // and the attention user is the current user; otherwise it is labeled as a rejection.
          if ((info.getOperate() == 1 || info.getOperate() == 2) && attnUser.equals(currentUser)) {
            holder.content.setText(context.getResources().getString(R.string.attn_opinion) + "：" + info.getOpinion());
          } else {
            holder.content.setText(context.getResources().getString(R.string.reject_opinion) + "：" + info.getOpinion());
          }
          holder.time.setText(date);
        }
      } else if (stage == 1) {//未关注
        holder.content.setText(R.string.wait_attn);
        holder.time.setText("");
      } else if (stage >= 2) {//审批通过
        holder.time.setText(date);
        if (info.getOpinion() == null || info.getOpinion().equals("")) {
          holder.content.setText(R.string.review_through);
        } else {
          holder.content.setText(context.getResources().getString(R.string.attn_opinion) + "：" + info.getOpinion());
        }
      }
    } else if (position == (infos.size() - 1)) {
      holder.titleLayout.setVisibility(View.GONE);
      holder.time.setText(date);
      holder.status.setText(R.string.record);
      // Stage 0 shows that points are still being handled; later stages show the audit B-score if
      // non-zero, else the creator's points if non-zero, else hide the content view.
      if (stage == 0) {
        holder.content.setText(R.string.record_handling);
      } else if (info.getAuditBscore().intValue() != 0) {//BScore不为0显示审核的分数
        holder.content.setText(context.getResources().getString(R.string.record_prize) + "：" + info.getAuditBscore() + " " + context.getResources().getString(R.string.point));
      } else if (info.getCreatePoints() != 0) {//CreatePoint不为0显示创建者的分数
        holder.content.setText(context.getResources().getString(R.string.record_prize) + "：" + info.getCreatePoints() + " " + context.getResources().getString(R.string.point));
      } else {
        holder.content.setVisibility(View.GONE);
      }
    }
    holder.name.setText(info.getFullName());
    return convertView;
  }

  /**
   * Caches a row's child views so rebinding skips repeated findViewById lookups.
   */
  class AuditRecordViewHolder {
    private ImageView    avatar;
    private TextView     status;
    private TextView     name;
    private TextView     time;
    private TextView     content;
    private LinearLayout titleLayout;
  }
}
