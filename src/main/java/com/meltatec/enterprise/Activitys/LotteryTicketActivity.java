/*
 * Shows the user's unprinted lottery tickets in a list, with a line of coloured text above it
 * giving their count. The presenter is created in initListeners and hands itself back through
 * setPresenter. Its request then answers through showPrizes, which fills the header text and the
 * list adapter. onDestroy releases the presenter.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.LotteryTicketAdapter;
import com.meltatec.enterprise.utils.HtmlTextUtils;
import com.meltatec.framework.callback.PrizeListCallbacks;
import com.meltatec.framework.models.ListPrizeInfo;
import com.meltatec.framework.presenter.ListPrizePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LotteryTicketActivity extends BaseActivity implements PrizeListCallbacks.Callback{
    private ListView listView;
    private LotteryTicketAdapter adapter;
    private TextView tipText;
    private int position;
    private int prizeCount;
    private ListPrizePresenter presenter;
    private List<ListPrizeInfo> prizeList = new ArrayList<>();

    @Override
    protected void initData() {
        setContentView(R.layout.activity_lottery_ticket);
    }

    @Override
    protected void initListeners() {
        // the presenter hands itself back through setPresenter
        new ListPrizePresenter(this,new WeakReference<>(this));
        tipText = (TextView) findViewById(R.id.tv);
        listView = (ListView) findViewById(R.id.listView);
        // This relies on the presenter field having been filled during the constructor call above.
        // The views are looked up first so that showPrizes has them to write into when the result
        // arrives.
        presenter.requestListPrize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(PrizeListCallbacks.Tag presenter) {
        this.presenter = (ListPrizePresenter)presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after release, so a second onDestroy skips the release.
        if(presenter != null){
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
    public void showPrizes(List<ListPrizeInfo> prizes , int count) {
        // A new result resets the stored position and count before the views are updated.
        position = 0;
        prizeCount = count;
        prizeList = prizes;
        // Builds one HTML string: grey label, count in green, grey unit word. Each colour span is
        // opened and closed around its own piece.
        HtmlTextUtils.setHtmlText(tipText, "<font color='#282828'>", getResources().getString(R.string.no_print_lottery)," </font>", "<font color='#20B681'>", prizeCount, " </font>", "<font color='#282828'>", getResources().getString(R.string.zhang), "</font>");
        // The adapter is created and attached only on the first result. Later results only notify
        // it that the data changed.
        if(adapter == null){
            adapter = new LotteryTicketAdapter(this,prizeList);
            listView.setAdapter(adapter);
        }
        else
            adapter.notifyDataSetChanged();
    }
}
