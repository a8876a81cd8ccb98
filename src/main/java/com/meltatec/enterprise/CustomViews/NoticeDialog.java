/*
 * One-button notice dialog whose layout is built in the constructor, so its content and title can
 * be set at any time after construction. setContent renders HTML as small, scrollable text.
 * setListener registers the handler for the confirm tap. showIfNotShowing calls show only when the
 * dialog is not already visible.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {

  private TextView titleView;
  private TextView contentView;
  private TextView confirmButton;
  private String title;
  private String buttonText;
  private String content;
  private ConfirmListener listener;

  public NoticeDialog(Context context, int themeResId) {
    super(context, themeResId);

    // The layout and window are set up here instead of in onCreate, so the views exist as soon as
    // the object is made.
    setContentView(R.layout.dailog_notice);
    setCanceledOnTouchOutside(false);
    Window window = this.getWindow();

    // 12 raw pixels of padding on each side of the full-width window.
    window.getDecorView().setPadding(12, 0, 12, 0);

    WindowManager.LayoutParams layoutParams = window.getAttributes();

    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    window.setAttributes(layoutParams);
    bindViews();
  }

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  /**
   * Content is rendered as HTML at 12sp in the default typeface; longer text scrolls inside the
   * TextView.
   */
  public void setContent(String content) {
    this.content = content;
    if (contentView != null) {
      contentView.setText(Html.fromHtml(content));
    }
    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    contentView.getPaint().setTypeface(Typeface.DEFAULT);
    // ScrollingMovementMethod lets the user drag long content within the view's fixed area.
    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

  }

  public void setTitleText(String titleText) {
    this.title = titleText;
    // After the constructor the views are bound, so the title shows at once.
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  private void bindViews() {
    titleView = findViewById(R.id.titleTv);
    contentView = (TextView) findViewById(R.id.content_tv);
    confirmButton = (TextView) findViewById(R.id.knowTv);

    confirmButton.setOnClickListener(this);

    if (!TextUtils.isEmpty(buttonText)) {
      confirmButton.setText(buttonText);
    }

    // At construction the title is still null, so the layout's own title stays until setTitleText
    // is called.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.knowTv:
        // The listener hears true first, then the dialog closes; a null listener just closes it.
        if (listener != null) listener.onConfirm(this, true);
        dismiss();
        break;
      default:
        break;
    }
  }

  public void showIfNotShowing() {
    if (!isShowing()) {
      show();
    }
  }

  public interface ConfirmListener {
    void onConfirm(Dialog dialog, boolean confirm);
  }

}
