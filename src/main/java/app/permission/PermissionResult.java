package app.permission;

import androidx.annotation.NonNull;

/**
 * Holder class for permission grant result.
 */
public class PermissionResult {
    /**
     * Must not be null: equals and hashCode dereference it. Example: granted=true, rationale=false
     * gives (name.hashCode()*31+1)*31.
     */
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(@NonNull String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    /**
     * If equal:
     * - The records are the same instance.
     * - All record fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain PermissionResult.
        if (o == null || getClass() != o.getClass()) return false;

        PermissionResult that = (PermissionResult) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        return name.equals(that.name);
    }

    /**
     * Return a composite hash of the record. The result is a combination of the
     * hash of each record field.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    /**
     * Returns a string representation of the record.
     */
    @Override
    public String toString() {
        return "Permission{"
            + "name='"
            + name
            + '\''
            + ", granted="
            + granted
            + ", shouldShowRequestPermissionRationale="
            + shouldShowRationale
            + '}';
    }
}
