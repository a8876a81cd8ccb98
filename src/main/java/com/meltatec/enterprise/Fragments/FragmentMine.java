package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.MineMenuAdapter;
import com.meltatec.framework.models.AppConstants;

/**
 * 个人中心：姓名、部门和个人菜单
 */
public class FragmentMine extends BaseFragment {
    private TextView nameText;
    private TextView departmentText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view) {
        nameText = (TextView) view.findViewById(R.id.mine_name_tv);
        departmentText = (TextView) view.findViewById(R.id.mine_department_tv);
        ListView menuList = (ListView) view.findViewById(R.id.mine_menu_lv);
        menuList.setAdapter(new MineMenuAdapter(getContext()));
    }

    @Override
    public void initData() {
        nameText.setText(AppConstants.USERINFO.getUserName());
        departmentText.setText(AppConstants.USERINFO.getDepartmentName());
    }
}
