// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.fragment;

public class SelectVehicleFragment extends androidx.fragment.app.DialogFragment {
}
