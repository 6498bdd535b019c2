// Scaffold twin of another part's class (P9, DiagnosisHistoryItemFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

public class DiagnosisHistoryItemFragment extends Fragment {
    public enum Category {
        TPMS, DIAGNOSIS, MAINTENANCE;

        public final int getCategory() { throw new UnsupportedOperationException(); }
    }
}
