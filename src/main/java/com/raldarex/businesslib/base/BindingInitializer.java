/*
 * Callback that receives a ViewDataBinding to set it up.
 */
package com.raldarex.businesslib.base;

import androidx.databinding.ViewDataBinding;

public interface BindingInitializer {
  void init(ViewDataBinding binding);
}
