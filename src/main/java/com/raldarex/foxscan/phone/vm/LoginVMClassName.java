/*
 * Returns the fixed LoginVM class name that LoginVMProvider null-checks.
 */
package com.raldarex.foxscan.phone.vm;

public abstract class LoginVMClassName {
    public static String resolveClassName() {
        return "com.raldarex.foxscan.phone.vm.LoginVM";
    }
}
