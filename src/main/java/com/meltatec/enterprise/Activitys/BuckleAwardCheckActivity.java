/*
 * Shows a month's award and deduction figures, a scrollable per-day combo chart and a paged list
 * of events for one chosen day. Loading runs as a chain of presenter callbacks:
 * requestMonthStatistics leads to showMonthStatistics, which asks for day statistics;
 * showDayStatistics resets to the first day, builds chart data on an io thread, draws it on the
 * main thread and starts a refresh, whose event page arrives in showDayEvents. monthKey (yyyyMM)
 * and dayKey (two digits) are shared state that together form the day key of every detail request.
 * Picking a month or tapping a chart column changes them and restarts the chain from the matching
 * step.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.EmptyRecyclerView;
import com.meltatec.enterprise.CustomViews.HintDialog;
import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.MyCoordinatorLayoutWithV;
import com.meltatec.enterprise.adapters.BuckleAwardAdapter;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.framework.callback.DayCheckCallbacks;
import com.meltatec.framework.models.DayCheckEventInfo;
import com.meltatec.framework.models.DayCheckStatisticsInfo;
import com.meltatec.framework.models.MonthCheckStatisticsInfo;
import com.meltatec.framework.models.PrizeBuckleCheckDetail;
import com.meltatec.framework.presenter.DayCheckCallback;
import com.qunyi.utils.DateUtils;
import com.tencent.qcloud.ui.TemplateTitle;

import rx.Observable;
import rx.functions.Action1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class BuckleAwardCheckActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, DayCheckCallbacks.Callback{
    /**
     * Only assigned in setPresenter; every request below goes through it.
     */
    private DayCheckCallback presenter;
    private TemplateTitle titleBar;
    private ImageView recordButton;//往期查询入口
    private TextView calendarSelect;//时间选择
    private MonthSelectPopupWindow monthPicker;//自定义日历控件
    private MyCoordinatorLayoutWithV rootView;

    private ImageView checkHint;//"扣分"统计规则
    private TextView deductPointBtn;//扣分
    private TextView seePlanSum;//查看计划总数
    private TextView personTimeContent;//人次
    private TextView awardPropContent;//奖扣比例
    private TextView awardPointContent;//奖分
    private TextView deductPointContent;//扣分
    private TextView personNumContent;//操作人数
    private TextView prizePointContent;//奖分
    private TextView cutPointContent;//扣分

    private LinearLayout emptyLayout;//空白页
    private ScrollView blankView;
    private List<DayCheckEventInfo> events = new ArrayList<>();//扣分事件数据
    private EmptyRecyclerView resultList;
    private BuckleAwardAdapter adapter;

    //折线图
    private ComboLineColumnChartView chartView;
    /**
     * Only row 0 is written, holding the line point heights, so the column count of 31 caps how
     * many days prizeDetails may hold before the write into pointRatios throws.
     */
    private int rowCount = 4;//行数 数据data=points有几条 则data的行数就是几行
    private int maxDays = 31;
    private int columnCount = maxDays;//列的个数
    float[][] pointRatios = new float[rowCount][columnCount];//每一个点相对于当前最大值的比例
    private ColumnChartData lineData;
    private LineChartData columnData;
    //图表绘制需要的对象
    private ComboLineColumnChartData chartData;
    private boolean hasAxes = true;//轴
    private boolean hasAxesNames = false;//轴名称
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean hasLabels = false;
    private boolean labelsAbove = false;
    private List<Line> lines;
    private List<AxisValue> axisValues = new ArrayList<>();//X轴点对象集合
    /**
     * Column last tapped on the chart, compared against the axis size before a tap is handled.
     */
    private int selectedIndex = 0;//X轴选中的点

    //刷新和上拉加载
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Paging for the event list: pageIndex restarts at 1 on pull-down and grows by one per
     * load-more, each page asking for 20 events.
     */
    private int pageSize = 20;
    private int pageIndex = 1;

    private int awardTotal = 0;//奖分人次总数，含所有日期
    private int deductTotal = 0;//扣分人次总数，同上
    private int awardNumTotal = 0;//操作做总人数总数，同上
    /**
     * Treated as one entry per day in order, index i being day i+1, both for the chart labels and
     * when a tapped column is turned into dayKey.
     */
    private List<PrizeBuckleCheckDetail> prizeDetails = new ArrayList<>();//奖分人次、操作人数、扣分人次、日期
    /**
     * yyyyMM of the month shown; dayKey is appended to it, so "01" gives the yyyyMM01 key used as
     * both start and end of a detail request.
     */
    String monthKey = "";
    String dayKey = "01";

    @Override
    protected void initData() {
        setContentView(R.layout.activity_buckle_award_check2);
    }

    @Override
    protected void initListeners() {
        // These lookups need the layout set in initData to be in place first.
        resultList = (EmptyRecyclerView) findViewById(R.id.result_rv);
        seePlanSum = (TextView) findViewById(R.id.see_plan_sum);//查看计划总数，暂时不用
        calendarSelect = (TextView) findViewById(R.id.cale_select_tv);//时间选择
        rootView = (MyCoordinatorLayoutWithV) findViewById(R.id.root_view);//根布局

        deductPointBtn = (TextView) findViewById(R.id.deduct_point_btn);//扣分
        awardPointContent = (TextView) findViewById(R.id.award_point_content_tv);//奖分
        deductPointContent = (TextView) findViewById(R.id.deduct_point_content_tv);//扣分
        personTimeContent = (TextView) findViewById(R.id.person_time_tv);//人次
        awardPropContent = (TextView) findViewById(R.id.ar_prop_content_tv);//奖扣比例
        prizePointContent = (TextView) findViewById(R.id.prize_point_content);//奖分
        cutPointContent = (TextView) findViewById(R.id.cut_point_content);//扣分
        personNumContent = (TextView) findViewById(R.id.person_num_content_tv);//操作人数

        recordButton = (ImageView) findViewById(R.id.record_tv);
        blankView = (ScrollView) findViewById(R.id.blank_view);
        emptyLayout = (LinearLayout) findViewById(R.id.image_empty_layout);
        titleBar = (TemplateTitle) findViewById(R.id.template);
        checkHint = (ImageView) findViewById(R.id.checkHintTv);//规则
        checkHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only explains how the figures are counted, so its result callback
                // does nothing.
                new HintDialog(BuckleAwardCheckActivity.this, R.style.dialog, "您作为初审人审核通过的奖分、扣分、人次以及奖扣比例(扣分/奖分)", new HintDialog.Callback() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirmed) {

                    }
                }).withTitle("提示").show();
            }
        });
        titleBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BuckleAwardCheckActivity.this, BuckleAwardStatisticActivity.class);
                startActivity(intent);
            }
        });

        // presenter is only filled through setPresenter, and requestMonthStatistics further down
        // needs it, so it must be set by the time this constructor returns.
        new DayCheckCallback(this, this);//将presenter和view绑定

        //时间选择控件的选项
        long now = System.currentTimeMillis();
        // The label uses a year-month text form while monthKey uses yyyyMM, both taken from the
        // same instant so they name the same month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        String defCheckTime = dateFormat.format(new Date(now));
        calendarSelect.setText(defCheckTime);
        SimpleDateFormat dateFormatForMonthKey = new SimpleDateFormat("yyyyMM");
        monthKey = dateFormatForMonthKey.format(new Date(now));
        //检查时间的选择
        monthPicker = new MonthSelectPopupWindow(this);
        monthPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied when the picker opens, however the picker is
                // closed.
                monthPicker.setWindowAlpha(1);
            }
        });
        calendarSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPicker.showForTarget(rootView, calendarSelect);
                monthPicker.setWindowAlpha((float) 0.5);
            }
        });
        monthPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarSelect.setText(monthPicker.getSelectedDate());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
                long date = 0;
                try {
                    // The picked text is parsed as yyyy-MM; if parsing throws, date stays 0 and
                    // monthKey becomes the month of the epoch instant.
                    date = DateUtils.stringToMillis(calendarSelect.getText().toString(), "yyyy-MM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                monthKey = simpleDateFormat.format(new Date(date));
                // Restarts the whole chain, so month figures, chart and event list all follow the
                // new month.
                presenter.requestMonthStatistics(monthKey);
            }
        });

        //事件列表
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        adapter = new BuckleAwardAdapter(BuckleAwardCheckActivity.this, events);
        resultList.setAdapter(adapter); // 初始化显示的数据
        //chart
        chartView = (ComboLineColumnChartView) findViewById(R.id.chart);
        chartView.setOnValueTouchListener(new ValueTouchListener());
        //根据时间请求当月统计数据
        presenter.requestMonthStatistics(monthKey);

        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    @Override
    public void setPresenter(DayCheckCallbacks.Tag presenter) {
        this.presenter = (DayCheckCallback) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showMonthStatistics(MonthCheckStatisticsInfo monthCheckStatisticsInfo) {
        // Asks for the day breakdown first, so the chart and list follow even if the month figures
        // below turn out empty.
        presenter.requestDayStatistics(monthKey);
        // Deduction values go through formatScore so they always show with a minus sign, whatever
        // sign the server sends.
        deductPointBtn.setText(formatScore((int)monthCheckStatisticsInfo.getExpCutScore()));
        awardPointContent.setText(""+(int)monthCheckStatisticsInfo.getAwardBscore());
        deductPointContent.setText(formatScore((int)monthCheckStatisticsInfo.getCutBscore()));
        personTimeContent.setText("" + (int) monthCheckStatisticsInfo.getAwardCutPoint());
        awardPropContent.setText(""+monthCheckStatisticsInfo.getCutScale());

        // The empty page replaces the chart only when award score, cut score and headcount are all
        // zero; expCutScore and cutScale are not part of this test.
        if(monthCheckStatisticsInfo.getAwardBscore()==0&&
                monthCheckStatisticsInfo.getCutBscore()==0&&monthCheckStatisticsInfo.getAwardCutPoint()==0){
            emptyLayout.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            chartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDayEvents(List<DayCheckEventInfo> eventInfos) {
        // Ends the spinner for both pull-down and load-more before the data is handled.
        refreshLayout.refreshComplete();
        if (eventInfos != null && eventInfos.size() > 0) {
            // Pages are appended; events was cleared in onRefreshBegin, so on page 1 this list
            // holds only the new page.
            events.addAll(eventInfos);
            if (pageIndex == 1) { //下拉刷新
                if (adapter != null) {
                    adapter = null;
                }
                // On page 1 a new adapter is bound over the same events list.
                adapter = new BuckleAwardAdapter(BuckleAwardCheckActivity.this, events);
                resultList.setAdapter(adapter);
            } else {  //加载更多
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (pageIndex == 1) {  //下拉刷新且没有数据
                // Only an empty first page shows the blank view; an empty later page leaves the
                // list as it is.
                resultList.setEmptyView(blankView);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showDayStatistics(DayCheckStatisticsInfo dayCheckStatisticsInfo) {
        // Each new set of day statistics starts from day 1, matching index 0 shown below.
        dayKey = "01";
        // autoRefresh runs onRefreshBegin, which fetches page 1 of events for monthKey + "01".
        refreshLayout.autoRefresh();
        //初始化自定义字段赋值
        awardTotal = dayCheckStatisticsInfo.getDaybRewardTotalCount();
        deductTotal = dayCheckStatisticsInfo.getDaybDeductasTotalCount();
        awardNumTotal = dayCheckStatisticsInfo.getDayRewardNumTotalCount();
        // Cleared first so an earlier day's headcount does not stay on screen when this month has
        // no details.
        personNumContent.setText("");
        //获取奖扣统计数据
        prizeDetails = dayCheckStatisticsInfo.getDayBTotalAwardCutScorce();
        //若有统计数据，则刷新界面
        if(prizeDetails!=null&&prizeDetails.size()>0) {
            personNumContent.setText("" + prizeDetails.get(0).getAwardCutPoint());
            prizePointContent.setText("" + prizeDetails.get(0).getAwardBscore());
            cutPointContent.setText("" + prizeDetails.get(0).getCutBscore());
            //初始化数据
            String origin = "";
            Observable.just(origin).subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // 准备数据
                            lines = new ArrayList<>();
                            List<Column> linelists = new ArrayList<Column>();//每行的图表
                            List<PointValue> values = new ArrayList<>();
                            int maxPre = 0;//当前最大人次，所有数据都要比较
                            int maxAll = 0;
                            // First pass finds two scales: maxAll, the largest award score or
                            // absolute cut score over all days, for the columns, and maxPre, the
                            // largest headcount, for the line.
                            for (int i = 0; i < prizeDetails.size(); i++) {
                                int maxPrePo = prizeDetails.get(i).getAwardBscore();
                                int maxAllPo = Math.abs(prizeDetails.get(i).getCutBscore());
                                int templine = prizeDetails.get(i).getAwardCutPoint();
                                maxAll = Math.max(maxAll, Math.max(maxPrePo, maxAllPo));
                                maxPre = Math.max(maxPre, templine);
                            }
                            for (int i = 0; i < prizeDetails.size(); i++) {
                                List<SubcolumnValue> subValues = new ArrayList<>();//同一列的值
                                // Headcount scaled to 0..1 against the largest; headcounts 3 and 6
                                // give 0.5 and 1.0.
                                pointRatios[0][i] = ((float) prizeDetails.get(i).getAwardCutPoint()) / maxPre;
                                values.add(new PointValue(i, pointRatios[0][i]));
                                // Award and absolute cut scores share maxAll so their bars
                                // compare; award 40 and cut -10 with maxAll 40 give bars 1.0 and
                                // 0.25.
                                float twronum = (float) prizeDetails.get(i).getAwardBscore() / maxAll;
                                float threenum = (float) Math.abs(prizeDetails.get(i).getCutBscore()) / maxAll;
                                float fournum = threenum;
                                // 非零的值至少显示0.05的高度
                                if (twronum > 0) {
                                    // A day with award 1 and maxAll 40 would be 0.025 tall, so it
                                    // is raised to 0.05 to stay visible; zero stays zero.
                                    twronum = twronum < 0.05f ? 0.05f : twronum;
                                }
                                if (fournum > 0) {
                                    fournum = fournum < 0.05f ? 0.05f : fournum;
                                }

                                // Each day is one column of two subcolumns, green for award and
                                // red for cut, in that order.
                                subValues.add(new SubcolumnValue(twronum, lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN));
                                subValues.add(new SubcolumnValue(fournum, lecho.lib.hellocharts.util.ChartUtils.COLOR_RED));
                                linelists.add(new Column(subValues));
                            }
                            Line line = new Line(values);
                            line.setColor(lecho.lib.hellocharts.util.ChartUtils.COLORS[0]);
                            line.setCubic(hasLabels);
                            line.setHasLabels(labelsAbove);
                            line.setHasLines(hasPoints);
                            line.setHasPoints(hasLines);
                            line.setStrokeWidth(2);
                            line.setPointRadius(3);
                            lines.add(line);
                            lineData = new ColumnChartData(linelists);
                            columnData = new LineChartData(lines);
                            return "";
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            showChart();
                        }
                    });
        }


    }

    private class ValueTouchListener implements lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener {
        @Override
        public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            // A tap clears the list, records the day and starts a refresh for that day's events.
            if(selectedIndex<=axisValues.size()-1){
                selectedIndex = columnIndex;
                events.clear();
                adapter.notifyDataSetChanged();
                // Builds the two-digit day: column 0 gives "01", column 8 gives "09", column 9
                // gives "10".
                if(columnIndex<9){//设置key
                    dayKey = "0"+(columnIndex+1);
                }else {
                    dayKey = ""+(columnIndex+1);
                }
                // Columns past the end of prizeDetails leave the three summary fields unchanged.
                if(columnIndex<prizeDetails.size()) {//设置界面对点击号码显示
                    personNumContent.setText("" + prizeDetails.get(columnIndex).getAwardCutPoint());
                    prizePointContent.setText("" + prizeDetails.get(columnIndex).getAwardBscore());
                    cutPointContent.setText("" + prizeDetails.get(columnIndex).getCutBscore());
                }
                // Fetches page 1 of events for the new monthKey + dayKey through onRefreshBegin.
                refreshLayout.autoRefresh();
            }
        }

        @Override
        public void onValueDeselected() {

        }

        @Override
        public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {

        }
    }

    /**
     * Merges the column and line data built in showDayStatistics into one chart, labels the X axis
     * with days 1 to 31 and shows a scrollable window of about six days starting at day 1.
     */
    private void showChart() {
        chartData = new ComboLineColumnChartData(lineData, columnData);
        //轴和标签设置
        axisValues.clear();
        // Always 31 labels, one per axis index, whatever the month's length; index 0 reads "1".
        for (int i = 0; i < maxDays; ++i) {
            AxisValue axisValue = new AxisValue(i);
            if(i==0){//默认选中第一个
            }
            axisValue.setLabel((i + 1) + "");
            axisValues.add(axisValue);
        }
        if (hasAxes) {
            Axis axisX = new Axis();
            axisX.setAutoGenerated(false);
            axisX.setValues(axisValues);
            axisX.setHasTiltedLabels(false).setInside(true);
            Axis axisY = new Axis().setHasLines(true).setHasTiltedLabels(false).setInside(false);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);
        } else {
            chartData.setAxisXBottom((Axis) null);
            chartData.setAxisYLeft(null);
        }
        chartView.setComboLineColumnChartData(chartData);
        // 手动调整当前显示的范围
        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.inset(v.width() / 5 * 2, 0);
        // The window runs from -0.5 to 5.5 on X, so indices 0 to 5 fit with half a column of
        // margin each side; scrolling reaches the rest.
        v.set(-0.5f, v.top, 5.5f, v.bottom);
        chartView.setCurrentViewport(v);
        chartView.setZoomEnabled(false);//设置是否可以允许扩展
        chartView.setScrollEnabled(true);//设置是否可以滚动
        chartView.scrollTo(0, 0);//设置绘制起点
    }

    private void initRefresh() {
        // 下拉刷新的控件的业务
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View header) {
                // Load-more needs both the list scrolled to its end and presenter.hasMore(), so
                // paging stops once the presenter reports nothing more.
                return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, resultList, header) && presenter.hasMore();
            }
            /**
             * 加载更多
             * @param frame
             */
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Page number grows before the request, so the first load-more asks for page 2.
                pageIndex++;
                presenter.requestCheckDetails(monthKey + dayKey, monthKey + dayKey, pageIndex, pageSize);
            }

            /**
             * 下拉刷新
             * @param frame
             */
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                pageIndex = 1;
                // Clearing here makes showDayEvents' page-1 branch show only fresh rows.
                events.clear();
                adapter.notifyDataSetChanged();
                presenter.requestCheckDetails(monthKey + dayKey, monthKey + dayKey, pageIndex, pageSize);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, resultList, header);
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 扣分不能为正数
     */
    private String formatScore(int scormce){
        // Deductions are shown as negative: 0 gives "0", 5 and -5 both give "-5".
        if(scormce == 0) {
            return "0";
        }
        else {
            return "-"+Math.abs(scormce);
        }
    }

}
