/*
 * Binds one EventJoinPersonInfo to a person row of an event detail list: name, A and B scores,
 * output value and a prize marker. setIsCount stores a mode flag that bindData reads. When the
 * flag is on, each score is multiplied by the person's count, and the factors appear in detail
 * fields switched on through setDetailVisible. When it is off, those fields are hidden. Rows
 * alternate between two backgrounds by position, negative scores are coloured red, and the op type
 * picks the label and colour of the value column.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.EventJoinPersonInfo;
import com.qunyi.utils.Logger;

import java.util.List;

public class DetailPersonViewHolder extends BaseViewHolder<EventJoinPersonInfo> {
    public LinearLayout itemLayout;
    private TextView nameTv;
    private TextView bfenTv;
    private TextView afenTv;
    private TextView chanzhiTv;
    private TextView aScoreDetail;
    private TextView bScoreDetail;
    private TextView valueDetail;
    private TextView valueTitle;
    private ImageView prizeIv;

    /**
     * Defaults to false, so plain scores are shown unless setIsCount(true) is called before
     * bindData.
     */
    private boolean isCount = false;

    public DetailPersonViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        bfenTv = (TextView) itemView.findViewById(R.id.Bfen_tv);
        afenTv = (TextView) itemView.findViewById(R.id.Afen_tv);
        chanzhiTv = (TextView) itemView.findViewById(R.id.chanzhi_tv);
        aScoreDetail = (TextView) itemView.findViewById(R.id.a_score_detail);
        bScoreDetail = (TextView) itemView.findViewById(R.id.b_score_detail);
        valueDetail = (TextView) itemView.findViewById(R.id.value_detail);
        valueTitle = (TextView) itemView.findViewById(R.id.value_title);
        prizeIv = (ImageView) itemView.findViewById(R.id.prizeIv);
    }

    public void setIsCount(boolean isCount){
        this.isCount = isCount;
    }

    @Override
    public void bindData(Context context, List<EventJoinPersonInfo> stringList, int n) {
        EventJoinPersonInfo indexData = stringList.get(n);

        // Even positions get the white drawable and odd positions the other one, so rows 0, 2 and
        // 4 are white.
        if (n % 2 == 0){
            itemLayout.setBackgroundResource(R.drawable.personnel_item_white);
        }else {
            itemLayout.setBackgroundResource(R.drawable.personnel_item_shap);
        }
        nameTv.setText(indexData.getFullName());
        int ascore =  indexData.getAscore();
        // Both branches set a colour, so red from an earlier negative binding does not stay on a
        // later one. Zero counts as non-negative.
        if (ascore < 0){
            afenTv.setTextColor(context.getResources().getColor(R.color.redText_color));
        }else {
            afenTv.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        int bscore =  indexData.getBscore();
        if (bscore < 0){
            bfenTv.setTextColor(context.getResources().getColor(R.color.redText_color));
        }else {
            bfenTv.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        Logger.log("devuser vh iscount is :::" + isCount);
        int opscore = indexData.getOpscore();
        if (isCount){
            // scores are shown multiplied by the piece count, with the factors listed below
            int num = indexData.getNum();
            // With ascore 3 and num 4, this shows "12", and the detail field below shows "3*4".
            // The products are int arithmetic, so values past the int range wrap around.
            afenTv.setText(""+ascore * num);
            bfenTv.setText(""+bscore * num);
            chanzhiTv.setText(""+opscore * num);
            setDetailVisible(true);
            aScoreDetail.setText(ascore + "*" + num);
            bScoreDetail.setText(bscore + "*" + num);
            valueDetail.setText(opscore + "*" + num);
        }else {
            afenTv.setText(""+ascore);
            bfenTv.setText(""+bscore);
            chanzhiTv.setText(""+opscore);
            setDetailVisible(false);
        }

        // Only a prize value of 1 shows the icon. INVISIBLE rather than GONE keeps its space, so
        // the row layout does not shift between rows.
        if (indexData.getPrize() == 1){
            prizeIv.setVisibility(View.VISIBLE);
        }else {
            prizeIv.setVisibility(View.INVISIBLE);
        }

        // Op types 0 and 2 are both labelled virtual and 1 is labelled real, all in the normal
        // text colour. Type 3 is labelled gen, with both the label and the value in red.
        switch (indexData.getOpType()){
            case 0:
            case 2:
                valueTitle.setText(context.getResources().getString(R.string.virtual));
                chanzhiTv.setTextColor(context.getResources().getColor(R.color.text_color));
                valueTitle.setTextColor(context.getResources().getColor(R.color.text_color));
                break;
            case 1:
                valueTitle.setText(context.getResources().getString(R.string.real));
                chanzhiTv.setTextColor(context.getResources().getColor(R.color.text_color));
                valueTitle.setTextColor(context.getResources().getColor(R.color.text_color));

                break;
            case 3:
                valueTitle.setText(context.getResources().getString(R.string.gen));
                chanzhiTv.setTextColor(context.getResources().getColor(R.color.redText_color));
                valueTitle.setTextColor(context.getResources().getColor(R.color.redText_color));
                break;
        }

    }

    /**
     * One switch drives all three detail fields, so they always appear or vanish together.
     */
    private void setDetailVisible(boolean visible){
        int visibility = visible ? View.VISIBLE : View.GONE;
        aScoreDetail.setVisibility(visibility);
        bScoreDetail.setVisibility(visibility);
        valueDetail.setVisibility(visibility);
    }
}
