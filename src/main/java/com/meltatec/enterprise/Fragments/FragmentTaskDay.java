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

import d.c.f;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.b_2;
import lecho.lib.hellocharts.model.c_2;
import lecho.lib.hellocharts.model.g;
import lecho.lib.hellocharts.model.h;
import lecho.lib.hellocharts.model.j;
import lecho.lib.hellocharts.model.k;
import lecho.lib.hellocharts.model.m;
import lecho.lib.hellocharts.model.p;
import lecho.lib.hellocharts.model.q;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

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

    private LineChartView prizeCutChart;
    private ColumnChartView prizeCutColumn;
    private LineChartView personNumChart;
    private PrizeBuckleListCallback presenter;
    private k prizeCutLineData;
    private k cutLineData;
    private k personNumLineData;
    private h prizeColumnData;
    private RxAppCompatActivity activity;
    private int pageIndex = 1;
    private List<PrizeBuckleItem> prizeItems;
    Unbinder unbinder;
    private int seriesCount = 4;
    private int maxDays = 31;
    float[][] prizeValues = new float[seriesCount][maxDays];
    float[][] deductValues = new float[seriesCount][maxDays];
    float[][] personNumValues = new float[seriesCount][maxDays];
    private boolean showLineChart = true;
    private boolean isSelectionEnabled = false;
    private boolean lineHasLabels = true;//数字
    private boolean lineHasPoints = true;//点
    private q chartType = q.CIRCLE;//圆形节点
    private boolean isLoaded = false;
    private boolean lineHasLines = true;//显示走向线
    private boolean isCubic = false;
    private boolean isRefreshing = false;
    private boolean isEnabled = false;
    private List<c_2> columnLabels = new ArrayList<>();
    private List<c_2> percentLabels = new ArrayList<>();
    //为true,就显示现奖走势图,否则显示扣分走势
    private boolean showPrizeTrend = true;
    private int periodType = 1;
    private String selectedDate;
    boolean isFirstLoad = true;
    private int selectedIndex = 0;
    private String currentDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_task_day, container, false);
        new PrizeBuckleListCallback(this, activity);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews(View v) {
        prizeCutChart = (LineChartView) v.findViewById(R.id.prize_cut_chart);
        personNumChart = (LineChartView) v.findViewById(R.id.person_num_chart);
        prizeCutColumn = (ColumnChartView) v.findViewById(R.id.prize_cut_column);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RxAppCompatActivity) activity;
    }

    @Override
    public void initData() {
        if (currentDate.length() < 12) {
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
            b_2 xAx = new b_2();
            xAx.a(false);
            xAx.f(false).d(true).e(false);
            xAx.a(columnLabels);
            b_2 xAx2 = new b_2();
            xAx2.a(false);
            xAx2.f(false).d(true).e(true);
            xAx2.a(columnLabels);
            b_2 uAxis = new b_2();
            uAxis.f(false).d(true).e(false);
            uAxis.a(false);
            uAxis.a(percentLabels);
            b_2 tAxis = new b_2().c(false).f(false).d(false);

            prizeColumnData.a(xAx2);
            prizeColumnData.c(uAxis);
            prizeColumnData.b(tAxis);
            personNumLineData.a(xAx);
            personNumLineData.b(tAxis);
            prizeCutLineData.a(xAx);
            prizeCutLineData.b(tAxis);
            cutLineData.a(xAx);
            cutLineData.b(tAxis);

        } else {
            prizeColumnData.a((b_2) null);
            prizeColumnData.b(null);
            personNumLineData.a((b_2) null);
            personNumLineData.b(null);
            prizeCutLineData.a((b_2) null);
            prizeCutLineData.b(null);
            cutLineData.a((b_2) null);
            cutLineData.b(null);

        }

        //柱状图
        prizeCutColumn.setColumnChartData(prizeColumnData);
        Viewport v2 = new Viewport(prizeCutColumn.getMaximumViewport());
        v2.a(v2.a(), 0);
        v2.a(-0.5f, v2.b, 4.5f, v2.d);
        prizeCutColumn.setCurrentViewport(v2);
        prizeCutColumn.setZoomEnabled(false);
        prizeCutColumn.setScrollEnabled(true);
        prizeCutColumn.setOnValueTouchListener(new ValueSelectionListener());

        //现奖走势图
        prizeCutLineData.b(Float.NEGATIVE_INFINITY);
        prizeCutChart.setLineChartData(prizeCutLineData);
        Viewport v0 = new Viewport(prizeCutChart.getMaximumViewport());
        v0.a(v0.a() / 5 * 2, 0);
        v0.a(-0.5f, v0.b, 4.5f, v0.d);
        prizeCutChart.setCurrentViewport(v0);
        prizeCutChart.setZoomEnabled(false);
        prizeCutChart.setScrollEnabled(true);

        //人次走势图
        personNumLineData.b(Float.NEGATIVE_INFINITY);
        personNumChart.setLineChartData(personNumLineData);
        Viewport v1 = new Viewport(personNumChart.getMaximumViewport());
        v1.a(v1.a() / 5 * 2, 0);
        v1.a(-0.5f, v1.b, 4.5f, v1.d);
        personNumChart.setCurrentViewport(v1);
        personNumChart.setZoomEnabled(false);
        personNumChart.setScrollEnabled(true);
    }

    @Override
    public void setPresenter(PrizeBuckleListCallbacks.Tag presenter) {
        this.presenter = (PrizeBuckleListCallback) presenter;
    }

    @Override
    public void onError2() {

    }

    @Override
    public void showPrizeBuckleItems(List<PrizeBuckleItem> items) {
        long curClickTime = 0;
        if (!isFirstLoad) {
            //假如不是首次访问,就加载用户选择的日期的
            isFirstLoad = false;
            String date = currentDate;
            if (periodType == 0) {
                selectedDate = currentDate.substring(0, 8) + "01";
                date = "yyyy-MM-dd";
                buttonGotoDetail.setVisibility(View.VISIBLE);
            } else if (periodType == 2) {
                buttonGotoDetail.setVisibility(View.GONE);
                selectedDate = currentDate.substring(0, 5) + "01";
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

        int index2 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        if (periodType == 0) {
            //为日时,取今天对应的一项
            index2 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        } else if (periodType == 2) {
            index2 = Calendar.getInstance().get(Calendar.MONTH);
        } else {
            //为年时,取最后一项
            index2 = items.size() - 1;
        }
        monthTotalValueTv.setText("" + items.get(index2).getTotalBReward());
        monthPersonNumTv.setText("" + items.get(index2).getTotalNum());
        monthDecutTv.setText("" + items.get(index2).getTotalBDeduct());
        //计算比例
        float totalRatio;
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
        prizeValues = new float[seriesCount][maxDays];
        deductValues = new float[seriesCount][maxDays];
        personNumValues = new float[seriesCount][maxDays];
        //因为柱状图的顶点会出现两个值,在显示时,需要犯得更大值以100%来设置高度,另一个值,再按比例算出占比
        d.d_2.a("").b(d.h.a_2.d()).c(new f() {
            @Override
            public Object call(Object s) {
                if (prizeItems != null && prizeItems.size() > 0) {
                    prizeItems.clear();
                }
                prizeItems = items;
                List<g> columns = new ArrayList<>();
                List<j> prizeLines = new ArrayList<>();
                List<j> csutLines = new ArrayList<>();
                List<j> personNumLines = new ArrayList<>();
                double max = 0, reward = 0, cut = 0;
                int pointNum = 0;
                List<m> values0 = new ArrayList<>();
                List<m> values1 = new ArrayList<>();
                List<m> values2 = new ArrayList<>();
                columnLabels.clear();
                percentLabels.clear();
                for (int i = 0; i < prizeItems.size(); i++) {
                    int value = prizeItems.get(i).getTotalBReward();
                    float ponit = prizeItems.get(i).getTotalBDeduct();
                    float percent = calcPercent(value, ponit);
                    c_2 axis = new c_2(i);
                    c_2 percentAxis = new c_2(i);
                    String ax = "";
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
                    axis.a(ax);
                    //百分之几的点
                    percentAxis.a(percent + "%");
                    columnLabels.add(axis);
                    percentLabels.add(percentAxis);
                }
                //检索最大值
                for (int i = 0; i < prizeItems.size(); i++) {
                    int value = prizeItems.get(i).getTotalBReward();
                    float ponit = prizeItems.get(i).getTotalBDeduct();
                    int personNum = prizeItems.get(i).getTotalNum();
                    reward = Math.max(value, reward);
                    //扣分最大值
                    cut = Math.max(ponit, cut);
                    max = Math.max(Math.max(max, value), ponit);
                    pointNum = Math.max(pointNum, personNum);
                }
                //设置点的数值集合
                for (int i = 0; i < prizeItems.size(); i++) {
                    List<p> values = new ArrayList<p>();
                    int value = prizeItems.get(i).getTotalBReward();
                    int ponit = prizeItems.get(i).getTotalBDeduct();
                    int personNum = prizeItems.get(i).getTotalNum();
                    personNumValues[0][i] = personNum;
                    deductValues[0][i] = Math.abs(ponit);
                    prizeValues[0][i] = value;

                    //设置现奖
                    m p0 = new m(i, prizeValues[0][i]);
                    values0.add(p0);

                    //设置扣分
                    m p1 = new m(i, deductValues[0][i]);
                    values1.add(p1);

                    //设置人数
                    m p2 = new m(i, personNumValues[0][i]);
                    values2.add(p2);

                    float t0 = (float) value / (float) max;

                    float t1 = (float) Math.abs(ponit) / (float) max;
                    if (t0 > 0 && t0 < 0.05f) {
                        t0 = 0.05f;
                    }
                    if (t1 > 0 && t1 < 0.05f) {
                        t1 = 0.05f;
                    }
                    values.add(new p(t0, lecho.lib.hellocharts.h.b_2.e));
                    values.add(new p(t1, lecho.lib.hellocharts.h.b_2.i));

                    g column = new g(values);
                    columns.add(column);
                }
                //现奖集合设置
                j prizeLine = new j(values0);
                prizeLine.a(lecho.lib.hellocharts.h.b_2.j[2]);
                prizeLine.d(isCubic);
                prizeLine.c(lineHasLines);
                prizeLine.b(lineHasLabels);
                prizeLine.a(lineHasPoints);
                prizeLine.b(2);
                prizeLine.c(2);
                prizeLines.add(prizeLine);

                //扣分集合设置
                j balckLine = new j(values1);
                balckLine.a(lecho.lib.hellocharts.h.b_2.j[4]);
                balckLine.d(isCubic);
                balckLine.c(lineHasLines);
                balckLine.b(lineHasLabels);
                balckLine.a(lineHasPoints);
                balckLine.b(2);
                balckLine.c(2);
                csutLines.add(balckLine);

                //人次集合设置
                j blueLine = new j(values2);
                blueLine.a(lecho.lib.hellocharts.h.b_2.j[0]);
                blueLine.d(isCubic);
                blueLine.c(lineHasLines);
                blueLine.b(lineHasLabels);
                blueLine.a(lineHasPoints);
                blueLine.b(2);
                blueLine.c(2);
                personNumLines.add(blueLine);

                prizeColumnData = new h(columns);
                prizeCutLineData = new k(prizeLines);
                cutLineData = new k(csutLines);
                personNumLineData = new k(personNumLines);
                return "";
            }
        }).a(d.a.b.a_2.a()).a(new d.c.b_2() {
            @Override
            public void call(Object o) {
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
            BigDecimal bd = new BigDecimal(t * 100);//乘以100,化为百分比数
            percent = bd.setScale(1, 4).floatValue();//保留一位小数,四舍五入
        }
        return percent;
    }

    private class ValueSelectionListener implements lecho.lib.hellocharts.e.b_2 {
        @Override
        public void a(int columnIndex, int subcolumnIndex, p value) {
            if (selectedIndex <= columnLabels.size() - 1) {
                columnLabels.get(selectedIndex).a(false);
                columnLabels.get(columnIndex).a(true);

                selectedIndex = columnIndex;

                switch (periodType) {
                    //根据日期/月/为单位,判断类型,转录指定的日期 datee yyyy-mm-dd
                    case 0:
                        long dayTime = 0;
                        String selectedDay = prizeItems.get(columnIndex).getDay();
                        try {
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
        public void a() {

        }
    }


    @OnClick({R.id.point_detail_content_layout, R.id.button_goto_detail, R.id.prize_cut_switch_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.point_detail_content_layout:
                if (periodType == 0) {
                    Intent intent = new Intent();
                    intent.setClass(activity.getBaseContext(), RatioDetailActivity.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("type", periodType);
                    startActivity(intent);
                }
                break;
            case R.id.prize_cut_switch_tv:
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
            prizeCutLineData.b(Float.NEGATIVE_INFINITY);
            prizeCutChart.setLineChartData(prizeCutLineData);
            //根据新的x轴和y轴最大值重新设置Viewport
            Viewport v0 = new Viewport(prizeCutChart.getMaximumViewport());
            v0.a(v0.a() / 5 * 2, 0);
            v0.a(-0.5f, v0.b, 4.5f, v0.d);
            prizeCutChart.setCurrentViewport(v0);
            //设置触摸与可滚动
            prizeCutChart.setZoomEnabled(false);
            prizeCutChart.setScrollEnabled(true);
        } else {
            //改为扣分的走势
            prizeCutSwitchTv.setText(R.string.prize_trend);
            tendTitleTv.setText(R.string.cut_trend);
            //改为走势图
            cutLineData.b(Float.NEGATIVE_INFINITY);
            prizeCutChart.setLineChartData(cutLineData);
            //根据新的x轴和y轴最大值重新设置Viewport
            Viewport v0 = new Viewport(prizeCutChart.getMaximumViewport());
            v0.a(v0.a() / 5 * 2, 0);
            v0.a(-0.5f, v0.b, 4.5f, v0.d);
            prizeCutChart.setCurrentViewport(v0);
            //设置触摸与可滚动
            prizeCutChart.setZoomEnabled(false);
            prizeCutChart.setScrollEnabled(true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
