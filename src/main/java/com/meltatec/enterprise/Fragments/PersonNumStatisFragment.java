/*
 * Shows person counts per period as a scrollable column chart, in one of two modes. Year mode
 * (statisType "12") labels its columns 01, 02 and so on, and month mode (statisType "4") uses four
 * day-range columns. The radio group picks the mode and resets the query to the current year or
 * month, while two popups let the user pick another year or month. Each path sets queryDate and
 * statisType and asks the presenter to load. The presenter answers through showPersonNum, which
 * stores the totals and the scale divisor and redraws the chart, and tapping a column shows that
 * column's total in the content text.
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

import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.YearMonthSelectPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.callback.PersonNumCallbacks;
import com.meltatec.framework.models.PersonNumData;
import com.meltatec.framework.presenter.PersonNumPresenter;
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

/**
 *
 * 人员数量统计界面
 *
 */
public class PersonNumStatisFragment extends BaseFragment implements PersonNumCallbacks.Callback {

    /**
     * Assigned only in setPresenter; every loadPersonNum call below relies on it being set before
     * the radio group or a popup triggers a load.
     */
    private PersonNumPresenter presenter;

    private Context context;
    private RxAppCompatActivity activity;

    private RadioButton leftRadio;

    private TextView timeText;

    private MonthSelectPopupWindow monthPopup;

    private YearMonthSelectPopup yearPopup;

    private TextView contentText;

    private ColumnChartData columnData;

    private ColumnChartView chartView;
    /**
     * Chooses in drawChart between building both axes and clearing them.
     */
    private boolean hasChart = true;

    private boolean showAxisNames = false;
    private boolean showLegend = false;

    private boolean animate = false;

    /**
     * Axis labels built by the last drawChart; the touch listener ignores columns whose index lies
     * beyond this list.
     */
    private List<AxisValue> columnValues = new ArrayList<AxisValue>();
    private int selectedColumn = 0;

    private RadioGroup radioGroup;

    /**
     * One total per column; the field is pointed at the presenter's list on every result.
     */
    private List<Integer> totals = new ArrayList<>();
    /**
     * Divisor that scales each total into a bar height; showPersonNum never leaves it at 0.
     */
    private int maxTotal = 0;

    /**
     * "12" selects year mode and "4" month mode; drawChart reads it to pick the axis labels, so it
     * must match the layout of queryDate.
     */
    String statisType = "12";

