/*
 * Turns an HTTP response into a file in cachePath. The body is streamed into a fileName.tmp file,
 * checked, then renamed to the final name and given the requested last-modified time.
 * sendResponseMessage does this work on the calling thread and reports the result through
 * sendFailureMessage, sendProgressMessage and sendSuccessMessage. onSuccess and onFailure pass the
 * id, plus either the final path or an error text, to the OnDownloadListener. cachePath and
 * fileName must be set before a response arrives, and setInterrupt(true) stops the copy loop.
 */
package com.raldarex.download;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import app.log.Logger;

import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DoIpDownloadResponseHandler extends AsyncHttpResponseHandler {
    private static final String TAG = "DoIpDownloadResponseHandler";

    /**
     * Size of the write buffer, 1 MiB; reads arrive in 2048-byte chunks and are gathered here
     * before each file write.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    private OnDownloadListener downloadListener = null;
    /**
     * Checked between reads along with the thread's interrupt flag; once set, the download ends
     * without sending a success or failure message.
     */
    private boolean isInterrupt;
    /**
     * Applied to the finished file with setLastModified; stays 0 when the no-argument constructor
     * is used.
     */
    private long lastModified;

    private String id;
    private String url;
    private String cachePath;
    private RequestParams requestParams;
    private Context context;

    private String fileName;
    private int delayTime;

    public String getCachePath() {
        return cachePath;
    }

    public Context getContext() {
        return context;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public OnDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    public DoIpDownloadResponseHandler(Looper looper, Context context, String id, String url, long lastModified, RequestParams requestParams) {
        super(looper);

        this.context = context;
        this.id = id;
        this.url = url;
        this.lastModified = lastModified;
        this.requestParams = requestParams;
    }

    /**
     * Leaves every field unset, so the setters must supply at least cachePath, fileName and the
     * listener before use.
     */
    public DoIpDownloadResponseHandler() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (downloadListener != null) {
            // When no Throwable is given, the response bytes are decoded with the platform charset
            // to form the message.
            String errorMessage = error != null ? error.getMessage() : new String(response);
            downloadListener.onFailure(getId(), statusCode, errorMessage);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (downloadListener != null) {
            // The path is built by plain string joining, so cachePath needs a trailing separator
            // to name the same file that File(cachePath, fileName) wrote.
            downloadListener.onSuccess(getId(), getCachePath() + getFileName());
        }
    }

    @Override
    public void sendResponseMessage(HttpResponse httpResponse) throws IOException {
        if (httpResponse == null) {
            return;
        }

        try {
            // If the priority cannot be lowered, the error is only logged and the download goes
            // on.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpEntity entity = null;
        StatusLine statusLine = httpResponse.getStatusLine();
        entity = httpResponse.getEntity();
        long contentLength = 0;
        Header[] headers = httpResponse.getAllHeaders();

        InputStream inputReadStream = null;
        Exception exception = null;

        // accumulates incoming chunks so the file is written in large blocks
        byte[] temp = new byte[BUFFER_SIZE];

        RandomAccessFile data = null;

        {
            File cachePathDir = new File(cachePath);
            if (!cachePathDir.exists()) {
                // The mkdirs result is not checked; if the directory is missing, opening the temp
                // file below fails and is reported as a failure.
                cachePathDir.mkdirs();
            }

            File targetFile = new File(cachePath, fileName);
            File tempFile = new File(cachePath, fileName + ".tmp");
            // Opening a RandomAccessFile does not truncate an existing file, so a leftover temp
            // file is removed first; otherwise a shorter new download would keep stale trailing
            // bytes.
            tempFile.delete();

            try {
                // Mode rwd writes file content to storage synchronously on each write.
                data = new RandomAccessFile(tempFile, "rwd");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sendFailureMessage(statusLine.getStatusCode(), httpResponse.getAllHeaders(), statusLine.getReasonPhrase().getBytes(), e);
                return;
            }

            // Any status of 300 or more is a failure; the temp file is closed before returning.
            if (statusLine.getStatusCode() >= 300) {
                sendFailureMessage(statusLine.getStatusCode(), httpResponse.getAllHeaders(), statusLine.getReasonPhrase().getBytes(),
                        new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase()));
                try { data.close(); } catch (IOException e) { e.printStackTrace(); }
                return;
            } else {
                for (Header tmpHeader : headers) {
                    if (tmpHeader.getName().equalsIgnoreCase("Content-Type")) {
                        String contentType = tmpHeader.getValue();
                        // An HTML body is treated as an error page rather than the file, and the
                        // method returns before any body byte is read.
                        if (contentType.contains("text/html")) {
                            sendFailureMessage(statusLine.getStatusCode(), httpResponse.getAllHeaders(), contentType.getBytes(),
                                    new HttpResponseException(statusLine.getStatusCode(), contentType));
                            try { data.close(); } catch (IOException e) { e.printStackTrace(); }
                            return;
                        }
                    } else if (tmpHeader.getName().equalsIgnoreCase("Content-length")) {
                        try {
                            // An unparsable length leaves contentLength at 0, which later turns
                            // off the size check.
                            contentLength = Long.parseLong(tmpHeader.getValue());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (tmpHeader.getName().equalsIgnoreCase("Content-Disposition")) {
                        HeaderElement[] elements = tmpHeader.getElements();
                        if (null != elements) {
                            for (HeaderElement tmpElement : elements) {
                                Logger.debug(TAG, "HeaderElement : ", tmpElement);

                                // The element name is matched case-sensitively. Only the base name
                                // is kept, so dir/a.bin yields a.bin, and empty, "." or ".."
                                // values are ignored.
                                if (tmpElement.getName().equals("fileName")) {
                                    String headerFileName = tmpElement.getValue();
                                    if (headerFileName != null) {
                                        String baseName = new File(headerFileName).getName();
                                        if (!baseName.isEmpty() && !baseName.equals(".") && !baseName.equals("..")) {
                                            fileName = baseName;
                                        }
                                    }
                                    Logger.debug(TAG, "fileName : ", fileName);
                                }
                            }
                        }
                    }

                    Logger.debug(TAG, "header: ", tmpHeader);
                }
            }
            // Rebuilt because Content-Disposition may have changed fileName; the temp file keeps
            // the name it was opened with.
            targetFile = new File(cachePath, fileName);

            if (entity == null) {
                // Thrown to the caller rather than reported through sendFailureMessage.
                throw new IOException("Failed: null == entity");
            }

            try {
                inputReadStream = entity.getContent();
                if (inputReadStream != null) {
                    byte[] readBuffer = new byte[2048];
                    int readBytes;
                    long downLoadAvail = 0;
                    int outputBytes = 0;

                    while ((readBytes = inputReadStream.read(readBuffer)) != -1) {
                        // When an interrupt is seen, the chunk just read is dropped.
                        if (Thread.currentThread().isInterrupted() || isInterrupt) {
                            break;
                        }

                        // Flush before the chunk would overflow. After 512 full 2048-byte chunks,
                        // outputBytes is 1048576; the next chunk would exceed 1048576, so the full
                        // buffer is written and filling restarts at 0.
                        if (outputBytes + readBytes > BUFFER_SIZE) {
                            data.write(temp, 0, outputBytes);

                            outputBytes = 0;
                        }

                        System.arraycopy(readBuffer, 0, temp, outputBytes, readBytes);

                        outputBytes += readBytes;
                        downLoadAvail += readBytes;
                    }

                    // Writes what is left in the last, partly filled buffer.
                    if (outputBytes > 0) {
                        data.write(temp, 0, outputBytes);
                    }

                    if (Thread.currentThread().isInterrupted() || isInterrupt) {
                        throw new IOException("Failed: fileSize error!");
                    }

                    // The byte count is compared only when a nonzero Content-Length was seen; for
                    // example, a header of 5000 with 4096 bytes received throws.
                    if ((0 != contentLength) && (downLoadAvail != contentLength) && (downLoadAvail != -1)) {
                        throw new IOException("Failed: fileSize error!");
                    }
                } else {
                    throw new IOException("Failed: null == inputStream");
                }
            } catch (Exception e) {
                // Exceptions are kept rather than thrown, so the streams still close and the
                // outcome is decided below.
                exception = e;
                e.printStackTrace();
            } finally {
                try {
                    if (inputReadStream != null) inputReadStream.close();
                    if (data != null) data.close();
                } catch (IOException e) {
                    // A close failure replaces any earlier exception and turns a complete download
                    // into a failure.
                    exception = e;
                    e.printStackTrace();
                }
            }

            // After an interrupt nothing is reported and the temp file is left in place.
            if (!Thread.currentThread().isInterrupted() && !isInterrupt) {
                if (exception != null) {
                    sendFailureMessage(statusLine.getStatusCode(), httpResponse.getAllHeaders(),
                            statusLine.getReasonPhrase().getBytes(), exception);
                } else {
                    if (targetFile.exists()) {
                        // Any older file with the final name is removed before the temp file takes
                        // its place; the results of delete and renameTo are not checked.
                        targetFile.delete();
                    }

                    tempFile.renameTo(targetFile);
                    targetFile.setLastModified(lastModified);


                    // Progress is reported once, as complete, with contentLength for both values;
                    // this is 0 when no length header was seen.
                    sendProgressMessage(contentLength, contentLength);
                    sendSuccessMessage(statusLine.getStatusCode(), httpResponse.getAllHeaders(), "SUCCESS".getBytes());
                }
            }
        }
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Read by the copy loop in sendResponseMessage; setting it to true ends the download without a
     * callback.
     */
    public void setInterrupt(boolean interrupt) {
        isInterrupt = interrupt;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
