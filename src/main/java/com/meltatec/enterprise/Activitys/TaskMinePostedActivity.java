/*
 * Shows two tabs and swaps one of two fragments into container_layout when a tab label is tapped.
 * initData sets the layout. initListeners binds the views, which works only once that layout is
 * set, wires both labels to onClick and shows the ongoing fragment first. onClick greys both
 * labels, colours the tapped one and puts that tab's fragment in the container through a fresh
 * transaction. Both fragments are created once in initListeners and reused on every switch.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.Fragments.FragmentTaskRelChecking;
import com.meltatec.enterprise.Fragments.FragmentTaskRelOngoing;
import com.meltatec.enterprise.R;
import com.tencent.qcloud.ui.TemplateTitle;

/**
 * 我发布的任务
 */
public class TaskMinePostedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_template)
    TemplateTitle titleTemplate;
    @BindView(R.id.ongoing_tv)
    TextView ongoingTv;
    @BindView(R.id.checking_tv)
    TextView checkingTv;

    /**
     * Kept as a field but begun again in onClick, because a transaction can be committed only
     * once.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FragmentTaskRelOngoing ongoingFragment;
    private FragmentTaskRelChecking checkingFragment;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_mine_posted_task);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(TaskMinePostedActivity.this);
        ongoingTv.setOnClickListener(this);
        checkingTv.setOnClickListener(this);

        ongoingFragment = new FragmentTaskRelOngoing();
        checkingFragment = new FragmentTaskRelChecking();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The ongoing tab is shown first, but both labels keep their layout colours until the
        // first tap.
        fragmentTransaction.replace(R.id.container_layout, ongoingFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Resetting both labels first leaves exactly one label blue after a tab tap, while an
        // unknown view id leaves both grey.
        ongoingTv.setTextColor(getResources().getColor(R.color.grayText_color));
        checkingTv.setTextColor(getResources().getColor(R.color.grayText_color));

        switch (v.getId()) {
            case R.id.ongoing_tv:
                ongoingTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                fragmentTransaction.replace(R.id.container_layout, ongoingFragment);
                break;
            case R.id.checking_tv:
                checkingTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                fragmentTransaction.replace(R.id.container_layout, checkingFragment);
                break;
            default:
                break;
        }
        // Runs for every id, so the default case commits a transaction with no operations.
        fragmentTransaction.commit();
    }
}
