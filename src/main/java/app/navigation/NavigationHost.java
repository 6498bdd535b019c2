package app.navigation;

/**
 * 持有导航器的宿主
 */
public interface NavigationHost extends TouchKeyDispatcher{

    /**
     * 设置导航器
     *
     * @param navigator 导航器
     */
    void setNavigator(FragmentNavigator navigator);
}
