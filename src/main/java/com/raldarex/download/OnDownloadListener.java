package com.raldarex.download;

/** Progress and result of one download of {@link DownloadManager}, by its id. */
public interface OnDownloadListener {

    default void onStart(String id) {
    }

    void onProgress(String id, long current, long total);

    void onFinish(String id);

    void onFailure(String id, int code, String error);

    default void onSuccess(String id, String filePath) {
    }
}
