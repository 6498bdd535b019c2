/*
 * Empty abstract class declaring no members, so it holds no state.
 */
package com.raldarex.foxscan.phone.util;

public abstract class UtilityHolder {
}
