// Stand-in for the HP mobile print SDK (no registry serves it): sends a PrintJobData to Android's
// print service. PDF items are passed through as they are; an image item is drawn on one page.
package com.hp.mss.hpprint.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.hp.mss.hpprint.model.ImagePrintItem;
import com.hp.mss.hpprint.model.PDFPrintItem;
import com.hp.mss.hpprint.model.PrintItem;
import com.hp.mss.hpprint.model.PrintJobData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PrintUtil {
    /** Jobs waiting to be sent later; the app empties it before each print. */
    public static final List<PrintJobData> printQueue = new ArrayList<>();
    private static PrintJobData printJobData;

    private PrintUtil() {
    }

    public static void setPrintJobData(PrintJobData data) {
        printJobData = data;
    }

    /** Opens the system print dialog for the job last set; does nothing without one. */
    public static void print(Context context, Activity activity) {
        final PrintJobData job = printJobData;
        if (job == null || activity == null) {
            return;
        }
        PrintManager manager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (manager == null) {
            return;
        }
        final Context appContext = (context != null ? context : activity).getApplicationContext();
        manager.print(job.jobName, new PrintDocumentAdapter() {
            private PrintItem item;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                if (cancel.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                item = job.itemFor(newAttributes.getMediaSize());
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(job.jobName + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                WriteResultCallback callback) {
                try (OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    if (item instanceof PDFPrintItem) {
                        try (InputStream in = ((PDFPrintItem) item).asset.open(appContext)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                    } else if (item instanceof ImagePrintItem) {
                        writeImagePage((ImagePrintItem) item, out);
                    }
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }, job.printDialogOptions);
    }

    private static void writeImagePage(ImagePrintItem item, OutputStream out) throws IOException {
        Bitmap bitmap = item.asset.getBitmap();
        PrintAttributes.MediaSize size = item.mediaSize != null ? item.mediaSize : PrintAttributes.MediaSize.ISO_A4;
        int pageWidth = size.getWidthMils() * 72 / 1000;
        int pageHeight = size.getHeightMils() * 72 / 1000;
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create());
        if (bitmap != null) {
            float scale = Math.min(pageWidth / (float) bitmap.getWidth(), pageHeight / (float) bitmap.getHeight());
            int w = Math.round(bitmap.getWidth() * scale);
            int h = Math.round(bitmap.getHeight() * scale);
            int left = (pageWidth - w) / 2;
            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(bitmap, null, new Rect(left, 0, left + w, h), null);
        }
        document.finishPage(page);
        document.writeTo(out);
        document.close();
    }
}
