/*
 * Shows a one-button dialog with the HTML content given to the constructor, in a scrollable text
 * view. Layout and window setup wait until onCreate, which runs the first time the dialog is
 * shown. bindViews then applies the stored content. Pressing the button calls the listener with
 * true and dismisses the dialog.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class NoticeScopeDialog extends Dialog implements View.OnClickListener {

  private TextView titleView;
  private TextView contentView;
  private TextView confirmButton;
  private String title;
  private String buttonText;
  private String content;
  private Context context;
  private ConfirmListener listener;


  /**
   * Only stores the arguments; no views exist until onCreate runs.
   */
  public NoticeScopeDialog(Context context, int themeResId, String content, ConfirmListener listener) {
    super(context, themeResId);

    this.context = context;
    this.content = content;
    this.listener = listener;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    setContentView(R.layout.notice_scope_dialog);
    // Outside touches do not close the dialog.
    setCanceledOnTouchOutside(false);

    Window window = this.getWindow();

    // 12 raw pixels of side padding on the full-width window.
    window.getDecorView().setPadding(12, 0, 12, 0);

    WindowManager.LayoutParams layoutParams = window.getAttributes();

    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The height follows the content, and long text scrolls inside content_tv.
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    window.setAttributes(layoutParams);
    bindViews();
  }

  private void bindViews() {
    titleView = findViewById(R.id.titleTv);
    contentView = findViewById(R.id.content_tv);
    confirmButton = findViewById(R.id.knowTv);

    // The scrolling movement method lets long content be dragged within the TextView.
    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    confirmButton.setOnClickListener(this);
    contentView.setText(Html.fromHtml(content));

    // A null or empty buttonText or title leaves the layout's default text.
    if (!TextUtils.isEmpty(buttonText)) {
      confirmButton.setText(buttonText);
    }

    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.knowTv:
        // The listener is notified before dismiss; a null listener only closes the dialog.
        if (listener != null) listener.onConfirm(this, true);
        dismiss();
        break;
      default:
        break;
    }
  }

  public interface ConfirmListener {
    void onConfirm(Dialog dialog, boolean confirm);
  }

}
