/*
 * Draws the standard ProgressBar and, unless showText is false, overlays the integer percentage
 * centred in the view, with the text height set to the view height. The text colour flips between
 * white and a dark resource colour at 50%, unless setTextColor has fixed a colour.
 */
package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import ui.ColorResources;

public class PercentProgressBar extends ProgressBar {


    public String text;

    public Paint paint;


    public PercentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public PercentProgressBar(Context context, AttributeSet attrs) {


        super(context, attrs);
        initPaint();


    }


    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setColor(getResources().getColor(ColorResources.color_272727));//设置画笔颜色


    }

    public boolean showText = true;

    private boolean customTextColor;

    public void setShowText(boolean showText) {
        // No invalidate is issued here, so the change shows at the next redraw.
        this.showText = showText;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (!showText) {
            return;
        }

        if (getMax() > 0 && getProgress() >= 0) {
            // Integer math truncates: 2 of 3 gives 66. The product overflows int once progress
            // exceeds about 21.4 million.
            int i = getProgress() * 100 / getMax();
            text = i + "%";


            Rect bound = new Rect();


            paint.getTextBounds(text, 0, text.length(), bound); //返回包围整个字符串的最小的一个Rect区域


            // Offsetting by the bound's centre places the middle of the glyphs, not the baseline,
            // at the view's centre.
            int x = getWidth() / 2 - bound.centerX();
            int y = getHeight() / 2 - bound.centerY(); //画该字符串——那段矩形的中心点

            // Unless a custom colour was set, the text turns white from 50% up and dark below that.
            if (customTextColor) {
                // The colour given to setTextColor stays on the paint.
            } else if (i >= 50) {
                paint.setColor(getResources().getColor(ColorResources.white));
            } else {
                paint.setColor(getResources().getColor(ColorResources.color_272727));
            }
            canvas.drawText(text, x, y, paint); //画出


        }


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // The text size equals the full view height in pixels, so the digits scale with the bar's
        // thickness.
        paint.setTextSize(h);

    }


    public void setTextColor(int colorString) {
        customTextColor = true;
        // paint is created in both constructors, so it is non-null once the view exists.
        if (paint != null) {
            paint.setColor(colorString);
        }
    }

}
