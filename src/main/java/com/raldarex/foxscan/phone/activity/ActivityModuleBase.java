/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.raldarex.foxscan.phone.activity;

public abstract class ActivityModuleBase {
}
