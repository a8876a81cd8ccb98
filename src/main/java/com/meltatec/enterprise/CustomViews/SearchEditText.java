/*
 * A text watcher and a focus listener keep the right-hand clear icon in step with the text, and
 * touch handling clears the text when a lift lands over the icon's area. A second watcher guards
 * bulk inserts. It snapshots the text before each change, and when two or more characters arrive
 * at once and the result holds a character outside the accepted ranges, it restores the snapshot.
 * The ignoreChange flag links undo to that watcher, so the restoring setText is neither
 * snapshotted nor checked.
 */
package com.meltatec.enterprise.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meltatec.enterprise.R;

import java.util.Locale;

/**
 * 带消除文本功能的文本输入框
 * (1) 在输入文本不为空时右侧显示"消除文本"图标。
 * (2) 在控件获得焦点且有文字时显示清除文本图标；失去焦点时隐藏清除文本图标；
 * (3) 文本变化时根据输入框是否有字更新清除文本图标的显示状态。
 * (4) 点击清除文本图标时清除其中输入内容。
 * (5) 粘贴含非法字符的文本时恢复为原来的文本。
 */
@SuppressLint("AppCompatCustomView")
public class SearchEditText extends EditText {
    /**
     * Static, so it applies to every instance. When true, toasts show the left icon's size and the
     * clear icon's horizontal hit range.
     */
    private static boolean debugMode = false;
    private Drawable leftIcon;//左侧搜索图标
    private Drawable clearIcon;//清除文本按钮

    private String lastText;// this is the string to restore
    private int lastSelectionEnd;// this is the selection of the string to restore
    /**
     * Set by undo just before its setText, and cleared by the onTextChanged call that this setText
     * triggers.
     */
    private boolean ignoreChange;// Flag used to ignore changes done in callbacks / 用来标志该回调中的方法

    public SearchEditText(Context context) {
        this(context, null);
        installInvalidCharFilter();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        installInvalidCharFilter();
    }

    private void initView() {
        // 位置0：左, 1: 上, 2: 右 ,3: 下
        leftIcon = getCompoundDrawables()[0];                                   // 获取"输入提示图标"
        if (leftIcon == null) {
            leftIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_search);                 // 没有指定，使用默认图标
        }
        int dl = leftIcon.getIntrinsicWidth();
        int dh = leftIcon.getIntrinsicHeight();
        leftIcon.setBounds(0, 0, dl, dh);                                 // 必须设置宽高，否则不会显示
        if (debugMode) {
            String bounds = String.format(Locale.getDefault(), "[(%d, %d), (%d, %d)]", dl, dh, dl, dh);
            Toast.makeText(getContext(), bounds, Toast.LENGTH_SHORT).show();
        }
        clearIcon = getCompoundDrawables()[2];                                   // 获取"清除文本图标"
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.mipmap.chanchu);                 // 没有指定，使用默认图标
        }
        dl = clearIcon.getIntrinsicWidth();
        dh = clearIcon.getIntrinsicHeight();
        clearIcon.setBounds(0, 0, dl, dh);                                 // 必须设置宽高，否则不会显示
        // Starts with the clear icon hidden whatever the initial text; the watcher and the focus
        // listener show it later.
        setDeleteDrawable(false);

        addTextChangedListener(new TextWatcher() {                                  // 文本变化时对"清除文本图标"的显示做可能的处理。
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDeleteDrawable(s.length() > 0);                                // 根据文本是否为空决定是否显示清除文本图标。
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {                  // 获得或失去焦点时对"清除文本图标"的显示做可能的处理。
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                boolean show = hasFocus && getText().length() > 0;                        // 失去焦点时不用显示。否则有字时才显示。
                setDeleteDrawable(show);
            }
        });
    }

    /**
     * The left icon is passed on every call because setCompoundDrawables replaces all four sides
     * at once.
     */
    private void setDeleteDrawable(boolean show){
        Drawable left, right;
        left =  this.leftIcon;                        // 左侧图标
        right = show ? clearIcon : null;                    // 是否显示清除文本图标
        setCompoundDrawables(left, null, right, null);      // 设置左、上、右、下。左：leftIcon。右：clearIcon。
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {                  // 手指抬起时
            // The hit range is measured from the right edge inside the padding. With a width of
            // 600, right padding of 20 and a 48 px icon, lifts between x 532 and 580 clear the
            // text.
            int cliLeft = getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
            int cliRight = getWidth()  - getPaddingRight();
            if (debugMode) {
                Toast.makeText(getContext(), "left, right = " + cliLeft + ", " + cliRight, Toast.LENGTH_SHORT).show();
            }
            if (event.getX() >= cliLeft && event.getX() <= cliRight) {                                 // 点击的弹起位置在"清除输入文字图标"区域
                // Clearing fires the text watcher, which hides the icon because the length is now
                // zero.
                setText("");                                                      // 清除文本。
            }
        }
        return super.onTouchEvent(event);                                       // 焦点、输入法等自动处理
    }

    /**
     * Every callback is empty, so a subclass need override only the ones it uses.
     */
    public static class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void installInvalidCharFilter() {

        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // During a restore the snapshot is left alone, so it still holds the text from
                // before the rejected insert.
                if (!ignoreChange) {
                    lastSelectionEnd = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!ignoreChange) {
                    if (count >= 2) {// paste/replace
                        String fullInput = s.toString();
                        // The whole text is checked, not just the inserted part, so an invalid
                        // character already present also causes a rollback.
                        if (hasInvalidChars(fullInput)) {
                            undo();
                        }
                    }
                } else {
                    // Reached on the restoring setText from undo; clearing the flag here re-arms
                    // the filter for the next edit.
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Resets text to previous state
     */
    private void undo() {
        // Must be set before setText, because setText runs the watchers before it returns.
        ignoreChange = true;
        setText(lastText);
        CharSequence text = getText();
        if (text instanceof Spannable) {
            // Puts the cursor at the end of the restored text.
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    /**
     * Checks whether the string contains characters that are not valid XML characters
     *
     * @param value String to check
     * @return true if an invalid character was found
     */
    public static boolean hasInvalidChars(String value) {
        // Becomes true at the first rejected character, which also ends the loop; an empty string
        // returns false.
        boolean valid = false;
        char c;
        for (int i = 0; i < value.length(); i++) {
            c = value.charAt(i);
            if (!isValidXmlChar(c)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /*
        Valid ranges, based on the XML char production, with #x0 also allowed:
        #x0
        | #x9
        | #xA
        | #xD
        | [#x20-#xD7FF]
        | [#xE000-#xFFFD]
        | [#x10000-#x10FFFF]
     */
    private static boolean isValidXmlChar(char c) {
        boolean valid;
        // Each UTF-16 char is tested on its own. 0x1F and 0xFFFE fail, and so does an emoji, which
        // is stored as two surrogate chars between 0xD800 and 0xDFFF.
        valid = (c == 0x0)// #x0
                || (c == 0x9)// | #x9
                || (c == 0xA)// #xA
                || (c == 0xD)// #xD
                || (c >= 0x20 && c <= 0xD7FF) // [#x20-#xD7FF]
                || (c >= 0xE000 && c <= 0xFFFD) // | [#xE000-#xFFFD]
                || (c >= 0x10000 && c <= 0x10FFFF); // | [#x10000-#x10FFFF]
        return valid;
    }


}
