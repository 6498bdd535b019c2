/*
 * Queries whether a named module is active and removes modules by name.
 */
package app.navigation;

public interface ModuleRegistry{

    /**
     * 当前模块真实状态
     */
    boolean isModuleActive(String module);

    /**
     * 移除模块
     */
    void removeModule(String module);
}
