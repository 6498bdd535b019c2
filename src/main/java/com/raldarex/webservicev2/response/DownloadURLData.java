/*
 * Serializable payload of a download reply: a URL, a message text, a long expiry value and a
 * license string, with codehaus Jackson annotations renaming two keys.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class DownloadURLData implements Serializable {
    private String messages;
    @JsonProperty("out_time")
    private long overtime;
    @JsonProperty("license")
    private String sign;
    private String url;

    public String getMessages() {
        return messages;
    }

    public long getOvertime() {
        return overtime;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DownloadURLData{" +
                "messages='" + messages + '\'' +
                ", sign='" + sign + '\'' +
                ", overtime=" + overtime +
                ", url='" + url + '\'' +
                '}';
    }
}
