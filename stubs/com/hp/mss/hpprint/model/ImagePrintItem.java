// Stand-in for the HP mobile print SDK (no registry serves it): an image page.
package com.hp.mss.hpprint.model;

import android.print.PrintAttributes;

import com.hp.mss.hpprint.model.asset.ImageAsset;

public class ImagePrintItem extends PrintItem {
    public final ImageAsset asset;

    public ImagePrintItem(PrintAttributes.MediaSize mediaSize, PrintAttributes.Margins margins, ScaleType scaleType, ImageAsset asset) {
        super(mediaSize, margins, scaleType);
        this.asset = asset;
    }

    /** The item for whatever paper the print dialog picks. */
    public ImagePrintItem(PrintAttributes.Margins margins, ScaleType scaleType, ImageAsset asset) {
        this(null, margins, scaleType, asset);
    }
}
