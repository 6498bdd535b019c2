// Stand-in for BGABadgeView (cn.bingoogolapple badge view library, served by no registry): a view that
// shows a drawable or text badge, the members the settings list and the desktop tiles call.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BGABadgeView extends View {

    private Bitmap badge;
    private String badgeText;
    private final BGABadgeViewHelper badgeViewHelper = new BGABadgeViewHelper(this);

    public BGABadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDrawableBadge(Bitmap bitmap) {
        badge = bitmap;
        invalidate();
    }

    public void showTextBadge(String text) {
        badgeText = text;
        invalidate();
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return badgeViewHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText != null && !badgeText.isEmpty()) {
            canvas.drawText(badgeText, 0, -badgeViewHelper.paint.ascent(), badgeViewHelper.paint);
        }
        if (badge != null) {
            canvas.drawBitmap(badge, getWidth() - badge.getWidth(), 0, null);
        }
    }
}
