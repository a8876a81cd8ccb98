/*
 * Shows the signed-in employee's ranking summary and a list of ranking tables. initListeners binds
 * the views and the list adapter, then creates a RankPersonPresenter that hands itself back
 * through setPresenter. It then asks that presenter for the rank groups and for the person's
 * ranking on today's formatted date. Results come back through the RankCallbacks.Callback methods:
 * showRankTable rebuilds the scoreItems list behind the adapter, and showRankEmployee fills the
 * profile and score fields. Tapping a row serialises that item to JSON and opens
 * RankingScoreDetailActivity with it, and onDestroy releases the presenter.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RankingAdapter;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.ListViewHeightUtil;
import com.meltatec.framework.callback.RankCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.RankEmployeeInfo;
import com.meltatec.framework.models.RankScoreItemModel;
import com.meltatec.framework.presenter.RankPersonPresenter;
import com.qunyi.utils.Logger;
import com.tencent.qcloud.ui.TemplateTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements RankCallbacks.Callback {
    private TemplateTitle titleBar;
    private TextView userNameTv;
    private TextView userNumTv;
    private TextView jobTv;
    private ImageView headIv;
    private TextView sumScoreTv;
    private TextView monthScoreTv;
    private TextView phaseScoreTv;
    private TextView monthValueTv;
    private ListView scoreListView;
    /**
     * Bound to scoreItems itself, so showRankTable changes that list in place and then notifies
     * the adapter instead of swapping in a new list.
     */
    private RankingAdapter scoreAdapter;
    /**
     * Assigned only through setPresenter and cleared in onDestroy after release.
     */
    private RankPersonPresenter presenter;
    private List<RankScoreItemModel> scoreItems = new ArrayList<>();
    private ScrollView container;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_ranking);
    }

    @Override
    protected void initListeners() {

        titleBar = (TemplateTitle) findViewById(R.id.attendance_title);
        userNameTv = (TextView) findViewById(R.id.userName_tv);
        userNumTv = (TextView) findViewById(R.id.userNum_tv);
        jobTv = (TextView) findViewById(R.id.job_tv);
        headIv = (ImageView) findViewById(R.id.head_iv);
        sumScoreTv = (TextView) findViewById(R.id.sumScore_tv);
        monthScoreTv = (TextView) findViewById(R.id.monthScore_tv);
        phaseScoreTv = (TextView) findViewById(R.id.phaseScore_tv);
        monthValueTv = (TextView) findViewById(R.id.monthValue_tv);
        scoreListView = (ListView) findViewById(R.id.score_lv);
        container = (ScrollView) findViewById(R.id.container);
        scoreAdapter = new RankingAdapter(scoreItems, this);
        scoreListView.setAdapter(scoreAdapter);
        //Item点击事件
        scoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item travels under the extra key obj as Gson JSON, and
                // RankingScoreDetailActivity reads the same key and parses it back into a
                // RankScoreItemModel.
                if (scoreItems.get(position) != null) {
                    Intent intent = new Intent(RankingActivity.this, RankingScoreDetailActivity.class);
                    intent.putExtra("obj", new Gson().toJson(scoreItems.get(position)));
                    startActivity(intent);
                } else {
                    Logger.log("RankingActivity  obj is null");
                }

            }
        });
        // 构造时通过 attachPresenter 回调赋值 presenter
        new RankPersonPresenter(this, new WeakReference<>(this));

        String date = DateUtils.formatDate(System.currentTimeMillis());
        // Both requests need presenter to be assigned already, which depends on the constructor
        // above having called setPresenter. The date passed is the current time formatted by
        // DateUtils.formatDate.
        presenter.requestRankGroups();
        presenter.requestRankPerson(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(RankCallbacks.Tag presenter) {
        // The cast expects the tag to be a RankPersonPresenter; any other RankCallbacks.Tag throws
        // ClassCastException here.
        this.presenter = (RankPersonPresenter) presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Nulling after release means the null check skips release if this path is reached
            // again.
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
    public void showRankTable(String[][] tableDatas) {
        // An empty table leaves the previous rows and the adapter untouched; otherwise the list is
        // cleared and rebuilt, so rows do not pile up across calls. Each row must have at least
        // three columns: 0 is the id, 1 the name and 2 the report type. Example:
        // {{"7","Sales","2"}} yields one item with id 7, name Sales and report type 2.
        if (tableDatas.length > 0) {
            scoreItems.clear();
            for (int i = 0; i < tableDatas.length; i++) {
                RankScoreItemModel item = new RankScoreItemModel();
                item.setId(tableDatas[i][0]);
                item.setName(tableDatas[i][1]);
                item.setReportType(tableDatas[i][2]);
                scoreItems.add(item);
            }
            scoreAdapter.notifyDataSetChanged();
            // Called after notifyDataSetChanged, so the scroll container and list are adjusted
            // once the adapter already knows the new rows.
            ListViewHeightUtil.adjustHeight(container, scoreListView);
        }
    }

    @Override
    public void showRankEmployee(RankEmployeeInfo model) {

        // Name, code and department come from the logged-in user in AppConstants.USERINFO, not
        // from model; only the four score fields below are read from model.
        userNameTv.setText(AppConstants.USERINFO.getUserName());
        userNumTv.setText("(" + AppConstants.USERINFO.getPersonCode() + ")");
        jobTv.setText(AppConstants.USERINFO.getDepartmentName());

        // Concatenating with an empty string turns each value into a String, so setText does not
        // receive a bare int, which it would treat as a string resource id.
        sumScoreTv.setText("" + model.getTotalScore());
        monthScoreTv.setText("" + model.getBScoreMonth());
        phaseScoreTv.setText("" + model.getScoreYear());
        monthValueTv.setText("" + model.getOpMonth());
        // Only the exact value man selects the male icon; any other gender string shows the female
        // icon.
        if (AppConstants.USERINFO.getGender().equals("man")) {
            headIv.setImageResource(R.mipmap.man);
        } else {
            headIv.setImageResource(R.mipmap.woman);
        }
    }
}
