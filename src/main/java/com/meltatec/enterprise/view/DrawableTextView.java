/*
 * Draws up to four icons (left, top, right, bottom) around a centred text, and sizes each icon
 * from XML attributes rather than from the drawable itself. The constructor reads the drawables
 * and their pixel sizes into three parallel arrays. onDraw first shifts the canvas with
 * translateCanvas so that the text and icons sit together in the middle. It then lets the text
 * view draw its text and places each present icon next to the measured text, spaced by the
 * standard compound drawable padding.
 */
package com.meltatec.enterprise.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.meltatec.enterprise.R;

public class DrawableTextView extends AppCompatTextView
{
    /**
     * All three arrays use the index order left, top, right, bottom. A null entry means that side
     * has no icon, and it is skipped both in drawing and in the centring shift.
     */
    private Drawable[] drawables=new Drawable[4];
    /**
     * Widths and heights are in pixels. An unset attribute leaves 0, which gives that icon empty
     * bounds.
     */
    private int[] drawableWidths=new int[4];
    private int[] drawableHeights=new int[4];

    public DrawableTextView(Context context)
    {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The icon placement in onDraw assumes the text is centred both ways, so gravity is forced
        // to centre here, after super has applied the XML style.
        setGravity(Gravity.CENTER);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

        drawables[0]=typedArray.getDrawable(R.styleable.DrawableTextView_drawableLeft);
        drawables[1]=typedArray.getDrawable(R.styleable.DrawableTextView_drawableTop);
        drawables[2]=typedArray.getDrawable(R.styleable.DrawableTextView_drawableRight);
        drawables[3]=typedArray.getDrawable(R.styleable.DrawableTextView_drawableBottom);

        drawableWidths[0]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftWidth, 0);
        drawableWidths[1]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopWidth, 0);
        drawableWidths[2]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightWidth, 0);
        drawableWidths[3]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomWidth, 0);
        drawableHeights[0]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftHeight, 0);
        drawableHeights[1]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopHeight, 0);
        drawableHeights[2]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightHeight, 0);
        drawableHeights[3]=typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomHeight, 0);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int drawablePadding=getCompoundDrawablePadding();
        // Translating before super.onDraw moves the text and the icons drawn below by the same
        // offset, because the canvas is not restored in between.
        translateCanvas(canvas, drawablePadding);
        super.onDraw(canvas);
        // x and y are the centre of the area inside the padding; e.g. width 400 with 20 left and
        // 40 right padding gives (400+20-40)/2 = 190.
        float x= (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float y=(getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        // When the text is empty and a hint exists, the hint is measured instead, so the icons hug
        // the visible hint.
        float textWidth=getPaint().measureText(getText().toString().isEmpty() && getHint() != null ? getHint().toString() : getText().toString());
        Paint.FontMetrics fontMetrics=getPaint().getFontMetrics();
        // This is half the line height from ascent to descent, used as the distance from the
        // centre line to the upper or lower edge of the text.
        float textHeight=(fontMetrics.descent - fontMetrics.ascent) / 2;

        if (drawables[0] != null)
        {
            // The icon ends drawablePadding before the text's left edge; e.g. x 200, text width
            // 100, padding 10 and icon width 40 give left 100 and right 140, and the text starts
            // at 150.
            int left=(int) (x - drawablePadding - textWidth / 2 - drawableWidths[0]);
            int top=(int) (y - drawableHeights[0] / 2);
            drawables[0].setBounds(left, top, left + drawableWidths[0], top + drawableHeights[0]);
            canvas.save();
            drawables[0].draw(canvas);
            canvas.restore();
        }

        if (drawables[2] != null)
        {
            int left=(int) (x + textWidth / 2 + drawablePadding);
            int top=(int) (y - drawableHeights[2] / 2);
            drawables[2].setBounds(left, top, left + drawableWidths[2], top + drawableHeights[2]);
            canvas.save();
            drawables[2].draw(canvas);
            canvas.restore();
        }

        if (drawables[1] != null)
        {
            int left=(int) (x - drawableWidths[1] / 2);
            // Here top is the icon's bottom edge: the icon sits drawablePadding above the text,
            // and the bounds below extend upward by its height.
            int top=(int) (y - textHeight - drawablePadding);
            drawables[1].setBounds(left, top - drawableHeights[1], left + drawableWidths[1], top);
            canvas.save();
            drawables[1].draw(canvas);
            canvas.restore();
        }

        if (drawables[3] != null)
        {
            int left=(int) (x - drawableWidths[3] / 2);
            // Mirrors the top icon: this icon starts drawablePadding below the text's lower edge.
            int top=(int) (y + textHeight + drawablePadding);
            drawables[3].setBounds(left, top, left + drawableWidths[3], top + drawableHeights[3]);
            canvas.save();
            drawables[3].draw(canvas);
            canvas.restore();
        }
    }

    // 平移画布，使文字与图标整体居中
    private void translateCanvas(Canvas canvas, int drawablePadding)
    {
        int dx;
        int dy;
        // The horizontal shift is half the extra width on one side. Left only, with width 40 and
        // padding 10, gives (40+10)/2 = 25 to the right; both sides with widths 40 and 20 give 10.
        if (drawables[0] != null && drawables[2] != null)
        {
            dx=(drawableWidths[0] - drawableWidths[2]) / 2;
        }
        else if (drawables[0] != null)
        {
            dx=(drawableWidths[0] + drawablePadding) / 2;
        }
        else if (drawables[2] != null)
        {
            dx=-(drawableWidths[2] + drawablePadding) / 2;
        }
        else
        {
            dx=0;
        }

        // The vertical shift follows the same pattern with heights, and it is positive, moving
        // content down, when only a top icon is present.
        if (drawables[1] != null && drawables[3] != null)
        {
            dy=(drawableHeights[1] - drawableHeights[3]) / 2;
        }
        else if (drawables[1] != null)
        {
            dy=(drawableHeights[1] + drawablePadding) / 2;
        }
        else if (drawables[3] != null)
        {
            dy=-(drawableHeights[3] - drawablePadding) / 2;
        }
        else
        {
            dy=0;
        }
        // Integer division truncates, so an odd sum such as 51 shifts by 25.
        canvas.translate(dx, dy);
    }
}
