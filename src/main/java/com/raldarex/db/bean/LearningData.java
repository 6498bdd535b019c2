/*
 * Holds one learned value range for a data stream, described by vehicle, language, system, label,
 * software version, date, bounds, unit and mode, and derives a lookup key from label and unit.
 * getDataKey builds that key on first use and caches it in dataKey, which setDataKey can also set
 * or reset directly.
 */
package com.raldarex.db.bean;

import android.text.TextUtils;

public class LearningData {
  /**
   * Not set by the full constructor; filled lazily by getDataKey or directly by setDataKey.
   */
  private String dataKey;

  private Long id;
  private String vehicleId;    // 车型ID
  private String vehicleLanguage; // 车型语言
  private String systemId;     // 系统ID
  private String label;        // 数据流名称
  /// 车型软件版本
  private String vehicleVersion;
  private Long learningDate;  // 生成学习值的日期 ==》 时间戳
  private String maxValue;     // 学习值最大值
  private String minValue;     // 学习值最小值
  private String unit;         // 学习值单位

  private Long mode;

  /**
   * Leaves dataKey null, so the key is derived on the first getDataKey call.
   */
  public LearningData(Long id, String vehicleId, String vehicleLanguage, String systemId, String label,
      String vehicleVersion, Long learningDate, String maxValue, String minValue, String unit, Long mode) {
    this.id = id;
    this.vehicleId = vehicleId;
    this.vehicleLanguage = vehicleLanguage;
    this.systemId = systemId;
    this.label = label;
    this.vehicleVersion = vehicleVersion;
    this.learningDate = learningDate;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.unit = unit;
    this.mode = mode;
  }

  public LearningData() {
  }

  public String getDataKey() {
    // Built once only: later setLabel or setUnit calls do not change a cached key until
    // setDataKey(null) clears it.
    if (dataKey == null) {
      // With a null or empty label nothing is cached and null is returned, so the check repeats on
      // each call. Example: label rpm with unit r/min gives rpm@r/min; a null unit gives rpm@null.
      if (!TextUtils.isEmpty(getLabel())) {
        dataKey = new StringBuilder(getLabel()).append("@").append(getUnit()).toString();
      }
    }
    return dataKey;
  }

  public Long getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public Long getLearningDate() {
    return learningDate;
  }

  public String getMaxValue() {
    return maxValue;
  }

  public String getMinValue() {
    return minValue;
  }

  public Long getMode() {
    return mode;
  }

  public String getSystemId() {
    return systemId;
  }

  public String getUnit() {
    return unit;
  }

  public String getVehicleId() {
    return vehicleId;
  }

  public String getVehicleLanguage() {
    return vehicleLanguage;
  }

  public String getVehicleVersion() {
    return vehicleVersion;
  }

  /**
   * Replaces the derived key; passing null makes the next getDataKey rebuild it from label and
   * unit.
   */
  public void setDataKey(String dataKey) {
    this.dataKey = dataKey;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setLearningDate(Long learningDate) {
    this.learningDate = learningDate;
  }

  public void setMaxValue(String maxValue) {
    this.maxValue = maxValue;
  }

  public void setMinValue(String minValue) {
    this.minValue = minValue;
  }

  public void setMode(Long mode) {
    this.mode = mode;
  }

  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public void setVehicleId(String vehicleId) {
    this.vehicleId = vehicleId;
  }

  public void setVehicleLanguage(String vehicleLanguage) {
    this.vehicleLanguage = vehicleLanguage;
  }

  public void setVehicleVersion(String vehicleVersion) {
    this.vehicleVersion = vehicleVersion;
  }
}
