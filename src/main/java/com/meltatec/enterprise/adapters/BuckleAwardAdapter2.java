/*
 * Binds a list of BuckleAwardInfo1 records to list rows built from item_daily_prize_buckle. Each
 * row's child views are looked up once and cached in a BuckleViewHolder stored as the row's tag.
 * For each row, getView reads the operate and status codes to choose the type, state and operate
 * icons and the state text. It then formats the A-score, B-score and output-value figures from the
 * record's QuantifyInfo as HTML through HtmlTextUtils, hiding any group whose figures are all
 * zero. The adapter itself listens to every row's urge-audit button; it tags the button with the
 * row position and forwards clicks to the listener registered through
 * setOnInnerItemOnClickListener.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.HtmlTextUtils;
import com.meltatec.framework.models.BuckleAwardInfo1;
import com.meltatec.framework.models.QuantifyInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 扣满分奖项adapter
 */

public class BuckleAwardAdapter2 extends BaseAdapter implements View.OnClickListener{
    /**
     * Held by reference as passed in; may be null, in which case the adapter reports no rows.
     */
    private List<BuckleAwardInfo1> buckleAwards;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives urge-audit button clicks; stays null until setOnInnerItemOnClickListener is called.
     */
    private OnInnerItemClickListener itemClickListener;

    public BuckleAwardAdapter2(List<BuckleAwardInfo1> buckleAwards, Context context) {
        this.buckleAwards = buckleAwards;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget shows no rows.
        return buckleAwards == null ? 0 : buckleAwards.size();
    }

    @Override
    public Object getItem(int position) {
        return buckleAwards == null ? null : buckleAwards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the record, if the list
        // is reordered.
        return position;
    }

