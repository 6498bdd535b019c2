/*
 * Wraps a list of UpdateNetDataBean in moduleList, which stays null until setModuleList assigns
 * it. toString prints each entry in turn.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.List;

public class FirmwareInfo implements Serializable {
  private List<UpdateNetDataBean> moduleList;

  public List<UpdateNetDataBean> getModuleList() {
    return moduleList;
  }

  public void setModuleList(List<UpdateNetDataBean> moduleList) {
    this.moduleList = moduleList;
  }

  @Override
  public String toString() {
    return "FirmwareInfo{" +
        "moduleList=" + moduleList +
        '}';
  }
}
