/*
 * Opens the app's start screen when a push notification broadcast arrives. It reads the
 * notification's JSON extra field. When that field has a non-empty quantifyId, the id and pushType
 * go into a "launchBundle" extra. Otherwise the start screen opens with no bundle.
 */
package com.meltatec.enterprise.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltatec.enterprise.Activitys.InitialActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 点击推送通知：以通知的自定义字段 (quantifyId, pushType) 作 launchBundle 启动应用; 没有 quantifyId 时不带 launchBundle
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent initial = new Intent(context, InitialActivity.class);
        // The context here is a receiver's, not an activity's, so the activity has to start in a
        // new task.
        initial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        try {
            // A missing extra is treated as an empty object. optString returns "" for a missing
            // key, so a missing pushType is stored as "".
            JSONObject extras = new JSONObject(extra == null ? "{}" : extra);
            String quantifyId = extras.optString("quantifyId");
            if (!TextUtils.isEmpty(quantifyId)) {
                Bundle launchBundle = new Bundle();
                launchBundle.putString("quantifyId", quantifyId);
                launchBundle.putString("pushType", extras.optString("pushType"));
                initial.putExtra("launchBundle", launchBundle);
            }
        } catch (JSONException e) {
            // Malformed JSON only skips the bundle. The start screen is still opened below.
            e.printStackTrace();
        }
        context.startActivity(initial);
    }
}
