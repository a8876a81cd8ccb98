/*
 * Feeds a list of strings to a wheel view. getItem and getItemCount read the list directly, and
 * getMaxTextLength scans every item for the greatest length: it gives 0 for an empty list and 5
 * for "ab", "abcde", "xyz".
 */
package com.meltatec.enterprise.adapters;

import com.meltatec.enterprise.CustomViews.wheelview.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringWheelAdapter implements WheelViewAdapter {

    private List<String> items;
    private List<String> defaultItems = new ArrayList<>();
    private String label;

    public StringWheelAdapter(List<String> items, String label) {
        this.items = items;
        this.label = label;
    }

    /**
     * Same as the two-argument form with a null label.
     */
    public StringWheelAdapter(List<String> items) {
        this(items, null);
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getMaxTextLength() {
        int max = 0;
        for (int i = 0; i < items.size(); i++) {
            if (max < items.get(i).length()) {
                max = items.get(i).length();
            }
        }
        return max;
    }
}
