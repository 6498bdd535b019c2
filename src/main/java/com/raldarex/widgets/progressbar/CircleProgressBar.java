/*
 * Draws a circular progress indicator on a CompoundButton in one of four styles (pie, ring, dashed
 * ring, or radial tick lines), with an optional centred text label. The constructor reads XML
 * attributes into the public fields and only then builds the paints from them, so initPaints
 * depends on readAttributes having run first. onSizeChanged derives the centre, radius and arc
 * rectangle and rebuilds the gradient shader. onDraw rotates the canvas by startDegree about the
 * centre, draws the chosen style, restores, and then draws the text unrotated. Setters update
 * fields or paints and request a redraw, and only progress is kept across instance-state saving
 * through SavedState.
 */
package com.raldarex.widgets.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import ui.Styleables;

public class CircleProgressBar extends CompoundButton {

    /**
     * Denominator of every angle and percentage, set to 100 in the constructor. A zero here makes
     * progress * 360f / max Infinity or NaN in the draw methods.
     */
    public int max;
    public int progress;
    /**
     * Number of radial ticks drawn by drawLines; 45 when the attribute is absent.
     */
    public int lineCount;
    /**
     * 1 selects the pie, 2 the ring and 3 the dashed ring; any other value draws lines. Value 1
     * also switches both paints to FILL.
     */
    public int style;
    /**
     * 0 selects a linear gradient, 1 a radial one and 2 a sweep; other values leave the progress
     * paint without a shader.
     */
    public int shaderType;
    public int backgroundColor;
    public int startColor;
    public int endColor;
    public int textColor;
    public int disableColor;

    /**
     * Set in onSizeChanged and zero until the first layout, so updateShader skips the radial
     * gradient before then.
     */
    public float centerX, centerY, radius;
    public float lineWidth;
    public float textSize;
    public float strokeWidth;
    public int startDegree;
    /**
     * When true, the background is drawn only over the part of the circle that progress has not
     * reached yet.
     */
    public boolean drawBackgroundOutside;

