/*
 * Abstract holder whose only member is the two-state FindStatus enum.
 */
package com.raldarex.diag.models;

public abstract class VINFindStatus {

    public enum FindStatus {
        SCANNING, SCAN_END
    }
}
