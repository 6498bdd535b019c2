package com.raldarex.db.bean;



/** Twin of SoftwareInstalled (signatures only, until its part lands). */
public class SoftwareInstalled {
    private Long id;
    private String versionId;
    private String serialNumber;
    private String softType;
    private String srcPath;
    private String dstPath;
    private long downloadTime;
    private long installTime;
    private int status;
    private long feedbackTime;
    private byte[] messages;
    private byte[] sign;
    private String softId;
    private String packageType;
    @Override
    public String toString() { return null; }
    public long getDownloadTime() { return 0; }
    public String getDstPath() { return null; }
    public long getFeedbackTime() { return 0; }
    public Long getId() { return null; }
    public long getInstallTime() { return 0; }
    public byte[] getMessages() { return null; }
    public String getPackageType() { return null; }
    public String getSerialNumber() { return null; }
    public byte[] getSign() { return null; }
    public String getSoftId() { return null; }
    public String getSoftType() { return null; }
    public String getSrcPath() { return null; }
    public int getStatus() { return 0; }
    public String getVersionId() { return null; }
    public void setDownloadTime(long downloadTime) {  }
    public void setDstPath(String dstPath) {  }
    public void setFeedbackTime(long feedbackTime) {  }
    public void setId(Long id) {  }
    public void setInstallTime(long installTime) {  }
    public void setMessages(byte[] messages) {  }
    public void setPackageType(String packageType) {  }
    public void setSerialNumber(String serialNumber) {  }
    public void setSign(byte[] sign) {  }
    public void setSoftId(String softId) {  }
    public void setSoftType(String softType) {  }
    public void setSrcPath(String srcPath) {  }
    public void setStatus(int status) {  }
    public void setVersionId(String versionId) {  }
    public SoftwareInstalled(Long id, String versionId,
            String serialNumber, String softType,
            String srcPath, String dstPath, long downloadTime,
            long installTime, int status, long feedbackTime, byte[] messages,
            byte[] sign, String softId, String packageType) {  }
    public SoftwareInstalled() {  }
}
