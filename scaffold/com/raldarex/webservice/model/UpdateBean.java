package com.raldarex.webservice.model;

import com.google.gson.annotations.Since;
import java.io.Serializable;
import java.util.List;
import org.codehaus.jackson.annotate.JsonProperty;

/** Twin of UpdateBean (signatures only, until its part lands). */
public class UpdateBean implements Serializable {
    public static final String SOFT_TYPE_FIRMWARE= "FIRMWARE";
    public static final String SOFT_TYPE_FIRMWARE_NEW= "FIRMWARE-NEW";
    public static final String SOFT_TYPE_APP= "APP";
    public static final String SOFT_TYPE_OS= "OS";
    public static final String SOFT_TYPE_SERVICE= "SERVICE";
    public static final String SOFT_TYPE_CAR = "CAR";
    public static final String SOFT_TYPE_COMMON_TEXT_LIBRARY = "COMTXTLIB";
    public enum STATE {
        NOT_DOWNLOAD,DOWNLOAD_WAITING,DOWNLOADING,DOWNLOAD_STOP,DOWNLOAD_OK,DOWNLOAD_FAILED,DOWNLOADED
        ,INSTALLING,INSTALL_OK,INSTALL_FAILED;
    }
    public UpdateBean() {  }
    @JsonProperty("soft_id")
    private String softID;
    private String name = "";
    private long versionID = 0;
    private String currentVersion = "";
    private String version = "";
    private String language;
    private String item;
    private String status;
    private long parentVersionID = -1;
    private long defaultLanguageVersionId = -1;
    private boolean necessary = false;
    private boolean run = false;
    private boolean check = false;
    private boolean openDetail= false;
    private boolean enable = true;
    @JsonProperty("soft_type")
    private String softType;
    private String detail;
    private long releaseDate;
    private byte[] sign;
    private byte[] messages;
    private long totalSize = 0;
    private boolean isSubscribe = true;
    @JsonProperty("package_type")
    private String packageType;
    private STATE state = STATE.NOT_DOWNLOAD;
    private float progress = 0;
    private String filePath;
    private long downloadBytes = 0;
    private String targetPath;
    private UpdateBean defaultLanguagePackage;
    private List<UpdateBean> availableVersions;
    private UpdateBean parentPackage;
    private String errorInfo = "";
    @Since(2.0)
    private String downloadUrl = "";
    @Since(2.0)
    private String parentDownloadUrl = "";
    @Since(2.0)
    private long mainCurrentLength;
    @Since(2.0)
    private long patchCurrentLength;
    @Since(2.0)
    private int mainState = -1;
    @Since(2.0)
    private int patchState = -1;
    @Since(2.0)
    private float installProgress =0;
    @Since(2.0)
    private int mainInstalledProgress = 0;
    @Since(2.0)
    private int patchInstalledProgress = 0;
    @Since(2.0)
    private String linkSoftId = "";
    @Since(2.0)
    private boolean isSelect = false;
    @Since(2.0)
    private String key= "";
    @Since(2.0)
    private String pinYin= "";
    public List<UpdateBean> getAvailableVersions() { return null; }
    public String getCurrentVersion() { return null; }
    public UpdateBean getDefaultLanguagePackage() { return null; }
    public long getDefaultLanguageVersionId() { return 0; }
    public String getDetail() { return null; }
    public long getDownloadBytes() { return 0; }
    public String getDownloadUrl() { return null; }
    public String getErrorInfo() { return null; }
    public String getFilePath() { return null; }
    public float getInstallProgress() { return 0; }
    public String getItem() { return null; }
    public String getKey() { return null; }
    public String getLanguage() { return null; }
    public String getLinkSoftId() { return null; }
    public long getMainCurrentLength() { return 0; }
    public int getMainInstalledProgress() { return 0; }
    public int getMainState() { return 0; }
    public byte[] getMessages() { return null; }
    public String getName() { return null; }
    public String getPackageType() { return null; }
    public String getParentDownloadUrl() { return null; }
    public UpdateBean getParentPackage() { return null; }
    public long getParentVersionID() { return 0; }
    public long getPatchCurrentLength() { return 0; }
    public int getPatchInstalledProgress() { return 0; }
    public int getPatchState() { return 0; }
    public String getPinYin() { return null; }
    public float getProgress() { return 0; }
    public long getReleaseDate() { return 0; }
    public byte[] getSign() { return null; }
    public String getSoftID() { return null; }
    public String getSoftType() { return null; }
    public STATE getState() { return null; }
    public String getStatus() { return null; }
    public String getTargetPath() { return null; }
    public long getTotalSize() { return 0; }
    public String getVersion() { return null; }
    public long getVersionID() { return 0; }
    public boolean isCheck() { return false; }
    public boolean isEnable() { return false; }
    public boolean isNecessary() { return false; }
    public boolean isOpenDetail() { return false; }
    public boolean isRun() { return false; }
    public boolean isSelect() { return false; }
    public boolean isSubscribe() { return false; }
    public void setAvailableVersions(List<UpdateBean> availableVersions) {  }
    public void setCheck(boolean check) {  }
    public void setCurrentVersion(String currentVersion) {  }
    public void setDefaultLanguagePackage(UpdateBean defaultLanguagePackage) {  }
    public void setDefaultLanguageVersionId(long defaultLanguageVersionId) {  }
    public void setDetail(String detail) {  }
    public void setDownloadBytes(long downloadBytes) {  }
    public void setDownloadUrl(String downloadUrl) {  }
    public void setEnable(boolean enable) {  }
    public void setErrorInfo(String errorInfo) {  }
    public void setFilePath(String filePath) {  }
    public void setInstallProgress(float installProgress) {  }
    public void setItem(String item) {  }
    public void setKey(String key) {  }
    public void setLanguage(String language) {  }
    public void setLinkSoftId(String linkSoftId) {  }
    public void setMainCurrentLength(long mainCurrentLength) {  }
    public void setMainInstalledProgress(int mainInstalledProgress) {  }
    public void setMainState(int mainState) {  }
    public void setMessages(byte[] messages) {  }
    public void setName(String name) {  }
    public void setNecessary(boolean necessary) {  }
    public void setOpenDetail(boolean openDetail) {  }
    public void setPackageType(String packageType) {  }
    public void setParentDownloadUrl(String parentDownloadUrl) {  }
    public void setParentPackage(UpdateBean parentPackage) {  }
    public void setParentVersionID(long parentVersionID) {  }
    public void setPatchCurrentLength(long patchCurrentLength) {  }
    public void setPatchInstalledProgress(int patchInstalledProgress) {  }
    public void setPatchState(int patchState) {  }
    public void setPinYin(String pinYin) {  }
    public void setProgress(float progress) {  }
    public void setReleaseDate(long releaseDate) {  }
    public void setRun(boolean run) {  }
    public void setSelect(boolean select) {  }
    public void setSign(byte[] sign) {  }
    public void setSoftID(String softID) {  }
    public void setSoftType(String softType) {  }
    public void setState(STATE state) {  }
    public void setStatus(String status) {  }
    public void setSubscribe(boolean subscribe) {  }
    public void setTargetPath(String targetPath) {  }
    public void setTotalSize(long totalSize) {  }
    public void setVersion(String version) {  }
    public void setVersionID(long versionID) {  }
    @Override
    public String toString() { return null; }
    public boolean isFilter(String text) { return false; }
}
