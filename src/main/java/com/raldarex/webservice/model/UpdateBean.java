/*
 * Describes one updatable software package together with its client-side download and install
 * status, so one object holds the list entry, the download record and the search target. Jackson
 * fills soft_id, soft_type and package_type through annotations, and the fields marked @Since(2.0)
 * are subject to Gson versioning. Packages refer to one another through parentPackage,
 * defaultLanguagePackage and availableVersions, each a plain reference set by the caller. setName
 * derives key and pinYin for the text search in isFilter, and setNecessary also sets the selection
 * flag, so the order of setNecessary and setSelect calls matters.
 */
package com.raldarex.webservice.model;

import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;
import com.google.gson.annotations.Since;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

import filter.Filterable;

/**
 * 更新列表对象
 */

public class UpdateBean implements Serializable , Filterable {

    //软件类型（固件、app、操作系统，固件-new）
    public static final String SOFT_TYPE_FIRMWARE= "FIRMWARE";
    /**
     * FIRMWARE and FIRMWARE-NEW are separate softType values, so an equality check against one
     * never matches the other.
     */
    public static final String SOFT_TYPE_FIRMWARE_NEW= "FIRMWARE-NEW";
    public static final String SOFT_TYPE_APP= "APP";//app
    public static final String SOFT_TYPE_OS= "OS";//os
    public static final String SOFT_TYPE_SERVICE= "SERVICE";//服务类型。非自由学习升级
    public static final String SOFT_TYPE_CAR = "CAR";//车型选择类的升级
    public static final String SOFT_TYPE_COMMON_TEXT_LIBRARY = "COMTXTLIB";


    /**
     * Download and install lifecycle of the package; each bean starts at NOT_DOWNLOAD and changes
     * only through setState, which accepts any value in any order.
     */
    public enum STATE {
        NOT_DOWNLOAD,DOWNLOAD_WAITING,DOWNLOADING,DOWNLOAD_STOP,DOWNLOAD_OK,DOWNLOAD_FAILED,DOWNLOADED
        ,INSTALLING,INSTALL_OK,INSTALL_FAILED;
    }

    /**
     * No-argument constructor for the JSON libraries; every field starts from the default declared
     * below, and the nested package links start null.
     */
    public UpdateBean() {
    }

    //软件ID
    @JsonProperty("soft_id")
    private String softID;
    //软件名称
    private String name = "";
    //软件Version ID，不包含语言。
    private long versionID = 0;
    //当前版本，不包含语言
    private String currentVersion = "";
    //要升级的版本,不包含语言。
    private String version = "";
    //对应软件的语言。
    private String language ;
    //车型代号
    private String item ;
    //软件状态说明
    private String status;
    /**
     * parentVersionID and defaultLanguageVersionId default to -1 while versionID defaults to 0, so
     * an unset link stays distinct from the version ID default.
     */
    private long parentVersionID = -1;
    private long defaultLanguageVersionId = -1;

    // 是否是必选包
    private boolean necessary = false;;
    //当前是否已经安装
    private boolean run = false;
    //是否可以下载，勾选
    private boolean check = false;
    //详情是否展开
    private boolean openDetail= false;
    /**
     * enable and isSubscribe start true, unlike the other flags, so a new bean is enabled and
     * subscribed until a setter changes that.
     */
    private boolean enable = true;
    //软件类型
    @JsonProperty("soft_type")
    private String softType;
    //软件更新内容描述
    private String detail;
    //软件更新日期
    private long releaseDate;
    //软件包签名
    private byte[] sign;
    //检查返回消息
    private byte[] messages;
    //软件包大小
    private long totalSize = 0;
    //软件包是否申请手续费
    private boolean isSubscribe = true;

    /**
     * Read from the "package_type" key; this class defines no values for it.
     */
    @JsonProperty("package_type")
    private String packageType;

    // 下载状态
    private STATE state = STATE.NOT_DOWNLOAD;
    /**
     * No range check; whatever setProgress receives is stored as is.
     */
    private float progress = 0;

