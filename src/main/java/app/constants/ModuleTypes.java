/*
 * isAllowedVehicle is true only for "CAR", "SERVICE" or "COMTXTLIB"; any other value, including
 * null, gives false.
 */
package app.constants;

public abstract class ModuleTypes {

    public static boolean isAllowedVehicle(String moduleType) {
        return !(!"CAR".equals(moduleType)
                        && !"SERVICE".equals(moduleType)
                        && !"COMTXTLIB".equals(moduleType));
    }
}
