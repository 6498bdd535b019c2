/*
 * Describes one software package's upgrade state: its ids and type, the installed and newest
 * version strings, numeric version ids, language, serial number, release date, file size,
 * description and a subscription flag. The class only stores these values and has no logic beyond
 * accessors and toString. Objects are filled either through the sixteen-argument constructor or
 * through the no-argument constructor and setters.
 */
package com.raldarex.db.bean;

public class UpgradeInfo {
    /**
     * Nullable, unlike the primitive numeric fields, which read as 0 when never set.
     */
    private Long id;

    private String softId; //软件ID

    private String name; //软件名字

    private String softType;//L、F

    private String packageType;

    private long versionId; //软件版本

    private long parentVersionId; //父类版本

    /**
     * -1 holds only for objects made with the no-argument constructor; the full constructor
     * overwrites it with whatever value is passed.
     */
    private long defaultLanguageVersionId = -1L;

    /**
     * currentVersion and latestVersion are plain strings, and this class never compares them.
     */
    private String currentVersion; //当前版本

    private String latestVersion; //最新版本

    private String language;

    private String serialNum;

    private long releaseDate;//发布时间

    private long fileSize;//软件大小

    private String detail; //软件描述

    /**
     * Accessed as getIsSubscribe and setIsSubscribe rather than the usual isSubscribe form.
     */
    private boolean isSubscribe; //是否订阅

    /**
     * Three long parameters in a row (versionId, parentVersionId, defaultLanguageVersionId) and
     * two more later (releaseDate, fileSize) accept any long, so swapped arguments still compile
     * and show up only as wrong values.
     */
    public UpgradeInfo(Long id, String softId, String name, String softType,
            String packageType, long versionId, long parentVersionId,
            long defaultLanguageVersionId, String currentVersion,
            String latestVersion, String language, String serialNum,
            long releaseDate, long fileSize, String detail, boolean isSubscribe) {
        this.id = id;
        this.softId = softId;
        this.name = name;
        this.softType = softType;
        this.packageType = packageType;
        this.versionId = versionId;
        this.parentVersionId = parentVersionId;
        this.defaultLanguageVersionId = defaultLanguageVersionId;
        this.currentVersion = currentVersion;
        this.latestVersion = latestVersion;
        this.language = language;
        this.serialNum = serialNum;
        this.releaseDate = releaseDate;
        this.fileSize = fileSize;
        this.detail = detail;
        this.isSubscribe = isSubscribe;
    }

    /**
     * Leaves reference fields null, numbers at 0, isSubscribe false and defaultLanguageVersionId
     * at -1.
     */
    public UpgradeInfo() {
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public long getDefaultLanguageVersionId() {
        return defaultLanguageVersionId;
    }

    public String getDetail() {
        return detail;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsSubscribe() {
        return isSubscribe;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getName() {
        return name;
    }

    public String getPackageType() {
        return packageType;
    }

    public long getParentVersionId() {
        return parentVersionId;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getSoftId() {
        return softId;
    }

    public String getSoftType() {
        return softType;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setDefaultLanguageVersionId(long defaultLanguageVersionId) {
        this.defaultLanguageVersionId = defaultLanguageVersionId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setParentVersionId(long parentVersionId) {
        this.parentVersionId = parentVersionId;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    /**
     * String fields are quoted and numbers are not; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "UpgradeInfo{" +
                "id=" + id +
                ", softId='" + softId + '\'' +
                ", name='" + name + '\'' +
                ", softType='" + softType + '\'' +
                ", packageType='" + packageType + '\'' +
                ", versionId=" + versionId +
                ", parentVersionId=" + parentVersionId +
                ", defaultLanguageVersionId=" + defaultLanguageVersionId +
                ", currentVersion='" + currentVersion + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", language='" + language + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", releaseDate=" + releaseDate +
                ", fileSize=" + fileSize +
                ", detail='" + detail + '\'' +
                ", isSubscribe=" + isSubscribe +
                '}';
    }
}
