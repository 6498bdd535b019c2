/*
 * Callback that receives the work-shop manager activity once it is created.
 */
package app.shop.history;

import com.raldarex.app.shop.WorkShopManagerActivity;

public interface ShopManagerListener {
    void onWorkShopCreated(WorkShopManagerActivity activity);
}
