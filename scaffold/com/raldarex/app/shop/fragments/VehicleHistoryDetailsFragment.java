// Scaffold twin of another part's class (P11 shop, VehicleHistoryDetailsFragment.java): signatures only, until the real class lands.
package com.raldarex.app.shop.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class VehicleHistoryDetailsFragment extends Fragment {
    public static Bundle newArguments(long historyId, int launchSource) { throw new UnsupportedOperationException(); }
}
