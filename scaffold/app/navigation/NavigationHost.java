// Scaffold twin of pending/app/navigation/NavigationHost.java (part P3): signatures only.
package app.navigation;

public interface NavigationHost extends TouchKeyDispatcher {
    void setNavigator(FragmentNavigator navigator);
}
