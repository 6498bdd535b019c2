// Scaffold twin of pending/app/navigation/TitleBarController.java (part P3): signatures only.
package app.navigation;

import com.raldarex.businesslib.annotations.TitleLayout;

public interface TitleBarController {
    void setBarBackgroundColor(int color);
    void setBackVisible(boolean isVisible);
    void setTagText(String leftText, String rightText);
    void setTitle(String title);
    void setButtonText(String left, String right);
    void setShadowVisible(boolean isVisible);
    void setTitleTextColor(int color);
    void setTitleLayout(TitleLayout titleLayout);
}
