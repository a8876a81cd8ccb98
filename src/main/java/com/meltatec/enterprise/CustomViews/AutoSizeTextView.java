/*
 * Single-line TextView that refits its font size each time it is measured with a bounded width. It
 * shrinks the size from the layout's own size down toward 8 sp until the text fits inside the
 * compound padding. The search always starts again from maxTextSize, so a shorter text grows back
 * to full size.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行显示, 文字放不下时自动缩小字号
 */
public class AutoSizeTextView extends TextView {

    // 最小字号 (sp)
    private static final int MIN_TEXT_SIZE = 8;

    // 布局里给的字号 (px), 缩放的上限
    private float maxTextSize;
    /**
     * 8 sp converted to pixels in the constructor, e.g. 24 px at density 3.
     */
    private float minTextSize;
    private Paint measurePaint = new Paint();

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE,
                getResources().getDisplayMetrics());
        setMaxLines(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no bound, so the current size is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            fitText(MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 从原字号往下缩, 直到文字放得下 width
     */
    private void fitText(int width) {
        // A zero or negative width, when padding takes the whole view, leaves the size unchanged.
        if (width <= 0) {
            return;
        }
        String text = getText().toString();
        // Measuring on a copy of the paint leaves the view's own paint untouched during the
        // search.
        measurePaint.set(getPaint());
        float size = maxTextSize;
        measurePaint.setTextSize(size);
        // Steps down 1 px at a time. E.g. 42 px text that measures 330 px in a 300 px space stops
        // at the first size that fits, or at the minimum, where it may still not fit.
        while (size > minTextSize && measurePaint.measureText(text) > width) {
            size -= 1;
            measurePaint.setTextSize(size);
        }
        // Sets the size only when it differs from the current one, which avoids an extra relayout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
