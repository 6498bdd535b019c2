/*
 * Builds the object graph as a tree of component objects. The application-level component creates
 * service and activity-retained children, and each retained component creates activity components.
 * Activity components create fragment and view components, plus view-model components through a
 * factory. Every child keeps final references to its ancestors and reaches shared objects through
 * them, chiefly the application-level Retrofit and AccountApi providers. Switching providers pick
 * a binding by integer id; application-level ones are memoized with DoubleCheck, while view models
 * and repositories are built fresh on each request.
 */
package app.injection;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import about.AboutRepository;
import app.api.AccountApi;

import com.raldarex.app.BindSerialNumberActivity;
import com.raldarex.app.MainActivity;
import com.raldarex.app.MainViewModel;
import com.raldarex.app.MainViewModelLookup;
import com.raldarex.app.VehicleFunctionQuery;
import com.raldarex.app.home.OneStopServerActivity;
import com.raldarex.app.home.OneStopServerFragment;
import com.raldarex.app.home.repository.OneStopServerRepository;
import com.raldarex.app.home.vm.OneStopServerViewModel;
import com.raldarex.app.home.vm.OneStopServerViewModelProvider;
import com.raldarex.app.shop.WorkShopManagerActivity;
import com.raldarex.app.test.FactoryModelActivity;
import com.raldarex.app.test.TestSearchVehicleFragment;
import com.raldarex.app.widgets.OneStopServerWindow;
import com.raldarex.app.widgets.WindowInjector;
import com.raldarex.businesslib.http.ApiServiceFactory;
import com.raldarex.businesslib.http.IgnoredSoftRegistry;
import com.raldarex.businesslib.http.RetrofitFactory;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.foxscan.phone.activity.AutoBindVCIActivity;
import com.raldarex.foxscan.phone.activity.DownloadActivity;
import com.raldarex.foxscan.phone.activity.LoginPhoneActivity;
import com.raldarex.foxscan.phone.activity.RegisterPhoneActivity;
import com.raldarex.foxscan.phone.binddevice.activity.ActivateBindingDeviceActivity;
import com.raldarex.foxscan.phone.binddevice.fragment.ManualInputBindDeviceFragment;
import com.raldarex.foxscan.phone.binddevice.fragment.ScanQRBindDeviceFragment;
import com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM;
import com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVMProvider;
import com.raldarex.foxscan.phone.mine.activity.AboutActivity;
import com.raldarex.foxscan.phone.mine.vm.AboutVM;
import com.raldarex.foxscan.phone.mine.vm.AboutVMProvider;
import com.raldarex.foxscan.phone.vm.DownloadVM;
import com.raldarex.foxscan.phone.vm.DownloadVMProvider;
import com.raldarex.foxscan.phone.vm.LoginVM;
import com.raldarex.foxscan.phone.vm.LoginVMProvider;
import com.raldarex.foxscan.phone.vm.RegisterVM;
import com.raldarex.foxscan.phone.vm.RegisterVMProvider;
import com.raldarex.updatemodule.UpdateHelper;
import com.raldarex.updatemodule.UpgradeViewModel;
import com.raldarex.updatemodule.UpgradeViewModelNameResolver;
import com.raldarex.updatemodule.activity.UpdateActivity;
import com.raldarex.updatemodule.fragment.UpdateFragment;
import com.raldarex.updatemodule.service.FirmwareInfoUpdateService;
import com.raldarex.updatemodule.service.FirmwareInfoUpdateServiceFields;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import javax.inject.Provider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import app.account.UserRegistrationService;
import app.account.DeviceRepository;
import retrofit2.Retrofit;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Only a holder for the static entry point and the nested component and builder types; it has no
 * instance members.
 */
public abstract class DaggerAppComponent {
    /**
     * Returns a new builder on each call, so separate builders share nothing.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Collects the modules for the root component: the application module is required, and
     * httpModule falls back to a default in build.
     */
    public static final class AppComponentBuilder {

        /**
         * Null until setApplicationModule is called; build refuses to run while it is null.
         */
        public ApplicationContextModule applicationModule;
        /**
         * Has no setter here, so unless this public field is assigned directly it stays null until
         * build fills it with a new IgnoredSoftRegistry.
         */
        public IgnoredSoftRegistry httpModule;

