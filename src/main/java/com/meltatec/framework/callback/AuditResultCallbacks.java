/*
 * View contract with one hook that receives the AuditResultMsg returned for an audit action.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.AuditResultMsg;

public interface AuditResultCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<AuditResultCallbacks.Tag> {
        void showAuditResult(AuditResultMsg resultMsg);
    }
}
