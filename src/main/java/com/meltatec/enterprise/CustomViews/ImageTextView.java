/*
 * Draws one line of text centred in the padded area over the view's background. onDraw resets the
 * size to 14sp on each pass and shrinks it proportionally when the text is wider than the space.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 在背景图上居中画一段文字, 放不下时缩小字号
 */
public class ImageTextView extends View {

    private static final int TEXT_SIZE = 14; // sp
    private static final int TEXT_COLOR = 0xFF333333;

    /**
     * Never null, so measureText and drawText always get a string.
     */
    private String content = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(TEXT_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置显示的文字
     */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The size is reset on every draw so an earlier shrink does not accumulate.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
                getResources().getDisplayMetrics()));
        // 文字过宽时按比例缩小
        float textWidth = paint.measureText(content);
        if (width > 0 && textWidth > width) {
            // E.g. text measuring 200px in 100px of width is drawn at half size; with zero width
            // no scaling happens.
            paint.setTextSize(paint.getTextSize() * width / textWidth);
        }
        float x = getPaddingLeft() + width / 2f;
        // Subtracting half of ascent plus descent places the glyphs' vertical middle at the
        // centre.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(content, x, y, paint);
    }
}
