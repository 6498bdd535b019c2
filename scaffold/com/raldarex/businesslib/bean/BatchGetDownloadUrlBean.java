package com.raldarex.businesslib.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/** Twin of BatchGetDownloadUrlBean (signatures only, until its part lands). */
public class BatchGetDownloadUrlBean implements Serializable {
    private String license;
    private String out_time;
    private List<SoftWare> softWareList = new ArrayList<>();
    public String getLicense() { return null; }
    public String getOut_time() { return null; }
    public List<SoftWare> getSoftWareList() { return null; }
    public void setLicense(String license) {  }
    public void setOut_time(String out_time) {  }
    public void setSoftWareList(List<SoftWare> softWareList) {  }
    @Override
    public String toString() { return null; }
    public static class SoftWare implements Serializable {
        private long id;
        
        @JsonProperty("serverPath")
        @SerializedName("serverPath")
        private String url;
        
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
