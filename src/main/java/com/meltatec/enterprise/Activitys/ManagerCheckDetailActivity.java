/*
 * Lists the manager check records for one month, in pages of 20 in a RecyclerView, with
 * pull-to-refresh and a month picker. The presenter comes back through setPresenter. It delivers
 * each page to showManagerChecks, which replaces the list on page 1 and appends on later pages.
 * The month is shown as yyyy-MM but sent as yyyyMM. Scrolling to the last item asks for the next
 * page while the presenter reports more data. The loadingMore flag blocks overlapping requests and
 * is cleared by a result or by onError2.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.adapters.CheckDetailAdapter;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.framework.callback.ManagerCheckCallbacks;
import com.meltatec.framework.models.ManagerCheckInfo;
import com.meltatec.framework.presenter.ManagerCheckListPresenter;
import com.qunyi.utils.DateUtils;
import com.qunyi.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManagerCheckDetailActivity extends BaseActivity implements ManagerCheckCallbacks.Callback {
    private ManagerCheckListPresenter presenter;
    private CheckDetailAdapter adapter;
    RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    private TextView timeText;
    private RelativeLayout mainLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView loadingText;
    private boolean loadingMore;
    private MonthSelectPopupWindow datePicker;
    private String queryMonth;
    private List<ManagerCheckInfo> checkList = new ArrayList<>();
    /**
     * pageIndex is 1-based. noMoreData being true means the "no more data" toast has not yet been
     * shown since the last refresh.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private boolean noMoreData = true;
    @Override
    protected void initData() {
        setContentView(R.layout.activity_manager_check_detail);
    }

    @Override
    protected void initListeners() {
        timeText = (TextView) findViewById(R.id.timeTv);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        recyclerView = (RecyclerView) findViewById(R.id.person_list);
        loadingText = (TextView)findViewById(R.id.tv_loadata);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // the presenter hands itself back through setPresenter
        new ManagerCheckListPresenter(this,this);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CheckDetailAdapter(ManagerCheckDetailActivity.this,checkList);
        recyclerView.setAdapter(adapter);
        timeText.setText(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())));
        // The same instant is kept in two formats: the dash form for display and the compact form
        // for the request.
        queryMonth = new SimpleDateFormat("yyyyMM").format(new Date(System.currentTimeMillis()));
        presenter.requestManagerCheckList(queryMonth,pageSize,pageIndex);
        // Posted so the spinner is turned on once the layout is attached. showManagerChecks turns
        // it off.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        refreshLayout.setOnRefreshListener(() -> {
            // Going back to page 1 makes the next result replace the list, and re-arms the
            // one-time "no more data" toast.
            pageIndex = 1;
            noMoreData = true;
            presenter.requestManagerCheckList(queryMonth,pageSize,pageIndex);
        });
        refreshLayout.setColorScheme(R.color.text_blue3);
        datePicker = new MonthSelectPopupWindow(ManagerCheckDetailActivity.this);
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied when the picker is opened below.
                datePicker.setWindowAlpha(1.f);
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.showForTarget(mainLayout,timeText);
                datePicker.setWindowAlpha(0.5f);
            }
        });

        datePicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText(datePicker.getSelectedDate());
                SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
                long times = 0;
                try {
                    // The selected text is parsed back as yyyy-MM. If parsing throws, times stays
                    // 0 and the query becomes the month of time zero.
                    times = DateUtils.parseToMillis(timeText.getText().toString(),"yyyy-MM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                queryMonth = format.format(new Date(times));
                // Resetting the page makes showManagerChecks clear the old month's rows. The
                // request itself passes 1 directly.
                pageIndex = 1;
                presenter.requestManagerCheckList(queryMonth,pageSize,1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                super.onScrolled(recyclerView2, dx, dy);

                int lastVisibleItem = manager.findLastVisibleItemPosition();

                // Fires only when the last adapter item is visible. For example, with 20 items
                // that means position 19.
                if((lastVisibleItem + 1) == adapter.getItemCount()){

                    // While a refresh is running, no next page is requested.
                    if(refreshLayout.isRefreshing()){
                        adapter.notifyItemRemoved(adapter.getItemCount());
                    }else{
                        // Ignores scrolls made during a load and scrolls that are not downward (dy
                        // of 0 or less).
                        if(((loadingMore)||(dy <= 0))){
                            loadingText.setVisibility(View.GONE);
                        }else{
                            loadingMore = true;
                            pageIndex += 1;
                            // The presenter's hasMore flag decides whether to request the next
                            // page. The index is already advanced by this point.
                            boolean requesting = presenter.hasMore;
                            if(requesting) {
                                loadingText.setVisibility(View.VISIBLE);
                                presenter.requestManagerCheckList(queryMonth,pageSize,pageIndex);
                            } else if(pageIndex > 1 && adapter.getItemCount() >= pageSize){
                                refreshLayout.setRefreshing(false);
                                if(noMoreData) {
                                    noMoreData = false;
                                    ToastUtils.show(ManagerCheckDetailActivity.this, getResources().getString(R.string.data_null), 0);
                                }
                            }
                            // When a request was sent, loadingMore stays true until
                            // showManagerChecks or onError2 clears it.
                            if(!requesting) {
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
    public void onStart2() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.release();
        }
    }

    @Override
    public void setPresenter(ManagerCheckCallbacks.Tag presenter) {
        this.presenter = (ManagerCheckListPresenter)presenter;
    }

    @Override
    public void onError2() {
        // Clearing the flag lets the next scroll to the end try again.
        loadingMore = false;
    }

    @Override
    public void showManagerChecks(List<ManagerCheckInfo> checks) {

        // Page 1 replaces the list and later pages append. A null result changes no rows but still
        // stops both loading indicators.
        if(pageIndex == 1){
            checkList.clear();
        }
        if (checks != null) {
            checkList.addAll(checks);
            adapter.notifyDataSetChanged();
        }
        loadingMore = false;
        loadingText.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }
}
