/*
 * Binds a PushMessage to a task message row. The HTML message text is rendered as styled text, and
 * the creation time is shown as given.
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

public class MessageTaskHolder extends BaseViewHolder<PushMessage> {
    private TextView contentTv;
    private TextView timeTv;

    public MessageTaskHolder(View view) {
        super(view);
        contentTv = (TextView) view.findViewById(R.id.contentTv);
        timeTv = (TextView) view.findViewById(R.id.timeTv);
    }

    @Override
    public void bindData(Context context, List<PushMessage> list, int n) {
        // Reads only the item at position n. The context parameter is not used here.
        PushMessage message = list.get(n);
        timeTv.setText(message.getCreateTime());
        contentTv.setText(Html.fromHtml(message.getMsgText()));
    }
}
