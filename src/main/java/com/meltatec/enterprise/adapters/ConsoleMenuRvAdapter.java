/*
 * Feeds a RecyclerView of MenuInfo entries framed by one header row and one footer row, showing
 * the entries in between either as grid cells or as list rows. The constructor turns on the header
 * and footer in BaseRecycleAdapter and hands it the list. getItemViewType reserves the first and
 * last positions for those two rows, createItemViewHolder maps each type to a holder, and
 * bindItemViewHolder fills only the entry holders. setListMode only flips the flag read by
 * getItemViewType, so it affects view types requested after the change.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ConsoleGridHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ConsoleListHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEmptyViewHolder;
import com.meltatec.framework.models.MenuInfo;

import java.util.List;

public class ConsoleMenuRvAdapter extends BaseRecycleAdapter<MenuInfo> {

    private Context context;
    private List<MenuInfo> menus;
    /**
     * Grid layout is the default; the flag is read only in getItemViewType.
     */
    private boolean listMode = false;

    public ConsoleMenuRvAdapter(Context context,List<MenuInfo> menuInfos) {
        this.context = context;
        this.menus = menuInfos;
        setHasHeader(true);//设置顶部类型为headerView
        setHasFooter(true);//设置底部为footerView
        setData(menuInfos);//设置数据
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    // 1: 头部, 2: 列表项, 3: 网格项, 4: 底部
    @Override public int getItemViewType(int position){
        // Position 0 and the last position are fixed to header and footer, whatever the mode. With
        // a count of 7, positions 1 to 5 fall through to the list or grid type.
        if (position == 0) {
            return 1;
        } else if (position == getItemCount() - 1) {
            return 4;
        } else if (listMode) {
            return 2;
        }else{
            return 3;
        }
    }

    @Override protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Stays null only for a type outside 1 to 4, which getItemViewType never returns.
        BaseViewHolder viewHolder=null;
        switch (viewType){
            case 1:{
                // Header and footer wrap views already held by the base adapter instead of
                // inflating a layout.
                View headerView = this.getHeaderView();
                viewHolder = new ThemeEmptyViewHolder(headerView);
                return viewHolder;
            }
            case 4:{
                View footerView = this.getFooterView();
                viewHolder = new ThemeEmptyViewHolder(footerView);
                return viewHolder;
            }
            case 3:{
                View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_gv_item,parent,false);
                viewHolder=new ConsoleGridHolder(v);
                return viewHolder;
            }
            case 2:{
                View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_lv_item,parent,false);
                viewHolder=new ConsoleListHolder(v);
                return viewHolder;
            }
        }
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int positon, MenuInfo info) {
        // Header and footer holders match neither branch, so nothing is bound for them. Entry
        // holders get the whole dataList plus the position and pick their own entry, not the
        // single info argument.
        if(holder instanceof ConsoleGridHolder){
            ((ConsoleGridHolder)holder).bindData(context,dataList,positon);
        }else if(holder instanceof ConsoleListHolder){
            ((ConsoleListHolder)holder).bindData(context,dataList,positon);
        }
    }
}
