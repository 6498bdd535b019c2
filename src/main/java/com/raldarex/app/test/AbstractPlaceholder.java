/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package com.raldarex.app.test;

abstract public class AbstractPlaceholder {
}
