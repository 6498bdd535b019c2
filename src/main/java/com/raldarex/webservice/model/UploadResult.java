package com.raldarex.webservice.model;

import java.io.Serializable;

/**
 * Reply of the file upload service: a state flag, an error text and the stored file's path.
 */
public class UploadResult implements Serializable {
    private boolean state;
    private String error;
    private String path;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Takes over every field of other; a null other leaves this unchanged. */
    public void copyFrom(UploadResult other) {
        if (other != null) {
            state = other.state;
            error = other.error;
            path = other.path;
        }
    }
}
