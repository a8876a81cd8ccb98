/*
 * Shows reward and deduction statistics for one day, month or year as a scrollable column chart
 * and two line charts, plus number summaries. loadPeriod or initData turns the current date into a
 * compact date string and sends it to the presenter. The presenter's answer comes back through
 * showPrizeBuckleItems, which fills the summary views at once. It then builds the chart data on an
 * io thread and draws it on the main thread through updateCharts. Tapping a column refreshes the
 * "month" summary views from prizeItems, and the switch text swaps the upper line chart between
 * the reward and deduction series.
 */
package com.meltatec.enterprise.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltatec.enterprise.Activitys.RatioDetailActivity;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.R;
import com.meltatec.framework.callback.PrizeBuckleListCallbacks;
import com.meltatec.framework.presenter.PrizeBuckleListCallback;
import com.meltatec.framework.models.PrizeBuckleItem;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Func1;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Acts as the view side of the PrizeBuckleListCallbacks contract: it receives its presenter in
 * setPresenter and the loaded items in showPrizeBuckleItems.
 */
public class FragmentTaskDay extends BaseFragment implements PrizeBuckleListCallbacks.Callback {
    @BindView(R.id.button_goto_detail)
    ImageView buttonGotoDetail;
    @BindView(R.id.month_ratio_tv)
    TextView monthRatioTv;
    @BindView(R.id.month_person_num_tv)
    TextView monthPersonNumTv;
    @BindView(R.id.month_decut_tv)
    TextView monthDecutTv;
    @BindView(R.id.month_total_value_tv)
    TextView monthTotalValueTv;
    @BindView(R.id.month_selected_tv)
    TextView monthSelectedTv;
    @BindView(R.id.value_person_num_tv)
    TextView valuePersonNumTv;
    @BindView(R.id.value_ratio_tv)
    TextView valueRatioTv;
    @BindView(R.id.value_decut_tv)
    TextView valueDecutTv;
    @BindView(R.id.value_total_tv)
    TextView valueTotalTv;
    @BindView(R.id.prize_cut_switch_tv)
    TextView prizeCutSwitchTv;
    @BindView(R.id.tend_title_tv)
    TextView tendTitleTv;

