/*
 * A LinearLayoutManager with nothing added: vertical and not reversed.
 */
package com.qunyi.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class RecycleViewLayoutManager extends LinearLayoutManager {

    public RecycleViewLayoutManager(Context context) {
        super(context);
    }
}
