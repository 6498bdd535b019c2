/*
 * Web fragment that, after the base view setup has run, sets the inherited url field to a fixed
 * remote debug page.
 */
package com.raldarex.app.test;

import android.os.Bundle;
import android.view.View;

import app.ui.filelist.WebBaseFragment2;

public class TbsDebugFragment extends WebBaseFragment2 {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        url="http://debugtbs.qq.com";
    }
}
