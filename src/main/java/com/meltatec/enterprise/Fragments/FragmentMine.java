/*
 * Shows the signed-in user's name and department, and turns the menu list and three header entries
 * into launchers for other screens. initViews finds the views and wires every listener. initData
 * then fills the two text views from AppConstants.USERINFO, so it relies on initViews having
 * stored nameText and departmentText first. Menu rows other than position 3 look up their screen
 * in MENU_SCREENS by position, while row 3 starts the sign-in screen for a result with request
 * code 1.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.IntegralValueActivity;
import com.meltatec.enterprise.Activitys.LotteryTicketActivity;
import com.meltatec.enterprise.Activitys.PersonalInfoActivity;
import com.meltatec.enterprise.Activitys.RankingActivity;
import com.meltatec.enterprise.Activitys.SettingActivity;
import com.meltatec.enterprise.Activitys.SignInActivity;
import com.meltatec.enterprise.Activitys.TotalIntegralActivity;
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
        // The inflated view is kept in rootView and reused, so creating the view again returns the
        // same hierarchy instead of inflating a new one.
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
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Row 3 is tested before the array lookup because MENU_SCREENS holds only three
                // entries, which match rows 0 to 2 of MineMenuAdapter in order.
                if (position == 3) {
                    // 签到页签到后返回 RESULT_OK
                    startActivityForResult(new Intent(getContext(), SignInActivity.class), 1);
                } else {
                    startActivity(new Intent(getContext(), MENU_SCREENS[position]));
                }
            }
        });
        open(view.findViewById(R.id.mine_info_layout), PersonalInfoActivity.class);
        open(view.findViewById(R.id.mine_total_tv), TotalIntegralActivity.class);
        open(view.findViewById(R.id.mine_setting_tv), SettingActivity.class);
    }

    /** MineMenuAdapter 的条目：积分与产值、排名、奖票 */
    private static final Class<?>[] MENU_SCREENS = {IntegralValueActivity.class, RankingActivity.class, LotteryTicketActivity.class};

    /**
     * Gives an entry a click listener that starts the given screen; screen is final so the
     * anonymous listener can capture it.
     */
    private void open(View entry, final Class<?> screen) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), screen));
            }
        });
    }

    @Override
    public void initData() {
        // Reads the shared user record each time initData runs, so the header reflects whatever
        // USERINFO holds at that moment.
        nameText.setText(AppConstants.USERINFO.getUserName());
        departmentText.setText(AppConstants.USERINFO.getDepartmentName());
    }
}
