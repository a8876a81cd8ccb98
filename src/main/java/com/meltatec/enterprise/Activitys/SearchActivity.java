/*
 * Lets the user search employees by keyword, page through the results and hand the chosen people
 * back through the event bus. The launching intent supplies scope ids, the people already selected
 * as JSON, a list position and a mode. initListeners wires the views, the adapter and the pull
 * layout, then creates the presenter, which reports back through setPresenter and showEmployees.
 * Searches, refreshes and load-mores all call loadEmployees with the shared keyword and pageIndex,
 * and showEmployees appends each page to resultPersons. The select button serialises
 * selectedPersons, posts them under a topic chosen by mode, and closes.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.EmptyRecyclerView;
import com.meltatec.enterprise.CustomViews.SearchEditText;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.enterprise.adapters.SearchPersonSelectAdapter;
import com.meltatec.framework.presenter.SelectorEmployeePresenter;
import com.meltatec.framework.callback.EmployeeSelectorCallbacks;
import com.meltatec.framework.models.SelectorEmployeeInfo;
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

import org.apache.commons.lang.StringUtils;

public class SearchActivity extends BaseActivity implements EmployeeSelectorCallbacks.Callback {

    private SelectorEmployeePresenter presenter;
    private String neIds;
    private String keyword;
    private SearchEditText searchField;
    private PtrClassicFrameLayout refreshLayout;   /*刷新控件*/
    /**
     * Rows shown by the adapter; each new page is appended, and a new search or a refresh clears
     * the list first.
     */
    private List<SelectorEmployeeInfo> resultPersons = new ArrayList<>();
    /**
     * Replaced by the list parsed from the selectPerson extra; it is passed to the adapter and is
     * what postSelection serialises.
     */
    private List<SelectorEmployeeInfo> selectedPersons = new ArrayList<>();
    private SearchPersonSelectAdapter adapter;
    private EmptyRecyclerView resultList;
    /**
     * 1-based number of the last requested page: a new search or a refresh resets it to 1 and each
     * load-more adds one, so two load-mores after a search request page 3 with pageSize 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private LinearLayout blankView;
    private SearchEditText keywordInput;
    private TextView confirmButton;
    private Button selectButton;
    /**
     * List position from the launching intent, sent back unchanged with the selection.
     */
    private int position = 0;
    /**
     * Decides both the adapter's isSelected flag and the event-bus topic used in postSelection; it
     * defaults to 3 when the intent has no mode.
     */
    private int mode = 0;

    @Override
    protected void initData() {
        // The layout must be set here because initListeners looks up every view with findViewById.
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initListeners() {

        Intent data = getIntent();
        if (data.getStringExtra("neIds") != null) {
            neIds = data.getStringExtra("neIds");
        }
        String personList = data.getStringExtra("selectPerson");
        position = data.getIntExtra("position", 0);

        mode = data.getIntExtra("mode", 3);
        Gson gson = new Gson();

        // Both branches parse the same JSON: mode 3 fails the first test but passes the second, so
        // selectedPersons is replaced by the parsed list in every mode.
        if (mode != 3) {
            selectedPersons = gson.fromJson(personList, new TypeToken<LinkedList<SelectorEmployeeInfo>>() {
            }.getType());
        } else if (mode != 5) {
            selectedPersons = gson.fromJson(personList, new TypeToken<LinkedList<SelectorEmployeeInfo>>() {
            }.getType());
        }

        resultList = (EmptyRecyclerView) findViewById(R.id.lv_contacts);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        TextView empty = (TextView) blankView.findViewById(R.id.blank_content_tv);
        empty.setText(getResources().getString(R.string.empty_person));
        // The list shows blankView, with the empty-person text, whenever the adapter has no rows.
        resultList.setEmptyView(blankView);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        keywordInput = (SearchEditText) findViewById(R.id.et_contacts_search);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Kept in a field so that later load-more and refresh requests reuse the same
                // search term.
                keyword = keywordInput.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.show(SearchActivity.this, getResources().getString(R.string.hint_content));
                } else {
                    resultPersons.clear();
                    // Clearing the rows and the adapter's avatar cache before resetting the page
                    // stops old results from mixing with the new search.
                    if (adapter != null) {
                        adapter.clearAvatarCache();
                        adapter.notifyDataSetChanged();
                    }
                    // 新的搜索从第一页开始
                    pageIndex = 1;
                    presenter.loadEmployees(keyword, pageSize, pageIndex, neIds);
                }
            }
        });

        selectButton = (Button) findViewById(R.id.select_person_button);
        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                postSelection();
                finish();
            }
        });

        RecyclerViewNoBugLinearLayoutManager rvLayoutManager = new RecyclerViewNoBugLinearLayoutManager(SearchActivity.this);
        resultList.setLayoutManager(rvLayoutManager);
        rvLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        resultList.setHasFixedSize(true);

        boolean isSelected = false;
        // Only modes 3 and 5 give the adapter true; these are also the modes that post
        // single_person, and every other mode gives false.
        if (mode == 3) {
            isSelected = true;
        } else if (mode == 5) {
            isSelected = true;
        }
        adapter = new SearchPersonSelectAdapter(SearchActivity.this, resultPersons, selectedPersons, isSelected);
        resultList.setAdapter(adapter);

        initSearchField();
        initListeners2();
        initRefreshLayout();

        // The new presenter is not stored here; the presenter field is filled only when
        // setPresenter is called with it.
        new SelectorEmployeePresenter(new WeakReference<>(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initSearchField() {
        searchField = (SearchEditText)findViewById(R.id.et_contacts_search);
    }

    private void initListeners2() {

        adapter.setItemClickListener(new SearchPersonSelectAdapter.ItemClickListener() {
        });

        searchField.addTextChangedListener(new SearchEditText.EmptyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
    }

    private void initRefreshLayout() {

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View content, View header) {
                boolean flag = PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, resultList, header);
                // Load-more needs both the list scrolled to its end and the presenter reporting
                // that further pages exist.
                return flag && presenter.hasMorePages();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // The page number is raised before the request, so showEmployees appends the next
                // page after the rows already shown.
                pageIndex ++;
                presenter.loadEmployees(keyword, pageSize, pageIndex, neIds);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refresh restarts from page 1 and empties the rows first, so the reloaded page
                // does not duplicate existing entries.
                pageIndex = 1;
                resultPersons.clear();
                adapter.notifyDataSetChanged();
                presenter.loadEmployees(keyword, pageSize, pageIndex, neIds);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(ptrFrameLayout, resultList, header);
            }
        });

        // Pull tuning: resistance 1.7 slows the drag, a pull of 1.2 times the header height is
        // needed to trigger, the header settles in 200 ms and hides over 1000 ms when done,
        // triggers on release rather than mid-pull, and stays visible while loading.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void setPresenter(EmployeeSelectorCallbacks.Tag tag) {
        presenter = (SelectorEmployeePresenter)tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // The presenter is released and dropped when the activity is destroyed.
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onStart2() { }

    @Override
    public void onError2() { }

    @Override
    public void showEmployees(WeakReference<List<SelectorEmployeeInfo>> persons) {
        // Each delivered page is added to the rows already shown; refreshComplete then closes the
        // header or footer for both refresh and load-more.
        resultPersons.addAll(persons.get());
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    public void postSelection() {
        Gson gson = new Gson();
        String personList = gson.toJson(selectedPersons);
        Intent data = new Intent();
        data.putExtra("personList", personList);
        data.putExtra("position", position);
        // Modes 3 and 5 post single_person, 1 and 4 post select_person, 2 posts
        // notice_person_select; any other mode builds the intent but posts nothing.
        if (mode == 3) {
            EventBus.getInstance().post("single_person", data);
        } else if (mode == 1) {
            EventBus.getInstance().post("select_person", data);
        } else if (mode == 2) {
            EventBus.getInstance().post("notice_person_select", data);
        } else if (mode == 4) {
            EventBus.getInstance().post("select_person", data);
        } else if (mode == 5) {
            EventBus.getInstance().post("single_person", data);
        }

    }
}
