// Stand-in for Tencent IM UIKit's com.tencent.qcloud.ui.TemplateTitle (not on Maven Central): the title bar view.
package com.tencent.qcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Back arrow, title (the layout's android:text) and a "more" text and image that show once they are set.
 */
public class TemplateTitle extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView moreTextView;
    private final ImageView moreImgView;
    private boolean moreTextGone;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        backView = new TextView(context);
        backView.setId(View.generateViewId());
        backView.setText("<");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        moreTextView = new TextView(context);
        moreTextView.setId(View.generateViewId());
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        moreTextView.setPadding(padding, padding, padding, padding);
        moreTextView.setVisibility(GONE);
        addView(moreTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        moreImgView = new ImageView(context);
        moreImgView.setId(View.generateViewId());
        moreImgView.setImageResource(android.R.drawable.ic_menu_more);
        moreImgView.setPadding(padding, padding, padding, padding);
        moreImgView.setVisibility(GONE);
        addView(moreImgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setMoreTextContext(String text) {
        moreTextView.setText(text);
        moreTextView.setVisibility(moreTextGone ? GONE : VISIBLE);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreTextView.setOnClickListener(listener);
        moreTextView.setVisibility(moreTextGone ? GONE : VISIBLE);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreImgView.setOnClickListener(listener);
        moreImgView.setVisibility(VISIBLE);
    }

    /** the more text stays hidden unless {@code show} is true or {@code fallback} is 1 (the caller's second target) */
    public void isGoneMoreText(boolean show, int fallback) {
        moreTextGone = !show && fallback != 1;
        moreTextView.setVisibility(moreTextGone ? GONE : VISIBLE);
    }
}
