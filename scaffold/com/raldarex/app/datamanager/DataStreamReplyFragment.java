// Scaffold twin of another part's class (reports, DataStreamReplyFragment): signatures only, until the real class lands.
package com.raldarex.app.datamanager;

import app.ui.callbacks.DiagSessionView;

import com.raldarex.app.diag.fragments.base.BaseDiagFragment;

public class DataStreamReplyFragment extends BaseDiagFragment<DiagSessionView> {
}
