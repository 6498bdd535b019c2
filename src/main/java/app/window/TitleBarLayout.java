/*
 * Drives a title bar view. bindViews looks up the header, buttons, texts, tag path layout and a
 * bottom tab strip built by createTabButtons, and routes clicks to a TitleBarListener. Which parts
 * show is set by integer flags from a TitleLayout annotation, through setTitleLayout and
 * applyTitleFlags. The tag path is built by setButtonText, snapshotted in tagLabels, restored by
 * showTagLayout and cleared by resetTitleBar. Voltage appears in one of two text views picked by
 * product config, and lastVoltage remembers the last non-negative reading. setBackClickListener
 * must be called before bindViews, while the TitleBarListener is read at click time and can be set
 * at any point.
 */
package app.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.navigation.FragmentSwitchListener;
import app.navigation.TitleBarController;
import app.storage.KvStore;

import com.raldarex.app.home.TpmsSensorInfoQueryModuleFragment;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.common.utils.ClickUtil;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.tab.ButtonInfo;
import com.raldarex.widgets.tab.FXTabLayout;
import com.raldarex.widgets.tag.PathLabelLayout;

import device.DeviceModel;

import labels.LabelItem;

import product.config.ProductConfig2;

import java.util.ArrayList;
import java.util.List;

public class TitleBarLayout implements TitleBarController {
  public View headerLayout;

  public View rootLayout;

  public ImageView homeButton;

  public View backButton;

  public View homeLayout;

  public ImageView feedbackButton;

  public View feedbackLayout;

  public View autoVinLayout;

  public TextView titleText;

  public TextView largeTitleText;

  public TextView versionText;

  public HorizontalScrollView tagScrollView;

  public PathLabelLayout tagLayout;

  public EditText searchEditText;

  /**
   * Snapshot of the tag layout's labels, taken by setButtonText so showTagLayout can restore them;
   * null after resetTitleBar.
   */
  public LabelItem[] tagLabels;

  public FXTabLayout bottomTabLayout;

  public TextView voltageText;
  public TextView voltageRightText;


  /**
   * Read only inside bindViews, so it must be set before binding to reach the back button.
   */
  public View.OnClickListener backClickListener;


  /**
   * Read on every click, so it can be set after binding; while null, clicks do nothing.
   */
  public TitleBarListener listener;

  public int lastTitleFlags = 0;
  public FragmentSwitchListener callback;
  /**
   * Last non-negative voltage shown; -1 means none is known.
   */
  public float lastVoltage = -1;

  public interface TitleBarListener {
    void onHomeClicked();

    void onFeedbackClicked();

    void onPrintClicked();

    void onSettingClicked();

    void onSaveClicked();
  }

  /**
   * These ids match those from createTabButtons: 0 home, 1 setting, 3 print, 4 save, 5 feedback,
   * and nothing creates id 2. Clicks that ClickUtil reports as fast repeats are dropped.
   */
  public final ButtonInfo.ButtonClickListener tabClickListener = (v, buttonId) -> {
    if (ClickUtil.isFastClick(v)) {
      return;
    }
    switch (buttonId) {
      case 0:
        if (listener != null) {
          listener.onHomeClicked();
        }
        break;
      case 1:
        if (listener != null) {
          listener.onSettingClicked();
        }
        break;
      case 3:
        if (listener != null) {
          listener.onPrintClicked();
        }
        break;
      case 4:
        if (listener != null) {
          listener.onSaveClicked();
        }
        break;
      case 5:
        if (listener != null) {
          listener.onFeedbackClicked();
        }
        break;
      default:
        break;

    }
  };


  private void onHomeClicked(View view) {
    if (listener != null) {
      listener.onHomeClicked();
    }
  }

  private void onFeedbackClicked(View view) {
    if (listener != null) {
      listener.onFeedbackClicked();
    }
  }

