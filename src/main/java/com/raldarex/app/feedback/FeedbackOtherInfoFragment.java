/*
 * A fragment with no code of its own, which only shows its annotated layout.
 */
package com.raldarex.app.feedback;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.fragment_feedback_other_info_layout)
public class FeedbackOtherInfoFragment extends BaseFragment {
}
