/*
 * View contract with one hook that receives a list of AuditorsList entries to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.AuditorsList;

import java.util.List;

public interface AuditorsCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {
        void showAuditors(List<AuditorsList> mAuditorsList);
    }
}
