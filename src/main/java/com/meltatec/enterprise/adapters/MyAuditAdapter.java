/*
 * Binds a list of MyAuditInfo records to rows of an Android list, one inflated item_my_audit view
 * per row, reusing recycled views through a holder kept in each view's tag so that child lookups
 * by id happen once. For each row getView maps the pair of operation code and status code to a
 * type image, a status icon and a status label, then formats three score lines and hides any line
 * whose figures are all zero. In mode 1 an urge button is shown only for status 2. Its clicks
 * reach a listener the host registers with setOnInnerItemOnClickListener, and the button's tag
 * carries the row position.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.text.Html;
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
import com.meltatec.framework.models.IntegralQuantifyInfo;
import com.meltatec.framework.models.MyAuditInfo;

import java.util.List;

/**
 * 量化主页部分适配器
 */
public class MyAuditAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used for resource strings and to create the inflater; held for the adapter's lifetime.
     */
    private Context context;
    /**
     * Backing rows; may be null, which getCount and getItem treat as an empty list, while getView
     * indexes it directly.
     */
    private List<MyAuditInfo> audits;
    /**
     * Receives urge-button clicks from onClick; null until setOnInnerItemOnClickListener is
     * called.
     */
    private InnerItemClickListener listener;
    private LayoutInflater inflater;
    private int mode; //模式 1 时显示催审按钮


    /**
     * Keeps the caller's list reference, so later changes to that list show once the host calls
     * notifyDataSetChanged.
     */
    public MyAuditAdapter(List<MyAuditInfo> audits,
                          Context context,
                          int mode) {

        this.audits = audits;
        this.context = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.audits == null ? 0 : this.audits.size();
    }

    @Override
    public Object getItem(int position) {
        return this.audits == null ? null : this.audits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record, when the list
        // changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final AuditViewHolder holder;

        // First use of this view slot: inflate the layout and cache each child in a holder stored
        // as the view's tag, so a recycled view takes the else branch and skips findViewById.
        if (convertView == null) {
            holder = new AuditViewHolder();
            convertView = this.inflater.inflate(R.layout.item_my_audit, null);

            holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);

            holder.layoutOne = (LinearLayout) convertView.findViewById(R.id.one_layout);
            holder.layoutTwo = (LinearLayout) convertView.findViewById(R.id.two_layout);
            holder.layoutThree = (LinearLayout) convertView.findViewById(R.id.three_layout);

            holder.keyText = (TextView) convertView.findViewById(R.id.key_tv);
            holder.value1 = (TextView) convertView.findViewById(R.id.value1_tv);
            holder.value2 = (TextView) convertView.findViewById(R.id.value2_tv);
            holder.value3 = (TextView) convertView.findViewById(R.id.value3_tv);
            holder.value4 = (TextView) convertView.findViewById(R.id.value4_tv);
            holder.firstAuditText = (TextView) convertView.findViewById(R.id.chushen_tv);
            holder.finalAuditText = (TextView) convertView.findViewById(R.id.zhongshen_tv);

            holder.stateIcon = (ImageView) convertView.findViewById(R.id.state_img);
            holder.stateText = (TextView) convertView.findViewById(R.id.state_tv);
            holder.operaIcon = (ImageView) convertView.findViewById(R.id.opera_img);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.urgeButton = (Button) convertView.findViewById(R.id.urge_audit_bt);
            convertView.setTag(holder);
        } else {
            holder = (AuditViewHolder) convertView.getTag();
        }

        // ListView asks only for positions below getCount, so audits is non-null whenever this
        // line runs.
        MyAuditInfo model = this.audits.get(position);

        int operate = model.getOperate();// 操作:0-创建或发单　1=退回 2=撤回
        // Status arrives as a string and must parse as an integer; a null or non-numeric value
        // throws NumberFormatException here.
        int status = Integer.parseInt(model.getStatus());//0草稿 1待签收 2待审核 3通过

        // Only mode 1 touches the button; in any other mode its visibility stays as the layout or
        // an earlier bind left it.
        if (this.mode == 1) {
            if (status == 2) {
                holder.urgeButton.setVisibility(View.VISIBLE);
            } else {
                holder.urgeButton.setVisibility(View.GONE);
            }
        }

        String quantifyName = model.getQuantifyName();

        IntegralQuantifyInfo integralQuantifyInfo = model.getIntegralQuantifyInfo();
        // All eight figures default to zero, so a record without quantify info hides all three
        // score lines below.
        int cuab = 0;
        int cuabc = 0;
        int cab = 0;
        int cabc = 0;
        int scoreReal = 0;
        int scoreVritual = 0;
        int scoreCost = 0;
        int peopleCount = 0;
        if (integralQuantifyInfo != null) {
            cuab = integralQuantifyInfo.getAscoreReward();
            cuabc = integralQuantifyInfo.getAscoreDeduct();
            cab = integralQuantifyInfo.getBscoreReward();
            cabc = integralQuantifyInfo.getBscoreDeduct();
            scoreReal = integralQuantifyInfo.getOpscoreReal();
            scoreVritual = integralQuantifyInfo.getOpscoreVirtual();
            scoreCost = integralQuantifyInfo.getOpscoreGen();
            peopleCount = integralQuantifyInfo.getEmpCount();
        }

        // Keeps the first ten characters as the shown date, so the string needs at least ten; when
        // it is null the view keeps whatever text it had before.
        if (model.getQuantifyDate() != null)
            holder.timeText.setText(model.getQuantifyDate().substring(0, 10));

        String createName = model.getCreateFullName();
        String firstName = model.getAttnFullName();
        String endName = model.getAuditFullName();

        // Cleared first because operate 0 rows never set this icon and would otherwise show a
        // recycled refused or recall icon.
        holder.operaIcon.setImageResource(0);
        // The score checks below only ever hide these lines, so each bind must make them visible
        // again.
        holder.layoutOne.setVisibility(View.VISIBLE);
        holder.layoutTwo.setVisibility(View.VISIBLE);
        holder.layoutThree.setVisibility(View.VISIBLE);
        // Label for the third score line, in the same real / virtual / gen order as value3, with
        // gen in red as there.
        holder.keyText.setText(Html.fromHtml("<font color='#282828'>" + this.context.getResources().getString(R.string.real) + "/" + this.context.getResources().getString(R.string.virtual) + "/</font><font color='#ff4141'>" + this.context.getResources().getString(R.string.gen) + "</font><font color='#282828'>：</font>"));
        // 操作:0-创建或发单　1=退回 2=撤回
        switch (operate) {
            // The outer key picks the type image and operation icon, the inner key picks the
            // status icon and text; codes outside the listed cases leave those widgets as the
            // recycled view had them.
            case 0:
                switch (status) {
                    case 0:
                        holder.typeImage.setImageResource(R.mipmap.jiangkou_shalou);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_nigao);
                        holder.stateText.setText(this.context.getResources().getString(R.string.draft));//草稿
                        break;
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
                    case 3:
                        holder.typeImage.setImageResource(R.mipmap.jiangkou_tongguo);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateText.setText(this.context.getResources().getString(R.string.review_through));//审核通过
                        break;
                }
                break;
            // Returned rows show the refused type image whatever their status; only the status
            // icon and text vary.
            case 1:
                holder.typeImage.setImageResource(R.mipmap.shenhe_bohui);
                holder.operaIcon.setImageResource(R.mipmap.ic_refused);//驳回
                switch (status) {
                    case 0:
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_nigao);
                        holder.stateText.setText(this.context.getResources().getString(R.string.draft));//草稿
                        break;
                    case 1:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_attn));//待签收
                        break;
                    case 2:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_audit));//待审核
                        break;
                    case 3:
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_tongguo);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateText.setText(this.context.getResources().getString(R.string.review_through));//审核通过
                        break;
                }
                break;
            // Withdrawn rows follow the returned case but with the recall images.
            case 2:
                holder.typeImage.setImageResource(R.mipmap.shenhe_chehui);
                holder.operaIcon.setImageResource(R.mipmap.ic_recall);//撤回
                switch (status) {
                    case 0:
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_nigao);
                        holder.stateText.setText(this.context.getResources().getString(R.string.draft));//草稿
                        break;
                    case 1:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_attn));//待签收
                        break;
                    case 2:
                        holder.stateIcon.setImageResource(R.mipmap.shenhezhong);
                        holder.stateText.setText(this.context.getResources().getString(R.string.wait_audit));//待审核
                        break;
                    case 3:
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_tongguo);
                        holder.stateIcon.setImageResource(R.mipmap.jiangkou_shenhetongguo);
                        holder.stateText.setText(this.context.getResources().getString(R.string.review_through));//审核通过
                        break;
                }
                break;
        }

        // 加分和减分都为0时隐藏该行，否则显示加分 / 减分
        if (cab != 0 && cabc == 0) {
            // Reward only: shown plain, so cab 5 gives "5".
            holder.value1.setText(Html.fromHtml("<font color='#282828'>" + cab + "</font>"));
        } else if (cab == 0 && cabc != 0) {
            // Deduction only: Math.abs fixes the sign, so a cabc of 3 or -3 both show a red "-3".
            holder.value1.setText(Html.fromHtml("<font color='#ff4141'>-" + Math.abs(cabc) + "</font>"));
        } else if (cab == 0 && cabc == 0) {
            holder.layoutOne.setVisibility(View.GONE);
        } else {
            // Both nonzero: cab 5 and cabc -3 show a dark "5 / " followed by a red "-3".
            holder.value1.setText(Html.fromHtml("<font color='#282828'>" + cab + " / </font><font color='#ff4141'>-" + Math.abs(cabc) + "</font>"));
        }

        // The same three-way rule applies to the A-score pair on the second line.
        if (cuab != 0 && cuabc == 0) {
            holder.value2.setText(Html.fromHtml("<font color='#282828'>" + cuab + "</font>"));
        } else if (cuab == 0 && cuabc != 0) {
            holder.value2.setText(Html.fromHtml("<font color='#ff4141'>-" + Math.abs(cuabc) + "</font>"));
        } else if (cuab == 0 && cuabc == 0) {
            holder.layoutTwo.setVisibility(View.GONE);
        } else {
            holder.value2.setText(Html.fromHtml("<font color='#282828'>" + cuab + " / </font><font color='#ff4141'>-" + Math.abs(cuabc) + "</font>"));
        }

        // Hidden only when all three are zero; otherwise real 10, virtual 4 and gen 2 show a dark
        // "10 / 4 / " followed by a red "2".
        if (scoreReal == 0 && scoreVritual == 0 && scoreCost == 0) {
            holder.layoutThree.setVisibility(View.GONE);
        } else {
            holder.value3.setText(Html.fromHtml("<font color='#282828'>" + scoreReal + " / " + scoreVritual + " / </font><font color='#ff4141'>" + scoreCost + "</font>"));
        }


        holder.name.setText(createName);
        holder.title.setText(quantifyName);
        // The head count is zero when the record has no quantify info.
        HtmlTextUtils.setLabelText(holder.value4, this.context.getString(R.string.person_num), peopleCount);

        HtmlTextUtils.setLabelText(holder.firstAuditText, this.context.getString(R.string.attn_person), firstName);
        HtmlTextUtils.setLabelText(holder.finalAuditText, this.context.getString(R.string.audit_person), endName);

        // Listener and tag are set on every bind, so a recycled button reports the row it now
        // shows rather than the one it was first inflated for.
        holder.urgeButton.setOnClickListener(this);
        holder.urgeButton.setTag(position);

        return convertView;

    }

    /**
     * Must be called before any urge button can be tapped, since onClick calls the listener
     * directly.
     */
    public void setOnInnerItemOnClickListener(InnerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.itemClick(v);
    }

    /**
     * Caches a row's child views after the single findViewById pass; stored as that row view's
     * tag.
     */
    class AuditViewHolder {
        private ImageView typeImage;
        private TextView name;
        private TextView title;

        private LinearLayout layoutOne;
        private LinearLayout layoutTwo;
        private LinearLayout layoutThree;

        private TextView keyText;
        private TextView value1;
        private TextView value2;
        private TextView value3;
        private TextView value4;
        private TextView firstAuditText;
        private TextView finalAuditText;
        private ImageView stateIcon;
        private TextView stateText;
        private ImageView operaIcon;
        private TextView timeText;
        private Button urgeButton;//催审按钮
    }

    /**
     * 项内控件按钮点击接口
     */
    public interface InnerItemClickListener {
        /**
         * Called with the clicked view; for the urge button its tag is the row position.
         */
        void itemClick(View v);
    }

}
