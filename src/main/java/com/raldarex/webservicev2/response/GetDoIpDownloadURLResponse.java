package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of aliOss/prefix_search: the objects stored under a prefix, each with its download state.
 */
public class GetDoIpDownloadURLResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<AliOssObjectListBean> aliOssObjectList;

        public List<AliOssObjectListBean> getAliOssObjectList() {
            return aliOssObjectList;
        }

        public void setAliOssObjectList(List<AliOssObjectListBean> aliOssObjectList) {
            this.aliOssObjectList = aliOssObjectList;
        }

        public static class AliOssObjectListBean implements Serializable {
            public enum STATE { NOT_DOWNLOAD, DOWNLOAD_SUCCESS, DOWNLOAD_FAILED }

            private String name;
            private String path;
            private String pid;
            private String url;
            private long size;
            private String lastModified;
            private STATE state = STATE.NOT_DOWNLOAD;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getPath() { return path; }
            public void setPath(String path) { this.path = path; }
            public String getPid() { return pid; }
            public void setPid(String pid) { this.pid = pid; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public long getSize() { return size; }
            public void setSize(long size) { this.size = size; }
            public String getLastModified() { return lastModified; }
            public void setLastModified(String lastModified) { this.lastModified = lastModified; }
            public STATE getState() { return state; }
            public void setState(STATE state) { this.state = state; }
        }
    }
}
