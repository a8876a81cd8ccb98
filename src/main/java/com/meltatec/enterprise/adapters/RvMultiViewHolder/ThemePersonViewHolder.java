/*
 * Binds one PrizePerson row in the theme preview. The row shows the name, the A and B scores with
 * their award or deduction sign and colour, and the output value labelled by its type. Scores are
 * multiplied by the count when the event is counted per piece. Rows alternate between two
 * backgrounds by position.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.PrizePerson;

import java.util.List;

/**
 * 主题预览中的人员ViewHolder: 姓名及 A 分、B 分、产值
 */
public class ThemePersonViewHolder extends BaseViewHolder<PrizePerson> {

    public LinearLayout itemLayout;
    private TextView nameView, aScoreView, bScoreView, valueView;

    public ThemePersonViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_ll);
        nameView = itemView.findViewById(R.id.name_tv);
        aScoreView = itemView.findViewById(R.id.Afen_tv);
        bScoreView = itemView.findViewById(R.id.Bfen_tv);
        valueView = itemView.findViewById(R.id.chanzhi_tv);
    }

    @Override
    public void bindData(Context context, List<PrizePerson> list, int position) {
        PrizePerson person = list.get(position);
        // Even positions get the white background and odd positions the other one, which gives a
        // striped list.
        if (position % 2 == 0) {
            itemLayout.setBackgroundResource(R.drawable.personnel_item_white);
        } else {
            itemLayout.setBackgroundResource(R.drawable.personnel_item_shap);
        }
        nameView.setText(person.getEmployeeName());

        // 计件事件的分值乘以次数
        int times = person.isEventCount() ? person.getNum() : 1;
        // abs removes any sign stored in the score, so only the type flag decides "+" or "-". For
        // example, ascore -5 with num 3 on a counted event and award false shows the label
        // followed by "-15".
        int ascore = Math.abs(person.getAscore()) * times;
        int bscore = Math.abs(person.getBscore()) * times;
        showScore(context, aScoreView, context.getString(R.string.a_score), ascore, person.isaScoreType());
        showScore(context, bScoreView, context.getString(R.string.b_score), bscore, person.isbScoreType());

        String valueType;
        // Optype 1 and 3 get their own labels, and every other value, including unknown ones,
        // falls back to the virtual label.
        switch (person.getOptype()) {
            case 1:
                valueType = context.getString(R.string.real);
                break;
            case 3:
                valueType = context.getString(R.string.gen);
                break;
            default:
                valueType = context.getString(R.string.virtual);
                break;
        }
        // The output score is multiplied by the same count but keeps its own sign, unlike the A
        // and B scores.
        valueView.setText(valueType + ": " + person.getOpscore() * times);
        // Only type 3 output is shown in the red text colour.
        valueView.setTextColor(context.getResources().getColor(
                person.getOptype() == 3 ? R.color.redText_color : R.color.text_color));
    }

    private void showScore(Context context, TextView view, String label, int score, boolean award) {
        // An award shows "+" in the normal text colour, and a deduction shows "-" in red.
        view.setText(label + (award ? "+" : "-") + score);
        view.setTextColor(context.getResources().getColor(award ? R.color.text_color : R.color.redText_color));
    }
}
