// Stand-in for BGABadgeImageView (cn.bingoogolapple badge view library, served by no registry): an
// image view that the mine screen's message button is; the binding calls none of its badge members.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BGABadgeImageView extends AppCompatImageView {

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
