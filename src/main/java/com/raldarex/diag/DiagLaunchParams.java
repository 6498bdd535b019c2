/*
 * Holds the inputs for one diagnose launch. launchDiagnose reads all five values and passes them
 * to launchVehicleDiag. The setters return this so calls can be chained, except
 * setPreStartParameters, which returns void. launchSource defaults to 0, and a null diagInfo makes
 * the launch fail.
 */
package com.raldarex.diag;

import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;

public class DiagLaunchParams {

    private int launchSource;
    private VehicleDataType dataType;  //数据类型

    private VehicleDiagInfo diagInfo;  //诊断信息
    private String extra;

    public VehicleDataType getDataType() {
        return dataType;
    }

    public String getExtra() {
        return extra;
    }

    public int getLaunchSource() {
        return launchSource;
    }

    /**
     * Passed on unchanged as the trailing varargs of sendDataToStd during launch.
     */
    private String[] preStartParameters;

    public String[] getPreStartParameters() {
        return preStartParameters;
    }

    public VehicleDiagInfo getDiagInfo() {
        return diagInfo;
    }

    public DiagLaunchParams setDataType(VehicleDataType dataType) {
        this.dataType = dataType;

        return this;
    }

    public DiagLaunchParams setExtra(String extra) {
        this.extra = extra;

        return this;
    }

    public DiagLaunchParams setLaunchSource(int launchSource) {
        this.launchSource = launchSource;

        return this;
    }

    public void setPreStartParameters(String[] preStartParameters) {
        this.preStartParameters = preStartParameters;
    }

    public DiagLaunchParams setDiagInfo(VehicleDiagInfo diagInfo) {
        this.diagInfo = diagInfo;

        return this;
    }
}
