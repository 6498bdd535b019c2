package com.raldarex.widgets.indexbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/** Signature-only twin of the letter side bar (branch lists brings the real class). */
public class QuickIndexBar extends View {
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchLetterListener(OnLetterChangedListener listener) {
        throw new UnsupportedOperationException();
    }

    public void setLetter(String letter) {
        throw new UnsupportedOperationException();
    }

    public void setLetters(List<String> letters) {
        throw new UnsupportedOperationException();
    }
}
