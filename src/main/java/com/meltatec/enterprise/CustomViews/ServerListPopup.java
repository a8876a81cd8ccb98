/*
 * Drop-down server list shown under an anchor: the constructor fills a ListView through
 * ServerListAdapter and marks item 0. setListener forwards item clicks, and setSelectedPosition
 * keeps selectedPosition and the adapter's marking in step.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.ServerListAdapter;

import java.util.List;

/**
 * 服务器列表下拉弹框
 */
public class ServerListPopup extends PopupDialog {

    private View contentView;
    private ListView listView;
    private ServerListAdapter adapter;
    /**
     * Starts at -1 so the constructor's setSelectedPosition(0) differs from it and marks row 0.
     */
    private int selectedPosition = -1;

    public ServerListPopup(Activity context, List<String> servers) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_time_select, null, false);

        setContentView(contentView);
        setAnimationStyle(R.style.TopPopwindow);

        listView = contentView.findViewById(R.id.selet_listview);
        adapter = new ServerListAdapter(context, servers);
        listView.setAdapter(adapter);

        // 点列表外的阴影处关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false lets the content view still handle the touch after dismiss.
                return false;
            }
        });
        setSelectedPosition(0);
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSelectedPosition(int position) {
        // Repeating the current position does nothing, e.g. selecting 2 twice marks it only once.
        if (position != selectedPosition) {
            // 适配器的 toggleSelection 对已选中的项会取消选中，所以只在换项时调用
            adapter.toggleSelection(position);
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    public void showPopup(TextView anchor) {
        // Opens below the anchor, aligned with its left edge, with no offset.
        showAsDropDown(anchor);
    }

}
