/*
 * Holds a validated request to install optional module APIs. The constructor rejects a null or
 * empty API list and an executor given without a listener. Builder collects APIs one at a time
 * before build passes them in.
 */
package gms.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ModuleInstallRequest
{
    public final List apis;
    public final Executor listenerExecutor;
    public final boolean allowInstant;


    public ModuleInstallRequest(List apis, InstallStatusListener listener, Executor listenerExecutor, boolean allowInstant, ModuleInstallOptions options)
    {
        Preconditions.checkNotNull(apis, "APIs must not be null.");
        Preconditions.checkArgument(!apis.isEmpty(), "APIs must not be empty.");
        if(listenerExecutor != null) {
            Preconditions.checkNotNull(listener, "Listener must not be null when listener executor is set.");
        }

        this.apis = apis;
        this.listenerExecutor = listenerExecutor;
        this.allowInstant = allowInstant;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public List getApis()
    {
        return this.apis;
    }

    public InstallStatusListener getListener()
    {
        return null;
    }

    public Executor getListenerExecutor()
    {
        return this.listenerExecutor;
    }

    public final boolean isInstantAllowed()
    {
        return this.allowInstant;
    }


    public static class Builder
    {
        /**
         * Handed to the request as is, so APIs added after build also show up in that request's
         * getApis.
         */
        public final List apis = new ArrayList();

        public Executor listenerExecutor;

        public boolean allowInstant = true;

        public Builder addApi(OptionalModuleApi api)
        {
            this.apis.add(api);
            return this;
        }

        public ModuleInstallRequest build()
        {
            // Always passes a null listener, so setting listenerExecutor makes this fail the
            // constructor's listener check; with no addApi call, the empty list fails too.
            return new ModuleInstallRequest(this.apis, null, this.listenerExecutor, this.allowInstant, null);
        }
    }
}
