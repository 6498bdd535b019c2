/*
 * Draws a touchable strip of index letters, down a column in RIGHT mode or along a row in BOTTOM
 * mode, and nothing in NONE mode, which comes from product config at creation. setLetters filters,
 * sorts and stores the letters and requests layout. onMeasure then gives each letter one cell, and
 * onDraw places the letters and circles the chosen one. Touches turn their position into a cell
 * index, update choose and notify the listener.
 */
package com.raldarex.widgets.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;

import product.config.ProductConfig2;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ui.ResourceIds;

public class QuickIndexBar extends View {

    public enum ShowQuickMode {
        RIGHT(1), NONE(0), BOTTOM(2);

        private final int showQuickMode;

        ShowQuickMode(int showQuickMode) {
            this.showQuickMode = showQuickMode;
        }

        public int getShowQuickMode() {
            return this.showQuickMode;
        }

        /**
         * Looks a mode up by its int code: 2 gives BOTTOM, and any unknown code, such as 7, falls
         * back to RIGHT.
         */
        public static ShowQuickMode valueOf(int data) {
            for (ShowQuickMode quickMode : ShowQuickMode.values()) {
                if (quickMode.getShowQuickMode() == data) {
                    return quickMode;
                }
            }

            return ShowQuickMode.RIGHT;
        }
    }

    public String[] letters = new String[0];
    public Paint paint;
    public float cellHeight = 33; // 每个块的高度
    public float fontSize = 25;
    public int circleColor = 0xfffe7e11;
    public int textColor = 0xff000000;
    public int backgroundColor = 0x11000000;
    public int scrollOffset = 0;
    /**
     * Kept as a raw int and compared with the enum codes; a value matching no mode measures the
     * view as 0 by 0.
     */
    public int showMode = ProductConfig2.getInstance().getQuickIndexBarMode();
    public int viewSize;
    public float letterX = 0;
    public float letterY = 0;
    public float letterHeight = 0;

    // 触摸的时候Y所在的那块
    public int choose = -1;

    public OnLetterChangedListener listener;

