/*
 * Shows a parameter-ranking filter screen whose time row opens a date-time popup. onCreate binds
 * the views and dims the window to half opacity each time the time row is tapped, restoring full
 * opacity when the popup is dismissed. It also copies the popup's selected date-time into the time
 * TextView whenever the popup's own listener fires.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.DateTimeSelectPopup;
import com.meltatec.enterprise.R;

/**
 * 自定义参数排行
 */

public class RankCustomValueActivity extends AppCompatActivity {

    private TextView selectTimeTv;
    private TextView selectPersonTv;
    private TextView selectEventTv;
    private RelativeLayout selectTimeLayout;
    private RelativeLayout selectPersonLayout;
    private RelativeLayout selectEventLayout;
    private Button returnBtn;
    private Button okBtn;
    /**
     * One popup instance built in onCreate and reused by every tap on the time row.
     */
    private DateTimeSelectPopup timePopup;
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_custom_value);
        selectTimeTv = (TextView) findViewById(R.id.selectTime_tv);
        selectPersonTv = (TextView) findViewById(R.id.selectPerson_tv);
        selectEventTv = (TextView) findViewById(R.id.selectEvent_tv);

        selectTimeLayout = (RelativeLayout) findViewById(R.id.selectTime_layout);
        selectPersonLayout = (RelativeLayout) findViewById(R.id.selectPerson_layout);
        selectEventLayout = (RelativeLayout) findViewById(R.id.selectEvent_layout);

        returnBtn = (Button) findViewById(R.id.return_btn);
        okBtn = (Button) findViewById(R.id.ok_btn);
        // Parent view handed to toggle each time the popup is shown or hidden.
        mainLayout = (LinearLayout) findViewById(R.id.main);


        //日期选择器
        timePopup = new DateTimeSelectPopup(this);
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timePopup.setBackgroundAlpha(1f);
            }
        });
        selectTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //key为弹窗内容视图的测量高度
                int key = RankCustomValueActivity.this.timePopup.getContentView().getMeasuredHeight();
                // The height is read afresh on each tap; a content view that has not been measured
                // yet reports 0. The window is dimmed after every toggle, and alpha goes back to 1
                // only through the dismiss listener above.
                timePopup.toggle(mainLayout, selectTimeTv, key);
                timePopup.setBackgroundAlpha(0.5f);
            }
        });
        //选择后更新时间文本
        timePopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the selection from the popup at the moment its listener fires, so the text
                // shows whatever the popup reports as selected then.
                selectTimeTv.setText(timePopup.getSelectedDateTime());
            }
        });

    }
}
