package router;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's one entry to ARouter: init once from the Application, then build routes, inject
 * autowired fields and look up services through the shared instance.
 */
public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();

    private RouterManager() {
    }

    public static void init(Application application) {
        ARouter.init(application);
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    public <T> T getService(Class<? extends T> service) {
        return navigation(service);
    }
}
