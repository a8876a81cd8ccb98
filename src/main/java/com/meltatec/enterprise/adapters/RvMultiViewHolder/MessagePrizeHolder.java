/*
 * Binds a PushMessage to a prize message row. The HTML message text goes into the event name field
 * as styled text, and the creation time is shown as given.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.PushMessage;

import java.util.List;

public class MessagePrizeHolder extends BaseViewHolder<PushMessage> {
    private TextView eventNameTv;
    private TextView integralTimeTv;

    public MessagePrizeHolder(View view) {
        super(view);
        eventNameTv = (TextView) view.findViewById(R.id.eventNameTv);
        integralTimeTv = (TextView) view.findViewById(R.id.integralTimeTv);
    }

    @Override
    public void bindData(Context context, List<PushMessage> list, int n) {
        // Reads only the item at position n. The context parameter is not used here.
        PushMessage message = list.get(n);
        integralTimeTv.setText(message.getCreateTime());
        eventNameTv.setText(Html.fromHtml(message.getMsgText()));
    }
}
