// Stand-in for the load-more part of the ultra-ptr fork the app was written against (not on Maven Central):
// a PtrHandler that can also load more when the content is pulled up at its end.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
