// Scaffold twin of a missing class of this part (tablet, TPMSModuleFragment): signatures only, until it is written on BaseDiagViewFragment.
package com.raldarex.app.diag;

import com.raldarex.app.common.fragments.BaseModuleFragment;

public class TPMSModuleFragment extends BaseModuleFragment {
}
