/*
 * Screen that shows the layout named in its ContentLayout annotation and adds no behavior of its
 * own.
 */
package com.raldarex.app.feedback;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.fragment_feedback_diag_info_layout)
public class FeedbackDiagInfoFragment extends BaseFragment {

}
