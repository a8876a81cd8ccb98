/*
 * Bottom popup for picking one approver from a list. The popup owns a list that setAuditorList
 * refills, and AuditorListAdapter shows it and keeps the selected position. The selection setters
 * change that position and getSelectedAuditor reads it. Confirm calls the caller's listener and
 * then dismisses, while cancel only dismisses. Callers also toggle the two hint rows and the
 * add-other button. Several methods are aliases that forward to another one.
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
import com.meltatec.enterprise.adapters.AuditorListAdapter;
import com.meltatec.framework.models.AuditorsList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 审核人选择弹框：从给定的审核人里单选一位，或“选择其他审核人”
 */
public class ApproverPickerPopup extends PopupDialog {

    private View contentView;
    private ListView listView;
    private TextView addOtherButton;
    private TextView lockHint;
    private TextView limitHint;
    /**
     * The list given to the adapter once; it is refilled in place so the adapter keeps seeing the
     * same object.
     */
    private List<AuditorsList> auditors = new ArrayList<>();
    private AuditorListAdapter adapter;
    /**
     * May be null, in which case confirm only closes the popup.
     */
    private View.OnClickListener confirmListener;

    public ApproverPickerPopup(Activity context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.approver_picker_popup, null);

        setContentView(contentView);
        setAnimationStyle(R.style.BottomPopwindow);

        listView = contentView.findViewById(R.id.auditor_list);
        addOtherButton = contentView.findViewById(R.id.add_other_tv);
        lockHint = contentView.findViewById(R.id.lock_hint_tv);
        limitHint = contentView.findViewById(R.id.limit_hint_tv);
        adapter = new AuditorListAdapter(context, auditors);
        listView.setAdapter(adapter);

        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it can still read the selection.
                if (confirmListener != null) confirmListener.onClick(view);
                dismiss();
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setAuditorList(List<AuditorsList> list) {
        auditors.clear();
        if (list != null) auditors.addAll(list);
        // Refilling resets the selection to -1, so an old index never points at a different
        // person.
        adapter.setSelection(-1);
        adapter.notifyDataSetChanged();
    }

    public void setAuditors(List<AuditorsList> list) {
        // Alias of setAuditorList.
        setAuditorList(list);
    }

    /**
     * 选中第 position 位，-1 为不选
     */
    public void setSelectedPosition(int position) {
        adapter.setSelection(position);
        adapter.notifyDataSetChanged();
    }

    public void setCheckedIndex(int index) {
        setSelectedPosition(index);
    }

    /**
     * 按 id 选中列表里的这位审核人，不在列表里则不选
     */
    public void setSelectedAuditor(AuditorsList auditor) {
        // Linear search by id where the first match wins and no match leaves -1. E.g. with ids a,
        // b, c, choosing b selects position 1.
        int position = -1;
        for (int i = 0; i < auditors.size(); i++) {
            if (auditors.get(i).getId().equals(auditor.getId())) {
                position = i;
                break;
            }
        }
        setSelectedPosition(position);
    }

    /**
     * 选中的审核人，未选时为 null
     */
    public AuditorsList getSelectedAuditor() {
        return adapter.getSelectedAuditor();
    }

    public AuditorsList getCheckedAuditor() {
        return getSelectedAuditor();
    }

    /**
     * 审核人由事件标准锁定时显示提示
     */
    public void setLocked(boolean locked) {
        lockHint.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    /**
     * 分值超出这些审核人的权限时显示提示
     */
    public void setLimited(boolean limited) {
        limitHint.setVisibility(limited ? View.VISIBLE : View.GONE);
    }

    public void setAddOtherDisabled(boolean disabled) {
        addOtherButton.setEnabled(!disabled);
        // Disabled and dimmed to 0.4; when enabled again it returns to full opacity.
        addOtherButton.setAlpha(disabled ? 0.4f : 1f);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        // The popup does not move the selection on item clicks itself, so the listener must call
        // setSelectedPosition for the choice to show.
        listView.setOnItemClickListener(listener);
    }

    /**
     * 点确定时回调，回调里用 getSelectedAuditor() 取值；回调后弹框关闭
     */
    public void setConfirmBtnListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setAddOtherBtnListener(View.OnClickListener listener) {
        addOtherButton.setOnClickListener(listener);
    }

    /**
     * 在页面底部弹出
     */
    public void show(WeakReference<Activity> activity) {
        Activity page = activity.get();
        // Does nothing if the activity is gone or the popup is already open. Otherwise it is
        // anchored on the window's decor view at bottom centre with no offset.
        if (page != null && !isShowing()) {
            showAtLocation(page.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void setActivity(WeakReference<Activity> activity) {
        // Forwards to show, so calling this opens the popup.
        show(activity);
    }

}
