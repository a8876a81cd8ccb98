/*
 * Read-only detail screen for one score record, filled entirely from the starting Intent's string
 * and int extras. initData sets the layout, and initListeners, which needs that layout in place,
 * looks up the views and fills them; nothing is loaded or saved.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.tencent.qcloud.ui.TemplateTitle;

public class IntegralDetailActivity extends BaseActivity {

    private TextView copyPushText, submitTime, themeName, eventName, describeText, aScore, bScore, createName, attnName, auditName, remarkText, valueType, valueScore;
    private TemplateTitle titleBar;
    private LinearLayout valueLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_integral_detail);
    }

    @Override
    protected void initListeners() {
        submitTime = (TextView) findViewById(R.id.submitTimeTv);
        themeName = (TextView) findViewById(R.id.themeNameTv);
        eventName = (TextView) findViewById(R.id.eventNameTv);
        describeText = (TextView) findViewById(R.id.describeTv);
        aScore = (TextView) findViewById(R.id.aScoreTv);
        bScore = (TextView) findViewById(R.id.bScoreTv);
        createName = (TextView) findViewById(R.id.createNameTv);
        attnName = (TextView) findViewById(R.id.attnNameTv);
        auditName = (TextView) findViewById(R.id.auditNameTv);
        remarkText = (TextView) findViewById(R.id.remarkTv);
        valueLayout = (LinearLayout) findViewById(R.id.valueLayout);
        valueType = (TextView) findViewById(R.id.valueTypeTv);
        valueScore = (TextView) findViewById(R.id.valueScoreTv);
        titleBar = (TemplateTitle) findViewById(R.id.templateTitle);
        copyPushText = (TextView) findViewById(R.id.copyPush_tv);
        // Values are shown as passed; absent string extras come back null and leave their TextView
        // empty.
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        String recordDate = intent.getStringExtra("recordDate");
        String quantifyName = intent.getStringExtra("quantifyName");
        String eventNameValue = intent.getStringExtra("eventName");
        String descr = intent.getStringExtra("descr");
        String ascore = intent.getStringExtra("ascore");
        String bscore = intent.getStringExtra("bscore");
        String createUserName = intent.getStringExtra("createUserName");
        String attnFullName = intent.getStringExtra("attnFullName");
        String auditFullName = intent.getStringExtra("auditFullName");
        String remark = intent.getStringExtra("remark");
        int opType = intent.getIntExtra("opType", 0);
        String opScore = intent.getStringExtra("opScore");
        String pushPerson = intent.getStringExtra("pushPerson");
        // The tag extra must be present because equals is called on it; "1" selects the integral
        // title and any other value the value title.
        if (tag.equals("1")) {
            titleBar.setTitleText(getResources().getString(R.string.integral_detail));
        } else {
            titleBar.setTitleText(getResources().getString(R.string.value_detail));
        }
        // Types 0 and 2 both show the virtual label, 1 the real label and 3 the gen label; any
        // other type leaves the label as the layout defines it.
        switch (opType) {
            case 0:
                valueType.setText(getResources().getString(R.string.virtual) + "：");
                break;
            case 1:
                valueType.setText(getResources().getString(R.string.real) + "：");
                break;
            case 3:
                valueType.setText(getResources().getString(R.string.gen) + "：");
                break;
            case 2:
                valueType.setText(getResources().getString(R.string.virtual) + "：");
                break;
        }
        // opScore arrives as a string and is shown as given next to the type label.
        valueScore.setText(opScore);
        // Keeps the first ten characters, so recordDate must be non-null and at least ten
        // characters long; a date followed by a time shows only the date part.
        submitTime.setText(recordDate.substring(0, 10));
        themeName.setText(quantifyName);
        eventName.setText(eventNameValue);
        describeText.setText(descr);
        aScore.setText(ascore);
        bScore.setText(bscore);
        createName.setText(createUserName);
        attnName.setText(attnFullName);
        auditName.setText(auditFullName);
        remarkText.setText(remark);
        copyPushText.setText(pushPerson);
    }


}
