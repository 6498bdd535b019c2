package com.raldarex.db.bean;



/** Twin of UpgradeInfo (signatures only, until its part lands). */
public class UpgradeInfo {
    private Long id;
    private String softId;
    private String name;
    private String softType;
    private String packageType;
    private long versionId;
    private long parentVersionId;
    private long defaultLanguageVersionId = -1L;
    private String currentVersion;
    private String latestVersion;
    private String language;
    private String serialNum;
    private long releaseDate;
    private long fileSize;
    private String detail;
    private boolean isSubscribe;
    public UpgradeInfo(Long id, String softId, String name, String softType,
            String packageType, long versionId, long parentVersionId,
            long defaultLanguageVersionId, String currentVersion,
            String latestVersion, String language, String serialNum,
            long releaseDate, long fileSize, String detail, boolean isSubscribe) {  }
    public UpgradeInfo() {  }
    public String getCurrentVersion() { return null; }
    public long getDefaultLanguageVersionId() { return 0; }
    public String getDetail() { return null; }
    public long getFileSize() { return 0; }
    public Long getId() { return null; }
    public boolean getIsSubscribe() { return false; }
    public String getLanguage() { return null; }
    public String getLatestVersion() { return null; }
    public String getName() { return null; }
    public String getPackageType() { return null; }
    public long getParentVersionId() { return 0; }
    public long getReleaseDate() { return 0; }
    public String getSerialNum() { return null; }
    public String getSoftId() { return null; }
    public String getSoftType() { return null; }
    public long getVersionId() { return 0; }
    public void setCurrentVersion(String currentVersion) {  }
    public void setDefaultLanguageVersionId(long defaultLanguageVersionId) {  }
    public void setDetail(String detail) {  }
    public void setFileSize(long fileSize) {  }
    public void setId(Long id) {  }
    public void setIsSubscribe(boolean isSubscribe) {  }
    public void setLanguage(String language) {  }
    public void setLatestVersion(String latestVersion) {  }
    public void setName(String name) {  }
    public void setPackageType(String packageType) {  }
    public void setParentVersionId(long parentVersionId) {  }
    public void setReleaseDate(long releaseDate) {  }
    public void setSerialNum(String serialNum) {  }
    public void setSoftId(String softId) {  }
    public void setSoftType(String softType) {  }
    public void setVersionId(long versionId) {  }
    @Override
    public String toString() { return null; }
}
