package app.helper;

/** Held by VehicleInstallService; it offers nothing that the service calls. */
public class InstallHelper {
}
