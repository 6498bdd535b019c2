/*
 * Returns the fixed RegisterVM class name that RegisterVMProvider null-checks.
 */
package com.raldarex.foxscan.phone.vm;

public abstract class RegisterVMClassName {
    public static String resolveClassName() {
        return "com.raldarex.foxscan.phone.vm.RegisterVM";
    }
}
