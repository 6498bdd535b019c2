/*
 * Declares a fragment with no code of its own; its layout comes from the ContentLayout annotation.
 */
package com.raldarex.app.fastdiag;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.fragment_mine)
//TODO 对应快速诊断界面
public class FastDiagnoseFragment extends BaseFragment {
}
