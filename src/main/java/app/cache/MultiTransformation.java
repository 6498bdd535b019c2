/*
 * Chains transformations into one and applies them in order, passing each result to the next. The
 * disk cache key and equality both come from the same ordered list.
 */
package app.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation implements Transformation {
    public final Collection<Transformation> transformations;

    /**
     * An empty argument list throws IllegalArgumentException, so the loops below always run at
     * least once.
     */
    public MultiTransformation(Transformation... transformations) {
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Resource transform(
            Context context, Resource resource, int outWidth, int outHeight) {
        // Example with steps A and B over input R: A returns R1, and R is not recycled because it
        // is the input. B then returns R2, so R1 is recycled and R2 is returned.
        Resource previous = resource;

        for (Transformation transformation : this.transformations) {
            Resource transformed = transformation.transform(context, previous, outWidth, outHeight);
            // recycle() is called on an intermediate result once it is replaced, but never on the
            // caller's input and never when the next transform returned it unchanged.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }

            previous = transformed;
        }

        return previous;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        // Members write to the digest in list order, one after another.
        for (Transformation transformation : this.transformations) {
            transformation.updateDiskCacheKey(md);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultiTransformation)) {
            return false;
        }

        MultiTransformation other = (MultiTransformation) o;
        // List equality compares element by element in order, so the same transformations in
        // another order are not equal.
        return this.transformations.equals(other.transformations);
    }

    @Override
    public int hashCode() {
        return this.transformations.hashCode();
    }
}
