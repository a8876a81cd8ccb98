/*
 * Shows an offline notice whose five text parts come from SdkConfig.downTimeMessage, parsed as a
 * JSON array of strings. The OK button blanks AppConstants.customnote and five stored login
 * values, opens LoginActivity and then finishes all tracked activities.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.models.AppConstants;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.SpUtils;

import java.util.Date;

//下线提示
public class DownTimeActivity extends BaseActivity {
    private TextView titleView, timeView, contentView, riseView, inscriptionView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_down_time);
    }

    @Override
    protected void initListeners() {
        titleView = findViewById(R.id.titleTv);
        riseView = findViewById(R.id.riseTv);
        contentView = findViewById(R.id.contentTv);
        inscriptionView = findViewById(R.id.inscriptionTv);
        timeView = findViewById(R.id.timeTv);
        okButton = findViewById(R.id.okBtn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared preference keys are reset to empty strings, not removed, before the
                // login screen is started.
                AppConstants.customnote = "";
                SpUtils.putString(DownTimeActivity.this, "username", "");
                SpUtils.putString(DownTimeActivity.this, "password", "");
                SpUtils.putString(DownTimeActivity.this, "code", "");
                SpUtils.putString(DownTimeActivity.this, "refreshToken", "");
                SpUtils.putString(DownTimeActivity.this, "serverUrl", "");
                Intent intent = new Intent(DownTimeActivity.this, LoginActivity.class);
                startActivity(intent);
                // LoginActivity is started before the activity stack is finished.
                AppManager.getInstance().finishAllActivities();
            }
        });
        String json = SdkConfig.downTimeMessage;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        // The message must be a JSON array with at least five strings. Indices 0 to 4 fill the
        // title, rise, content, inscription and time views, and a shorter array throws
        // ArrayIndexOutOfBoundsException below.
        String[] list = gson.fromJson(json, new TypeToken<String[]>() {
        }.getType());
        titleView.setText(list[0]);
        riseView.setText(list[1]);
        // 用透明的前缀文字实现首行缩进
        SpannableStringBuilder builder = new SpannableStringBuilder("缩进" + list[2]);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        builder.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(builder);
        inscriptionView.setText(list[3]);
        timeView.setText(list[4]);
    }
}
