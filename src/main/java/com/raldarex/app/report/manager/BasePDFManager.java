/*
 * Builds A4 PDF reports with iText: a subclass gives a title and output path, and every section
 * method writes into the shared Document field. The constructor creates the document. A writer
 * with a header/footer page event is then attached, either through setupVehicleReport, which also
 * opens the document, or through attachPageEvent after loadImage or loadImageBytes and before
 * openDocument. Section methods fill a ReportTable with cell builders and pass it to
 * renderSection, which turns the title, headers, rows and footer blocks into PdfPTable cells;
 * closeDocument finishes the file. Builder fields are often read under other meanings, such as
 * colspan and alignment choosing fonts, and checked exceptions are rethrown unchecked.
 */
package com.raldarex.app.report.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.raldarex.app.report.beans.DiagReportCustomItemBean;
import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.foxscan.phone.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import json.JsonUtils;
import app.pdf.PdfHeaderFooterEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

@SuppressWarnings("unused")
public abstract class BasePDFManager {
    /**
     * Taken from the application object, so string resources and the locale are read from the
     * app-wide context.
     */
    public final Context context;
    public ReportFonts fonts;
    /**
     * Created by initDocument and written to by every section method; content can only be added
     * once a writer is attached and the document is open.
     */
    public Document document;
    public final String filePath;
    public final String reportTitle;
    /**
     * Header and footer images passed to PdfHeaderFooterEvent by attachPageEvent; they stay null
     * unless loaded beforehand.
     */
    public Image topImage;
    public Image bottomImage;
    public String headerColor;
    /**
     * Dark grey line colour used for the dashed dividers between block items.
     */
    public final BaseColor borderColor = new BaseColor(Color.parseColor("#505050"));

    public BasePDFManager(String reportTitle, String filePath) {
        this.context = FXPhoneApp.getApplication();
        this.reportTitle = reportTitle;
        this.filePath = filePath;
        // Runs inside the constructor, so an empty path fails as soon as the object is created.
        initDocument();
    }

    public void initDocument() {
        if (TextUtils.isEmpty(filePath)) {
            throw new RuntimeException("Please init report file path.");
        }
        fonts = new ReportFonts();
        headerColor = "#FFFF633B";
        // A4 page with zero left and right margins and 18-point top and bottom margins, so tables
        // span the full page width.
        document = new Document(PageSize.A4, 0, 0, 18, 18);
    }

    public void openDocument() {
        if (document != null) {
            document.open();
        }
    }

    public void loadImage(String fileName, float fitWidth, float fitHeight, boolean top) {
        // An empty name leaves the current image unchanged, while a missing file replaces it with
        // null, because loadFitImage returns null.
        if (TextUtils.isEmpty(fileName)) return;
        if (top) {
            topImage = loadFitImage(fileName, fitWidth, fitHeight);
        } else {
            bottomImage = loadFitImage(fileName, fitWidth, fitHeight);
        }
    }

    public void setupVehicleReport(String reportTitle, String carDetailFullName, String carDetailThrottlePosition, String carDetailVin) {
        try {
            // Binds the document to a new output stream on filePath; the page event set below has
            // to be registered before the document opens so that it fires for the first page.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(filePath));
            Image logoIcon =
                    Image.getInstance(FileUtils.readStreamToBytes(FXPhoneApp.getContext().getResources().getAssets().open("tpmspdf.png")));
            Image logoSmallIcon = null;
            // The workshop info file holds JSON; when it is non-empty, its URL field is read as a
            // local image path.
            String smallIconPath = FileUtils.readFileToString(StorageUtil.getWorkshopInfoFile());
            if (!TextUtils.isEmpty(smallIconPath)) {
                WorkshopInfoBean workshopInfo = (WorkshopInfoBean) JsonUtils.getInstance().fromJson(smallIconPath, WorkshopInfoBean.class);
                // The workshop logo is stretched to exactly 182 by 40 points without keeping its
                // aspect ratio, and it stays null when the path is empty or the file is missing.
                logoSmallIcon = loadScaledImage(workshopInfo.getUrl(), 182, 40);
            }
            Font f1 = fonts.getFontByType(0);
            // Secondary 7-point black font built from the same base font as the type-0 font.
            Font f2 = new Font(f1.getBaseFont(), 7, Font.NORMAL, new BaseColor(Color.parseColor("#000000")));
            writer.setPageEvent(new ReportPageHelper(reportTitle, carDetailFullName, carDetailThrottlePosition, carDetailVin, fonts.getCoverTitleFont(),
                    f1, f2, logoIcon, logoSmallIcon));
            openDocument();
        } catch (Throwable t) {
            // Any failure, from the asset read to the JSON parse, leaves this method as the
            // original exception without wrapping.
            throw sneakyThrow(t);
        }
    }

