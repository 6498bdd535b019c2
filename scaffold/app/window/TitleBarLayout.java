// Scaffold twin of another part's class (diag, app/window/TitleBarLayout): signatures only, until the real class lands.
package app.window;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.navigation.FragmentSwitchListener;
import app.navigation.TitleBarController;

import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.widgets.tag.PathLabelLayout;

public class TitleBarLayout implements TitleBarController {
  public FragmentSwitchListener callback;

  public interface TitleBarListener {
    void onHomeClicked();

    void onFeedbackClicked();

    void onPrintClicked();

    void onSettingClicked();

    void onSaveClicked();
  }

  public void showTagLayout() { }
  public void bindViews(View view) { }
  public void onFragmentShown(Fragment fragment) { }
  public void onAttach(Context context) { }
  public void onDetach(Context context) { }
  public void setBackClickListener(View.OnClickListener listener) { }
  public void setListener(TitleBarListener listener) { }
  public void setSearchVisible(boolean visible) { }
  public void applyTitleFlags(int flags) { }
  public void setTitle(String name) { }
  public View getMenuButton() { return null; }
  public View getBackButton() { return null; }
  public View getRightButton() { return null; }
  public View getSearchView() { return null; }
  public void setTagText(String tagText, String button) { }
  public void setTitleTextSize(float voltage) { }
  public void setTitleTextColor(int visibility) { }
  public void setItemEnabled(int index, boolean enableFlag) { }
  public void setBarBackgroundColor(int resColor) { }
  public void setBackVisible(boolean hide) { }
  public void resetTitleBar() { }
  public PathLabelLayout getPathLabelLayout() { return null; }
  public String getTitleText() { return null; }
  public void setButtonText(String key, String value) { }
  public void setShadowVisible(boolean visible) { }
  public void setTitleLayout(TitleLayout layout) { }
  public void setFragmentListener(FragmentSwitchListener callback) { this.callback = callback; }
  public FragmentSwitchListener getCallback() { return callback; }
  public ConstraintLayout getContentLayout() { return null; }
}
