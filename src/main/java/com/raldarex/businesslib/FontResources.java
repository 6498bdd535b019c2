/*
 * Holds a single int constant, 2131296256, on an abstract holder class.
 */
package com.raldarex.businesslib;

public abstract class FontResources { public static final int aldrich_regular = 2131296256;
}
