package com.raldarex.db.bean;

/**
 * A captured file of a vehicle, waiting for upload. Stored by CaptureFileRecordDao in "tab_capture_file_record".
 */
public class CaptureFileRecord {
    private Long id;
    private String vehicleId;
    private String specialId;
    private String filePath;
    private String serialNO;
    private long time;
    private boolean upload_state;

    public CaptureFileRecord() {
    }

    public CaptureFileRecord(Long id, String vehicleId, String specialId, String filePath, String serialNO, long time, boolean upload_state) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.specialId = specialId;
        this.filePath = filePath;
        this.serialNO = serialNO;
        this.time = time;
        this.upload_state = upload_state;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getSpecialId() {
        return this.specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSerialNO() {
        return this.serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getUpload_state() {
        return this.upload_state;
    }

    public void setUpload_state(boolean upload_state) {
        this.upload_state = upload_state;
    }
}
