/*
 * Binds a MenuInfo into a grid cell with an icon, a title and a hint badge. The badge shows when a
 * global pending counter in AppConstants is above zero, and the menu type decides which counter is
 * read. Because the counters are static, their current values are read again on each bind.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.MenuInfo;

import java.util.List;

public class ConsoleGridHolder extends BaseViewHolder<MenuInfo> {

    ImageView menuIcon;
    TextView menuTitle;
    ImageView hintIcon;

    public ConsoleGridHolder(View itemView) {
        super(itemView);
        menuIcon = (ImageView) itemView.findViewById(R.id.menu_iv);
        menuTitle = (TextView) itemView.findViewById(R.id.menu_tv);
        hintIcon = (ImageView)itemView.findViewById(R.id.hintIv);
    }

    public void bindData(Context mContext, List<MenuInfo> items, int position) {
        MenuInfo menuInfo = items.get(position);
        menuIcon.setImageResource(menuInfo.getImageId());
        menuTitle.setText(menuInfo.getTitleId());

        // Menu type 3 reads AuditNum, type 5 reads bulletinAuditNum and type 6 reads taskAuditNum;
        // any other type hides the badge. Each branch sets the visibility explicitly, so a
        // recycled cell never keeps the badge state of the item it showed before.
        if(menuInfo.getMenuType()==3){
            if(AppConstants.AuditNum>0){
                hintIcon.setVisibility(View.VISIBLE);
            }else{
                hintIcon.setVisibility(View.GONE);
            }
        }else if(menuInfo.getMenuType()==5){
            if(AppConstants.bulletinAuditNum>0){
                hintIcon.setVisibility(View.VISIBLE);
            }else{
                hintIcon.setVisibility(View.GONE);
            }
        }else if(menuInfo.getMenuType()==6){
            if(AppConstants.taskAuditNum>0){
                hintIcon.setVisibility(View.VISIBLE);
            }else{
                hintIcon.setVisibility(View.GONE);
            }
        }else{
            hintIcon.setVisibility(View.GONE);
        }
    }

}
