/*
 * Lists server names as plain text rows, one for each string in the caller's list, in list order.
 * Recycled views are reused through a ViewHolder kept in each view's tag.
 */
package com.meltatec.enterprise.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltatec.enterprise.R;

import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor always replaces this initial list with the caller's list, which is then read
     * directly and not copied.
     */
    private List<String> servers = new ArrayList<>();
    private int selectedPosition = -1;

    public ServerListAdapter(Context context, List<String> servers) {
        this.context = context;
        this.servers = servers;
    }

    /**
     * Passing the current index clears the selection to -1; any other index replaces it.
     */
    public void toggleSelection(int pos) {
        if (selectedPosition == pos)
            selectedPosition = -1;
        else
            selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int i) {
        return servers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched; a reused view gets its holder back from the
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_server_list, null);
            holder.serverNameText = (TextView) view.findViewById(R.id.serverTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each row shows the string at its position exactly as stored.
        holder.serverNameText.setText(servers.get(position));
        return view;
    }

    static class ViewHolder {
        TextView serverNameText;
    }
}
