/*
 * Shows the user's output values for a chosen month, split into real-time, virtual and actuarial
 * kinds, each with what it converts to in points. The inherited month picker calls requestMonth,
 * which passes yyyyMM to MonthOpPresenter; the result comes back in showMonthValue, which reads
 * every figure from the MonthIntegralInfo inside the MonthValueInfo. Tapping one of the three kind
 * rows opens ValueEventActivity for the month currently shown and that kind.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.ValueEventActivity;
import com.meltatec.enterprise.R;
import com.meltatec.framework.callback.MonthValueCallbacks;
import com.meltatec.framework.models.MonthIntegralInfo;
import com.meltatec.framework.models.MonthValueInfo;
import com.meltatec.framework.presenter.MonthOpPresenter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.text.DecimalFormat;

/**
 * 我的产值：按月查看实时、虚拟、精算产值及折算积分
 */
public class MyValueFragment extends MonthPickerFragment implements MonthValueCallbacks.Callback, View.OnClickListener {

    private TextView totalValueTv;
    private TextView realValueTv, realPointTv;
    private TextView virtualValueTv, virtualPointTv;
    private TextView genValueTv, genPointTv;
    private LinearLayout realLayout, virtualLayout, genLayout;
    /**
     * Saved in onAttach and used as the intent context in onClick.
     */
    private Context context;
    private MonthOpPresenter presenter;
    /**
     * One formatter for all seven figures: at most two decimals, trailing zeros dropped.
     */
    private DecimalFormat format = new DecimalFormat("0.##");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_value, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        totalValueTv = (TextView) rootView.findViewById(R.id.totalValueTv);
        realValueTv = (TextView) rootView.findViewById(R.id.realValueTv);
        realPointTv = (TextView) rootView.findViewById(R.id.realPointTv);
        virtualValueTv = (TextView) rootView.findViewById(R.id.virtualValueTv);
        virtualPointTv = (TextView) rootView.findViewById(R.id.virtualPointTv);
        genValueTv = (TextView) rootView.findViewById(R.id.genValueTv);
        genPointTv = (TextView) rootView.findViewById(R.id.genPointTv);
        realLayout = (LinearLayout) rootView.findViewById(R.id.lookRealLayout);
        virtualLayout = (LinearLayout) rootView.findViewById(R.id.lookVirtualLayout);
        genLayout = (LinearLayout) rootView.findViewById(R.id.lookGenLayout);

        // The presenter is not stored here; the field is filled only by setPresenter, and
        // requestMonth dereferences it.
        new MonthOpPresenter(this, (RxAppCompatActivity) getActivity());

        initMonthPicker();
        // The fragment itself handles all three row clicks and tells them apart by view id in
        // onClick.
        realLayout.setOnClickListener(this);
        virtualLayout.setOnClickListener(this);
        genLayout.setOnClickListener(this);
    }

    @Override
    protected void requestMonth(String yearMonth) {
        presenter.showMessage(yearMonth);
    }

    @Override
    public void onClick(View v) {
        //产值类型 1 实时，2 虚拟，3 精算
        String valueType;
        // Only the real and virtual rows are matched by id; any other view falls to type 3, and
        // genLayout is the only other view given this listener here.
        switch (v.getId()) {
            case R.id.lookRealLayout:
                valueType = "1";
                break;
            case R.id.lookVirtualLayout:
                valueType = "2";
                break;
            default:
                valueType = "3";
                break;
        }
        Intent intent = new Intent(context, ValueEventActivity.class);
        // month is still in yyyy-MM form here, unlike the yyyyMM sent to the presenter.
        intent.putExtra("time", month);
        intent.putExtra("valueType", valueType);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if setPresenter was never called.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(MonthValueCallbacks.Tag presenter) {
        this.presenter = (MonthOpPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showMonthValue(MonthValueInfo monthValueInfo) {
        // Falls back to an empty MonthIntegralInfo when the response or its rank record is null,
        // so all seven labels are still set.
        MonthIntegralInfo info = monthValueInfo == null || monthValueInfo.getUserMonthRank() == null
                ? new MonthIntegralInfo() : monthValueInfo.getUserMonthRank();
        // Each label is a string resource prefix followed by the formatted number; a value of
        // 3.456 prints as 3.46 after the prefix.
        totalValueTv.setText(getString(R.string.total_value_to_point) + format.format(info.getOpToBscore()));
        realValueTv.setText(getString(R.string.real_value_header) + format.format(info.getOpReal()));
        realPointTv.setText(getString(R.string.real_value_to_point) + format.format(info.getOpRealToBscore()));
        virtualValueTv.setText(getString(R.string.virtual_value_header) + format.format(info.getOpVirtual()));
        virtualPointTv.setText(getString(R.string.virtual_value_to_point) + format.format(info.getOpVirtualToBscore()));
        genValueTv.setText(getString(R.string.gen_value_header) + format.format(info.getOpGen()));
        genPointTv.setText(getString(R.string.gen_value_to_point) + format.format(info.getOpGenToBscore()));
    }
}
