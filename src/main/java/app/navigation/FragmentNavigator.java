package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 导航器
 */
public interface FragmentNavigator {

    /**
     * 将Fragment切换为当前Fragment
     */
    Fragment pushFragment(String fromTag, boolean addToBackstack, Bundle bundle);

    /**
     * 设置当前选中的Fragment
     */
    void setCurrentFragment(Fragment fragment);

    /**
     * 指定导航器生命周期监听对象
     */
    void attachListener(NavigationHost fragmentNavigatorLifecycleListener);

    /**
     * 获取标题栏控制器
     */
    TitleBarController getTitleBar();
}
