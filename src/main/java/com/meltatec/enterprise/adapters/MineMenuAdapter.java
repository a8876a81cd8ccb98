/*
 * Builds a fixed four-entry menu where each row shows a title string resource, a start icon and an
 * arrow at the end. The two arrays are parallel: index i of titleResIds pairs with index i of
 * iconResIds, so entries must be added, removed or reordered in both together.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class MineMenuAdapter extends BaseAdapter {

    private Context context;

    private Integer[] titleResIds = null;
    private Integer[] iconResIds = null;

    public MineMenuAdapter(Context context) {
        this.context = context;

        titleResIds = new Integer[]{R.string.mine_point_value, R.string.mine_rank, R.string.mine_lottery_ticket,R.string.mine_sign_in};
        iconResIds = new Integer[]{R.mipmap.mine_wodejifen, R.mipmap.mine_paiming, R.mipmap.mine_jiangpiao,R.mipmap.mine_qiandao};
    }

    @Override
    public int getCount() {
        // The count comes from the titles alone, so an icon array shorter than the title array
        // would throw in getView.
        return titleResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the title's string resource id, not the resolved text.
        return titleResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineMenuViewHolder holder;
        if (convertView == null) {
            holder = new MineMenuViewHolder();
            convertView = View.inflate(context, R.layout.item_mine_menu, null);
            holder.menuTv = (TextView) convertView.findViewById(R.id.menu_tv);
            convertView.setTag(holder);
        } else {
            holder = (MineMenuViewHolder) convertView.getTag();
        }

        // Relative bounds put the icon at the start edge and the arrow at the end edge, which swap
        // sides in right-to-left layouts; 0 leaves the top and bottom slots empty.
        holder.menuTv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResIds[position], 0, R.mipmap.arrow_right, 0);
        // Here the int argument is wanted as a resource id, so setText resolves it to the
        // localized title.
        holder.menuTv.setText(titleResIds[position]);

        return convertView;
    }

    class MineMenuViewHolder {
        TextView menuTv;
    }
}
