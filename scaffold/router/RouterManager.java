package router;

import com.alibaba.android.arouter.facade.Postcard;

/** Twin of the missing RouterManager (signatures only; a wrapper over ARouter). */
public class RouterManager {
    public static RouterManager getInstance() { return null; }

    public Postcard build(String path) { return null; }
}
