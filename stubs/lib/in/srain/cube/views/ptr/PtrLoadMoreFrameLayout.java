// Stand-in for the refresh layout of the ultra-ptr fork the app was written against (not on Maven Central):
// ultra-ptr 1.0.11's classic layout, which also asks a PtrHandler2 to load more when the content is
// pulled up at its end.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PtrLoadMoreFrameLayout extends PtrClassicFrameLayout {

    private PtrHandler handler;
    private float downY;

    public PtrLoadMoreFrameLayout(Context context) {
        super(context);
    }

    public PtrLoadMoreFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrLoadMoreFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        handler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && handler instanceof PtrHandler2
                && downY - e.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !isRefreshing()) {
            PtrHandler2 loadMore = (PtrHandler2) handler;
            if (loadMore.checkCanDoLoadMore(this, getContentView(), null)) {
                loadMore.onLoadMoreBegin(this);
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
