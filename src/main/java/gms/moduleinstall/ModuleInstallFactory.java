/*
 * Returns a new ModuleInstallClientImpl for the given Context on each call.
 */
package gms.moduleinstall;

import android.content.Context;

import internal.ModuleInstallClientImpl;

public abstract class ModuleInstallFactory
{
    public static ModuleInstallClient create(Context context)
    {
        return new ModuleInstallClientImpl(context);
    }
}
