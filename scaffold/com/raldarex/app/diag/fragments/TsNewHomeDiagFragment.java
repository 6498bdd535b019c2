// Scaffold twin of another part's class (P9, TsNewHomeDiagFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import com.raldarex.app.diag.fragments.base.BaseDiagFragment;

import mvp.DiagPresenter;

public class TsNewHomeDiagFragment extends BaseDiagFragment<DiagPresenter> {
}
