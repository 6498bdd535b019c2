/*
 * Declares the module install API: installing the modules of a request and checking whether APIs
 * are available, each returning a Task.
 */
package gms.moduleinstall;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.OptionalModuleApi;

public interface ModuleInstallClient extends HasApiKey
{
    Task installModules(ModuleInstallRequest request);

    Task areModulesAvailable(OptionalModuleApi... apis);
}