    /**
     * Turns the record's status string into an int, trimming surrounding whitespace, e.g. " 2 "
     * becomes 2; null or empty maps to 0, so a missing status is handled like status 0.
     */
    private int parseIntSafe(String s) {
        return (s == null || TextUtils.isEmpty(s)) ? 0 : Integer.parseInt(s.trim());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuckleViewHolder holder = null;
        // Child views are inflated and looked up only for a new row; a recycled convertView
        // already carries its holder as its tag.
        if (convertView == null) {
            holder = new BuckleViewHolder();
            convertView = inflater.inflate(R.layout.item_daily_prize_buckle, null);
            holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.biaoji_img);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.state_img);
            holder.operateImg = (ImageView) convertView.findViewById(R.id.operate_img);
            holder.aScoreLayout = (LinearLayout) convertView.findViewById(R.id.Afen_layout);
            holder.bScoreLayout = (LinearLayout) convertView.findViewById(R.id.Bfen_layout);
            holder.openScoreLayout = (LinearLayout) convertView.findViewById(R.id.chanzhi_layout);
            holder.openScoreLabelTv = (TextView) convertView.findViewById(R.id.chanzhi);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.bScoreTv = (TextView) convertView.findViewById(R.id.Bfen_tv);
            holder.aScoreTv = (TextView) convertView.findViewById(R.id.Afen_tv);
            holder.openScoreTv = (TextView) convertView.findViewById(R.id.chanzhi_tv);
            holder.headcountTv = (TextView) convertView.findViewById(R.id.renci_tv);
            holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.attnNameTv = (TextView) convertView.findViewById(R.id.attnNameTv);
            holder.auditNameTv = (TextView) convertView.findViewById(R.id.auditNameTv);
            holder.urgeAuditBtn = (Button) convertView.findViewById(R.id.urge_audit_bt);
            // Storing the holder in the tag lets the else branch reuse these lookups without
            // calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (BuckleViewHolder) convertView.getTag();
        }
        // For a null record the whole binding block is skipped, so a recycled row keeps the text
        // and icons of whatever record it showed before; only the button listener and tag below
        // are refreshed.
        final BuckleAwardInfo1 data = buckleAwards.get(position);
        if (data != null) {
            final int operate = data.getOperate();
            final int status = parseIntSafe(data.getStatus());
            // The urge-audit button is hidden for status 0 and 3 and shown for every other value,
            // including 1, 2 and codes outside 0 to 3.
            if (status == 3 || status == 0) {
                holder.urgeAuditBtn.setVisibility(View.GONE);
            } else {
                holder.urgeAuditBtn.setVisibility(View.VISIBLE);
            }

            final String quantifyName = data.getQuantifyName();

            // All figures default to zero, so a record without QuantifyInfo hides the A-score,
            // B-score and output-value groups below.
            int ascoreReward = 0;// A分奖分
            int ascoreDeduct = 0;// A分减分
            int bscoreReward = 0;// B分奖分
            int bscoreDeduct = 0;// B分减分
            int opscoreReal = 0;// 真实产值
            int opscoreVirtual = 0;// 虚拟产值
            // Third output-value figure, drawn after the real and virtual values in the second
            // font color.
            int opscoreGen = 0;
            int empCount = 0;// 参与人数

            //扣满分奖分
            QuantifyInfo scoreQuantifyInfo = data.getIntegralQuantifyInfo();
            if (scoreQuantifyInfo != null) {
                ascoreReward = scoreQuantifyInfo.getAscoreReward();
                ascoreDeduct = scoreQuantifyInfo.getAscoreDeduct();
                bscoreReward = scoreQuantifyInfo.getBscoreReward();
                bscoreDeduct = scoreQuantifyInfo.getBscoreDeduct();
                opscoreReal = scoreQuantifyInfo.getOpscoreReal();
                opscoreVirtual = scoreQuantifyInfo.getOpscoreVirtual();
                opscoreGen = scoreQuantifyInfo.getOpscoreGen();
                empCount = scoreQuantifyInfo.getEmpCount();
            }

            String attnFullName = data.getAttnFullName();
            String auditFullName = data.getAuditFullName();

            // SimpleDateFormat.format(Object) accepts either a Date or a Number of epoch
            // milliseconds, so a null quantify date falls back to the epoch instant. Both are
            // rendered as year-month-day in the device's default time zone.
            String createTime = new SimpleDateFormat("yyyy-MM-dd").format(data.getQuantifyDate() != null ? data.getQuantifyDate() : 0);

            //默认图标不显示
            holder.flagImg.setImageResource(0);
            // Resource id 0 clears an image. The icons and group visibilities are reset on every
            // bind because a recycled row may still carry the previous record's icons and hidden
            // layouts.
            holder.operateImg.setImageResource(0);
            holder.aScoreLayout.setVisibility(View.VISIBLE);
            holder.bScoreLayout.setVisibility(View.VISIBLE);
            holder.openScoreLayout.setVisibility(View.VISIBLE);
            // The label reads real/virtual/gen followed by a full-width colon, with the gen part
            // in the second color to match the colored figure in openScoreTv.
            HtmlTextUtils.setHtml(holder.openScoreLabelTv,
                    "<font color='#282828'>", context.getResources().getString(R.string.real),
                    "/", context.getResources().getString(R.string.virtual), "/",
                    "</font>", "<font color='#ff4141'>", context.getResources().getString(R.string.gen),
                    "</font>", "<font color='#282828'>", "：", "</font>");

            // operate picks the type and operate icons: 0 sets no operate icon and chooses the
            // type icon by status, while 1 and 2 set a fixed type icon and a refused or recall
            // icon. The nested switch on status then sets the state icon and text for 0 to 3.
            // Other operate or status values set nothing here, so those views keep what the
            // recycled row showed before.
            switch (operate) {
                //扣满分申请
                case 0:
                    // Only under operate 0 does the type icon depend on status: status 3 gets its
                    // own icon, while 0, 1 and 2 share one.
                    switch (status) {
                        case 0://草稿
                            holder.typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_nigao);
                            holder.stateTv.setText(context.getResources().getString(R.string.draft));
                            break;
                        case 1://进行中
                            holder.typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                            holder.stateTv.setText(context.getResources().getString(R.string.wait_attn));
                            break;
                        case 2:// 待审核
                            holder.typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                            holder.stateTv.setText(context.getResources().getString(R.string.wait_audit));
                            break;
                        case 3://审核通过
                            holder.typeImg.setImageResource(R.mipmap.jiangkou_tongguo);
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                            holder.stateTv.setText(context.getResources().getString(R.string.review_through));
                            break;
                    }
                    break;
                //被驳回
                case 1:
                    // A rejected record keeps the same type icon whatever its status; only the
                    // state icon and text vary below.
                    holder.typeImg.setImageResource(R.mipmap.jiangkou_bohui);
                    holder.operateImg.setImageResource(R.mipmap.ic_refused);
                    switch (status) {
                        case 0://草稿
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_nigao);
                            holder.stateTv.setText(context.getResources().getString(R.string.draft));
                            break;
                        case 1://进行中
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                            holder.stateTv.setText(context.getResources().getString(R.string.wait_attn));
                            break;
                        case 2:// 待审核
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                            holder.stateTv.setText(context.getResources().getString(R.string.wait_audit));
                            break;
                        case 3://审核通过
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                            holder.stateTv.setText(context.getResources().getString(R.string.review_through));
                            break;
                    }
                    break;
                //已撤回
                case 2:
                    // Same status mapping as the rejected case; only the type and operate icons
                    // differ.
                    holder.typeImg.setImageResource(R.mipmap.jiangkou_chehui);
                    holder.operateImg.setImageResource(R.mipmap.ic_recall);
                    switch (status) {
                        case 0://草稿
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_nigao);
                            holder.stateTv.setText(context.getResources().getString(R.string.draft));
                            break;
                        case 1://进行中
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                            holder.stateTv.setText(context.getResources().getString(R.string.wait_attn));
                            break;
                        case 2:// 待审核
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_jinxingzhong);
                            holder.stateTv.setText(context.getResources().getString(R.string.wait_audit));
                            break;
                        case 3://审核通过
                            holder.stateImg.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                            holder.stateTv.setText(context.getResources().getString(R.string.review_through));
                            break;
                    }
                    break;
            }



            // Four cases, by which of reward and deduct are nonzero: reward only, deduct only,
            // neither (group hidden), or both, shown as reward / -deduct. Math.abs makes a deduct
            // stored as either 3 or -3 display as -3. For example, reward 10 with deduct -3
            // renders as 10 / -3, with the deduct part in the second color.
            if (bscoreReward != 0 && bscoreDeduct == 0) {
                HtmlTextUtils.setHtml(holder.bScoreTv,
                        "<font color='#282828'>", bscoreReward, "</font>");
            } else if (bscoreReward == 0 && bscoreDeduct != 0) {
                HtmlTextUtils.setHtml(holder.bScoreTv,
                        "<font color='#ff4141'>", "-", Math.abs(bscoreDeduct), "</font>");
            } else if (bscoreReward == 0 && bscoreDeduct == 0) {
                holder.bScoreLayout.setVisibility(View.GONE);
            } else {
                HtmlTextUtils.setHtml(holder.bScoreTv,
                        "<font color='#282828'>", bscoreReward, " / ", "</font>",
                        "<font color='#ff4141'>", "-", Math.abs(bscoreDeduct), "</font>");
            }

            // Same four-way rule as the B score, applied to the A-score figures.
            if (ascoreReward != 0 && ascoreDeduct == 0) {
                HtmlTextUtils.setHtml(holder.aScoreTv,
                        "<font color='#282828'>", ascoreReward,  "</font>");
            } else if (ascoreReward == 0 && ascoreDeduct != 0) {
                HtmlTextUtils.setHtml(holder.aScoreTv,
                        "<font color='#ff4141'>", "-", Math.abs(ascoreDeduct), "</font>");
            } else if (ascoreReward == 0 && ascoreDeduct == 0) {
                holder.aScoreLayout.setVisibility(View.GONE);
            } else {
                HtmlTextUtils.setHtml(holder.aScoreTv,
                        "<font color='#282828'>", ascoreReward, " / ", "</font>",
                        "<font color='#ff4141'>", "-", Math.abs(ascoreDeduct), "</font>");
            }

            // The output group hides only when all three values are zero; e.g. real 0, virtual 0,
            // gen 4 still shows 0 / 0/4.
            if (opscoreReal == 0 && opscoreVirtual == 0 && opscoreGen == 0) {
                holder.openScoreLayout.setVisibility(View.GONE);
            } else {
                HtmlTextUtils.setHtml(holder.openScoreTv,
                        "<font color='#282828'>", opscoreReal, " / ", opscoreVirtual, "/", "</font>",
                        "<font color='#ff4141'>", opscoreGen, "</font>");
            }

            // These labels, the title and the time are rewritten on every bind of a non-null
            // record, so they need no reset for recycled rows.
            HtmlTextUtils.setLabelText(holder.headcountTv, context.getString(R.string.person_num), empCount);
            HtmlTextUtils.setLabelText(holder.attnNameTv, context.getString(R.string.attn_person), attnFullName);
            HtmlTextUtils.setLabelText(holder.auditNameTv, context.getString(R.string.audit_person), auditFullName);

            holder.titleTv.setText(quantifyName);

            holder.timeTv.setText(createTime);

        }
        // Runs even for a null record. The position tag lets the click listener tell which row's
        // button was pressed.
        holder.urgeAuditBtn.setOnClickListener(this);
        holder.urgeAuditBtn.setTag(position);
        return convertView;
    }

    /**
     * Registers the single receiver for urge-audit clicks; a later call replaces the earlier one.
     */
    public void setOnInnerItemOnClickListener(OnInnerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row skips findViewById.
     */
    class BuckleViewHolder {
        private ImageView typeImg;
        private TextView titleTv;
        private ImageView flagImg;
        private LinearLayout bScoreLayout;
        private LinearLayout aScoreLayout;
        private LinearLayout openScoreLayout;
        private TextView bScoreTv;
        private TextView aScoreTv;
        private TextView openScoreTv;
        private TextView headcountTv;
        private ImageView stateImg;
        private TextView stateTv;
        private ImageView operateImg;
        private TextView timeTv;
        private TextView openScoreLabelTv;
        private TextView attnNameTv;
        private TextView auditNameTv;
        private Button urgeAuditBtn;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked button itself, whose tag holds the row position set in getView.
        itemClickListener.itemClick(v);
    }

    /**
     * Callback for urge-audit clicks; the View passed is the button, tagged with its row position
     * as an Integer.
     */
    public interface OnInnerItemClickListener {
        void itemClick(View v);
    }
}
