/*
 * Bundles the inputs of one install job, from identifiers and file paths to signature bytes and
 * the result callback, into a single mutable object. The one constructor sets every field. The
 * fields are public, and setDstPath is the only setter, so code holding the object can still
 * change any value directly. toString renders all fields except extra, and it expands the byte
 * arrays element by element.
 */
package com.raldarex.utils;

import android.content.Context;

import java.util.Arrays;

public class InstallParam {
    /**
     * 安装任务上下文
     */
    public Context context;

    /**
     * 安装软件类型
     */
    public InstallerUtil.SOFT_TYPE softType;

    /**
     * 软件唯一标识
     */
    public String id;

    /**
     * 软件包ID
     */
    public String softId;

    /**
     * 扩展字段
     */
    public String extra;

    /**
     * Readable through getPackageType. Nothing in this class gives it a meaning beyond storing it.
     */
    public String packageType;

    /**
     * No getter exists for parentId, so only direct field access and toString expose it.
     */
    public String parentId;

    /**
     * 当前使用SN
     */
    public String sn;

    /**
     * 安装源文件路径
     */
    public String srcPath;

    /**
     * 安装目标目录
     */
    public String dstPath;

    /**
     * Raw bytes held as passed to the constructor. getMessages returns the same array reference,
     * so changes by a caller are visible here.
     */
    public byte[] messages;

    /**
     * 安装包签名
     */
    public byte[] sign;

    /**
     * Stored as given and printed in full by toString, like the other fields it prints.
     */
    public String token;

    /**
     * 用户Id
     */
    public long userId;

    /**
     * 是否删除旧版本
     */
    public boolean deleteOldVersion;

    /**
     * 安装消息回调
     */
    public InstallerUtil.InstallListener listener;

    /**
     * Each argument is assigned by reference without checks. Null values and the caller's own byte
     * arrays are kept as they are.
     */
    public InstallParam(Context context, InstallerUtil.SOFT_TYPE softType, String id, String softId, String extra, String packageType, String parentId, String sn, String srcPath, String dstPath, byte[] messages, byte[] sign, String token, long userId, boolean deleteOldVersion, InstallerUtil.InstallListener listener) {
        this.context = context;
        this.softType = softType;
        this.id = id;
        this.softId = softId;
        this.extra = extra;
        this.packageType = packageType;
        this.parentId = parentId;
        this.sn = sn;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.messages = messages;
        this.sign = sign;
        this.token = token;
        this.userId = userId;
        this.deleteOldVersion = deleteOldVersion;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public String getDstPath() {
        return dstPath;
    }

    public String getId() {
        return id;
    }

    public InstallerUtil.InstallListener getListener() {
        return listener;
    }

    public byte[] getMessages() {
        return messages;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getSn() {
        return sn;
    }

    public byte[] getSign() {
        return sign;
    }

    public String getSoftId() {
        return softId;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getToken() {
        return token;
    }

    public InstallerUtil.SOFT_TYPE getSoftType() {
        return softType;
    }

    public long getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isDeleteOldVersion() {
        return deleteOldVersion;
    }

    /**
     * The only setter, which lets the target directory be changed after construction while the
     * other values stay as built.
     */
    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte, so a 256-byte signature adds 256 numbers to the
        // output. Null arrays print as "null".
        return "InstallParam{" +
                "context=" + context +
                ", type=" + softType +
                ", id='" + id + '\'' +
                ", softId='" + softId + '\'' +
                ", packageType='" + packageType + '\'' +
                ", parentId='" + parentId + '\'' +
                ", SN='" + sn + '\'' +
                ", srcPath='" + srcPath + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", messages=" + Arrays.toString(messages) +
                ", sign=" + Arrays.toString(sign) +
                ", token='" + token + '\'' +
                ", userID=" + userId +
                ", isDeleteOldVersion=" + deleteOldVersion +
                ", listener=" + listener +
                '}';
    }
}