    // 下载已经保存的路径
    private String filePath;
    /**
     * Kept apart from totalSize; nothing here updates one from the other, so callers set both.
     */
    private long downloadBytes = 0;
    /**
     * 软件包在服务器上的目标路径
     */
    private String targetPath;

    //语言包
    private UpdateBean defaultLanguagePackage;
    //所有可更新的版本
    private List<UpdateBean> availableVersions;
    //主包
    private UpdateBean parentPackage;
    /**
     * Starts as "" rather than null; setErrorInfo(null) can still make it null.
     */
    private String errorInfo = "";

    @Since(2.0)
    private String downloadUrl = "";
    @Since(2.0)
    private String parentDownloadUrl = "";
    @Since(2.0)
    private long mainCurrentLength;
    @Since(2.0)
    private long patchCurrentLength;
    /**
     * mainState and patchState are plain ints starting at -1, tracked separately from the STATE
     * enum held in state.
     */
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
    //对应的主包/其他主包
    @Since(2.0)
    private String linkSoftId = "";
    //是否可勾选
    @Since(2.0)
    private boolean isSelect = false;
    //标注索引
    @Since(2.0)
    private String key= "";
    //标注拼音
    @Since(2.0)
    private String pinYin= "";

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<UpdateBean> getAvailableVersions() {
        return availableVersions;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public UpdateBean getDefaultLanguagePackage() {
        return defaultLanguagePackage;
    }

    public long getDefaultLanguageVersionId() {
        return defaultLanguageVersionId;
    }

    public String getDetail() {
        return detail;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getInstallProgress() {
        return installProgress;
    }

    public String getItem() {
        return item;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getLinkSoftId() {
        return linkSoftId;
    }

    public long getMainCurrentLength() {
        return mainCurrentLength;
    }

    public int getMainInstalledProgress() {
        return mainInstalledProgress;
    }

    public int getMainState() {
        return mainState;
    }

    public byte[] getMessages() {
        return messages;
    }

    public String getName() {
        return name;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getParentDownloadUrl() {
        return parentDownloadUrl;
    }

    public UpdateBean getParentPackage() {
        return parentPackage;
    }

    public long getParentVersionID() {
        return parentVersionID;
    }

    public long getPatchCurrentLength() {
        return patchCurrentLength;
    }

    public int getPatchInstalledProgress() {
        return patchInstalledProgress;
    }

    public int getPatchState() {
        return patchState;
    }

    public String getPinYin() {
        return pinYin;
    }

    public float getProgress() {
        return progress;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    /**
     * Hands out the stored array, not a copy; getMessages and the matching setters likewise share
     * the array reference.
     */
    public byte[] getSign() {
        return sign;
    }

    public String getSoftID() {
        return softID;
    }

    public String getSoftType() {
        return softType;
    }

    public STATE getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getVersion() {
        return version;
    }

    public long getVersionID() {
        return versionID;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public boolean isOpenDetail() {
        return openDetail;
    }

    public boolean isRun() {
        return run;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setAvailableVersions(List<UpdateBean> availableVersions) {
        this.availableVersions = availableVersions;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCurrentVersion(String currentVersion) {
        // Null becomes "", keeping currentVersion non-null as it is at construction; setVersion
        // has no such guard.
        this.currentVersion = currentVersion==null?"":currentVersion;
    }

    public void setDefaultLanguagePackage(UpdateBean defaultLanguagePackage) {
        this.defaultLanguagePackage = defaultLanguagePackage;
    }

    public void setDefaultLanguageVersionId(long defaultLanguageVersionId) {
        this.defaultLanguageVersionId = defaultLanguageVersionId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInstallProgress(float installProgress) {
        this.installProgress = installProgress;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLinkSoftId(String linkSoftId) {
        this.linkSoftId = linkSoftId;
    }

    public void setMainCurrentLength(long mainCurrentLength) {
        this.mainCurrentLength = mainCurrentLength;
    }

    /**
     * mainInstalledProgress and patchInstalledProgress are ints, separate from the float
     * installProgress; nothing here combines them.
     */
    public void setMainInstalledProgress(int mainInstalledProgress) {
        this.mainInstalledProgress = mainInstalledProgress;
    }

    public void setMainState(int mainState) {
        this.mainState = mainState;
    }

    public void setMessages(byte[] messages) {
        this.messages = messages;
    }

    /**
     * Besides storing the name, refreshes key and pinYin, the latter being one of the fields
     * isFilter searches.
     */
    public void setName(String name) {
        this.name = name;
        // Skipped for null or "", so key and pinYin keep their earlier values: after
        // setName("Tool") then setName(""), pinYin still comes from "Tool".
        if (!TextUtils.isEmpty(name)) {
            this.key = PinyinIndexUtils.getFirstLetter(this.name);
            this.pinYin = PinyinIndexUtils.getPinyin(this.name);
        }
    }

    /**
     * Also sets isSelect to the same value, overwriting any earlier setSelect; to choose selection
     * independently, call setSelect after setNecessary.
     */
    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
        this.isSelect = necessary;
    }

    public void setOpenDetail(boolean openDetail) {
        this.openDetail = openDetail;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setParentDownloadUrl(String parentDownloadUrl) {
        this.parentDownloadUrl = parentDownloadUrl;
    }

    /**
     * Stores the link only; this bean's parentVersionID and parentDownloadUrl are not updated to
     * match the parent.
     */
    public void setParentPackage(UpdateBean parentPackage) {
        this.parentPackage = parentPackage;
    }

    public void setParentVersionID(long parentVersionID) {
        this.parentVersionID = parentVersionID;
    }

    public void setPatchCurrentLength(long patchCurrentLength) {
        this.patchCurrentLength = patchCurrentLength;
    }

    public void setPatchInstalledProgress(int patchInstalledProgress) {
        this.patchInstalledProgress = patchInstalledProgress;
    }

    public void setPatchState(int patchState) {
        this.patchState = patchState;
    }

    /**
     * Overrides the pinYin derived by setName; a later non-empty setName replaces it again.
     */
    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSign(byte[] sign) {
        this.sign = sign;
    }

    public void setSoftID(String softID) {
        this.softID = softID;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionID(long versionID) {
        this.versionID = versionID;
    }

    @Override
    public String toString() {
        // parentPackage is printed through its own toString, so each ancestor in the parent chain
        // appears nested in the output.
        return "UpdateBean{" +
                "softID='" + softID + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", necessary=" + necessary +
                ", packageType='" + packageType + '\'' +
                ", name='" + name + '\'' +
                ", versionID=" + versionID +
                ", currentVersion='" + currentVersion + '\'' +
                ", version='" + version + '\'' +
                ", language='" + language + '\'' +
                ", softType='" + softType + '\'' +
                ", parentVersionID=" + parentVersionID +
                ", defaultLanguageVersionId=" + defaultLanguageVersionId +
                ", linkSoftId=" + linkSoftId +
                ", isSelect=" + isSelect +
                ", key=" + key +
                ", pinYin=" + pinYin +
                ", check=" + check +
                ", item='" + item + '\'' +
                ", status='" + status + '\'' +
                ", state=" + state +
                ", progress=" + progress +
                ", installProgress=" + installProgress +
                ", downloadBytes=" + downloadBytes +
                ", totalSize=" + totalSize +
                ", parentPackage=" + parentPackage +
                ", errorInfo=" + errorInfo +
                '}';
    }

    /**
     * Matches search text case-insensitively against name, then softID, then pinYin, returning at
     * the first hit; for example "ab" matches a bean named "TabScan" at the name check.
     */
    @Override
    public boolean isFilter(String text) {
        // Null, empty or whitespace-only text counts as a match, so a blank filter keeps every
        // item.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return true;
        }
        // name and softID are each null-checked and skipped when null, falling through to the next
        // field.
        if (name != null && name.toLowerCase().contains(text.toLowerCase())) {
            return true;
        }
        if (softID != null && softID.toLowerCase().contains(text.toLowerCase())) {
            return true;
        }
        // Last check; with pinYin still at its default "", any non-blank text fails here and false
        // is returned.
        return pinYin.toLowerCase().contains(text.toLowerCase());
    }
}
