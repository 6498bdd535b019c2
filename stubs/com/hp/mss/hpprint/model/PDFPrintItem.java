// Stand-in for the HP mobile print SDK (no registry serves it): a PDF document.
package com.hp.mss.hpprint.model;

import android.print.PrintAttributes;

import com.hp.mss.hpprint.model.asset.PDFAsset;

public class PDFPrintItem extends PrintItem {
    public final PDFAsset asset;

    public PDFPrintItem(PrintAttributes.MediaSize mediaSize, PrintAttributes.Margins margins, ScaleType scaleType, PDFAsset asset) {
        super(mediaSize, margins, scaleType);
        this.asset = asset;
    }
}
