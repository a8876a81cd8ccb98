package com.meltatec.enterprise.CustomViews.wheelview;

/**
 * 滚轮的数据适配器
 * 实现类给出 getItemText 或 getItem 之一即可，另一个默认取它的值
 */
public interface WheelViewAdapter {

    /**
     * 项的个数
     */
    int getItemCount();

    /**
     * 最长一项的字符数，用来计算滚轮宽度
     */
    int getMaxTextLength();

    /**
     * 第 index 项显示的文字
     */
    default String getItemText(int index) {
        return getItem(index);
    }

    /**
     * 第 index 项
     */
    default String getItem(int index) {
        return getItemText(index);
    }
}
