/*
 * EditText that records every TextWatcher added to it so onFocusLost can detach them all at once;
 * the overridden add and remove keep that list in step with the watchers registered on the view.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住加上的 TextWatcher, 失去焦点时全部移除,
 * 免得列表复用的输入框把输入回调给别的条目
 */
public class ExtendedEditText extends EditText {

    private List<TextWatcher> watchers;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // 父类构造期间也可能调用, 这时字段还没初始化
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        // Adding the same watcher twice stores it twice, and each remove drops one entry.
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * 失去焦点: 移除所有 TextWatcher
     */
    public void onFocusLost() {
        if (watchers == null) {
            return;
        }
        for (TextWatcher watcher : watchers) {
            // This calls super directly because this class's removeTextChangedListener would
            // change the list while it is being iterated.
            super.removeTextChangedListener(watcher);
        }
        // The list is cleared only after the loop, for the same reason.
        watchers.clear();
    }
}
