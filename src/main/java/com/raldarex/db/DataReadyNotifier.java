/*
 * Declares static hooks for adding and removing data-ready listeners and for announcing that data,
 * special vehicles or special functions are ready; each method body is empty, so calls have no
 * effect.
 */
package com.raldarex.db;

public abstract class DataReadyNotifier {
	public static void addDataReadyListener(DataReadyListener listener) {
	}

	public static void removeDataReadyListener(DataReadyListener listener) {
	}

	public static void notifyDataReady(DataReadyListener me, String message) {
	}

	public static void notifySpecialVehicles(DataReadyListener me, String functionKey) {
	}

	public static void notifySpecialFunctions(DataReadyListener me) {
	}

	public static void onSpecialFunctionsDataReady(DataReadyListener me) {
	}

	public static void onVehiclesDataReady(DataReadyListener me) {
	}
}
