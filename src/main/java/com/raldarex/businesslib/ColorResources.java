/*
 * Declares a flat table of named int constants on an abstract holder, so other code reads a number
 * through a name such as ColorResources.PluginBtnColorBlue instead of writing the number out. The
 * values climb in declaration order, from 2131099648 for the first field to 2131100055 for the
 * last. That declaration order is the order of the names compared character by character, with
 * digits before uppercase letters and uppercase before lowercase. Most fields are compile-time
 * constants; two are blank finals filled in by the static initializer at the bottom, and callers
 * read both kinds through the same plain field access.
 */
package com.raldarex.businesslib;

/**
 * The class is abstract and holds only static fields, so it is never needed as an instance and
 * every member is reached through the class name. A field initialized with a literal is a constant
 * variable, so javac copies its number into each class that reads it: a caller compiled while
 * HPFontColorBlue was 2131099648 keeps 2131099648 after this line changes, until that caller is
 * recompiled too.
 */
public abstract class ColorResources { public static final int HPFontColorBlue = 2131099648;
  public static final int HPFontColorWhite = 2131099649;
  public static final int HPLightGreyBackground = 2131099650;
  public static final int PluginBtnColorBlue = 2131099651;
  public static final int PluginFontColorBlack = 2131099652;
  public static final int PluginListViewDividerColor = 2131099653;
  public static final int PluginMGDividerColor = 2131099654;
  public static final int PluginMakerFontColor = 2131099655;
  public static final int PluginNameFontColor = 2131099656;
  public static final int PluginSubTitleBKColorGrey = 2131099657;
  public static final int PluginToolbarBKColor = 2131099658;
  /**
   * The lowercase names start one above PluginToolbarBKColor, at 2131099658 + 1 = 2131099659,
   * because character-code order puts every uppercase initial before any lowercase one ('P' is 80,
   * 'a' is 97). A new name keeps the pattern every field here follows only if its number matches
   * its sorted position.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099659;
  public static final int abc_background_cache_hint_selector_material_light = 2131099660;
  public static final int abc_btn_colored_borderless_text_material = 2131099661;
  public static final int abc_btn_colored_text_material = 2131099662;
  public static final int abc_color_highlight_material = 2131099663;
  public static final int abc_decor_view_status_guard = 2131099664;
  public static final int abc_decor_view_status_guard_light = 2131099665;
  public static final int abc_hint_foreground_material_dark = 2131099666;
  public static final int abc_hint_foreground_material_light = 2131099667;
  public static final int abc_primary_text_disable_only_material_dark = 2131099668;
  public static final int abc_primary_text_disable_only_material_light = 2131099669;
  public static final int abc_primary_text_material_dark = 2131099670;
  public static final int abc_primary_text_material_light = 2131099671;
  public static final int abc_search_url_text = 2131099672;
  public static final int abc_search_url_text_normal = 2131099673;
  public static final int abc_search_url_text_pressed = 2131099674;
  public static final int abc_search_url_text_selected = 2131099675;
  public static final int abc_secondary_text_material_dark = 2131099676;
  public static final int abc_secondary_text_material_light = 2131099677;
  public static final int abc_tint_btn_checkable = 2131099678;
  public static final int abc_tint_default = 2131099679;
  public static final int abc_tint_edittext = 2131099680;
  public static final int abc_tint_seek_thumb = 2131099681;
  public static final int abc_tint_spinner = 2131099682;
  public static final int abc_tint_switch_track = 2131099683;
  /**
   * Each pair of names ending in _material_dark and _material_light sits side by side in this
   * class with the dark one first, so the light value is the dark value plus one:
   * accent_material_dark is 2131099684 and accent_material_light is 2131099685.
   */
  public static final int accent_material_dark = 2131099684;
  public static final int accent_material_light = 2131099685;
  public static final int androidx_core_ripple_material_light = 2131099686;
  public static final int androidx_core_secondary_text_default_material_light = 2131099687;
  public static final int background_floating_material_dark = 2131099688;
  public static final int background_floating_material_light = 2131099689;
  public static final int background_material_dark = 2131099690;
  public static final int background_material_light = 2131099691;
  /**
   * bg_color_E6 (2131099692) sorts before bg_color_F5 (2131099693) on 'E' versus 'F' alone, and
   * both come before bg_color_common_bottom_bar because uppercase codes are lower than 'c'.
   */
  public static final int bg_color_E6 = 2131099692;
  public static final int bg_color_F5 = 2131099693;
  public static final int bg_color_common_bottom_bar = 2131099694;
  public static final int bg_color_item_user_info_main_layout_btn_diag = 2131099695;
  public static final int bg_color_pager = 2131099696;
  /**
   * The step from bg_color_pager (2131099696) to this field skips one value, so 2131099697 is held
   * by no field in this class and a search of these fields for that number finds no name.
   */
  public static final int bright_foreground_disabled_material_dark = 2131099698;
  public static final int bright_foreground_disabled_material_light = 2131099699;
  public static final int bright_foreground_inverse_material_dark = 2131099700;
  public static final int bright_foreground_inverse_material_light = 2131099701;
  public static final int bright_foreground_material_dark = 2131099702;
  public static final int bright_foreground_material_light = 2131099703;
  public static final int button_material_dark = 2131099704;
  public static final int button_material_light = 2131099705;
  public static final int call_notification_answer_color = 2131099706;
  public static final int call_notification_decline_color = 2131099707;
  public static final int cardview_dark_background = 2131099708;
  public static final int cardview_light_background = 2131099709;
  public static final int cardview_shadow_end_color = 2131099710;
  public static final int cardview_shadow_start_color = 2131099711;
  public static final int checkbox_themeable_attribute_color = 2131099712;
  /**
   * The colorXxx names sort by their sixth character: '8' (56) in color80, then 'A' (65), 'C'
   * (67), 'P' (80), and finally '_' (95). That is why colorPrimary at 2131099727 comes directly
   * before color_010101 at 2131099728.
   */
  public static final int color80 = 2131099713;
  public static final int colorAccent = 2131099714;
  /**
   * The colorChryLoading numbers follow text order, not numeric order: Loading1 is 2131099715,
   * Loading10 to Loading12 take the next three values, and Loading2 only follows at 2131099719.
   * Code that reaches the n-th of these fields by adding n minus one to colorChryLoading1 lands on
   * the wrong one from n equal to 2 on, since 2131099715 plus 1 is colorChryLoading10.
   */
  public static final int colorChryLoading1 = 2131099715;
  public static final int colorChryLoading10 = 2131099716;
  public static final int colorChryLoading11 = 2131099717;
  public static final int colorChryLoading12 = 2131099718;
  public static final int colorChryLoading2 = 2131099719;
  public static final int colorChryLoading3 = 2131099720;
  public static final int colorChryLoading4 = 2131099721;
  public static final int colorChryLoading5 = 2131099722;
  public static final int colorChryLoading6 = 2131099723;
  public static final int colorChryLoading7 = 2131099724;
  public static final int colorChryLoading8 = 2131099725;
  public static final int colorChryLoading9 = 2131099726;
  public static final int colorPrimary = 2131099727;
  public static final int color_010101 = 2131099728;
  public static final int color_035cff = 2131099729;
  public static final int color_045ffc = 2131099730;
  public static final int color_0460fb = 2131099731;
  public static final int color_157bed = 2131099732;
  public static final int color_167CED = 2131099733;
  public static final int color_17d736 = 2131099734;
  public static final int color_1aeeeeee = 2131099735;
  public static final int color_242424 = 2131099736;
  public static final int color_272727 = 2131099737;
  public static final int color_304885 = 2131099738;
  public static final int color_33bcbcbc = 2131099739;
  public static final int color_3f3f4e = 2131099740;
  public static final int color_4799b7 = 2131099741;
  /**
   * color_4d000000 at 2131099742 is followed by color_716363 at 2131099744, leaving 2131099743
   * with no field here; the name ordering still holds across the skip.
   */
  public static final int color_4d000000 = 2131099742;
  public static final int color_716363 = 2131099744;
  public static final int color_717171 = 2131099745;
  public static final int color_73a9eb = 2131099746;

