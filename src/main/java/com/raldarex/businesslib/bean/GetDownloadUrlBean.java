/*
 * Holds a single license, out_time and url as plain strings. Unlike BatchGetDownloadUrlBean it has
 * one url and no key annotations, so a field-based mapper uses the field names as they stand.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;

public class GetDownloadUrlBean implements Serializable {
    private String license;
    /**
     * Kept as text, not a number, so no parsing happens here.
     */
    private String out_time;
    private String url;

    public String getLicense() {
        return license;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getUrl() {
        return url;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "GetDownloadBean{" +
                "license='" + license + '\'' +
                ", out_time='" + out_time + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
