/*
 * Declares the click callback that receives the clicked view and the item position.
 */
package com.meltatec.enterprise.adapters.RecycleViewAdapter;

import android.view.View;

public interface RecycleViewListeners {

    interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