  public static final int color_808080 = 2131099747;
  public static final int color_80fafafa = 2131099748;
  public static final int color_86c6fa = 2131099749;
  public static final int color_878787 = 2131099750;
  public static final int color_98c0f0 = 2131099751;
  public static final int color_999999 = 2131099752;
  public static final int color_9b9b9b = 2131099753;
  /**
   * The value 2131099754 is skipped between color_9b9b9b (2131099753) and color_b3b3b3
   * (2131099755), the second single-value skip in the run of color_ names with hex-style suffixes.
   */
  public static final int color_b3b3b3 = 2131099755;
  public static final int color_b3b3b7 = 2131099756;
  public static final int color_b9b9b9 = 2131099757;
  public static final int color_bcbcbc = 2131099758;
  public static final int color_bfbfbf = 2131099759;
  public static final int color_bg_sn = 2131099760;
  /**
   * color_black sorts before color_black_0b because a name that is a prefix of another comes
   * first. The suffixed forms 0b through 60 then run from 2131099762 to 2131099769 in character
   * order, so 2A precedes 33 and 3A follows it.
   */
  public static final int color_black = 2131099761;
  public static final int color_black_0b = 2131099762;
  public static final int color_black_21 = 2131099763;
  public static final int color_black_25 = 2131099764;
  public static final int color_black_26 = 2131099765;
  public static final int color_black_2A = 2131099766;
  public static final int color_black_33 = 2131099767;
  public static final int color_black_3A = 2131099768;
  public static final int color_black_60 = 2131099769;
  /**
   * color_blue_00 (2131099770) follows color_black_60 because 'u' comes after 'a' in the third
   * letter of the word. The blue names then climb by one per field up to color_blue_4f at
   * 2131099778.
   */
  public static final int color_blue_00 = 2131099770;
  public static final int color_blue_0e = 2131099771;
  public static final int color_blue_19 = 2131099772;
  public static final int color_blue_2b = 2131099773;
  public static final int color_blue_33 = 2131099774;
  public static final int color_blue_38 = 2131099775;
  public static final int color_blue_3a = 2131099776;
  public static final int color_blue_3b = 2131099777;
  public static final int color_blue_4f = 2131099778;
  public static final int color_car_vin_textcolor = 2131099779;
  public static final int color_d0d0d8 = 2131099780;
  public static final int color_dbdbdb = 2131099781;
  public static final int color_deep_blue = 2131099782;
  public static final int color_deep_blue_light = 2131099783;
  public static final int color_diag_layout_bg = 2131099784;
  public static final int color_dialog_title_bar = 2131099785;
  public static final int color_divider = 2131099786;
  public static final int color_drawer_divider = 2131099787;
  public static final int color_e4edfb = 2131099788;
  public static final int color_e5e5e9 = 2131099789;
  public static final int color_e70606 = 2131099790;
  public static final int color_e7e7e7 = 2131099791;
  public static final int color_e7e7eb = 2131099792;
  public static final int color_ec6800 = 2131099793;
  public static final int color_eeeeee = 2131099794;
  public static final int color_f0f0f0 = 2131099795;
  public static final int color_f45d12 = 2131099796;
  public static final int color_f56c1a = 2131099797;
  public static final int color_f5f5f5 = 2131099798;
  public static final int color_fe6e0d = 2131099799;
  public static final int color_ff0000 = 2131099800;
  public static final int color_ffffff = 2131099801;
  public static final int color_fill_battery = 2131099802;
  public static final int color_gray_57 = 2131099803;
  public static final int color_gray_D1 = 2131099804;
  public static final int color_gray_bf = 2131099805;
  public static final int color_gray_e6 = 2131099806;
  public static final int color_green_45 = 2131099807;
  public static final int color_green_58 = 2131099808;

