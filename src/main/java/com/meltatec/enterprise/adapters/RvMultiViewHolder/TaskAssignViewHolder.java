/*
 * Declares a view holder for JoinEmpMode items whose protected no-argument constructor passes a
 * null item view to BaseViewHolder.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.JoinEmpMode;

/**
 * 选择成员加入任务的Adapter的ViewHolder
 *
 */

public class TaskAssignViewHolder extends BaseViewHolder<JoinEmpMode> {

    protected TaskAssignViewHolder() {
        super(null);
    }
}
