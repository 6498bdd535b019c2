/*
 * Declares an empty public interface in the gesture package, with no members.
 */
package gesture;

public interface GestureListener {
}
