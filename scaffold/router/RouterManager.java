package router;

import com.alibaba.android.arouter.facade.Postcard;

// scaffold twin: signature only; router.RouterManager (a wrapper over ARouter) is written by another part
public class RouterManager {
    public static RouterManager getInstance() { return null; }
    public Postcard build(String path) { return null; }
}
