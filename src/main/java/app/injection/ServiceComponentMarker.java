/*
 * Empty abstract class with no members and no declared supertypes.
 */
package app.injection;

public abstract class ServiceComponentMarker {
}
