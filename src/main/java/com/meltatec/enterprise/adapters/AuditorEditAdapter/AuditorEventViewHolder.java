/*
 * View holder for a NewEventInfo row that only stores a score-input listener; its protected
 * constructor hands BaseViewHolder a null item view.
 */
package com.meltatec.enterprise.adapters.AuditorEditAdapter;

import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.OnScoreFilterListener;
import com.meltatec.framework.models.NewEventInfo;

public class AuditorEventViewHolder extends BaseViewHolder<NewEventInfo> {
    private OnScoreFilterListener scoreFilListener;

    public void setOnScoreFilListener(OnScoreFilterListener scoreFilListener) {
        this.scoreFilListener = scoreFilListener;
    }


    protected AuditorEventViewHolder() {
        super(null);
    }


}
