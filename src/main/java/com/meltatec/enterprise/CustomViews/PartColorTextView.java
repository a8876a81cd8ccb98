/*
 * Shows text in which chosen keywords are wrapped in HTML font tags of their own colors, over a
 * base color for everything else. Each keyword is replaced in turn in the running result, and the
 * final string is parsed with Html.fromHtml.
 */
package com.meltatec.enterprise.CustomViews;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.PatternSyntaxException;

public class PartColorTextView extends TextView {
    /**
     * The ⊙ mark is swapped for a hex color, and %1$s for the keyword itself.
     */
    private final String fontTemplate = "<font color=\"⊙\">%1$s</font>";
    private final String colorPlaceholder = "⊙";

    public PartColorTextView(Context context) {
        super(context);
    }

    public PartColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void highlightKeywords(String fullText, HashMap<String, Integer> keywordsMap, int originalTextColor) {
        Iterator<String> keywords = keywordsMap.keySet().iterator();
        String highlightedText = null;
        String oneKeyword, oneTemplate;
        while (keywords.hasNext()) {
            oneKeyword = keywords.next();
            // Masking with 0xFFFFFF drops the alpha byte, so 0xFFFF8800 becomes "#FF8800".
            oneTemplate = fontTemplate.replace(colorPlaceholder, String.format("#%06X", 0xFFFFFF & keywordsMap.get(oneKeyword)));
            oneTemplate = String.format(oneTemplate, oneKeyword);
            try {
                // The keyword is used as a regular expression. One with invalid syntax is skipped,
                // its stack trace is printed, and the other keywords still apply.
                highlightedText = (highlightedText == null) ? fullText.replaceAll(oneKeyword, oneTemplate) : highlightedText.replaceAll(oneKeyword, oneTemplate);
            } catch (PatternSyntaxException pse) {
                pse.printStackTrace();
            }
        }
        setTextColor(originalTextColor);
        setText(Html.fromHtml(highlightedText));
    }

    public void setPartColorText(String fullText, HashMap<String, Integer> keywordsMap, int originalTextColor) {
        highlightKeywords(fullText, keywordsMap, originalTextColor);
    }

}