        public AppComponentBuilder() {
        }

        public AppComponentBuilder setApplicationModule(ApplicationContextModule applicationModule) {
            // checkNotNull throws NullPointerException on null, so a bad argument fails at this
            // call rather than later in build.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public SingletonComponentBase build() {
            // Throws IllegalStateException when setApplicationModule was never called; unlike
            // httpModule, this module has no default.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
            // The default is stored in the field, so calling build twice on one builder hands both
            // graphs the same registry.
            if (httpModule == null) {
                this.httpModule = new IgnoredSoftRegistry();
            }
            // Each build returns a new, independent graph, and its DoubleCheck singletons are
            // single only within that instance.
            return new AppComponentImpl(applicationModule, httpModule);
        }
    }

    /**
     * Root scope; the Retrofit and AccountApi providers are wrapped in DoubleCheck so each is
     * created once per component.
     */
    public static final class AppComponentImpl extends SingletonComponentBase {
        /**
         * Wraps the application; every repository that needs a Context gets it through this
         * module.
         */
        public final ApplicationContextModule applicationModule;

        /**
         * Passed to both RetrofitFactory and ApiServiceFactory, so Retrofit and AccountApi are
         * configured from the same object.
         */
        public final IgnoredSoftRegistry httpModule;

        /**
         * Self reference handed to child builders and switching providers, so they read this
         * component's provider fields and not those of another graph.
         */
        public final AppComponentImpl appComponent = this;

        /**
         * Memoized Retrofit provider. It is filled by initialize and read by the AccountApi
         * binding in SwitchingProvider case 0.
         */
        public Provider retrofitProvider;

        /**
         * Memoized AccountApi provider; service, view-model and view components all read this
         * field, so they share one AccountApi per graph.
         */
        public Provider apiServiceProvider;

        public AppComponentImpl(ApplicationContextModule applicationModule, IgnoredSoftRegistry httpModule) {
            this.applicationModule = applicationModule;
            this.httpModule = httpModule;
            // Runs inside the constructor so that no caller can see the component while its
            // provider fields are still null.
            initialize(applicationModule, httpModule);

        }

