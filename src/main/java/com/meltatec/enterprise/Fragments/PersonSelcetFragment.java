/*
 * Lets the user browse a department tree and pick employees inside a CompanySelcetActivity. The
 * upper list shows the child departments of currentParentId and the lower list its employees. The
 * presenter fills both through showDepartments and showEmployees after a pull-to-refresh, which
 * navigateTo starts after pushing onto or popping navStack. A SelectionManager supplied from
 * outside holds the chosen employees and departments and is shared with both adapters, so
 * setSelectionManager has to run before initViews. In multi-select mode, checking a department
 * loads its employees into the selection instead of the visible list, and the pendingLoad flag
 * decides which way a result goes.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.Activitys.SearchActivity;
import com.meltatec.enterprise.CustomViews.MyScrollView;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.CompanyFrameAdapter;
import com.meltatec.enterprise.adapters.PersonSelectAdapter;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.enterprise.adapters.SelectionManager;
import com.meltatec.framework.callback.SelectorCallbacks;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.framework.presenter.SelectorPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PersonSelcetFragment extends BaseFragment implements SelectorCallbacks.Callback {
    private SelectorPresenter presenter;
    private Context context;
    private CompanySelcetActivity activity;

    // 组织机构视图
    private RecyclerView companyRecycler;
    private RecyclerView personRecycler;

    private LinearLayout departmentTitle;
    private LinearLayout employeeTitle;

    private CompanyFrameAdapter companyAdapter;
    private PersonSelectAdapter personAdapter;

    private ImageView selectAllIcon;
    private RelativeLayout allLayout;

    private RelativeLayout searchLayout;

    /**
     * Backing lists of the two adapters; they are cleared and refilled in place so the adapters
     * keep seeing the same list objects.
     */
    private List<SelectorDepartmentInfo> departments = new ArrayList<SelectorDepartmentInfo>();
    private List<SelectorEmployeeInfo> employees = new ArrayList<SelectorEmployeeInfo>();

    private PtrClassicFrameLayout refreshLayout;
    private int pageSize = 10;
    /**
     * Reset to 1 on every navigation and refresh, raised by one on each load-more.
     */
    private int pageIndex = 1;

    /**
     * Handed to both adapters when they are built, and used for department checks and for merging
     * loaded employees.
     */
    private SelectionManager selectionManager;

    /**
     * Visited department ids, newest first: the head is the department shown now and index 1 is
     * the one to go back to.
     */
    private LinkedList<String> navStack = new LinkedList<String>();
    /**
     * Parent id passed to every tree and employee load; it stays null until navigateTo is first
     * called.
     */
    private String currentParentId;

    private MyScrollView scrollView;

    private boolean loading = false;

    /**
     * Mirrors onHiddenChanged so outside code can tell whether this fragment is showing.
     */
    public boolean hidden = false;

    /**
     * Department whose employees are being loaded into the selection; showEmployees caches the
     * result under this id.
     */
    private String lastDepartmentId = "";

    /**
     * Redraws both lists after the shared selection changes elsewhere.
     */
    public void refreshAdapters() {
        personAdapter.notifyDataSetChanged();
        companyAdapter.notifyDataSetChanged();
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void navigateTo(String parentId, boolean isBack) {
        pageIndex = 1;
        currentParentId = parentId;
        if (isBack) {
            // Going back removes the current head, and the caller passes the id that was at index
            // 1, which becomes the new head. With [C, B, A], navigateBack passes B and leaves [B,
            // A].
            navStack.remove(0);
        } else {
            navStack.addFirst(currentParentId);
        }

        // Before initViews has built the views, only the stack and parent id change, so a starting
        // department can be set early and the first autoRefresh loads it.
        if (refreshLayout == null) {
            return;
        }

        loading = true;
        personAdapter = null;
        selectAllIcon.setSelected(false);
        // A fresh employee adapter is attached over the same list, and select-all starts
        // unchecked.
        personAdapter = new PersonSelectAdapter(context, employees, selectionManager);
        personRecycler.setAdapter(personAdapter);
        // Runs onRefreshBegin, which clears both lists and loads the new department.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_person_selcet, container, false);
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a CompanySelcetActivity; the search launcher reads its position and
        // mode.
        this.activity = (CompanySelcetActivity) context;
    }

    /**
     * Flips the select-all icon and passes the new state to the employee adapter's selectAll.
     */
    public void toggleSelectAll() {
        boolean isSelected = selectAllIcon.isSelected();
        selectAllIcon.setSelected(!isSelected);
        personAdapter.selectAll(!isSelected);
    }

    private void initPullRefresh(View layout) {
        scrollView = (MyScrollView) layout.findViewById(R.id.root_scrollview);
        allLayout = (RelativeLayout) layout.findViewById(R.id.person_all_layout);
        selectAllIcon = (ImageView) layout.findViewById(R.id.imageview1);
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });


        refreshLayout = (PtrClassicFrameLayout) layout.findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only while the content can be pulled up and the presenter
                // reports isLoading.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header) && presenter.isLoading();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageIndex++;

                presenter.loadTreeList(currentParentId);
                // Cleared before the employee load so showEmployees appends the result to the
                // visible list rather than to the selection.
                pendingLoad = false;
                presenter.loadEmployees(currentParentId, "0", CompanySelcetActivity.getNeIds());

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                // Both lists are emptied and their adapters notified before loading, so old rows
                // disappear and the appended results do not duplicate them.
                departments.clear();
                employees.clear();
                companyAdapter.notifyDataSetChanged();
                personAdapter.notifyDataSetChanged();
                // Any department load still waiting for its result is no longer routed to the
                // selection.
                pendingLoad = false;
                presenter.loadTreeList(currentParentId);
                presenter.loadEmployees(currentParentId, "0", CompanySelcetActivity.getNeIds());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
            }

        });

        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is crossed; the header then stays visible while loading.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void setPresenter(SelectorCallbacks.Tag presenter) {
        this.presenter = (SelectorPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showDepartments(WeakReference<List<SelectorDepartmentInfo>> data) {
        // A null reference, a cleared referent or an empty list all hide the department section.
        if (data != null && data.get() != null && data.get().size() > 0) {
            if (departments.size() > 0) {
                departments.clear();
            }
            departmentTitle.setVisibility(View.VISIBLE);
            companyRecycler.setVisibility(View.VISIBLE);
            // Filled in place because companyAdapter holds this same list.
            departments.addAll(data.get());
            companyAdapter.notifyDataSetChanged();

            if (!presenter.isLoading()) {
            }
        } else {
            departmentTitle.setVisibility(View.GONE);
            companyRecycler.setVisibility(View.GONE);
        }

        // Ends the pull state whichever branch ran; showEmployees does the same.
        refreshLayout.refreshComplete();
    }

    @Override
    public void showCheckedEmployees(WeakReference<List<SelectorEmployeeInfo>> data) {
    }

    /**
     * True while a checked department's employees are awaited for the selection. The department
     * status listener sets it; refresh, load-more and a non-empty result clear it.
     */
    boolean pendingLoad = false;

    @Override
    public void showEmployees(WeakReference<List<SelectorEmployeeInfo>> data) {
        // Pending results go to the selection, are cached under lastDepartmentId, and a person_num
        // event of type add is posted; an empty result leaves pendingLoad set.
        if (pendingLoad) {
            if (data != null && data.get() != null && data.get().size() > 0) {
                pendingLoad = false;
                selectionManager.mergeEmployees(data.get());
                selectionManager.putCache(lastDepartmentId, data.get());
                Intent intent = new Intent();
                intent.putExtra("type", "add");
                EventBus.getInstance().post("person_num", intent);
            }
        } else {
            if (data != null && data.get() != null && data.get().size() > 0) {

                // Appends, since refresh empties the list first and load-more adds to it.
                employees.addAll(data.get());
                personAdapter.notifyDataSetChanged();
                employeeTitle.setVisibility(View.VISIBLE);

                if (!presenter.isLoading()) {
                }
            } else {
                employeeTitle.setVisibility(View.GONE);
            }
        }

        refreshLayout.refreshComplete();
    }


    @Override
    public void initViews(View rootView) {
        personRecycler = (RecyclerView) rootView.findViewById(R.id.selected_person_rv);
        departmentTitle = (LinearLayout) rootView.findViewById(R.id.department_title);
        employeeTitle = (LinearLayout) rootView.findViewById(R.id.employee_title);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        personRecycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personRecycler.setHasFixedSize(true);
        personAdapter = new PersonSelectAdapter(context, employees, selectionManager);
        personRecycler.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();

        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current selection as JSON along with neIds, position and mode; 101 is
                // the request code the result returns with.
                Intent intent = new Intent(context, SearchActivity.class);
                // 转化json
                Gson gson = new Gson();
                String selectPerson = gson.toJson(selectionManager.getEmployees());
                intent.putExtra("neIds", CompanySelcetActivity.getNeIds());
                intent.putExtra("position", activity.getPosition());
                intent.putExtra("selectPerson", selectPerson);
                intent.putExtra("mode", activity.getMode());
                startActivityForResult(intent, 101);
            }
        });

        companyRecycler = (RecyclerView) rootView.findViewById(R.id.company_framework);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        companyRecycler.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        companyRecycler.setHasFixedSize(true);
        companyAdapter = new CompanyFrameAdapter(context, departments, selectionManager);
        companyRecycler.setAdapter(companyAdapter);
        companyAdapter.notifyDataSetChanged();
        initPullRefresh(rootView);
        personAdapter.setItemClickListener(new PersonSelectAdapter.ItemClickListener() {
        });

        personAdapter.setStatusChangeListener(new PersonSelectAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(boolean isCheckAll) {
                // Only an uncheck clears the select-all icon; a full check does not set it.
                if (isCheckAll == false) {
                    selectAllIcon.setSelected(false);
                }
            }
        });

        companyAdapter.setStatusChangeListener(new CompanyFrameAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(boolean isChecked, String id) {
                // Department checks act only in multi-select mode: checking loads that
                // department's employees with flag "1" into the selection, and unchecking drops
                // its cached employees.
                if (selectionManager.isMultiSelect()) {
                    if (isChecked) {
                        pendingLoad = true;
                        presenter.loadEmployees(id, "1", CompanySelcetActivity.getNeIds());
                        lastDepartmentId = id;
                    } else {
                        selectionManager.removeCachedEmployees(id);
                    }
                }
            }
        });

        companyAdapter.setItemClickListener(new CompanyFrameAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SelectorDepartmentInfo department, int position) {
                // Departments already in the selection cannot be entered; the toast says only
                // unselected organisations can be opened to their lower level.
                if (selectionManager.getDepartments().contains(departments.get(position).getId())) {
                    ToastUtils.show(context, "只有非选中的组织机构才能进入下级界面操作！");
                } else {
                    navigateTo(departments.get(position).getId(), false);
                }
            }
        });

        // Built before autoRefresh because onRefreshBegin calls the presenter, whose field is
        // assigned only in setPresenter.
        new SelectorPresenter(this, new WeakReference<>(activity));
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Returns true after clearing the stack when already at the top, so the caller can close.
     * Otherwise it moves to the id at index 1 and returns false.
     */
    public boolean navigateBack() {
        if (navStack.size() > 1) {
            navigateTo(navStack.get(1), true);
        } else {
            navStack.clear();
            return true;
        }
        return false;
    }
}
