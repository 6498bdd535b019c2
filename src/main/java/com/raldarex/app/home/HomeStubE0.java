/*
 * Empty abstract class; it declares no members and extends nothing.
 */
package com.raldarex.app.home;

public abstract class HomeStubE0 {}
