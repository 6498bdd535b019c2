/*
 * Packages the result of a download step into a reply. The factory sets screen type "Download",
 * the caller's visual id, a numeric status and a path on a new FeedbackData, then attaches it to a
 * fresh reply. Unlike every other builder in these files, it sets no action code.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Description: DoIp 下载
 */
public class DoIpDownloadReplyData extends BaseReplyData<DoIpDownloadReplyData.FeedbackData> {

    public static DoIpDownloadReplyData replyData(int status, String path, String visualId) {

        DoIpDownloadReplyData doIpDownloadReplyData = new DoIpDownloadReplyData();

        FeedbackData feedbackData = new FeedbackData();
        feedbackData.setUiType("Download");
        feedbackData.setVisualId(visualId);
        feedbackData.setStatus(status);
        feedbackData.setPath(path);
        doIpDownloadReplyData.setFeedbackData(feedbackData);
        return doIpDownloadReplyData;
    }

    public static class FeedbackData extends BaseFeedbackData {
        public FeedbackData() {
        }

        /**
         * Status and path are written under the keys STAT and Path. The path string is kept as
         * given, null included.
         */
        @JsonProperty("STAT")
        private int status;
        @JsonProperty("Path")
        private String path;

        public int getStatus() {
            return status;
        }

        public String getPath() {
            return path;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
