/*
 * Declares control of a title bar: background colour, title text, size, colour and layout, button
 * texts and their enabled state, back button and shadow visibility, and tag texts. It also exposes
 * the back, menu and right buttons, the search view and path label layout, a reset, and a listener
 * told when fragments switch.
 */
package app.navigation;

import android.view.View;

import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.widgets.tag.PathLabelLayout;

public interface TitleBarController{

    /**
     * 设置背景色
     */
    void setBarBackgroundColor(int color);

    void setBackVisible(boolean isVisible);

    /**
     * 获取后退按钮
     */
    View getBackButton();

    void setTagText(String leftText, String rightText);

    /**
     * 设置Title
     */
    void setTitle(String title);

    /**
     * 设置按钮文字
     */
    void setButtonText(String left, String right);

    /**
     * 设置按钮是否可用
     */
    void setItemEnabled(int index, boolean isEnabled);

    View getMenuButton();

    View getRightButton();

    String getTitleText();

    View getSearchView();

    PathLabelLayout getPathLabelLayout();

    void setShadowVisible(boolean isVisible);

    /**
     * 设置Fragment切换监听器
     */
    void setFragmentListener(FragmentSwitchListener listener);

    /**
     * 设置Title字号
     */
    void setTitleTextSize(float size);

    /**
     * 设置Title的字体颜色
     */
    void setTitleTextColor(int color);


    /**
     * 设置title栏布局
     */
    void setTitleLayout(TitleLayout titleLayout);

    void resetTitleBar();
}
