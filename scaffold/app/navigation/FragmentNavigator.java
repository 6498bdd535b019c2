// Scaffold twin of pending/app/navigation/FragmentNavigator.java (part P3): signatures only.
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface FragmentNavigator {
    Fragment pushFragment(String fromTag, boolean addToBackstack, Bundle bundle);

    void setCurrentFragment(Fragment fragment);

    void attachListener(NavigationHost fragmentNavigatorLifecycleListener);

    TitleBarController getTitleBar();
}
