/*
 * Binds a PushMessage to a settlement-style message row. The message type number picks the title
 * string, and for some types the icon too. The HTML text is rendered as styled text and the
 * creation time is shown as given. One holder layout serves several message types that differ only
 * in title and icon.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.PushMessage;

import java.util.List;

public class MessageSettlementHolder extends BaseViewHolder<PushMessage> {
    private TextView contentTv;
    private TextView titleName;
    private TextView timeTv;
    private ImageView typeIv;

    public MessageSettlementHolder(View view) {
        super(view);
        contentTv = (TextView) view.findViewById(R.id.contentTv);
        titleName = (TextView) view.findViewById(R.id.tv_title_name);
        timeTv = (TextView) view.findViewById(R.id.timeTv);
        typeIv = (ImageView) view.findViewById(R.id.typeIv);
    }

    @Override
    public void bindData(Context context, List<PushMessage> list, int n) {
        PushMessage message = list.get(n);
        // The settlement icon is set first as the default, and only the task types below replace
        // it. Types 16 and 19 to 23 each map to their own title string.
        int mstType = message.getMsgType();
        typeIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.msg_jiesuan));
        if (mstType == 16) {
            titleName.setText(context.getResources().getString(R.string.msg_settlement));
        }else if (mstType == 19) {
            titleName.setText(context.getResources().getString(R.string.calculation_notice));
        } else if (mstType == 20) {
            titleName.setText(context.getResources().getString(R.string.production_string));
        } else if (mstType == 21){
            titleName.setText(context.getResources().getString(R.string.calculation_notice1));
        }else if (mstType == 22){
            titleName.setText(context.getResources().getString(R.string.calculation_notice2));
        }else if (mstType == 23){
            titleName.setText(context.getResources().getString(R.string.calculation_notice3));
        }else if (mstType == 24 || mstType == 25 || mstType == 26){
            titleName.setText(context.getResources().getString(R.string.task_alarm));
            typeIv.setImageDrawable(context.getResources().getDrawable(R.drawable.msg_task));
        }
        timeTv.setText(message.getCreateTime());
        contentTv.setText(Html.fromHtml(message.getMsgText()));

    }
}
