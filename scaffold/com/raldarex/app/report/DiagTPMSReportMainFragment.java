// Scaffold twin of another part's class (tpms, DiagTPMSReportMainFragment.java): signatures only, until the real class lands.
package com.raldarex.app.report;

import com.raldarex.businesslib.fragment.BaseFragment;

public class DiagTPMSReportMainFragment extends BaseFragment {
}
