package app.navigation;

import androidx.fragment.app.Fragment;

/**
 * 标题栏Fragment切换监听
 */
public interface FragmentSwitchListener {

    /**
     * 当前Fragment被选中时所做的动作
     */
    void onFragmentSelected(Fragment focusedFragment);
}
