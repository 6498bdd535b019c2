/*
 * Holds one shared mutable static string that any code may overwrite.
 */
package app.config2;

public abstract class DefaultValues {
    public static String value = "";
}
