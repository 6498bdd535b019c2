/*
 * Gives ScanQRBindDeviceFragment Hilt injection and a Hilt context wrapper. Either onAttach
 * overload calls initContext to wrap the host context once, then inject, which casts the generated
 * component to ScanQRBindDeviceFragmentInjector and passes this fragment to it. getContext returns
 * that wrapper, and onGetLayoutInflater wraps the inflater's context, so views and lookups resolve
 * through this fragment's component. The FragmentComponentManager is built on first use with
 * double-checked locking on componentLock.
 */
package com.raldarex.foxscan.phone.binddevice.fragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.fragment.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltScanQRBindDeviceFragment extends BaseFragment implements GeneratedComponentManager<Object> {
   public ContextWrapper contextWrapper;
   /**
    * Holds the get-context-fix flag read in initContext. When true, getContext still returns the
    * wrapper after the base context becomes null.
    */
   public boolean contextInjected;
   public volatile FragmentComponentManager fragmentComponentManager;
   public final Object componentLock;
   public boolean injected;

   public HiltScanQRBindDeviceFragment() {
      this.componentLock = new Object();
      this.injected = false;
   }

   @Override
   public final Object generatedComponent() {
      return this.getFragmentComponentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Null is returned only when there is no base context and the flag is false. For example, a
      // detached fragment with the flag false yields null, and with the flag true it yields the
      // cached wrapper.
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      }
      this.initContext();
      return this.contextWrapper;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      // Calling super first makes super.getContext() available to initContext.
      super.onAttach(context);
      this.initContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is cloned with a wrapper bound to this fragment, so inflated views get the
      // injected context.
      return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
   }

   public final FragmentComponentManager getFragmentComponentManager() {
      if (this.fragmentComponentManager == null) {
         synchronized (this.componentLock) {
            if (this.fragmentComponentManager == null) {
               this.fragmentComponentManager = this.createComponentManager();
            }
         }
      }

      return this.fragmentComponentManager;
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   public final void initContext() {
      // Built once; a later attach reuses this wrapper, which is why onAttach(Activity) checks the
      // activity it wraps.
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!this.injected) {
         // The flag makes injection happen once even if both attach overloads call this.
         this.injected = true;
         ((ScanQRBindDeviceFragmentInjector)this.generatedComponent()).inject((ScanQRBindDeviceFragment) UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Throws if the fragment is attached again to a different activity than the one the cached
      // wrapper was built on. A first attach, with no wrapper yet, always passes.
      Preconditions.checkArgument(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
