/*
 * Builds print job data for a selected file, or for bundled sample assets, and hands it to the
 * print library's PrintUtil. printFile is the entry point. It fills missing defaults and turns a
 * file path into selectedUri. printSelected then picks image, PDF or sample items by MIME type,
 * and printFile passes the resulting printJobData to PrintUtil and starts printing. All state sits
 * in static fields shared by every call, so selectedUri, currentType and printJobData always
 * reflect the most recent call. Each branch builds one default item plus further items for the
 * 4x6, letter and custom 5x7 media sizes.
 */
package quasaza;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.print.PrintAttributes;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.hp.mss.hpprint.model.ImagePrintItem;
import com.hp.mss.hpprint.model.PDFPrintItem;
import com.hp.mss.hpprint.model.PrintItem;
import com.hp.mss.hpprint.model.PrintJobData;
import com.hp.mss.hpprint.model.asset.ImageAsset;
import com.hp.mss.hpprint.model.asset.PDFAsset;
import com.hp.mss.hpprint.util.PrintUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import printres.PrintSizeIds;

public abstract class QuasaZaUtil {
    /**
     * printSamples treats any currentType other than IMAGE_TYPE as a request for PDF samples.
     */
    public static String PDF_TYPE = "PDF";
    public static String IMAGE_TYPE = "Image";
    /**
     * printSelected compares against this exact string, while images match any MIME type starting
     * with IMAGE_MIME_PREFIX.
     */
    public static String PDF_MIME = "application/pdf";
    public static String IMAGE_MIME_PREFIX = "image/";
    /**
     * Set by printFile just before printSelected; when it is null, printSelected falls back to the
     * samples.
     */
    public static Uri selectedUri;
    /**
     * Zero margins shared by every print item; ensureDefaults re-creates them if the field is set
     * to null.
     */
    public static PrintAttributes.Margins margins;
    /**
     * Custom 5x7 inch size; PrintAttributes.MediaSize takes its width and height in mils, so 5000
     * by 7000 means 5 by 7 inches.
     */
    public static PrintAttributes.MediaSize mediaSize;
    public static final PrintItem.ScaleType scaleType;
    /**
     * Replaced by every printImage, printPdf or printSamples call; printFile passes it to
     * PrintUtil.setPrintJobData.
     */
    public static PrintJobData printJobData;
    /**
     * Starts as PDF_TYPE, so samples are PDFs until printSelected has once chosen an image.
     */
    public static String currentType;

    static {
        // Defaults set once at class load; margins and mediaSize are not final, so ensureDefaults
        // can restore them if they are cleared later.
        scaleType = PrintItem.ScaleType.CENTER_TOP;
        margins = new PrintAttributes.Margins(0, 0, 0, 0);
        mediaSize = new PrintAttributes.MediaSize("na_5x7_5x7in", "5 x 7", 5000, 7000);
        currentType = PDF_TYPE;
    }

    /**
     * printFile calls this after handing over the job data and before printing, so the shared
     * queue starts empty for each print.
     */
    public static void clearPrintQueue() {
        PrintUtil.printQueue.clear();
    }

