/*
 * Holds a response that pairs a license string and an out_time string with a list of software
 * entries, each carrying an id, a url and a name. The field names serve as JSON keys except where
 * the nested class sets its own. The class and its entries are both Serializable.
 */
package com.raldarex.businesslib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BatchGetDownloadUrlBean implements Serializable {

    private String license;
    private String out_time;
    /**
     * Starts as an empty list, so the getter returns a non-null list unless setSoftWareList is
     * given null.
     */
    private List<SoftWare> softWareList = new ArrayList<>();

    public String getLicense() {
        return license;
    }

    public String getOut_time() {
        return out_time;
    }

    public List<SoftWare> getSoftWareList() {
        return softWareList;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    /**
     * Stores the given list itself, so the caller's later changes show through getSoftWareList.
     */
    public void setSoftWareList(List<SoftWare> softWareList) {
        this.softWareList = softWareList;
    }

    @Override
    public String toString() {
        return "BatchGetDownloadUrlBean{" +
                "license='" + license + '\'' +
                ", out_time='" + out_time + '\'' +
                ", softWareList=" + softWareList +
                '}';
    }

    public static class SoftWare implements Serializable {
        private long id;
        /**
         * Jackson 1 and Gson both read and write this field under the key serverPath, not url.
         */
        @JsonProperty("serverPath")
        @SerializedName("serverPath")
        private String url;
        /**
         * Both libraries map this field under the key software.
         */
        @JsonProperty("software")
        @SerializedName("software")
        private String softwareName;

        public long getId() {
            return id;
        }

        public String getSoftwareName() {
            return softwareName;
        }

        public String getUrl() {
            return url;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSoftwareName(String softwareName) {
            this.softwareName = softwareName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "SoftWare{" +
                    "id=" + id +
                    ", url='" + url + '\'' +
                    ", softwareName='" + softwareName + '\'' +
                    '}';
        }
    }
}
