package product.config;

/** Scaffold twin of pending/product/config/ProductConfig2.java (part P1): signatures only. */
public class ProductConfig2 {
    public static ProductConfig2 getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public int getBuildDesktopModuleMode() { return 0; }
    public String getBuildDesktopModules() { return null; }
    public boolean isChinaRegion() { return false; }
    public String getProductFlavor() { return null; }
    public boolean isOnlineOnly() { return false; }
}
