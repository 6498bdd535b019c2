/*
 * Shows the shop-management menu as a preference list and opens a screen for each entry tapped.
 * loadItems builds the entries, each tied to the shared click listener. The listener turns an
 * entry's code into the fragment class pushed onto the back stack. The page title is set again on
 * every resume.
 */
package com.raldarex.app.shop.fragments;

import android.annotation.SuppressLint;

import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;
import com.raldarex.app.diag.fragments.VehicleHistoryMainFragment_NEW;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_common_list)
public class ShopManagerFragment extends PreferenceListFragment {

    @Override
    public void onResume() {
        super.onResume();
        setPageTitle(getString(R.string.title_shop_manager));
    }

    /**
     * Codes 1 and 5 open UserInfoMainFragment, 2 and 4 open WorkshopInfoFragment, 3 opens
     * InvoiceDetailFragment and 0 opens vehicle history. Any other code does nothing, and every
     * code returns true.
     */
    private final PreferenceClickListener itemClickListener = new PreferenceClickListener() {
        @Override
        public boolean onClick(int code) {
            switch (code) {
                case PREF_ITEM_ID_CUSTOMER:
                    pushFragmentAddToBackStack(UserInfoMainFragment.class, true);
                    break;
                case PREF_ITEM_ID_REPAIR:
                    pushFragmentAddToBackStack(WorkshopInfoFragment.class, true);
                    break;
                case PREF_ITEM_ID_INVOICE:
                    pushFragmentAddToBackStack(InvoiceDetailFragment.class, true);
                    break;
                case PREF_ITEM_ID_WORKSHOP:
                    pushFragmentAddToBackStack(WorkshopInfoFragment.class, true);
                    break;
                case PREF_ITEM_ID_SHOP_USER_INFO:
                    pushFragmentAddToBackStack(UserInfoMainFragment.class, true);
                    break;
                case PREF_ITEM_ID_VEH_HISTORY: {
                    pushFragmentAddToBackStack(VehicleHistoryMainFragment_NEW.class, true);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Used as switch case labels, so these values must stay distinct or the switch will not
     * compile.
     */
    private static final int PREF_ITEM_ID_VEH_HISTORY = 0;
    private static final int PREF_ITEM_ID_CUSTOMER = 1;
    private static final int PREF_ITEM_ID_REPAIR = 2;
    private static final int PREF_ITEM_ID_INVOICE = 3;
    private static final int PREF_ITEM_ID_WORKSHOP = 4;
    private static final int PREF_ITEM_ID_SHOP_USER_INFO = 5;

    @Override
    public List loadItems() {
        List<PreferenceItem> items = new ArrayList<>();

        items.add(new PreferenceItem(
                PREF_ITEM_ID_WORKSHOP,
                R.string.title_workshop,
                R.drawable.icon_repair_station_information
        ).setClickListener(itemClickListener));

        items.add(new PreferenceItem(
                PREF_ITEM_ID_SHOP_USER_INFO,
                R.string.title_customer,
                R.drawable.icon_repair_station_user
        ).setClickListener(itemClickListener));

        return items;
    }


}
