package com.raldarex.app.datamanager;

import android.os.Bundle;

import com.raldarex.businesslib.fragment.BaseFragment;

/** Signature-only twin of pending/com/raldarex/app/datamanager/PDFDisplayFragment.java. */
public class PDFDisplayFragment extends BaseFragment {
    public static Bundle newArguments(String fileName, String path) {
        throw new UnsupportedOperationException("twin");
    }
}
