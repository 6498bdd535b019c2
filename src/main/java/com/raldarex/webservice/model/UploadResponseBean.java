package com.raldarex.webservice.model;

import java.io.Serializable;

/**
 * Reply of a file upload: a result code, a message and the stored file's URL.
 */
public class UploadResponseBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Takes over every field of other; a null other leaves this unchanged. */
    public void copyFrom(UploadResponseBean other) {
        if (other != null) {
            code = other.code;
            message = other.message;
            data = other.data;
        }
    }

    @Override
    public String toString() {
        return "UploadResponseBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }

    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "DataBean{url='" + url + "'}";
        }
    }
}
