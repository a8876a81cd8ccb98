/*
 * Lays out a bottom sheet. Child 0 fills the area above the collapsed strip, and child 1 is placed
 * at a top computed from slideOffset, between the collapsed top and that top minus slideRange. A
 * ViewDragHelper moves child 1 vertically, and each position change recomputes slideOffset,
 * notifies listeners and redraws the dim layer over child 0. The state is DRAGGING until the
 * helper goes idle, and then EXPANDED, COLLAPSED or ANCHORED is derived from the final offset.
 * Before the first layout, setPanelState only stores the state and offset; after it, setPanelState
 * animates, with computeScroll driving each frame.
 */
package com.meltatec.enterprise.CustomViews.SlidingPannelLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 底部上拉面板: 第一个子控件是主内容, 第二个是面板。
 * 面板折叠时只露出顶部一条 (拖动条), 拖动它展开/折叠; 展开时主内容上盖一层半透明黑,
 * 点这层触发 setFadeOnClickListener 的回调。
 */
public class SlidingUpPanelLayout extends ViewGroup {

    // 折叠时露出的高度 (dp)
    private static final int DEFAULT_PANEL_HEIGHT = 68;
    // 完全展开时主内容上遮罩的颜色
    private static final int DEFAULT_FADE_COLOR = 0x99000000;
    // 算作快速滑动的速度 (dp/s)
    private static final int MIN_FLING_VELOCITY = 400;
    // 停靠点 (展开比例), 1 即顶部
    private static final float ANCHOR_POINT = 1.0f;

    /**
     * 面板状态
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        DRAGGING
    }

    /**
     * 面板滑动和状态变化的监听
     */
    public interface PanelSlideListener {
        /**
         * @param slideOffset 0 为折叠, 1 为展开
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Visible strip height in pixels, derived from DEFAULT_PANEL_HEIGHT times the display density.
     */
    private int panelHeight;
    private Paint fadePaint = new Paint();
    private ViewDragHelper dragHelper;
    /**
     * Copy-on-write, so a listener can add listeners during a callback without breaking the
     * iteration.
     */
    private List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private View.OnClickListener fadeOnClickListener;

    /**
     * Children 0 and 1, re-read on every onMeasure.
     */
    private View mainView;
    private View slideableView;
    private PanelState panelState = PanelState.COLLAPSED;
    // 0 折叠, 1 展开
    private float slideOffset;
    // 面板可滑动的距离
    private int slideRange;
    /**
     * True until the first onLayout after construction or attach.
     */
    private boolean firstLayout = true;
    // 按下的位置不在拖动条上
    private boolean unableToDrag;
    /**
     * Down position of the current gesture, used to tell a tap from a drag.
     */
    private float downX, downY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px, rounding to nearest: 68 dp at density 2.625 is 178.5, plus 0.5 gives
        // 179.
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT * density + 0.5f);
        setWillNotDraw(false);
        // A sensitivity of 0.5 makes the helper's touch slop twice the system slop.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        // The helper reports release speeds below this as 0 to onViewReleased, which then falls
        // back to the halfway rule.
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    /**
     * 点击展开时主内容上的遮罩
     */
    public void setFadeOnClickListener(View.OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * 把面板滑到 state (EXPANDED / COLLAPSED / ANCHORED)
     */
    public void setPanelState(PanelState state) {
        // DRAGGING is only set internally from drag callbacks, so callers cannot request it; null
        // is ignored.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        // Before the first layout there is no measured height to slide within, so the state is
        // only stored and onLayout places the panel from it.
        if (firstLayout || slideableView == null) {
            // 还没布局: 直接定下, 布局时按它摆放
            setPanelStateInternal(state);
            slideOffset = offsetOf(state);
            return;
        }
        // Requests made during an active drag or animation are dropped, leaving the panel under
        // the helper's control.
        if (panelState == PanelState.DRAGGING || state == panelState) {
            return;
        }
        // The state itself changes only when the settle finishes, in onViewDragStateChanged; with
        // ANCHOR_POINT at 1, an ANCHORED request slides to the top and is reported there as
        // EXPANDED.
        smoothSlideTo(offsetOf(state));
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return ANCHOR_POINT;
            default:
                return 0f;
        }
    }