    /**
     * Unlike loadImage, a null or empty array does replace the current image with null.
     */
    public void loadImageBytes(byte[] bytes, float fitWidth, float fitHeight, boolean top) {
        if (top) {
            topImage = loadFitImageBytes(bytes, fitWidth, fitHeight);
        } else {
            bottomImage = loadFitImageBytes(bytes, fitWidth, fitHeight);
        }
    }

    public void attachPageEvent() {
        try {
            // Creates its own writer and output stream on filePath, then registers the title,
            // type-0 font and the two loaded images as the header/footer event.
            PdfWriter.getInstance(document, new FileOutputStream(filePath))
                    .setPageEvent(new PdfHeaderFooterEvent(reportTitle, fonts.getFontByType(0), topImage, bottomImage));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void closeDocument() {
        if (document != null) {
            document.close();
        }
    }

    public Image loadFitImage(String path, float fitWidth, float fitHeight) {
        try {
            if (TextUtils.isEmpty(path)) return null;
            File imgFile = new File(path);
            if (!imgFile.exists()) return null;
            Image bmp = Image.getInstance(path);
            // scaleToFit keeps the aspect ratio, so the result fits inside fitWidth by fitHeight
            // without being stretched.
            bmp.scaleToFit(fitWidth, fitHeight);
            return bmp;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checked exceptions are declared rather than converted, so callers handle them;
     * setupVehicleReport catches them in its try block.
     */
    public Image loadScaledImage(String path, float width, float height) throws BadElementException, IOException {
        if (TextUtils.isEmpty(path)) return null;
        File imgFile = new File(path);
        if (!imgFile.exists()) return null;
        Image bmp = Image.getInstance(path);
        bmp.scaleAbsolute(width, height);
        return bmp;
    }

    public Image loadFitImageBytes(byte[] content, float fitWidth, float fitHeight) {
        try {
            if (content == null || content.length == 0) return null;
            Image bmp = Image.getInstance(content);
            bmp.scaleToFit(fitWidth, fitHeight);
            return bmp;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void renderSection(ReportTable table) {
        PdfPTable pdfTable;
        String showTitle = table.getTitle();
        if (!TextUtils.isEmpty(showTitle)) {
            // The title is added as its own one-column table before the section table; the table's
            // border width value is what selects the title font.
            addSectionTitle(showTitle, table.getBorderWidth(), table.getMarginLeft(), table.getMarginRight(), table.getMarginTop(), table.getMarginBottom());
        }
        // A widths array gives both the column count and the relative column widths; otherwise the
        // alignment value is used as the plain column count, for example 3 for the info sections.
        if (table.getWidths() != null) {
            pdfTable = new PdfPTable(table.getWidths());
        } else {
            pdfTable = new PdfPTable(table.getAlignment());
        }
        List<String> headers = table.getHeaders();
        if (!CollectionUtils.isEmpty(headers)) {
            for (int i = 0; i < headers.size(); i++) {
                // Each header cell takes its minimum height from the table spacing, its background
                // hex from the footer string, its paragraph alignment from spans at the same index
                // and its font type from the border style, so spans needs at least as many entries
                // as headers.
                PdfPCell headerCell = createColoredTextCell(headers.get(i), table.getSpacing(), table.getFooter(), table.getSpans().get(i),
                        table.getBorderStyle());
                pdfTable.addCell(headerCell);
            }
        }
        List<ReportTable.TableCellBuilder> rows = table.getRows();
        if (!CollectionUtils.isEmpty(rows)) {
            for (ReportTable.TableCellBuilder rowBuilder : rows) {
                pdfTable.addCell(createItemCell(rowBuilder));
            }
        }
        List<ReportTable.TableCell> lastRowCells = table.getFooterCells();
        if (!CollectionUtils.isEmpty(lastRowCells)) {
            for (int i = 0, c = lastRowCells.size(); i < c; i++) {
                ReportTable.TableCell rowCell = lastRowCells.get(i);
                pdfTable.addCell(createBlockCell(rowCell));
                // With more than nine footer blocks, the table is flushed and a new page started
                // after every fourth block, unless that block is the last. With ten blocks,
                // flushes happen after the 4th and 8th, and blocks 9 and 10 go out in the final
                // addTable.
                if (c > 9 && (i + 1) % 4 == 0) {
                    if (c != (i + 1)) {
                        addTable(pdfTable);
                        document.newPage();
                        // The fresh table repeats the column setup of the first one, so every page
                        // uses the same grid.
                        if (table.getWidths() != null) {
                            pdfTable = new PdfPTable(table.getWidths());
                        } else {
                            pdfTable = new PdfPTable(table.getAlignment());
                        }
                    }
                }
            }
        }
        // Also writes the last page's remaining cells, or the whole table when no split happened.
        addTable(pdfTable);
    }

    public void addTable(PdfPTable table) {
        try {
            // document.add fails unless a writer is attached and the document is open.
            document.add(table);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    //Spacer
    public PdfPCell createSpacerCell(float borderWidth, float height, int colspan) {
        PdfPCell spacerCell = new PdfPCell();
        // The value 15 is iText's mask for the top, bottom, left and right sides together, so the
        // cell has no visible border and only its height and colspan count.
        spacerCell.disableBorderSide(15);
        spacerCell.setMinimumHeight(height);
        spacerCell.setBorderWidth(borderWidth);
        spacerCell.setColspan(colspan);
        return spacerCell;
    }

    /**
     * The fourth argument becomes the paragraph alignment and the last one selects the font type,
     * whatever the parameter names say.
     */
    public final PdfPCell createColoredTextCell(String text, float cellHeight, String bgHex, int spanCol, int alignment) {
        PdfPCell cell = new PdfPCell();
        cell.disableBorderSide(15);
        cell.setMinimumHeight(cellHeight);
        cell.setPaddingTop(5f);
        cell.setPaddingBottom(5f);
        cell.setBackgroundColor(new BaseColor(Color.parseColor(bgHex)));
        Paragraph paragraph = new Paragraph(text, fonts.getFontByType(alignment));
        paragraph.setAlignment(spanCol);
        cell.addElement(paragraph);
        return cell;
    }

    public final Paragraph createParagraph(Chunk chunk, int alignCenter) {
        Paragraph paragraph = new Paragraph(chunk);
        paragraph.setAlignment(alignCenter);
        return paragraph;
    }

    public final Chunk createChunk(String text, int alignment) {
        return new Chunk(text, fonts.getFontByType(alignment));
    }

    public final void addSectionTitle(String text, int alignment, float ml, float mt, float mr, float mb) {
        // A one-column, borderless table is used so that the padding values can offset the title
        // text.
        PdfPTable titleTable = new PdfPTable(1);
        PdfPCell titleCell = new PdfPCell();
        titleCell.setPaddingLeft(ml);
        titleCell.setPaddingTop(mt);
        titleCell.setPaddingRight(mr);
        titleCell.setPaddingBottom(mb);
        titleCell.disableBorderSide(15);
        Chunk chunk = createChunk(text, alignment);
        Paragraph paragraph = createParagraph(chunk, Element.ALIGN_LEFT);
        titleCell.addElement(paragraph);
        titleTable.addCell(titleCell);
        addTable(titleTable);
    }

    public ReportTable createSection(String title, float[] rowTitleWidth, List<String> rowTitles, String lastRowHex, float mt, float mb, List<Integer> spans) {
        ReportTable table = new ReportTable();
        table.setTitle(title);
        table.setMarginRight(mt);
        table.setMarginBottom(mb);
        table.setSpans(spans);
        table.setBorderWidth(0);
        table.setWidths(rowTitleWidth);
        table.setFooter(lastRowHex);
        table.setSpacing(32F);
        table.setHeaders(rowTitles);
        return table;
    }

    public ReportTable.TableCellBuilder createHeaderItem(String text, int alignment) {
        ReportTable.TableCellBuilder builder = new ReportTable.TableCellBuilder();
        builder.setWidth(10);//Row Min Height
        builder.setSpacing(2);//Padding Bottom
        builder.setLabel(text);
        builder.setAlignment(alignment);
        return builder;
    }

    public ReportTable createSectionWithOffsets(String title, float[] rowTitleWidth, List<String> rowTitles, String lastRowHex, float ml, float mt, float mr,
                                                float mb, List<Integer> spans) {
        ReportTable table = new ReportTable();
        table.setTitle(title);
        table.setMarginRight(mr);
        table.setMarginBottom(mb);
        table.setMarginLeft(ml);
        table.setMarginTop(mt);
        table.setSpans(spans);
        table.setBorderWidth(8);
        table.setWidths(rowTitleWidth);
        table.setFooter(lastRowHex);
        table.setSpacing(32F);
        table.setHeaders(rowTitles);
        return table;
    }

    public final PdfPCell createBlockCell(ReportTable.TableCell cell) {
        // The inner table has getColor() columns; the text, optional side blanks, spacer and
        // dividers all share that grid.
        PdfPTable table = new PdfPTable(cell.getColor());
        PdfPCell containerCell = new PdfPCell(table);
        containerCell.setColspan(cell.getColspan());
        containerCell.setBorder(Rectangle.NO_BORDER);

        PdfPCell textCell = createBannerCell(cell.getText(), cell.getHeight(), cell.getHint(), cell.getPadding());

        // Centring applies when the text span is at least two columns narrower than the grid. For
        // example, with 6 columns and a span of 2, sideSpan is 2, giving blanks of 2, text of 2
        // and 2 again.
        if (cell.getAlign() < cell.getColor() && cell.getColor() - cell.getAlign() >= 2) {//开启居中显示
            int sideSpan = (cell.getColor() - cell.getAlign()) / 2;
            // createBannerCell returns a bare borderless cell for empty text, so the side blanks
            // have no background or minimum height.
            PdfPCell leftCell = createBannerCell("", cell.getHeight(), cell.getHint(), cell.getPadding());
            leftCell.setColspan(sideSpan == 0 ? 1 : sideSpan);
            table.addCell(leftCell);
            textCell.setColspan(cell.getAlign());
            table.addCell(textCell);
            PdfPCell rightCell = createBannerCell("", cell.getHeight(), cell.getHint(), cell.getPadding());
            rightCell.setColspan(sideSpan == 0 ? 1 : sideSpan);
            table.addCell(rightCell);
        } else {
            textCell.setColspan(cell.getColor());
            table.addCell(textCell);
        }

        List<ReportTable.TableCellBuilder> items = cell.getItems();
        // Without items, the block is just the banner, and the top padding from getWidth is never
        // applied.
        if (CollectionUtils.isEmpty(items)) return containerCell;
        PdfPCell headerCell = createSpacerCell(0, 8, cell.getColor());
        table.addCell(headerCell);

        int len = items.size();
        for (int i = 0; i < len; i++) {
            PdfPCell itemCell = createItemCell(items.get(i));
            table.addCell(itemCell);
            // A dashed divider follows every second item, except the last item. With 5 items,
            // dividers follow indices 1 and 3 but not 4.
            if (i > 0 && (i + 1) % 2 == 0 && i != len - 1) {
                PdfPCell dividerCell = createDividerCell(cell.getColor());
                table.addCell(dividerCell);
            }
        }
        containerCell.setPaddingTop(cell.getWidth());
        return containerCell;
    }

    // The sixth value is accepted but not shown in this section.
    public void addVehicleInfo(String brand, String vinCode, String model, String year, String vehicleYear, String reserved,
                               String engine, String fuel, String date) {
        // All rows use createItem, so each cell shows the label with ": " followed by the value.
        ReportTable table = new ReportTable();
        table.setTitle(context.getString(R.string.title_vehicle_info));
        table.setMarginRight(20);
        table.setMarginBottom(8);
        // Used as the column count, giving a three-column grid.
        table.setAlignment(3);
        table.setBorderWidth(0);
        List<ReportTable.TableCellBuilder> data = new ArrayList<>();
        data.add(createItem(context.getString(R.string.title_brand), brand));
        data.add(createItem(context.getString(R.string.title_label_year), year));
        data.add(createItem(context.getString(R.string.title_vin_code), vinCode));
        data.add(createItem(context.getString(R.string.title_model), model));
        data.add(createItem(context.getString(R.string.title_engine), engine));
        data.add(createItem(context.getString(R.string.fuel_label), fuel));
        ReportTable.TableCellBuilder vehicleYearItem = createItem(context.getString(R.string.title_vehicle_year), vehicleYear);
        // Spanning two columns makes the eight items fill exactly three rows: brand, year, VIN;
        // model, engine, fuel; vehicle year (two columns) and date.
        vehicleYearItem.setWeight(2);
        data.add(vehicleYearItem);
        data.add(createItem(context.getString(R.string.title_date), date));
        table.setRows(data);
        renderSection(table);
    }

    public void addComparisonSection(String resId, String pre, String post, String createPre, String createPost) {
        ReportTable table = new ReportTable();
        table.setTitle(resId);
        table.setMarginRight(20);
        table.setMarginBottom(8);
        table.setAlignment(3);
        table.setBorderWidth(0);
        List<ReportTable.TableCellBuilder> rows = new ArrayList<>();
        // A label with an empty value still shows "label: ", so this entry acts as a heading for
        // the pre-report row; with three columns, the pre and post entries each fill one row.
        rows.add(createItem(context.getString(R.string.title_pre_report), ""));
        rows.add(createItem(context.getString(R.string.report_name), pre));
        rows.add(createItem(context.getString(R.string.report_date), createPre));
        rows.add(createItem(context.getString(R.string.title_post_report), ""));
        rows.add(createItem(context.getString(R.string.report_name), post));
        rows.add(createItem(context.getString(R.string.report_date), createPost));
        table.setRows(rows);
        renderSection(table);
    }

    public void addDiagnosticInfo(String resId, String brand, String vinCode, String licensePlateNum, String version, String carYear, String displacement
            , String refValue, String customItems, String diagNow) throws IOException {
        ReportTable table = new ReportTable();
        table.setTitle(resId);
        table.setMarginRight(20);
        table.setMarginBottom(8);
        table.setAlignment(3);
        table.setBorderWidth(0);
        List<ReportTable.TableCellBuilder> data = new ArrayList<>();
        // The eight fixed items fill two full rows of three plus two cells of a third row, before
        // any custom items.
        data.add(createItem(context.getString(R.string.title_brand), brand));
        data.add(createItem(context.getString(R.string.title_vin_code), vinCode));
        data.add(createItem(context.getString(R.string.title_number_plate), licensePlateNum));
        data.add(createItem(context.getString(R.string.title_model), version));
        data.add(createItem(context.getString(R.string.title_ref_value), refValue));
        data.add(createItem(context.getString(R.string.title_engine), displacement));
        data.add(createItem(context.getString(R.string.title_label_year), carYear));
        data.add(createItem(context.getString(R.string.title_date), diagNow));
        DiagReportCustomItemBean bean = new DiagReportCustomItemBean();
        // An empty string skips parsing and keeps the freshly constructed bean; malformed JSON
        // makes Jackson throw IOException out of this method.
        if (!TextUtils.isEmpty(customItems)) {
            ObjectMapper mapper = JsonUtils.getInstance().getObjectMapper();
            bean = mapper.readValue(customItems, new TypeReference<DiagReportCustomItemBean>() {
            });
        }
        if (bean != null && !CollectionUtils.isEmpty(bean.getBeanList())) {
            List<DiagReportCustomItemBean.DiagReportCustomBean> beanList = bean.getBeanList();
            for (int i = 0; i < beanList.size(); i++) {
                DiagReportCustomItemBean.DiagReportCustomBean diagItemBean = beanList.get(i);
                // Placeholders that are not the last entry are dropped without adding a cell.
                if (!diagItemBean.isPlaceholder()) {
                    data.add(createItem(diagItemBean.getLabel(), diagItemBean.getContent()));
                } else {
                    // A placeholder adds a cell only when it is the last custom entry. Its weight
                    // pads the current row to three columns, counting the fixed items, e.g. 2
                    // after two custom items.
                    if (i == beanList.size() - 1) {
                        ReportTable.TableCellBuilder cellBuilder = createItem("", "");
                        cellBuilder.setWeight(3 - data.size() % 3);
                        data.add(cellBuilder);
                    }
                }
            }
        }
        table.setRows(data);
        renderSection(table);
    }

    public void addFullVehicleInfo(String resId, String brand, String vinCode, String licensePlateNum, String version, String mileage, String color,
                                   String carYear, String capacity, String status, String displacement, String refValue, String diagNow, String customItems) throws IOException {
        ReportTable table = new ReportTable();
        table.setTitle(resId);
        table.setMarginRight(20);
        table.setMarginBottom(8);
        table.setAlignment(3);
        table.setBorderWidth(0);
        List<ReportTable.TableCellBuilder> data = new ArrayList<>();
        // The twelve fixed items fill exactly four rows of three.
        data.add(createItem(context.getString(R.string.title_brand), brand));
        data.add(createItem(context.getString(R.string.title_vin_code), vinCode));
        data.add(createItem(context.getString(R.string.title_number_plate), licensePlateNum));
        data.add(createItem(context.getString(R.string.title_model), version));
        data.add(createItem(context.getString(R.string.title_mileage), mileage));
        data.add(createItem(context.getString(R.string.title_car_color), color));
        data.add(createItem(context.getString(R.string.title_label_year), carYear));
        data.add(createItem(context.getString(R.string.title_capacity), capacity));
        data.add(createItem(context.getString(R.string.title_status), status));
        data.add(createItem(context.getString(R.string.title_engine), displacement));
        data.add(createItem(context.getString(R.string.title_ref_value), refValue));
        data.add(createItem(context.getString(R.string.title_date), diagNow));
        DiagReportCustomItemBean bean = new DiagReportCustomItemBean();
        if (!TextUtils.isEmpty(customItems)) {
            ObjectMapper mapper = JsonUtils.getInstance().getObjectMapper();
            bean = mapper.readValue(customItems, new TypeReference<DiagReportCustomItemBean>() {
            });
        }
        if (bean != null && !CollectionUtils.isEmpty(bean.getBeanList())) {
            List<DiagReportCustomItemBean.DiagReportCustomBean> beanList = bean.getBeanList();
            for (int i = 0; i < beanList.size(); i++) {
                DiagReportCustomItemBean.DiagReportCustomBean diagItemBean = beanList.get(i);
                if (!diagItemBean.isPlaceholder()) {
                    data.add(createItem(diagItemBean.getLabel(), diagItemBean.getContent()));
                } else {
                    if (i == beanList.size() - 1) {
                        ReportTable.TableCellBuilder cellBuilder = createItem("", "");
                        // Here the weight comes from the placeholder's index in the custom list,
                        // not from the row count. A placeholder at index 1 spans 2 columns; at
                        // index 3 or later the weight is zero or less, so createItemCell leaves
                        // the colspan unset.
                        cellBuilder.setWeight(3 - i);
                        data.add(cellBuilder);
                    }
                }
            }
        }
        table.setRows(data);
        renderSection(table);
    }

    public final PdfPCell createBannerCell(String text, float cellHeight, String background, int cf) {
        PdfPCell textCell = new PdfPCell();
        textCell.disableBorderSide(15);
        // Returns before height, padding and background are applied, so blank banner cells take up
        // no extra space or colour.
        if (TextUtils.isEmpty(text)) return textCell;
        Font font = fonts.getFontByType(cf);
        textCell.setPaddingBottom(6f);
        textCell.setMinimumHeight(cellHeight);
        textCell.setBackgroundColor(new BaseColor(Color.parseColor(background)));
        Paragraph cP = new Paragraph(text, font);
        // Leading equal to the cell height sets the baseline about one cell height down, and the
        // text is centred horizontally.
        cP.setLeading(cellHeight);
        cP.setAlignment(Element.ALIGN_CENTER);
        textCell.addElement(cP);
        return textCell;
    }

    public ReportTable.TableCellBuilder createTextItem(String text, String bgHex, int alignment) {
        // No title means no second line; createItemCell then shows only the label, in the font
        // type given by alignment.
        return createTitledItem(text, null, bgHex, alignment);
    }

    public ReportTable.TableCellBuilder createItem(String label, String text) {
        // The value 1 is stored as colspan and 2 as alignment; createItemCell reads them as the
        // font types for the "label: " prefix and for the value.
        return createLabeledItem(label, text, 1, 2);
    }

    public ReportTable.TableCellBuilder createTitledItem(String label, String title, String bgHex, int alignment) {
        ReportTable.TableCellBuilder builder = new ReportTable.TableCellBuilder();
        // Width is read as the minimum cell height, top padding comes from paddingTop and bottom
        // padding from spacing, all in createItemCell.
        builder.setWidth(32);//Row Min Height
        builder.setPaddingTop(5);//Padding Top
        builder.setSpacing(5);//Padding Bottom
        builder.setLabel(label);
        builder.setAlignment(alignment);
        if (!TextUtils.isEmpty(title)) {
            builder.setFontName(title);
            // A title is shown by createItemCell on a second line below the label, through the
            // fontName field.
            builder.setPadding(5);
        }
        builder.setBackgroundColor(bgHex);
        return builder;
    }

    public ReportTable.TableCellBuilder createLabeledItem(String label, String text, int weight, int align) {
        ReportTable.TableCellBuilder builder = new ReportTable.TableCellBuilder();
        builder.setPaddingTop(5);
        builder.setSpacing(5);
        // The prefix "label: " goes to text and the value goes to label. When only the value is
        // present, text is empty; when only the label is present, the value is still copied; when
        // both are empty, neither is set.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(text)) {
            builder.setText(String.format("%s: ", label));
            builder.setLabel(text);
        } else if (TextUtils.isEmpty(label) && !TextUtils.isEmpty(text)) {
            builder.setText("");
            builder.setLabel(text);
        } else if (!TextUtils.isEmpty(label)) {
            builder.setText(String.format("%s: ", label));
            builder.setLabel(text);
        }
        builder.setColspan(weight);
        builder.setAlignment(align);
        return builder;
    }

    public final PdfPCell createItemCell(ReportTable.TableCellBuilder infoCell) {
        PdfPCell itemCell = new PdfPCell();
        // The builder's font size value is used as the iText border-side mask, for example 15
        // hides all four sides.
        itemCell.disableBorderSide(infoCell.getFontSize());
        if (infoCell.getHeight() > 0) {
            // A positive height turns on a border of that width whose colour is the content string
            // parsed as a hex colour.
            itemCell.setBorderWidth(infoCell.getHeight());
            itemCell.setBorderColor(new BaseColor(Color.parseColor(infoCell.getContent())));
        }
        if (!TextUtils.isEmpty(infoCell.getBackgroundColor())) {
            itemCell.setBackgroundColor(new BaseColor(Color.parseColor(infoCell.getBackgroundColor())));
        }
        if (infoCell.getWidth() > 0) {
            itemCell.setMinimumHeight(infoCell.getWidth());
        }
        Paragraph cellContentP = null;
        if (!TextUtils.isEmpty(infoCell.getText())) {
            // The prefix chunk takes its font type from colspan, and its paragraph alignment comes
            // from maxLines.
            Chunk contentChunk = createChunk(infoCell.getText(), infoCell.getColspan());
            cellContentP = createParagraph(contentChunk, infoCell.getMaxLines());
        }
        if (!TextUtils.isEmpty(infoCell.getLabel())) {
            Chunk chunk = createChunk(infoCell.getLabel(), infoCell.getAlignment());
            // A bold flag does not change the font; it makes the value a clickable search link
            // built from the raw label text.
            if (infoCell.isBold()) {
                String link;
                // Language type 0 links to a Chinese search engine, any other to Google
                if (LocaleUtils.getLanguageType(LocaleUtils.getLocale(context)) == 0) {
                    link = String.format("https://www.baidu.com/s?wd=%s", infoCell.getLabel());
                } else {
                    link = String.format("https://www.google.com/search?q=%s", infoCell.getLabel());
                }
                chunk.setAnchor(link);
            }
            if (cellContentP != null) {
                // The value chunk is appended to the prefix paragraph so that "label: value" stays
                // on one line.
                cellContentP.add(chunk);
            } else {
                cellContentP = createParagraph(chunk, infoCell.getMaxLines());
            }
        }
        if (!TextUtils.isEmpty(infoCell.getFontName())) {
            Chunk chunk = createChunk(infoCell.getFontName(), infoCell.getAlignment());
            if (cellContentP == null) {
                cellContentP = createParagraph(chunk, infoCell.getMaxLines());
            } else {
                // The fontName text starts on a new line under the label within the same
                // paragraph.
                cellContentP.add(Chunk.NEWLINE);
                cellContentP.add(chunk);
            }
        }
        if (cellContentP != null) {
            cellContentP.setSpacingBefore(5f);
            cellContentP.setSpacingAfter(5f);
        }
        itemCell.addElement(cellContentP);
        itemCell.setPaddingLeft(infoCell.getPaddingLeft());
        itemCell.setPaddingTop(infoCell.getPaddingTop());
        itemCell.setPaddingRight(infoCell.getPaddingRight());
        itemCell.setPaddingBottom(infoCell.getSpacing());
        // Column span comes from weight, not colspan; a zero or negative weight leaves the default
        // of one column.
        if (infoCell.getWeight() > 0) {
            itemCell.setColspan(infoCell.getWeight());
        }
        return itemCell;
    }

    public void addDivider(float height) {
        // Mask 13 covers the top, left and right sides, so only a 1-point grey bottom edge is
        // drawn under a cell of the given height.
        addBorderLine(13, 1f, "#FF9B9B9B", height);
    }

    public void addBorderLine(int disableBorderSide, float borderWidth, String borderColor, float minimumHeight) {
        PdfPTable table = new PdfPTable(1);
        PdfPCell cell = new PdfPCell();
        cell.disableBorderSide(disableBorderSide);
        cell.setMinimumHeight(minimumHeight);
        cell.setBorderWidth(borderWidth);
        cell.setBorderColor(new BaseColor(Color.parseColor(borderColor)));
        cell.setColspan(1);
        table.addCell(cell);
        addTable(table);
    }

    public void addSoftwareVersion() {
        ReportTable table = new ReportTable();
        // ALIGN_CENTER is 1, so renderSection builds a single-column table.
        table.setAlignment(Element.ALIGN_CENTER);
        table.setBorderWidth(0);
        List<ReportTable.TableCellBuilder> data = new ArrayList<>();
        // ALIGN_CENTER is passed as both weight and align, so the prefix and the version number
        // use the same font type.
        ReportTable.TableCellBuilder tb = createLabeledItem(context.getString(R.string.about_software_version),
                PackageUtil.getVersionName(context), Element.ALIGN_CENTER, Element.ALIGN_CENTER);
        tb.setPaddingTop(20f);
        tb.setWeight(1);
        // maxLines is read as paragraph alignment in createItemCell, and 1 is ALIGN_CENTER, which
        // centres the line.
        tb.setMaxLines(1);
        data.add(tb);
        table.setRows(data);
        renderSection(table);
    }

    public PdfPCell createDividerCell(int colspan) {
        // Dashes 2 points long with a phase offset of 3, and a 1-point gap set next.
        DashedLineSeparator dashedLineSeparator = new DashedLineSeparator(2f, 3f);
        dashedLineSeparator.setGap(1);
        dashedLineSeparator.setLineWidth(0.5f);
        dashedLineSeparator.setLineColor(borderColor);
        Chunk dashChunk = new Chunk(dashedLineSeparator);
        PdfPCell cell = new PdfPCell(new Phrase(dashChunk));
        cell.disableBorderSide(15);
        cell.setColspan(colspan);
        // A fixed 0.5-point leading with no padding keeps the divider row about as thin as the
        // line itself.
        cell.setLeading(0.5f, 0);
        cell.setPadding(0);
        return cell;
    }

    // Rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic inference makes T an unchecked type at each call site, so checked exceptions
        // pass without a throws clause; the RuntimeException return type only lets callers write
        // "throw sneakyThrow(t)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
