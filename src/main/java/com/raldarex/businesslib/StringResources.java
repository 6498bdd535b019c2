/*
 * Defines named int constants from 2131886080 to 2131886099 on an abstract holder, with values
 * ascending in name order; two of them are blank finals set in the static block.
 */
package com.raldarex.businesslib;

public abstract class StringResources { public static final int activate_fail = 2131886080;

  public static final int activate_fail2 = 2131886081;

  public static final int activate_success = 2131886082;

  public static final int activate_success2 = 2131886083;

  public static final int activate_success3 = 2131886084;

  public static final int activate_success4 = 2131886085;

  public static final int beep = 2131886086;

  public static final int camera_click = 2131886087;

  /**
   * Set to 2131886088 at class initialization, so it is not a compile-time constant and cannot be
   * a switch case label.
   */
  public static final int empty;

  public static final int eng_traineddata = 2131886089;

  public static final int fontyp = 2131886090;

  public static final int lc = 2131886091;

  public static final int loading = 2131886092;

  /**
   * No field in this class holds 2131886093, which falls between loading and network_error.
   */
  public static final int network_error = 2131886094;

  public static final int success = 2131886095;

  public static final int text_loading = 2131886096;

  public static final int translate_models_metadata = 2131886097;

  public static final int upgrade_app;

  public static final int warning = 2131886099;

  static {
    empty = 2131886088;

    upgrade_app = 2131886098;
  }
}
