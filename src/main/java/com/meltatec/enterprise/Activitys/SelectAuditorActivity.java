/*
 * Lets the user pick one auditor from a paged, searchable list and hands the choice back to the
 * screen that opened it. Launch extras set the title and the query: flag "1" calls
 * loadAuditorsWithin with the three limits, and any other flag calls loadAuditors. Every reply
 * arrives in showAuditors, which replaces the list on page 1 and appends otherwise. The page
 * counter and loadingMore flag are shared by pull-to-refresh, the search button, scroll paging and
 * the result callbacks. OK serialises the selected entry with Gson and returns it as the activity
 * result, or posts it on the event bus when isSpe is set.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.enterprise.adapters.SelectAuditorAdapter;
import com.meltatec.framework.callback.AuditorsCallbacks;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.presenter.AuditorsListPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.utils.ToastUtils;
import com.tencent.qcloud.ui.TemplateTitle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectAuditorActivity extends BaseActivity implements AuditorsCallbacks.Callback {

    private Intent intent;
    private String flag;
    private ImageView deleteImage;
    /**
     * Only setPresenter assigns this, so the presenter built in initView must pass itself back
     * through that callback before initList sends the first query. It is released and nulled in
     * onDestroy.
     */
    private AuditorsListPresenter presenter;
    private EditText searchEditText;
    private Button okButton;            //确定按钮
    private TextView confirmText;       //确定文本按钮
    private TemplateTitle titleBar;
    private RecyclerView recyclerView;          //组织架构列表
    private SwipeRefreshLayout swipeRefreshLayout;
    private PtrClassicFrameLayout refreshFrame;
    private SelectAuditorAdapter adapter;        //勾选人员
    /**
     * The adapter gets this list by reference, and it is cleared and refilled in place. The
     * adapter's selected position indexes into it, so rows and selection stay in step only after
     * notifyDataSetChanged.
     */
    private List<AuditorsList> auditors = new ArrayList<>();
    /**
     * These upper limits are sent only with loadAuditorsWithin when flag is "1". They stay 0 if
     * the launch extras are absent.
     */
    private int aMax = 0;
    private int bMax = 0;
    private int opMax = 0;
    /**
     * Auditor ids are passed unchanged to both loaders.
     */
    private String ids = "";

    /**
     * position and auditorType are read from the intent only when isSpe is true and go back with
     * the event-bus result. Otherwise they keep -1 and false.
     */
    private int position = -1;
    private boolean isSpecial = false;
    private boolean auditorType = false;

    /**
     * Set before a scroll-triggered page request and cleared in showAuditors, in onError2, or when
     * no further page exists, so scrolling cannot queue a second next-page request while one is
     * pending.
     */
    private boolean loadingMore;
    private int pageSize = 20;
    /**
     * 1-based page of the latest request. Setting it back to 1 makes showAuditors replace the list
     * instead of appending to it.
     */
    private int page = 1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_auditor);
    }

    @Override
    protected void initView() {

        // The new presenter is not stored here; the presenter field is filled through
        // setPresenter.
        new AuditorsListPresenter(new WeakReference<>(this), this);

        intent = getIntent();
        flag = intent.getStringExtra("flag");
        aMax = intent.getIntExtra("amax", 0);
        bMax = intent.getIntExtra("bmax", 0);
        opMax = intent.getIntExtra("opmax", 0);
        ids = intent.getStringExtra("ids");
        isSpecial = intent.getBooleanExtra("isSpe", false);
        if (isSpecial) {
            position = intent.getIntExtra("position", -1);
            auditorType = intent.getBooleanExtra("auditorType", false);
        }

        titleBar = (TemplateTitle) findViewById(R.id.template);
        confirmText = (TextView) findViewById(R.id.confirmBtn);
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);

        // A flag other than "0", "1" or "2" leaves the title as the layout set it.
        if (flag.equals("0")) {
            titleBar.setTitleText(getResources().getString(R.string.select_init));
        } else if (flag.equals("1")) {
            titleBar.setTitleText(getResources().getString(R.string.select_final));
        } else if (flag.equals("2")) {
            titleBar.setTitleText(getResources().getString(R.string.select_copy_push));
        }

        searchEditText = (EditText) findViewById(R.id.search_et);
        deleteImage = (ImageView) findViewById(R.id.delete_iv);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setCursorVisible(true);//再次点击显示光标
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search button: it restarts at page 1 and empties both the list and the avatar
                // cache before querying, so rows from the previous search do not mix with the new
                // results.
                page = 1;
                if (adapter != null) {
                    auditors.clear();
                    adapter.clearAvatarCache();
                    adapter.notifyDataSetChanged();
                }
                if (!flag.equals("1")) {
                    // The page argument is a literal 1, which matches the reset page field, so
                    // showAuditors treats the reply as a fresh first page.
                    presenter.loadAuditors(ids, searchEditText.getText().toString(), 0, 1, pageSize);
                } else {
                    presenter.loadAuditorsWithin(aMax, bMax, opMax, ids, searchEditText.getText().toString(), 1,1,pageSize);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the cursor show only while the field holds text.
                if (s.length() == 0) {
                    deleteImage.setVisibility(View.GONE);
                    searchEditText.setCursorVisible(false);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                    searchEditText.setCursorVisible(true);
                }
            }
        });

        // This must run after the search field is bound, because initList reads its text for the
        // first query.
        initList();

        okButton = (Button) findViewById(R.id.ok_btn);
        okButton.setOnClickListener(view -> {
            Gson gson = new Gson();
            if (adapter != null) {
                // -1 means no row is ticked in the adapter, so the screen stays open and shows a
                // hint.
                if (adapter.getSelectedPosition() == -1) {
                    ToastUtils.show(this, getResources().getString(R.string.no_select_auditor));
                    return;
                }

                if (!isSpecial) {
                    // Normal launch: the chosen entry goes back as JSON under "key" on the
                    // launching intent, so the caller also gets back the extras it sent.
                    String s = gson.toJson(auditors.get(adapter.getSelectedPosition()));
                    intent.putExtra("key", s);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }
            }

            String s = gson.toJson(auditors.get(adapter.getSelectedPosition()));

            //通过事件回传审批人
            if (isSpecial) {
                // Special launch: the result goes out as a "select_auditor" event instead of an
                // activity result. It carries the auditor JSON plus the position and auditorType
                // received at launch.
                intent.putExtra("position", position);
                intent.putExtra("auditorType", auditorType);
                intent.putExtra("auditor", s);
                EventBus.getInstance().post("select_auditor", intent);
            } else {
                intent.putExtra("key", s);
                setResult(Activity.RESULT_OK, intent);
            }

            finish();
        });

    }

    /**
     * 初始化列表
     */
    private void initList() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.company_framework);

        // Posted so the spinner is switched on after the view is laid out; showAuditors turns it
        // off when data arrives.
        swipeRefreshLayout.post(() -> swipeRefreshLayout
                .setRefreshing(true));

        if (flag.equals("1")) {
            presenter.loadAuditorsWithin(aMax, bMax, opMax, ids, searchEditText.getText().toString(), 1, page, pageSize);
        } else {
            presenter.loadAuditors(ids, searchEditText.getText().toString(), 0, page, pageSize);
        }

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // 下拉刷新获取数据
            page = 1;
            if (flag.equals("1")) {
                presenter.loadAuditorsWithin(aMax, bMax, opMax, ids, searchEditText.getText().toString(), 1, page, pageSize);
            } else {
                presenter.loadAuditors(ids, searchEditText.getText().toString(), 0, page, pageSize);
            }
        });
        swipeRefreshLayout.setColorScheme(R.color.text_blue3);

        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        adapter = new SelectAuditorAdapter(this, auditors);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //最后一项是否已显示
                if (lastVisibleItem + 1 == adapter.getItemCount()) {

                    if (swipeRefreshLayout.isRefreshing()) {
                        adapter.notifyItemRemoved(adapter.getItemCount());
                    } else if (!loadingMore) {
                        // Only downward scrolls (dy > 0) ask for more, so moving back up at the
                        // bottom sends nothing.
                        if (dy > 0) {
                            loadingMore = true;
                            // page is advanced before hasMorePages is checked; a refresh or a
                            // search sets it back to 1.
                            page++;
                            if (presenter.hasMorePages()) {
                                if (flag.equals("1")) {
                                    presenter.loadAuditorsWithin(aMax, bMax, opMax, ids, searchEditText.getText().toString(), 1, page, pageSize);
                                } else {
                                    presenter.loadAuditors(ids, searchEditText.getText().toString(), 0, page, pageSize);
                                }
                            } else {
                                // The end-of-data toast shows only past the first page and with at
                                // least 20 rows, one full page at the default size. Shorter lists
                                // end without a message.
                                if (page > 1 && adapter.getItemCount()>=20) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    ToastUtils.show(SelectAuditorActivity.this, getResources().getString(R.string.data_null), Toast.LENGTH_SHORT);
                                }
                                // Cleared here because no request was sent, so no callback will
                                // clear it.
                                loadingMore = false;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(AuditorsCallbacks.Tag tag) {
        this.presenter = (AuditorsListPresenter) tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is released when the screen is destroyed, and the field is not
            // assigned again afterwards.
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {
        // Clearing the flag after a failed request lets the next scroll to the bottom try again.
        loadingMore = false;
    }

    @Override
    public void showAuditors(List<AuditorsList> newAuditors) {
        // Page 1 means a fresh load from first open, refresh or search, so old rows are dropped.
        // Later pages append.
        if (page == 1) {
            auditors.clear();
        }
        // A null or empty reply still refreshes the adapter, clears loadingMore and stops the
        // spinner.
        if (newAuditors != null && newAuditors.size() > 0) {
            auditors.addAll(newAuditors);
        }
        adapter.notifyDataSetChanged();
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
