/*
 * My-tasks screen with join and responsible tabs sharing R.id.container_layout. The two fragments
 * are created once and swapped in on tab clicks, starting with the join fragment.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.Fragments.FragmentTaskMineJoin;
import com.meltatec.enterprise.Fragments.FragmentTaskMineRespon;

/**
 * 我的任务页面
 */
public class TaskMineActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.join_tv)
    TextView joinTv;
    @BindView(R.id.responsible_tv)
    TextView responsibleTv;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private FragmentTaskMineJoin joinFragment;
    private FragmentTaskMineRespon responsibleFragment;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_mine_task);
    }

    @Override
    protected void initListeners() {
        // Binds joinTv and responsibleTv; the click listeners set just below need them non-null.
        ButterKnife.bind(this);

        joinTv.setOnClickListener(this);
        responsibleTv.setOnClickListener(this);

        joinFragment = new FragmentTaskMineJoin();
        responsibleFragment = new FragmentTaskMineRespon();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container_layout, joinFragment);
        transaction.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction per click, since a committed one cannot be reused.
        transaction = fragmentManager.beginTransaction();
        // Both tabs are reset to grey before the clicked one is highlighted in blue; an unknown id
        // leaves both grey and replaces nothing.
        joinTv.setTextColor(getResources().getColor(R.color.grayText_color));
        responsibleTv.setTextColor(getResources().getColor(R.color.grayText_color));
        switch (v.getId()) {
            case R.id.responsible_tv:
                responsibleTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.container_layout, responsibleFragment);
                break;
            case R.id.join_tv:
                joinTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.container_layout, joinFragment);
                break;

        }
        transaction.commit();
    }


}
