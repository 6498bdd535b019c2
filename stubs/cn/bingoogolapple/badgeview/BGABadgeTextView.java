// Stand-in for BGABadgeTextView (cn.bingoogolapple badge view library, served by no registry): a text
// view that shows a small text badge at its top right corner, the one member the update screen's
// tabs call.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BGABadgeTextView extends AppCompatTextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void showTextBadge(String text) {
        badgeText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText != null) {
            float h = textPaint.getTextSize() * 1.4f;
            float w = Math.max(h, textPaint.measureText(badgeText) + h / 2);
            canvas.drawRoundRect(getWidth() - w, 0, getWidth(), h, h / 2, h / 2, badgePaint);
            canvas.drawText(badgeText, getWidth() - w / 2, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
