/*
 * Mutable holder for one immobilizer_soft_info row, built by ImmobilizerSoftInfoDao through the
 * nine-argument constructor or filled through the setters, and read back through the getters when
 * bound.
 */
package com.raldarex.db.bean;

public class ImmobilizerSoftInfo {
  /**
   * Null until the entity is inserted; the DAO then sets it from the new rowid.
   */
  private Long id;
  private String specialName;
  /**
   * immobilizerVersion, vehicleId, vehicleVersion, serialNum and softLanguage back NOT NULL
   * columns and must be set before insert; specialName, vehicleName and linkedVehicleId may stay
   * null.
   */
  private String immobilizerVersion;
  private String vehicleId;
  private String vehicleName;
  private String vehicleVersion;
  private String serialNum;
  private String softLanguage;
  private String linkedVehicleId;

  /**
   * Parameter order follows the table's column order, which the DAO's readEntity depends on;
   * swapping two String parameters would still compile but put values in the wrong fields.
   */
  public ImmobilizerSoftInfo(Long id, String specialName, String immobilizerVersion,
      String vehicleId, String vehicleName, String vehicleVersion, String serialNum,
      String softLanguage, String linkedVehicleId) {
    this.id = id;
    this.specialName = specialName;
    this.immobilizerVersion = immobilizerVersion;
    this.vehicleId = vehicleId;
    this.vehicleName = vehicleName;
    this.vehicleVersion = vehicleVersion;
    this.serialNum = serialNum;
    this.softLanguage = softLanguage;
    this.linkedVehicleId = linkedVehicleId;
  }

  /**
   * Leaves every field null, so the required fields must be set before the object is inserted.
   */
  public ImmobilizerSoftInfo() {
  }

  public Long getId() {
    return id;
  }

  public String getImmobilizerVersion() {
    return immobilizerVersion;
  }

  public String getLinkedVehicleId() {
    return linkedVehicleId;
  }

  public String getSerialNum() {
    return serialNum;
  }

  public String getSoftLanguage() {
    return softLanguage;
  }

  public String getSpecialName() {
    return specialName;
  }

  public String getVehicleId() {
    return vehicleId;
  }

  public String getVehicleName() {
    return vehicleName;
  }

  public String getVehicleVersion() {
    return vehicleVersion;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setImmobilizerVersion(String immobilizerVersion) {
    this.immobilizerVersion = immobilizerVersion;
  }

  public void setLinkedVehicleId(String linkedVehicleId) {
    this.linkedVehicleId = linkedVehicleId;
  }

  public void setSerialNum(String serialNum) {
    this.serialNum = serialNum;
  }

  public void setSoftLanguage(String softLanguage) {
    this.softLanguage = softLanguage;
  }

  public void setSpecialName(String specialName) {
    this.specialName = specialName;
  }

  public void setVehicleId(String vehicleId) {
    this.vehicleId = vehicleId;
  }

  public void setVehicleName(String vehicleName) {
    this.vehicleName = vehicleName;
  }

  public void setVehicleVersion(String vehicleVersion) {
    this.vehicleVersion = vehicleVersion;
  }

  /**
   * Leaves out specialName and vehicleName; null fields appear as the text null.
   */
  @Override
  public String toString() {
    return "ImmobilizerSoftInfo{"
        + "id="
        + id
        + ", immobilizerVersion='"
        + immobilizerVersion
        + '\''
        + ", vehicleId='"
        + vehicleId
        + '\''
        + ", vehicleVersion='"
        + vehicleVersion
        + '\''
        + ", serialNum='"
        + serialNum
        + '\''
        + ", softLanguage='"
        + softLanguage
        + '\''
        + ", linkedVehicleId='"
        + linkedVehicleId
        + '\''
        + '}';
  }
}
