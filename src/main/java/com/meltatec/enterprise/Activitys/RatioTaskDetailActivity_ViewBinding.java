/*
 * Looks up each of RatioTaskDetailActivity's annotated views in the source hierarchy, assigns it
 * to the matching field, and clears those fields again in unbind. It sets no listeners; the switch
 * click handler is installed by the activity itself.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RatioTaskDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a repeated call is detected.
     */
    private RatioTaskDetailActivity target;

    @UiThread
    public RatioTaskDetailActivity_ViewBinding(RatioTaskDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view is not the
        // stated type; the frame is cast to PtrClassicFrameLayout, so the layout must use that
        // class for this id.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.prizeTv = Utils.findRequiredViewAsType(source, R.id.prizeTv, "field 'prizeTv'", TextView.class);
        target.buckleTv = Utils.findRequiredViewAsType(source, R.id.buckleTv, "field 'buckleTv'", TextView.class);
        target.personTimeTv = Utils.findRequiredViewAsType(source, R.id.personTimeTv, "field 'personTimeTv'", TextView.class);
        target.scaleTv = Utils.findRequiredViewAsType(source, R.id.scaleTv, "field 'scaleTv'", TextView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        target.planCutTv = Utils.findRequiredViewAsType(source, R.id.plan_cut_tv, "field 'planCutTv'", TextView.class);
        target.typeImg = Utils.findRequiredViewAsType(source, R.id.typeImg, "field 'typeImg'", ImageView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
        target.switchTv = Utils.findRequiredViewAsType(source, R.id.switchTv, "field 'switchTv'", TextView.class);
        target.targetTv = Utils.findRequiredViewAsType(source, R.id.targetTv, "field 'targetTv'", TextView.class);
        target.realTv = Utils.findRequiredViewAsType(source, R.id.realTv, "field 'realTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RatioTaskDetailActivity target = this.target;
        // A second call throws; nulling each field drops the activity's references to its views,
        // so they must not be used after unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.prizeTv = null;
        target.buckleTv = null;
        target.personTimeTv = null;
        target.scaleTv = null;
        target.mPtrFrame = null;
        target.planCutTv = null;
        target.typeImg = null;
        target.typeTv = null;
        target.switchTv = null;
        target.targetTv = null;
        target.realTv = null;
    }
}
