/*
 * Shows the general prompt switches and saves each toggle to the key-value store. Every switch
 * except the one-stop service switch (id 6) is stored inverted as a "no prompt" flag, so loadItems
 * shows the negated value and handleToggle writes the negation. The id 6 switch stores its state
 * directly and also needs overlay permission. onResume unchecks it when that permission is
 * missing, and otherwise shows the one-stop view if the flag is set.
 */
package com.raldarex.app.setting;

import com.raldarex.app.widgets.OneStopServiceViewAgent;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.foxscan.phone.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceAdapter;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;
import app.preference.PreferenceToggleListener;
import app.preference.SwitchPreference;

import product.config.ProductConfig2;

import app.storage.KvStore;

public class GeneralSettingFragment extends PreferenceListFragment {

  @Override
  public void onResume() {
    super.onResume();

    setPageTitle(getString(R.string.title_general));

    PreferenceAdapter adapter = getAdapter();
    if (adapter == null) return;
    // If this lookup returns null the method ends here, for example when loadItems skipped row 6
    // because the one-stop agent was inactive.
    SwitchPreference preference = (SwitchPreference) adapter.getItemById(6L);
    if (preference == null) return;
    // Only the displayed state is turned off; the stored flag is left unchanged.
    if (!PermissionUtils2.hasOverlayPermission(context)) {
      preference.setChecked(false);
      adapter.notifyDataSetChanged();
      return;
    }
    boolean prompt = KvStore.getKv().getBoolean("KEY_ONE_STOP_SERVICE_PROMPT", true);
    if (prompt) {
      OneStopServiceViewAgent.getInstance().show();
    }
  }

  /**
   * Ids 0 to 3 and 5 write !on, so turning a prompt on stores false under its no-prompt key.
   * Unknown ids write nothing, and every call returns false.
   */
  private boolean handleToggle(int id, boolean on) {
    if (id == 0) {
      KvStore.getKv().putBoolean("RENAME_FILE_NO_PROMPT", !on);
    } else if (id == 1) {
      KvStore.getKv().putBoolean("REGISTER_NO_PROMPT", !on);
    } else if (id == 2) {
      KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", !on);
    } else if (id == 3) {
      KvStore.getKv().putBoolean("SINGLE_VEHICLE_NO_PROMPT", !on);
    } else if (id == 5) {
      KvStore.getKv().putBoolean("TAKE_AWAY_VCI_PROMPT", !on);
    } else if (id == 6) {
      KvStore.getKv().putBoolean("KEY_ONE_STOP_SERVICE_PROMPT", on);
      // Without overlay permission the flag is still saved as true and the overlay settings page
      // opens instead. onResume then shows the view once the user returns with permission granted.
      if (on) {
        if (PermissionUtils2.hasOverlayPermission(context)) {
          OneStopServiceViewAgent.getInstance().show();
        } else {
          PermissionUtils2.openOverlaySettings(context);
        }
      } else {
        OneStopServiceViewAgent.getInstance().hide();
      }
    }

    return false;
  }

  public final PreferenceToggleListener toggleListener = this::handleToggle;

  @Override
  public List<PreferenceItem> loadItems() {
    List<PreferenceItem> items = new ArrayList<>();

    // reverse the default value of switch preference
    MMKV kv = KvStore.getKv();

    // 下载设置提醒
    boolean downloadPrompt = kv.getBoolean("RENAME_FILE_NO_PROMPT", false);
    // An unset key reads false, so the switch starts checked.
    items.add(new SwitchPreference(0, R.string.tip_when_save).setToggleListener(toggleListener).setChecked(!downloadPrompt));

    // 注册提醒
    boolean registrationPrompt = KvStore.getKv().getBoolean("REGISTER_NO_PROMPT", false);
    items.add(new SwitchPreference(1, R.string.tip_login_register).setToggleListener(toggleListener).setChecked(!registrationPrompt));

    // 免责声明
    if (!ProductConfig2.getInstance().isTwDt10()) {
      boolean disclaimerPrompt = KvStore.getKv().getBoolean("APP_USE_DISCLAIMER", false);
      items.add(new SwitchPreference(2, R.string.prompt_tip_disclaimer).setToggleListener(toggleListener).setChecked(!disclaimerPrompt));
    }

    // 拿走VCI的提示
    if (ProductConfig2.getInstance().showTakeAwayVciDialog() && ProductConfig2.getInstance().isSupportWirelessVciPref()) {
      boolean takeAwayVciDialog = KvStore.getKv().getBoolean("TAKE_AWAY_VCI_PROMPT", false);
      items.add(new SwitchPreference(5, R.string.tip_when_diagnose_complete).setToggleListener(toggleListener).setChecked(!takeAwayVciDialog));
    }

    // 一键服务
    if (OneStopServiceViewAgent.getInstance().isActive()) {
      boolean oneStopServicePromt = KvStore.getKv().getBoolean("KEY_ONE_STOP_SERVICE_PROMPT", true);
      // Shown checked only when the flag (default true) and overlay permission both hold; for
      // example, flag true without permission shows unchecked.
      items.add(new SwitchPreference(6, R.string.title_one_stop_server).setToggleListener(toggleListener).setChecked(oneStopServicePromt && PermissionUtils2.hasOverlayPermission(context)));
    }
    return items;
  }
}
