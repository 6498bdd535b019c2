/*
 * Pairs each VCI run mode with a code string and resolves codes back to modes.
 */
package com.raldarex.vci;

/**
 * VCI 运行模式
 * <br/>
 * BOOT：boot模式。
 * <br/>
 * APP：app模式。
 * <br/>
 * AGEING：老化模式。
 * <br/>
 * TOOLING：工装模式。
 */
public enum VciMode {
    BOOT("05"),
    APP("02"),
    AGEING("03"),
    TOOLING("04"),
    UNKNOW("-1")
    ;
    private final String vciMode;

    VciMode(final String mode) {
        this.vciMode = mode;
    }

    /**
     * Matches the exact code with a linear scan. A null or unmatched code, such as "01", yields
     * APP, while "-1" yields UNKNOW.
     */
    public static VciMode find(final String mod) {
        for (final VciMode vciMode : VciMode.values()) {
            if (vciMode.getVciMode().equals(mod)) {
                return vciMode;
            }
        }
        // 默认返回app
        return APP;
    }

    public String getVciMode() {
        return vciMode;
    }
}