    public void setOnTouchLetterListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        public void onLetterChanged(String letter);
    }

    public Context mContext;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Returns the size across the bar, height for BOTTOM and width for RIGHT, which onDraw halves
     * to center letters; 0 in any other mode.
     */
    private int getSize() {
        if (showMode == ShowQuickMode.BOTTOM.getShowQuickMode()) {
            return getMeasuredHeight();
        }

        if (showMode == ShowQuickMode.RIGHT.getShowQuickMode()) {
            return getMeasuredWidth();
        }

        return 0;
    }

    public float getTouchPosition(MotionEvent event) {
        if (showMode == ShowQuickMode.BOTTOM.getShowQuickMode()) {
            return event.getX();
        }

        if (showMode == ShowQuickMode.RIGHT.getShowQuickMode()) {
            return event.getY();
        }

        return 0;
    }

    /**
     * Measures with the paint's current text size, so init must have run; empty or null text gives
     * 0.
     */
    public final int getTextHeight(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public final void init() {
        try {
            // Color.parseColor throws on a malformed string, and the catch restores the field's
            // default.
            circleColor = Color.parseColor(ProductConfig2.getInstance().getQuickIndexBarTextCircleBg());
        } catch (Exception e) {
            circleColor = 0xfffe7e11;
        }
        fontSize = getResources().getInteger(ResourceIds.quickindexbar_font_size);
        cellHeight = getResources().getInteger(ResourceIds.quickindexbar_cellHeight);
        Logger.debug("QuickIndexBar", "fontsize = " + fontSize + " , cellHeight = " + cellHeight);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMode == ShowQuickMode.NONE.getShowQuickMode()) {
            return;
        }

        // Drawing can run before onSizeChanged, so viewSize is filled in here if it is still
        // unset.
        if (viewSize <= 0) {
            viewSize = getSize();
        }

        if (letterHeight <= 0 && letters.length > 0) {
            letterHeight = getTextHeight(letters[0]);
        }

        int length = letters.length;
        for (int i = 0; i < length; i++) {
            // Example in RIGHT mode with cellHeight 33 and letterHeight 20: letter 2 has its
            // baseline at 16.5 + 10 + 66 = 92.5, and a width of 41 gives letterX 20 by integer
            // division; BOTTOM applies the same sum to x.
            if (showMode == ShowQuickMode.BOTTOM.getShowQuickMode()) {
                letterX = cellHeight / 2 + letterHeight / 2 + i * cellHeight;
                letterY = (viewSize / 2) + 5;
            } else if (showMode == ShowQuickMode.RIGHT.getShowQuickMode()) {
                letterX = viewSize / 2;
                letterY = cellHeight / 2 + letterHeight / 2 + i * cellHeight;
            }
            if (choose == i) { // 如果触摸到的话，画一个圈
                paint.setColor(circleColor);
                // The circle centers half a letter height above the baseline, on the glyph's
                // middle, and the chosen letter is then drawn in white over it.
                canvas.drawCircle(letterX, letterY - letterHeight / 2, fontSize / 2 + 4, paint);
                paint.setColor(0xffffffff);
            } else {
                paint.setColor(textColor);
            }
            if (letters[i] != null) {
                canvas.drawText(letters[i], letterX, letterY, paint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showMode == ShowQuickMode.BOTTOM.getShowQuickMode()) {
            // The bar's length is one cell per letter plus a small end padding; NONE mode measures
            // as zero size.
            setMeasuredDimension((int) cellHeight * letters.length + 12, MeasureSpec.getSize(heightMeasureSpec));
        } else if (showMode == ShowQuickMode.RIGHT.getShowQuickMode()) {
            // cellHeight is cast before multiplying, so 33 with 26 letters gives 858 + 8 = 866 px.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) cellHeight * letters.length + 8);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSize = getSize();
        int length = letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Truncation maps position 100 with cellHeight 33 to cell 3, and a position of -10
                // truncates to 0, selecting the first letter. The listener fires only when the
                // cell changes.
                int index = (int) (getTouchPosition(event) / cellHeight);
                if (choose != index && index >= 0 && index < letters.length) {
                    if (this.listener != null) {
                        this.listener.onLetterChanged(letters[index]);
                    }
                    choose = index;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int index = (int) (getTouchPosition(event) / cellHeight);
                if ((choose != index) && (index >= 0) && (index < letters.length)) {
                    if (this.listener != null) {
                        this.listener.onLetterChanged(letters[index]);
                    }
                    choose = index;
                }
                break;

            // Lifting the finger keeps choose, so the last letter stays circled.
            default:
                break;
        }
        invalidate();
        // Returning true claims the whole gesture so move events keep arriving.
        return true;
    }

    /**
     * Highlights a letter from code without calling the listener; a letter not in the bar is
     * ignored.
     */
    public void setLetter(String letter) {
        if (!Arrays.asList(letters).contains(letter)) {
            return;
        }
        HashMap<String, Integer> inItAlphas = new HashMap<>();

        if (TextUtils.isEmpty(letter)) {
            return;
        }
        for (int i = 0; i < letters.length; i++) {
            if (letter.equals(letters[i])) {
                choose = i;
                invalidate();
            }
        }
    }

    /**
     * Works on the caller's list in place. A null or empty list, or one emptied by filtering,
     * hides the bar.
     */
    public void setLetters(List<String> letters) {
        if (letters != null && letters.size() > 0) {
            for (int i = 0; i < letters.size(); i++) {
                for (int j = 0; j < letters.get(i).length(); j++) {
                    // Any entry with a character outside the arrow, '#' and A to Z is dropped, and
                    // i-- rechecks the entry that moved into its slot. For example, ["B", "↑",
                    // "#", "a1"] loses "a1" and sorts to ["↑", "#", "B"].
                    if ("↑#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letters.get(i).charAt(j)) == -1) {
                        letters.remove(i);
                        i--;
                        break;
                    }
                }
            }
        } else {
            setVisibility(GONE);
            return;
        }

        if (letters.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        letters.sort(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareLetters(o1, o2);
            }
        });

        String[] usedToStrings = letters.toArray(new String[0]);
        // Only a changed letter set refreshes the cached sizes and requests layout.
        if (usedToStrings.length > 0 && !Arrays.equals(usedToStrings, this.letters)) {
            this.letters = usedToStrings;
            viewSize = getSize();
            if (this.letters.length > 0) {
                letterHeight = getTextHeight(this.letters[0]);
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Puts the arrow before everything else, then uses String order, where '#' comes before
     * capitals.
     */
    private int compareLetters(final String letter1, final String letter2) {
        if ("↑".equals(letter1) && !"↑".equals(letter2)) {
            return -1;
        } else if ("↑".equals(letter2) && !"↑".equals(letter1)) {
            return 1;
        }

        return letter1.compareTo(letter2);
    }
}
