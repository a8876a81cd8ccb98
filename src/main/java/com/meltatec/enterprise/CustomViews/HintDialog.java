/*
 * Hint dialog built on EventHintDialog: onCreate lets the parent set up the dialog, then
 * overwrites content_tv with the plain string.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meltatec.enterprise.R;

/**
 * 提示对话框：标题 + 内容 + “知道了”，点按钮回调 true 后关闭。
 * 与 EventHintDialog 相同，只是内容按原文显示，不当作 HTML
 */
public class HintDialog extends EventHintDialog {

    private String content;

    public HintDialog(Context context, int themeResId, String content, Callback callback) {
        // A null callback stays null, because a method reference on null throws.
        super(context, themeResId, content, callback == null ? null : callback::onResult);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contentView = findViewById(R.id.content_tv);
        // This runs after super.onCreate, so this text replaces whatever the parent put in
        // content_tv.
        contentView.setText(content);
    }

    public interface Callback {
        void onResult(Dialog dialog, boolean confirm);
    }

}