  /**
   * This restores the saved labels and then reprints the voltage from lastVoltage, which shows the
   * value if one is known or the placeholder if not.
   */
  public void showTagLayout() {
    if (tagLayout != null) {
      tagLayout.setVisibility(View.VISIBLE);
      tagLayout.setLabelArray(tagLabels);
    }
    setTitleTextSize(lastVoltage);
  }


  /**
   * backButton, homeLayout, feedbackLayout and bottomTabLayout are used without null checks, so
   * the inflated view must contain them; the other views are optional.
   */
  public void bindViews(View view) {
    this.headerLayout = view.findViewById(R.id.rl_header);
    this.rootLayout = view.findViewById(R.id.llRoot);
    this.backButton = view.findViewById(R.id.iv_back);
    this.homeButton = view.findViewById(R.id.iv_home);
    this.homeLayout = view.findViewById(R.id.cl_home);
    this.feedbackLayout = view.findViewById(R.id.cl_feedback);
    this.feedbackButton = view.findViewById(R.id.iv_feedback);
    this.autoVinLayout = view.findViewById(R.id.cl_autovin);
    backButton.setVisibility(View.VISIBLE);

    homeLayout.setOnClickListener(this::onHomeClicked);
    feedbackLayout.setOnClickListener(this::onFeedbackClicked);
    this.titleText = view.findViewById(R.id.tv_title_name);
    this.largeTitleText = view.findViewById(R.id.tv_title_name_large);
    this.versionText = view.findViewById(R.id.tv_title_version);
    this.voltageText = view.findViewById(R.id.tv_voltage);
    this.voltageRightText = view.findViewById(R.id.tv_voltage_right);
    this.tagScrollView = view.findViewById(R.id.sv_tag);
    this.tagLayout = view.findViewById(R.id.tag_layout);
    if (tagLayout != null) {
      // This links the tag layout to its horizontal scroll view so a long label path can scroll.
      tagLayout.setupHorizontalScrollView(tagScrollView);
    }
    this.searchEditText = view.findViewById(R.id.et_search);
    this.bottomTabLayout = view.findViewById(R.id.layout_middle_buttons);
    this.bottomTabLayout.setupWithButtonInfo(createTabButtons());
    // This uses whatever listener is set at this moment; a later setBackClickListener does not
    // reach the button.
    backButton.setOnClickListener(backClickListener);
  }

  /**
   * This re-enables feedback in both the header and tab 5, and turns capture on both in
   * VehicleDiagManager and under the stored key "CAPTURE_SWITCH"; nothing happens if the fragment
   * is null or the tabs are not bound.
   */
  public void onFragmentShown(Fragment fragment) {
    if (fragment == null || bottomTabLayout == null) {
      return;
    }
    if (feedbackLayout != null) {
      feedbackLayout.setEnabled(true);
    }
    if (feedbackButton != null) {
      feedbackButton.setEnabled(true);
    }
    bottomTabLayout.setTabEnabled(5, true);
    VehicleDiagManager.getInstance().sendCaptureFlag(true);
    KvStore.getKv().putBoolean("CAPTURE_SWITCH", true);
  }


  public void onAttach(Context context) {

  }

  public void onDetach(Context context) {

  }


  public void setBackClickListener(View.OnClickListener listener) {
    this.backClickListener = listener;
  }

  public void setListener(TitleBarListener listener) {
    this.listener = listener;
  }


