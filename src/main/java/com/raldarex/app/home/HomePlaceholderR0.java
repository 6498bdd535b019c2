/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.raldarex.app.home;

public abstract class HomePlaceholderR0 {
}
