/*
 * Appends a colon to a view's current text, leaving null views and empty text unchanged.
 */
package com.raldarex.app.widgets;

import android.text.TextUtils;
import android.widget.TextView;

public abstract class ColonAppender {
    public static void appendColon(TextView textView)
    {
        if (textView!=null){
            CharSequence text = textView.getText();
            // Skipping null or empty text keeps a blank label from turning into a lone colon.
            if (!TextUtils.isEmpty(text)){
                StringBuilder sb=new StringBuilder(text);
                sb.append(":");
                textView.setText(sb.toString());
            }
        }
    }
}
