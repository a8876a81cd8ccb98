/*
 * Bottom bar of the person picker: shows how many employees are selected and forwards taps on the
 * count and on the confirm button to the hosting activity, which it casts to
 * CompanySelcetActivity, so it must be hosted there. The count comes from the SelectionManager
 * passed to setSelectionAdapter and is refreshed whenever the "person_num" event arrives on the
 * EventBus; the fragment registers for it in initViews and unregisters in onDestroy.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.SelectionManager;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;

import java.lang.ref.WeakReference;

/**
 * 人员选择页底部的已选栏：显示已选人数，点击展开已选列表，确定提交选择
 */
public class SelectedPersonFragment extends BaseFragment implements EventListener {

    private TextView selectedCountTv;
    private Button confirmBtn;
    private SelectionManager selectionManager;
    /**
     * Stored so a count set before the views exist is shown once initData runs.
     */
    private int selectedCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selected_person, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view) {
        selectedCountTv = (TextView) rootView.findViewById(R.id.selected_count_tv);
        confirmBtn = (Button) rootView.findViewById(R.id.confirm_btn);

        selectedCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CompanySelcetActivity) getActivity()).togglePanel();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CompanySelcetActivity) getActivity()).confirm();
            }
        });
        //已选人数变化
        EventBus.getInstance().register("person_num", new WeakReference<EventListener>(this));
    }

    @Override
    public void initData() {
        // Without a manager, the last stored count, 0 at first, is shown.
        if (selectionManager != null) {
            selectedCount = selectionManager.getEmployeeCount();
        }
        updateSelectedCount(selectedCount);
    }

    /**
     * 已选人员数据源
     */
    public void setSelectionAdapter(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
        // The count is taken at once, so the bar is correct even before any "person_num" event.
        updateSelectedCount(selectionManager.getEmployeeCount());
    }

    /**
     * 更新已选人数
     */
    public void updateSelectedCount(int count) {
        selectedCount = count;
        // Before initViews the text view is null, so only the number is kept.
        if (selectedCountTv != null) {
            selectedCountTv.setText(getString(R.string.selected_person_count, count));
        }
    }

    @Override
    public void onEvent(String eventName, Intent data) {
        // The event's data is not read; the count is always re-read from the manager, and only
        // when it and its employee list exist.
        if (selectionManager != null && selectionManager.getEmployees() != null) {
            updateSelectedCount(selectionManager.getEmployeeCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("person_num", new WeakReference<EventListener>(this));
    }
}
