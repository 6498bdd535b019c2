// Scaffold twin (missing class of P7, com.raldarex.app.widgets) until the real class lands: only the listener type.
package com.raldarex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ClickDrawableEditText extends AppCompatEditText {
    public ClickDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDrawableClickListener {
        void onDrawableClick(View v, int index);
    }

    public interface OnDrawableClickDeleteListener {
        void onDrawableClickDelete(int drawType, String data);
    }
}