        @SuppressWarnings("unchecked")
        public final void initialize(final ApplicationContextModule applicationModule, final IgnoredSoftRegistry httpModule) {
            // Order here does not matter because providers resolve lazily, but the AccountApi
            // provider reads retrofitProvider, so both must be set before any get call.
            this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 1));
            this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, 0));
        }

        /**
         * Has no body, so FXPhoneApp gets no fields set; the call only has to return for
         * injectIfNeeded to finish.
         */
        @Override
        public void inject(FXPhoneApp fXPhoneApp) {
        }

        @Override
        public Set getDisableFragmentGetContextFix() {
            // Returns an empty set on every call, so this component contributes no values for that
            // flag.
            return Collections.emptySet();
        }

        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
            // A new builder per call, so each service gets its own child component, all tied to
            // this graph's AccountApi.
            return new FirmwareServiceComponentBuilder(appComponent);

        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder per call; each retained component built from it gets its own
            // lifecycle.
            return new ActivityRetainedComponentBuilder(appComponent);
        }

        // The id selects which binding this provider creates.
        public static final class SwitchingProvider implements Provider {
            /**
             * Back reference used to reach httpModule and retrofitProvider at the moment get runs,
             * not when the provider is made.
             */
            public final AppComponentImpl appComponent;
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponent, int id) {
                this.appComponent = appComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object get() {
                // Example: the first apiServiceProvider.get() runs case 0, which calls
                // retrofitProvider.get(). That runs case 1 once, and DoubleCheck keeps the
                // Retrofit. The AccountApi built from it is then kept too, so later calls return
                // both cached objects without entering this switch again.
                switch (id) {
                    case 0:
                        return ApiServiceFactory.provideApiService(appComponent.httpModule, (Retrofit) appComponent.retrofitProvider.get());
                    case 1:
                        // Depends only on httpModule, so building Retrofit never pulls in another
                        // binding.
                        return RetrofitFactory.provideRetrofit(appComponent.httpModule);
                    default:
                        // An id other than 0 or 1 fails only on the first get, not when initialize
                        // creates the provider.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Requires a Service before build; each build call yields a separate child component.
     */
    public static final class FirmwareServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        public final AppComponentImpl appComponent;
        /**
         * Null until service(...) is called; build throws IllegalStateException while it is null.
         */
        public Service service;

        public FirmwareServiceComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FirmwareServiceComponentBuilder service(Service service) {
            // Rejects null at once with NullPointerException.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponentBase build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            // The child keeps the parent reference, which is how it reaches the memoized
            // AccountApi.
            return new FirmwareServiceComponentImpl(appComponent, service);
        }
    }

    /**
     * Service-level child; its only binding work is setting the AccountApi on
     * FirmwareInfoUpdateService.
     */
    public static final class FirmwareServiceComponentImpl extends ServiceComponentBase {
        public final AppComponentImpl appComponent;

        public final FirmwareServiceComponentImpl firmwareServiceComponent = this;

        public FirmwareServiceComponentImpl(AppComponentImpl appComponent, Service service) {
            this.appComponent = appComponent;
        }

        /**
         * Sets the AccountApi on the service; every call gets the same singleton AccountApi.
         */
        public final FirmwareInfoUpdateService injectFirmwareService(FirmwareInfoUpdateService instance) {
            // The field write itself is done by FirmwareInfoUpdateServiceFields. Fetching the
            // AccountApi here can be the call that first creates Retrofit and AccountApi in this
            // graph.
            FirmwareInfoUpdateServiceFields.setDependency(instance, (AccountApi) appComponent.apiServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(FirmwareInfoUpdateService firmwareInfoUpdateService) {
            // Implements the service injector interface by delegating; the instance that
            // injectFirmwareService returns is ignored here.
            injectFirmwareService(firmwareInfoUpdateService);
        }
    }

    /**
     * Needs only the parent component, so build may be called without any setter.
     */
    public static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final AppComponentImpl appComponent;

        public ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;

        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Hilt 2.51 hands the holder in; this graph binds no SavedStateHandle at this scope.
            return this;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            // Each build creates a new retained component with its own lifecycle provider.
            return new ActivityRetainedComponentImpl(appComponent);
        }
    }

    /**
     * Holds the ActivityRetainedLifecycle and creates activity components. View-model components
     * are also parented by this level, through the factory the activity component builds.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent = this;

        /**
         * Set once by initialize in the constructor; getActivityRetainedLifecycle reads it.
         */
        public Provider activityRetainedProvider;

        public ActivityRetainedComponentImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
            initialize();

        }

        @SuppressWarnings("unchecked")
        public final void initialize() {
            // Wrapped in DoubleCheck so every getActivityRetainedLifecycle call on this component
            // returns the same lifecycle object, while another retained component gets its own.
            this.activityRetainedProvider = DoubleCheck.provider(new ActivityRetainedProviderImpl(appComponent, activityRetainedComponent, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) activityRetainedProvider.get();
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // All activity components built here share this retained component and therefore its
            // lifecycle provider.
            return new ActivityComponentBuilder(appComponent, activityRetainedComponent);
        }

        /**
         * Switching provider with a single valid id, 0.
         */
        public static final class ActivityRetainedProviderImpl implements Provider {
            public final AppComponentImpl appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponent;
            public final int id;

            public ActivityRetainedProviderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object get() {
                // A wrong id fails on the first get, not when the provider is constructed.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Requires an Activity before build and links the new component to both the root and the
     * retained component.
     */
    public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * Null until activity(...) is called; build throws IllegalStateException while it is null.
         */
        public Activity activity;

        public ActivityComponentBuilder(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponentBase build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
        }
    }

    /**
     * Activity-level component. Its inject and callback methods have no body, so they set nothing
     * on the activity. Its work is creating fragment and view builders and the view-model factory.
     */
    public static final class ActivityComponentImpl extends ActivityComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent = this;

        public ActivityComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;


        }


        @Override
        public void inject(LoginPhoneActivity instance) {

        }

        @Override
        public void inject(RegisterPhoneActivity instance) {

        }

        @Override
        public void inject(ActivateBindingDeviceActivity instance) {

        }

        @Override
        public void onMainActivityReady(MainActivity instance) {

        }

        @Override
        public void onSerialNumberBound(BindSerialNumberActivity instance) {

        }

        @Override
        public void onModelSelected(FactoryModelActivity instance) {

        }

        @Override

        public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
            // Passes this component so the new view component can reach its activity as well as
            // the root and retained levels.
            return new ViewComponentBuilder(appComponent, activityRetainedComponent, activityComponent);
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            // Passes this component so fragments can delegate their view-model factory lookup back
            // to it.
            return new FragmentComponentBuilder(appComponent, activityRetainedComponent, activityComponent);
        }

        @Override
        public void injectAboutActivity(AboutActivity instance) {
        }

        @Override
        public void inject(com.raldarex.foxscan.phone.activity.MainActivity instance) {

        }

        @Override
        public void inject(UpdateActivity updateActivity) {

        }

        @Override
        public void inject(AutoBindVCIActivity autoBindVCIActivity) {

        }

        @Override
        public void inject(DownloadActivity downloadActivity) {

        }

        @Override
        public void injectActivity(OneStopServerActivity instance) {

        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Builds a new map on each call. Every key from getViewModelKeys maps to Boolean.TRUE,
            // so only membership matters: a view model whose name is absent is not served by this
            // factory.
            Map keys = new java.util.HashMap();
            for (Object key : getViewModelKeys()) keys.put(key, Boolean.TRUE);
            // The ViewModelComponentBuilder is given the retained component and not this activity
            // component, so view models cannot reach activity-level objects.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(keys), new ViewModelComponentBuilder(appComponent, activityRetainedComponent));
        }

        @Override
        public void onWorkShopCreated(WorkShopManagerActivity instance) {

        }

        /**
         * Keys must stay in step with the map in getHiltViewModelMap; a view model left out of
         * either is not created by these factories.
         */
        public Set getViewModelKeys() {
            // newSetBuilder(8) takes the expected count, one per add below. These keys come from
            // helper methods, while getHiltViewModelMap writes its keys as literals, so nothing
            // checks the two against each other.
            return SetBuilder.newSetBuilder(8).add(
                    AboutVMProvider.resolveClassName()).add(
                    ActivateBindDeviceVMProvider.resolveClassName()).add(
                    DownloadVMProvider.resolveClassName()).add(
                    LoginVMProvider.resolveClassName()).add(
                    MainViewModelLookup.provideMainViewModelKey()).add(
                    OneStopServerViewModelProvider.getOneStopServerViewModel()).add(
                    RegisterVMProvider.resolveClassName()).add(
                    UpgradeViewModelNameResolver.resolveName()).build();
        }
    }

    /**
     * Both setters must be called, in any order, before build; the factory fills them in for each
     * view-model request.
     */
    public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ViewModelLifecycle owner;

        /**
         * Required by build but not kept by the component it builds.
         */
        public SavedStateHandle savedStateHandle;

        public ViewModelComponentBuilder(AppComponentImpl appComponent,
                                          ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;


        }


        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // Rejects null at once with NullPointerException.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            // Each missing value throws IllegalStateException. The handle is checked first, so
            // when both are missing the error names SavedStateHandle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(owner, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle, owner);
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle owner) {
            this.owner = Preconditions.checkNotNull(owner);
            return this;
        }
    }

    /**
     * One component per view-model request. Its providers are plain rather than DoubleCheck, so
     * each get builds a new view model together with a new repository.
     */
    public static final class ViewModelComponentImpl extends ViewModelComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ViewModelComponentImpl viewModelComponent = this;

        /**
         * Each provider field holds a ViewModelSwitchingProvider whose id selects the constructor
         * run in its get.
         */
        public Provider activateBindDeviceVMProvider;

        public Provider loginVMProvider;

        public Provider downloadVMProvider;

        public Provider mainViewModelProvider;

        public Provider registerVMProvider;

        public Provider upgradeViewModelProvider;

        public Provider oneStopServerViewModelProvider;

        public Provider aboutVMProvider;

        public ViewModelComponentImpl(AppComponentImpl appComponent,
                                       ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandleParam,
                                       ViewModelLifecycle owner) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;


            initialize(savedStateHandleParam, owner);

        }


        @SuppressWarnings("unchecked")
        public final void initialize(final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle owner) {
            // The ids follow the case order in ViewModelSwitchingProvider.get, not the field
            // order. For example, loginVMProvider uses id 3, the LoginVM case. Changing an id here
            // without the switch puts a different view model type under that map key.
            this.activateBindDeviceVMProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 1);
            this.loginVMProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 3);
            this.downloadVMProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 2);
            this.mainViewModelProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 4);
            this.registerVMProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 6);
            this.upgradeViewModelProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 7);
            this.oneStopServerViewModelProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 5);
            this.aboutVMProvider = new ViewModelSwitchingProvider(appComponent, activityRetainedComponent, viewModelComponent, 0);
        }

        @Override
        public Map getHiltViewModelMap() {
            // Builds a new map on each call, keyed by fully qualified class name, but the eight
            // provider objects are the same ones each time. Example: a LoginVM request finds the
            // LoginVM class name, gets loginVMProvider, and its get returns a new LoginVM.
            return LazyClassKeyMap.of((Map) MapBuilder.newMapBuilder(8).put("com.raldarex.foxscan.phone.mine.vm.AboutVM", aboutVMProvider)
                    .put("com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM", activateBindDeviceVMProvider)
                    .put("com.raldarex.foxscan.phone.vm.DownloadVM", downloadVMProvider)
                    .put("com.raldarex.foxscan.phone.vm.LoginVM", loginVMProvider)
                    .put("com.raldarex.app.MainViewModel", mainViewModelProvider)
                    .put("com.raldarex.app.home.vm.OneStopServerViewModel", oneStopServerViewModelProvider)
                    .put("com.raldarex.foxscan.phone.vm.RegisterVM", registerVMProvider)
                    .put("com.raldarex.updatemodule.UpgradeViewModel", upgradeViewModelProvider).build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // Always empty, so no view model here is looked up as an assisted binding.
            return Collections.emptyMap();
        }

        /**
         * Repositories are built anew on each call but share the singleton AccountApi.
         */
        public final AboutRepository aboutRepository() {
            return new AboutRepository((AccountApi) appComponent.apiServiceProvider.get());
        }

        /**
         * Used only by case 1, ActivateBindDeviceVM.
         */
        public final DeviceRepository authRepository() {
            return new DeviceRepository((AccountApi) appComponent.apiServiceProvider.get());
        }

        /**
         * Needs only the application Context, so creating MainViewModel never triggers Retrofit or
         * AccountApi creation.
         */
        public final VehicleFunctionQuery mainRepository() {
            return new VehicleFunctionQuery(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
        }

        public final OneStopServerRepository oneStopServerRepository() {
            // Takes both the application Context and the shared AccountApi. It is built the same
            // way as the view component's OneStopServerRepository method.
            return new OneStopServerRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), (AccountApi) appComponent.apiServiceProvider.get());
        }

        /**
         * Called by three cases, DownloadVM, LoginVM and RegisterVM, and each gets its own
         * UserRegistrationService instance.
         */
        public final UserRegistrationService upgradeRepository() {
            return new UserRegistrationService((AccountApi) appComponent.apiServiceProvider.get());
        }

        // The id selects which view model this provider creates.
        public static final class ViewModelSwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;

            public final ActivityRetainedComponentImpl activityRetainedComponent;

            /**
             * Back reference used to call the repository methods of the component that owns this
             * provider.
             */
            public final ViewModelComponentImpl viewModelComponent;

            public final int id;

            public ViewModelSwitchingProvider(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                         ViewModelComponentImpl viewModelComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object get() {
                // Each case builds its repository at this moment, so creating a view model can be
                // the point where the graph's AccountApi is first created.
                switch (id) {
                    case 0:
                        return new AboutVM(viewModelComponent.aboutRepository());
                    case 1:
                        return new ActivateBindDeviceVM(viewModelComponent.authRepository());
                    case 2:
                        return new DownloadVM(viewModelComponent.upgradeRepository());
                    case 3:
                        return new LoginVM(viewModelComponent.upgradeRepository());
                    case 4:
                        return new MainViewModel(viewModelComponent.mainRepository());
                    case 5:
                        return new OneStopServerViewModel(viewModelComponent.oneStopServerRepository());
                    case 6:
                        return new RegisterVM(viewModelComponent.upgradeRepository());
                    case 7:
                        // UpdateHelper is constructed here directly rather than taken from the
                        // graph, so this case never reads the AccountApi.
                        return new UpgradeViewModel(new UpdateHelper());
                    default:
                        // Ids outside 0 to 7 fail only when get is called.
                        throw new AssertionError(id);
                }
            }
        }
    }


    /**
     * Requires a View before build and links the new component to the root, retained and activity
     * levels.
     */
    public static final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        /**
         * Null until view(...) is called; build throws IllegalStateException while it is null.
         */
        public View view;

        public ViewComponentBuilder(AppComponentImpl appComponent,
                                     ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }


        @Override
        public ViewComponentBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewComponentBase build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewComponentImpl(appComponent, activityRetainedComponent, activityComponent, view);
        }
    }


    /**
     * View-level component; its only binding work is giving OneStopServerWindow a repository.
     */
    public static final class ViewComponentImpl extends ViewComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public final ViewComponentImpl viewComponent = this;


        public ViewComponentImpl(AppComponentImpl appComponent,
                                  ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent,
                                  View viewParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;

        }

        public final OneStopServerWindow injectWindow(OneStopServerWindow instance) {
            // Each inject builds a new repository, so two windows never share one.
            WindowInjector.injectRepository(instance, OneStopServerRepository());
            return instance;
        }

        @Override
        public void inject(OneStopServerWindow oneStopServerWindow) {
            injectWindow(oneStopServerWindow);
        }

        /**
         * Context comes from the application module and AccountApi from the root's memoized
         * provider, the same pair the view-model component uses.
         */
        public final OneStopServerRepository OneStopServerRepository() {
            return new OneStopServerRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), (AccountApi) appComponent.apiServiceProvider.get());
        }
    }

    /**
     * Requires a Fragment before build and links the new component to the root, retained and
     * activity levels.
     */
    public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        /**
         * Null until fragment(...) is called; build throws IllegalStateException while it is null.
         */
        public Fragment fragment;

        public FragmentComponentBuilder(AppComponentImpl appComponent,
                                         ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }


        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponentBase build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }
    }

    /**
     * Fragment-level component. Its inject and callback methods have no body, and it answers
     * view-model factory requests through its activity.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public final FragmentComponentImpl fragmentComponent = this;

        public FragmentComponentImpl(AppComponentImpl appComponent,
                                      ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent,
                                      Fragment fragmentParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;


        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments use the activity's key set and a builder parented by the retained
            // component, so fragment and activity view models come from the same bindings.
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void onVehicleSelected(TestSearchVehicleFragment testSearchVehicleFragment) {

        }

        @Override
        public void inject(UpdateFragment updateFragment) {

        }

        @Override

        public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // Passes this component so a view inside a fragment gets a component with both the
            // fragment and the activity as ancestors.
            return new ViewFragmentComponentBuilder(appComponent, activityRetainedComponent, activityComponent, fragmentComponent);
        }

        @Override
        public void injectFragment(OneStopServerFragment oneStopServerFragment) {

        }

        @Override
        public void inject(ScanQRBindDeviceFragment scanQRBindDeviceFragment) {

        }

        @Override
        public void inject(ManualInputBindDeviceFragment manualInputBindDeviceFragment) {

        }


    }


    /**
     * Requires a View before build and adds the fragment component to the ancestor chain.
     */
    public static final class ViewFragmentComponentBuilder implements dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public final FragmentComponentImpl fragmentComponent;

        /**
         * Null until view(...) is called; build throws IllegalStateException while it is null.
         */
        public View view;

        public ViewFragmentComponentBuilder(AppComponentImpl appComponent,
                                             ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent,
                                             FragmentComponentImpl fragmentComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }


        @Override
        public ViewFragmentComponentBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewFragmentComponentBase build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewFragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
        }
    }

    /**
     * Holds only ancestor references and adds no bindings of its own.
     */
    public static final class ViewFragmentComponentImpl extends ViewFragmentComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public final FragmentComponentImpl fragmentComponent;

        public final ViewFragmentComponentImpl viewFragmentComponent = this;

        public ViewFragmentComponentImpl(AppComponentImpl appComponent,
                                          ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent,
                                          FragmentComponentImpl fragmentComponent, View viewParam) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;

        }

    }
}
