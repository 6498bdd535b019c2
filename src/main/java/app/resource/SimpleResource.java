/*
 * Wraps a non-null value as a Glide Resource that reports size 1, uses the value's runtime class
 * as its resource class, and does nothing on recycle.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class SimpleResource<T> implements Resource<T> {
    public final T value;

    public SimpleResource(T value) {
        // checkNotNull throws on null, so get never returns null.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    @NonNull
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<T> getResourceClass() {
        return (Class<T>) value.getClass();
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
