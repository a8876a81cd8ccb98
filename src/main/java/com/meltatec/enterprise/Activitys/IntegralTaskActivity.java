/*
 * Shows a task's time and four whole-number counts (award, cut, point, scale) from the starting
 * Intent's extras, once initData has set the layout.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class IntegralTaskActivity extends BaseActivity {

    private TextView time, prizeCut, buckleCut, personTimeCut, scaleCut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_integral_task);
    }

    @Override
    protected void initListeners() {
        time = (TextView) findViewById(R.id.timeTv);
        prizeCut = (TextView) findViewById(R.id.prizeCutTv);
        buckleCut = (TextView) findViewById(R.id.buckleCutTv);
        personTimeCut = (TextView) findViewById(R.id.personTimeCutTv);
        scaleCut = (TextView) findViewById(R.id.scaleCutTv);
        Intent intent = getIntent();
        String timeValue = intent.getStringExtra("time");
        // Missing int extras default to 0, so an absent count shows as "0".
        int award = intent.getIntExtra("award", 0);
        int cut = intent.getIntExtra("cut", 0);
        int point = intent.getIntExtra("point", 0);
        int scale = intent.getIntExtra("scale", 0);
        time.setText(timeValue);
        // Appending "" turns the int into text; passing the int itself to setText would treat it
        // as a string resource id.
        prizeCut.setText(award + "");
        buckleCut.setText(cut + "");
        personTimeCut.setText(point + "");
        scaleCut.setText(scale + "");
    }
}
