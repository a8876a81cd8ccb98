/*
 * Lets a row slide left to uncover a menu on its right, with one row open at a time. Each row must
 * be a ViewGroup whose child 0 is the content and child 1 the menu, and the menu's layout width
 * gives the slide distance. On a press, the touched row becomes currentItem, its content is
 * widened to the screen width so the menu starts off-screen, and a different open row is closed.
 * Horizontal drags then shift the content by a negative left margin, and the lift snaps the row
 * fully open or closed.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 表项可左右拖动的列表
 */
public class SideslipListView extends ListView {
    /**
     * Read from child 1's layout params, so the menu needs a fixed pixel width; a match or wrap
     * constant would give a negative value here.
     */
    private int menuWidth;//侧滑菜单的宽度
    private LinearLayout.LayoutParams contentParams;
    private int downX;
    private int downY;
    /**
     * At most one menu is open, and a press on another row closes it first.
     */
    private boolean isOpen;//这个点项的那一项是否开启
    /**
     * Set true on each press, and false once a horizontal drag moves the content.
     */
    private boolean clickEnabled;
    private ViewGroup currentItem;//当前的点项
    private int downPosition;
    private int screenWidth;//屏幕宽度

    public SideslipListView(Context context) {
        super(context);
        initScreenWidth(context);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth(context);
    }

    public SideslipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenWidth(context);
    }

    /**
     * 获取屏幕宽度
     */
    private void initScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Taken once at construction, so the content width follows the screen, not the list's own
        // width.
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * 事件的拦截，是否传递给子空间
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                clickEnabled = true;//点击事件可以
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A press between rows or below the last one gives INVALID_POSITION and leaves the
                // previous currentItem in place.
                downPosition = pointToPosition(downX, downY);
                if (downPosition != AdapterView.INVALID_POSITION) {//点击位置在表项上
                    if (isOpen) {
                        // Child indexes count only visible rows, so the adapter position is
                        // shifted by the first visible one.
                        ViewGroup itemView = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());//获取到当前点项对应的 View
                        if (!currentItem.equals(itemView)) {
                            closeItem();
                        }
                    }
                    //获取到要拖动的子 View
                    currentItem = (ViewGroup) getChildAt(downPosition - getFirstVisiblePosition());
                    //获取删除菜单的宽度
                    menuWidth = ((ViewGroup) currentItem).getChildAt(1).getLayoutParams().width;
                    contentParams = (LinearLayout.LayoutParams) ((ViewGroup) currentItem).getChildAt(0).getLayoutParams();
                    // Widening the content to the full screen pushes the menu past the right edge
                    // until the margin goes negative.
                    contentParams.width = screenWidth;
                    ((ViewGroup) currentItem).getChildAt(0).setLayoutParams(contentParams);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {//当滑动超过4dp的时候 触屏事件交给 onTouchEvent处理
                int x = (int) event.getX();
                int y = (int) event.getY();
                // At density 2 the slop is 8 px. Past it in either direction the list takes over
                // the gesture from the row.
                float touchSlop = dpToPx(4);
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    return true;//不向下面的 View 传递
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public float dpToPx(int dp) {
        DisplayMetrics r = getContext().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onActionDown(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onActionMove(ev);
                break;
            }
            case MotionEvent.ACTION_UP: {
                onActionUp(ev);
                break;
            }
        }
        // The list's own handling also runs for every event, so vertical scrolling and item clicks
        // are still processed.
        return super.onTouchEvent(ev);
    }

    /**
     * 按下事件
     */
    private void onActionDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        if (isOpen) {
            //菜单开启时，按下的不是当前表项则关闭当前菜单
            ViewGroup iv = (ViewGroup) getChildAt(pointToPosition(downX, downY) - getFirstVisiblePosition());
            if (!currentItem.equals(iv)) {
                closeItem();
            }
        }
        currentItem = (ViewGroup) getChildAt(pointToPosition(downX, downY) - getFirstVisiblePosition());
        if (currentItem != null) {
            //获取删除菜单的宽度
            menuWidth = ((ViewGroup) currentItem).getChildAt(1).getLayoutParams().width;
            contentParams = (LinearLayout.LayoutParams) ((ViewGroup) currentItem).getChildAt(0).getLayoutParams();
            contentParams.width = screenWidth;
            ((ViewGroup) currentItem).getChildAt(0).setLayoutParams(contentParams);
        }

    }

    /**
     * 拖动事件
     */

    private boolean onActionMove(MotionEvent event) {
        boolean consumed = false;
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        int dX = moveX - downX;//手指的偏移量
        //当手指拖动值大于删除菜单的值 停止拖动
        if (Math.abs(moveX - downX) > Math.abs(moveY - downY) && Math.abs(moveY - downY) < 20) {
            if (!isOpen && moveX < downX) {//当菜单关闭时 手指向左滑动
                // Clamped to the menu width: with a 200 px menu, a 260 px drag to the left stops
                // at margin -200.
                if (-dX >= menuWidth) {
                    dX = -menuWidth;//不超过菜单宽度
                }
                contentParams.leftMargin = dX;
                //重新设置当前的item的参数
                ((ViewGroup) currentItem).getChildAt(0).setLayoutParams(contentParams);
                clickEnabled = false;
            } else if (isOpen && moveX > downX) {//当菜单开启时 手指向右滑动
                if (dX >= menuWidth) {
                    dX = menuWidth;
                }
                // Measured from the open position: a 50 px drag to the right on a 200 px menu
                // gives margin -150.
                contentParams.leftMargin = dX - menuWidth;
                //重新设置当前的item的参数
                ((ViewGroup) currentItem).getChildAt(0).setLayoutParams(contentParams);
                clickEnabled = false;
            }
            consumed = true;
        } else {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    /**
     * 手指触摸手机屏幕弹起时候
     */
    private void onActionUp(MotionEvent event) {
        //当没有滚到指定位置而松开 手指
        //大于菜单宽度的一半时
        if (-contentParams.leftMargin >= menuWidth / 2) {
            contentParams.leftMargin = -menuWidth;
            isOpen = true;
            //重新设置当前的item的参数
            ((ViewGroup) currentItem).getChildAt(0).setLayoutParams(contentParams);
        } else {
            //小于小于菜单宽度的一半时
            closeItem();
        }
    }

    /**
     * 界面恢复 关闭侧滑
     */
    public void closeItem() {
        // Needs currentItem and contentParams set by an earlier press on a row.
        contentParams.leftMargin = 0;
        //重新设置当前的item的参数
        ((ViewGroup) currentItem).getChildAt(0).setLayoutParams(contentParams);
        isOpen = false;
    }

}
