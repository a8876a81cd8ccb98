package com.meltatec.enterprise.Activitys;

import android.os.Bundle;

import com.meltatec.enterprise.R;

/**
 * 下月考核任务页面
 */
public class NextMonthCheckTaskActivity extends BaseActivity {

    @Override
    protected void initData() {
        setContentView(R.layout.activity_next_month_check_task);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
