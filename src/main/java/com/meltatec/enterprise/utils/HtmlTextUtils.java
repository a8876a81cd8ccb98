/*
 * Joins several text parts into one string and shows it in a TextView, either parsed as HTML (so
 * font tags colour parts) or as plain text. The alias methods only forward to one of these two. A
 * label-and-value pair is a two-part join.
 */
package com.meltatec.enterprise.utils;

import android.text.Html;
import android.widget.TextView;

/**
 * 把几段文字(可含 font 标签)拼起来显示
 */
public class HtmlTextUtils {

    /** 各段依次拼接后按 HTML 显示 */
    public static void setHtmlText(TextView textView, Object... parts) {
        // Because parts are joined before parsing, a tag may open in one part and close in a later
        // one.
        textView.setText(Html.fromHtml(join(parts)));
    }

    /** 同 setHtmlText */
    public static void setHtml(TextView textView, Object... parts) {
        setHtmlText(textView, parts);
    }

    /** 同 setHtmlText */
    public static void setColoredText(TextView textView, Object... parts) {
        setHtmlText(textView, parts);
    }

    /** 同 setHtmlText */
    public static void setColoredScore(TextView textView, Object... parts) {
        setHtmlText(textView, parts);
    }

    /** 各段依次拼接后按普通文字显示 */
    public static void setJoinedText(TextView textView, Object... parts) {
        textView.setText(join(parts));
    }

    /** 标签加值, 如 "初审人: " + 姓名; 同 setJoinedText */
    public static void setLabelText(TextView textView, String label, Object value) {
        setJoinedText(textView, label, value);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Null parts are skipped, so a missing value adds nothing instead of the text "null".
            // Other objects add their toString.
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
