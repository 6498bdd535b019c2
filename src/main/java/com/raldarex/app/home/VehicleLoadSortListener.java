/*
 * Empty abstract class that declares no listener methods or fields.
 */
package com.raldarex.app.home;

public abstract class VehicleLoadSortListener {
}