  /**
   * color_green_light (2131099809) follows color_green_58 because letters have higher character
   * codes than digits.
   */
  public static final int color_green_light = 2131099809;
  public static final int color_grey_5A = 2131099810;
  public static final int color_grey_66 = 2131099811;
  public static final int color_grey_7F = 2131099812;
  /**
   * Uppercase suffixes come before lowercase ones with the same lead character: color_grey_7F
   * (2131099812) precedes color_grey_7a (2131099813) because 'F' is 70 and 'a' is 97. The same
   * rule places color_grey_E8 at 2131099822 before color_grey_ab at 2131099823.
   */
  public static final int color_grey_7a = 2131099813;
  public static final int color_grey_87 = 2131099814;
  public static final int color_grey_99 = 2131099815;
  public static final int color_grey_9A = 2131099816;
  public static final int color_grey_A0 = 2131099817;
  public static final int color_grey_AA = 2131099818;
  public static final int color_grey_BC = 2131099819;
  public static final int color_grey_E0 = 2131099820;
  public static final int color_grey_E5 = 2131099821;
  public static final int color_grey_E8 = 2131099822;
  public static final int color_grey_ab = 2131099823;
  public static final int color_grey_b4 = 2131099824;
  public static final int color_grey_black = 2131099825;
  public static final int color_grey_blue_deep = 2131099826;
  public static final int color_grey_blue_light = 2131099827;
  public static final int color_grey_d8 = 2131099828;
  public static final int color_grey_fa = 2131099829;
  public static final int color_grey_search_txt = 2131099830;
  public static final int color_grey_white = 2131099831;
  public static final int color_indigo = 2131099832;
  public static final int color_indigo_16 = 2131099833;
  public static final int color_indigo_1B = 2131099834;
  public static final int color_indigo_21 = 2131099835;
  public static final int color_indigo_26 = 2131099836;
  public static final int color_indigo_28 = 2131099837;
  public static final int color_indigo_3B = 2131099838;
  public static final int color_indigo_deep = 2131099839;
  public static final int color_indigo_deep_pressed = 2131099840;
  public static final int color_indigo_deep_s = 2131099841;
  public static final int color_indigo_primary = 2131099842;
  public static final int color_light_blue_4B = 2131099843;
  public static final int color_light_gray = 2131099844;
  public static final int color_light_purple_85 = 2131099845;
  public static final int color_orange = 2131099846;
  public static final int color_orange_6316 = 2131099847;
  public static final int color_orange_ed = 2131099848;
  public static final int color_orange_ff = 2131099849;
  public static final int color_red = 2131099850;
  public static final int color_red_f3 = 2131099851;
  public static final int color_red_ff43 = 2131099852;
  public static final int color_swichbutton_bg = 2131099853;
  /**
   * A blank final: it has no initializer here and gets 2131099854 in the static block below.
   * Because that value does not come from an initializer expression, this field is not a constant
   * variable: readers load it at run time, which first runs this class's initializer, and it
   * cannot serve as a case label in a switch. Its number still fits the sequence, between
   * color_swichbutton_bg (2131099853) and color_textNormal_Red (2131099856).
   */
  public static final int color_system_component;
  /**
   * Same pattern, assigned 2131099855. Java requires a blank static final to be assigned exactly
   * once by the end of static initialization, so dropping or repeating its assignment below stops
   * compilation.
   */
  public static final int color_system_component_white;
  /**
   * Numbering resumes at 2131099856, right after the two statically assigned fields, so no value
   * is skipped around them.
   */
  public static final int color_textNormal_Red = 2131099856;
  public static final int color_transparent = 2131099857;
  public static final int color_transparent_60 = 2131099858;
  public static final int color_transparent_FF99 = 2131099859;
  public static final int color_white = 2131099860;
  public static final int color_white_f4 = 2131099861;
  public static final int color_white_f5 = 2131099862;
  public static final int color_white_f6 = 2131099863;
  /**
   * This bare name sorts ahead of its _default, _disabled, _focused and _pressed forms because it
   * is their prefix. It takes 2131099864 and leaves 2131099865 to 2131099868 for the four suffixes
   * in alphabetical order, and the _light group repeats the layout at 2131099869 to 2131099873.
   */
  public static final int common_google_signin_btn_text_dark = 2131099864;

