/*
 * Shows the fixed score entries for the one month passed in the time extra. initListeners converts
 * that month from yyyy-MM to yyyyMM, creates the presenter and requests the scores, which come
 * back through showFixedScores. A blank view with the no_inter_data text shows until a non-empty
 * result is set.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.FixedScoreAdapter;
import com.meltatec.framework.callback.FixedScoreCallbacks;
import com.meltatec.framework.models.FixedScoreListInfo;
import com.meltatec.framework.presenter.FixedScoreListPresenter;
import com.qunyi.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FixedIntegralActivity extends BaseActivity implements FixedScoreCallbacks.Callback{

    private TextView scoreTv;
    private ListView listView;
    private List<FixedScoreListInfo> scoreList = new ArrayList<>();
    private FixedScoreAdapter adapter;
    private LinearLayout blankView;
    private TextView blankContentTv;
    private FixedScoreListPresenter presenter;
    private TextView monthTv;
    private String time;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_fixed_integral);
    }

    @Override
    protected void initListeners() {
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        listView = (ListView) findViewById(R.id.listView);

        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(R.string.no_inter_data);
        // The ListView shows blankView while it has no adapter or no items, so a null or empty
        // result leaves that view showing.
        listView.setEmptyView(blankView);
        monthTv = (TextView) findViewById(R.id.tv);
        time = getIntent().getStringExtra("time");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMM");
        long time1 = 0;
        try {
            // If parsing fails, the stack trace is printed and time1 stays 0, so the month of the
            // epoch start in the device time zone is formatted instead.
            time1 = DateUtils.parseToMillis(time, "yyyy-MM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Going through milliseconds rewrites the yyyy-MM input as yyyyMM, dropping the dash.
        String formatTime = formatter2.format(new java.util.Date(time1));
        // the presenter hands itself back through setPresenter
        new FixedScoreListPresenter(this, new WeakReference<>(this));
        // presenter is set by the constructor call above through setPresenter, so it must come
        // first.
        presenter.requestFixedScores(formatTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showFixedScores(List<FixedScoreListInfo> scoreList) {
        // Null or empty results change nothing. Otherwise the rows are appended and a new adapter
        // is built over the whole list on each call.
        if(scoreList!=null&&scoreList.size()!=0){
            this.scoreList.addAll(scoreList);
            adapter = new FixedScoreAdapter(FixedIntegralActivity.this, this.scoreList);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void setPresenter(FixedScoreCallbacks.Tag presenter) {
        // The cast requires a FixedScoreListPresenter; any other Tag throws ClassCastException.
        this.presenter = (FixedScoreListPresenter) presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null if setPresenter never ran; otherwise it is released and dropped.
            presenter.release();
            presenter = null;
        }
    }
}
