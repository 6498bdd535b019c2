/*
 * Abstract class that declares no fields or methods.
 */
package com.raldarex.app;

public abstract class AppBaseHelper {
}
