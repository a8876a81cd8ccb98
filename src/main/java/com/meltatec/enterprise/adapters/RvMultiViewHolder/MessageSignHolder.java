/*
 * Binds a PushMessage to a sign-in message row. The message type decides whether an extra title
 * line is shown and which icon and heading string are used. The HTML text is rendered as styled
 * text, and the creation time is shown as given.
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

public class MessageSignHolder extends BaseViewHolder<PushMessage> {
    private TextView titleName;
    private TextView title;
    private TextView contentTv;
    private TextView timeTv;
    private ImageView typeIv;


    public MessageSignHolder(View view) {
        super(view);
        titleName = (TextView) view.findViewById(R.id.tv_title_name);
        title = (TextView) view.findViewById(R.id.tv_title);
        contentTv = (TextView) view.findViewById(R.id.contentTv);
        timeTv = (TextView) view.findViewById(R.id.timeTv);
        typeIv = (ImageView) view.findViewById(R.id.typeIv);
    }

    @Override
    public void bindData(Context context, List<PushMessage> list, int n) {
        PushMessage message = list.get(n);
        // Types 27 and 28 use the menu_sign heading, the attendance icon and the message's own
        // title in a visible title line. Every other type hides that line and uses the msg_sign
        // heading with the sign-in icon. Both branches set the visibility, so a reused holder
        // never keeps the wrong state.
        switch (message.getMsgType()){
            case 27:
            case 28:
                titleName.setText(context.getResources().getString(R.string.menu_sign));
                title.setText(message.getTitle());
                title.setVisibility(View.VISIBLE);
                typeIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attendance));
                break;
            default:
                title.setVisibility(View.GONE);
                typeIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.msg_qiandao));
                titleName.setText(context.getResources().getString(R.string.msg_sign));
                break;
        }

        timeTv.setText(message.getCreateTime());
        contentTv.setText(Html.fromHtml(message.getMsgText()));
    }
}
