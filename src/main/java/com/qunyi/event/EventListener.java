/*
 * Callback that EventBus runs on the main thread; data is null for post(name).
 */
package com.qunyi.event;

import android.content.Intent;

public interface EventListener {
    void onEvent(String eventName, Intent data);
}
