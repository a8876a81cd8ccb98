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
import com.meltatec.enterprise.Fragments.ReadNoticeFragment;
import com.meltatec.enterprise.Fragments.UnReadNoticeFragment;
import com.tencent.qcloud.ui.TemplateTitle;

/**
 * 公告通知页面
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_bar) TemplateTitle titleBar;
    @BindView(R.id.read_tv) TextView readTv;
    @BindView(R.id.un_read_tv) TextView unReadTv;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private ReadNoticeFragment readFragment;
    private UnReadNoticeFragment unReadFragment;
    private boolean refreshOnResume = false;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    protected void initListeners() {
        refreshOnResume = getIntent().getBooleanExtra("refresh", false);

        ButterKnife.bind(this);
        titleBar = (TemplateTitle)findViewById(R.id.title_bar);
        titleBar.setMoreImgAction(view-> startActivity(new Intent(this, NoticePostedActivity.class)));
        titleBar.setMoreTextContext(getString(R.string.mine_posted_notice_title));
        titleBar.setMoreTextAction(view-> startActivity(new Intent(this, MinePostedNoticeActivity.class)));

        readTv.setOnClickListener(this);
        unReadTv.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        readFragment = new ReadNoticeFragment();
        unReadFragment = new UnReadNoticeFragment();
        transaction.replace(R.id.container_layout, unReadFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        transaction = fragmentManager.beginTransaction();
        switch(view.getId()){
            case R.id.read_tv:
                readTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                unReadTv.setTextColor(getResources().getColor(R.color.grayText_color));
                transaction.replace(R.id.container_layout, readFragment);
                break;
            case R.id.un_read_tv:
                readTv.setTextColor(getResources().getColor(R.color.grayText_color));
                unReadTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.container_layout, unReadFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(readFragment != null)readFragment.releasePresenter();
        if(unReadFragment != null)unReadFragment.releasePresenter();
    }
}
