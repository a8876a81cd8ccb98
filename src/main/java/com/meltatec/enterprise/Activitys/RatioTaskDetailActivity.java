/*
 * Shows one month's ratio details for a task: target and actual values from the intent, a summary
 * header from the presenter, and a paged list of either reward or deduction records. A toggle
 * switches between the two record kinds by reinstalling the pull handler, which posts a fresh
 * refresh. Requests always use period type 2 and the month string taken as given from the intent.
 * The presenter reports back through showRatioDetailItems and showRatioDetailHeader and is
 * released in onDestroy.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RatioDetailAdapter;
import com.meltatec.framework.callback.RatioDetailCallbacks;
import com.meltatec.framework.models.RatioDetailHeader;
import com.meltatec.framework.models.RatioDetailItem;
import com.meltatec.framework.presenter.RatioDetailPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RatioTaskDetailActivity extends BaseActivity implements RatioDetailCallbacks.Callback {
    @BindView(R.id.prizeTv)
    TextView prizeTv;
    @BindView(R.id.buckleTv)
    TextView buckleTv;
    @BindView(R.id.personTimeTv)
    TextView personTimeTv;
    @BindView(R.id.scaleTv)
    TextView scaleTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.plan_cut_tv)
    TextView planCutTv;
    @BindView(R.id.typeImg)
    ImageView typeImg;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.switchTv)
    TextView switchTv;
    @BindView(R.id.targetTv)
    TextView targetTv;
    @BindView(R.id.realTv)
    TextView realTv;
    private RatioDetailPresenter presenter;
    private RatioDetailAdapter adapter;
    private int pageSize = 20;
    private int page = 1;
    private List<RatioDetailItem> items = new ArrayList<>();
    /**
     * Chooses the last request argument: 0 while showing rewards, 1 for deductions.
     */
    private boolean rewardMode = true;
    private LinearLayout blankView;
    private TextView blankContentTv;
    private String month;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_ratio_task_detail);
    }

    @Override
    protected void initListeners() {
        // Bound first because targetTv and realTv are written just below.
        ButterKnife.bind(this);
        float real = getIntent().getFloatExtra("real", 0);
        int target = getIntent().getIntExtra("target", 0);
        String scale = getIntent().getStringExtra("scale");
        // The actual value is shown as an absolute number with one decimal; for example, -12.34
        // becomes 12.3.
        String decimal = new DecimalFormat("0.0").format(Math.abs(real));
        targetTv.setText(String.valueOf(target));
        realTv.setText(String.valueOf(decimal));
        new RatioDetailPresenter(this, this);
        month = getIntent().getStringExtra("month");
        // initRefresh runs before the adapter exists, but its refresh is posted 50 ms later, so
        // the adapter is assigned by the time onRefreshBegin uses it.
        initRefresh();
        adapter = new RatioDetailAdapter(this, items);
        listView.setAdapter(adapter);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.no_inter_data));
        listView.setEmptyView(blankView);
        //切换
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reinstalls the handler and posts a refresh; the mode flip below happens
                // synchronously, before that post runs, so the refresh loads the newly chosen
                // kind.
                initRefresh();
                // switchTv shows the kind a tap will switch to, while typeImg and typeTv show the
                // kind now listed.
                if (rewardMode) {
                    switchTv.setText(getResources().getString(R.string.reward_points));
                    typeImg.setImageResource(R.mipmap.deductmarks);
                    typeTv.setText(getResources().getString(R.string.deduct_points));
                    rewardMode = false;
                } else {
                    switchTv.setText(getResources().getString(R.string.deduct_points));
                    typeImg.setImageResource(R.mipmap.awardpoints);
                    typeTv.setText(getResources().getString(R.string.reward_points));
                    rewardMode = true;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets a pull handler whose requests follow the current rewardMode, applies the gesture
     * settings and posts one automatic refresh; calling it again replaces the earlier handler.
     */
    private void initRefresh() {
        /**
         * 下拉刷新
         **/
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before requesting, so the first load-more after a refresh
                // asks for page 2.
                page += 1;
                if (rewardMode) {
                    presenter.requestRatioDetail(month, pageSize, page, 2, 0);
                } else {
                    presenter.requestRatioDetail(month, pageSize, page, 2, 1);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more needs the list at its bottom and the presenter reporting more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMore();
            }

            /**
             * 刷新
             **/
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears rows from the previous mode before requesting page 1, so pages of the two
                // kinds never mix.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                if (presenter != null) {
                    if (rewardMode) {
                        presenter.requestRatioDetail(month, pageSize, page, 2, 0);
                    } else {
                        presenter.requestRatioDetail(month, pageSize, page, 2, 1);
                    }
                }
            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 50);
    }

    @Override
    public void setPresenter(RatioDetailCallbacks.Tag tag) {
        this.presenter = (RatioDetailPresenter) tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, if setPresenter assigned one, when the activity is destroyed.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showRatioDetailItems(List<RatioDetailItem> list) {
        // Stops the refresh or load-more indicator first; a null page leaves the rows unchanged.
        mPtrFrame.refreshComplete();
        if (list != null) {
            items.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRatioDetailHeader(RatioDetailHeader header) {
        prizeTv.setText(String.valueOf(header.getAward()));
        buckleTv.setText(String.valueOf(header.getCut()));
        personTimeTv.setText(String.valueOf(header.getNum()));
        // Ratio of cut to award, 0 when award is 0; for example, cut -30 and award 200 give -0.15.
        double scale = header.getAward() != 0 ? (double) header.getCut() / header.getAward() : 0;
        // US symbols force a '.' decimal separator, so Double.valueOf can parse the text in any
        // device locale; the absolute ratio is rounded to three decimals, then scaled by 100 with
        // no percent sign added.
        DecimalFormat t = new DecimalFormat("#.000", new DecimalFormatSymbols(Locale.US));
        String res = t.format(Math.abs(scale));
        Double value = Double.valueOf(res);
        scaleTv.setText(String.valueOf(value * 100));
    }
}
