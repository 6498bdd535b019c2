/*
 * Page event handler for the inspection report PDF that draws a header on every page start and a
 * disclaimer plus thank-you footer on every page end. At page start it places the header image,
 * then adds a two-column table holding the stamp, an information block and a full-width title. The
 * information block carries a reference number made from the current day and a daily counter kept
 * in KvStore. The counter value is fixed on the first page and reused on later pages through
 * refSuffix. Fonts for the footer and title are derived from the base font of headerFont.
 */
package com.raldarex.app.report.manager;

import android.graphics.Color;
import android.text.TextUtils;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.foxscan.phone.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import device.DeviceModel;
import app.storage.KvStore;

public class ReportPageHelper extends PdfPageEventHelper {

    /**
     * All header values are fixed at construction, so every page shows the same VIN, header text,
     * mileage and reference.
     */
    public final String vin, headerText;
    public final String mileage, customReference;
    public final Font titleFont, headerFont, bodyFont;
    public final Image headerImage, stampImage;
    // The generated reference suffix, taken on the first page and kept for the pages after it.
    private String refSuffix;

    /**
     * headerImage must not be null, because onStartPage positions and adds it on every page;
     * headerFont and bodyFont are also read on every page.
     */
    public ReportPageHelper(String vin, String headerText, String mileage,
                            String customReference,Font titleFont,
                            Font headerFont, Font bodyFont, Image headerImage,
                            Image stampImage) {
        this.vin = vin;
        this.headerText = headerText;
        this.mileage = mileage;
        this.customReference = customReference;
        this.titleFont = titleFont;
        this.headerFont = headerFont;
        this.bodyFont = bodyFont;
        this.headerImage = headerImage;
        this.stampImage = stampImage;
    }

