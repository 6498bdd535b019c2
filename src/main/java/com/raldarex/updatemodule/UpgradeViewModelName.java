package com.raldarex.updatemodule;

/**
 * Holds the qualified name of {@link com.raldarex.updatemodule.UpgradeViewModel}.
 */
public abstract class UpgradeViewModelName {

  /**
   * Returns the fully qualified class name of {@link com.raldarex.updatemodule.UpgradeViewModel}.
   */
  public static String getName() {
    // The string must match UpgradeViewModel's package and class name exactly; renaming or moving
    // that class without updating this breaks lookups by name.
    return "com.raldarex.updatemodule.UpgradeViewModel";
  }
}
