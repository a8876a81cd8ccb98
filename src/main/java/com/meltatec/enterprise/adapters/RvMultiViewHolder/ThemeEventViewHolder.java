/*
 * Fills one NewEventInfo row with a one-based label number, the name, the path and an optional
 * description. It also sets icons for a temporary or standard event, for the overproof state, and
 * for whether getIscount, getPrize and getAudit are true. Every icon's visibility is set on each
 * bind, so a recycled holder never keeps an earlier row's icons.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.NewEventInfo;

import java.util.List;

/**
 * 主题活动事件ViewHolder
 *
 */

public class ThemeEventViewHolder extends BaseViewHolder<NewEventInfo> {

    public TextView eventNumView, eventDescView, eventNameView, eventTypeView;
    public ImageView someoneIcon, prizeIcon, standardIcon, pieceIcon, overproofIcon;
    private OnScoreFilterListener scoreFilterListener;

    public ThemeEventViewHolder(View itemView) {
        super(itemView);
        eventNumView = itemView.findViewById(R.id.event_num_tv);
        eventDescView = itemView.findViewById(R.id.event_desc_tv);
        eventNameView = itemView.findViewById(R.id.event_name_tv);
        eventTypeView = itemView.findViewById(R.id.event_type_tv);
        someoneIcon = itemView.findViewById(R.id.icon_someone);
        prizeIcon = itemView.findViewById(R.id.icon_prize);
        standardIcon = itemView.findViewById(R.id.icon_standard);
        pieceIcon = itemView.findViewById(R.id.icon_piece);
        overproofIcon = itemView.findViewById(R.id.overproof);
    }

    public void bindData(Context context, List<NewEventInfo> list, int position) {
        NewEventInfo eventInfo = list.get(position);
        // getLableNum is shown plus one: 0 appears as 1.
        eventNumView.setText((eventInfo.getLableNum()+1)+"");
        // Name, path and description are set only for a non-empty name. Otherwise these views keep
        // their earlier text, which on a recycled holder is the previous row's.
        if (eventInfo.getEventName()!=null&&!eventInfo.getEventName().equals("")){
            eventNameView.setText(eventInfo.getEventName());
            eventTypeView.setText(eventInfo.getEventPath());
            // A non-empty description is shown after the desc_header string. A null or empty one
            // removes the view from the layout with GONE.
            if (eventInfo.getDescr()!=null&&!eventInfo.getDescr().equals("")){
                eventDescView.setText(context.getString(R.string.desc_header) + eventInfo.getDescr());
                eventDescView.setVisibility(View.VISIBLE);
            }else {
                eventDescView.setVisibility(View.GONE);
            }

        }
        //根据标记显示临时事件或标准事件图标
        if (eventInfo.getFlag()){
            standardIcon.setImageResource(R.mipmap.ic_temporary);
        }else{
            standardIcon.setImageResource(R.mipmap.ic_standard);
        }
        //判断是否超标
        if (eventInfo.isOverproof()){
            overproofIcon.setVisibility(View.VISIBLE);
            if (!eventInfo.getFlag()){
                standardIcon.setVisibility(View.GONE);
            }else {
                standardIcon.setVisibility(View.VISIBLE);
            }
        }else {
            overproofIcon.setVisibility(View.GONE);
            standardIcon.setVisibility(View.VISIBLE);
        }
        pieceIcon.setVisibility(eventInfo.getIscount()?View.VISIBLE:View.GONE);
        prizeIcon.setVisibility(eventInfo.getPrize()?View.VISIBLE:View.GONE);
        someoneIcon.setVisibility(eventInfo.getAudit()?View.VISIBLE:View.GONE);
    }

    public void setOnScoreFilListener(OnScoreFilterListener scoreFilterListener){
        this.scoreFilterListener = scoreFilterListener;
    }
}
