package com.raldarex.app.setting;

import com.blankj.utilcode.util.y_2;
import com.raldarex.common.utils.CacheUtils;

import wh.n_2;
import wh.o_2;

/**
 * Source of the clear-data chain. It clears all cache, then completes without emitting any item.
 */
public class ClearCacheSubscriber implements o_2 {
   private final ModuleSettingsFragment fragment;

   public ClearCacheSubscriber( ModuleSettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void subscribe( n_2 emitter) {
      CacheUtils.clearAllCache(y_2.a(),true);
      emitter.onComplete();

   }
}
