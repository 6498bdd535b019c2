/*
 * Describes a download screen sent as JSON: a file count, lists of files and directories, and a
 * flag saying whether a USB connection must be checked. Each file or directory entry is a FileData
 * with an ID, a label and a value. The classes hold values only and do no parsing or validation.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiagDoIpDownloadData extends BaseDiagData<DiagDoIpDownloadData.UIData> {

    public DiagDoIpDownloadData() {
    }
    public static class UIData extends BaseUIData {

        /**
         * Defaults to 1000 when the JSON omits the key. Nothing here checks it against the size of
         * files.
         */
        @JsonProperty(value = "FileCount")
        private int fileCount = 1000;
        /**
         * Files and dirs share the FileData type and stay null when absent.
         */
        @JsonProperty(value = "Files")
        private List<FileData> files;
        @JsonProperty(value = "Dirs")
        private List<FileData> dirs;

        /**
         * False unless the JSON sets the key.
         */
        @JsonProperty(value = "JudgeUsbConnect")
        private boolean needConnectUSB;

        public List<FileData> getDirs() {
            return dirs;
        }

        public int getFileCount() {
            return fileCount;
        }

        public List<FileData> getFiles() {
            return files;
        }

        public boolean isNeedConnectUSB() {
            return needConnectUSB;
        }

        public void setDirs(List<FileData> dirs) {
            this.dirs = dirs;
        }

        public void setFileCount(int fileCount) {
            this.fileCount = fileCount;
        }

        public void setFiles(List<FileData> files) {
            this.files = files;
        }

        public void setNeedConnectUSB(boolean needConnectUSB) {
            this.needConnectUSB = needConnectUSB;
        }

        @Override
        public String toString() {
            // Leaves out needConnectUSB. Its output includes each FileData's toString.
            return "UIData{" +
                    "fileCount=" + fileCount +
                    ", files=" + files +
                    ", dirs=" + dirs +
                    '}';
        }

        /**
         * A flat entry; its value is kept as a string, whatever it represents.
         */
        public static class FileData implements Serializable{
            @JsonProperty(value = "ID")
            private int id;
            @JsonProperty(value = "LB")
            private String label;
            @JsonProperty(value = "VA")
            private String value;

            public int getId() {
                return id;
            }

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return "FileData{" +
                        "id=" + id +
                        ", label='" + label + '\'' +
                        ", value='" + value + '\'' +
                        '}';
            }
        }
    }
}