    private void setPanelStateInternal(PanelState state) {
        // Same-state calls return early, so listeners are never told of a change that did not
        // happen.
        if (panelState == state) {
            return;
        }
        PanelState old = panelState;
        panelState = state;
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(slideableView, old, state);
        }
    }

    private void smoothSlideTo(float offset) {
        int top = computePanelTop(offset);
        // The helper returns false when the panel is already at the target, so a frame is
        // scheduled only when an animation starts; computeScroll keeps it going.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // 折叠时面板的顶部
    private int collapsedTop() {
        // Top edge when only panelHeight pixels show above the bottom padding.
        return getMeasuredHeight() - getPaddingBottom() - panelHeight;
    }

    private int computePanelTop(float offset) {
        // Example: height 2000, no padding, a strip of 179 and a panel measured at 1175 give
        // collapsedTop 1821 and slideRange 996; offset 1 gives top 825, and offset 0.5 gives 1323.
        return collapsedTop() - (int) (offset * slideRange);
    }

    private void onPanelDragged(int newTop) {
        // The first movement switches the state to DRAGGING, which fires one state change before
        // the slide callbacks.
        if (panelState != PanelState.DRAGGING) {
            setPanelStateInternal(PanelState.DRAGGING);
        }
        // Inverse of computePanelTop: with the numbers above, top 1323 gives (1821 - 1323) / 996 =
        // 0.5; a zero range yields 0 instead of dividing by zero.
        slideOffset = slideRange == 0 ? 0 : (float) (collapsedTop() - newTop) / slideRange;
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(slideableView, slideOffset);
        }
        // Redraws so drawChild re-clips child 0 to the new panel top and re-applies the dim alpha.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After re-attaching, the next layout places the panel from panelState again.
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored, so under AT_MOST the layout takes the whole offered size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // With fewer than two children, the missing ones are null and are skipped throughout.
        mainView = getChildAt(0);
        slideableView = getChildAt(1);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int layoutHeight = height - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);

        // Main content leaves room for the strip; its height is clamped at 0 when padding plus the
        // strip exceed the height.
        if (mainView != null) {
            // 主内容让出折叠面板的高度
            mainView.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(layoutHeight - panelHeight, 0), MeasureSpec.EXACTLY));
        }
        if (slideableView != null) {
            LayoutParams lp = slideableView.getLayoutParams();
            int heightSpec;
            // WRAP_CONTENT may grow up to the inner height, while a fixed lp.height is used as is,
            // even when it is taller than the layout.
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            slideableView.measure(childWidthSpec, heightSpec);
            // The distance the panel can rise is its height minus the visible strip, never
            // negative, so a panel no taller than the strip cannot slide.
            slideRange = Math.max(slideableView.getMeasuredHeight() - panelHeight, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            // On the first pass after attach, slideOffset follows panelState; later passes keep
            // the current offset, so a relayout during a drag does not make the panel jump.
            slideOffset = offsetOf(panelState);
        }
        int left = getPaddingLeft();
        if (mainView != null) {
            mainView.layout(left, getPaddingTop(), left + mainView.getMeasuredWidth(),
                    getPaddingTop() + mainView.getMeasuredHeight());
        }
        if (slideableView != null) {
            // While collapsed, the panel extends below the layout, and only the strip lies inside
            // it.
            int top = computePanelTop(slideOffset);
            slideableView.layout(left, top, left + slideableView.getMeasuredWidth(),
                    top + slideableView.getMeasuredHeight());
        }
        firstLayout = false;
    }

    // 是否按在面板露出的拖动条上
    private boolean isDragViewUnder(float x, float y) {
        if (slideableView == null) {
            return false;
        }
        // Only the top panelHeight pixels of the panel count as the drag handle, so touches lower
        // in an expanded panel go to its children.
        return x >= slideableView.getLeft() && x < slideableView.getRight()
                && y >= slideableView.getTop() && y < slideableView.getTop() + panelHeight;
    }

    private boolean isPanelUnder(float x, float y) {
        // Covers the whole panel, and is used to tell a tap on the panel from a tap on the dim
        // layer.
        return slideableView != null && x >= slideableView.getLeft() && x < slideableView.getRight()
                && y >= slideableView.getTop() && y < slideableView.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Decided once per gesture at the down event; tryCaptureView also reads this flag.
                unableToDrag = !isDragViewUnder(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap on the dim layer means: movement within touch slop on both axes, the panel
                // at least partly open, a listener set, and the up point outside the panel.
                int slop = dragHelper.getTouchSlop();
                // 点在遮罩上
                if (action == MotionEvent.ACTION_UP && slideOffset > 0 && fadeOnClickListener != null
                        && Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop && !isPanelUnder(x, y)) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                    fadeOnClickListener.onClick(this);
                    // Cancelling drops the helper's tracking of this gesture; returning true makes
                    // the child that had the gesture receive ACTION_CANCEL instead of the up.
                    dragHelper.cancel();
                    return true;
                }
                break;
        }
        // Gestures that began off the strip are never intercepted, which leaves scrolling and taps
        // to the children.
        if (unableToDrag) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        // Returning false on a down outside the strip declines the whole gesture, so its later
        // events are not delivered here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isDragViewUnder(ev.getX(), ev.getY())) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one frame and schedules the next, until the helper reports
        // it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        if (child == mainView && slideableView != null) {
            // 主内容只画面板上方的部分, 并按展开比例盖上遮罩
            int save = canvas.save();
            // Child 0 is clipped to the area above the panel's top, so none of it is drawn under
            // the panel.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), slideableView.getTop());
            result = super.drawChild(canvas, child, drawingTime);
            if (slideOffset > 0) {
                // Scales the fade color's alpha (0x99, i.e. 153) by the offset, so at 0.5 it
                // becomes 76; the RGB part is kept.
                int alpha = (int) (((DEFAULT_FADE_COLOR & 0xff000000) >>> 24) * slideOffset);
                fadePaint.setColor(alpha << 24 | (DEFAULT_FADE_COLOR & 0xffffff));
                canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                        slideableView.getTop(), fadePaint);
            }
            // Restores the clip before the panel itself is drawn.
            canvas.restoreToCount(save);
        } else {
            result = super.drawChild(canvas, child, drawingTime);
        }
        return result;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be captured, and only in a gesture that began on the strip.
            return child == slideableView && !unableToDrag;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the end of a drag or settle matters here, because the state is derived from
            // where the panel finally stopped.
            if (state != ViewDragHelper.STATE_IDLE || slideableView == null) {
                return;
            }
            // Recomputed from the actual top instead of relying on the last drag callback.
            slideOffset = slideRange == 0 ? 0 : (float) (collapsedTop() - slideableView.getTop()) / slideRange;
            if (slideOffset >= 1f) {
                setPanelStateInternal(PanelState.EXPANDED);
            } else if (slideOffset <= 0f) {
                setPanelStateInternal(PanelState.COLLAPSED);
            } else {
                // Any stop strictly between collapsed and fully open counts as ANCHORED.
                setPanelStateInternal(PanelState.ANCHORED);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float target;
            // Screen y grows downward, so a negative y velocity means the panel is moving up.
            if (yvel < 0) {
                target = 1f;       // 向上甩: 展开
            } else if (yvel > 0) {
                target = 0f;       // 向下甩: 折叠
            } else {
                // Example: released at offset 0.6 with no fling, the target is 1 and the panel
                // settles at the top.
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            // Settling fires onViewPositionChanged on each frame and ends in
            // onViewDragStateChanged with STATE_IDLE.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // ViewDragHelper only treats a move past slop as a vertical drag when this range is
            // above 0, so a panel with no range never drags.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsed = collapsedTop();
            // Keeps the top between collapsedTop - slideRange (fully open) and collapsedTop
            // (collapsed).
            return Math.min(Math.max(top, collapsed - slideRange), collapsed);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The horizontal position never changes.
            return child.getLeft();
        }
    }
}
