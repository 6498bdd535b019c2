/*
 * Describes one diagnostic session's settings as a Jackson 1 bean: identity, language, library and
 * path names, version, serial number and several integer codes. Their JSON names come from the
 * string constants declared at the top. The public constants let other code use the same key
 * strings, while the two private ones name only the platform and OEM fields here. The vehicle name
 * is excluded from JSON on the field and on both accessors, so it exists only in memory.
 */
package com.raldarex.vehicle.models;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class VehicleDiagInfo {
    /**
     * Private, unlike the other keys, so these two names serve only this class's own annotations.
     */
    private static final String KEY_OEM_ORIGIN = "OemOrigin";
    private static final String KEY_PLATFORM_TYPE = "PlatformType";

    /**
     * Public key strings shared with code that builds or reads the same JSON; changing a value
     * used in an annotation renames that JSON property. Key_SpecialName and Key_DiagUIData are not
     * attached to any field here.
     */
    public static final String Key_VCI_TYPE = "VCI_TYPE";
    public static final String Key_DiagType = "DiagType";
    public static final String Key_Identity = "Identity";
    public static final String Key_Language = "Lang";
    public static final String Key_VehicleID = "VehicleID";
    public static final String Key_SpecialName = "specialName";
    public static final String Key_VehicleName = "VehicleName";
    public static final String Key_VehicleLib = "VehicleLib";
    public static final String Key_STDLib = "STDLib";
    public static final String Key_VehiclePath = "VehiclePath";
    public static final String Key_VehicleVersion = "VehicleVersion";
    public static final String Key_VehicleRootPath = "VehicleRootPath";
    public static final String Key_SerialNumber = "SerialNumber";
    public static final String Key_Metrology = "Metrology";
    public static final String Key_DiagUIData = "DiagUIData";
    public static final String Key_VehicleFunction = "VehicleFunction";

    @JsonProperty(Key_SerialNumber)
    private String serialNumber;
    /**
     * metrology, diagtype, platformType, oemOrigin and vehicleFunction are ints, so an object
     * built without them holds 0, not null.
     */
    @JsonProperty(Key_Metrology)
    private int metrology;
    @JsonProperty(Key_VCI_TYPE)
    private String vciType;
    @JsonProperty(Key_DiagType)
    private int diagtype;
    @JsonProperty(Key_Identity)
    private String identity;
    @JsonProperty(KEY_PLATFORM_TYPE)
    private int platformType;
    @JsonProperty(KEY_OEM_ORIGIN)
    private int oemOrigin;
    /**
     * Besides vehicleName, this is the only String that starts as an empty string; the other
     * Strings start null.
     */
    @JsonProperty(Key_VehicleID)
    private String VehicleID = "";

    /**
     * Ignored here and on getVehicleName and setVehicleName, so Jackson neither writes nor reads
     * it; code must set it after deserialization.
     */
    @JsonIgnore
    private String vehicleName = "";
    /**
     * Has no annotation, so Jackson handles it only through the public getSpecialName and
     * setSpecialName pair under the default bean name.
     */
    private String specialName;

    @JsonProperty(Key_STDLib)
    private String stdlib;
    @JsonProperty(Key_VehicleLib)
    private String vehiclelib;
    @JsonProperty(Key_VehiclePath)
    private String vehiclePath;
    @JsonProperty(Key_Language)
    private String vehicleLanguage;

    @JsonProperty(Key_VehicleVersion)
    private String vehicleVersion;
    @JsonProperty(Key_VehicleRootPath)
    private String vehicleRootPath;
    @JsonProperty(Key_VehicleFunction)
    private int vehicleFunction;
    /**
     * Like specialName, this is reached only through its public accessors, and it has no key
     * constant.
     */
    private String specialVersion;

    public int getDiagtype() {
        return this.diagtype;
    }

    public String getIdentity() {
        return this.identity;
    }

    public int getMetrology() {
        return this.metrology;
    }

    public int getOemOrigin() {
        return this.oemOrigin;
    }

    public int getPlatformType() {
        return this.platformType;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSpecialName() {
        return this.specialName;
    }

    public String getSpecialVersion() {
        return this.specialVersion;
    }

    public String getStdlib() {
        return this.stdlib;
    }

    public String getVciType() {
        return this.vciType;
    }

    public int getVehicleFunction() {
        return this.vehicleFunction;
    }

    public String getVehicleID() {
        return this.VehicleID;
    }

    public String getVehicleLanguage() {
        return this.vehicleLanguage;
    }

    @JsonIgnore
    public String getVehicleName() {
        return this.vehicleName;
    }

    public String getVehiclePath() {
        return this.vehiclePath;
    }

    public String getVehicleRootPath() {
        return this.vehicleRootPath;
    }

    public String getVehicleVersion() {
        return this.vehicleVersion;
    }

    public String getVehiclelib() {
        return this.vehiclelib;
    }

    public void setDiagtype(int diagtype) {
        this.diagtype = diagtype;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMetrology(int metrology) {
        this.metrology = metrology;
    }

    public void setOemOrigin(int oemOrigin) {
        this.oemOrigin = oemOrigin;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setSpecialVersion(String specialVersion) {
        this.specialVersion = specialVersion;
    }

    public void setStdlib(String stdlib) {
        this.stdlib = stdlib;
    }

    public void setVciType(String vciType) {
        this.vciType = vciType;
    }

    public void setVehicleFunction(int vehicleFunction) {
        this.vehicleFunction = vehicleFunction;
    }

    public void setVehicleID(String vehicleId) {
        this.VehicleID = vehicleId;
    }

    public void setVehicleLanguage(String vehicleLanguage) {
        this.vehicleLanguage = vehicleLanguage;
    }

    @JsonIgnore
    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehiclePath(String vehiclePath) {
        this.vehiclePath = vehiclePath;
    }

    public void setVehicleRootPath(String vehicleRootPath) {
        this.vehicleRootPath = vehicleRootPath;
    }

    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    public void setVehiclelib(String vehiclelib) {
        this.vehiclelib = vehiclelib;
    }

    /**
     * Lists most fields for logging. VehicleID, specialName, specialVersion and vehicleFunction
     * are not included, and vciType is printed without the quotes the other strings get.
     */
    public String toString() {
        return "VehicleDiagInfo{diagtype=" + this.diagtype + ", identity='" + this.identity + '\'' + ", vehicleLanguage='" + this.vehicleLanguage + '\'' + ", vehicleName='" + this.vehicleName + '\'' + ", vehiclelib='" + this.vehiclelib + '\'' + ", stdlib='" + this.stdlib + '\'' + ", vehiclePath='" + this.vehiclePath + '\'' + ", vehicleVersion='" + this.vehicleVersion + '\'' + ", vehicleRootPath='" + this.vehicleRootPath + '\'' + ", serialNumber='" + this.serialNumber + '\'' + ", metrology=" + this.metrology + ", vciType=" + this.vciType + ", platformType=" + this.platformType + ", oemOrigin=" + this.oemOrigin + '}';
    }
}
