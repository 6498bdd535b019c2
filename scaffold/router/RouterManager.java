package router;

import com.alibaba.android.arouter.facade.Postcard;

/** Scaffold twin of the missing router.RouterManager (ARouter wrapper): signatures only. */
public class RouterManager {
    public static RouterManager getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public Postcard build(String path) { throw new UnsupportedOperationException("scaffold"); }
    public void inject(Object target) { }
    public <T> T navigation(Class<? extends T> service) { return null; }
}
