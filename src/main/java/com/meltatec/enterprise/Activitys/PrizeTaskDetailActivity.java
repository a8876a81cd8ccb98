/*
 * Shows the detail of one points task, chosen by the "type" extra: a column chart of results
 * against a target, per period or per day, and a paged list of detail rows inside a
 * pull-to-refresh frame. initListeners reads the extras, sets up the header for the type and asks
 * the presenter for chart data. The presenter answers through showPrizeBuckleItems, which draws
 * the chart, and through showRatioDetails, which appends list rows. Tapping a column stores the
 * chosen period or day and restarts the refresh, so the list reloads from page 1 for that choice.
 * month, selectedDate, selectedPeriod, periodMode and taskKind are shared state that every list
 * request reads.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.CustomViews.ScrollViewWithListView;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RatioDetailAdapter;
import com.meltatec.framework.callback.PrizeBuckleItemCallbacks;
import com.meltatec.framework.presenter.PrizeBuckleTaskPresenter;
import com.meltatec.framework.models.PrizeBuckleItem;
import com.meltatec.framework.models.PrizeBuckleTaskTarget;
import com.meltatec.framework.models.RatioDetailItem;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 加奖积分任务详情的界面
 */
public class PrizeTaskDetailActivity extends BaseActivity implements PrizeBuckleItemCallbacks.Callback {
    /**
     * The generated PrizeTaskDetailActivity_ViewBinding assigns these fields directly, so they
     * cannot be private. They are null until ButterKnife.bind runs in initListeners.
     */
    @BindView(R.id.listView) ScrollViewWithListView listView;
    @BindView(R.id.rotate_header_list_view_frame) PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.planBuckleTv) TextView planBuckleTv;
    @BindView(R.id.my_scroll_view) ScrollView myScrollView;
    @Override
    protected void initData() {
        // Only inflates the layout. The bind and findViewById calls in initListeners need this
        // layout to be set first.
        setContentView(R.layout.activity_prize_task_detail);
    }

    /**
     * Assigned only in setPresenter. onRefreshBegin returns early while it is still null.
     */
    private PrizeBuckleTaskPresenter presenter;
    ImageView taskTypeImage;
    TextView currTypeText,taskTypeContent;

    TextView targetText,realText,taskTypeText;

    /**
     * Starts as the "month" extra with its dashes kept. For type "4", a column tap replaces it
     * with a full day date. It is the date sent by type "4" list requests.
     */
    private String selectedDate;
    private String type;
    /**
     * Kept from the last showPrizeBuckleItems call so the column-tap handler can show the target
     * without a new request.
     */
    private PrizeBuckleTaskTarget taskTarget;
    @Override
    protected void initListeners() {
        // Must come before any use of listView, mPtrFrame, planBuckleTv or myScrollView below.
        ButterKnife.bind(this);
        targetText = (TextView) findViewById(R.id.targetTv);
        realText = (TextView) findViewById(R.id.realTv);
        taskTypeImage = (ImageView) findViewById(R.id.taskTypeIv);
        taskTypeText = (TextView) findViewById(R.id.taskTypeTv);
        currTypeText = (TextView) findViewById(R.id.currTypeTv);
        taskTypeContent = (TextView) findViewById(R.id.task_type_content_tv);

        //资源文件中的时间段描述
        periodArray = getResources().getStringArray(R.array.period_array);
        //获取page_chart
        chart = (ColumnChartView) findViewById(R.id.chart);
        // Column taps are handled by ValueTouchListener, which switches the list to the tapped
        // period or day.
        chart.setOnValueTouchListener(new ValueTouchListener());

        //     任务类型（1.加奖 2.减奖 3、4.查人）  获取月份
        type = getIntent().getStringExtra("type");
        // Each branch of the switch below removes the dashes from month. selectedDate is copied
        // first so it keeps the dashed form.
        month = getIntent().getStringExtra("month");
        selectedDate = month;
        planBuckleTv.setVisibility(View.GONE);

        targetText.setText(getIntent().getStringExtra("target"));
        realText.setText(getIntent().getStringExtra("real"));
        // The new object is not kept here. The presenter field is filled only when setPresenter is
        // called, and the requestTaskTarget calls below rely on that having happened.
        new PrizeBuckleTaskPresenter(this, this);

        // Runs before the adapter is created, which is why onRefreshBegin checks adapter for null.
        initRefresh();
        adapter = new RatioDetailAdapter(this, ratioItems);
        listView.setAdapter(adapter);

        // Sets taskKind (0 bonus, 1 deduction, -1 person checks) and the header icon and texts.
        // Each branch then requests the target and chart data with the dash-free month, so
        // "YYYY-MM" becomes "YYYYMM".
        switch (type) {
            case "1":           //根据不同的类型 展示不同类型的界面
                taskKind = 0;
                taskTypeImage.setImageResource(R.mipmap.icon_prize_task);
                taskTypeText.setText(getResources().getString(R.string.prize_point_task));
                currTypeText.setText(getResources().getString(R.string.this_week_prize));
                month = month.replace("-", "");
                presenter.requestTaskTarget(month, 1);         //根据不同的时间业务去请求网络

                break;
            case "2":
                taskKind = 1;
                month = month.replace("-", "");
                taskTypeImage.setImageResource(R.mipmap.icon_buckle_task);
                taskTypeText.setText(getResources().getString(R.string.buckle_point_task));
                currTypeText.setText(getResources().getString(R.string.this_week_buckle));
                presenter.requestTaskTarget(month, 1);
                break;
            case "3":
                taskKind = -1;
                month = month.replace("-", "");
                taskTypeImage.setImageResource(R.mipmap.icon_persontime_task);
                taskTypeText.setText(getResources().getString(R.string.check_person_time));
                currTypeText.setText(getResources().getString(R.string.this_week_person_time));
                presenter.requestTaskTarget(month, 1);
                break;
            case "4":
                taskKind = -1;
                // Only type "4" switches periodMode to 0 and asks for data with 0 instead of 1,
                // and its chart has one column per day instead of four periods.
                periodMode = 0;
                month = month.replace("-", "");
                taskTypeImage.setImageResource(R.mipmap.icon_persontime_task);
                taskTypeText.setText(getResources().getString(R.string.check_person_time));
                currTypeText.setText(getResources().getString(R.string.this_day_person_time));
                presenter.requestTaskTarget(month, 0);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * renderChart reads indices 0 to 3 of this array for types "1"–"3", and the column-tap handler
     * indexes it by column. It therefore needs at least four entries.
     */
    private String[] periodArray;      //资源文件 时间描述 上半月  下半月
    private String month;
    /**
     * pageIndex is 1-based. A refresh resets it to 1, and each load-more raises it by one before
     * the request is sent.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private RatioDetailAdapter adapter;
    /**
     * Shared with the adapter. A refresh or a column tap clears it, and showRatioDetails appends
     * to it.
     */
    private List<RatioDetailItem> ratioItems = new ArrayList<>();

    /**
     * Installs the refresh and load-more handler, tunes the frame and starts a refresh at once. A
     * column tap calls this again, which replaces the handler and reloads page 1.
     */
    private void initRefresh() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when the scroll view can be pulled up (already
                // scrolled to the end) and the presenter reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, myScrollView, header) && presenter.hasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageIndex++;
                // Type "4" sends selectedDate, the dashed day date, while types "1"–"3" send the
                // compact month together with selectedPeriod. Any other type value also takes the
                // first branch.
                if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                    presenter.requestRatioDetailList(selectedDate, pageIndex, pageSize, periodMode, taskKind, selectedPeriod);     //任务kind 0是 加奖  1是减奖 -1是查人

                } else {
                    presenter.requestRatioDetailList(month, pageIndex, pageSize, periodMode, taskKind, selectedPeriod);     //任务kind 0是 加奖  1是减奖 -1是查人
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is emptied and redrawn before the request, so stale rows do not stay on
                // screen while page 1 loads.
                pageIndex = 1;
                ratioItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The first autoRefresh can fire before setPresenter has run. In that case nothing
                // is requested.
                if (presenter == null) {
                    return;
                }
                if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                    presenter.requestRatioDetailList(selectedDate, pageIndex, pageSize, periodMode, taskKind, selectedPeriod);     //任务kind 0是 加奖  1是减奖 -1是查人
                } else {
                    presenter.requestRatioDetailList(month, pageIndex, pageSize, periodMode, taskKind, selectedPeriod);     //任务kind 0是 加奖  1是减奖 -1是查人
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh is allowed only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, myScrollView, header);
            }

        });
        // Stores the last-update time shown in the header under this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With false, the refresh starts when the finger is released past the threshold, not while
        // still pulling. The header stays visible during the refresh.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Starts onRefreshBegin, which requests page 1 of the detail list.
        mPtrFrame.autoRefresh();


    }



    private ColumnChartView chart;
    private ColumnChartData chartData;
    /**
     * Controls whether renderChart attaches axes. In the shown code it stays true.
     */
    private boolean chartEnabled = true;
    private boolean showLabels = false;
    private boolean labelsOnTop = false;

    //  展示chart
    private void renderChart(List<PrizeBuckleItem> list, PrizeBuckleTaskTarget target) {
        // Builds one column per entry of list, each with a single subcolumn. For every column it
        // also adds a percent label to percentLabels, and then attaches the axes.
        List<Column> list_column = new ArrayList<>();
        // items is replaced by the new list so that column indices match items indices in the tap
        // handler.
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(list);
        // These end up holding the values from the last loop pass. The axis code below uses them
        // for the top tick.
        float dotValue =0.0f;
        double targetValue = 0.0;
        switch (type) {
            case "1":                       //加奖  需要改变getAwardSystem()  与 // totalBReward
                 int size = list.size();
                for (int i = 0; i < size; ++i) {
                    List<SubcolumnValue> column = new ArrayList<>();
                    double value = list.get(i).getTotalBReward();
                    targetValue = target.getAwardSystem();
                    dotValue = 1.0f;

                    // The column height is the reward as a fraction of the target, capped at 1.
                    // For example, a reward of 30 against a target of 40 gives 0.75 and the label
                    // "75%", and 50 against 40 gives 1 and "100%".
                    float inputValue = ((float) value) / ((float) targetValue);
                    if (inputValue > 1) {
                        inputValue = 1;
                    }
                    AxisValue percentLabel = new AxisValue(i);

                    percentLabel.setLabel((int) ((float) inputValue * 100) + "%");
                    percentLabels.add(percentLabel);

                    // The label has already been built, so a zero still reads "0%". Only the drawn
                    // value becomes 0.001 instead of exactly zero.
                    if (inputValue == 0) {
                        inputValue = 0.001f;
                    }
                    column.add(new SubcolumnValue(inputValue, lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN));
                    Column column1 = new Column(column);
                    column1.setHasLabels(showLabels);
                    column1.setHasLabelsOnlyForSelected(labelsOnTop);
                    list_column.add(column1);
                }

                break;
            case "2":                           //减奖
                int size2 = list.size();
                for (int i = 0; i < size2; ++i) {
                    List<SubcolumnValue> column = new ArrayList<>();
                    double value = list.get(i).getTotalBDeduct();
                    // Both deduction and target are taken as absolute values, so negative figures
                    // still give a positive fraction between 0 and 1.
                    value = Math.abs(value);
                    targetValue = target.getCutBscoreSysTem();
                    targetValue = Math.abs(targetValue);

                    dotValue = 1.0f;
                    float inputValue = ((float) value) / ((float) targetValue);
                    if (inputValue > 1) {
                        inputValue = 1;
                    }

                    AxisValue percentLabel = new AxisValue(i);
                    percentLabel.setLabel((int) ((float) inputValue * 100) + "%");
                    percentLabels.add(percentLabel);
                    if (inputValue == 0) {
                        inputValue = 0.001f;
                    }
                    column.add(new SubcolumnValue(inputValue, lecho.lib.hellocharts.util.ChartUtils.COLOR_RED));
                    Column column1 = new Column(column);
                    column1.setHasLabels(showLabels);
                    column1.setHasLabelsOnlyForSelected(labelsOnTop);
                    list_column.add(column1);

                }

                break;
            case "3":                         //查人
                int size3 = list.size();
                for (int i = 0; i < size3; ++i) {
                    List<SubcolumnValue> column = new ArrayList<>();
                    // Unlike types "1" and "2", the column height is the raw count capped at the
                    // target, not a fraction. The Y axis below therefore runs from 0 to the
                    // target. For example, a count of 12 with a target of 10 is drawn as 10 and
                    // labelled "100%".
                    double value = list.get(i).getTotalNum();
                    targetValue = target.getAwardCutOnePointSystem();
                    dotValue = (float) targetValue;
                    if (value > targetValue) {
                        value = targetValue;
                    }

                    float inputValue = ((float) value) / ((float) targetValue);

                    AxisValue percentLabel = new AxisValue(i);
                    percentLabel.setLabel(((int) (inputValue * 100)) + "%");
                    percentLabels.add(percentLabel);

                    if (value == 0) {
                        value = 0.001f;
                    }
                    column.add(new SubcolumnValue((float) value, lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE));
                    Column column1 = new Column(column);
                    column1.setHasLabels(showLabels);
                    column1.setHasLabelsOnlyForSelected(labelsOnTop);
                    list_column.add(column1);

                }

                break;
            case "4":
                List<SubcolumnValue> values = new ArrayList<>();
                int size5 = list.size();

                for (int i = 0; i < size5; i++) {
                    List<SubcolumnValue> column = new ArrayList<>();
                    double value = list.get(i).getTotalNum();
                    targetValue = target.getAwardCutOnePointSystem();
                    dotValue = (float) targetValue;
                    if (value > targetValue) {
                        value = targetValue;
                    }
                    float inputValue = (float) value / (float) targetValue;

                    AxisValue percentLabel = new AxisValue(i);
                    percentLabel.setLabel(((int) (inputValue * 100)) + "%");
                    percentLabels.add(percentLabel);

                    if (value == 0) {
                        // Same as type "3", except that a zero count is drawn as 0.01.
                        value = 0.01f;
                    }
                    column.add(new SubcolumnValue((float) value, lecho.lib.hellocharts.util.ChartUtils.COLOR_BLUE));
                    Column column1 = new Column(column);
                    column1.setHasLabels(showLabels);
                    column1.setHasLabelsOnlyForSelected(labelsOnTop);
                    list_column.add(column1);
                }

                break;
        }
        chartData = new ColumnChartData(list_column);
        // 标线

        //设置轴
        if (chartEnabled) {
            lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis().setInside(true).setHasTiltedLabels(true);
            lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis().setHasLines(true).setInside(true).setAutoGenerated(false);
            axisY.setHasTiltedLabels(false);
            lecho.lib.hellocharts.model.Axis axisY1 = new lecho.lib.hellocharts.model.Axis().setInside(true).setHasTiltedLabels(false);
            //设置坐标轴最大值
            if (type.equals("4")) {
                // Types "4" and "3" get only two Y ticks: "0" at 0 and the target at dotValue,
                // which equals the target and matches the raw-count columns.
                int i = 0;
                while (i < 2) {
                    AxisValue axisValue = new AxisValue(i);
                    if (i == 0) {
                        axisValue.setLabel("0");
                        // i is 0 here, so i / 5 is integer division giving 0.
                        axisValue.setValue(i / 5);
                    } else {
                        axisValue.setLabel((int) targetValue + "");
                        axisValue.setValue(dotValue);
                    }
                    yAxisValues.add(axisValue);
                    i++;
                }
                //X轴设置
                for (int i2 = 0; i2 < list.size(); ++i2) {
                    AxisValue axisValue = new AxisValue(i2);
                    axisValue.setLabel((i2 + 1) + "");
                    xAxisValues.add(axisValue);
                }
            } else if (type.equals("3")) {
                int i = 0;
                while (i < 2) {
                    AxisValue axisValue = new AxisValue(i);
                    if (i == 0) {
                        axisValue.setLabel("0");
                        axisValue.setValue(i / 5);
                    } else {
                        axisValue.setLabel((int) targetValue + "");
                        axisValue.setValue(dotValue);
                    }
                    yAxisValues.add(axisValue);
                    i++;
                }
                // X轴设置
                for (int i2 = 0; i2 < 4; ++i2) {
                    AxisValue axisValue = new AxisValue(i2);
                    axisValue.setLabel(periodArray[i2]);
                    xAxisValues.add(axisValue);
                }
            } else {
                // Types "1" and "2" draw fractions from 0 to 1, so there are six ticks at 0, 0.2 …
                // 1.0, each labelled with the matching share of the target. For example, a target
                // of 50 gives 0, 10, 20, 30, 40, 50.
                for (int i = 0; i < 6; ++i) {
                    AxisValue axisValue = new AxisValue(i);
                    axisValue.setLabel(((int) (i * (targetValue / 5.0))) + "");
                    axisValue.setValue((float) i / 5);
                    yAxisValues.add(axisValue);
                }
                // X轴设置
                for (int i2 = 0; i2 < 4; ++i2) {
                    AxisValue axisValue = new AxisValue(i2);
                    axisValue.setLabel(periodArray[i2]);
                    xAxisValues.add(axisValue);
                }
            }

//设置外部边界百分比
            axisY1.setValues(percentLabels);

            //设置轴
            axisY.setValues(yAxisValues);
            axisX.setValues(xAxisValues);


            chartData.setAxisXBottom(axisX);
            chartData.setAxisXTop(axisY1);
            chartData.setAxisYLeft(axisY);
        } else {
            chartData.setAxisXBottom((lecho.lib.hellocharts.model.Axis) null);
            chartData.setAxisYLeft(null);
        }

        chart.setColumnChartData(chartData);

        // 设置ChartView的Y轴的最大值，防止ChartView的Y轴数值顶格。
        Viewport v = new Viewport(chart.getMaximumViewport());

        // The set call that follows replaces the left and right bounds produced here. Only top and
        // bottom come from the maximum viewport.
        v.inset(v.width() / 5 * 2, 0);

        // From -0.5 to 5.5 the chart shows six column positions (0 to 5) with half a column of
        // margin on each side. Any further columns are reached by scrolling, which is enabled
        // below while zoom is off.
        v.set(-0.5f, v.top, 5.5f, v.bottom);
        chart.setCurrentViewport(v);
        /**
         * 不能缩放
         */
        chart.setZoomEnabled(false);
        chart.setScrollEnabled(true);

        // Fills the header from the first column. list.get(0) and items.get(0) never fail here,
        // because showPrizeBuckleItems calls this only with a non-empty list.
        if (type.equals("4")) {
            targetText.setText(String.valueOf(target.getAwardCutOnePointSystem()));
            realText.setText(String.valueOf(Math.abs(list.get(0).getTotalNum())));
            taskTypeContent.setText(periodArray[0]);
        } else if (type.equals("1")) {
            targetText.setText(target.getAwardSystem() + "");
            realText.setText(String.valueOf(Math.abs(items.get(0).getTotalBReward())));
            taskTypeContent.setText(periodArray[0]);
            // Overwrites the period text just set, so type "1" shows the selected month instead.
            taskTypeContent.setText(selectedDate);
        } else if (type.equals("2")) {
            targetText.setText(target.getCutBscoreSysTem() + "");
            realText.setText(String.valueOf(Math.abs(items.get(0).getTotalBDeduct())));
            taskTypeContent.setText(periodArray[0]);
        } else if (type.equals("3")) {
            targetText.setText(target.getAwardCutOnePointSystem() + "");
            realText.setText(String.valueOf(Math.abs(items.get(0).getTotalNum())));
            taskTypeContent.setText(periodArray[0]);
        }
    }

    /**
     * These three lists are filled by renderChart and passed to the axes.
     */
    List<AxisValue> percentLabels = new ArrayList<>();                               //最外侧的百分比
    List<AxisValue> xAxisValues = new ArrayList<AxisValue>();                //X轴的标注
    List<AxisValue> yAxisValues = new ArrayList<AxisValue>();                //Y轴的标注
    /**
     * ChartView的触摸监听器，判断是否点中某个点。
     *
     */
    private class ValueTouchListener implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener {

        /**
         * Empties the list, records the tapped column as a 1-based selectedPeriod, updates the
         * header for that column, and then calls initRefresh to reload page 1 for the new
         * selection. The column index also indexes items and periodArray.
         */
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

            ratioItems.clear();
            adapter.notifyDataSetChanged();
            selectedIndex = columnIndex;
            selectedPeriod = selectedIndex + 1;
            if (type.equals("4")) {
                targetText.setText(taskTarget.getAwardCutOnePointSystem() + "");
                realText.setText(Math.abs(items.get(columnIndex).getTotalNum()) + "");
                // month is the dash-free "YYYYMM" here, so column 0 gives "YYYY-MM-01" and column
                // 9 gives "YYYY-MM-10".
                selectedDate = month.substring(0, 4) + "-" + month.substring(4, 6) + (columnIndex < 9 ? ("-0" + (columnIndex + 1)) : ("-" + (columnIndex + 1)));
                taskTypeContent.setText(selectedDate);

            } else if (type.equals("1")) {
                targetText.setText(String.valueOf(Math.abs(taskTarget.getAwardSystem())));
                realText.setText(String.valueOf(Math.abs(items.get(columnIndex).getTotalBReward())));
                taskTypeContent.setText(periodArray[columnIndex]);
            } else if (type.equals("2")) {
                targetText.setText(String.valueOf(Math.abs(taskTarget.getCutBscoreSysTem())));
                realText.setText(String.valueOf(Math.abs(items.get(columnIndex).getTotalBDeduct())));
                taskTypeContent.setText(periodArray[columnIndex]);
            } else if (type.equals("3")) {
                targetText.setText(taskTarget.getAwardCutOnePointSystem() + "");
                realText.setText(Math.abs(items.get(columnIndex).getTotalNum()) + "");
                taskTypeContent.setText(periodArray[columnIndex]);
            }
            // Re-installs the handler and calls autoRefresh, which clears pageIndex and requests
            // the new selection.
            initRefresh();
        }


        @Override
        public void onValueDeselected() {

        }
    }




    /**
     * taskKind, periodMode and selectedPeriod are passed into every requestRatioDetailList call.
     */
    private int selectedIndex = 0;
    private int taskKind = 0;                    //任务kind 0是 加奖  1是减奖 -1是查人
    /**
     * 1 for types "1"–"3". initListeners sets it to 0 for type "4".
     */
    private int periodMode = 1;
    /**
     * 1-based period number. A tap on column i sets it to i + 1.
     */
    int selectedPeriod = 1;  //选择的时间段

    /**
     * The last list drawn by renderChart, read by the column-tap handler.
     */
    List<PrizeBuckleItem> items=new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void setPresenter(PrizeBuckleItemCallbacks.Tag presenter) {
        // The cast fails with ClassCastException if any other Tag implementation is passed.
        this.presenter = (PrizeBuckleTaskPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showRatioDetails(List<RatioDetailItem> details) {
        // A null result adds nothing, but the list is still redrawn and the refresh indicator
        // still closed.
        if (details != null) {
            ratioItems.addAll(details);
        }
        adapter.notifyDataSetChanged();
        // Closes whichever indicator is showing, for a refresh or a load-more.
        mPtrFrame.refreshComplete();

    }

    @Override
    public void showPrizeBuckleItems(List<PrizeBuckleItem> items, PrizeBuckleTaskTarget target) {
        // A null or empty result leaves the current chart and taskTarget as they were.
        if (items == null || items.size() == 0) {
        } else {
            // Stored before drawing so the tap handler always reads the target that matches the
            // drawn columns.
            this.taskTarget = target;
            renderChart(items, target);
            //设置上半月 为默认
        }
    }


}
