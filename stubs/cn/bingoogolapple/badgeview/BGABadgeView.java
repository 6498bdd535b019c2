// Stand-in for BGABadgeView (cn.bingoogolapple badge view library, served by no registry): a view that
// shows a drawable badge, the one member the settings list calls.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BGABadgeView extends View {

    private Bitmap badge;

    public BGABadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDrawableBadge(Bitmap bitmap) {
        badge = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge != null) {
            canvas.drawBitmap(badge, getWidth() - badge.getWidth(), 0, null);
        }
    }
}
