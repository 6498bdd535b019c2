// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.shop.history;

public interface ShopManagerListener {
    void onWorkShopCreated(com.raldarex.app.shop.WorkShopManagerActivity activity);
}
