/*
 * Feeds the draft box list, one row per DraftBoxModel, with an optional checkbox mode. The public
 * selectMode flag decides whether checkboxes show and what a row click does. In select mode a
 * click toggles the model's isSelect flag and the checkbox. Otherwise the click hands the draft id
 * to DraftBoxActivity.deleteDraft, so the context must be that activity. Each bind also writes A
 * and B score lines, an optional real/virtual/gen line, a truncated date and the two person names,
 * using HtmlTextUtils.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.DraftBoxActivity;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.HtmlTextUtils;
import com.meltatec.framework.models.DraftBoxModel;
import com.meltatec.framework.models.QuantifyInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Title: 草稿箱适配器
 * <p>
 */

public class DraftBoxAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DraftBoxModel> draftList;
    private Context context;
    /**
     * This flag is read only when a row is bound or clicked, so after changing it the caller must
     * refresh the adapter before visible rows show or hide their checkboxes.
     */
    public boolean selectMode;//是否是选择模式，如果是，则显示checkbox

    public DraftBoxAdapter(List<DraftBoxModel> draftList, Context context) {

        this.draftList = draftList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return draftList.size();
    }

    @Override
    public Object getItem(int position) {
        return draftList == null ? null : draftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DraftBoxViewHolder draftBoxViewHolder = null;
        if (convertView == null) {
            draftBoxViewHolder = new DraftBoxViewHolder();
            convertView = inflater.inflate(R.layout.item_draft_box, null);
            draftBoxViewHolder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
            draftBoxViewHolder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            draftBoxViewHolder.firstText = (TextView) convertView.findViewById(R.id.tvFirst);
            draftBoxViewHolder.lastText = (TextView) convertView.findViewById(R.id.tvLast);
            draftBoxViewHolder.bScoreText = (TextView) convertView.findViewById(R.id.tvBFraction);
            draftBoxViewHolder.aScoreText = (TextView) convertView.findViewById(R.id.tvAFraction);
            draftBoxViewHolder.pScoreText = (TextView) convertView.findViewById(R.id.tvPFraction);
            draftBoxViewHolder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            draftBoxViewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);

            convertView.setTag(draftBoxViewHolder);
        } else {
            draftBoxViewHolder = (DraftBoxViewHolder) convertView.getTag();
        }

        // A model stays selected only while select mode is on; any row drawn outside select mode
        // has its isSelect flag cleared on the model itself.
        final DraftBoxModel model = draftList.get(position);
        if (model.isSelect && selectMode) {
            draftBoxViewHolder.selectCheckBox.setChecked(true);
        } else {
            model.isSelect = false;
            draftBoxViewHolder.selectCheckBox.setChecked(false);
        }

        if (selectMode) {
            draftBoxViewHolder.selectCheckBox.setVisibility(View.VISIBLE);
        } else {
            draftBoxViewHolder.selectCheckBox.setVisibility(View.GONE);
        }

        draftBoxViewHolder.titleText.setText(model.quantifyName);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // An empty or null date becomes ""; a longer value keeps only its first 10 characters, so
        // a 19-character timestamp is cut to 10.
        String recordDate = model.quantifyDate;
        if (TextUtils.isEmpty(recordDate)) {
            recordDate = "";
        } else {
            recordDate = recordDate.length() > 10 ? recordDate.substring(0, 10) : recordDate;
        }

        // The time line is the prize_time label, ": " and the date, joined by HtmlTextUtils.
        HtmlTextUtils.setJoinedText(draftBoxViewHolder.timeText, context.getString(R.string.prize_time), ": ", recordDate);

        QuantifyInfo quantifyInfo = model.integralQuantifyInfo;
        // All scores default to 0, so a model without quantify info hides the A, B and P lines.
        int a = 0, a1 = 0, b = 0, b1 = 0, p = 0, p1 = 0, p2 = 0;
        if (quantifyInfo != null) {
            a = quantifyInfo.getAscoreReward();// A加分
            a1 = quantifyInfo.getAscoreDeduct();// A减分
            b = quantifyInfo.getBscoreReward();// B加分
            b1 = quantifyInfo.getBscoreDeduct();
            p = quantifyInfo.getOpscoreReal();
            p1 = quantifyInfo.getOpscoreVirtual();
            p2 = quantifyInfo.getOpscoreGen();
        }

        // Visibility is reset to VISIBLE first because a recycled row may have been hidden by an
        // earlier bind.
        draftBoxViewHolder.bScoreText.setVisibility(View.VISIBLE);
        // Four cases: reward only shows it in dark text, deduction only shows it in red, neither
        // hides the line, and both show "reward / -deduction"; for example, b=10 and b1=-4 gives
        // 10 / -4.
        if (b != 0 && b1 == 0) {
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.bScoreText, context.getString(R.string.b_score), "<font color='#282828'>", b, "</font>");
        } else if (b == 0 && b1 != 0) {
            // The "-" prefix plus Math.abs shows a deduction as negative whether it is stored as 4
            // or -4.
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.bScoreText, context.getString(R.string.b_score), "<font color='#ff4141'>", "-", Math.abs(b1), "</font>");
        } else if (b == 0 && b1 == 0) {
            draftBoxViewHolder.bScoreText.setVisibility(View.GONE);
        } else {
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.bScoreText, context.getString(R.string.b_score), "<font color='#282828'>", b, " / ", "</font>", "<font color='#ff4141'>", "-", Math.abs(b1), "</font>");
        }

        draftBoxViewHolder.aScoreText.setVisibility(View.VISIBLE);
        if (a != 0 && a1 == 0) {
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.aScoreText, context.getString(R.string.a_score), "<font color='#282828'>", a, "</font>");
        } else if (a == 0 && a1 != 0) {
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.aScoreText, context.getString(R.string.a_score), "<font color='#ff4141'>", "-", Math.abs(a1), "</font>");
        } else if (a == 0 && a1 == 0) {
            draftBoxViewHolder.aScoreText.setVisibility(View.GONE);
        } else {
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.aScoreText, context.getString(R.string.a_score), "<font color='#282828'>", a, " / ", "</font>", "<font color='#ff4141'>", "-", Math.abs(a1), "</font>");
        }

        // The line hides only when all three values are 0; otherwise it shows real / virtual / gen
        // with the first two in dark text and gen in red, so p=3, p1=0, p2=2 reads 3 / 0 / 2.
        if (p2 == 0 && p1 == 0 && p == 0) {
            draftBoxViewHolder.pScoreText.setVisibility(View.GONE);
        } else {
            draftBoxViewHolder.pScoreText.setVisibility(View.VISIBLE);
            HtmlTextUtils.setHtmlText(draftBoxViewHolder.pScoreText, "<font color='#282828'>", context.getResources().getString(R.string.real), "/", context.getResources().getString(R.string.virtual), "/", context.getResources().getString(R.string.gen), ": ", p, " / ",
                    p1, " / ", "</font>", "<font color='#ff4141'>", p2, "</font>");
        }

        String attnFullName = model.attnFullName;
        String auditFullName = model.auditFullName;

        // A missing name becomes "", so the label still shows alone.
        if (TextUtils.isEmpty(attnFullName)) {
            attnFullName = "";
        }

        if (TextUtils.isEmpty(auditFullName)) {
            auditFullName = "";
        }
        HtmlTextUtils.setJoinedText(draftBoxViewHolder.firstText, context.getString(R.string.attn_person), attnFullName);
        HtmlTextUtils.setJoinedText(draftBoxViewHolder.lastText, context.getString(R.string.audit_person), auditFullName);

        // A final copy lets the anonymous click listener reach this row's checkbox.
        final DraftBoxViewHolder viewHolder = draftBoxViewHolder;

        // The listener is replaced on every bind, so a recycled row always acts on the model it
        // currently shows.
        draftBoxViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // In select mode the click flips isSelect and the checkbox together, keeping them
                // in step; outside it, the click casts the context to DraftBoxActivity to delete
                // this draft by id.
                if (selectMode) {
                    if (model.isSelect) {

                        viewHolder.selectCheckBox.setChecked(false);
                        model.isSelect = false;
                    } else {

                        model.isSelect = true;
                        viewHolder.selectCheckBox.setChecked(true);
                    }
                } else {

                    ((DraftBoxActivity) context).deleteDraft(model.id);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views; it is stored in the row's tag and read back when the row is
     * recycled.
     */
    class DraftBoxViewHolder {

        private RelativeLayout rowLayout;
        private TextView titleText;
        private TextView firstText;
        private TextView lastText;
        private TextView bScoreText;
        private TextView aScoreText;
        private TextView pScoreText;
        private TextView timeText;
        private CheckBox selectCheckBox;
    }
}
