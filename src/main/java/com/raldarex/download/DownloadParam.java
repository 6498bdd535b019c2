/*
 * Carries one file-download task: the URL request's settings, taken from a GetURLParam, plus the
 * server messages, the signature and the local file name. newDownloadParam fills it, and install
 * reads it to build InstallParam objects.
 */
package com.raldarex.download;

import java.util.Arrays;

/**
 * 下载参数实体类
 */
public class DownloadParam extends GetURLParam {

    private static final String						TAG 						= DownloadParam.class.getSimpleName();

    /** 服务器返回的信息 */
    private byte[] messages = null;
    /** GetURL接口校验签名信息 */
    private byte[] sign = null;
    /** 下载到本地储存的文件名 */
    private String fileName = null;

    /**
     * Takes the context through super, then each listed property from the source through setters;
     * messages, sign and fileName stay null until newDownloadParam sets them.
     */
    public DownloadParam(GetURLParam getURLParam) {
        super(getURLParam.getContext());
        setId(getURLParam.getId());
        setParentId(getURLParam.getParentId());
        setPackageType(getURLParam.getPackageType());
        setSoftId(getURLParam.getSoftId());
        setVersion(getURLParam.getVersion());
        setFileSize(getURLParam.getFileSize());
        setSoftType(getURLParam.getSoftType());
        setCachePath(getURLParam.getCachePath());
        setTargetPath(getURLParam.getTargetPath());
        setSupportBreakpoint(getURLParam.isSupportBreakpoint());
        setDownloadListener(getURLParam.getDownloadListener());
        setOnInstallListener(getURLParam.getOnInstallListener());
        setSerialNumber(getURLParam.getSerialNumber());
        setToken(getURLParam.getToken());
        setUserID(getURLParam.getUserID());
        setDelayTime(getURLParam.getDelayTime());
    }

    /**
     * Joined to the cache path by install to form the local file path.
     */
    public String getFileName() {
        return fileName;
    }

    public byte[] getMessages() {
        return messages;
    }

    public byte[] getSign() {
        return sign;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMessages(byte[] messages) {
        this.messages = messages;
    }

    public void setSign(byte[] sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints only messages and sign; Arrays.toString shows a null array as "null".
        return "DownloadParam{" +
                "messages=" + Arrays.toString(messages) +
                ", sign=" + Arrays.toString(sign) +
                '}';
    }
}
