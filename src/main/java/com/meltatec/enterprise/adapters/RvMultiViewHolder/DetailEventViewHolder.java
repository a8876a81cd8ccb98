/*
 * Binds one EventInfo from a list to the widgets of an event detail row. Counts and scores become
 * text, and flags on the event choose which badges, divider and total block are shown. The
 * constructor looks up every widget once. setAuditEnabled stores a switch that bindData reads last
 * to show or hide the edit icon, so it must be called before bindData to affect that binding. Each
 * visibility is set in both directions on every call, so nothing from an earlier binding of the
 * same holder carries over.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.ImageTextView;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.EventInfo;

import java.util.List;

public class DetailEventViewHolder extends BaseViewHolder<EventInfo> {
    private TextView numTv;
    private TextView titleTv;
    private TextView contentTv;
    private ImageView someoneIcon;
    private ImageView overproofIcon;
    private ImageView standardIcon;
    private ImageView pieceIcon;
    private View titleDivider;
    private ImageTextView personNum;
    private ImageTextView aScore;
    private ImageTextView bScore;
    private ImageTextView outValueScore;
    private TextView eventTypeTv;
    private LinearLayout totalLayout;
    /**
     * These two widgets are public, unlike the rest, so code outside the holder can reach them
     * directly.
     */
    public RelativeLayout rootLayout;
    public ImageView auditorEditIv;

    /**
     * Defaults to false, so the edit icon stays hidden unless setAuditEnabled(true) is called
     * first.
     */
    private Boolean auditEnabled = false;

    public DetailEventViewHolder(View itemView) {
        super(itemView);
        numTv = (TextView) itemView.findViewById(R.id.num_tv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        contentTv = (TextView) itemView.findViewById(R.id.content_tv);
        someoneIcon = (ImageView) itemView.findViewById(R.id.icon_someone);
        overproofIcon = (ImageView) itemView.findViewById(R.id.overproof);
        standardIcon = (ImageView) itemView.findViewById(R.id.icon_standard);
        pieceIcon = (ImageView) itemView.findViewById(R.id.icon_piece);
        titleDivider = itemView.findViewById(R.id.title_divider);
        personNum = (ImageTextView) itemView.findViewById(R.id.person_num);
        aScore = (ImageTextView) itemView.findViewById(R.id.a_score);
        bScore = (ImageTextView) itemView.findViewById(R.id.b_score);
        outValueScore = (ImageTextView) itemView.findViewById(R.id.out_value_score);
        eventTypeTv = (TextView) itemView.findViewById(R.id.event_type_tv);
        totalLayout = (LinearLayout) itemView.findViewById(R.id.totalLayout);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.event_root_layout);
        auditorEditIv = (ImageView) itemView.findViewById(R.id.auditor_edit_iv);
    }

    public void setAuditEnabled(Boolean enabled){
        auditEnabled = enabled;
    }

    @Override
    public void bindData(Context context, List<EventInfo> stringList, int n) {
        EventInfo indexData = stringList.get(n);
        // The total block is hidden only when the employee count is exactly 1. The count is still
        // written to personNum in either case.
        if (indexData.getEmpCount() == 1){
            totalLayout.setVisibility(View.GONE);
        }else {
            totalLayout.setVisibility(View.VISIBLE);
        }
        personNum.setContent(""+indexData.getEmpCount());
        // Only the first position, n == 0, drops the divider, so the list starts without a line
        // above its first row.
        if (n == 0){
            titleDivider.setVisibility(View.GONE);
        }else {
            titleDivider.setVisibility(View.VISIBLE);
        }
        // A-score text has three cases. If both values are nonzero it shows "reward/deduct", so 5
        // and 2 give "5/2". If only deduct is nonzero it shows deduct alone. Otherwise it shows
        // reward alone, which is "0" when both are zero.
        if (indexData.getAscoreReward() != 0 && indexData.getAscoreDeduct() != 0){
            aScore.setContent(indexData.getAscoreReward() + "/" + indexData.getAscoreDeduct());
        }else if (indexData.getAscoreReward() == 0 && indexData.getAscoreDeduct() != 0){
            aScore.setContent("" + indexData.getAscoreDeduct());
        }else {
            aScore.setContent("" + indexData.getAscoreReward());
        }
        // Same three-way rule as the A score, applied to the B reward and deduct values.
        if (indexData.getBscoreReward() != 0 && indexData.getBscoreDeduct() != 0){
            bScore.setContent(indexData.getBscoreReward() + "/" + indexData.getBscoreDeduct());
        }else if (indexData.getBscoreReward() == 0 && indexData.getBscoreDeduct() != 0){
            bScore.setContent("" + indexData.getBscoreDeduct());
        }else {
            bScore.setContent("" + indexData.getBscoreReward());
        }
        // The row number comes from the item's own getIndex plus one, not from the position n, so
        // an index of 0 shows "1".
        numTv.setText(""+(stringList.get(n).getIndex() + 1));
        // The three op scores are joined by slashes in the fixed order real/virtual/gen, so 1, 0
        // and 3 give "1/0/3".
        String opClassValue = indexData.getOpscoreReal()+"/"+indexData.getOpscoreVirtual()+"/"+indexData.getOpscoreGen();
        outValueScore.setContent(opClassValue);

        StringBuilder normBuilder = new StringBuilder();

        normBuilder.append(indexData.getNormName());
        // The type name and its ">" separator are added only when the type name is non-empty,
        // giving "Norm>Type" or just the norm name.
        if (!TextUtils.isEmpty(indexData.getTypeName())){
            normBuilder.append(">");
            normBuilder.append(indexData.getTypeName());
        }
        eventTypeTv.setText(normBuilder.toString());
        titleTv.setText(indexData.getEventName());
        // The description line is hidden when the description is null or empty. Otherwise the
        // desc_header string is put in front of it.
        if (indexData.getDescr() != null && !indexData.getDescr().equals("")){
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(context.getString(R.string.desc_header)+indexData.getDescr());

        }else {
            contentTv.setVisibility(View.GONE);
        }
        // The someone icon appears only when getAudit() returns exactly 1.
        if (indexData.getAudit() == 1){
            someoneIcon.setVisibility(View.VISIBLE);
        }else {
            someoneIcon.setVisibility(View.GONE);
        }
        pieceIcon.setVisibility(indexData.getCount() ? View.VISIBLE : View.GONE);
        // Badges follow three cases. With the flag set, the temporary image is shown and the
        // overproof icon follows getOverproof. With a non-empty company id other than "1", the
        // standard image is used and either overproof or standard is shown, never both. Otherwise
        // both are hidden.
        if (indexData.getFlag()){
            standardIcon.setImageResource(R.mipmap.ic_temporary);
            standardIcon.setVisibility(View.VISIBLE);
            overproofIcon.setVisibility(indexData.getOverproof() ? View.VISIBLE : View.GONE);
        }else if (!TextUtils.isEmpty(indexData.getCompanyId()) && !indexData.getCompanyId().equals("1")){
            standardIcon.setImageResource(R.mipmap.ic_standard);
            if (indexData.getOverproof()){
                overproofIcon.setVisibility(View.VISIBLE);
                standardIcon.setVisibility(View.GONE);
            }else {
                standardIcon.setVisibility(View.VISIBLE);
                overproofIcon.setVisibility(View.GONE);
            }

        }else {
            overproofIcon.setVisibility(View.GONE);
            standardIcon.setVisibility(View.GONE);
        }
        // Uses the value last passed to setAuditEnabled; without that call it is false.
        if (auditEnabled){
            auditorEditIv.setVisibility(View.VISIBLE);

        }else {
            auditorEditIv.setVisibility(View.GONE);

        }
    }
}
