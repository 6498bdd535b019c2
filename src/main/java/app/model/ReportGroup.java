/*
 * Groups raw header and item lists with a column count defaulting to 2 and an optional title. A
 * nested Style describes a piece of text with a colour and a size.
 */
package app.model;

import java.util.List;

public class ReportGroup {
    public List headers;
    public List items;
    public int columns = 2;
    public String title;

    /**
     * Stores both lists as given; title stays null until setTitle is called.
     */
    public ReportGroup(List items, List headers) {
        this.items = items;
        this.headers = headers;
    }

    public String getTitle() {
        return title;
    }

    public List getItems() {
        return items;
    }

    public List getHeaders() {
        return headers;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Returns this so the title can be chained onto construction.
     */
    public ReportGroup setTitle(String title) {
        this.title = title;
        return this;
    }

    public static class Style {
        public String text;
        /**
         * Constructors that omit color or size keep these defaults, "#7A7A7A" and 16.
         */
        public String color = "#7A7A7A";
        public int size = 16;

        public Style(String text) {
            this.text = text;
        }

        public int getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns this for chaining, as setTitle does.
         */
        public Style setSize(int size) {
            this.size = size;
            return this;
        }

        public Style(String text, String color) {
            this.text = text;
            this.color = color;
        }

        public Style(String text, String color, int size) {
            this.text = text;
            this.color = color;
            this.size = size;
        }
    }
}
