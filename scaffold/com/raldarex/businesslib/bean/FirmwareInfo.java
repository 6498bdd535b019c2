package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.List;

/** Twin of FirmwareInfo (signatures only, until its part lands). */
public class FirmwareInfo implements Serializable {
    private List<UpdateNetDataBean> moduleList;
    public List<UpdateNetDataBean> getModuleList() { return null; }
    public void setModuleList(List<UpdateNetDataBean> moduleList) {  }
    @Override
  public String toString() { return null; }
}
