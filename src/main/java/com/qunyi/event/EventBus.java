/*
 * Keeps a list of weakly held listeners for each event name and calls each listener with the name
 * and an optional Intent. post delivers at once when called on the main thread; otherwise it
 * queues delivery on a main-looper Handler created on first need, so onEvent always runs on the
 * main thread. Listeners that have been garbage-collected are dropped during delivery and during
 * unregister. register, unregister and the snapshot taken in deliver all use the instance lock.
 */
package com.qunyi.event;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus; listeners are held weakly and called on the main thread.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<String, List<WeakReference<EventListener>>> listeners = new HashMap<>();
    private Handler mainHandler;

    public static EventBus getInstance() {
        return instance;
    }

    private EventBus() {
    }

    /**
     * A reference that is already cleared is ignored. A listener already listed under this name,
     * compared by identity of the referent, is not added a second time.
     */
    public synchronized void register(String eventName, WeakReference<EventListener> listener) {
        EventListener target = listener.get();
        if (target == null) {
            return;
        }
        List<WeakReference<EventListener>> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        for (WeakReference<EventListener> ref : list) {
            if (ref.get() == target) {
                return;
            }
        }
        list.add(listener);
    }

    public synchronized void unregister(String eventName, WeakReference<EventListener> listener) {
        List<WeakReference<EventListener>> list = listeners.get(eventName);
        if (list == null) {
            return;
        }
        EventListener target = listener.get();
        for (Iterator<WeakReference<EventListener>> it = list.iterator(); it.hasNext(); ) {
            EventListener current = it.next().get();
            // Also removes every cleared entry, so passing a cleared reference only does that
            // cleanup. A name left with no listeners is removed from the map.
            if (current == null || current == target) {
                it.remove();
            }
        }
        if (list.isEmpty()) {
            listeners.remove(eventName);
        }
    }

    public void post(String eventName) {
        post(eventName, null);
    }

    public void post(final String eventName, final Intent data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventName, data);
            return;
        }
        synchronized (this) {
            // Created once, on the first post from a background thread.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(eventName, data);
            }
        });
    }

    private void deliver(String eventName, Intent data) {
        // Listeners are copied under the lock and called outside it. This lets onEvent register or
        // unregister without a ConcurrentModificationException and without holding the bus lock.
        // The copy also keeps each listener strongly reachable during its call.
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            List<WeakReference<EventListener>> list = listeners.get(eventName);
            if (list == null) {
                return;
            }
            for (Iterator<WeakReference<EventListener>> it = list.iterator(); it.hasNext(); ) {
                EventListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    targets.add(listener);
                }
            }
        }
        for (EventListener listener : targets) {
            listener.onEvent(eventName, data);
        }
    }
}
