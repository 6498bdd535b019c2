/*
 * Touch- and key-dispatching host that is bound to a ModuleFragmentManager.
 */
package app.navigation;

public interface ModuleFragmentHost extends TouchKeyDispatcher{

    /**
     * 绑定 ModuleFragmentManager
     */
    void bindFragmentHost(ModuleFragmentManager fragmentManager);
}
