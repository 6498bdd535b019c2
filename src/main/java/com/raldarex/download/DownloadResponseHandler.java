/*
 * Downloads one file over HTTP into cachePath, writing the body into a ".tmp" file and renaming it
 * to the final name only after the byte count matches the expected total. The handler is built
 * from a DownloadParam. sendResponseMessage then runs on the worker thread: it checks the status
 * and headers, may resume an earlier partial file on a 206 reply, writes through a 1 MiB buffer
 * and posts percentage progress through DownloadManager's message executor. It ends with
 * sendSuccessMessage or sendFailureMessage. The inherited on* callbacks pass events to the
 * OnDownloadListener with the caller's id, and setInterrupt(true) both silences them and stops the
 * read loop.
 */
package com.raldarex.download;

import android.content.Context;

import app.log.Logger;

import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadResponseHandler extends AsyncHttpResponseHandler {
		private static final String TAG = DownloadResponseHandler.class.getSimpleName();
    /**
     * Size of the write buffer (1 MiB, 1,048,576 bytes). Incoming 2 KiB reads are collected here
     * and written to disk in one call when the next read would not fit.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;
    private Context context;
    /**
     * 调用者定义的ID，下载结束后，用于回调时区分不同的下载
     */
    private String id;
    /**
     * 下载链接
     */
    private String url;
    /**
     * 请求参数
     */
    private RequestParams requestParams;
    /**
     * 下载文件名称
     */
    private String fileName;
    /**
     * 下载文件缓存路径
     */
    private String cachePath;
    /**
     * 是否支持断点下载
     */
    private boolean isSupportBreakpoint = false;
    /**
     * 下载监听
     */
    private OnDownloadListener downloadListener = null;
    
    /**
     * 延迟时间
     */
    private int delayTime;
    
    /**
     * 是否停止下载
     */
    private boolean isInterrupt = false;
    /**
     * byte[] 消息
     */
		private byte[] messages = null;
		
		/**
     * byte[] 签名信息
     */
		private byte[] sign = null;
    
		@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        
    	System.out.println("sdsdsdsdsdsdsdssd  DownloadResponseHandler    onFailure    statusCode = " + statusCode);
    	
    	// The message comes from the error when there is one; otherwise the response body is
    	// decoded. Listener calls are suppressed after an interrupt, so a cancelled download
    	// reports nothing here.
    	if (null != downloadListener && !isInterrupt) {
            String msg = null != error ? error.getMessage() : new String(responseBody);
            downloadListener.onFailure(getId(), statusCode, "DownloadResponse onFailure--> " + msg);
        }
    }
    
    //	@Param mDownloadParam 文件下载的参数（ID、URL、请求参数、下载文件名、文件缓存地址等）
    public DownloadResponseHandler (DownloadParam mDownloadParam) {
        // A null param leaves every field at its default, so the listener stays null and no
        // callback is forwarded.
        if (mDownloadParam != null) {
            this.context = mDownloadParam.getContext();
            this.id = mDownloadParam.getId();
            this.url = mDownloadParam.getUrl();
            this.requestParams = mDownloadParam.getRequestParams();
            this.fileName = mDownloadParam.getFileName();
            this.cachePath = mDownloadParam.getCachePath();
            this.isSupportBreakpoint = mDownloadParam.isSupportBreakpoint();
            this.downloadListener = mDownloadParam.getDownloadListener();
            this.delayTime = mDownloadParam.getDelayTime();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Forwarded only while a listener is set and the download has not been interrupted;
        // onStart, onProgress, onSuccess and onFailure use the same guard.
        if (null != downloadListener && !isInterrupt) {
        		downloadListener.onFinish(getId());
        }
    }

    @Override
    public void onProgress(long downloadLength, long totalLength) {
        super.onProgress(downloadLength, totalLength);
        if (null != downloadListener && !isInterrupt) {
        		downloadListener.onProgress(getId(), downloadLength, totalLength);
        }
    }

    //开始下载
    @Override
    public void onStart() {
        super.onStart();
        if (null != downloadListener && !isInterrupt) {
            downloadListener.onStart(getId());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (null != downloadListener && !isInterrupt) {
            // The reported path is built by plain string concatenation, while the file is written
            // with new File(cachePath, fileName). The two agree only when cachePath ends with a
            // separator, and fileName here may already be the name taken from Content-Disposition.
            downloadListener.onSuccess(getId(), getCachePath() + getFileName());
        }
    }

    //写入临时文件，完成后重命名为目标文件；支持断点下载时从临时文件末尾继续写入
	    @Override
	    public void sendResponseMessage (HttpResponse response) throws IOException {
	        // Holds the Content-Length value once the headers are parsed. It stays 0 when the
	        // header is missing or unparsable, and the download then fails further down.
	        long downloadLength = 0;
	    		byte[] readBuffer = new byte[BUFFER_SIZE];
	        int progress = 0;
	
	        if(response == null) {
	            return;
	        }
	        try {
	            // Lowers the worker thread to background priority; if that fails the error is only
	            // logged and the download continues.
	            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        
	        StatusLine status = response.getStatusLine();
	        HttpEntity entity = response.getEntity();
	        Header[] headers = response.getAllHeaders();
	        // file is the final target and tempFile receives all writes. The temp name is fixed
	        // here from the original fileName, so a later name from Content-Disposition changes
	        // only the target.
	        File file = new File(cachePath, fileName);
	        File tempFile = new File(cachePath, fileName + ".tmp");
	        RandomAccessFile randomAccessFile = null;
	        InputStream inputStream = null;
	        try {
	        		// "rwd" mode makes each write of file content go synchronously to storage. If
	        		// the temp file cannot be opened, the failure is reported with the response
	        		// status and the method returns.
	        		randomAccessFile = new RandomAccessFile(tempFile, "rwd");
	        } catch (FileNotFoundException ex) {
	            ex.printStackTrace();
	            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), ex);
	            return;
	        }
	        
	        /**
	         *支持断点下载，返回416（Requested Range Not Satisfiable客户端请求的范围无效）
	         */
	        if(isSupportBreakpoint && status.getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
	            // resume did not work, delete old temp file
	        		sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
	            // A 416 reply means the saved partial file cannot be resumed, so it is deleted
	            // after the failure is reported and the next attempt starts from byte 0. This
	            // check must come before the general >= 300 check below, which fails without
	            // deleting the file.
	            randomAccessFile.close();
	            // 删除临时文件
	        		if (tempFile.exists()) {
	        			tempFile.delete();
	        		}
	            return;
	        }
	
	        // Any other redirect or error status fails here; the temp file is closed but left in
	        // place.
	        if(status.getStatusCode() >= 300) {
	        		sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
	            randomAccessFile.close();
	            return;
	        }
	
	        // Headers are scanned once. A text/html content type aborts with the content type as
	        // the message, Content-Length (matched case-insensitively) sets the expected size, and
	        // Content-Disposition may replace fileName.
	        for(Header header:headers) {
		    if(header.getName().equalsIgnoreCase("Content-Type")) {
			String contentType = header.getValue();
			if(contentType.contains("text/html")) {
				sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), contentType.getBytes(), new HttpResponseException(status.getStatusCode(), contentType));
	                    randomAccessFile.close();
	                    return;
			}
		    } else if(header.getName().equalsIgnoreCase("Content-length")) {
			try {
				downloadLength = Long.parseLong(header.getValue());// 将文件大小转换成数字
			} catch(NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		    } else if(header.getName().equalsIgnoreCase("Content-Disposition")) {
				HeaderElement[] headerElementValues = header.getElements();
				if (headerElementValues != null) {
					for (HeaderElement headerElement : headerElementValues) {
						Logger.debug(TAG, "HeaderElement : ", headerElement);
						// The element name must be exactly "fileName"; this match is
						// case-sensitive, unlike the header-name checks.
						if (headerElement.getName().equals("fileName")) {
							String headerFileName = headerElement.getValue();
							if (headerFileName != null) {
								// Only the last path component of the server-supplied name is
								// kept. Empty, "." and ".." are rejected, so the file cannot land
								// outside cachePath. tempFile keeps the old fileName; file is
								// rebuilt from the new name once all headers are read.
								String baseName = new File(headerFileName).getName();
								if (!baseName.isEmpty() && !".".equals(baseName) && !"..".equals(baseName)) {
									fileName = baseName;
								}
							}
							Logger.debug(TAG, "fileName : ", fileName);
						}
					}
				}
		    }
			Logger.debug(TAG, "header: ", header);
	        }
	        // The target is rebuilt from the possibly changed fileName only after every header has
	        // been read.
	        file = new File(cachePath, fileName);
	
	        if (entity == null) {
	        		// A missing entity is thrown to the caller instead of being reported through
	        		// sendFailureMessage.
	        		throw new IOException("Failed: null == entity");
	        }
	
	        Throwable failure = null;
	        long taskAllLength = 0;
	        try {
	            // Without a positive Content-Length the download fails, so a response that gives
	            // no length cannot be saved.
	            if (downloadLength <= 0) {
	                throw new IOException("Failed: getContentLength = " + downloadLength);
	            }
	            inputStream = entity.getContent();
	            if (inputStream == null) {
	            		throw new IOException("Failed: null == inputStream");
	            }
	            long downloadstart = 0;
	            taskAllLength = downloadLength;
	            // Resumes only when breakpoints are enabled, a temp file exists and the server
	            // answered 206. Writing then continues at the end of the temp file, and the total
	            // is Content-Length plus the bytes already on disk. Example: 400 bytes saved and a
	            // Content-Length of 600 give downloadstart 400 and taskAllLength 1000, so progress
	            // starts at 40 percent.
	            if(isSupportBreakpoint && tempFile.exists() && status.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
					downloadstart = tempFile.length();
					randomAccessFile.seek(downloadstart);
					taskAllLength += downloadstart;
	            } else {
					// In every other case the temp file is truncated, so no stale bytes from an
					// earlier attempt remain after the new data.
					randomAccessFile.setLength(0);
	            }
	
	            int readPosition = 0;
	            int lastProgress = 0;
	            byte[] buff = new byte[2048];
				while (true) {
	                int read;
	                if((read = inputStream.read(buff)) == -1) {
	                    break;
	                }
					// The interrupt check runs after each read, so the chunk just read is dropped
					// when the thread is interrupted or setInterrupt(true) was called.
					if (Thread.currentThread().isInterrupted() || isInterrupt) {
						break;
					}
	                // Flushes before the copy would overflow readBuffer. Example: with 1,047,000
	                // bytes buffered, a 2048-byte read would reach 1,049,048, which is more than
	                // 1,048,576. The 1,047,000 bytes are written first and the new chunk starts at
	                // position 0.
	                if(readPosition + read > BUFFER_SIZE) {
	                   	randomAccessFile.write(readBuffer, 0, readPosition);
	                   	readPosition = 0;
	                }
	
	                System.arraycopy(buff, 0, readBuffer, readPosition, read);
	                readPosition += read;
	                downloadstart += read;
	
					// Integer percentage of the full total, resumed bytes included. A progress
					// message is posted only when this value changes, so at most one message per
					// percent value reaches the executor. Example: 10,000 of 1,000,000 bytes gives
					// 1.
					progress = (int) (downloadstart * 100 / taskAllLength);
	
					if (progress != lastProgress) {
						//发送进度消息
						sendMsg(downloadstart, taskAllLength);
						lastProgress = progress;
					}
	            }
	
	            // Buffered bytes are written even when the loop stopped on an interrupt, so the
	            // temp file holds every byte kept before the stop.
	            if (readPosition > 0) {
	                randomAccessFile.write(readBuffer, 0, readPosition);
	            }

				// An interrupted download is turned into a failure here, but the check at the end
				// of the method sends no message for it.
				if (Thread.currentThread().isInterrupted() || isInterrupt) {
					throw new IOException("Failed: fileSize error!");
				}
				//获取到的文件长度必须与设置的长度一致
				if (downloadstart != taskAllLength && downloadstart != -1) {
					throw new IOException("Failed: fileSize error!");
				}
	            
	        } catch (Exception e) {
	        	failure = e;
	            e.printStackTrace();
	            // A no-space error is reported to the listener at once with code 60001. When the
	            // download was not interrupted, the general failure below is also sent, so the
	            // listener can receive two failure calls.
	            if (e.toString().contains("ENOSPC") && downloadListener != null) {
	            	downloadListener.onFailure(getId(), 60001, "java.io.IOException: write failed: ENOSPC (No space left on device)");
	            }
	        } finally {
	        		try {
	        			if (inputStream != null) {
	            	    inputStream.close();
	            	}
	            	// Both streams are closed on every path out of the try, and an error while
	            	// closing replaces any earlier failure.
	            	randomAccessFile.close();
	        		} catch (IOException e) {
	        			failure = e;
	        			e.printStackTrace();
	        		}
	        }
			// When interrupted, neither success nor failure is sent and the temp file stays on
			// disk.
			if (!Thread.currentThread().isInterrupted() && !isInterrupt) {
				if (failure != null) {
					sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), status.getReasonPhrase().getBytes(), failure);
					return;
				} else {
		        	// Any existing target is deleted so the rename can take its place. The final
		        	// 100 percent progress is then sent directly, not through the executor, before
		        	// the success message.
		        	if (file.exists()) {
						file.delete();
					}
		            tempFile.renameTo(file);
		            // 发送进度消息
		            sendProgressMessage(taskAllLength, taskAllLength);
		            // 发送成功消息
		            sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), "SUCCESS".getBytes());
		        }
			}
		}

    /**
     * Posts progress from the message thread pool rather than the download thread, so the read
     * loop does not wait on progress delivery. Once that executor is shut down, progress updates
     * are dropped without notice.
     */
    private void sendMsg(final long downloadLength, final long totalLength) {
        ThreadPoolExecutor executor = DownloadManager.getInstance().getMsgThreadPoolExecutor();
        if (executor.isShutdown()) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendProgressMessage(downloadLength, totalLength);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    @Deprecated
    public void setContext(Context context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    @Deprecated
    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    @Deprecated
    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public String getFileName() {
        return fileName;
    }

    @Deprecated
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCachePath() {
        return cachePath;
    }

    @Deprecated
    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isSupportBreakpoint() {
        return isSupportBreakpoint;
    }

    @Deprecated
    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        this.isSupportBreakpoint = isSupportBreakpoint;
    }

	@Deprecated
	public boolean isInterrupt() {
		return isInterrupt;
	}

	/**
	 * Setting this stops the read loop at its next chunk and suppresses every listener callback
	 * from this handler.
	 */
	public void setInterrupt(boolean isInterrupt) {
		this.isInterrupt = isInterrupt;
	}
	
	public int getDelayTime() {
		return delayTime;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public DownloadResponseHandler setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	@Deprecated
	public byte[] getMessages() {
		return messages;
	}

	@Deprecated
	public void setMessages(byte[] messages) {
		this.messages = messages;
	}

	@Deprecated
	public byte[] getSign() {
		return sign;
	}

	@Deprecated
	public void setSign(byte[] sign) {
		this.sign = sign;
	}
}
