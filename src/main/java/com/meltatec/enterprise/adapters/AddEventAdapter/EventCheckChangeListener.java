package com.meltatec.enterprise.adapters.AddEventAdapter;

import a.a.b.b_2;

public interface EventCheckChangeListener {
    void onCheckChanged(b_2 groupInfo, boolean checkStatus);
}
