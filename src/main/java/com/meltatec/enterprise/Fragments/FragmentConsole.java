/*
 * Builds the workbench grid. initData turns the server feature flags in AppConstants.FunctionMenu
 * into MenuInfo entries, the adapter shows them in a three-column grid, and a tap starts the
 * activity that SCREENS holds for the entry's menuType. Badge counts come from an
 * AuditBadgeCallback presenter that reaches this fragment through setPresenter; it reloads on
 * every resume and is cleared on destroy. initViews must run before initData, because initData
 * notifies the adapter that initViews creates.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.Activitys.BuckleAwardCheckActivity;
import com.meltatec.enterprise.Activitys.DraftBoxActivity;
import com.meltatec.enterprise.Activitys.IntegralValueActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.MyAuditActivity;
import com.meltatec.enterprise.Activitys.MyPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.NoticeActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleTaskActivity;
import com.meltatec.enterprise.Activitys.RankingActivity;
import com.meltatec.enterprise.Activitys.TaskHallActivity;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.ConsoleMenuRvAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.callback.AuditNumCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditNumMode;
import com.meltatec.framework.models.MenuInfo;
import com.meltatec.framework.models.MenuListMode;
import com.meltatec.framework.presenter.AuditBadgeCallback;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作台：按服务器返回的功能菜单显示入口，审核、公告、任务入口带红点
 */
public class FragmentConsole extends BaseFragment implements AuditNumCallbacks.Callback {
    private MainActivity activity;
    private final List<MenuInfo> menus = new ArrayList<>();
    private ConsoleMenuRvAdapter adapter;
    private AuditBadgeCallback badgePresenter;

    public void setActivity(MainActivity activity) {
        // Must be set before initViews, which passes this activity to the badge presenter inside a
        // WeakReference.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again whenever the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_console, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view) {
        RecyclerView menuList = (RecyclerView) view.findViewById(R.id.menu_rv);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of view type 1 or 4 span all three columns; every other type takes one
                // cell, so three fit per row.
                int type = adapter.getItemViewType(position);
                return type == 1 || type == 4 ? layoutManager.getSpanCount() : 1;
            }
        });
        menuList.setLayoutManager(layoutManager);
        adapter = new ConsoleMenuRvAdapter(getContext(), menus);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Adapter positions run one ahead of menus, so adapter position 1 opens menus[0].
                openMenu(menus.get(position - 1));
            }
        });
        menuList.setAdapter(adapter);
        // The new instance is not kept from this call; badgePresenter is only assigned in
        // setPresenter.
        new AuditBadgeCallback(new WeakReference<RxAppCompatActivity>(activity), this);
    }

    @Override
    public void initData() {
        // Clearing first lets a repeat call rebuild the list without duplicates.
        menus.clear();
        MenuListMode flags = AppConstants.FunctionMenu;
        // With no flags loaded, the grid stays empty.
        if (flags != null) {
            addMenu(flags.getMyPrize(), R.string.my_prize_buckle, R.mipmap.awardpoints, 1);
            // The draft box uses the same flag as my prize, and type 10 uses the same flag as my
            // audit. Notices are always shown, and ranking appears when either rank or integral is
            // enabled.
            addMenu(flags.getMyPrize(), R.string.draft_box, R.mipmap.ic_temporary, 2);
            addMenu(flags.getMyCheck(), R.string.my_audit_title, R.mipmap.shenhezhong, 3);
            addMenu(true, R.string.notice_title, R.mipmap.gonggao_daishen, 5);
            addMenu(flags.getTaskhall(), R.string.task_hall_title, R.mipmap.task_xuanshang, 6);
            addMenu(flags.getMyIntegral(), R.string.my_integral, R.mipmap.mine_wodejifen, 7);
            addMenu(flags.getMyRank() || flags.getIntegral(), R.string.mine_rank, R.mipmap.mine_paiming, 8);
            addMenu(flags.getMyTaskAward(), R.string.my_task_award, R.mipmap.icon_prize_task, 9);
            addMenu(flags.getMyCheck(), R.string.first_review_statistics, R.mipmap.icon_buckle_task, 10);
        }
        adapter.notifyDataSetChanged();
    }

    private void addMenu(boolean enabled, int titleId, int imageId, int menuType) {
        // Disabled entries are skipped; the third MenuInfo argument is always 0 here.
        if (enabled) {
            menus.add(new MenuInfo(titleId, imageId, 0, menuType));
        }
    }

    /** 入口类型 -> 界面 */
    private static final Class<?>[] SCREENS = {null, MyPrizeBuckleActivity.class, DraftBoxActivity.class,
            MyAuditActivity.class, null, NoticeActivity.class, TaskHallActivity.class, IntegralValueActivity.class,
            RankingActivity.class, PrizeBuckleTaskActivity.class, BuckleAwardCheckActivity.class};

    private void openMenu(MenuInfo menu) {
        // menuType indexes SCREENS directly; indices 0 and 4 hold null, and initData only creates
        // types 1 to 3 and 5 to 10.
        startActivity(new Intent(getContext(), SCREENS[menu.getMenuType()]));
    }

    @Override
    public void onResume() {
        super.onResume();
        // badgePresenter stays null until setPresenter runs, so every use of it is null-checked.
        if (badgePresenter != null) {
            badgePresenter.loadRemindNums();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (badgePresenter != null) {
            badgePresenter.clear();
        }
    }

    @Override
    public void setPresenter(AuditNumCallbacks.Tag presenter) {
        // The cast requires an AuditBadgeCallback; any other Tag fails with ClassCastException.
        badgePresenter = (AuditBadgeCallback) presenter;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onError2() {
    }

    @Override
    public void showAuditNum(AuditNumMode auditNumMode) {
        // Redraws every menu row after the counts arrive.
        adapter.notifyDataSetChanged();
    }
}
