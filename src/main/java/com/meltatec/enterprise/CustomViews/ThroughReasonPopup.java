package com.meltatec.enterprise.CustomViews;

import android.app.Activity;

import com.meltatec.enterprise.R;

/**
 * 通过理由弹框：输入框 through_reason、确定 determine（由调用方处理）、取消
 */
public class ThroughReasonPopup extends RejectPopup {

    public ThroughReasonPopup(Activity context) {
        super(context, R.layout.reason_through_popup, R.id.through_reason);
    }
}
