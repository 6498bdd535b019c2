/*
 * Builds report sections on top of BasePDFManager by assembling header lists, column widths, spans
 * and rows, then passing each section to the inherited createSection and renderSection calls. Each
 * add method renders its section immediately, so sections appear in the PDF in the order they are
 * called. buildFullReport and buildSummaryReport fix two such orders: title, description, optional
 * vehicle data and customer data.
 */
package com.raldarex.app.report.manager;

import android.content.Context;

import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ReportPdfBuilder extends BasePDFManager {

    /**
     * Only url and float_window are passed to the superclass; the context argument is not stored
     * here.
     */
    public ReportPdfBuilder(Context context, String url, String float_window) {
        super(url, float_window);
    }

    /**
     * title_name, title_email and title_telephone are the customer's values, shown next to their
     * localized labels in a two-column table.
     */
    public final void addCustomerSection(String title_name, String title_email, String title_telephone, String header_color) {
        List<String> headers = new ArrayList<>();
        headers.add(context.getString(R.string.title_name));
        headers.add(context.getString(R.string.title_value));
        List<Integer> spans = new ArrayList<>();
        // Spans 1 and 5 go with the two headers in order.
        spans.add(1);spans.add(5);
        // Widths 3 and 7 give the label column 30% and the value column 70% of the table width.
        ReportTable table = createSection( context.getString(R.string.title_information), new float[]{3, 7}, headers, header_color, 20, 10, spans);
        List<ReportTable.TableCellBuilder> list = new ArrayList<>();
        // Rows are given as label and value pairs; the first and third pairs use the light grey
        // background and the second uses none, which gives a striped look.
        list.add(createTextItem(context.getString(R.string.title_name), "#FFF5F5F5", 4).setMaxLines(1));
        // Labels are limited to one line and values to five.
        list.add(createTextItem(title_name, "#FFF5F5F5", 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_email), null, 4).setMaxLines(1));
        list.add(createTextItem(title_email, null, 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_telephone), "#FFF5F5F5", 4).setMaxLines(1));
        list.add(createTextItem(title_telephone, "#FFF5F5F5", 4).setMaxLines(5));
        table.setRows(list);

        renderSection(table);
    }

    public final void addTitleSection(String action_used, String title) {
        // A title section is a text section with 20 points above and 10 below.
        addTextSection(action_used, title, 20, 10);
    }

    /**
     * Builds a one-column section whose header holds the title text; the action_used argument is
     * passed as the section name.
     */
    public final void addTextSection(String action_used, String title, float marginTop, float marginBottom) {
        List<String> headers = new ArrayList<>();
        headers.add(title);
        List<Integer> spans = new ArrayList<>();
        spans.add(5);
        ReportTable table = createSection(action_used, new float[]{1}, headers, "#FFF5F5F5", marginTop, marginBottom, spans);
        // Replaces ReportTable's default border style 3 with 4.
        table.setBorderStyle(4);
        renderSection(table);
    }


    /**
     * Lists eight vehicle and device facts as label and value pairs in a two-column table, striped
     * the same way as the customer section.
     */
    public final void addVehicleSection(String year, String brand, String model, String engine, String displacement, String vinCode, String about_software_version, String about_serial_number) {
        List<String> headers = new ArrayList<>();
        headers.add(context.getString(R.string.title_name));
        headers.add(context.getString(R.string.title_value));
        List<Integer> spans = new ArrayList<>();
        spans.add(1);spans.add(5);
        // Widths 1 and 4 give the label column 20% of the width, narrower than in the customer
        // section.
        ReportTable table = createSection( context.getString(R.string.title_information), new float[]{1, 4}, headers, headerColor, 20, 10, spans);
        List<ReportTable.TableCellBuilder> list = new ArrayList<>();
        list.add(createTextItem(context.getString(R.string.title_label_year), null, 4).setMaxLines(1));
        list.add(createTextItem(year, null, 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_engine), "#FFF5F5F5", 4).setMaxLines(1));
        list.add(createTextItem(engine, "#FFF5F5F5", 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_brand), null, 4).setMaxLines(1));
        list.add(createTextItem(brand, null, 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_capacity), "#FFF5F5F5", 4).setMaxLines(1));
        list.add(createTextItem(displacement, "#FFF5F5F5", 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_model), null, 4).setMaxLines(1));
        list.add(createTextItem(model, null, 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.title_vin_code), "#FFF5F5F5", 4).setMaxLines(1));
        list.add(createTextItem(vinCode, "#FFF5F5F5", 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.about_software_version), null, 4).setMaxLines(1));
        list.add(createTextItem(about_software_version, null, 4).setMaxLines(5));

        list.add(createTextItem(context.getString(R.string.about_serial_number), "#FFF5F5F5", 4).setMaxLines(1));
        list.add(createTextItem(about_serial_number, "#FFF5F5F5", 4).setMaxLines(5));

        table.setRows(list);
        renderSection(table);
    }

    public void buildFullReport(String title, String action, String year, String brand, String model, String engine, String displacement, String vinCode,
                                String about_software_version, String about_serial_number, String name, String email, String telephone) {
        // Order matters: each call renders at once, so the title comes first and the customer
        // section last.
        addTitleSection(context.getString(R.string.title_title), title);
        addTextSection(context.getString(R.string.title_desc_and_remark), action, 10, 10);
        addVehicleSection(year, brand, model, engine, displacement, vinCode, about_software_version, about_serial_number);
        // The full report uses a fixed grey header colour for the customer section instead of the
        // inherited headerColor.
        addCustomerSection(name, email, telephone, "#FF9B9B9B");
    }

    /**
     * Same as the full report without the vehicle section, and with the inherited headerColor for
     * the customer section.
     */
    public void buildSummaryReport(String title, String action_used, String name, String email, String telephone) {
        addTitleSection(context.getString(R.string.title_title), title);
        addTextSection(context.getString(R.string.title_desc_and_remark), action_used, 10, 10);
        addCustomerSection(name, email, telephone, headerColor);
    }


}
