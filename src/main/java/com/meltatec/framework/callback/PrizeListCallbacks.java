/*
 * View contract that shows a list of ListPrizeInfo entries along with a prize number.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.ListPrizeInfo;

import java.util.List;

public interface PrizeListCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showPrizes(List<ListPrizeInfo> mListPrizeInfo, int prizeNum);


    }
}
