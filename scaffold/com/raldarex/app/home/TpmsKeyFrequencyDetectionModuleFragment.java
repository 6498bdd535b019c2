// Scaffold twin of a missing class of this part (tablet, TpmsKeyFrequencyDetectionModuleFragment): signatures only, until it is written on BaseDiagViewFragment.
package com.raldarex.app.home;

import com.raldarex.app.common.fragments.BaseModuleFragment;

public class TpmsKeyFrequencyDetectionModuleFragment extends BaseModuleFragment {
}
