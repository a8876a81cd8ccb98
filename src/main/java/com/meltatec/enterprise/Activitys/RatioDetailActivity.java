/*
 * Shows a paged list of ratio detail rows for one selected period, with a summary header of award,
 * cut, person count and cut-to-award percentage. The intent supplies the starting date text and
 * the period type. initListeners binds the views, builds the pickers and the list, then
 * initRefresh installs the pull handler and posts an automatic refresh. Each refresh or load-more
 * asks the presenter for a page, and the presenter answers through showRatioDetailItems and
 * showRatioDetailHeader. Confirming a period in a picker rewrites selectedDate and starts a new
 * refresh from page one.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltatec.enterprise.CustomViews.DateTimeSelectPopup;
import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.YearMonthSelectPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RatioDetailAdapter;
import com.meltatec.framework.callback.RatioDetailCallbacks;
import com.meltatec.framework.models.RatioDetailHeader;
import com.meltatec.framework.models.RatioDetailItem;
import com.meltatec.framework.presenter.RatioDetailPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RatioDetailActivity extends BaseActivity implements RatioDetailCallbacks.Callback {


    @BindView(R.id.cale_select_tv)
    TextView caleSelectTv;
    @BindView(R.id.cale_select_iv)
    ImageView caleSelectIv;
    @BindView(R.id.rotate_header_list_view)
    ListView rotateHeaderListView;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.header_total_value_tv)
    TextView headerTotalValueTv;
    @BindView(R.id.header_decut_tv)
    TextView headerDecutTv;
    @BindView(R.id.header_person_num_tv)
    TextView headerPersonNumTv;
    @BindView(R.id.header_ratio_tv)
    TextView headerRatioTv;
    @BindView(R.id.timeSelectLayout)
    RelativeLayout timeSelectLayout;
    private PtrClassicFrameLayout refreshLayout;
    private int pageSize = 20;
    private int page = 1;
    /**
     * Passed through to the presenter and used to choose which picker opens on click; a value with
     * no case in onViewClicked, such as the default 1, opens none.
     */
    private int timeType = 1; //0日 2月 3年
    /**
     * Set only by setPresenter; the instance built in initListeners is not stored here directly,
     * which is why onRefreshBegin checks for null.
     */
    private RatioDetailPresenter presenter;
    /**
     * Backing list shared with the adapter: cleared on refresh and appended to by each delivered
     * page, so the adapter must be notified after either change.
     */
    private List<RatioDetailItem> items = new ArrayList<>();
    private RatioDetailAdapter adapter;
    private String selectedDate;
    private TextView blankContentTv;
    private LinearLayout blankView;
    private MonthSelectPopupWindow monthPicker;
    private YearMonthSelectPopup yearPicker;
    private DateTimeSelectPopup dayPicker;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_ratio_detail);
    }

    @Override
    protected void initListeners() {
        new RatioDetailPresenter(this, this);
        selectedDate = getIntent().getStringExtra("date");
        timeType = getIntent().getIntExtra("type", 1);
        // Must run before any use of the annotated views, such as setting caleSelectTv's text just
        // below.
        ButterKnife.bind(this);
        initPickers();
        adapter = new RatioDetailAdapter(this, items);
        rotateHeaderListView.setAdapter(adapter);
        caleSelectTv.setText(selectedDate);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.no_inter_data));
        // While the list is empty, for instance right after a refresh clears it, the ListView
        // shows the blank view with the no-data text.
        rotateHeaderListView.setEmptyView(blankView);
        initRefresh();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void initPickers() {
        monthPicker = new MonthSelectPopupWindow(this);
        yearPicker = new YearMonthSelectPopup(this);
        dayPicker = new DateTimeSelectPopup(this);
        // Each dismiss listener resets alpha to 1, so the dimming applied when the picker opened
        // is undone however the picker closes.
        yearPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                yearPicker.setBackgroundAlpha(1f);
            }
        });
        monthPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthPicker.setWindowAlpha(1f);
            }
        });
        dayPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dayPicker.setBackgroundAlpha(1f);
            }
        });
        yearPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year, month and day confirms each keep a fixed-length prefix of the picker's
                // string (4, 7 or 10 characters), show it, and start a refresh that reloads from
                // page one for the new period.
                String year = yearPicker.getSelectedYearMonth();
                selectedDate = year.substring(0, 4);
                caleSelectTv.setText(selectedDate);
                refreshLayout.autoRefresh();
            }
        });
        monthPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String res = monthPicker.formatSelectedDate();
                selectedDate = res.substring(0, 7);
                caleSelectTv.setText(selectedDate);
                refreshLayout.autoRefresh();
            }
        });
        dayPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String res = dayPicker.getSelectedDateTime();
                selectedDate = res.substring(0, 10);
                caleSelectTv.setText(selectedDate);
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Installs the pull handler on the list frame, tunes its gestures, then schedules one
     * automatic refresh so the first page loads without a pull.
     */
    private void initRefresh() {
        /**
         * 下拉刷新
         **/
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // 下拉刷新
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page += 1;
                // The page is advanced before the request, so the first load-more after a refresh
                // asks for page 2; hyphens are stripped from the date before sending.
                String date = selectedDate.replace("-", "");
                presenter.requestRatioDetail(date, pageSize, page, timeType, -1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rotateHeaderListView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the list is at its bottom and the presenter
                // reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, rotateHeaderListView, header) && presenter.hasMore();
            }

            /**
             * 刷新
             **/
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging is reset and the list emptied first, so the new period's first page
                // replaces the old rows instead of being appended to them.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                if (presenter != null) {
                    String date = selectedDate.replace("-", "");
                    presenter.requestRatioDetail(date, pageSize, page, timeType, -1);
                }
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Drag resistance is 1.7, a refresh fires once the pull passes 1.2 header heights and on
        // release rather than while pulling, and the header stays shown during loading.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Delayed by 50 ms so the layout is attached before autoRefresh runs; autoRefresh then
        // goes through onRefreshBegin.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 50);
    }

    @Override
    public void setPresenter(RatioDetailCallbacks.Tag tag) {
        this.presenter = (RatioDetailPresenter) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showRatioDetailItems(List<RatioDetailItem> list) {
        // Ends the refresh or load-more animation first; a null or empty page adds nothing but
        // still notifies the adapter.
        refreshLayout.refreshComplete();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRatioDetailHeader(RatioDetailHeader header) {
        headerTotalValueTv.setText(String.valueOf(header.getAward()));
        headerDecutTv.setText(String.valueOf(header.getCut()));
        headerPersonNumTv.setText(String.valueOf(header.getNum()));
        // Cut-to-award percentage, left at 0 when either value is zero; for example, cut -30 and
        // award 200 give 30/200 = 0.15, shown as 15.0%.
        float scale = 0;
        if (header.getCut() != 0 && header.getAward() != 0) {
            scale = (float) (Math.abs(header.getCut()) / (float) header.getAward());
        }
        String res = new DecimalFormat("0.0").format(scale * 100);
        headerRatioTv.setText(res + "%");
    }


    @OnClick(R.id.timeSelectLayout)
    public void onViewClicked() {
        // Opens the picker for timeType (0 day, 2 month, 3 year), anchored to the date label, and
        // dims the window to half alpha until the dismiss listener restores it.
        switch (timeType) {
            case 0:
                int height = dayPicker.getContentView().getMeasuredHeight();
                dayPicker.toggle(rootLayout, caleSelectTv, height);
                dayPicker.setBackgroundAlpha(0.5f);
                break;
            case 2:
                monthPicker.showForTarget(rootLayout, caleSelectTv);
                monthPicker.setWindowAlpha(0.5f);
                break;
            case 3:
                yearPicker.toggle(rootLayout, caleSelectTv);
                yearPicker.setBackgroundAlpha(0.5f);
                break;
        }
    }
}