  public static final int common_google_signin_btn_text_dark_default = 2131099865;
  public static final int common_google_signin_btn_text_dark_disabled = 2131099866;
  public static final int common_google_signin_btn_text_dark_focused = 2131099867;
  public static final int common_google_signin_btn_text_dark_pressed = 2131099868;
  public static final int common_google_signin_btn_text_light = 2131099869;
  public static final int common_google_signin_btn_text_light_default = 2131099870;
  public static final int common_google_signin_btn_text_light_disabled = 2131099871;
  public static final int common_google_signin_btn_text_light_focused = 2131099872;
  public static final int common_google_signin_btn_text_light_pressed = 2131099873;
  public static final int common_google_signin_btn_tint = 2131099874;
  public static final int design_bottom_navigation_shadow_color = 2131099875;
  public static final int design_box_stroke_color = 2131099876;
  /**
   * The design_dark_default_ names (2131099877 to 2131099889) come before the design_default_
   * names (2131099890 to 2131099902) because "da" sorts before "de". Both groups list the same
   * thirteen suffixes in the same order, so each design_default_ field is its dark counterpart
   * plus 13; for example, error goes from 2131099878 to 2131099891.
   */
  public static final int design_dark_default_color_background = 2131099877;
  public static final int design_dark_default_color_error = 2131099878;
  public static final int design_dark_default_color_on_background = 2131099879;
  public static final int design_dark_default_color_on_error = 2131099880;
  public static final int design_dark_default_color_on_primary = 2131099881;
  public static final int design_dark_default_color_on_secondary = 2131099882;
  public static final int design_dark_default_color_on_surface = 2131099883;
  public static final int design_dark_default_color_primary = 2131099884;
  public static final int design_dark_default_color_primary_dark = 2131099885;
  public static final int design_dark_default_color_primary_variant = 2131099886;
  public static final int design_dark_default_color_secondary = 2131099887;
  public static final int design_dark_default_color_secondary_variant = 2131099888;
  public static final int design_dark_default_color_surface = 2131099889;
  public static final int design_default_color_background = 2131099890;
  public static final int design_default_color_error = 2131099891;
  public static final int design_default_color_on_background = 2131099892;
  public static final int design_default_color_on_error = 2131099893;
  public static final int design_default_color_on_primary = 2131099894;
  public static final int design_default_color_on_secondary = 2131099895;
  public static final int design_default_color_on_surface = 2131099896;
  public static final int design_default_color_primary = 2131099897;
  public static final int design_default_color_primary_dark = 2131099898;
  public static final int design_default_color_primary_variant = 2131099899;
  public static final int design_default_color_secondary = 2131099900;
  public static final int design_default_color_secondary_variant = 2131099901;
  public static final int design_default_color_surface = 2131099902;
  public static final int design_error = 2131099903;
  public static final int design_fab_shadow_end_color = 2131099904;
  public static final int design_fab_shadow_mid_color = 2131099905;
  public static final int design_fab_shadow_start_color = 2131099906;
  public static final int design_fab_stroke_end_inner_color = 2131099907;
  public static final int design_fab_stroke_end_outer_color = 2131099908;
  public static final int design_fab_stroke_top_inner_color = 2131099909;
  public static final int design_fab_stroke_top_outer_color = 2131099910;
  public static final int design_icon_tint = 2131099911;
  public static final int design_snackbar_background_color = 2131099912;
  public static final int dim_foreground_disabled_material_dark = 2131099913;
  public static final int dim_foreground_disabled_material_light = 2131099914;
  public static final int dim_foreground_material_dark = 2131099915;
  public static final int dim_foreground_material_light = 2131099916;
  public static final int error_color_material_dark = 2131099917;
  public static final int error_color_material_light = 2131099918;
  public static final int finder_frame = 2131099919;
  public static final int finder_laser = 2131099920;
  public static final int finder_mask = 2131099921;
  public static final int foreground_material_dark = 2131099922;
  public static final int foreground_material_light = 2131099923;
  public static final int green = 2131099924;
  public static final int green_yellow = 2131099925;
  public static final int highlighted_text_material_dark = 2131099926;
  public static final int highlighted_text_material_light = 2131099927;
  public static final int home_rv_bg = 2131099928;
  public static final int material_blue_grey_800 = 2131099929;
  public static final int material_blue_grey_900 = 2131099930;
  public static final int material_blue_grey_950 = 2131099931;
  public static final int material_cursor_color = 2131099932;
  public static final int material_deep_teal_200 = 2131099933;
  public static final int material_deep_teal_500 = 2131099934;
  public static final int material_grey_100 = 2131099935;
  public static final int material_grey_300 = 2131099936;
  /**
   * material_grey_50 (2131099937) lands between material_grey_300 and material_grey_600 because
   * the suffixes compare as text: on the first digit, '3' < '5' < '6', whatever the size of the
   * whole number.
   */
  public static final int material_grey_50 = 2131099937;
  public static final int material_grey_600 = 2131099938;
  public static final int material_grey_800 = 2131099939;
  public static final int material_grey_850 = 2131099940;
  public static final int material_grey_900 = 2131099941;
  public static final int material_on_background_disabled = 2131099942;
  public static final int material_on_background_emphasis_high_type = 2131099943;
  public static final int material_on_background_emphasis_medium = 2131099944;
  public static final int material_on_primary_disabled = 2131099945;
  public static final int material_on_primary_emphasis_high_type = 2131099946;
  public static final int material_on_primary_emphasis_medium = 2131099947;
  public static final int material_on_surface_disabled = 2131099948;
  public static final int material_on_surface_emphasis_high_type = 2131099949;
  public static final int material_on_surface_emphasis_medium = 2131099950;
  public static final int material_on_surface_stroke = 2131099951;
  public static final int material_slider_active_tick_marks_color = 2131099952;
  public static final int material_slider_active_track_color = 2131099953;
  public static final int material_slider_halo_color = 2131099954;
  public static final int material_slider_inactive_tick_marks_color = 2131099955;
  public static final int material_slider_inactive_track_color = 2131099956;
  public static final int material_slider_thumb_color = 2131099957;
  public static final int material_timepicker_button_background = 2131099958;
  public static final int material_timepicker_button_stroke = 2131099959;
  public static final int material_timepicker_clock_text_color = 2131099960;
  public static final int material_timepicker_clockface = 2131099961;
  public static final int material_timepicker_modebutton_tint = 2131099962;

