/*
 * Holds the given item view in a BaseViewHolder over Object and adds no fields or methods of its
 * own.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.view.View;

import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;

/**
 * 主题活动显示空的ViewHolder
 *
 */

public class ThemeEmptyViewHolder extends BaseViewHolder<Object> {

    public ThemeEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
