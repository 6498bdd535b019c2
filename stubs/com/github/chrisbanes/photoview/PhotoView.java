// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, served by no registry this build uses): the
// zoomable image view the picture pagers show; here a plain ImageView with the constructors they and
// item_pager_pic.xml use.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
