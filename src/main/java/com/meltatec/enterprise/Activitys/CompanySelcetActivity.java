/*
 * Hosts a person and department picker. A company fragment and a person fragment swap inside one
 * container, while a sliding panel underneath lists what has been chosen. A single
 * SelectionManager, built from the cached employee value and the intent extras, is shared by both
 * fragments, the selected-count fragment and the panel's adapter, so every view reads and edits
 * the same selection. The intent's mode picks the title, whether exactly one employee is required,
 * and which EventBus event carries the result, which submitSelection posts. Back and the title's
 * back button first collapse the panel, then step back inside the person fragment, and only then
 * finish.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.SlidingPannelLayout.SlidingUpPanelLayout;
import com.meltatec.enterprise.Fragments.ComplanySelectFragment;
import com.meltatec.enterprise.Fragments.PersonSelcetFragment;
import com.meltatec.enterprise.Fragments.SelectedPersonFragment;
import com.meltatec.enterprise.adapters.SelectedPersonAdapter2;
import com.meltatec.enterprise.adapters.SelectionManager;
import com.meltatec.enterprise.utils.SelectedEmployeeCache;
import com.meltatec.framework.callback.SelectorCallbacks;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.framework.presenter.SelectorPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.utils.ToastUtils;
import com.tencent.qcloud.ui.TemplateTitle;

import java.lang.ref.WeakReference;
import java.util.List;

public class CompanySelcetActivity extends BaseActivity implements ComplanySelectFragment.FragmentInteractionListener,
        SelectorCallbacks.Callback {
    private final String TAG = "CompanySelectActivity";
    private SelectionManager selectData;
    /**
     * It is static so getNeIds can read it without an instance. The value outlives a single
     * opening and is replaced only when an intent carries "neIds".
     */
    private static String selectedIds = null;
    private boolean selectionChanged;

    private SlidingUpPanelLayout slidingPanel;
    /**
     * Holds the last settled state, only ever COLLAPSED or EXPANDED, so the slide listener can
     * detect real open and close transitions.
     */
    private SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
    private ComplanySelectFragment complanyFragment;
    private PersonSelcetFragment personFragment;
    private SelectedPersonFragment selectedFragment;
    /**
     * Stays -1 until initListeners reads the "position" extra, which defaults to 0.
     */
    private int position = -1;  //标示item的位置
    private TemplateTitle titleBar;
    /**
     * Stays "" unless the intent supplies it; confirm compares it with "参与人".
     */
    private String selectType = "";
    private int mode;   // 选择人员的模式
    private boolean awaitingResult = false; // 是否正在等待结果返回
    private SelectorPresenter presenter;
    private ListView resultList;
    private SelectedPersonAdapter2 resultAdapter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_company_selcet);
    }

    private boolean allowBack = true;

    @Override
    protected void initListeners() {
        if (getIntent().getStringExtra("neIds") != null) {
            selectedIds = getIntent().getStringExtra("neIds");
        }
        if (getIntent().getStringExtra("selectType") != null) {
            selectType = getIntent().getStringExtra("selectType");
        }
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent has no extras, so this screen needs at least
        // one extra to be set.
        position = extras.getInt("position", 0);      //显示在哪个item上

        // The employee selection comes from the shared cache rather than the intent; onDestroy
        // clears that cache.
        String selectPerson = SelectedEmployeeCache.getInstance().getValue();
        String selectDepartment = extras.getString("selectDepart");
        boolean type = extras.getBoolean("type", false);
        // A missing mode defaults to 3. The mode then drives the title, the one-employee rule and
        // the event that is posted.
        mode = extras.getInt("mode", 3);
        //人员数据源
        this.selectData = new SelectionManager(selectPerson, selectDepartment, type, mode);

        //初始化标题栏
        titleBar = (TemplateTitle) findViewById(R.id.template);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!collapsePanel()) {   //没有折叠
                    if (canExit()) {
                        finish();
                    }
                }
            }
        });
        // Only modes 3, 5 and 2 set a title; other modes keep whatever the layout provides.
        if (mode == 3) {
            titleBar.setTitleText(R.string.charge_men);
        } else if (mode == 5) {    //抄送人
            titleBar.setTitleText(R.string.select_copy_push);
        } else if (mode == 2) {    //公告范围
            titleBar.setTitleText(R.string.range_push);
        }


        //初始化Fragment
        selectedFragment = new SelectedPersonFragment();
        // The selected-count fragment gets its own container via replace, separate from
        // content_layout, which showFragment manages.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.selected_person_layout, selectedFragment);
        transaction.commit();

        // 显示选择公司Fragment
        showFragment(1, "");

        // showFragment and initPanel both hand selectData to their views, so the manager must be
        // built before these calls.
        initPanel();
        // 构造时通过 setPresenter 回传给本页面
        new SelectorPresenter(this, new WeakReference<>(this));
        selectedFragment.setSelectionAdapter(selectData);
    }

    public static String getNeIds() {
        return selectedIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count from the shared selection whenever the page resumes; the guard skips
        // this while selectData is null.
        if (selectData != null) {
            selectedFragment.updateSelectedCount(selectData.getEmployeeCount());
        }
    }

    public int getPosition() {
        return this.position;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onBackPressed() {
        // An expanded or anchored panel collapses and consumes the press; otherwise canExit
        // decides whether the page closes.
        if (!collapsePanel()) {
            if (canExit()) {
                finish();
            }
        }
    }

    /**
     * 是否允许退出
     *
     * @return true，允许退出；false，拒绝退出
     */
    public boolean canExit() {
        // While the person fragment is visible, Back never exits. The fragment is asked to go up
        // one level, and if navigateBack returns true the company fragment is shown; false is
        // returned either way.
        if (personFragment != null && !personFragment.hidden) {
            if (personFragment.navigateBack()) {
                showFragment(1, "");
            }
            return false;
        }
        return true;
    }

    /**
     * 切换已选人员面板
     */
    public void togglePanel() {
        toggleSlidingPanel();
    }

    /**
     * 确定选择
     */
    public void confirm() {
        if (selectData.getEmployees().size() == 0 && selectData.getDepartments().size() == 0
                ) {
            // For select type "参与人", an empty selection calls finish(). finish() does not end this
            // method, so submitSelection below still runs; other types get a toast and return.
            if (!TextUtils.isEmpty(selectType) && selectType.equals("参与人")) {
                finish();
            } else {
                ToastUtils.showToast(CompanySelcetActivity.this, getResources().getString(R.string.no_select));
                return;
            }

        }

        submitSelection();
    }

    /**
     * 显示各个 Fragment
     *
     * @param fragment 要显示的 Fragment
     * @param strId    传给人员选择 Fragment 的id
     */
    public void showFragment(int fragment, String strId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 1 shows the company fragment and 2 shows the person fragment; any other value leaves the
        // transaction uncommitted and changes nothing.
        switch (fragment) {
            case 1:
                // Created once and reused afterwards; it receives selectData before being added so
                // it shares the page's selection.
                if (complanyFragment == null) {
                    complanyFragment = new ComplanySelectFragment();
                    complanyFragment.setSelectionState(selectData);
                    transaction.add(R.id.content_layout, complanyFragment);
                }
                // Both fragments are hidden and then the wanted one is shown in the same
                // transaction, so only that one is visible after the commit.
                hideFragments(transaction);
                transaction.show(complanyFragment);
                // Every switch adds a back stack entry.
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case 2:
                if (personFragment == null) {
                    personFragment = new PersonSelcetFragment();
                    personFragment.setSelectionManager(selectData);
                    transaction.add(R.id.content_layout, personFragment);
                }
                hideFragments(transaction);
                transaction.show(personFragment);
                transaction.addToBackStack(null);
                // The person fragment is told which id to open before the transaction commits.
                personFragment.navigateTo(strId, false);
                transaction.commit();
                break;

        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (complanyFragment != null) {
            transaction.hide(complanyFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
    }

    private void initPanel() {
        //初始化已选人员列表
        resultList = (ListView) findViewById(R.id.result_list);
        this.resultList = (ListView) this.findViewById(R.id.result_list);
        resultAdapter = new SelectedPersonAdapter2(this.selectData, this);
        this.resultList.setAdapter(this.resultAdapter);
        this.slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        this.slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Logs only; the offset is not otherwise used.
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                       SlidingUpPanelLayout.PanelState newState) {
                // panelState ignores intermediate states, so a drag from collapsed through
                // DRAGGING to EXPANDED still counts as opening. Opening refreshes the list and
                // posts "person_num" with type "add".
                if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED &&
                        newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    resultAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("type", "add");
                    EventBus.getInstance().post("person_num", intent);
                }
                // Closing the panel refreshes both fragments' lists, so removals made in the panel
                // show up there.
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED &&
                        newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (complanyFragment != null) {
                        complanyFragment.refreshCompanyAdapter();
                    }
                    if (personFragment != null) {
                        personFragment.refreshAdapters();
                    }
                }
                // Intermediate states such as DRAGGING or ANCHORED are not recorded, which keeps
                // the transition checks above comparing settled states.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED ||
                        newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelState = newState;
                }
            }
        });

        // Tapping the faded area outside the panel collapses it.
        this.slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            }
        });
    }

    /**
     * 切换已选人员面板
     */
    public void toggleSlidingPanel() {
        // Only COLLAPSED and EXPANDED are toggled; any other panel state is left as it is.
        if (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void showDepartments(WeakReference<List<SelectorDepartmentInfo>> deptInfo) {

    }

    @Override
    public void showEmployees(WeakReference<List<SelectorEmployeeInfo>> emps) {

    }

    @Override
    public void showCheckedEmployees(WeakReference<List<SelectorEmployeeInfo>> checkedEmps) {

        // 有可能是单选，先清空部门
        if (mode == 3) {
            // Departments are cleared only in mode 3, before the checked employees are merged in.
            selectData.clearDepartments();
        }

        // The employees checked by the presenter are merged into the shared selection used by
        // every view.
        selectData.mergeEmployees(checkedEmps.get());
        // With awaitingResult set, mode 3 with at least one employee refreshes the list, resets
        // the flag and shows a toast unless exactly one employee is chosen; any other case goes to
        // submitSelection. Without the flag, the list is only refreshed.
        if (awaitingResult) {
            if (mode == 3 && selectData.getEmployees().size() >= 1) {
                resultAdapter.notifyDataSetChanged();
                awaitingResult = false;
                if (mode == 3 &&
                        selectData.getEmployees().size() != 1) {
                    ToastUtils.showToastResId(CompanySelcetActivity.this, R.string.charge_only_one);
                } else if (mode == 5 &&
                        selectData.getEmployees().size() != 1) {
                    ToastUtils.showToastResId(CompanySelcetActivity.this, R.string.copy_only_one);
                }
            } else {
                submitSelection();
            }
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    public void submitSelection() {
        // Modes 3 and 5 require exactly one employee: with 0 or 2 a toast shows and nothing is
        // posted.
        if (mode == 3 &&
                selectData.getEmployees().size() != 1) {
            ToastUtils.showToastResId(CompanySelcetActivity.this, R.string.charge_only_one);
        } else if (mode == 5 &&
                selectData.getEmployees().size() != 1) {
            ToastUtils.showToastResId(CompanySelcetActivity.this, R.string.copy_only_one);
        } else {
            Intent intent = new Intent();
            // In mode 2, when everything is selected in the company fragment, both lists are sent
            // as empty strings. complanyFragment exists here because initListeners calls
            // showFragment(1, "").
            if (mode == 2 && complanyFragment.isAllSelected()) {
                intent.putExtra("personList", "");
                intent.putExtra("selectDepart", "");
            } else {
                // Index 0 holds the employees' JSON and index 1 the departments' JSON.
                intent.putExtra("personList", selectData.toJsonStrings()[0]);
                intent.putExtra("selectDepart", selectData.toJsonStrings()[1]);
            }
            intent.putExtra("position", this.getPosition());
            // Modes 1 and 4 post "select_person", mode 2 posts "notice_person_select", and modes 3
            // and 5 post "single_person"; any other mode builds the intent but posts nothing.
            switch (mode) {
                case 1:
                    EventBus.getInstance().post("select_person", intent);
                    break;
                case 2:  //公告的通知范围
                    EventBus.getInstance().post("notice_person_select", intent);
                    break;
                case 3:  //负责人
                    EventBus.getInstance().post("single_person", intent);
                    break;
                case 4:
                    EventBus.getInstance().post("select_person", intent);
                    break;
                case 5:  //抄送人
                    EventBus.getInstance().post("single_person", intent);
                    break;
            }
        }
    }

    /**
     * 折叠已选面板：如果面板已展开，则进行折叠
     *
     * @return true，在方法中拦截了Back事件；false，可以继续向 Activity 通报 Back 事件
     */
    public boolean collapsePanel() {
        // Unlike toggleSlidingPanel, ANCHORED also counts as open here, so Back collapses an
        // anchored panel too.
        if (this.slidingPanel != null &&
                (this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        this.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and the selection manager, then clears the cached employee value
        // that initListeners read.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (selectData != null) {
            selectData.release();
            selectData = null;
        }
        SelectedEmployeeCache.getInstance().clearValue();
    }

    @Override
    public void setPresenter(SelectorCallbacks.Tag presenter) {
        // The cast requires the tag to be a SelectorPresenter; any other Tag type would throw
        // ClassCastException.
        this.presenter = (SelectorPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }
}
