/*
 * Shows each JoinPrizeBuckleInfo record as a list row with an event title, a record date, three
 * scores, the names of the attn and audit persons, and a type icon and state icon with a state
 * label. getView reuses rows through a view holder kept in the row's tag, then derives the scores,
 * picking the icons and label from the quantify object's operate and status values. Negative
 * scores, and opType values other than 0, 1 and 2, are drawn through HtmlTextUtils with a coloured
 * font tag instead of plain text.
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
import com.meltatec.framework.models.JoinPrizeBuckleInfo;
import com.meltatec.framework.models.JoinPrizeQuanlity;
import com.qunyi.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.List;

public class JoinPrizeBuckleAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed to the constructor is kept as given; when it is null, getCount returns 0 and
     * getItem returns null, so the list shows no rows.
     */
    private List<JoinPrizeBuckleInfo> buckleInfos;
    private LayoutInflater inflater;

    public JoinPrizeBuckleAdapter(List<JoinPrizeBuckleInfo> buckleInfos, Context context) {
        this.buckleInfos = buckleInfos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return buckleInfos == null ? 0 : buckleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from List.get; the null guard covers only a missing
        // list.
        return buckleInfos == null ? null : buckleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow position and change when records are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JoinPrizeViewHolder holder;
        // A fresh row is inflated and its child views are looked up once and cached in the holder;
        // a recycled row hands back its holder from the tag. A recycled row still shows the
        // previous record's values, so every view written below must be written on each call.
        if (convertView == null) {
            holder = new JoinPrizeViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item layout's root
            // are not applied from a parent here.
            convertView = inflater.inflate(R.layout.item_join_prize_buckle, null);
            holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.bScoreTv = (TextView) convertView.findViewById(R.id.Bfen_tv);
            holder.aScoreTv = (TextView) convertView.findViewById(R.id.Afen_tv);
            holder.opScoreTv = (TextView) convertView.findViewById(R.id.chanzhi_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.chanzhiTv = (TextView) convertView.findViewById(R.id.chanzhi);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.state_img);
            holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
            holder.attnNameTv = (TextView) convertView.findViewById(R.id.attnNameTv);
            holder.auditNameTv = (TextView) convertView.findViewById(R.id.auditNameTv);
            holder.prizeTimeTv = (TextView) convertView.findViewById(R.id.prize_time);
            convertView.setTag(holder);
        } else {
            holder = (JoinPrizeViewHolder) convertView.getTag();
        }
        // No null check is needed here because getView is only asked for positions below getCount,
        // which is 0 when the list is null.
        JoinPrizeBuckleInfo buckleInfo = buckleInfos.get(position);
        JoinPrizeQuanlity info = buckleInfo.getQuantify();
        String statusStr = info.getStatus();
        int status = 0;
        // A status that is not a number is logged and left at 0, so it is shown with the same
        // icons and label as status 0 below.
        try {
            status = Integer.parseInt(statusStr);
        } catch (NumberFormatException e) {
            Logger.log("e :" + e.toString());
        }
        int operate = info.getOperate();
        int opType = buckleInfo.getOpType();
        int bScore, aScore, opScore;
        // When isEventCount() returns anything but 0, each stored score is multiplied by getNum();
        // for example a Bscore of -2 with a num of 3 gives -6, which is then shown in the coloured
        // form.
        if (buckleInfo.isEventCount() == 0) {
            bScore = buckleInfo.getBscore();
            aScore = buckleInfo.getAscore();
            opScore = buckleInfo.getOpScore();
        } else {
            int num = buckleInfo.getNum();
            bScore = buckleInfo.getBscore() * num;
            aScore = buckleInfo.getAscore() * num;
            opScore = buckleInfo.getOpScore() * num;
        }
        String attnName = "";
        String auditName = "";
        if (info != null) {
            attnName = info.getAttnFullName();
            auditName = info.getAuditFullName();
        }
        String eventName = buckleInfo.getEventName();
        String time = "";
        // A new formatter is built for each row and keeps only the day part of the record date; a
        // null record date leaves the date text empty.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (buckleInfo.getRecordDate() != null) {
            time = simpleDateFormat.format(buckleInfo.getRecordDate());
        }
        // The operate value picks the type icon and the status picks the state icon and label.
        // With operate 0 the type icon also depends on status, while operate 1 and 2 each use one
        // fixed type icon. An operate outside 0 to 2 or a status outside 0 to 3 sets none of these
        // views, so a recycled row keeps its earlier icons and label.
        switch (operate) {
            case 0:
                switch (status) {
                    // Under operate 0, status 0 uses the same jiangkou_bohui type icon that
                    // operate 1 uses for every status.
                    case 0:
                        holder.typeImg.setImageResource(R.mipmap.jiangkou_bohui);
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_nigao);
                        holder.stateTv.setText(context.getResources().getString(R.string.draft));
                        break;
                    case 1:
                        holder.typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                        holder.stateTv.setText(context.getResources().getString(R.string.wait_attn));
                        break;
                    case 2:
                        holder.typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                        holder.stateTv.setText(context.getResources().getString(R.string.wait_audit));
                        break;
                    case 3:
                        holder.typeImg.setImageResource(R.mipmap.jiangkou_tongguo);
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateTv.setText(context.getResources().getString(R.string.review_through));
                        break;
                }
                break;
            case 1:
                holder.typeImg.setImageResource(R.mipmap.jiangkou_bohui);
                switch (status) {
                    case 0:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_nigao);
                        holder.stateTv.setText(context.getResources().getString(R.string.draft));
                        break;
                    case 1:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                        holder.stateTv.setText(context.getResources().getString(R.string.wait_attn));
                        break;
                    case 2:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                        holder.stateTv.setText(context.getResources().getString(R.string.wait_audit));
                        break;
                    case 3:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateTv.setText(context.getResources().getString(R.string.review_through));
                        break;
                }
                break;
            case 2:
                holder.typeImg.setImageResource(R.mipmap.jiangkou_chehui);
                switch (status) {
                    case 0:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_nigao);
                        holder.stateTv.setText(context.getResources().getString(R.string.draft));
                        break;
                    case 1:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                        holder.stateTv.setText(context.getResources().getString(R.string.wait_attn));
                        break;
                    case 2:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                        holder.stateTv.setText(context.getResources().getString(R.string.wait_audit));
                        break;
                    case 3:
                        holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateTv.setText(context.getResources().getString(R.string.review_through));
                        break;
                }
                break;
        }
        HtmlTextUtils.setLabelText(holder.titleTv, context.getString(R.string.event), eventName);
        // Unlike the other labelled rows, this one passes a fixed colon string as its value rather
        // than a field of the record.
        HtmlTextUtils.setLabelText(holder.prizeTimeTv, context.getString(R.string.prize_time), "：");
        HtmlTextUtils.setLabelText(holder.attnNameTv, context.getString(R.string.attn_person), attnName);
        HtmlTextUtils.setLabelText(holder.auditNameTv, context.getString(R.string.audit_person), auditName);
        holder.timeTv.setText(time);
        // The score is joined with an empty string so that setText receives text;
        // TextView.setText(int) would treat the number as a string resource id.
        if (bScore >= 0) {
            holder.bScoreTv.setText(bScore + "");
        } else {
            // Only negative scores go through setColoredScore, which wraps the number in the font
            // tags passed in, so zero and positive scores stay plain.
            HtmlTextUtils.setColoredScore(holder.bScoreTv, "</font>", "<font color='#ff4141'>", bScore, "</font>");
        }
        if (aScore >= 0) {
            holder.aScoreTv.setText(aScore + "");
        } else {
            HtmlTextUtils.setColoredScore(holder.aScoreTv, "</font>", "<font color='#ff4141'>", aScore, "</font>");
        }
        // opType 0 or 2 shows the virtual label and opType 1 the real label, both with opScore as
        // plain text even when it is negative. Any other opType shows the gen label and opScore in
        // the coloured form.
        if (opType == 0 || opType == 2) {
            holder.chanzhiTv.setText(context.getResources().getString(R.string.virtual));
            holder.opScoreTv.setText(opScore + "");
        } else if (opType == 1) {
            holder.chanzhiTv.setText(context.getResources().getString(R.string.real));
            holder.opScoreTv.setText(opScore + "");
        } else {
            HtmlTextUtils.setColoredText(holder.chanzhiTv, "</font>", "<font color='#ff4141'>", context.getResources().
                    getString(R.string.gen), "</font>");
            HtmlTextUtils.setColoredScore(holder.opScoreTv, "</font>", "<font color='#ff4141'>", opScore, "</font>");
        }
        return convertView;
    }

    /**
     * The holder keeps references to the row's child views so that findViewById runs only when a
     * row is first inflated.
     */
    class JoinPrizeViewHolder {
        private ImageView typeImg, stateImg;
        private TextView titleTv;
        private TextView timeTv, bScoreTv, aScoreTv, opScoreTv, chanzhiTv, stateTv, attnNameTv, auditNameTv, prizeTimeTv;
    }
}
