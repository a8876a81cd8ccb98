/*
 * Draws a radio button with a round count badge near its upper right, showing the count, or "99+"
 * above 99, and nothing at zero or below. When the view is inflated from XML, colors, text size
 * and the starting count come from the BadgeRadioButton styleable, and the setters change them
 * afterwards.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RadioButton;

import com.meltatec.enterprise.R;

public class NumRadioButton extends RadioButton {

    private int bgColor = 0xFFFF0000;//气泡的背景颜色
    private int textColor = 0xFFFFFFFF;//显示数字文本的颜色
    private float textSize = spToPx(8);//显示文本的大小
    private int num;//要显示的数字

    private Paint textPaint;//文本画笔
    private Paint circlePaint;//气泡画笔

    private int centerX = 0;//气泡中心点的x坐标
    private int centerY = 0;//气泡中心点的y坐标


    public NumRadioButton(Context context) {
        super(context, null);
    }

    public NumRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NumRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Values are read by index: 0 is the badge color, 1 the text color, 2 the count and 3 the
        // text size in pixels. The count defaults to -1, so no badge shows.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeRadioButton);//获取自定义属性值
        textColor = typedArray.getColor(1, 0xFFFFFFFF);
        bgColor = typedArray.getColor(0, 0xFFFF0000);
        textSize = typedArray.getDimensionPixelSize(3, (int) spToPx(8));
        num = typedArray.getInteger(2, -1);

        circlePaint = new Paint();//初始化气泡画笔
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();//初始化文本画笔
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        typedArray.recycle();//释放资源

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge anchor is two thirds across and a quarter down, so a 120 by 80 px view gives
        // (80, 20). The circle is then drawn 8 dp to the right of that point.
        centerX = (int) (getWidth()*2.0/3);//获取到气泡中心点的x坐标
        centerY = (int) (getHeight()/4);//获取到气泡中心点的y坐标
        textPaint.setTextSize(textSize);
        if (num > 0) {//有通知数字显示时
            String text;
            if (num > 99) {//判断数值是否过大
                text = "99+";
            } else {
                text = new String(num + "");
            }
            textPaint.setColor(textColor);
            textPaint.measureText(text);//获取数字字符串占据的宽度以便将其字符串居中显示在气泡内
            circlePaint.setColor(bgColor);//绘制气泡
            canvas.drawCircle(centerX + dpToPx(8), centerY, dpToPx(8), circlePaint);
            // Subtracting half the measured width centers the text on the circle's x, and the
            // baseline sits 1.2 times the font's bottom metric below the center.
            canvas.drawText(text, centerX + dpToPx(8) - textPaint.measureText(text) / 2f, centerY + textPaint.getFontMetrics().bottom * 1.2f, textPaint);//绘制文本
        }else{
            // With no count, a fully transparent circle and empty text are drawn, so nothing
            // shows.
            circlePaint.setColor(0x00000000);
            canvas.drawCircle(centerX,centerY,dpToPx(10),circlePaint);
            textPaint.setColor(0x00ffffff);
            canvas.drawText("",centerX - textPaint.measureText("") / 2f, centerY + textPaint.getFontMetrics().bottom * 1.2f, textPaint);//绘制文本
        }


    }

    /**
     * Only this setter invalidates; the color and size setters take effect on the next redraw.
     */
    public void setmNum(int mNum) {
        this.num = mNum;
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Truncates: at density 1.5, 5 dp is 7.5 and becomes 7 px.
     */
    private int dpToPx(int dp) {//dp值转px值
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return (int) (dp * dm.density);
    }

    /**
     * Rounds to the nearest pixel: at scaled density 1.1, 8 sp is 8.8, plus 0.5 is 9.3, giving 9
     * px.
     */
    private float spToPx(int dp) {//sp值转px值
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return (int) (dp * dm.scaledDensity + 0.5f);
    }
}