    /**
     * Tools for creating IMG cells
     *
     * @param img    Image object
     * @param halign align direction
     * @return PdfPCell
     */
    public final PdfPCell createImageCell(Image img, int halign) {
        // All four borders are turned off so the image sits in the layout without a frame.
        PdfPCell cell = new PdfPCell(img);
        cell.disableBorderSide(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setHorizontalAlignment(halign);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setPaddingLeft(4);
        cell.setPaddingRight(3);
        cell.setColspan(1);
        return cell;
    }

    /**
     * Method creating TEXT cells
     *
     * @param ck        Chunk
     * @param align     align type,example: Element.ALIGN_CENTER, Element.ALIGN_LEFT, Element.ALIGN_RIGHT
     * @param wrapLines true to disable wrapping
     * @return PdfPCell
     */
    public final PdfPCell createTextCell(Chunk ck, int align, boolean wrapLines) {
        // The alignment is set on both the paragraph and the cell so the text and the cell content
        // line up the same way.
        Paragraph para = new Paragraph(ck);
        para.setAlignment(align);
        PdfPCell cell = new PdfPCell(para);
        cell.disableBorderSide(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
        cell.setNoWrap(wrapLines);
        cell.setHorizontalAlignment(align);
        return cell;
    }

    /**
     * A null or empty name becomes a single space, so the chunk still has text and the cell keeps
     * a line height.
     */
    public final Chunk createChunk(String name, Font font, boolean hasUnderline, float uploadLineThickness, float upLoadLineY) {
        String text = " ";
        if (!TextUtils.isEmpty(name)) {
            text = name;
        }
        Chunk ck = new Chunk(text, font);
        if (hasUnderline) {
            // orange underline with the given thickness and baseline position
            ck.setUnderline(new BaseColor(0xFF, 0x72, 0x00), uploadLineThickness, 0, upLoadLineY, 0, 0);

        }
        return ck;
    }

    /**
     * Wraps a one-column inner table in a borderless cell so the stamp image can be nested with
     * its own padding.
     */
    public final PdfPCell createStampCell() {
        PdfPTable table1 = new PdfPTable(1);
        PdfPCell cell = new PdfPCell(table1);
        cell.setColspan(1);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // Negative left padding shifts the stamp further left than the cell edge.
        cell.setPaddingLeft(-20);

        // With no stamp the cell still holds an empty table, so the outer two-column row keeps its
        // shape.
        if (stampImage == null) return cell;
        table1.addCell(createImageCell(stampImage, Element.ALIGN_LEFT));
        return cell;
    }

    /**
     * Builds the right-aligned stack of header text, optional VIN line and reference line for the
     * top right of each page.
     */
    public final PdfPCell createInfoCell() {
        PdfPTable table1 = new PdfPTable(1);
        PdfPCell cell = new PdfPCell(table1);
        cell.setColspan(1);
        cell.setBorder(Rectangle.NO_BORDER);
        Chunk headerChunk = createChunk(headerText, headerFont, false, 0, 0);
        PdfPCell headerCell = createTextCell(headerChunk, Element.ALIGN_RIGHT, false);
        headerCell.setPaddingBottom(5);
        table1.addCell(headerCell);

        // The VIN line is left out when vin is null or empty.
        if (!TextUtils.isEmpty(vin)) {
            Chunk vinChunk = createChunk(String.format("VIN: %s", vin), bodyFont, false, 0, 0);
            PdfPCell vinCell = createTextCell(vinChunk, Element.ALIGN_RIGHT, false);
            vinCell.setPaddingTop(5);
            table1.addCell(vinCell);
        }

        // The stored day string is read so the counter can be reset when a new day starts.
        String tpmsReportRefTime = KvStore.getKv().getString("TPMS_REPORT_OUR_REF_TIME", "");
        // Day string in yyyyMMdd form, built in the default locale.
        String timeFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis());

        // the reference counter restarts every day
        if (!TextUtils.equals(tpmsReportRefTime, timeFormat)) {
            KvStore.getKv().putInt("TPMS_REPORT_OUR_REF_COUNT", 0);
            KvStore.getKv().putString("TPMS_REPORT_OUR_REF_TIME", timeFormat);
        }

        // The next number is the stored count plus one; after a reset the stored count is 0, so
        // the first report of the day gets 1.
        int tpmsReportRefCount = KvStore.getKv().getInt("TPMS_REPORT_OUR_REF_COUNT", 0);
        tpmsReportRefCount += 1;
        // Pads to at least three digits, so a stored count of 7 yields "008", while a count of 999
        // yields "1000" with four digits.
        String suffix = String.format(Locale.getDefault(), "%03d", tpmsReportRefCount);
        // Combines the localized mileage, inspection date and reference labels; the reference
        // label is followed by the day string, and the suffix or custom reference is appended
        // after it.
        String refContent = FXPhoneApp.getApplication().getString(R.string.title_mileage) + ": " + mileage + "  " + FXPhoneApp.getApplication().getString(R.string.tyre_inspection_date) + ": " +
                DateUtils.getOrdinalToday() + " " + FXPhoneApp.getApplication().getString(R.string.tyre_our_ref) + ": " + timeFormat;
        // The counter is saved only when a generated suffix is used; a custom reference leaves it
        // unchanged. This runs on every page start, so the number is taken once, on the first
        // page, and the pages after it show the same one.
        if (TextUtils.isEmpty(customReference)) {
            if (refSuffix == null) {
                refSuffix = suffix;
                KvStore.getKv().putInt("TPMS_REPORT_OUR_REF_COUNT", tpmsReportRefCount);
            }
            refContent += refSuffix;
        } else {
            refContent += customReference;
        }
        Chunk date = createChunk(refContent, bodyFont, false, 0, 0);
        // Passing true turns wrapping off, so the long reference line stays on one line.
        table1.addCell(createTextCell(date, Element.ALIGN_RIGHT, true));

        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return cell;
    }


    /**
     * Builds the large centred report title from the localized string in upper case.
     */
    public final PdfPCell createTitleCell() {
        PdfPTable table1 = new PdfPTable(1);
        PdfPCell cell = new PdfPCell(table1);
        // A span of 2 makes the title fill the whole second row of the two-column page table.
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        // A new 35-point bold font on headerFont's base font, created each time a page starts.
        Font tf = new Font(headerFont.getBaseFont(), 35, Font.BOLD, new BaseColor(Color.parseColor("#333333")));
        Chunk title = createChunk(FXPhoneApp.getApplication().getString(R.string.tyre_inspection_report).toUpperCase(), tf, false, 0, 0);
        PdfPCell cellEx = createTextCell(title, Element.ALIGN_CENTER, true);
        cellEx.setPaddingTop(45);
        table1.addCell(cellEx);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cell;
    }


    /**
     * Draws the disclaimer title at a fixed spot near the bottom, then flows the disclaimer text
     * into a column below it.
     */
    public final void writeDisclaimer(PdfWriter writer, Document document) {
        Font hf = new Font(headerFont.getBaseFont(), bodyFont.getSize(), Font.BOLD, new BaseColor(Color.parseColor("#000000")));
        Phrase titlePhrase = new Phrase(FXPhoneApp.getApplication().getString(R.string.app_disclaimer_title), hf);
        // left is the left margin plus 30 and bottom is the bottom margin plus 70, both measured
        // from the page edge by iText.
        float left = document.left(30);
        float bottom = document.bottom(70);
        PdfContentByte cb = writer.getDirectContent();
        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, titlePhrase, left, bottom, 0);

        ColumnText col = new ColumnText(writer.getDirectContent());
        // The column runs from the title's baseline down to the bottom margin, so the disclaimer
        // text fills the space under the title.
        col.setSimpleColumn(new Rectangle(left, bottom, document.right(30), document.bottom()));
        Chunk ck = createChunk(FXPhoneApp.getApplication().getString(R.string.tyre_disclaimer), bodyFont, false, 0, 0);
        Paragraph content = new Paragraph(ck);
        // Leading is the fixed body font size plus 0.1 times the line's font size; for a 10-point
        // body font this gives 11 points per line.
        col.setLeading(bodyFont.getSize(), 0.1f);//设置文本光标偏移间距
        col.addText(content);
        try {
            // A layout failure is only printed, so the page still completes without the disclaimer
            // text.
            col.go();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a right-aligned two-line footer with a thanks message and the device model's website
     * in a 40-point band above the bottom margin.
     */
    public final void writeThankYou(PdfWriter writer, Document document) {
        PdfContentByte cb = writer.getDirectContent();
        ColumnText col = new ColumnText(cb);
        col.setSimpleColumn(new Rectangle(document.left(30), document.bottom(40), document.right(30), document.bottom()));
        Font hf = new Font(headerFont.getBaseFont(), 16, Font.ITALIC, new BaseColor(Color.parseColor("#575757")));
        Chunk ckThank = createChunk(FXPhoneApp.getApplication().getString(R.string.thank_user_use), hf, false, 0, 0);
        Paragraph par = new Paragraph(ckThank);
        // The newline chunk puts the website on its own line under the thanks message.
        par.add(Chunk.NEWLINE);
        Chunk ckWeb = createChunk(DeviceModel.instance.getWebsiteUrl(), hf, false, 0, 0);
        par.add(ckWeb);
        col.setAlignment(Element.ALIGN_RIGHT);
        // With a 12-point header font and these 16-point chunks, the leading works out to 12 + 0.3
        // × 16 = 16.8 points.
        col.setLeading(headerFont.getSize(), 0.3f);//设置文本光标偏移间距
        col.addText(par);
        try {
            col.go();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // The disclaimer and thank-you text are drawn on the direct content layer, so they do not
        // move the document's flowing content.
        writeDisclaimer(writer, document);
        writeThankYou(writer, document);
    }


    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        // The superclass handler runs first, then the header content is added.
        super.onStartPage(writer, document);
        // Absolute position places the image at the page's lower-left corner instead of in the
        // text flow; it must be set before the add.
        this.headerImage.setAbsolutePosition(0, 0);
        try {
            document.add(headerImage);
        } catch (DocumentException e) {
            e.printStackTrace();
        }


        PdfPTable table;
        // Two columns: stamp and information cells form the first row, and the title cell spans
        // both columns in the second row.
        table = new PdfPTable(2);
        PdfPCell stampCell = createStampCell();
        table.addCell(stampCell);
        // createInfoCell may advance the stored counter, so it is called once per page start here.
        PdfPCell infoCell = createInfoCell();
        table.addCell(infoCell);

        PdfPCell titleCell = createTitleCell();
        table.addCell(titleCell);
        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

}
