/*
 * Shows an organization list and an employee list for picking people, fed by a SelectorPresenter
 * that reports results back through the SelectorCallbacks.Callback methods. The host must be a
 * CompanySelcetActivity that also implements FragmentInteractionListener. The first onResume
 * starts a pull-to-refresh, which clears both lists and asks the presenter for the department
 * tree. showDepartments appends what arrives and may then run a pending select-all. In
 * multi-select mode, checking a department loads its employees; showEmployees merges them into the
 * shared SelectionManager, caches them under the remembered department id and posts a "person_num"
 * event.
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
import java.util.List;

/**
 * 选择人员时展示组织机构列表的Fragment。
 * 点击未选中的组织机构进入其下级界面；多选时选中某个组织机构会加载其下的人员。
 * 支持全选、搜索以及下拉刷新/上拉加载。
 */
public class ComplanySelectFragment extends BaseFragment implements SelectorCallbacks.Callback {

    //Context对象
    private Context context;
    /**
     * The same object as context, cast to the concrete activity so the fragment can call
     * showFragment, getPosition and getMode on it.
     */
    private CompanySelcetActivity activity;
    private FragmentInteractionListener listener;

    //Fragment的参数
    private String param1;
    private String param2;

    //RecyclerView
    private RecyclerView companyRecycler, personRecycler;

    //RecyclerView适配器
    private PersonSelectAdapter personAdapter;
    /**
     * Both adapters get the fragment's own departments and selectedEmployees lists in initViews,
     * so clearing or appending to these fields and then notifying changes what the rows show.
     */
    private CompanyFrameAdapter companyAdapter;

    // 人员数据集合
    private List<SelectorEmployeeInfo> selectedEmployees = new ArrayList<>();
    //组织机构数据集合
    private List<SelectorDepartmentInfo> departments = new ArrayList<>();

    //刷新层
    private PtrClassicFrameLayout refreshLayout;

    // 页码
    private int pageIndex = 0, pageSize = 10;
    // 下拉头所在父Scroll
    private MyScrollView scrollView;
    // 布局
    private LinearLayout allLayout, employeeTitle, departmentTitle;
    private RelativeLayout searchLayout;
    /**
     * Its selected state is the select-all flag: toggleAllSelected flips it, isAllSelected reads
     * it, and any department uncheck clears it.
     */
    private ImageView selectStatusImage;
    // 标志位
    private boolean pendingAutoSelect = false;
    private boolean loadingMore = false;
    private boolean firstResume = true;
    /**
     * Id of the department checked most recently in multi-select mode; showEmployees caches the
     * loaded employees under this id, and unchecking a department removes that department's cache
     * entry.
     */
    private String pendingCompanyId = "";
    // Fragment状态管理器
    private SelectionManager selectionState;
    /**
     * Assigned only through setPresenter, which the SelectorPresenter built in initViews calls;
     * onDestroy releases it.
     */
    private SelectorPresenter presenter;

