// Stand-in for BGABadgeViewHelper (cn.bingoogolapple badge view library, served by no registry): the
// text style of a BGABadgeView's badge, with the one member the desktop tiles call.
package cn.bingoogolapple.badgeview;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

public class BGABadgeViewHelper {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View view;

    public BGABadgeViewHelper(View view) {
        this.view = view;
        paint.setColor(Color.RED);
        setBadgeTextSizeSp(10);
    }

    public void setBadgeTextSizeSp(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, view.getResources().getDisplayMetrics()));
        view.invalidate();
    }
}
