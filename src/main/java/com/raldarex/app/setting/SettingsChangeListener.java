/*
 * Marker interface with no methods, whose instances SettingsListenerManager keeps.
 */
package com.raldarex.app.setting;

public interface SettingsChangeListener {
}
