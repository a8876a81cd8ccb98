/*
 * View contract with one hook that receives an OtherIntegral object.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.OtherIntegral;

public interface OtherIntegralCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showOtherIntegral(OtherIntegral otherIntegral);
    }

}
