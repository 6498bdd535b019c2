// Scaffold twin of another part's class (settings, FeedbackModuleFragment): signatures only, until the real class lands.
package com.raldarex.app.feedback;

import com.raldarex.businesslib.fragment.BaseFragment;

public class FeedbackModuleFragment extends BaseFragment {
}
