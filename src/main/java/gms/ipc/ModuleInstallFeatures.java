/*
 * Declares the moduleinstall Feature at version 7 and a one-element array holding that same
 * instance.
 */
package gms.ipc;

import com.google.android.gms.common.Feature;

public abstract class ModuleInstallFeatures {
    public static final Feature moduleInstallFeature = new Feature("moduleinstall", 7L);
    public static final Feature[] moduleInstallFeatures = {moduleInstallFeature};
}
