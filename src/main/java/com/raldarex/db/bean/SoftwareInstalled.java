/*
 * Plain data holder for one record of installed software, with one field per column of the
 * software_installed table handled by SoftwareInstalledDao. The full constructor takes the fields
 * in column order, and the DAO's readEntity uses it to build an object from a row. The empty
 * constructor and the setters serve callers that fill fields one by one, and they also serve the
 * DAO's in-place readEntity. Getters and setters pass values and arrays through as they are, with
 * no checks or copies.
 */
package com.raldarex.db.bean;

import java.util.Arrays;

/**
 * 记录终端设备上已安装的软件版本、 下载路径、 安装前备份路径、安装时间等信息。
 */
public class SoftwareInstalled {
    /**
     * Null until the DAO inserts the object and writes back the row id; with a null id, the insert
     * lets SQLite choose the id.
     */
    private Long id;

    /**
     * Stored in a unique NOT NULL column, so two objects with the same versionId cannot both be
     * inserted.
     */
    private String versionId;

    /**
     * 所属平台ID号/序列号
     */
    private String serialNumber;

    /**
     * 所属软件ID
     */
    private String softType;

    /**
     * 软件路径
     */
    private String srcPath;

    /**
     * 备份路径
     */
    private String dstPath;

    /**
     * 下载时间
     */
    private long downloadTime;

    /**
     * 安装时间
     */
    private long installTime;

    /**
     * 安装状态
     */
    private int status;

    /**
     * 反馈时间
     */
    private long feedbackTime;

    /**
     * 消息列表
     */
    private byte[] messages;

    /**
     * 签名数据
     */
    private byte[] sign;

    /**
     * 系统ID
     */
    private String softId;

    /**
     * 软件包类型
     */
    private String packageType;

    @Override
    public String toString() {
        // Arrays.toString prints the bytes of messages and sign rather than the array identity,
        // and prints null for an absent array.
        return "SoftwareInstalled{" +
                "id=" + id +
                ", versionId='" + versionId + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", softType='" + softType + '\'' +
                ", srcPath='" + srcPath + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", downloadTime=" + downloadTime +
                ", installTime=" + installTime +
                ", status=" + status +
                ", feedbackTime=" + feedbackTime +
                ", messages=" + Arrays.toString(messages) +
                ", sign=" + Arrays.toString(sign) +
                ", softId='" + softId + '\'' +
                ", packageType='" + packageType + '\'' +
                '}';
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public String getDstPath() {
        return this.dstPath;
    }

    public long getFeedbackTime() {
        return this.feedbackTime;
    }

    public Long getId() {
        return this.id;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    /**
     * Returns the stored array itself, so changing its bytes also changes the entity; setMessages
     * and setSign likewise keep the caller's array.
     */
    public byte[] getMessages() {
        return this.messages;
    }

    public String getPackageType() {
        return this.packageType;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public byte[] getSign() {
        return this.sign;
    }

    public String getSoftId() {
        return this.softId;
    }

    public String getSoftType() {
        return this.softType;
    }

    public String getSrcPath() {
        return this.srcPath;
    }

    public int getStatus() {
        return this.status;
    }

    public String getVersionId() {
        return this.versionId;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public void setFeedbackTime(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setMessages(byte[] messages) {
        this.messages = messages;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSign(byte[] sign) {
        this.sign = sign;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Parameter order must match the positional arguments in SoftwareInstalledDao.readEntity,
     * which passes columns 0 to 13 in order. Swapping two parameters of the same type, such as two
     * of the five strings or two of the three longs, would still compile but would swap values.
     */
    public SoftwareInstalled(Long id, String versionId,
            String serialNumber, String softType,
            String srcPath, String dstPath, long downloadTime,
            long installTime, int status, long feedbackTime, byte[] messages,
            byte[] sign, String softId, String packageType) {
        this.id = id;
        this.versionId = versionId;
        this.serialNumber = serialNumber;
        this.softType = softType;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.downloadTime = downloadTime;
        this.installTime = installTime;
        this.status = status;
        this.feedbackTime = feedbackTime;
        this.messages = messages;
        this.sign = sign;
        this.softId = softId;
        this.packageType = packageType;
    }

    /**
     * Leaves every field at its default: null references and 0 for the times and status, so the
     * NOT NULL string columns must be set before an insert.
     */
    public SoftwareInstalled() {
    }
}
