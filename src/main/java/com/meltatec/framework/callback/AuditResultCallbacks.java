package com.meltatec.framework.callback;

import com.meltatec.framework.models.AuditResultMsg;

public interface AuditResultCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<AuditResultCallbacks.Callback> {
        void showAuditResult(AuditResultMsg resultMsg);
    }
}
