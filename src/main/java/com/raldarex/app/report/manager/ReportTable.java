/*
 * Plain data holders that describe a report table: its title, column widths, headers, spans,
 * margins, border settings, a list of cell builders for the body and optional footer cells.
 * ReportPdfBuilder fills one of these per section and passes it on for rendering. TableCellBuilder
 * setters return the builder so calls can be chained, while TableCell and most ReportTable setters
 * return nothing.
 */
package com.raldarex.app.report.manager;

import java.util.List;

/**
 * Holds only values; it checks nothing, so widths, headers and spans are not checked against each
 * other here.
 */
public class ReportTable {
    public String title;
    public float[] widths;
    public int alignment;
    public List<String> headers;
    public List<TableCellBuilder> rows;
    public List<TableCell> footerCells;
    public int borderWidth;
    /**
     * Border style starts at 3; addTextSection in ReportPdfBuilder changes it to 4.
     */
    public int borderStyle = 3;
    public float marginLeft, marginRight, marginTop, marginBottom;
    /**
     * Span values go with the headers by position, as in ReportPdfBuilder where two headers get
     * spans 1 and 5.
     */
    public List<Integer> spans;
    public String footer;
    public float spacing;

    /**
     * Footer cell description; colour is stored as a packed int, unlike the builder's string
     * background colour.
     */
    public static class TableCell {
        public String label;
        public String text;
        public float width;
        public int padding;
        public int colspan;
        public int color;
        public float height;
        public int align;
        public List<TableCellBuilder> items;
        /**
         * Starts at 0 and has no accessor in this class, so it is read or written directly.
         */
        public int flags = 0;

        /**
         * The hint accessors read and write the label field.
         */
        public String getHint() {
            return label;
        }

        public float getHeight() {
            return height;
        }

        public int getPadding() {
            return padding;
        }

        /**
         * A footer cell can carry its own list of cell builders.
         */
        public List<TableCellBuilder> getItems() {
            return items;
        }

        public int getColspan() {
            return colspan;
        }

        public float getWidth() {
            return width;
        }

        public int getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public int getAlign() {
            return align;
        }

        public void setHint(String label) {
            this.label = label;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public void setItems(List<TableCellBuilder> items) {
            this.items = items;
        }

        public void setColspan(int colspan) {
            this.colspan = colspan;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setAlign(int align) {
            this.align = align;
        }
    }

    /**
     * Describes one body cell; rows are given as a flat list of these builders.
     */
    public static class TableCellBuilder {
        public String content;
        public String fontName;
        /**
         * Font size starts at 15 unless a caller changes the field.
         */
        public int fontSize = 15;
        public String label;
        public float width = 0;
        public float height = 0;
        public int alignment;
        public boolean bold;
        public String backgroundColor;
        /**
         * -1 means no line limit has been set; ReportPdfBuilder sets 1 for labels and 5 for
         * values.
         */
        public int maxLines = -1;
        public int padding;
        public int colspan;
        /**
         * Left and right padding start at 3 and top padding at 0.
         */
        public float paddingTop, paddingLeft = 3, paddingRight = 3;
        public float spacing;
        public int weight;
        public String extraContent;

        /**
         * Each set method on the builder returns this, which allows chained calls such as
         * createTextItem(...).setMaxLines(1).
         */
        public TableCellBuilder setColspan(int colspan) {
            this.colspan = colspan;
            return this;
        }

        public TableCellBuilder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public TableCellBuilder setPaddingTop(float paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public TableCellBuilder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * Reads extraContent, a separate field from the content field that setText writes and
         * getText reads.
         */
        public String getContent() {
            return extraContent;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public String getLabel() {
            return label;
        }

        public int getAlignment() {
            return alignment;
        }

        public String getFontName() {
            return fontName;
        }

        public int getFontSize() {
            return fontSize;
        }

        /**
         * Returns the text stored by setText.
         */
        public String getText() {
            return content;
        }

        public int getColspan() {
            return colspan;
        }

        public float getSpacing() {
            return spacing;
        }

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingRight() {
            return paddingRight;
        }

        public float getPaddingTop() {
            return paddingTop;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isBold() {
            return bold;
        }

        public TableCellBuilder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public TableCellBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public TableCellBuilder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TableCellBuilder setWidth(float width) {
            this.width = width;
            return this;
        }

        public TableCellBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public TableCellBuilder setAlignment(int alignment) {
            this.alignment = alignment;
            return this;
        }

        public TableCellBuilder setFontName(String fontName) {
            this.fontName = fontName;
            return this;
        }

        public TableCellBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * The argument is stored in content, so getText returns it, not getContent.
         */
        public TableCellBuilder setText(String expandText) {
            this.content = expandText;
            return this;
        }

    }

    public void setWidths(float[] widths) {
        this.widths = widths;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFooterCells(List<TableCell> footerCells) {
        this.footerCells = footerCells;
    }

    public List<Integer> getSpans() {
        return spans;
    }

    public String getFooter() {
        return footer;
    }

    public float getSpacing() {
        return spacing;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public List<TableCellBuilder> getRows() {
        return rows;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public float getMarginRight() {
        return marginRight;
    }

    public float[] getWidths() {
        return widths;
    }

    public int getAlignment() {
        return alignment;
    }

    public String getTitle() {
        return title;
    }

    public List<TableCell> getFooterCells() {
        return footerCells;
    }

    /**
     * The only ReportTable setter that returns the table, so it can be chained.
     */
    public ReportTable setSpans(List<Integer> spans) {
        this.spans = spans;
        return this;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * Stores the list itself, so later changes to the caller's list show up in this table.
     */
    public void setRows(List<TableCellBuilder> rows) {
        this.rows = rows;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }
}
