// Scaffold twin of pending/app/navigation/FragmentNavigator.java (part P3): the type only, until the real class lands.
package app.navigation;

public interface FragmentNavigator {
}
