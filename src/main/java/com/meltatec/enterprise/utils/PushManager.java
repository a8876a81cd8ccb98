/*
 * Controls the push SDK for this app through one shared instance. push either resumes push and
 * registers the user id as the alias, or stops push, depending on the options. handleAction sets
 * or deletes an alias only when the options mark an alias action. The sequence number is passed
 * through to the SDK calls.
 */
package com.meltatec.enterprise.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：开启推送、设置/删除别名
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /** 开启推送并以用户中心 id 为别名 */
    public void push(Context context, int sequence, PushOptions options) {
        if (options.enabled) {
            JPushInterface.resumePush(context);
            // push is resumed before the alias is set.
            JPushInterface.setAlias(context, sequence, options.userCenterId);
        } else {
            JPushInterface.stopPush(context);
        }
    }

    /** action 2: 设置别名, 3: 删除别名 */
    public void handleAction(Context context, int sequence, PushOptions options) {
        // Options that are not marked as an alias action are ignored. Inside, action values other
        // than 2 and 3 also do nothing.
        if (!options.isAliasAction) {
            return;
        }
        if (options.action == 2) {
            JPushInterface.setAlias(context, sequence, options.alias);
        } else if (options.action == 3) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public static class PushOptions {
        public boolean enabled;
        public int pushType;
        public String userCenterId;
        public boolean isAliasAction;
        public int action;
        public String alias;
    }
}
