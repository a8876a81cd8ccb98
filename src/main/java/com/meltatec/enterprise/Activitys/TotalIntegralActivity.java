/*
 * Shows the user's score summary. The base and working-age scores come from AppConstants.USERINFO
 * during setup. The presenter is then asked for the score list, which fills a ListView inside a
 * MyScrollView and supplies the total. The presenter registers itself through setPresenter when
 * constructed and is released in onDestroy.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.MyScrollView;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.TotalScoreAdapter;
import com.meltatec.enterprise.utils.ListViewHeightUtil;
import com.meltatec.framework.callback.TotalIntegralCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.TotalIntegralListInfo;
import com.meltatec.framework.presenter.TotalIntegralPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TotalIntegralActivity extends BaseActivity implements TotalIntegralCallbacks.Callback {

    private TotalIntegralPresenter presenter;
    private TextView totalScoreTv;
    private TextView prizeTv;
    private TextView buckleTv;
    private TextView baseScoreTv;
    private TextView workAgeScoreTv;
    private MyScrollView scrollView;
    private ListView listView;
    /**
     * Backing list handed to the adapter; each non-empty callback appends to it.
     */
    private List<TotalIntegralListInfo> integralList = new ArrayList<>();
    private TotalScoreAdapter adapter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_total_integral);
    }

    @Override
    protected void initListeners() {
        totalScoreTv = (TextView) findViewById(R.id.totalScoreTv);
        prizeTv = (TextView) findViewById(R.id.prizeTv);
        buckleTv = (TextView) findViewById(R.id.buckleTv);
        baseScoreTv = (TextView) findViewById(R.id.baseBscoreTv);
        workAgeScoreTv = (TextView) findViewById(R.id.workAgeBscoreTv);
        listView = (ListView) findViewById(R.id.listView);
        scrollView = (MyScrollView) findViewById(R.id.sv);
        // AppConstants.USERINFO must be non-null here. The int cast drops any fractional part, so
        // 12.9 would show as 12 after the label.
        baseScoreTv.setText(getResources().getString(R.string.base_point) + (int) AppConstants.USERINFO.getBaseBscore());
        workAgeScoreTv.setText(getResources().getString(R.string.year_point) + (int) AppConstants.USERINFO.getWorkingAgeBscore());
        // the presenter hands itself back through setPresenter
        new TotalIntegralPresenter(this, new WeakReference<>(this));
        // presenter is null unless the constructor above called setPresenter, so this call depends
        // on that callback.
        presenter.requestIntegralList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(TotalIntegralCallbacks.Tag p) {
        presenter = (TotalIntegralPresenter) p;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter may be null if it was never set. release runs once and the field is cleared.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showTotalIntegrals(List<TotalIntegralListInfo> integralListInfos) {
        // A null or empty result leaves the list and the total unchanged. Otherwise the first
        // element, which this check guarantees exists, supplies the total.
        if (integralListInfos == null || integralListInfos.size() == 0)
            return;
        integralList.addAll(integralListInfos);
        // A new adapter is built over the same list each time, so it shows every item appended so
        // far.
        adapter = new TotalScoreAdapter(this, integralList);
        listView.setAdapter(adapter);
        ListViewHeightUtil.setListViewHeight(scrollView, listView);

        //总积分
        totalScoreTv.setText((int) integralListInfos.get(0).getTotalBscore() + "");
    }
}
