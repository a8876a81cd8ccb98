/*
 * View contract with one hook that receives a list of PrizeBuckleItem entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.PrizeBuckleItem;

import java.util.List;

public interface PrizeBuckleListCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showPrizeBuckleItems(List<PrizeBuckleItem> mPrizeBuckleModes);

    }

}