  /**
   * The values jump from material_timepicker_modebutton_tint at 2131099962 to 2131099967 here, so
   * the four values 2131099963 to 2131099966 belong to no field in this class.
   */
  public static final int mtrl_btn_bg_color_selector = 2131099967;
  public static final int mtrl_btn_ripple_color = 2131099968;
  public static final int mtrl_btn_stroke_color_selector = 2131099969;
  public static final int mtrl_btn_text_btn_bg_color_selector = 2131099970;
  public static final int mtrl_btn_text_btn_ripple_color = 2131099971;
  public static final int mtrl_btn_text_color_disabled = 2131099972;
  public static final int mtrl_btn_text_color_selector = 2131099973;
  public static final int mtrl_btn_transparent_bg_color = 2131099974;
  public static final int mtrl_calendar_item_stroke_color = 2131099975;
  public static final int mtrl_calendar_selected_range = 2131099976;
  public static final int mtrl_card_view_foreground = 2131099977;
  public static final int mtrl_card_view_ripple = 2131099978;
  public static final int mtrl_chip_background_color = 2131099979;
  public static final int mtrl_chip_close_icon_tint = 2131099980;
  public static final int mtrl_chip_surface_color = 2131099981;
  public static final int mtrl_chip_text_color = 2131099982;
  public static final int mtrl_choice_chip_background_color = 2131099983;
  public static final int mtrl_choice_chip_ripple_color = 2131099984;
  public static final int mtrl_choice_chip_text_color = 2131099985;
  public static final int mtrl_error = 2131099986;
  public static final int mtrl_fab_bg_color_selector = 2131099987;
  public static final int mtrl_fab_icon_text_color_selector = 2131099988;
  public static final int mtrl_fab_ripple_color = 2131099989;
  public static final int mtrl_filled_background_color = 2131099990;
  public static final int mtrl_filled_icon_tint = 2131099991;
  public static final int mtrl_filled_stroke_color = 2131099992;
  public static final int mtrl_indicator_text_color = 2131099993;
  public static final int mtrl_navigation_bar_colored_item_tint = 2131099994;
  public static final int mtrl_navigation_bar_colored_ripple_color = 2131099995;
  public static final int mtrl_navigation_bar_item_tint = 2131099996;
  public static final int mtrl_navigation_bar_ripple_color = 2131099997;
  public static final int mtrl_navigation_item_background_color = 2131099998;
  public static final int mtrl_navigation_item_icon_tint = 2131099999;
  /**
   * The values pass from 2131099999 to 2131100000 here with no change of pattern. They are
   * ordinary ints, and the whole range up to 2131100055 stays below Integer.MAX_VALUE, 2147483647.
   */
  public static final int mtrl_navigation_item_text_color = 2131100000;
  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100001;
  public static final int mtrl_on_surface_ripple_color = 2131100002;
  public static final int mtrl_outlined_icon_tint = 2131100003;
  public static final int mtrl_outlined_stroke_color = 2131100004;
  public static final int mtrl_popupmenu_overlay_color = 2131100005;
  public static final int mtrl_scrim_color = 2131100006;
  public static final int mtrl_tabs_colored_ripple_color = 2131100007;
  public static final int mtrl_tabs_icon_color_selector = 2131100008;
  public static final int mtrl_tabs_icon_color_selector_colored = 2131100009;
  public static final int mtrl_tabs_legacy_text_color_selector = 2131100010;
  public static final int mtrl_tabs_ripple_color = 2131100011;
  public static final int mtrl_text_btn_text_color_selector = 2131100012;
  public static final int mtrl_textinput_default_box_stroke_color = 2131100013;
  public static final int mtrl_textinput_disabled_color = 2131100014;
  public static final int mtrl_textinput_filled_box_default_background_color = 2131100015;
  public static final int mtrl_textinput_focused_box_stroke_color = 2131100016;
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131100017;
  public static final int notification_action_color_filter = 2131100018;
  public static final int notification_icon_bg_color = 2131100019;
  public static final int notification_material_background_media_default_color = 2131100020;
  public static final int primary_dark_material_dark = 2131100021;
  public static final int primary_dark_material_light = 2131100022;
  public static final int primary_material_dark = 2131100023;
  public static final int primary_material_light = 2131100024;
  public static final int primary_text_default_material_dark = 2131100025;
  public static final int primary_text_default_material_light = 2131100026;
  public static final int primary_text_disabled_material_dark = 2131100027;
  public static final int primary_text_disabled_material_light = 2131100028;

