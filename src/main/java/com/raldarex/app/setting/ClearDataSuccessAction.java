/*
 * Completion action for the cache-clearing Observable, run on the main thread: it shows a success
 * toast, sets the clear-data row's trailing text to "0 B", which handleClick later reads as
 * nothing left to clear, and redraws the list.
 */
package com.raldarex.app.setting;

import com.raldarex.foxscan.phone.R;

import ui.ToastHelper;

import io.reactivex.rxjava3.functions.Action;

public class ClearDataSuccessAction implements Action {
   private final ModuleSettingsFragment fragment;

   public ClearDataSuccessAction( ModuleSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      ToastHelper.showShortMessage(this.fragment.getActivity(),this.fragment.getString(R.string.clear_app_data_success));
      this.fragment.clearDataItem.setLastText("0 B");
      this.fragment.getListAdapter().notifyDataSetChanged();

   }

}
