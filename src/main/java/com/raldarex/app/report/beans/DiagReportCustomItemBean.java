/*
 * Serializable data holder for a custom report section. It has an integer type, which is 3 unless
 * set otherwise, and a list of label and content entries, any of which may be flagged as a
 * placeholder.
 */
package com.raldarex.app.report.beans;

import java.io.Serializable;
import java.util.List;

public class DiagReportCustomItemBean implements Serializable {
    private int type = 3;
    private List<DiagReportCustomBean> beanList;

    /**
     * Each entry is Serializable too, because the outer bean can only be serialized if every
     * element of beanList is.
     */
    public static class DiagReportCustomBean implements Serializable {
        private String label;
        private String content;
        private boolean placeholder;

        public String getContent() {
            return content;
        }

        public String getLabel() {
            return label;
        }

        public boolean isPlaceholder() {
            return placeholder;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Returns this, unlike the other setters, so a new entry can be flagged in the same
         * expression that creates it.
         */
        public DiagReportCustomBean setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
            return this;
        }
    }


    public List<DiagReportCustomBean> getBeanList() {
        return beanList;
    }

    public int getType() {
        return type;
    }

    public void setBeanList(List<DiagReportCustomBean> beanList) {
        this.beanList = beanList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
