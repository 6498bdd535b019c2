package com.raldarex.installlib.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One install of a downloaded package: its archive, where it unpacks to and how far it got.
 * {@link #status}: 100 queued, 101 installing, 102 failed, 103 installed; {@link #getState()} reads
 * the same value.
 */
public class InstallEntry implements Parcelable {

    public String id;
    public String softId;
    public String name;
    public String language;
    public String packageType;
    public String version;
    public String channelId;
    /** Module type of the package (CAR, SERVICE, COMTXTLIB). */
    public String type;
    public String xmlDate;
    public boolean isTablet;
    public String srcFilePath;
    public String destDirPath;
    /** The folder the package unpacks to, the same as {@link #destDirPath}. */
    public String path;
    public String vehicle;
    public String serialNo;
    public String area;
    public int downloadState;
    public int status;
    public int progress;
    public String message;

    public InstallEntry() {
    }

    public static InstallEntry create(String softId, int downloadState, String language, String packageType,
                                      String version, String srcFilePath, String destDirPath, String type,
                                      String xmlDate, boolean isTablet) {
        InstallEntry e = new InstallEntry();
        e.softId = softId;
        e.name = softId;
        e.vehicle = softId;
        e.downloadState = downloadState;
        e.language = language;
        e.packageType = packageType;
        e.version = version;
        e.srcFilePath = srcFilePath;
        e.destDirPath = destDirPath;
        e.path = destDirPath;
        e.type = type;
        e.xmlDate = xmlDate;
        e.isTablet = isTablet;
        return e;
    }

    public int getState() {
        return status;
    }

    public void setState(int state) {
        status = state;
    }

    protected InstallEntry(Parcel in) {
        String[] s = new String[16];
        in.readStringArray(s);
        id = s[0]; softId = s[1]; name = s[2]; language = s[3]; packageType = s[4]; version = s[5];
        channelId = s[6]; type = s[7]; xmlDate = s[8]; srcFilePath = s[9]; destDirPath = s[10]; path = s[11];
        vehicle = s[12]; serialNo = s[13]; area = s[14]; message = s[15];
        isTablet = in.readInt() == 1;
        downloadState = in.readInt();
        status = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{id, softId, name, language, packageType, version, channelId, type, xmlDate,
                srcFilePath, destDirPath, path, vehicle, serialNo, area, message});
        dest.writeInt(isTablet ? 1 : 0);
        dest.writeInt(downloadState);
        dest.writeInt(status);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstallEntry> CREATOR = new Creator<InstallEntry>() {
        @Override
        public InstallEntry createFromParcel(Parcel in) {
            return new InstallEntry(in);
        }

        @Override
        public InstallEntry[] newArray(int size) {
            return new InstallEntry[size];
        }
    };

    @Override
    public String toString() {
        return "InstallEntry{id=" + id + ", softId=" + softId + ", version=" + version + ", status=" + status
                + ", progress=" + progress + ", message=" + message + "}";
    }
}
