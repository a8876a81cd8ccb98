package com.meltatec.enterprise.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltatec.enterprise.R;

/**
 * 提示对话框：标题 + 内容 + “知道了”，点按钮回调 true 后关闭
 */
public class HintDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String content;
    private Callback callback;

    public HintDialog(Context context, int themeResId, String content, Callback callback) {
        super(context, themeResId);
        this.content = content;
        this.callback = callback;
    }

    public HintDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event_hint_dialog);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.getDecorView().setPadding(12, 0, 12, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        TextView titleView = findViewById(R.id.titleTv);
        TextView contentView = findViewById(R.id.content_tv);
        contentView.setText(content);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        findViewById(R.id.knowTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (callback != null) callback.onResult(this, true);
        dismiss();
    }

    public interface Callback {
        void onResult(Dialog dialog, boolean confirm);
    }

}
