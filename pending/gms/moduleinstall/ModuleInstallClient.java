package gms.moduleinstall;

import async.AsyncResult;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.f_2;

/**
 * Results come back as AsyncResult, not synchronously.
 */
public interface ModuleInstallClient extends e_2
{
    AsyncResult installModules(ModuleInstallRequest request);

    AsyncResult areModulesAvailable(f_2... apis);
}
