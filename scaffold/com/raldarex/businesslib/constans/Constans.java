package com.raldarex.businesslib.constans;

import com.raldarex.webservice.model.UpdateBean;

import java.util.ArrayList;

/** Twin of P4's Constans (signatures only; FirmwareState is what UpgradeViewModel reads and fills). */
public abstract class Constans {
    public static final class FirmwareState {
        public static String txGsonKey;
        public static String vciGsonKey;
        public static final ArrayList<UpdateBean> tpmsFirmwares = new ArrayList<>();
        public static final ArrayList<UpdateBean> vciFirmwares = new ArrayList<>();
        public static final ArrayList<UpdateBean> firmwares = new ArrayList<>();
    }
}
