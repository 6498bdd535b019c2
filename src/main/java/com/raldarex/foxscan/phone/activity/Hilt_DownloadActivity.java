/*
 * Injects DownloadActivity through Hilt, at most once per instance. A context-available listener
 * added in the constructor triggers inject. inject casts the generated component to
 * DownloadActivityInjector and passes this activity to it. The component comes from an
 * ActivityComponentManager that getComponentManager creates on first use under componentLock and
 * then keeps.
 */
package com.raldarex.foxscan.phone.activity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseComposeActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_DownloadActivity extends BaseComposeActivity implements GeneratedComponentManager<Object> {
   /**
    * Volatile so the double-checked read in getComponentManager never observes a partly
    * constructed manager.
    */
   public volatile ActivityComponentManager componentManagerInstance;
   public final Object componentLock;
   public boolean injected;

   public Hilt_DownloadActivity() {
      this.componentLock = new Object();
      this.injected = false;
      // Adding the listener during construction means injection runs as soon as the activity has a
      // context.
      this.registerInjectionListener();
   }

   public final void registerInjectionListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_DownloadActivity.this.inject();
         }
      });
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   public void inject() {
      // Guard flag: the first call flips it and injects, and every later call does nothing.
      if (!this.injected) {
         this.injected = true;
         ((DownloadActivityInjector)this.generatedComponent()).inject((DownloadActivity) UnsafeCasts.unsafeCast(this));
      }
   }

   public GeneratedComponentManager<Object> componentManager() {
      return this.getComponentManager();
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's activity factory handles Hilt ViewModels and passes the rest to the superclass
      // factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final ActivityComponentManager getComponentManager() {
      // Double-checked creation: the lock is only taken while the field is still null, and the
      // inner check prevents a second manager.
      if (this.componentManagerInstance == null) {
         synchronized (this.componentLock) {
            if (this.componentManagerInstance == null) {
               this.componentManagerInstance = this.createComponentManager();
            }
         }
      }

      return this.componentManagerInstance;
   }
}