    /**
     * Picks image or PDF samples from currentType, so its result depends on what printSelected
     * last chose.
     */
    public static void printSamples(Activity activity) {
        if (currentType.equals(IMAGE_TYPE)) {
            ImageAsset asset4x5 = new ImageAsset(activity, PrintSizeIds.t4x5, ImageAsset.MeasurementUnits.INCHES, 4, 5);
            ImageAsset asset4x6 = new ImageAsset(activity, PrintSizeIds.t4x6, ImageAsset.MeasurementUnits.INCHES, 4, 6);
            ImageAsset asset5x7 = new ImageAsset(activity, PrintSizeIds.t5x7, ImageAsset.MeasurementUnits.INCHES, 5, 7);
            // The letter asset is named by a file name rather than a PrintSizeIds constant and
            // sized 8.5 by 11 inches.
            ImageAsset assetLetter = new ImageAsset(activity, "t8.5x11.png", ImageAsset.MeasurementUnits.INCHES, 8.5f, 11);
            ImagePrintItem item4x6 = new ImagePrintItem(PrintAttributes.MediaSize.NA_INDEX_4X6, margins, scaleType, asset4x6);
            ImagePrintItem itemLetter = new ImagePrintItem(PrintAttributes.MediaSize.NA_LETTER, margins, scaleType, assetLetter);
            ImagePrintItem item5x7 = new ImagePrintItem(mediaSize, margins, scaleType, asset5x7);
            // The 5x8 media item reuses the 4x5 asset.
            ImagePrintItem item5x8 = new ImagePrintItem(PrintAttributes.MediaSize.NA_INDEX_5X8, margins, scaleType, asset4x5);
            // Item with no media size; it becomes the job's default item through the PrintJobData
            // constructor.
            ImagePrintItem defaultItem = new ImagePrintItem(margins, scaleType, asset4x5);
            printJobData = new PrintJobData(activity, defaultItem);
            printJobData.addPrintItem(item4x6);
            printJobData.addPrintItem(itemLetter);
            printJobData.addPrintItem(item5x7);
            printJobData.addPrintItem(item5x8);
        } else {
            PDFAsset pdf4x6 = new PDFAsset("4x6.pdf", true);
            PDFAsset pdf5x7 = new PDFAsset("5x7.pdf", true);
            PDFAsset pdfLetter = new PDFAsset("8.5x11.pdf", true);
            PDFPrintItem item4x6 = new PDFPrintItem(PrintAttributes.MediaSize.NA_INDEX_4X6, margins, scaleType, pdf4x6);
            PDFPrintItem item5x7 = new PDFPrintItem(mediaSize, margins, scaleType, pdf5x7);
            PDFPrintItem itemLetter = new PDFPrintItem(PrintAttributes.MediaSize.NA_LETTER, margins, scaleType, pdfLetter);
            // In the PDF branch the 4x6 item is the default and there is no 5x8 item.
            printJobData = new PrintJobData(activity, item4x6);
            printJobData.addPrintItem(itemLetter);
            printJobData.addPrintItem(item5x7);
        }
    }

    /**
     * Only the extension of the URI path decides the branch: any image/ MIME type goes to
     * printImage, exactly application/pdf goes to printPdf, and anything else, including a null
     * selectedUri, prints samples.
     */
    public static void printSelected(Activity activity) {
        String mimeType;
        // For example, a path /sdcard/a.JPG yields the extension JPG, which is lower-cased to jpg
        // and looked up as image/jpeg.
        mimeType = selectedUri != null ? getMimeType(selectedUri.getPath()) : null;
        if (selectedUri != null && mimeType != null && mimeType.startsWith(IMAGE_MIME_PREFIX)) {
            currentType = IMAGE_TYPE;
            printImage(activity);
        } else if (selectedUri != null && mimeType != null && mimeType.equals(PDF_MIME)) {
            currentType = PDF_TYPE;
            printPdf(activity);
        } else {
            // currentType is left unchanged here, so the samples repeat whichever kind was last
            // chosen, PDF at startup.
            printSamples(activity);
        }
        // Every branch above assigns printJobData, printImage through its fallback as well, so
        // this always names the job just built.
        printJobData.setJobName("MyPrintJob");
        // The print dialog starts on ISO A4 whatever media sizes the items carry.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .build();
        printJobData.setPrintDialogOptions(attributes);
    }

