/*
 * Key that maps a resource to another at a target width and height.
 */
package app.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key {

    Resource transform(
            Context context,
            Resource resource,
            int outWidth,
            int outHeight
    );
}
