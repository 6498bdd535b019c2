/*
 * Empty abstract class with no members, so it cannot be instantiated.
 */
package com.raldarex.foxscan.phone.mine.vm;

public abstract class AboutVMBase {
}
