/*
 * Shows a PDF file in a PDFView: onCreate inflates the layout and binds the view, and a click on
 * the show_pdf view, routed through onClickButton, calls openPdf to load the file at filePath.
 */
package com.raldarex.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import res.LayoutIds;
import app.res.ViewIds;

import java.io.File;

public class DemoActivity extends Activity {

    public PDFView pdfView;
    public String filePath;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_demo);
        pdfView = findViewById(ViewIds.pdf_view);
    }

    public void onClickButton(View view) {
        int id = view.getId();
        if (id == ViewIds.list_test) {

        } else if (id == ViewIds.show_pdf) {
            openPdf();
        }
    }

    /**
     * Needs onCreate to have bound pdfView and filePath to be set first, since a null path makes
     * the File constructor throw NullPointerException. Pages scroll vertically from the first
     * page, with no password and no scroll handle.
     */
    public final void openPdf() {
        pdfView.fromFile(new File(filePath))
               .enableSwipe(true)
               .swipeHorizontal(false)
               .enableDoubletap(true)
               .defaultPage(0)
               .enableAnnotationRendering(false)
               .password(null)
               .scrollHandle(null)
               .enableAntialiasing(true)
               .spacing(1)
               .load();
    }
}
