/*
 * LinearLayout that infers soft-keyboard visibility from its own height changes. onSizeChanged
 * reports SHOW when the layout shrinks and HIDE when it grows, to a state listener and to a size
 * listener that also gets the difference.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据布局高度的变化判断软键盘弹出(-3)或收起(-2)
 */
public class InputMethodLayout extends LinearLayout {
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private OnKeyboardStateListener stateListener;
    private OnKeyboardSizeListener sizeListener;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(OnKeyboardStateListener listener) {
        stateListener = listener;
    }

    public void setKeyboarddsChangeWithSizeListener(OnKeyboardSizeListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width-only changes are ignored.
        if (oldh == 0 || h == oldh) {
            return;
        }
        // E.g. shrinking from 1800 to 1100 reports SHOW with height 700, and growing back reports
        // HIDE with 700.
        int state = h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        if (stateListener != null) {
            stateListener.onKeyboardStateChanged(state);
        }
        // Both listeners may be set, and both are notified.
        if (sizeListener != null) {
            sizeListener.onKeyboardStateChanged(state, Math.abs(oldh - h));
        }
    }

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int state);
    }

    public interface OnKeyboardSizeListener {
        void onKeyboardStateChanged(int state, int height);
    }
}
