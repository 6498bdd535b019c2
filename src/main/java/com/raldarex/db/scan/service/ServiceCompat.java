/*
 * A static hook with an empty body; ScanFilesService calls it before creating its notification
 * channel.
 */
package com.raldarex.db.scan.service;

public abstract class ServiceCompat {
    public static void prepare() {
    }
}