    public static void printImage(Activity activity) {
        try {
            // A null bitmap is turned into an IOException so both failures take the same fallback
            // to samples.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedUri);
            if (bitmap == null) {
                throw new IOException("Unable to decode image");
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Halves each side once when the pixel count exceeds 5000: for example, 100x60 (6000)
            // becomes 50x30, while 70x70 (4900) is kept as is.
            if (width * height > 5000) {
                width /= 2;
                height /= 2;
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            Resources resources = activity.getResources();
            // Size in inches is pixels divided by the screen's dpi; for example, 50 px at 400 xdpi
            // gives 0.125 in.
            ImageAsset source = new ImageAsset(activity, bitmap, ImageAsset.MeasurementUnits.INCHES,
                    width / resources.getDisplayMetrics().xdpi, height / resources.getDisplayMetrics().ydpi);
            // All three items share the one asset and differ only in media size.
            ImagePrintItem item4x6 = new ImagePrintItem(PrintAttributes.MediaSize.NA_INDEX_4X6, margins, scaleType, source);
            ImagePrintItem itemLetter = new ImagePrintItem(PrintAttributes.MediaSize.NA_LETTER, margins, scaleType, source);
            ImagePrintItem item5x7 = new ImagePrintItem(mediaSize, margins, scaleType, source);
            printJobData = new PrintJobData(activity, item4x6);
            printJobData.addPrintItem(itemLetter);
            printJobData.addPrintItem(item5x7);
        }  catch (IOException e) {
            e.printStackTrace();
            // printSelected has just set currentType to IMAGE_TYPE, so this fallback prints the
            // image samples.
            printSamples(activity);
        }
    }

    public static void printPdf(Activity activity) {
        File file = new File(selectedUri.toString());
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(selectedUri);
        } catch (FileNotFoundException e) {
            Log.e("QuasaZaUtil", "No File", e);
        }
        // Unlike the bundled sample PDFs, which pass true, the selected PDF is wrapped with false.
        PDFAsset source = new PDFAsset(selectedUri, false);
        PDFPrintItem item4x6 = new PDFPrintItem(PrintAttributes.MediaSize.NA_INDEX_4X6, margins, scaleType, source);
        PDFPrintItem item5x7 = new PDFPrintItem(mediaSize, margins, scaleType, source);
        PDFPrintItem itemLetter = new PDFPrintItem(PrintAttributes.MediaSize.NA_LETTER, margins, scaleType, source);
        // Same item order as printImage: 4x6 is the default, and letter and 5x7 are added after
        // it.
        printJobData = new PrintJobData(activity, item4x6);
        printJobData.addPrintItem(itemLetter);
        printJobData.addPrintItem(item5x7);
    }

    /**
     * Strips any text after the last '#', then after the last '?', keeps the last path segment and
     * returns what follows its last dot, case kept; for example, /a.b/report.PDF?x=1#p gives PDF.
     */
    public static String getFileExtension(String url) {
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            // The check is > 0, so a '#' at index 0 is left in place; the same holds for '?'
            // below.
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            // Only the last segment is searched for a dot, so /a.b/file returns an empty string.
            int filenamePos = url.lastIndexOf('/');
            String filename =  0 <= filenamePos ? url.substring(filenamePos + 1) : url;
            int dotPos = filename.lastIndexOf('.');
            // A name ending in a dot returns an empty string, and a name such as .cfg returns cfg.
            if (!filename.isEmpty() && dotPos >= 0) {
                return filename.substring(dotPos + 1);
            }
        }
        return "";
    }

    /**
     * Returns null when there is no extension or MimeTypeMap does not know it; the extension is
     * lower-cased first so PDF and pdf give the same result.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = getFileExtension(url);
        if (!TextUtils.isEmpty(extension)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    /**
     * Restores the same values the static initialiser sets, but only for fields that are null.
     */
    public static void ensureDefaults() {
        if (mediaSize == null) {
            mediaSize = new PrintAttributes.MediaSize("na_5x7_5x7in", "5 x 7", 5000, 7000);
        }

        if (margins == null) {
            margins = new PrintAttributes.Margins(0, 0, 0, 0);
        }

    }

    /**
     * Does nothing unless the weak reference still holds its referent and the activity is not
     * finishing. The referent is cast to Context for printing, so it must be one. The steps run in
     * order: defaults, URI, job build, hand-over, queue clear, print.
     */
    public static void printFile(String filePath, WeakReference mWeakReference,
                                        Activity activity) {
        if (mWeakReference != null && mWeakReference.get() != null &&
                activity != null && !activity.isFinishing()) {
            ensureDefaults();
            File file = new File(filePath);
            // Uri.fromFile gives a file URI whose path is the file path, so getMimeType sees the
            // file's own extension.
            selectedUri = Uri.fromFile(file);
            QuasaZaUtil.printSelected(activity);
            PrintUtil.setPrintJobData(printJobData);
            QuasaZaUtil.clearPrintQueue();
            PrintUtil.print((Context)mWeakReference.get(), activity);
        }
    }
}
