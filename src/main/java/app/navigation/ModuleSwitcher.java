package app.navigation;

import android.os.Bundle;

/**
 * Switches between named modules, optionally recording the switch on the back stack.
 */
public interface ModuleSwitcher{

    /**
     * 切换分组
     * @param module 要切换的模块
     * @param addToBackStack 是否添加至返回栈
     * @param bundle 透传参数
     */
    void changeModule(String module, boolean addToBackStack, Bundle bundle);

    /**
     * 移除 Module
     */
    boolean finishCurrentModule(String module);
}
