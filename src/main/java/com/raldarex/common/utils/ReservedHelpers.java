/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.raldarex.common.utils;

public abstract class ReservedHelpers {
}
