package com.meltatec.enterprise.adapters;

import com.meltatec.enterprise.CustomViews.wheelview.WheelViewAdapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int start;
    private int end;
    private String format = null;

    /**
     * Default wheel adapter
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param start - the wheel min value
     * @param end   - the wheel max value
     */
    public NumericWheelAdapter(int start, int end) {
        this(start, end, null);
    }

    /**
     * Constructor
     *
     * @param start  - the wheel min value
     * @param end    - the wheel max value
     * @param format - the format string
     */
    public NumericWheelAdapter(int start, int end, String format) {
        this.start = start;
        this.end = end;
        this.format = format;
    }

    /**
     * Index 0 maps to start, and an index outside the range returns null. For example, start 1,
     * end 12 and format "%02d" give "01" for index 0 and "12" for index 11.
     */
    @Override
    public String getItemText(int index) {
        String text = null;
        if (index >= 0 && index < getItemCount()) {
            int value = start + index;
            if (format != null) {
                text = String.format(this.format, value);
            } else {
                text = Integer.toString(value);
            }
        }
        return text;
    }

    @Override
    public int getItemCount() {
        // The range is inclusive, so 1..12 gives 12 items. An end of start-1 gives 0, and anything
        // lower gives a negative count.
        return end - start + 1;
    }

    @Override
    public int getMaxTextLength() {
        // Width comes from the larger magnitude, plus one for the minus sign when start is
        // negative. For example, -5..12 uses "12" and gives 3. Any format string is ignored.
        String maxLengthText = Integer.toString(
                Math.max(Math.abs(end), Math.abs(start)));
        int max = maxLengthText.length();
        if (start < 0) {
            max++;
        }
        return max;
    }
}
