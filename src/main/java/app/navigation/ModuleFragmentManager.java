/*
 * Declares how module fragments are pushed or made current, and how a ModuleFragmentHost proxy is
 * attached.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface ModuleFragmentManager{

    /**
     * 将Fragment切换为当前Fragment
     */
    Fragment pushFragment(String fromTag, boolean addToBackstack, Bundle bundle);

    /**
     * 设置当前选中的Fragment
     */
    void setCurrentFragment(Fragment fragment);

    /**
     * 设置代理监听器
     */
    void setModuleFragmentProxy(ModuleFragmentHost proxy);


}
