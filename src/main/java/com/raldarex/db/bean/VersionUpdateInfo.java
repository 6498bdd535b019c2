package com.raldarex.db.bean;

import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.common.utils.StorageUtil;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

import json.JsonUtils;

/**
 * The release notes a vehicle software version carries in its folder (updateInfo.txt, JSON like
 * Names.txt): one entry per version with its date and text.
 */
public class VersionUpdateInfo implements Serializable {
    @JsonProperty(value = "update_list")
    private List<UpdateInfo> updateInfoList;

    /** Null when the path is empty, the file is empty or missing, or it does not parse. */
    public static VersionUpdateInfo instance(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            String jsonStr = StorageUtil.readFileToString(filePath);
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            return JsonUtils.getInstance().fromJson(jsonStr, VersionUpdateInfo.class);
        } catch (Exception e) {
            Logger.error("VersionUpdateInfo", "instance: " + e);
            return null;
        }
    }

    public List<UpdateInfo> getUpdateInfoList() {
        return updateInfoList;
    }

        public static class UpdateInfo implements Serializable {
        @JsonProperty(value = "version")
        private String version;
        @JsonProperty(value = "date")
        private String date;
        @JsonProperty(value = "info")
        private String info;

        public String getVersion() {
            return version;
        }

        public String getDate() {
            return date;
        }

        public String getInfo() {
            return info;
        }
    }
}
