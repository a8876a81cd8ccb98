package com.meltatec.enterprise.Activitys;

import android.os.Bundle;

import com.meltatec.enterprise.R;

public class BuckleAwardStatisticActivity extends BaseActivity {
    @Override
    protected void initData() {
        setContentView(R.layout.activity_buckle_award_statistic);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
