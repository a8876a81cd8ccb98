/*
 * Shows a bottom single-choice list whose options depend on type. Tapping a row marks it selected
 * through the adapter and then calls the listener with the row view, and the listener reads the
 * text back with getSelectedValue. toggle pre-selects the option matching a TextView's current
 * text before showing, so the list opens on what the page already displays.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.TimeSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选弹框（状态 / 性别）。type：
 * 1 奖罚申诉审核状态；5 奖罚、公告、任务的审核状态（含拟稿）；3 性别；其余 其他审核状态。
 * 点选一项后回调监听，回调里用 getSelectedValue() 取值
 */
public class StatusSelectPopup extends PopupDialog {

    private Activity context;
    private View contentView;
    private List<String> options = new ArrayList<>();
    private TimeSelectAdapter<String> adapter;
    /**
     * Index into options; -1 while nothing is selected.
     */
    private int selectedIndex = -1;
    private View.OnClickListener selectListener;

    public StatusSelectPopup(Activity context, int type) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.status_select_popup, null);

        setContentView(contentView);
        setAnimationStyle(R.style.BottomPopwindow);

        initOptions(type);

        ListView listView = contentView.findViewById(R.id.status_list);
        adapter = new TimeSelectAdapter<>(context, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the callback, so getSelectedValue returns the
                // tapped option inside it.
                select(position);
                if (selectListener != null) selectListener.onClick(view);
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initOptions(int type) {
        // Type 3 gets only the two gender options.
        if (type == 3) {
            options.add(context.getString(R.string.man));
            options.add(context.getString(R.string.woman));
            return;
        }
        // Every other type starts with all_state, and type 5 inserts draft after it. So type 5 has
        // five options and the other non-3 types have four, and the same index names different
        // statuses across types.
        options.add(context.getString(R.string.all_state));
        if (type == 5) {
            options.add(context.getString(R.string.draft));
        }
        options.add(context.getString(R.string.status_pending_first));
        options.add(context.getString(R.string.status_pending_final));
        options.add(context.getString(R.string.review_through));
    }

    private void select(int position) {
        if (position != selectedIndex) {
            // 适配器的 toggleSelection 对已选中的项会取消选中，所以只在换项时调用
            adapter.toggleSelection(position);
            // Re-selecting the current row changes nothing.
            selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点选一项时回调
     */
    public void setListener(View.OnClickListener listener) {
        this.selectListener = listener;
    }

    /**
     * 选中项的文字，未选时为空串
     */
    public String getSelectedValue() {
        return selectedIndex < 0 ? "" : options.get(selectedIndex);
    }

    /**
     * 在 parent 底部弹出或收起，弹出时选中 target 当前显示的那一项
     */
    public void toggle(View parent, TextView target) {
        if (!isShowing()) {
            // Requires an exact match after trimming; if the text is not an option, the previous
            // selection stays.
            int index = options.indexOf(target.getText().toString().trim());
            if (index >= 0) select(index);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public void dismissPopup() {
        dismiss();
    }

}
