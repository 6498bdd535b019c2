/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.install4;

public abstract class AbstractListItem {
}
