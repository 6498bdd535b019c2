/*
 * Draws a square spinner made of 12 ticks whose colors rotate over time. onMeasure fixes the side
 * length and the tick sizes, and onDraw builds the tick rectangle once from those sizes. onDraw
 * then paints all ticks from a color table offset by highlightIndex and schedules the next frame.
 */
package com.raldarex.businesslib.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 12 个刻度循环变色的旋转加载控件
 */
public class ChryLoading extends View {

    public Paint paint;

    public ChryLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public ChryLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tickRect == null) {
            // The rectangle is built lazily because it depends on sizes set in onMeasure. For a
            // 200×300 spec, viewSize is 200, tickHeight is 50 and tickWidth is 12, so the
            // rectangle runs from (94,0) to (106,50).
            tickRect = new RectF((viewSize - tickWidth) / 2, 0, (viewSize + tickWidth) / 2, tickHeight);
        }
        // Each tick is drawn at the top centre and the canvas then turns 30° about the centre; 12
        // turns add up to 360°, so the canvas ends where it started.
        for (int i = 0; i < 12; i++) {
            paint.setColor(Color.parseColor(tickColors[(highlightIndex + i) % 12]));
            canvas.drawRect(tickRect, paint);
            canvas.drawRoundRect(tickRect, 10, 10, paint);
            canvas.rotate(30, viewSize / 2, viewSize / 2);
        }
        // Lowering the offset shifts each color one tick onward per frame. The offset cycles from
        // 12 down to 0, and 12 picks the same colors as 0 because of the modulo.
        highlightIndex--;
        if (highlightIndex < 0) {
            highlightIndex = 12;
        }
        // Asks for the next draw about 100 ms later, so the animation keeps running while the view
        // keeps being drawn.
        postInvalidateDelayed(100);
    }

    public RectF tickRect;
    public int viewSize;
    public int tickHeight;
    public int tickWidth;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller of the two spec sizes sets the square's side; the tick height is a quarter
        // of it and the tick width a quarter of the tick height, using integer division.
        viewSize = Math.min(widthValue, heightValue);
        tickHeight = viewSize / 4;
        tickWidth = tickHeight / 4;
        setMeasuredDimension(viewSize, viewSize);
    }

    public int highlightIndex = 12;
    public String[] tickColors = new String[]{"#CFCFD0", "#CBCCCC", "#C5C6C7", "#C1C2C2", "#BCBDBD", "#B7B8B9"
            , "#B4B5B5", "#B0B1B1", "#DFE0E0", "#DCDDDD", "#D8D9D9", "#D4D5D5"};
}
