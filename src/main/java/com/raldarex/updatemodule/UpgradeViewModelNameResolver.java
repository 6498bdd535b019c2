package com.raldarex.updatemodule;

import dagger.internal.Factory;

/**
 * Provides the qualified name of {@link UpgradeViewModel}.
 */
public abstract class UpgradeViewModelNameResolver implements Factory<String> {

  /**
   * Returns the fully qualified class name of {@link com.raldarex.updatemodule.UpgradeViewModel}.
   */
  public static String resolveName() {
    // The name from UpgradeViewModelName is checked not null before being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(com.raldarex.updatemodule.UpgradeViewModelName.getName());
  }
}
