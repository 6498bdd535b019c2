/*
 * Observable source that clears all app cache through CacheUtils on the subscribing thread (the io
 * scheduler in ModuleSettingsFragment.clearAppData), then completes so the success action runs.
 */
package com.raldarex.app.setting;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.CacheUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class ClearCacheSubscriber implements ObservableOnSubscribe {
   private final ModuleSettingsFragment fragment;

   public ClearCacheSubscriber( ModuleSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void subscribe(ObservableEmitter emitter) {
      CacheUtils.clearAllCache(Utils.getApp(),true);
      emitter.onComplete();

   }
}