    /**
     * Upper trend chart; switchChart swaps its data between prizeCutLineData and cutLineData.
     */
    private LineChartView prizeCutChart;
    private ColumnChartView prizeCutColumn;
    private LineChartView personNumChart;
    /**
     * Assigned only in setPresenter; while it is null, loadPeriod stores the period and date but
     * sends no request.
     */
    private PrizeBuckleListCallback presenter;
    /**
     * The four chart-data fields are replaced on the io thread in each load and are null until the
     * first load finishes, which is why the switch click checks them.
     */
    private LineChartData prizeCutLineData;
    private LineChartData cutLineData;
    private LineChartData personNumLineData;
    private ColumnChartData prizeColumnData;
    private RxAppCompatActivity activity;
    private int pageIndex = 1;
    /**
     * Items of the last finished load; column taps index into it, so column i must match item i.
     */
    private List<PrizeBuckleItem> prizeItems;
    Unbinder unbinder;
    /**
     * Only row 0 of the three arrays below is written, one slot per item, so a load with more than
     * maxDays items would overflow them.
     */
    private int seriesCount = 4;
    private int maxDays = 31;
    float[][] prizeValues = new float[seriesCount][maxDays];
    float[][] deductValues = new float[seriesCount][maxDays];
    float[][] personNumValues = new float[seriesCount][maxDays];
    /**
     * Nothing shown here sets it to false, so updateCharts always takes the branch that attaches
     * axes.
     */
    private boolean showLineChart = true;
    private boolean isSelectionEnabled = false;
    private boolean lineHasLabels = true;//数字
    private boolean lineHasPoints = true;//点
    private ValueShape chartType = ValueShape.CIRCLE;//圆形节点
    private boolean isLoaded = false;
    private boolean lineHasLines = true;//显示走向线
    private boolean isCubic = false;
    private boolean isRefreshing = false;
    private boolean isEnabled = false;
    /**
     * Bottom-axis labels, one per item; their size also bounds the tap handling in
     * ValueSelectionListener.
     */
    private List<AxisValue> columnLabels = new ArrayList<>();
    /**
     * Top-axis labels on the column chart, each the deduction-to-reward percentage of one item.
     */
    private List<AxisValue> percentLabels = new ArrayList<>();
    //为true,就显示现奖走势图,否则显示扣分走势
    private boolean showPrizeTrend = true;
    /**
     * 0 means day, 2 month and 3 year, following loadPeriod. The starting value 1 falls into the
     * "else" branches of showPrizeBuckleItems, which treat it like a year.
     */
    private int periodType = 1;
    /**
     * Text shown in monthSelectedTv and passed as the "date" extra to RatioDetailActivity.
     */
    private String selectedDate;
    /**
     * The first response formats selectedDate from the current clock, and later responses slice it
     * from currentDate.
     */
    boolean isFirstLoad = true;
    private int selectedIndex = 0;
    /**
     * Set by loadPeriod in a "yyyy-MM-dd" style form; every substring call assumes that layout.
     */
    private String currentDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_task_day, container, false);
        // The activity passed here was stored by onAttach, which the fragment lifecycle runs
        // before onCreateView.
        new PrizeBuckleListCallback(this, activity);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews(View v) {
        // These chart views are looked up here rather than bound by ButterKnife, so they must be
        // set before updateCharts runs.
        prizeCutChart = (LineChartView) v.findViewById(R.id.prize_cut_chart);
        personNumChart = (LineChartView) v.findViewById(R.id.person_num_chart);
        prizeCutColumn = (ColumnChartView) v.findViewById(R.id.prize_cut_column);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host activity is not an RxAppCompatActivity.
        this.activity = (RxAppCompatActivity) activity;
    }

    @Override
    public void initData() {
        // currentDate starts empty, so nothing is requested until loadPeriod has set a date of 10
        // or 11 characters. The request always uses period type 0, whatever periodType holds.
        if (currentDate.length() >= 10 && currentDate.length() < 12) {
            // Drops the separators at positions 4 and 7: "yyyy-MM-dd" becomes "yyyyMMdd".
            String datString = currentDate.substring(0, 4) + currentDate.substring(5, 7) + currentDate.substring(8, 10);
            presenter.requestPrizeBuckles(datString, 0, -1);
        }

    }

    @Override
    public void onStart2() {

    }

    /**
     * 执行图表设置动作
     */
    private void updateCharts() {
        selectedIndex = 0;
        if (showLineChart) {
            Axis xAx = new Axis();
            xAx.setAutoGenerated(false);
            xAx.setHasTiltedLabels(false).setInside(true).setHasSeparationLine(false);
            xAx.setValues(columnLabels);
            Axis xAx2 = new Axis();
            xAx2.setAutoGenerated(false);
            xAx2.setHasTiltedLabels(false).setInside(true).setHasSeparationLine(true);
            xAx2.setValues(columnLabels);
            Axis uAxis = new Axis();
            uAxis.setHasTiltedLabels(false).setInside(true).setHasSeparationLine(false);
            uAxis.setAutoGenerated(false);
            uAxis.setValues(percentLabels);
            // One left axis object is shared by all four chart datasets.
            Axis tAxis = new Axis().setHasLines(false).setHasTiltedLabels(false).setInside(false);

            // The column chart gets the date labels at the bottom and the percentage labels on
            // top, so each column shows its period and its ratio.
            prizeColumnData.setAxisXBottom(xAx2);
            prizeColumnData.setAxisXTop(uAxis);
            prizeColumnData.setAxisYLeft(tAxis);
            personNumLineData.setAxisXBottom(xAx);
            personNumLineData.setAxisYLeft(tAxis);
            prizeCutLineData.setAxisXBottom(xAx);
            prizeCutLineData.setAxisYLeft(tAxis);
            cutLineData.setAxisXBottom(xAx);
            cutLineData.setAxisYLeft(tAxis);

        } else {
            // Without line charts, the axes are removed so the charts draw with no labels.
            prizeColumnData.setAxisXBottom((Axis) null);
            prizeColumnData.setAxisYLeft(null);
            personNumLineData.setAxisXBottom((Axis) null);
            personNumLineData.setAxisYLeft(null);
            prizeCutLineData.setAxisXBottom((Axis) null);
            prizeCutLineData.setAxisYLeft(null);
            cutLineData.setAxisXBottom((Axis) null);
            cutLineData.setAxisYLeft(null);

        }

        //柱状图
        prizeCutColumn.setColumnChartData(prizeColumnData);
        Viewport v2 = new Viewport(prizeCutColumn.getMaximumViewport());
        v2.inset(v2.width(), 0);
        // The set call replaces the inset result: the horizontal window becomes -0.5 to 4.5, so
        // five columns at x 0..4 are visible, and the top and bottom of the maximum viewport are
        // kept. Scrolling reaches the rest.
        v2.set(-0.5f, v2.top, 4.5f, v2.bottom);
        prizeCutColumn.setCurrentViewport(v2);
        prizeCutColumn.setZoomEnabled(false);
        prizeCutColumn.setScrollEnabled(true);
        // A new listener is attached on each refresh; it reads prizeItems and columnLabels when
        // tapped.
        prizeCutColumn.setOnValueTouchListener(new ValueSelectionListener());

        //现奖走势图
        prizeCutLineData.setBaseValue(Float.NEGATIVE_INFINITY);
        prizeCutChart.setLineChartData(prizeCutLineData);
        Viewport v0 = new Viewport(prizeCutChart.getMaximumViewport());
        v0.inset(v0.width() / 5 * 2, 0);
        // The same five-entry window as the column chart keeps the line charts lined up with the
        // columns at x 0..4.
        v0.set(-0.5f, v0.top, 4.5f, v0.bottom);
        prizeCutChart.setCurrentViewport(v0);
        prizeCutChart.setZoomEnabled(false);
        prizeCutChart.setScrollEnabled(true);

        //人次走势图
        personNumLineData.setBaseValue(Float.NEGATIVE_INFINITY);
        personNumChart.setLineChartData(personNumLineData);
        Viewport v1 = new Viewport(personNumChart.getMaximumViewport());
        v1.inset(v1.width() / 5 * 2, 0);
        v1.set(-0.5f, v1.top, 4.5f, v1.bottom);
        personNumChart.setCurrentViewport(v1);
        personNumChart.setZoomEnabled(false);
        personNumChart.setScrollEnabled(true);
    }

    @Override
    public void setPresenter(PrizeBuckleListCallbacks.Tag presenter) {
        // The cast fails if the presenter is not a PrizeBuckleListCallback.
        this.presenter = (PrizeBuckleListCallback) presenter;
    }

    @Override
    public void onError2() {

    }

    @Override
    public void showPrizeBuckleItems(List<PrizeBuckleItem> items) {
        // Stays 0 if parsing throws, in which case the Calendar below reads the epoch.
        long curClickTime = 0;
        if (!isFirstLoad) {
            //假如不是首次访问,就加载用户选择的日期的
            String date = currentDate;
            // The "date" variable is reused here to hold the parse pattern for the period, not a
            // date.
            if (periodType == 0) {
                selectedDate = currentDate.substring(0, 10);
                date = "yyyy-MM-dd";
                buttonGotoDetail.setVisibility(View.VISIBLE);
            } else if (periodType == 2) {
                buttonGotoDetail.setVisibility(View.GONE);
                selectedDate = currentDate.substring(0, 7);
                date = "yyyy-MM";
            } else {
                buttonGotoDetail.setVisibility(View.GONE);
                selectedDate = currentDate.substring(0, 4);
                date = "yyyy";
            }
            try {
                curClickTime = WheelDateUtils.parseMillis(currentDate, date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //假如是首次访问,就加载今天的数据
            isFirstLoad = false;
            // On the very first response, the month* views and selectedDate follow the device
            // clock rather than currentDate.
            curClickTime = System.currentTimeMillis();
            String date = "";
            if (periodType == 0) {
                buttonGotoDetail.setVisibility(View.VISIBLE);
                date = "yyyy-MM-dd";
            } else if (periodType == 2) {
                date = "yyyy-MM";
                buttonGotoDetail.setVisibility(View.GONE);
            } else {
                date = "yyyy";
                buttonGotoDetail.setVisibility(View.GONE);
            }
            try {
                selectedDate = WheelDateUtils.formatMillis(curClickTime, date);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        monthSelectedTv.setText(selectedDate);
        Date curDate = new Date(curClickTime);
        Calendar c = Calendar.getInstance();
        c.setTime(curDate);

        int index = 0;
        if (periodType == 0) {
            // For days, the two characters after "yyyy-MM-" give the day of month, with spaces
            // removed. For example "07" becomes item 6, the seventh day, which assumes one item
            // per day starting from day 1.
            index = Integer.parseInt(currentDate.substring(8).replace(" ", "")) - 1;
        } else if (periodType == 2) {
            //为月份时(当前月份-1)
            index = Integer.parseInt(currentDate.substring(5, 7)) - 1;
        } else {
            //为年时,取最后一项
            index = items.size() - 1;
        }
        valueTotalTv.setText("" + items.get(index).getTotalBReward());
        valueDecutTv.setText("" + items.get(index).getTotalBDeduct());
        valuePersonNumTv.setText("" + items.get(index).getTotalNum());

        // This first value is overwritten by every branch below.
        int index2 = c.get(Calendar.DAY_OF_MONTH) - 1;
        if (periodType == 0) {
            //为日时,取今天对应的一项
            index2 = c.get(Calendar.DAY_OF_MONTH) - 1;
        } else if (periodType == 2) {
            // Calendar.MONTH is zero-based, so it already equals month minus 1, matching the month
            // branch above.
            index2 = c.get(Calendar.MONTH);
        } else {
            //为年时,取最后一项
            index2 = items.size() - 1;
        }
        monthTotalValueTv.setText("" + items.get(index2).getTotalBReward());
        monthPersonNumTv.setText("" + items.get(index2).getTotalNum());
        monthDecutTv.setText("" + items.get(index2).getTotalBDeduct());
        //计算比例
        float totalRatio;
        // Same ratio as calcPercent: a reward of 200 and a deduction of -15 gives 7.5%.
        int value = items.get(index2).getTotalBReward();
        float ponit = items.get(index2).getTotalBDeduct();
        float percent = calcPercent(value, ponit);
        //百分之几的点
        monthRatioTv.setText(percent + "%");

        //计算比例
        totalRatio = (items.get(index).getTotalBDeduct() != 0 && items.get(index).getTotalBReward() != 0
                ? (float) Math.abs(items.get(index).getTotalBDeduct()) / items.get(index).getTotalBReward() : 0) * 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String ratio = decimalFormat.format(totalRatio);
        valueRatioTv.setText(ratio + "%");

        columnLabels.clear();
        percentLabels.clear();
        // Fresh arrays are allocated so that values from a longer earlier load do not remain in
        // the slots.
        prizeValues = new float[seriesCount][maxDays];
        deductValues = new float[seriesCount][maxDays];
        personNumValues = new float[seriesCount][maxDays];
        // Labels are collected into new lists here and copied into the shared lists only on the
        // main thread, so the charts never read a list while it is being filled.
        final List<AxisValue> newColumnLabels = new ArrayList<>();
        final List<AxisValue> newPercentLabels = new ArrayList<>();
        //因为柱状图的顶点会出现两个值,在显示时,需要犯得更大值以100%来设置高度,另一个值,再按比例算出占比
        rx.Observable.just("").subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1() {
            @Override
            public Object call(Object s) {
                // This local list shadows the prizeItems field; the field is replaced only in the
                // subscriber.
                List<PrizeBuckleItem> prizeItems = items;
                List<Column> columns = new ArrayList<>();
                List<Line> prizeLines = new ArrayList<>();
                List<Line> csutLines = new ArrayList<>();
                List<Line> personNumLines = new ArrayList<>();
                double max = 0, reward = 0, cut = 0;
                int pointNum = 0;
                List<PointValue> values0 = new ArrayList<>();
                List<PointValue> values1 = new ArrayList<>();
                List<PointValue> values2 = new ArrayList<>();
                for (int i = 0; i < prizeItems.size(); i++) {
                    int value = prizeItems.get(i).getTotalBReward();
                    float ponit = prizeItems.get(i).getTotalBDeduct();
                    float percent = calcPercent(value, ponit);
                    AxisValue axis = new AxisValue(i);
                    AxisValue percentAxis = new AxisValue(i);
                    String ax = "";
                    // Period types other than 0, 2 and 3 leave the axis label empty.
                    switch (periodType) {
                        case 0:
                            ax = WheelDateUtils.formatAxisLabel(0, prizeItems.get(i).getDay(), "yyyyMMdd");
                            break;
                        case 2:
                            ax = WheelDateUtils.formatAxisLabel(1, prizeItems.get(i).getMonth(), "yyyyMM");
                            break;
                        case 3:
                            ax = prizeItems.get(i).getYear();
                            break;
                    }
                    axis.setLabel(ax);
                    //百分之几的点
                    percentAxis.setLabel(percent + "%");
                    newColumnLabels.add(axis);
                    newPercentLabels.add(percentAxis);
                }
                //检索最大值
                for (int i = 0; i < prizeItems.size(); i++) {
                    int value = prizeItems.get(i).getTotalBReward();
                    float ponit = prizeItems.get(i).getTotalBDeduct();
                    int personNum = prizeItems.get(i).getTotalNum();
                    reward = Math.max(value, reward);
                    //扣分最大值
                    cut = Math.max(ponit, cut);
                    // max is the largest of all rewards and absolute deductions, so the green and
                    // red bars of every column share one scale.
                    max = Math.max(Math.max(max, value), Math.abs(ponit));
                    pointNum = Math.max(pointNum, personNum);
                }
                //设置点的数值集合
                for (int i = 0; i < prizeItems.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
                    int value = prizeItems.get(i).getTotalBReward();
                    int ponit = prizeItems.get(i).getTotalBDeduct();
                    int personNum = prizeItems.get(i).getTotalNum();
                    personNumValues[0][i] = personNum;
                    deductValues[0][i] = Math.abs(ponit);
                    prizeValues[0][i] = value;

                    //设置现奖
                    PointValue p0 = new PointValue(i, prizeValues[0][i]);
                    values0.add(p0);

                    //设置扣分
                    PointValue p1 = new PointValue(i, deductValues[0][i]);
                    values1.add(p1);

                    //设置人数
                    PointValue p2 = new PointValue(i, personNumValues[0][i]);
                    values2.add(p2);

                    // Bars are heights relative to max: with max 1000, a reward of 500 gives 0.5.
                    // A positive share under 0.05, such as 20 of 1000 (0.02), is raised to 0.05 so
                    // it stays visible.
                    float t0 = max != 0 ? (float) value / (float) max : 0;

                    float t1 = max != 0 ? (float) Math.abs(ponit) / (float) max : 0;
                    if (t0 > 0 && t0 < 0.05f) {
                        t0 = 0.05f;
                    }
                    if (t1 > 0 && t1 < 0.05f) {
                        t1 = 0.05f;
                    }
                    // Each column holds two subcolumns, green for the reward and red for the
                    // absolute deduction.
                    values.add(new SubcolumnValue(t0, lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN));
                    values.add(new SubcolumnValue(t1, lecho.lib.hellocharts.util.ChartUtils.COLOR_RED));

                    Column column = new Column(values);
                    columns.add(column);
                }
                //现奖集合设置
                Line prizeLine = new Line(values0);
                prizeLine.setColor(lecho.lib.hellocharts.util.ChartUtils.COLORS[2]);
                prizeLine.setCubic(isCubic);
                // All three flags are true, so each line shows value labels, connecting lines and
                // points.
                prizeLine.setHasLabels(lineHasLines);
                prizeLine.setHasLines(lineHasLabels);
                prizeLine.setHasPoints(lineHasPoints);
                prizeLine.setStrokeWidth(2);
                prizeLine.setPointRadius(2);
                prizeLines.add(prizeLine);

                //扣分集合设置
                Line balckLine = new Line(values1);
                balckLine.setColor(lecho.lib.hellocharts.util.ChartUtils.COLORS[4]);
                balckLine.setCubic(isCubic);
                balckLine.setHasLabels(lineHasLines);
                balckLine.setHasLines(lineHasLabels);
                balckLine.setHasPoints(lineHasPoints);
                balckLine.setStrokeWidth(2);
                balckLine.setPointRadius(2);
                csutLines.add(balckLine);

                //人次集合设置
                Line blueLine = new Line(values2);
                blueLine.setColor(lecho.lib.hellocharts.util.ChartUtils.COLORS[0]);
                blueLine.setCubic(isCubic);
                blueLine.setHasLabels(lineHasLines);
                blueLine.setHasLines(lineHasLabels);
                blueLine.setHasPoints(lineHasPoints);
                blueLine.setStrokeWidth(2);
                blueLine.setPointRadius(2);
                personNumLines.add(blueLine);

                // The chart-data fields are assigned from the io thread and read afterwards by
                // updateCharts on the main thread.
                prizeColumnData = new ColumnChartData(columns);
                prizeCutLineData = new LineChartData(prizeLines);
                cutLineData = new LineChartData(csutLines);
                personNumLineData = new LineChartData(personNumLines);
                return "";
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                // Clears the previous list before the field is pointed at the new items.
                if (prizeItems != null && prizeItems.size() > 0) {
                    prizeItems.clear();
                }
                prizeItems = items;
                columnLabels.clear();
                percentLabels.clear();
                columnLabels.addAll(newColumnLabels);
                percentLabels.addAll(newPercentLabels);
                // The string passed in is ignored; refreshCharts only redraws.
                refreshCharts((String) o);

            }

            public void refreshCharts(String o) {
                updateCharts();
            }
        });
    }

    /**
     * 扣分占现奖的百分比,保留一位小数
     */
    private float calcPercent(float value, float ponit) {
        float percent = 0;
        if (value != 0 && ponit != 0) {
            float t = Math.abs(ponit) / value;//扣分占比率
            // The float product goes into BigDecimal as is, so rounding applies to the float's
            // binary value.
            BigDecimal bd = new BigDecimal(t * 100);//乘以100,化为百分比数
            percent = bd.setScale(1, 4).floatValue();//保留一位小数,四舍五入
        }
        return percent;
    }

    /**
     * On a column tap, it rewrites selectedDate and the month* summary views from the tapped item
     * in prizeItems.
     */
    private class ValueSelectionListener implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener {
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            // With no labels, size minus 1 is -1, so the tap is ignored. Otherwise the tapped
            // column becomes selectedIndex.
            if (selectedIndex <= columnLabels.size() - 1) {

                selectedIndex = columnIndex;

                switch (periodType) {
                    //根据日期/月/为单位,判断类型,转录指定的日期 datee yyyy-mm-dd
                    case 0:
                        long dayTime = 0;
                        String selectedDay = prizeItems.get(columnIndex).getDay();
                        try {
                            // The item's "yyyyMMdd" day is reformatted by formatDate, and that
                            // text is later sent to RatioDetailActivity.
                            dayTime = WheelDateUtils.parseMillis(selectedDay, "yyyyMMdd");
                            selectedDate = WheelDateUtils.formatDate(dayTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        long monthTime = 0;
                        String selectedMonth = prizeItems.get(columnIndex).getMonth();
                        try {
                            monthTime = WheelDateUtils.parseMillis(selectedMonth, "yyyyMM");
                            selectedDate = WheelDateUtils.formatMillis(monthTime, "yyyy-MM");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        selectedDate = prizeItems.get(columnIndex).getYear();
                        break;
                }
                // Guards against a column index beyond prizeItems, for example when the chart and
                // the list come from different loads.
                if (columnIndex < prizeItems.size()) {
                    monthSelectedTv.setText(selectedDate);
                    int value0 = prizeItems.get(columnIndex).getTotalBReward();
                    int ponit = prizeItems.get(columnIndex).getTotalBDeduct();
                    float percent = calcPercent(value0, ponit);
                    monthTotalValueTv.setText("" + value0);
                    monthPersonNumTv.setText("" + prizeItems.get(columnIndex).getTotalNum());
                    monthDecutTv.setText("" + ponit);
                    //百分之几的点
                    monthRatioTv.setText(percent + "%");
                }

            }
        }

        @Override
        public void onValueDeselected() {

        }
    }


    @OnClick({R.id.point_detail_content_layout, R.id.button_goto_detail, R.id.prize_cut_switch_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.point_detail_content_layout:
                // The detail screen opens only for the day period; month and year taps do nothing.
                if (periodType == 0) {
                    Intent intent = new Intent();
                    intent.setClass(activity.getBaseContext(), RatioDetailActivity.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("type", periodType);
                    startActivity(intent);
                }
                break;
            case R.id.prize_cut_switch_tv:
                // Before the first load finishes, the data is null and the toggle is ignored, so
                // showPrizeTrend stays in step with the chart.
                if (prizeCutLineData == null || cutLineData == null) {
                    break;
                }
                showPrizeTrend = !showPrizeTrend;
                //切换图表
                switchChart();
                break;
        }
    }

    /**
     * 切换对应的图表样式
     */
    private void switchChart() {
        if (showPrizeTrend) {
            //显示现奖的走势
            prizeCutSwitchTv.setText(R.string.cut_trend);
            tendTitleTv.setText(R.string.prize_trend);
            //改为走势图
            prizeCutLineData.setBaseValue(Float.NEGATIVE_INFINITY);
            prizeCutChart.setLineChartData(prizeCutLineData);
            //根据新的x轴和y轴最大值重新设置Viewport
            Viewport v0 = new Viewport(prizeCutChart.getMaximumViewport());
            v0.inset(v0.width() / 5 * 2, 0);
            v0.set(-0.5f, v0.top, 4.5f, v0.bottom);
            prizeCutChart.setCurrentViewport(v0);
            //设置触摸与可滚动
            prizeCutChart.setZoomEnabled(false);
            prizeCutChart.setScrollEnabled(true);
        } else {
            //改为扣分的走势
            prizeCutSwitchTv.setText(R.string.prize_trend);
            tendTitleTv.setText(R.string.cut_trend);
            //改为走势图
            cutLineData.setBaseValue(Float.NEGATIVE_INFINITY);
            prizeCutChart.setLineChartData(cutLineData);
            //根据新的x轴和y轴最大值重新设置Viewport
            Viewport v0 = new Viewport(prizeCutChart.getMaximumViewport());
            v0.inset(v0.width() / 5 * 2, 0);
            v0.set(-0.5f, v0.top, 4.5f, v0.bottom);
            prizeCutChart.setCurrentViewport(v0);
            //设置触摸与可滚动
            prizeCutChart.setZoomEnabled(false);
            prizeCutChart.setScrollEnabled(true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound views are released, so a response arriving later would touch views
        // that are no longer bound.
        unbinder.unbind();
    }

    /**
     * @param selectedDate 选中的日期
     * @param periodType   日,月,年
     */
    public void loadPeriod(String selectedDate, int periodType) {
        this.periodType = periodType;
        this.currentDate = selectedDate;
        switch (periodType) {
            case 0:
                //加载日
                if (presenter != null) {
                    String datString = currentDate.substring(0, 4) + currentDate.substring(5, 7) + currentDate.substring(8, 10);
                    presenter.requestPrizeBuckles(datString, periodType, -1);
                }
                break;
            case 2:
                //加载月
                if (presenter != null) {
                    String datString = currentDate.substring(0, 4) + currentDate.substring(5, 7);
                    presenter.requestPrizeBuckles(datString, periodType, -1);
                }
                break;
            case 3:
                //加载年
                if (presenter != null) {
                    String datString = currentDate.substring(0, 4);
                    presenter.requestPrizeBuckles(datString, periodType, -1);
                }
                break;
        }

    }
}