    /**
     * 设置选中状态集合管理器。
     * 若开启全选、尚无选中的组织机构和人员且选择类型不为3，则加载组织机构后自动全选。
     * @param selectionState 选中状态管理器
     */
    public void setSelectionState(SelectionManager selectionState) {
        this.selectionState = selectionState;
        if (this.selectionState.multiple
                && this.selectionState.getDepartments().size() == 0
                && this.selectionState.getEmployees().size() == 0
                && this.selectionState.getSelectType() != 3) {
            // showDepartments consumes this flag on its first non-empty result and calls
            // toggleAllSelected once, so the auto select-all happens at most once per flag set.
            pendingAutoSelect = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume starts a refresh; later resumes, such as returning from
        // SearchActivity, keep the lists and selections already shown.
        if (firstResume) {
            refreshLayout.autoRefresh();
            firstResume = false;
        }
    }

    public ComplanySelectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complany_select, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast runs before the instanceof check, so a host that is not a CompanySelcetActivity
        // fails here with a ClassCastException, not with the RuntimeException below.
        this.activity = ((CompanySelcetActivity) context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * 刷新组织机构列表。
     */
    public void refreshCompanyAdapter() {
        // Rebinds every department row, so it picks up any change to the departments list or the
        // SelectionManager made outside this fragment's own handlers.
        companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(View rootView) {
        //控件
        allLayout = (LinearLayout) rootView.findViewById(R.id.all_layout);
        selectStatusImage = (ImageView) rootView.findViewById(R.id.select_status_image);
        // The select-all row starts hidden.
        allLayout.setVisibility(View.GONE);
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换全选状态
                toggleAllSelected();
            }
        });
        scrollView = (MyScrollView) rootView.findViewById(R.id.scroll_view);
        departmentTitle = (LinearLayout) rootView.findViewById(R.id.department_title);
        employeeTitle = (LinearLayout) rootView.findViewById(R.id.employee_title);

        //初始化RecyclerView(展示组织机构)
        companyRecycler = (RecyclerView) rootView.findViewById(R.id.company_framework);
        personRecycler = (RecyclerView) rootView.findViewById(R.id.selected_person_rv);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        companyRecycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        companyRecycler.setHasFixedSize(true);
        // Both adapters are built with the SelectionManager that is set at this point, so
        // setSelectionState has to run before initViews.
        companyAdapter = new CompanyFrameAdapter(context, departments, selectionState);
        companyRecycler.setAdapter(companyAdapter);

        RecyclerViewNoBugLinearLayoutManager layoutManager02 = new RecyclerViewNoBugLinearLayoutManager(context);
        personRecycler.setLayoutManager(layoutManager02);
        layoutManager02.setOrientation(LinearLayoutManager.VERTICAL);
        personRecycler.setHasFixedSize(true);
        personAdapter = new PersonSelectAdapter(context, selectedEmployees, selectionState);
        personRecycler.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();

        //点击搜索栏，进入SearchActivity。
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                // 已选中人员的集合
                String json = new Gson().toJson(selectionState.getEmployees());
                intent.putExtra("neIds", CompanySelcetActivity.getNeIds());
                intent.putExtra("selectPerson", json);
                intent.putExtra("position", activity.getPosition());
                intent.putExtra("mode", activity.getMode());
                startActivityForResult(intent, 101);
            }
        });

        personAdapter.setItemClickListener(new PersonSelectAdapter.ItemClickListener() {
        });
        companyAdapter.setItemClickListener(new CompanyFrameAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SelectorDepartmentInfo department, int position) {
                // A checked department cannot be entered. The check looks up the row at position
                // in this fragment's list inside the SelectionManager's departments; otherwise the
                // activity is told to show fragment 2 with that department's id.
                if (selectionState.getDepartments().contains(departments.get(position))) {
                    ToastUtils.show(context, "只有非选中的组织机构才能进入下级界面操作！");
                    return;
                }
                //进入所点击组织机构的下级界面
                activity.showFragment(2, departments.get(position).getId());
            }
        });

        //刷新层初始化
        initRefreshFrame(rootView);

        //创建Presenter，它通过setPresenter回传给本Fragment
        new SelectorPresenter(this, new WeakReference<>(activity));

        //组织机构选中状态变化的回调
        companyAdapter.setStatusChangeListener(new CompanyFrameAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(boolean checked, String companyId) {
                // In multi-select mode, a check asks for the department's employees and remembers
                // its id so showEmployees can cache them, while an uncheck drops that department's
                // cached employees; single-select mode does neither.
                if (selectionState.isMultiSelect()) {
                    if (checked) {
                        presenter.loadEmployees(companyId, "1", CompanySelcetActivity.getNeIds());
                        pendingCompanyId = companyId;
                    } else {
                        selectionState.removeCachedEmployees(companyId);
                    }
                }
                // An uncheck means not every department is checked, so the select-all indicator is
                // cleared; a check never sets it, even when it completes the set.
                if (!checked) {
                    selectStatusImage.setSelected(checked);
                }
            }
        });
    }

    public void toggleAllSelected() {
        // The indicator is flipped first and the new value is then pushed to the adapter. For
        // example, if it was off, it becomes on and setAllSelected(true) checks every department
        // row.
        boolean selected = selectStatusImage.isSelected();
        selectStatusImage.setSelected(!selected);
        companyAdapter.setAllSelected(!selected);
    }

    public boolean isAllSelected() {
        return selectStatusImage.isSelected();
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化下拉刷新头
     *
     * @param rootView 根视图
     */
    private void initRefreshFrame(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when the outer scrollView can be pulled up and
                // presenter.isLoading() returns true. scrollView is checked instead of content
                // because the lists sit inside it.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, header)
                        && presenter.isLoading();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more does not clear the list, so showDepartments' addAll appends the next
                // result below the rows already shown.
                pageIndex++;
                presenter.loadDepartmentTree();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                // Both lists are emptied and the adapters notified before the request, so old rows
                // vanish at once and the coming addAll starts from an empty list; selections held
                // by the SelectionManager are left as they are.
                departments.clear();
                selectedEmployees.clear();
                companyAdapter.notifyDataSetChanged();
                personAdapter.notifyDataSetChanged();
                presenter.loadDepartmentTree();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, scrollView, footer);
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Pull resistance is 1.7, the header must be pulled to 1.2 times its height, the close
        // animations take 200 ms and 1000 ms, refresh fires on release rather than during the
        // pull, and the header stays open while refreshing.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if initViews never ran, because it is set only through the
        // presenter built there.
        if (presenter != null) {
            presenter.release();
        }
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
    public void showDepartments(WeakReference<List<SelectorDepartmentInfo>> weakDepartments) {
        //加载到组织机构后刷新界面
        if (weakDepartments.get() != null && weakDepartments.get().size() > 0) {
            departmentTitle.setVisibility(View.VISIBLE);
            departments.addAll(weakDepartments.get());
            companyAdapter.notifyDataSetChanged();
            //是否全选
            if (pendingAutoSelect) {
                pendingAutoSelect = false;
                // This runs after notifyDataSetChanged, so the adapter already holds the new rows
                // when setAllSelected checks them. For example, in multi-select mode with no
                // earlier picks and select type 1, the first non-empty load checks every
                // department.
                toggleAllSelected();
            }
            if (!presenter.isLoading()) {
            }
        } else {
            departmentTitle.setVisibility(View.GONE);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void showEmployees(WeakReference<List<SelectorEmployeeInfo>> weakEmployees) {
        //加载到所选组织机构的人员后，记入选中状态并通知人数变化
        if (weakEmployees != null && weakEmployees.get() != null && weakEmployees.get().size() > 0) {
            // The employees go into the SelectionManager and into its cache under
            // pendingCompanyId; the "add" event on "person_num" lets listeners update the picked
            // count. An empty or null result posts nothing.
            selectionState.mergeEmployees(weakEmployees.get());
            selectionState.putCache(pendingCompanyId, weakEmployees.get());
            Intent intent = new Intent();
            intent.putExtra("type", "add");
            EventBus.getInstance().post("person_num", intent);
        }
        // The employee title is hidden and the header closed whether or not any employees arrived.
        employeeTitle.setVisibility(View.GONE);
        refreshLayout.refreshComplete();
    }

    @Override
    public void showCheckedEmployees(WeakReference<List<SelectorEmployeeInfo>> weakEmployees) {
    }

    /**
     * Declares no methods; onAttach still requires the host to implement it.
     */
    public interface FragmentInteractionListener {
    }

}
