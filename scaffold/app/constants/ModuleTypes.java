package app.constants;



/** Twin of ModuleTypes (signatures only, until its part lands). */
public abstract class ModuleTypes {
    public static boolean isAllowedVehicle(String moduleType) { return false; }
}
