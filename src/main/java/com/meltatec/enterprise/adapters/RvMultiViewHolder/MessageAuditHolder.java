/*
 * Binds a PushMessage to an audit message row. The message text is parsed as HTML into styled text
 * for the name field, and the creation time is shown as given.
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

public class MessageAuditHolder extends BaseViewHolder<PushMessage> {
    private TextView auditNameTv;
    private TextView auditTimeTv;

    public MessageAuditHolder(View view) {
        super(view);
        auditNameTv = (TextView) view.findViewById(R.id.auditNameTv);
        auditTimeTv = (TextView) view.findViewById(R.id.auditTimeTv);
    }

    @Override
    public void bindData(Context context, List<PushMessage> list, int n) {
        // Reads only the item at position n. The context parameter is not used here.
        PushMessage message = list.get(n);
        auditNameTv.setText(Html.fromHtml(message.getMsgText()));
        auditTimeTv.setText(message.getCreateTime());
    }
}
