/*
 * Carries the inputs for a download-address request: task ids, package and software type, version,
 * size, URL, request params, paths, the breakpoint flag, download and install listeners, delay,
 * and device and user credentials. GetURLResponseHandler copies the id, URL, request params,
 * download listener and delay from it and keeps the whole object. The token and user id fall back
 * to values stored in KvStore when they have not been set, but only when a Context is present.
 */
package com.raldarex.download;

import android.content.Context;
import android.text.TextUtils;

import app.storage.KvStore;

import com.raldarex.common.http.RequestParams;
import com.raldarex.utils.InstallerUtil;

import java.io.Serializable;

public class GetURLParam implements Serializable {
	private static final String TAG = GetURLParam.class.getSimpleName();
    
    /**
     * The KvStore fallbacks in getToken and getUserID are skipped while this is null.
     */
    private Context context;
    
    /**
     * 任务ID
     */
    private String id;
    
    /**
     * 父级任务ID
     */
    private String parentId = "";
    
    /**
     * 配置包类型，默认 MAIN-主包
     */
    private String packageType = "MAIN";
    
    /**
     * 任务分类类型
     */
    private InstallerUtil.SOFT_TYPE softType = InstallerUtil.SOFT_TYPE.UNKNOWN;
    
    /**
     * 下载列表英文名称/标识
     */
    private String softId;
    
    /**
     * 版本号
     */
    private String version;
    
    /**
     * 文件大小
     */
    private long fileSize;
    
    private String url;

    private RequestParams requestParams;
    
    /**
     * 下载文件缓存路径
     */
    private String cachePath;
    
    /**
     * 文件全路径
     */
    private String targetPath;
    
    /**
     * 是否支持断点下载
     */
    private boolean isSupportBreakpoint = false;
    
    /**
     * 下载监听
     */
    private OnDownloadListener downloadListener = null;
    
    /**
     * 安装监听
     */
    private InstallerUtil.InstallListener onInstallListener = null;
    
    /**
     * 延迟时间
     */
    private int delayTime;

    /**
     * 设备序列号
     */
    private String serialNumber;

    /**
     * token
     */
    private String token;

    /**
     * userID
     */
    private long userID = -1;

    /**
     * Only the Context is set here. Every other field keeps its default until its setter runs, for
     * example packageType "MAIN", softType UNKNOWN and userID -1.
     */
    public GetURLParam(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public InstallerUtil.SOFT_TYPE getSoftType() {
		return softType;
	}
	
	public void setSoftType(InstallerUtil.SOFT_TYPE softType) {
		this.softType = softType;
	}
	
	/**
	 * Maps a server type string onto SOFT_TYPE. "CAR" becomes DIAGNOSTIC because it matches none
	 * of the later branches, and an unknown or null value leaves softType unchanged. The
	 * comparisons are case-sensitive.
	 */
	public void setSoftType(String softType) {
		if ("CAR".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.DIAGNOSTIC;
		}
		
		if ("SERVICE".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.SERVICE;
		} else if ("FIRMWARE".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.FIRMWARE;
		} else if ("FIRMWARE-NEW".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.FIRMWARE_NEW;
		} else if ("APP".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.APK;
		} else if ("OS".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.OS;
		} else if ("COMTXTLIB".equals(softType)) {
			this.softType = InstallerUtil.SOFT_TYPE.COMMON_TEXT_LIBRARY;
		}
	}
	
    public String getSoftId() {
		return softId;
	}

	public void setSoftId(String softId) {
		this.softId = softId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }
    
    public String getTargetPath( ) {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public boolean isSupportBreakpoint() {
        return isSupportBreakpoint;
    }

    public void setSupportBreakpoint(boolean isSupportBreakpoint) {
        this.isSupportBreakpoint = isSupportBreakpoint;
    }

	public OnDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
    
	public InstallerUtil.InstallListener getOnInstallListener() {
		return onInstallListener;
	}

	public void setOnInstallListener(InstallerUtil.InstallListener onInstallListener) {
		this.onInstallListener = onInstallListener;
	}

	public int getDelayTime() {
		return delayTime;
	}

	/**
	 * Returns this so it can be chained with other setup calls.
	 */
	public GetURLParam setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getToken() {
		// An empty or null token is loaded from KvStore under "USER_TOKEN" and cached in the
		// field. If the store holds nothing, the empty string is cached and the lookup repeats on
		// the next call.
		if(TextUtils.isEmpty(token)) {
			if(context != null) {
				token = KvStore.getKv().getString("USER_TOKEN", "");
			}
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getUserID() {
		// Both -1 (the initial value) and 0 count as unset. The stored "USER_ID" is read with
		// default 0, so while nothing is stored, each call reads the store again and returns 0.
		if(userID == -1 || userID == 0) {
			if(context != null) {
				userID = KvStore.getKv().getLong("USER_ID", 0);
			}
		}

		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	@Override
	public String toString() {
		// The string includes the token and user id fields directly; getToken and getUserID are
		// not called, so it shows only what is already cached.
		return "GetURLParam{" +
				"context=" + context +
				", id='" + id + '\'' +
				", parentId='" + parentId + '\'' +
				", softId='" + softId + '\'' +
				", packageType='" + packageType + '\'' +
				", softType=" + softType +
				", version='" + version + '\'' +
				", fileSize=" + fileSize +
				", url='" + url + '\'' +
				", requestParams=" + requestParams +
				", cachePath='" + cachePath + '\'' +
				", targetPath='" + targetPath + '\'' +
				", isSupportBreakpoint=" + isSupportBreakpoint +
				", downloadListener=" + downloadListener +
				", onInstallListener=" + onInstallListener +
				", serialNumber='" + serialNumber + '\'' +
				", token='" + token + '\'' +
				", userID=" + userID +
				'}';
	}
}
