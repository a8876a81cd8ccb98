/*
 * Draws a vertical strip of index symbols, with a symbol, A to Z and #, splitting the height
 * evenly among them, and turns touches into an index. While a finger is down, each change of index
 * notifies the listener, shows the letter in the optional hint view and redraws it highlighted.
 * Lifting or cancelling clears the highlight and hides the hint.
 */
package com.meltatec.enterprise.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.R;

/**
 * 侧边栏
 */

public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener letterListener;
    // 索引字母
    public static String[] letters = {"\u2606", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Also compared with the new index, so the listener fires only when the touched letter
     * changes.
     */
    private int lastIndex = -1;//用来记录上一次触摸事件点击的表项
    private TextView hintView;
    /**
     * One paint is reused for every letter and reset after each, which is why color, typeface and
     * size are set again on every pass.
     */
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 设置显示当前字母的提示控件
     */
    public void setTextView(TextView t) {
        hintView = t;
    }

    /**
     * 变化时的回调接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: with a height of 570 and 28 letters, each slot is 20 px and the 10 px
        // left over stays unused at the bottom.
        int singleHeight = height / letters.length;// 获取每一个字母的高度

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.gray));
            // 设置字体
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // 设置是否抗锯齿
            paint.setAntiAlias(true);
            // 设置字体大小
            paint.setTextSize(20);

            // 选中的状态
            if (i == lastIndex) {
                paint.setColor(getResources().getColor(R.color.yellow));
                paint.setFakeBoldText(true);// true为粗体，false为非粗体
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i, so with 20 px slots letter 0 is drawn at
            // y 20.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();// 重置画笔

        }

    }

    /**
     * 手指抬起或取消时清除选中状态，其他触摸动作时更新选中的字母
     */
    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();// 获取动作
        final float y = event.getY();// 点击y坐标
        final int oldposition = lastIndex;// 上一次的p值
        final OnTouchingLetterChangedListener listener = letterListener;
        // With a height of 560, a touch at y 100 gives 100 / 560 * 28 = 5, which is E.
        final int p = (int) (y / getHeight() * letters.length);// 字母的下标

        switch (action) {
            // Down, move and any other action that is not a lift or cancel are handled alike.
            // Positions above or below the view fall outside 0 to 27 and are ignored.
            default:
                if (oldposition != p) {
                    if (p >= 0 && p < letters.length) {// 越界判断
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[p]);
                        }
                        if (hintView != null) {
                            hintView.setText(letters[p]);
                            hintView.setVisibility(VISIBLE);
                        }

                        lastIndex = p;
                        // 会回调onDraw方法
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 背景设为透明
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                lastIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(INVISIBLE);
                }
                break;
        }
        // Always consuming keeps the whole gesture, including the later lift, coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        letterListener = listener;
    }
}
