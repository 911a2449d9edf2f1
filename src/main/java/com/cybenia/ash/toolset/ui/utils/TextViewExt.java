/*
 * Sets a TextView's text from an HTML string resource wrapped in CDATA, which Text.loadCDataHtml
 * loads using the view's own context.
 */
package com.cybenia.ash.toolset.ui.utils;

import android.widget.TextView;

import androidx.annotation.StringRes;

import com.cybenia.ash.toolset.safety.Assert;
import com.cybenia.ash.toolset.utils.Text;

public final class TextViewExt {


    public static void setCDataHtml(TextView textView,
                                    @StringRes int cdataHtmlResId) {
        Assert.aNonNull(textView);
        // If the assertion does not stop execution, a null view is skipped here rather than
        // dereferenced.
        if (textView == null) {
            return;
        }
        textView.setText(Text.loadCDataHtml(textView.getContext(),
                cdataHtmlResId));
    }
}
