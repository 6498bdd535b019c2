package com.raldarex.foxscan.phone.activity;

/**
 * Empty marker type with no members; it declares no builder methods.
 */
public abstract class ActivityComponentBuilder {
}
