/*
 * Binds a MenuInfo into a list row with an icon, a title and a description. Each bind sets all
 * three from the item, so a recycled row shows nothing left over from the item it held before.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.MenuInfo;

import java.util.List;

public class ConsoleListHolder extends BaseViewHolder<MenuInfo> {
    ImageView menuIcon;
    TextView menuTitle;
    RelativeLayout messageNumberLayout;
    TextView numberText;
    TextView descText;

    public ConsoleListHolder(View itemView) {
        super(itemView);
        menuIcon = (ImageView) itemView.findViewById(R.id.menu_iv);
        menuTitle = (TextView) itemView.findViewById(R.id.menu_tv);
        messageNumberLayout = (RelativeLayout) itemView.findViewById(R.id.message_number);
        numberText =(TextView) itemView.findViewById(R.id.tv_number);
        descText = (TextView)itemView.findViewById(R.id.desc_tv);
    }

    /**
     * Reads the item at position directly, so position must be within items.
     */
    public void bindData(Context mContext, List<MenuInfo> items, int position) {
        MenuInfo menuInfo = items.get(position);
        menuIcon.setImageResource(menuInfo.getImageId());

        menuTitle.setText(menuInfo.getTitleId());
        descText.setText(menuInfo.getDescId());
    }

}