    /**
     * Year digits in year mode, year digits followed by two month digits in month mode; drawChart
     * parses the month form at fixed offsets.
     */
    String queryDate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and returns the cached root on later calls, so a recreated view reuses the
        // same widgets and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person_num, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an RxAppCompatActivity, otherwise this cast throws ClassCastException
        // on attach.
        this.activity = (RxAppCompatActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initViews(View rootView) {

        // 初始化 presenter
        new PersonNumPresenter(this, activity);

        monthPopup = new MonthSelectPopupWindow(activity);
        yearPopup = new YearMonthSelectPopup(activity);

        leftRadio = (RadioButton) rootView.findViewById(R.id.left);
        radioGroup = (RadioGroup) this.rootView.findViewById(R.id.time_group);

        timeText = (TextView) rootView.findViewById(R.id.time_select);
        contentText = (TextView) rootView.findViewById(R.id.person_num_content_tv);

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button means month mode; any other checked state opens the year popup.
                if (radioGroup.getCheckedRadioButtonId() == R.id.right) {
                    //月
                    monthPopup.setWindowAlpha(0.5f);
                    monthPopup.showForTarget(v, timeText);
                }else {
                    //年
                    yearPopup.toggle(v, timeText);
                    yearPopup.setBackgroundAlpha(0.5f);
                }
            }
        });

        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full background opacity after the 0.5 dimming applied when the popup
                // opened.
                yearPopup.setBackgroundAlpha(1.0f);
            }
        });

        yearPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the first four characters, the year; a shorter selection makes substring
                // throw.
                String date =  yearPopup.getSelectedYearMonth().trim().substring(0,4);

                timeText.setText(date);

                // statisType is not changed here; the year popup only opens while the right button
                // is not checked.
                queryDate = timeText.getText().toString().trim().substring(0,4);
                presenter.loadPersonNum(queryDate,statisType);

                yearPopup.dismiss();
            }
        });

        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthPopup.setWindowAlpha(1.0f);
            }
        });

        monthPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first seven characters hold year, separator and month; dropping the dash
                // below leaves year plus two month digits, the form drawChart splits at offsets 4
                // and 6.
                String date =  monthPopup.formatSelectedDate().trim().substring(0,7);
                timeText.setText(date);

                queryDate = timeText.getText().toString().trim().replace("-","");
                presenter.loadPersonNum(queryDate,statisType);
                monthPopup.dismiss();

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each mode switch resets the query to the current period instead of keeping an
                // earlier popup choice.
                String date = DateUtils.formatYearMonth(System.currentTimeMillis());
                switch (checkedId) {
                    case R.id.left:
                        timeText.setText(date.substring(0,4));
                        statisType = "12";
                        queryDate = timeText.getText().toString().trim().substring(0,4);
                        break;

                    case R.id.right:
                        // Slashes become dashes for display, and queryDate then drops the dashes
                        // again.
                        timeText.setText(date.replace("/","-"));
                        queryDate = timeText.getText().toString().trim().replace("-","");
                        statisType = "4";
                        break;

                    // An unknown id keeps the previous queryDate and statisType but still reloads.
                    default:
                        break;
                }

                presenter.loadPersonNum(queryDate,statisType);
            }
        });
        // Runs after the listener is registered, so if the left button was unchecked, checking it
        // fires the listener and loads the current year.
        leftRadio.toggle();

        // 图表
        chartView = (ColumnChartView) this.rootView.findViewById(R.id.chart_total);
        chartView.setOnValueTouchListener(new ChartValueTouchListener());

    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(PersonNumCallbacks.Tag presenter) {
        this.presenter = (PersonNumPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showPersonNum(PersonNumData data) {
        if (data != null) {
            // Clears the list held so far, then the field is pointed at the result's list.
            totals.clear();
            // A zero count becomes 1 so drawChart never divides by zero; maxTotal must be set
            // before drawChart runs. With a count of 10, totals 3 and 5 draw bars of 0.3 and 0.5.
            maxTotal = data.getDayRewardNumTotalCount() == 0 ? 1 : data.getDayRewardNumTotalCount();
            totals = data.getDayRewardNumTotal();

            // 加载图表
            drawChart(totals);

            if (totals.size() > 0) {
                // Shows the first column's total as the initial reading.
                contentText.setText(""+String.valueOf(totals.get(0)));
            }

        }
    }



    /**
     * 点击图表监听
     */
    private class ChartValueTouchListener implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            // Touches on columns without an axis label are ignored and leave selectedColumn
            // unchanged.
            if (columnIndex <= columnValues.size() - 1) {
                selectedColumn = columnIndex;
            } else {
                return;
            }

            // Guards against totals holding fewer entries than the chart has columns.
            if (columnIndex < totals.size()) {
                contentText.setText(""+String.valueOf(totals.get(columnIndex)));
            }
        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * 绘制图表
     */
    private void drawChart(List<Integer> totals) {

        int len = totals.size();

        // 列,1个子列
        List<Column> columns = new ArrayList<Column>();
        for (int i = 0; i < len; i++) {
            List<SubcolumnValue> subValues = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < 1; j++) {
                // One blue subcolumn per column, its height the total divided by maxTotal, so
                // heights are relative to the total count rather than to the tallest column.
                subValues.add(new SubcolumnValue(((float) totals.get(i)) / maxTotal, ChartUtils.COLOR_BLUE));
            }

            Column column = new Column(subValues);
            columns.add(column);

        }

        columnValues.clear();
        for (int i = 0; i < len; i++) {
            AxisValue columnValue = new AxisValue(i);
            if (i == 0) {
            }
            // 标签，月份
            if (statisType.equals("4")) {
                // Month mode labels only the first four columns with day ranges; columns past
                // index 3 get no label.
                if (i == 0) {
                    columnValue.setLabel("01-07");
                } else if (i == 1) {
                    columnValue.setLabel("08-14");
                } else if (i == 2) {
                    columnValue.setLabel("15-21");
                } else if (i == 3) {
                    // The last range ends at the month's day count, with the year parsed from
                    // queryDate characters 0 to 3 and the month from 4 to 5; any other queryDate
                    // layout makes substring or parseInt throw.
                    columnValue.setLabel(  "22-"+ DateUtils.getDaysOfMonth(Integer.parseInt(queryDate.substring(0,4)),Integer.parseInt(queryDate.substring(4,6)) ));
                }
            } else {
                // Other modes use a two-digit 1-based index: index 8 gives 09 and index 9 gives
                // 10.
                columnValue.setLabel((i + 1 < 10 ? "0" : "") + (i + 1));
            }
            columnValues.add(columnValue);
        }

        columnData = new ColumnChartData(columns);

        if (hasChart) {
            lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis();
            axisX.setAutoGenerated(false);
            axisX.setHasTiltedLabels(false).setInside(true);

            lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis().setHasLines(true).setHasTiltedLabels(false).setInside(false);
            if (showAxisNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            axisX.setValues(columnValues);
            axisX.setAutoGenerated(false);
            axisX.setHasTiltedLabels(false).setInside(true);
            columnData.setAxisXBottom(axisX);
            columnData.setAxisYLeft(axisY);

        } else {
            columnData.setAxisXBottom((lecho.lib.hellocharts.model.Axis) null);
            columnData.setAxisYLeft(null);
        }

        //绘制图表
        chartView.setColumnChartData(columnData);

        // 初始可视区域显示前6列
        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.inset(v.width() / 5 * 2, 0);
        // Sets left and right to -0.5 and 5.5 and keeps the full viewport's top and bottom, so the
        // six columns at x 0 to 5 show with half a column of margin on each side.
        v.set(-0.5f, v.top, (float) 5.5, v.bottom);
        chartView.setCurrentViewport(v);

        // With zoom off and scroll on, the column width stays fixed and the user scrolls to reach
        // columns after the sixth.
        chartView.setZoomEnabled(false);
        chartView.setScrollEnabled(true);
    }

}
