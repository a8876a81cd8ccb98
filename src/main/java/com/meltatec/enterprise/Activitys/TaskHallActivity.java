/*
 * Task hall screen with two tabs, sign-up and no-sign-up, that swap one of two fragment instances
 * into R.id.container_layout. Both fragments are built once in initListeners and reused on every
 * tab click. The no-sign-up tab is shown first, and the title's more button opens
 * TaskPublishActivity.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.Fragments.FragmentTaskNoSignUp;
import com.meltatec.enterprise.Fragments.FragmentTaskSignUp;
import com.tencent.qcloud.ui.TemplateTitle;

/**
 * 任务大厅
 */
public class TaskHallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sign_up_tv)
    TextView signUpTv;
    @BindView(R.id.no_sign_up_tv)
    TextView noSignUpTv;
    @BindView(R.id.title_template)
    TemplateTitle titleTemplate;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private FragmentTaskSignUp signUpFragment;
    private FragmentTaskNoSignUp noSignUpFragment;


    @Override
    protected void initData() {
        setContentView(R.layout.activity_task_hall);
    }

    @Override
    protected void initListeners() {
        // Fills the @BindView fields; they are null before this call, so the listeners below must
        // come after it.
        ButterKnife.bind(this);
        titleTemplate.setMoreImgAction(v -> {
            Intent intent = new Intent();
            intent.setClass(this, TaskPublishActivity.class);
            startActivity(intent);
        });
        signUpTv.setOnClickListener(this);
        noSignUpTv.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // The first tab is committed without touching tab colours, which stay as the layout sets
        // them until the first click.
        transaction = fragmentManager.beginTransaction();
        signUpFragment = new FragmentTaskSignUp();
        noSignUpFragment = new FragmentTaskNoSignUp();
        transaction.replace(R.id.container_layout, noSignUpFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // A FragmentTransaction can be committed only once, so each click starts a new one.
        transaction = fragmentManager.beginTransaction();
        // Both tabs go grey, then the clicked one turns blue; any other view id would commit an
        // empty transaction with both tabs grey.
        signUpTv.setTextColor(getResources().getColor(R.color.grayText_color));
        noSignUpTv.setTextColor(getResources().getColor(R.color.grayText_color));
        switch (v.getId()) {
            case R.id.no_sign_up_tv:
                noSignUpTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.container_layout, noSignUpFragment);
                break;
            case R.id.sign_up_tv:
                signUpTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.container_layout, signUpFragment);
                break;

        }


        transaction.commit();

    }


}
