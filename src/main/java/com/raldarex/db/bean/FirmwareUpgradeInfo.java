/*
 * Plain data holder for one firmware or software upgrade entry: ids, current and latest version
 * strings, numeric version ids, language, serial number, release time, file size, detail text and
 * a subscribe flag. It has no logic of its own. Callers either pass every value through the full
 * constructor, or use the no-arg constructor and then the setters, and read the values back
 * through the getters.
 */
package com.raldarex.db.bean;

public class FirmwareUpgradeInfo {

    /**
     * 当前版本
     */
    private String currentVersion;
    private String detail;
    private long fileSize;
    /**
     * This is the only boxed field, so it alone can hold null. Every primitive field defaults to 0
     * or false instead.
     */
    private Long id;

    /**
     * 是否认购
     */
    private boolean isSubscribe;
    private String language;
    private String latestVersion;
    private String name;
    private String packageType;
    private long parentVersionId;
    private long releaseDate;
    private String serialNum;
    private String softId;
    private String softType;

    private long versionId;

    public String getCurrentVersion() {
        return currentVersion;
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

    /**
     * The getter is named getIsSubscribe rather than isSubscribe, matching setIsSubscribe.
     * JavaBeans-style tools that pair accessors by name therefore see a property called
     * isSubscribe.
     */
    public boolean getIsSubscribe() {
        return this.isSubscribe;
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
     * Parameter order differs from field declaration order: id, softId, name, softType,
     * packageType, versionId, parentVersionId, currentVersion, latestVersion, language, serialNum,
     * releaseDate, fileSize, detail, isSubscribe. Adjacent parameters of the same type can be
     * swapped without a compile error. Examples are versionId and parentVersionId, releaseDate and
     * fileSize, and the run of Strings.
     */
    public FirmwareUpgradeInfo(Long id, String softId, String name, String softType, String packageType, long versionId, long parentVersionId, String currentVersion, String latestVersion, String language, String serialNum, long releaseDate, long fileSize, String detail, boolean isSubscribe) {
        this.id = id;
        this.softId = softId;
        this.name = name;
        this.softType = softType;
        this.packageType = packageType;
        this.versionId = versionId;
        this.parentVersionId = parentVersionId;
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
     * Leaves id and every String null, the longs 0 and isSubscribe false until setters run.
     */
    public FirmwareUpgradeInfo() {
    }
}
