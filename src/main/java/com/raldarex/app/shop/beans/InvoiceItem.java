package com.raldarex.app.shop.beans;

/**
 * 发票条目: one line of a workshop invoice, its total being quantity times rate.
 */
public class InvoiceItem implements java.io.Serializable {
    private String description;
    private int quantity;
    private double rate;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
