/*
 * An empty abstract class with no members, so it adds no behavior.
 */
package com.raldarex.businesslib.activity;

public abstract class AbstractActivityMarker {
}
