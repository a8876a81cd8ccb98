/*
 * View contract with a single hook that receives an AuditNumMode result to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.AuditNumMode;

public interface AuditNumCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showAuditNum(AuditNumMode mAuditNumMode);

    }

}
