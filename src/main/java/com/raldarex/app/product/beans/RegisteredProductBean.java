/*
 * Records one registered product: its part and serial numbers plus two flags, checked and expired,
 * with plain accessors and a toString for logging.
 */
package com.raldarex.app.product.beans;

public class RegisteredProductBean {
    /**
     * Starts true, while isExpired starts false by default, so a new bean counts as checked and
     * not expired.
     */
    private boolean isChecked = true;
    private boolean isExpired;
    private String partNumber;
    private String serialNumber;

    public String getPartNumber() {
        return this.partNumber;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public boolean isExpired() {
        return this.isExpired;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Null part or serial numbers print as 'null' inside the quotes, so a null and the text
        // "null" look the same here.
        return "RegisteredProductBean{isChecked=" + this.isChecked + ", partNumber='" + this.partNumber + "', serialNumber='" + this.serialNumber + "', isExpired=" + this.isExpired + '}';
    }
}