    public Paint.Cap strokeCap;
    /**
     * Square around the circle, inset by half the stroke width in onSizeChanged so the centred
     * stroke stays inside the view.
     */
    public final RectF arcRect = new RectF();
    public final Rect textBounds = new Rect();
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public ProgressFormatter formatter;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        max = 100;
        formatter = new DefaultProgressFormatter();
        readAttributes(context, attrs);
        initPaints();
    }

    public final void drawSegmentedProgress(Canvas canvas) {
        // The colour is chosen on every draw from the enabled state. When updateShader has set a
        // shader, the shader supplies the RGB and this colour only contributes its alpha.
        progressPaint.setColor(isEnabled() ? startColor : disableColor);
        if (drawBackgroundOutside) {
            // The background starts where progress ends: at 25 of 100 it begins at 90° and sweeps
            // the remaining 270°.
            float startAngle = (progress * 360f / max);
            float strokeAngle = 360f - startAngle;
            canvas.drawArc(arcRect, startAngle, strokeAngle, false, backgroundPaint);
        } else {
            canvas.drawArc(arcRect, 0, 360f, false, backgroundPaint);
        }
        // Each 36° step draws a 24° dash and leaves a 12° gap, so a full circle is ten dashes.
        float segmentDegree = 36f;
        // i is an int and `i += 36f` casts back to int. At 50 of 100 (180°) dashes start at 0, 36,
        // 72, 108 and 144, and the last ends at 168, so all five are full.
        for (int i = 0; i < progress * 360f / max; i += segmentDegree) {
            if (i + 24 < progress * 360f / max) {
                canvas.drawArc(arcRect, i, 24, false, progressPaint);
            } else {
                // The final dash is cut at the progress angle: at 45 of 100 (162°) the dash at 144
                // sweeps only 18°.
                canvas.drawArc(arcRect, i, progress * 360f / max - i, false, progressPaint);
            }
        }
    }

    public final void drawLines(Canvas canvas) {
        // Angle between neighbouring ticks in radians: 45 lines gives 8° each.
        final float alpha = (float) (2 * Math.PI / lineCount);
        // Each tick runs inward from the full radius by lineWidth. Unlike the arc styles, it
        // ignores the arcRect inset.
        final float sx1 = radius - lineWidth;
        final float sx2 = radius;
        // The count of lit ticks is truncated: 50 of 100 with 45 lines gives 22.5, so 22.
        final int points = (int) (((float) progress / (float) max) * lineCount);

        for (int i = 0; i < lineCount; i++) {
            // Negating the angle and subtracting the sine puts tick i at +alpha·i in y-down screen
            // space, clockwise like drawArc. Tick 0 lies at 3 o'clock before the startDegree
            // rotation.
            float x1 = centerX + (float) Math.cos(-1 * alpha * i) * sx1;
            float y1 = centerY - (float) Math.sin(-1 * alpha * i) * sx1;
            float x2 = centerX + (float) Math.cos(-1 * alpha * i) * sx2;
            float y2 = centerY - (float) Math.sin(-1 * alpha * i) * sx2;
            // In outside mode the background goes only under unlit ticks. Otherwise it goes under
            // every tick, and the lit ones are drawn over it.
            if (drawBackgroundOutside) {
                if (i >= points) {
                    canvas.drawLine(x1, y1, x2, y2, backgroundPaint);
                }
            } else {
                canvas.drawLine(x1, y1, x2, y2, backgroundPaint);
            }
            if (i < points) {
                canvas.drawLine(x1, y1, x2, y2, progressPaint);
            }
        }
    }

    public final void drawProgressStyle(Canvas canvas) {
        switch (style) {
            case 1:
                drawPie(canvas);
                break;
            case 2:
                drawRing(canvas);
                break;
            case 3:
                drawSegmentedProgress(canvas);
                break;
            default:
                drawLines(canvas);
        }
    }

    public final void drawProgressText(Canvas canvas) {
        // Reads the field into a local once. A null formatter or an empty result shows no label.
        ProgressFormatter formatter = this.formatter;
        if (formatter == null) return;

        CharSequence text = formatter.format(progress, max);
        if (TextUtils.isEmpty(text)) return;

        // Size and colour are reapplied on each draw because the text setters only store the
        // fields.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);

        // CENTER alignment centres the text on centerX. Moving the baseline down by half the
        // measured glyph height (integer division) roughly centres it vertically.
        canvas.drawText(text, 0, text.length(), centerX, centerY + textBounds.height() / 2, textPaint);
    }

    public final void drawRing(Canvas canvas) {
        if (drawBackgroundOutside) {
            float startAngle = (progress * 360f / max);
            float strokeAngle = 360f - startAngle;
            canvas.drawArc(arcRect, startAngle, strokeAngle, false, backgroundPaint);
        } else {
            canvas.drawArc(arcRect, 0, 360f, false, backgroundPaint);
        }
        // The ring's progress arc always starts at angle 0 of the rotated canvas and sweeps the
        // progress fraction of 360°.
        canvas.drawArc(arcRect, 0, progress * 360f / max, false, progressPaint);
    }

    public final void drawPie(Canvas canvas) {
        if (drawBackgroundOutside) {
            float startAngle = (progress * 360f / max);
            float strokeAngle = 360f - startAngle;
            // useCenter true closes each arc to the centre, giving wedges. These are filled
            // because initPaints uses FILL for style 1.
            canvas.drawArc(arcRect, startAngle, strokeAngle, true, backgroundPaint);
        } else {
            canvas.drawArc(arcRect, 0, 360f, true, backgroundPaint);
        }
        canvas.drawArc(arcRect, 0, progress * 360f / max, true, progressPaint);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CircleProgressBar);
        lineCount = array.getInt(Styleables.CircleProgressBar_line_count, 45);
        style = array.getInt(Styleables.CircleProgressBar_style, 0);
        shaderType = array.getInt(Styleables.CircleProgressBar_progress_shader, 0);
        if (array.hasValue(Styleables.CircleProgressBar_progress_stroke_cap)) {
            // The integer attribute is used as an index into Paint.Cap.values() (BUTT, ROUND,
            // SQUARE), so a value outside 0–2 throws ArrayIndexOutOfBoundsException.
            strokeCap = Paint.Cap.values()[array.getInt(Styleables.CircleProgressBar_progress_stroke_cap, 0)];
        } else {
            strokeCap = Paint.Cap.BUTT;
        }
        // getDimensionPixelSize returns whole pixels, which are stored in float fields.
        lineWidth = array.getDimensionPixelSize(Styleables.CircleProgressBar_line_width, DisplayUtils.dp2px(getContext(), 4f));
        textSize = array.getDimensionPixelSize(Styleables.CircleProgressBar_progress_text_size, DisplayUtils.dp2px(getContext(), 11f));
        strokeWidth = array.getDimensionPixelSize(Styleables.CircleProgressBar_progress_stroke_width, DisplayUtils.dp2px(getContext(), 1f));
        startColor = array.getColor(Styleables.CircleProgressBar_progress_start_color, Color.parseColor("#fff2a670"));
        endColor = array.getColor(Styleables.CircleProgressBar_progress_end_color, Color.parseColor("#fff2a670"));
        disableColor = array.getColor(Styleables.CircleProgressBar_progress_disable_color, Color.parseColor("#fff2a670"));
        textColor = array.getColor(Styleables.CircleProgressBar_progress_text_color, Color.parseColor("#fff2a670"));
        backgroundColor = array.getColor(Styleables.CircleProgressBar_progress_background_color, Color.parseColor("#ffe3e3e5"));
        // The default of −90, applied as a canvas rotation in onDraw, moves angle 0 from 3 o'clock
        // to 12 o'clock.
        startDegree = array.getInt(Styleables.CircleProgressBar_progress_start_degree, -90);
        drawBackgroundOutside = array.getBoolean(Styleables.CircleProgressBar_drawBackgroundOutsideProgress, false);
        // The TypedArray must not be read after recycle, so every value is copied out above.
        array.recycle();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public final void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // No shader is set here. The progress paint gets one only when updateShader runs, which
        // first happens in onSizeChanged.
        progressPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(strokeCap);

        backgroundPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(strokeCap);
    }

    public final void updateShader() {
        Shader shader = null;
        // Equal start and end colours skip the gradient and paint solid in the start colour.
        if (startColor != endColor) {
            switch (shaderType) {
                case 1:
                    // RadialGradient rejects a radius ≤ 0, so before the first layout no radial
                    // shader is made.
                    if (radius > 0) {
                        shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
                    }
                    break;
                case 2:
                    // ratio = 2·strokeWidth/(π·radius) radians. For a stroke of 10 and a radius of
                    // 100 that is about 0.064 rad, so the sweep is rotated about −3.65°, moving
                    // the gradient seam slightly before angle 0.
                    float ratio = (float) (strokeWidth / Math.PI * 2 / radius);
                    // The rotation is skipped only when the cap is BUTT and the style is the ring.
                    // Every other combination gets it.
                    float matrixDegree = -(float) ((strokeCap != Paint.Cap.BUTT || style != 2) ? Math.toDegrees(ratio) : 0);
                    // The sweep puts the start colour at 0° and the end colour at 360°. Because
                    // onDraw rotates the canvas, the gradient turns with startDegree.
                    shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, 1});
                    Matrix matrix = new Matrix();
                    matrix.setRotate(matrixDegree, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                case 0:
                    // This gradient runs from the top to the bottom of arcRect and is then rotated
                    // 90° about the centre. With the default startDegree of −90 the two rotations
                    // cancel, leaving start colour at the top and end colour at the bottom on
                    // screen.
                    shader = new LinearGradient(arcRect.left, arcRect.top, arcRect.left, arcRect.bottom, startColor, endColor, Shader.TileMode.CLAMP);
                    matrix = new Matrix();
                    matrix.setRotate(90, centerX, centerY);
                    shader.setLocalMatrix(matrix);
            }
            // A shaderType outside 0–2 leaves shader null here, which clears any earlier gradient.
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The save/rotate/restore pair confines startDegree to the progress drawing, so the text
        // is drawn upright.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawProgressStyle(canvas);
        canvas.restore();

        drawProgressText(canvas);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CircleProgressBar.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CircleProgressBar.class.getName());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. Only progress is restored;
        // everything else comes again from attributes or setters.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgress(savedState.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.progress = this.progress;
        return savedState;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division before the store to float: a width of 101 gives centerX 50.
        centerX = w / 2;
        centerY = h / 2;
        // The smaller half-dimension is used so the circle fits inside a non-square view.
        radius = Math.min(centerX, centerY);

        arcRect.top = centerY - radius;
        arcRect.bottom = centerY + radius;
        arcRect.left = centerX - radius;
        arcRect.right = centerX + radius;

        // The shader is built before the inset, so the linear gradient spans the un-inset square
        // while the radial one uses the outer radius.
        updateShader();
        arcRect.inset(strokeWidth / 2, strokeWidth / 2);
    }

    public void setCap(Paint.Cap cap) {
        // The field is updated too, because updateShader reads it when deciding the sweep
        // rotation.
        strokeCap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean drawOutside) {
        drawBackgroundOutside = drawOutside;
        invalidate();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float width) {
        lineWidth = width;
        invalidate();
    }

    public void setMax(int max) {
        // Neither max nor progress is clamped: progress above max gives a sweep beyond 360° and
        // default text above 100%.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        // The shader is rebuilt because whether the start and end colours are equal decides
        // between a gradient and a solid colour.
        updateShader();
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        updateShader();
        invalidate();
    }

    public void setProgressStrokeWidth(float width) {
        // arcRect shrinks by half the change on each side: widening from 2 to 6 insets it by 2.
        // updateShader is not called, so the sweep rotation keeps the old width until the shader
        // is next rebuilt.
        float delta = (width - strokeWidth) / 2;
        strokeWidth = width;
        progressPaint.setStrokeWidth(width);
        backgroundPaint.setStrokeWidth(width);
        arcRect.inset(delta, delta);
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setProgressTextSize(float size) {
        textSize = size;
        invalidate();
    }

    public void setShader(int shader) {
        shaderType = shader;
        updateShader();
        invalidate();
    }

    public void setStartDegree(int degree) {
        startDegree = degree;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        // Only the paint styles change here. The shader, whose sweep rotation depends on style, is
        // left as it was.
        progressPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public static final class DefaultProgressFormatter implements ProgressFormatter {

        @Override
        public CharSequence format(int progress, int max) {
            // Float division, then truncation: 2 of 3 gives 66.66…, shown as "66%". `%%` produces
            // a literal percent sign.
            return String.format("%d%%", (int) ((float) progress / max * 100));
        }
    }

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    public static final class SavedState extends View.BaseSavedState {
        public int progress;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            // progress is written after the superclass data, which is the same order in which the
            // Parcel constructor reads it back.
            parcel.writeInt(progress);
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            progress = parcel.readInt();
        }
    }
}
