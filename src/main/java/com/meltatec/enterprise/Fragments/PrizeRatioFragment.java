/*
 * Shows commission figures for a year. Picking a year in the popup, or checking the left radio
 * button, calls PrizeRatioPresenter.requestPrizeRatio with the year and selectedMonth. The
 * presenter answers through showRatios with a list of RatioData. showRatios fills three text
 * fields from the first entry and draws one orange column per entry, whose height is the
 * percentage read from getCutScale. Tapping a column shows that entry's figures. The presenter is
 * created in initViews and is stored only when it calls setPresenter, so requests can be made only
 * after initViews.
 */
package com.meltatec.enterprise.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.YearMonthSelectPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.callback.RatioCallbacks;
import com.meltatec.framework.models.RatioData;
import com.meltatec.framework.presenter.PrizeRatioPresenter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class PrizeRatioFragment extends BaseFragment implements RatioCallbacks.Callback{
    /**
     * Column chart with one column per RatioData entry. It is redrawn in full by each drawChart
     * call.
     */
    private ColumnChartView chartTotal;
    private ColumnChartData chartData;

    private PrizeRatioPresenter presenter;

    private RxAppCompatActivity activity;

    /**
     * True keeps both axes drawn. showAxisLabels is false, so the axes get no names.
     */
    private boolean showChart = true;
    private boolean showAxisLabels = false;
    private boolean isRatioLoaded = false;
    private boolean isRatioRefreshing = false;

    private TextView timeSelectTv, ratioContentTv, awardPointContentTv, disPointContentTv;
    private RadioGroup timeGroup;

    private RadioButton leftRadio;

    private YearMonthSelectPopup timePopup;

    /**
     * X-axis labels "01", "02" and so on. They are rebuilt on every draw and also limit which
     * tapped columns are handled.
     */
    private List<AxisValue> columnLabels = new ArrayList<>();
    /**
     * Index of the last tapped column.
     */
    private int selectedIndex = 0;

    //存预请求回来的数据集合
    private List<RatioData> ratioDataList = new ArrayList<>();
    //选中的月份（默认是最后一个）
    private String selectedMonth = "12";
    //选中的年份（默认是当前年）
    private String selectedYear = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_prize_ratio, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RxAppCompatActivity) activity;
    }

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        // the presenter hands itself back through setPresenter
        new PrizeRatioPresenter(this, activity);
        // Needs the activity stored in onAttach, which runs before initViews.
        timePopup = new YearMonthSelectPopup(activity);//年月

        timeSelectTv = view.findViewById(R.id.time_select);//显示年份
        awardPointContentTv = view.findViewById(R.id.award_point_content_tv);//奖励积分
        ratioContentTv = view.findViewById(R.id.ratio_content_tv);//抽成比例
        disPointContentTv = view.findViewById(R.id.dis_point_content_tv);//抽成积分
        leftRadio = view.findViewById(R.id.left);

        timeGroup = rootView.findViewById(R.id.time_group);//月谁年
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timePopup.setBackgroundAlpha(1f);
            }
        });
        timePopup.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The year is the first four characters of the popup's selected value. It is
                    // written to the label and then read back, so selectedYear gets the same four
                    // characters.
                    String year = timePopup.getSelectedYearMonth().trim().substring(0, 4);
                    timeSelectTv.setText(year);
                    selectedYear=timeSelectTv.getText().toString().trim().substring(0,4);
                    presenter.requestPrizeRatio(selectedYear,selectedMonth);
                    timePopup.dismiss();
                }
            });
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The first four characters of the formatted current date are used as the year
                // when the left button becomes checked, which also happens when it is first
                // checked at the end of initViews.
                String currentDate= DateUtils.formatDate(System.currentTimeMillis());
                switch (checkedId) {
                    case R.id.left://月份

                        timeSelectTv.setText(currentDate.substring(0,4));
                        selectedMonth="12";
                        selectedYear=timeSelectTv.getText().toString().trim().substring(0,4);
                        presenter.requestPrizeRatio(selectedYear,selectedMonth);
                        break;
                    default:
                        break;
                }
            }
        });
        timeSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the year picker, then dims the screen. The dismiss listener
                // above undoes the dimming.
                timePopup.toggle(v,timeSelectTv);
                timePopup.setBackgroundAlpha(0.5f);
            }
        });



        chartTotal = (ColumnChartView) rootView.findViewById(R.id.chart_total);
        // Column taps go to ChartValueTouchListener, which reads ratioDataList by column index.
        chartTotal.setOnValueTouchListener(new ChartValueTouchListener());

        //默认选中
        leftRadio.toggle();
    }

    /**
     * 初始条件
     */

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(RatioCallbacks.Tag presenter) {
        this.presenter = (PrizeRatioPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    /**
     * 获取积分抽成详情
     * @param result
     */
    @Override
    public void showRatios(List<RatioData> result) {
        // A null result is ignored, so the previous figures and chart stay. Otherwise the list is
        // replaced and the fields are cleared, so an empty result leaves them blank.
        if (result != null) {
            if (ratioDataList.size() > 0) {
                ratioDataList.clear();
            }
            awardPointContentTv.setText("");
            ratioContentTv.setText("");
            disPointContentTv.setText("");
            ratioDataList.addAll(result);
            if (ratioDataList.size() > 0) {
                // The scores are cast to int, which drops any fraction: 12.9 shows as "12".
                awardPointContentTv.setText((int) ratioDataList.get(0).getAwardBscore() + "");
                ratioContentTv.setText(ratioDataList.get(0).getCutScale());
                disPointContentTv.setText((int) ratioDataList.get(0).getCutBscore() + "");
            }
            drawChart(result);
        }
    }

    /**
     * 绘制32积分抽成分析图
     * @param result
     */
    private void drawChart(List<RatioData> result) {
        //调用组件绘制32积分抽成分析图表
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        // The size comes from result, but values are read from ratioDataList. Both hold the same
        // entries because showRatios has just copied result into the list.
        int size=result.size();
        //记录基数
        for (int i = 0; i < size; i++) {
            values = new ArrayList<SubcolumnValue>();
            String cutScale=ratioDataList.get(i).getCutScale();
            float valueRatio = 0;
            // Only the text before "%" is parsed: "12.5%" gives a height of 12.5. Text without "%"
            // gives 0, and a non-numeric prefix makes Float.valueOf throw NumberFormatException.
            if (cutScale.contains("%")){
                String number = cutScale.substring(0, cutScale.indexOf("%"));
                valueRatio = Float.valueOf(number);
            }
            values.add(new SubcolumnValue(valueRatio, ChartUtils.COLOR_ORANGE));
            columns.add(new Column(values));
        }

        columnLabels.clear();
        for (int i = 0; i < size; i++) {
            AxisValue tempRandomLabel = new AxisValue(i);
            if (i == 0) {
            }
            // Pads to two digits: index 0 gives "01" and index 9 gives "10".
            String tempStr=(i+1<10)?"0":"";
            tempRandomLabel.setLabel(tempStr + (i+1));
            columnLabels.add(tempRandomLabel);
        }

        chartData = new ColumnChartData(columns);

        if (showChart) {
            lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis(); //x 轴
            // With auto generation off, the x axis shows only the labels from columnLabels.
            axisX.setAutoGenerated(false);
            axisX.setHasTiltedLabels(false).setInside(true);
            lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis().setHasLines(true).setHasTiltedLabels(false).setInside(false); //y 轴
            if (showAxisLabels) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            axisX.setValues(columnLabels);
            axisX.setAutoGenerated(false);
            axisX.setHasTiltedLabels(false).setInside(true);
            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);
        } else {
            // The cast picks the Axis overload of setAxisXBottom when null is passed.
            chartData.setAxisXBottom((lecho.lib.hellocharts.model.Axis) null);
            chartData.setAxisYLeft(null);
        }
        chartTotal.setColumnChartData(chartData);

        //修改图表的焦点和初始化的位置
        Viewport v = new Viewport(chartTotal.getMaximumViewport());
        v.inset(v.width() / 5.0f * (float) 2, 0);
        v.set(-0.5f, v.top, 5.5f, v.bottom);
        chartTotal.setCurrentViewport(v);
        chartTotal.setZoomEnabled(false);
        chartTotal.setScrollEnabled(true);
    }

    /**
     * 图标点击事件
     */
    private class ChartValueTouchListener implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener {
        @Override
        public void onValueSelected(int columnIndex, int subColumnIndex, SubcolumnValue value) {
            // Only indexes that have a label and a matching data entry are used to update the
            // three text fields.
            if (columnIndex<=columnLabels.size()-1){
                selectedIndex = columnIndex;
                if (columnIndex<ratioDataList.size()){
                    awardPointContentTv.setText((int) ratioDataList.get(columnIndex).getAwardBscore() + "");
                    ratioContentTv.setText(ratioDataList.get(columnIndex).getCutScale());
                    disPointContentTv.setText((int) ratioDataList.get(columnIndex).getCutBscore() + "");
                }
            }
        }
        @Override
        public void onValueDeselected() {
        }
    }
}
