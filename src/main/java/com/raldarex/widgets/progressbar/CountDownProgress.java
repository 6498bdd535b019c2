/*
 * Draws a countdown as a ring on a ProgressBar: a full base circle, an arc that grows clockwise
 * from 12 o'clock as time elapses, the remaining time as text in the centre, and a small dot at
 * the arc's end. start() creates a CountDownTimer ticking every 50 ms. Each tick stores the
 * remaining milliseconds, asks the optional TickListener for label text, and sets progress to the
 * elapsed milliseconds against a max equal to the total. update() lets a caller push remaining
 * time itself instead of using the timer. The attributes decide both the measured size and the
 * geometry, and all drawing is offset by padding plus half the thicker stroke.
 */
package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.log.Logger;
import ui.Styleables;

public class CountDownProgress extends ProgressBar {
    public Paint defaultCirclePaint;//默认整圆画页
    public Paint progressPaint;//画圆弧画页
    public int progressColor;//进度条颜色
    public int progressWidth;//进度条线宽

    public int defaultCircleSolidColor;//整圆内填充颜色;
    public int defaultCircleStrokeColor;//整圆边框颜色;
    public int defaultCircleStrokeWidth;//整圆边框线宽;
    public int defaultCircleRadius;//整圆半径;

    public int smallCircleSolidColor;//小圆形填充颜色;
    public int smallCircleStrokeColor;//小圆边框颜色;
    public int smallCircleStrokeWidth;//小圆边框线宽;
    public int smallCircleRadius;//小圆形半径;
    public Paint smallCirclePaint; //画小圆形扇画页
    public Paint smallCircleFillPaint;//小圆形填充画页

    public Paint textPaint; // 文本画页
    public int countDownTextColor; // 文本字体颜色
    public int countDownTextSize; // 文本字体大小
    public String tickText; // 倒计时动态文本

    public float progressAngle = 0; //进度绘制圆弧所占的角度
    /**
     * In Canvas.drawArc terms 270° points straight up.
     */
    public float startAngle = 270;//绘制圆弧起始角度
    /**
     * This offset in degrees is added to progressAngle when placing the dot. At 0 the dot sits
     * exactly at the arc's end.
     */
    public float smallCircleAngle = 0; //初始小圆点角度
    /**
     * Written only by TickTimer.onTick. update() leaves it alone, so the default text reflects the
     * timer, not pushed values.
     */
    public long mMillisUntilFinished; //倒计时剩下的时间
    public long mTotalMillis;  //倒计时总时间

    /**
     * Set by start and cleared by reset and by the timer's onFinish. It guards the cancel calls.
     */
    public boolean isRunning = false; //倒计时是否进行中

    public TickTimer mTicktimer;
    public TickListener mTickListener;

