/*
 * Holds one global mutable switch, false until some code sets it.
 */
package app.config2;

public abstract class AppFlags {
    public static boolean enabled = false;
}
