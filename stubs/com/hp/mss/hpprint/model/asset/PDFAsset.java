// Stand-in for the HP mobile print SDK (no registry serves it): a PDF file to print.
package com.hp.mss.hpprint.model.asset;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFAsset {
    private final String assetName;
    private final Uri uri;
    public final boolean fromAssets;

    /** A PDF of the app's assets (fromAssets true) or a file path. */
    public PDFAsset(String name, boolean fromAssets) {
        this.assetName = name;
        this.uri = null;
        this.fromAssets = fromAssets;
    }

    public PDFAsset(Uri uri, boolean fromAssets) {
        this.assetName = null;
        this.uri = uri;
        this.fromAssets = fromAssets;
    }

    public InputStream open(Context context) throws IOException {
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                return new FileInputStream(uri.getPath());
            }
            return context.getContentResolver().openInputStream(uri);
        }
        return fromAssets ? context.getAssets().open(assetName) : new FileInputStream(assetName);
    }
}