    public CountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
    }

    /*****************************************************************************************************************
     *                                           初始化画页
     ******************************************************************************************************************/
    /**
     * 初始化画页
     */
    public final void initPaints() {
        //整圆
        defaultCirclePaint = new Paint();
        defaultCirclePaint.setAntiAlias(true);
        defaultCirclePaint.setDither(true);
        defaultCirclePaint.setStyle(Paint.Style.STROKE);//画笔为空心圆
        defaultCirclePaint.setStrokeWidth(defaultCircleStrokeWidth);
        defaultCirclePaint.setColor(defaultCircleStrokeColor);

        //圆弧进度
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);//画笔为空心圆
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        //小圆形边框
        smallCirclePaint = new Paint();
        smallCirclePaint.setAntiAlias(true);
        smallCirclePaint.setDither(true);
        smallCirclePaint.setStyle(Paint.Style.STROKE);//画笔为空心圆
        smallCirclePaint.setStrokeWidth(smallCircleStrokeWidth);
        smallCirclePaint.setColor(smallCircleStrokeColor);

        //小圆填充
        smallCircleFillPaint = new Paint();
        smallCircleFillPaint.setAntiAlias(true);
        smallCircleFillPaint.setDither(true);
        smallCircleFillPaint.setStyle(Paint.Style.FILL);
        smallCircleFillPaint.setColor(smallCircleSolidColor);

        //文本
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(countDownTextColor);

        textPaint.setTextSize(countDownTextSize);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.CountDownProgress);
        // Only attributes actually present are visited. Any absent one keeps its Java default of
        // 0, so with no radius attribute the circle has radius 0.
        int attrCount = array.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = array.getIndex(i);
            if (attr == Styleables.CountDownProgress_default_circle_solide_color) {
                defaultCircleSolidColor = array.getColor(attr, defaultCircleSolidColor);
            } else if (attr == Styleables.CountDownProgress_default_circle_stroke_color) {
                defaultCircleStrokeColor = array.getColor(attr, defaultCircleStrokeColor);
            } else if (attr == Styleables.CountDownProgress_default_circle_stroke_width) {
                // getDimension returns float pixels, which are truncated to int.
                defaultCircleStrokeWidth = (int) array.getDimension(attr, defaultCircleStrokeWidth);
            } else if (attr == Styleables.CountDownProgress_default_circle_radius) {
                defaultCircleRadius = (int) array.getDimension(attr, defaultCircleRadius);
            } else if (attr == Styleables.CountDownProgress_progress_color) {
                progressColor = array.getColor(attr, progressColor);
            } else if (attr == Styleables.CountDownProgress_progress_width) {
                progressWidth = (int) array.getDimension(attr, progressWidth);
            } else if (attr == Styleables.CountDownProgress_small_circle_solide_color) {
                smallCircleSolidColor = array.getColor(attr, smallCircleSolidColor);
            } else if (attr == Styleables.CountDownProgress_small_circle_stroke_color) {
                smallCircleStrokeColor = array.getColor(attr, smallCircleStrokeColor);
            } else if (attr == Styleables.CountDownProgress_small_circle_stroke_width) {
                smallCircleStrokeWidth = (int) array.getDimension(attr, smallCircleStrokeWidth);
            } else if (attr == Styleables.CountDownProgress_small_circle_radius) {
                smallCircleRadius = (int) array.getDimension(attr, smallCircleRadius);
            } else if (attr == Styleables.CountDownProgress_text_color) {
                countDownTextColor = array.getColor(attr, countDownTextColor);
            } else if (attr == Styleables.CountDownProgress_text_size) {
                countDownTextSize = (int) array.getDimension(attr, countDownTextSize);
            }
        }
        array.recycle();
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The thicker of the two strokes is added once to the diameter, because half of it can
        // extend past each side of the circle.
        int defStrokeWidth = Math.max(defaultCircleStrokeWidth, progressWidth);
        // Any mode other than EXACTLY, including AT_MOST, is replaced by an exact size. With
        // radius 50, strokes 4 and 8 and padding 10 per side, that gives 10+100+8+10 = 128 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft()
                    + defaultCircleRadius * 2 + defStrokeWidth
                    + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop()
                    + defaultCircleRadius * 2 + defStrokeWidth
                    + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public synchronized void reset() {
        // reset clears progress, max and the running flag. tickText and mMillisUntilFinished are
        // kept, so the label shows the last value.
        if (isRunning && mTicktimer != null) {
            mTicktimer.cancel();
        }
        mTotalMillis = 0;
        setProgress(0);
        setMax(0);
        isRunning = false;
    }

    /**
     * 开始启动倒计时
     *
     * @param millisUntilFinished 倒计时总时间--毫秒数
     */
    public synchronized void start(long millisUntilFinished) {
        mTotalMillis = millisUntilFinished;
        // Max is set before the timer starts, so each tick's elapsed value is measured against
        // this total. The int cast limits the total to Integer.MAX_VALUE ms.
        setMax((int) mTotalMillis);
        if (isRunning && mTicktimer != null) {
            mTicktimer.cancel();
        }
        // A new timer replaces any running one, which is cancelled first. Its callbacks arrive
        // through a Handler on the looper of the thread that calls start.
        mTicktimer = new TickTimer(millisUntilFinished, 50);
        mTicktimer.start();
        isRunning = true;
    }

    public synchronized void update(long millisUntilFinished) {
        // When no total is set yet, the first pushed value becomes the total, so progress starts
        // at 0. For example, update(10000) then update(7500) gives progress 2500 of 10000, a 90°
        // arc.
        if (mTotalMillis <= 0) {
            mTotalMillis = millisUntilFinished;
            setMax((int) mTotalMillis);
        }
        long elapsed = mTotalMillis - millisUntilFinished;

        if (mTickListener != null) {
            tickText = mTickListener.onTick(millisUntilFinished, elapsed);
        }
        setProgress((int) elapsed);
    }


    /**
     * 设置倒计时监听事件TickListener
     */
    public void setTimerTickListener(TickListener mTickListener) {
        this.mTickListener = mTickListener;
    }


    /**
     * 倒计时时间到接口事件
     */
    public interface TickListener {
        void onFinish();

        /**
         * A non-null return replaces the centre text. A null return falls back to formatSeconds.
         */
        String onTick(long millisUntilFinished, long elapsed);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        //向下和向右偏移画页
        canvas.translate(getPaddingLeft() + Math.max(defaultCircleStrokeWidth, progressWidth) / 2f,
                getPaddingTop() + Math.max(defaultCircleStrokeWidth, progressWidth) / 2f);

        //先画个整圆
        canvas.drawCircle(defaultCircleRadius, defaultCircleRadius, defaultCircleRadius, defaultCirclePaint);

        //画圆弧进度
        progressAngle = getProgress() * 1.0f / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, defaultCircleRadius * 2, defaultCircleRadius * 2),
                startAngle, progressAngle, false, progressPaint);

        //画倒计时时间
        String seconds;
        if (tickText != null) {
            seconds = tickText;
        } else {
            seconds = formatSeconds(mMillisUntilFinished);
        }
        float textWidth = textPaint.measureText(seconds);
        float descent = textPaint.descent();
        float ascent = textPaint.ascent();
        // (descent + ascent)/2 is the offset from baseline to the text's vertical middle.
        // Subtracting it centres the line on the circle's centre.
        float baseY = (descent + ascent) / 2;
        canvas.drawText(seconds, defaultCircleRadius - textWidth / 2, defaultCircleRadius - baseY, textPaint);

        //画小圆粒
        float smallCircleAngle = (float) Math.abs((progressAngle + this.smallCircleAngle) * Math.PI / 180);    //弧度数值
        float smallCircleX = (float) Math.abs(defaultCircleRadius + defaultCircleRadius * Math.sin(smallCircleAngle));
        float smallCircleY = (float) Math.abs(defaultCircleRadius - defaultCircleRadius * Math.cos(smallCircleAngle));

        canvas.drawCircle(smallCircleX, smallCircleY, smallCircleRadius, smallCirclePaint);
        // The fill circle is shrunk by the outline width and drawn over it, so the two together
        // form a ringed dot.
        canvas.drawCircle(smallCircleX, smallCircleY, smallCircleRadius - smallCircleStrokeWidth, smallCircleFillPaint);

        canvas.restore();
    }

    public final String formatSeconds(long millisUntilFinished) {
        // Rounds up to whole seconds: 1001 ms gives 2, 1000 gives 1 and 0 gives 0.
        return Long.toString((millisUntilFinished + 999) / 1000);
    }

    /**
     * This is an inner class, so every callback reads and writes the enclosing view's fields
     * directly.
     */
    public final class TickTimer extends CountDownTimer {
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // isRunning is cleared here so reset and start do not cancel a timer that has already
            // finished.
            isRunning = false;
            // A final tick with 0 remaining makes elapsed equal the total, so the arc closes
            // before the listener is told the countdown finished.
            onTick(0);
            if (mTickListener != null) {
                mTickListener.onFinish();
            }
        }

        @Override
        public void onTick(long now) {
            // This logs on every tick, about twenty times a second.
            Logger.info("CountDownProgress", "onTick: mMillisUntilFinished" + now);
            mMillisUntilFinished = now;
            long elapsed = mTotalMillis - mMillisUntilFinished;

            if (mTickListener != null) {
                tickText = mTickListener.onTick(mMillisUntilFinished, elapsed);
            }
            // ProgressBar clamps this to its min–max range, so elapsed values beyond max are
            // capped.
            setProgress((int) elapsed);
        }
    }
}
