package internal;

import android.content.Context;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.tasks.Task;

import gms.moduleinstall.ModuleInstallClient;
import gms.moduleinstall.ModuleInstallRequest;

/** ModuleInstallClient handed on to Play services' own module install client. */
public final class ModuleInstallClientImpl implements ModuleInstallClient {
    private final com.google.android.gms.common.moduleinstall.ModuleInstallClient client;

    public ModuleInstallClientImpl(Context context) {
        this.client = ModuleInstall.getClient(context);
    }

    @Override
    public ApiKey getApiKey() {
        return client.getApiKey();
    }

    @Override
    public Task installModules(ModuleInstallRequest request) {
        com.google.android.gms.common.moduleinstall.ModuleInstallRequest.Builder builder =
                com.google.android.gms.common.moduleinstall.ModuleInstallRequest.newBuilder();
        for (Object api : request.getApis()) {
            builder.addApi((OptionalModuleApi) api);
        }
        if (request.getListener() != null) {
            builder.setListener(request.getListener(), request.getListenerExecutor());
        }
        return client.installModules(builder.build());
    }

    @Override
    public Task areModulesAvailable(OptionalModuleApi... apis) {
        return client.areModulesAvailable(apis);
    }
}