  /**
   * Three values, 2131100029 to 2131100031, lie between primary_text_disabled_material_light
   * (2131100028) and this field with no name in this class.
   */
  public static final int radiobutton_themeable_attribute_color = 2131100032;
  public static final int red = 2131100033;

  public static final int ripple_material_dark = 2131100034;
  public static final int ripple_material_light = 2131100035;
  public static final int secondary_text_default_material_dark = 2131100036;
  public static final int secondary_text_default_material_light = 2131100037;
  public static final int secondary_text_disabled_material_dark = 2131100038;
  public static final int secondary_text_disabled_material_light = 2131100039;
  public static final int switch_thumb_disabled_material_dark = 2131100040;
  public static final int switch_thumb_disabled_material_light = 2131100041;
  public static final int switch_thumb_material_dark = 2131100042;
  public static final int switch_thumb_material_light = 2131100043;
  public static final int switch_thumb_normal_material_dark = 2131100044;
  public static final int switch_thumb_normal_material_light = 2131100045;

  /**
   * Another two-value skip, 2131100046 and 2131100047, separates
   * switch_thumb_normal_material_light (2131100045) from test_mtrl_calendar_day.
   */
  public static final int test_mtrl_calendar_day = 2131100048;
  public static final int test_mtrl_calendar_day_selected = 2131100049;
  public static final int tooltip_background_dark = 2131100050;
  public static final int tooltip_background_light = 2131100051;
  public static final int transparent = 2131100052;
  public static final int vector_tint_color = 2131100053;
  public static final int vector_tint_theme_color = 2131100054;
  /**
   * This is the last and highest constant. With white at 2131100055, this class covers values from
   * 2131099648 upward, while FontResources uses 2131296256 and StringResources uses 2131886080 to
   * 2131886099. The three ranges do not overlap, so no number appears in more than one of these
   * classes.
   */
  public static final int white = 2131100055;

  static {
    // The static block runs once, when the class is first initialized, before any read of these
    // two fields completes. Assigning them here rather than at their declarations is what makes
    // them ordinary static finals instead of inlined constants.
    color_system_component = 2131099854;

    // The order of these two assignments does not affect either value, since neither statement
    // reads the other field.
    color_system_component_white = 2131099855;
  }
}
