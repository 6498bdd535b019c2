// Scaffold twin of another part's class (P10, DiagReportItemFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.report;

import androidx.fragment.app.Fragment;

public class DiagReportItemFragment extends Fragment {
    public enum Category {
        NONE, TPMS, DIAGNOSIS, MAINTENANCE;

        public final int getCategory() { throw new UnsupportedOperationException(); }
    }
}
