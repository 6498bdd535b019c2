/*
 * Draws a header at the start of every PDF page through iText's page-event hook. Each page begins
 * with a four-column borderless table: the left image, the title spanning the two middle columns,
 * and the right image. Two full-width spacer rows follow; the first shows a bottom rule and the
 * second only adds height. The cell helpers build these pieces, and the image, font and title come
 * from the constructor and are reused on every page.
 */
package app.pdf;

import android.graphics.Color;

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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfHeaderFooterEvent extends PdfPageEventHelper {

    public String title;
    public Font font;
    public Image leftImage;
    public Image rightImage;

    public PdfHeaderFooterEvent(String t, Font f, Image li, Image ri) {
        title = t;
        font = f;
        leftImage = li;
        rightImage = ri;
    }

    public final PdfPCell createImageCell(Image image, int alignment, int colspan) {
        PdfPCell cell;
        // A null image still yields an empty cell, so the title and the right image keep their
        // columns.
        if (image == null) {
            cell = new PdfPCell(new Phrase(new Chunk("")));
        } else {
            cell = new PdfPCell(image);
        }
        cell.setPaddingLeft(10);
        cell.setPaddingRight(10);
        cell.disableBorderSide(PdfPCell.LEFT | PdfPCell.TOP | PdfPCell.RIGHT | PdfPCell.BOTTOM);
        cell.setHorizontalAlignment(alignment);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setColspan(colspan);
        return cell;
    }

    public final PdfPCell createTextCell(String text, int colspan, Font font) {
        Paragraph p = new Paragraph(text, font);
        p.setAlignment(Element.ALIGN_CENTER);
        PdfPCell cell = new PdfPCell(p);
        cell.disableBorderSide(PdfPCell.LEFT | PdfPCell.TOP | PdfPCell.RIGHT | PdfPCell.BOTTOM);
        cell.setColspan(colspan);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        return cell;
    }


    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        super.onEndPage(writer, document);
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        super.onStartPage(writer, document);
        // The widths add up: 1 + 2 + 1 fills the four columns of the header row, and each spacer
        // spans all 4 columns to form its own row.
        PdfPTable table = new PdfPTable(4);
        table.addCell(createImageCell(leftImage, Element.ALIGN_LEFT, 1));
        table.addCell(createTextCell(title, 2, font));
        table.addCell(createImageCell(rightImage, Element.ALIGN_RIGHT, 1));
        table.addCell(createSpacerCell(20));
        table.addCell(createSpacerCell(20, 0));
        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    public PdfPCell createSpacerCell(float lineH) {
        return createSpacerCell(lineH, 1);
    }

    public PdfPCell createSpacerCell(float lineH, float width) {
        // 创建空格单元格
        PdfPCell pdfPCell = new PdfPCell();
        // With top, left and right disabled, only the bottom border can show. A width of 1 draws
        // it as a rule; a width of 0 hides it, leaving a blank gap at least lineH high.
        pdfPCell.disableBorderSide(Rectangle.TOP | Rectangle.LEFT | Rectangle.RIGHT);
        pdfPCell.setMinimumHeight(lineH);
        pdfPCell.setBorderWidth(width);
        pdfPCell.setBorderColor(new BaseColor(Color.parseColor("#FF9B9B9B")));
        pdfPCell.setColspan(4);
        return pdfPCell;
    }

}
