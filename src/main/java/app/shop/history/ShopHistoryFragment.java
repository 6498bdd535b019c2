/*
 * Hosts the shop manager screen as a diagnosis module. On creation it binds the diagnosis service
 * if needed and registers the view listener as the data handler for the shop-history launch
 * source. Once the activity exists it opens the shop manager fragment flagged as a module. On
 * destroy it calls setDataHandlerState for that same source.
 */
package app.shop.history;

import android.os.Bundle;

import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.shop.fragments.ShopManagerFragment;
import com.raldarex.diag.VehicleDiagManager;

public class ShopHistoryFragment extends BaseDiagViewFragment {

    @Override
    public Class getModuleClass() {
        return ShopHistoryFragment.class;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_IS_MODULE", true);
        openFragmentWithArgs(ShopManagerFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.SHOP_HISTORY.getValue(), viewListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SHOP_HISTORY.getValue());
    }

}
