/*
 * Declares an empty abstract class; it defines no members or behavior.
 */
package com.raldarex.app;

public abstract class ComplaintSectionAdapter {}
