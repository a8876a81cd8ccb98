/*
 * Confirmation screen shown after something is published. The intent extras isNotice and isTask
 * pick the case: isNotice wins if both are set, and a PrizeBuckle entry is assumed when neither
 * is. The message text, the continue target (publish again) and the ok target (back to the list
 * with refresh=true) all follow that same choice.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.AddEventManager;

public class SubmitSuccessActivity extends BaseActivity {
    private boolean isNotice = false;
    private boolean isTask = false;
    private TextView contentTv;
    private Button continueBtn;
    private Button okBtn;
    @Override
    protected void initData() {
        setContentView(R.layout.activity_submit_success);
    }

    @Override
    protected void initListeners() {
        isNotice = getIntent().getBooleanExtra("isNotice",false);
        isTask = getIntent().getBooleanExtra("isTask", false);
        continueBtn = findViewById(R.id.continue_btn);
        contentTv = findViewById(R.id.content_tv);
        // With neither flag set, the layout's own text stays.
        if (isNotice){
            contentTv.setText(R.string.publish_notice_success);
        }else if (isTask){
            contentTv.setText(R.string.task_publish_success);
        }

        okBtn = findViewById(R.id.ok_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For notices and the default case this screen is not finished, so it stays under
                // the newly opened page.
                if (isNotice) {
                    Intent intent = new Intent();
                    intent.setClass(SubmitSuccessActivity.this, NoticePostedActivity.class);
                    startActivity(intent);
                }else if (isTask){
                    Intent intent = new Intent();
                    intent.setClass(SubmitSuccessActivity.this, TaskPublishActivity.class);
                    startActivity(intent);
                    finish();
                }else  {
                    // Resets the shared AddEventManager singleton before opening
                    // AddPrizeBuckleActivity for a new entry.
                    AddEventManager.getInstance().reset();
                    Intent intent = new Intent();
                    intent.setClass(SubmitSuccessActivity.this, AddPrizeBuckleActivity.class);
                    startActivity(intent);
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules closing; the rest of this method still runs and starts the
                // list screen, which receives refresh=true.
                finish();
                if (isNotice) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh",true);
                    intent.setClass(SubmitSuccessActivity.this, NoticeActivity.class);
                    startActivity(intent);
                } else if (isTask){
                    Intent intent = new Intent();
                    intent.putExtra("refresh",true);
                    intent.setClass(SubmitSuccessActivity.this, TaskHallActivity.class);
                    startActivity(intent);
                    finish();
                }  else {
                    Intent intent = new Intent();
                    intent.putExtra("refresh",true);
                    intent.setClass(SubmitSuccessActivity.this, MyPrizeBuckleActivity.class);
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