  public void setSearchVisible(boolean visible) {
    if (this.searchEditText != null) {
      this.searchEditText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }


  /**
   * Flag 0 hides the header, flag 1 shows it alone, and other values read bits: 2 shows feedback
   * and home, 4 the large title, 8 search, and 16 goes to setBackVisible. For example, 6 (2|4)
   * shows the header, feedback, home and large title, and hides search.
   */
  public void applyTitleFlags(int flags) {
    if (flags == 0) {
      setShadowVisible(false);
      return;
    }
    setShadowVisible(true);
    if (flags == 1) {
      return;
    }
    setBackVisible((flags & 16) == 16);
    setSearchVisible((flags & 8) == 8);
    if (feedbackLayout != null) {
      feedbackLayout.setVisibility((flags & 2) == 2 ? View.VISIBLE : View.GONE);
      // When isNotBetaBuild is false, feedback is INVISIBLE (keeping its space) and disabled
      // whatever bit 2 says.
      if (!DeviceModel.instance.isNotBetaBuild()) {
        feedbackLayout.setVisibility(View.INVISIBLE);
        feedbackLayout.setEnabled(false);
        feedbackButton.setEnabled(false);
      }
      int visibility = feedbackLayout.getVisibility();
    }

    if (this.homeLayout != null) {
      this.homeLayout.setVisibility((flags & 2) == 2 ? View.VISIBLE : View.GONE);
    }

    // The voltage text copies the tab strip's visibility; config value 0 uses the left text view
    // and 1 the right one.
    if (voltageText != null && bottomTabLayout != null && ProductConfig2.getInstance().getVoltageShowModule() == 0) {
      voltageText.setVisibility(bottomTabLayout.getVisibility());
    }
    if (voltageRightText != null && bottomTabLayout != null && ProductConfig2.getInstance().getVoltageShowModule() == 1) {
      voltageRightText.setVisibility(bottomTabLayout.getVisibility());
    }

    if (this.largeTitleText != null)
    {
      this.largeTitleText.setVisibility((flags & 4) == 4 ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * A null or empty name hides the large title instead of showing blank text.
   */
  @Override
  public void setTitle(String name) {
    if (this.largeTitleText != null) {
      if (TextUtils.isEmpty(name)) {
        this.largeTitleText.setVisibility(View.GONE);
      } else {
        this.largeTitleText.setVisibility(View.VISIBLE);
        this.largeTitleText.setText(name);
      }
    }
  }

  @Override
  public View getMenuButton() {
    return rootLayout;
  }

  @Override
  public View getBackButton() {
    return feedbackLayout;
  }

  @Override
  public View getRightButton() {
    return homeLayout;
  }

  @Override
  public View getSearchView() {
    return autoVinLayout;
  }

  /**
   * titleText gets tagText, versionText shows or hides the second argument, and the large title
   * gets both combined, so ("Engine", "V2") gives "Engine(V2)".
   */
  @Override
  public void setTagText(String tagText, String button) {
    if (this.titleText != null && tagText != null) {
      this.titleText.setText(tagText);
    }
    if (null != versionText) {
      if (!TextUtils.isEmpty(button)) {
        versionText.setVisibility(View.VISIBLE);
        versionText.setText(button);
      } else {
        versionText.setVisibility(View.GONE);
      }
    }

    setTitle(!TextUtils.isEmpty(button) ? tagText + "(" + button + ")" : tagText);
  }

  /**
   * Only visible views update. A non-negative voltage is stored and shown; -2 forgets the stored
   * value; other negatives reprint the stored one. With nothing stored, the left view shows " --
   * -- " and the right one "0V". For example, 12.5 then -1 shows "12.5V", and a later -2 shows the
   * placeholder.
   */
  @Override
  public void setTitleTextSize(float voltage) {
    if (voltageText != null && voltageText.getVisibility() == View.VISIBLE) {
      if (voltage < 0) {
        if (voltage == -2F) {
          lastVoltage = -1;
        }
        if (lastVoltage >= 0) {
          voltageText.setText(lastVoltage + "V");
        } else {
          voltageText.setText(" -- -- ");
        }
      } else {
        lastVoltage = voltage;
        voltageText.setText(voltage + "V");
      }
    }
    if (voltageRightText != null && voltageRightText.getVisibility() == View.VISIBLE) {
      if (voltage < 0) {
        if (voltage == -2F) {
          lastVoltage = -1;
        }
        if (lastVoltage >= 0) {
          voltageRightText.setText(lastVoltage + "V");
        } else {
          voltageRightText.setText("0V");
        }
      } else {
        lastVoltage = voltage;
        voltageRightText.setText(voltage + "V");
      }
    }
  }

  @Override
  public void setTitleTextColor(int visibility) {
    // The int is applied directly as a View visibility constant to the back button.
    backButton.setVisibility(visibility);
  }

  /**
   * create bottom button config
   */
  public final List<ButtonInfo> createTabButtons() {
    List<ButtonInfo> buttonInfoList = new ArrayList<>();
    buttonInfoList.add(new ButtonInfo(0, R.drawable.sel_btn_home_small_wtw, tabClickListener));
    buttonInfoList.add(new ButtonInfo(1, R.drawable.sel_btn_setting_small, tabClickListener));
    buttonInfoList.add(new ButtonInfo(3, R.drawable.sel_btn_print_small, tabClickListener));
    buttonInfoList.add(new ButtonInfo(4, R.drawable.sel_btn_save_small, tabClickListener));
    // The feedback tab exists only when isNotBetaBuild is true, so in other builds
    // setTabEnabled(5, ...) refers to a tab that was never added.
    if (DeviceModel.instance.isNotBetaBuild()) {
      buttonInfoList.add(new ButtonInfo(5, R.drawable.sel_btn_feedback, tabClickListener));
    }
    return buttonInfoList;
  }


  /**
   * Index 5 also toggles the header feedback views, and index 0 the header home views, so the tab
   * and header stay in step.
   */
  @Override
  public void setItemEnabled(int index, boolean enableFlag) {
    if (bottomTabLayout != null) {
      bottomTabLayout.setTabEnabled(index, enableFlag);
    }
    if (index == 5) {
      if (feedbackLayout != null) {
        feedbackLayout.setEnabled(enableFlag);
      }
      if (feedbackButton != null) {
        feedbackButton.setEnabled(enableFlag);
      }
    }
    if (index == 0) {
      if (homeLayout != null) {
        homeLayout.setEnabled(enableFlag);
      }
      if (homeButton != null) {
        homeButton.setEnabled(enableFlag);
      }
    }
  }

  @Override
  public void setBarBackgroundColor(int resColor) {

  }

  @Override
  public void setBackVisible(boolean hide) {
    if (this.tagScrollView != null) {
      this.tagScrollView.setVisibility(View.GONE);
    }
  }

  /**
   * Clearing the snapshot too means a later showTagLayout shows an empty path.
   */
  @Override
  public void resetTitleBar() {
    if (this.tagLayout != null) {
      this.tagLayout.clearLabels();
      this.tagLayout.setVisibility(View.GONE);
    }

    this.tagLabels = null;
  }


  @Override
  public PathLabelLayout getPathLabelLayout() {
    return this.tagLayout;
  }

  /**
   * Returns null when no tag layout was bound.
   */
  @Override
  public String getTitleText() {
    String titleText = null;
    if (this.tagLayout != null) {
      titleText = this.tagLayout.getLabelTitle();
    }
    return titleText;
  }

  /**
   * Each call adds one label, shows the layout and refreshes the tagLabels snapshot.
   */
  @Override
  public void setButtonText(String key, String value) {
    if (this.tagLayout != null) {
      this.tagLayout.setVisibility(View.VISIBLE);
      this.tagLayout.addLabel(key, value);
      this.tagLabels = this.tagLayout.getLabelArray();
    }

  }

  @Override
  public void setShadowVisible(boolean visible) {
    if (this.headerLayout != null) {
      this.headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * A null annotation means flag 0, which hides the header; while the diag service class is the
   * TPMS sensor query fragment, nothing changes and the current bar state stays.
   */
  @Override
  public void setTitleLayout(TitleLayout layout) {
    int flag = 0;
    if (layout != null) {
      flag = layout.type();
    }
    if (VehicleDiagManager.getInstance().getServiceClass() == TpmsSensorInfoQueryModuleFragment.class) {
      return;
    }
    applyTitleFlags(flag);
  }

  @Override
  public void setFragmentListener(FragmentSwitchListener callback) {
    this.callback = callback;
  }


  public FragmentSwitchListener getCallback() {
    return this.callback;
  }

  public ConstraintLayout getContentLayout() {
    return null;
  }
}
