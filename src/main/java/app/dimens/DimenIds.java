/*
 * Holds dimension resource ids as static int fields that other code reads by name, with no methods
 * and no instance state; being abstract, the class cannot be created with new. Every field but one
 * is set from an int literal, which makes it a constant variable that javac copies into each class
 * that reads it, so those reads never load or initialize DimenIds. The one field set in the static
 * block is read at run time instead, and its first read from elsewhere triggers class
 * initialization. Values rise strictly in declaration order, so every id here is distinct.
 */
package app.dimens;

// Dimension resource ids.
abstract public class DimenIds
{
  /**
   * Fields from here through abc_text_size_title_material_toolbar form one run of 81 ids, each one
   * above the last: this one is 2131165196, the next 2131165197, ending at 2131165276. Nothing in
   * the language enforces that ascending order, so a new field with an out-of-order value would
   * still compile; keeping values distinct is what lets these serve as switch case labels without
   * a duplicate-label error.
   */
  static public final int abc_action_bar_content_inset_material = 2131165196;
  static public final int abc_action_bar_content_inset_with_nav = 2131165197;
  static public final int abc_action_bar_default_height_material = 2131165198;
  static public final int abc_action_bar_default_padding_end_material = 2131165199;
  static public final int abc_action_bar_default_padding_start_material = 2131165200;
  static public final int abc_action_bar_elevation_material = 2131165201;
  static public final int abc_action_bar_icon_vertical_padding_material = 2131165202;
  static public final int abc_action_bar_overflow_padding_end_material = 2131165203;
  static public final int abc_action_bar_overflow_padding_start_material = 2131165204;
  static public final int abc_action_bar_stacked_max_height = 2131165205;
  static public final int abc_action_bar_stacked_tab_max_width = 2131165206;
  static public final int abc_action_bar_subtitle_bottom_margin_material = 2131165207;
  static public final int abc_action_bar_subtitle_top_margin_material = 2131165208;
  static public final int abc_action_button_min_height_material = 2131165209;
  static public final int abc_action_button_min_width_material = 2131165210;
  static public final int abc_action_button_min_width_overflow_material = 2131165211;
  static public final int abc_alert_dialog_button_bar_height = 2131165212;
  static public final int abc_alert_dialog_button_dimen = 2131165213;
  /**
   * Not an alias of compat_button_inset_horizontal_material: this is 2131165214 and that is
   * 2131165292, so code looking up one name gets a different id from the other.
   */
  static public final int abc_button_inset_horizontal_material = 2131165214;
  static public final int abc_button_inset_vertical_material = 2131165215;
  static public final int abc_button_padding_horizontal_material = 2131165216;
  static public final int abc_button_padding_vertical_material = 2131165217;
  static public final int abc_cascading_menus_min_smallest_width = 2131165218;
  static public final int abc_config_prefDialogWidth = 2131165219;
  static public final int abc_control_corner_material = 2131165220;
  static public final int abc_control_inset_material = 2131165221;
  static public final int abc_control_padding_material = 2131165222;
  static public final int abc_dialog_corner_radius_material = 2131165223;
  static public final int abc_dialog_fixed_height_major = 2131165224;
  static public final int abc_dialog_fixed_height_minor = 2131165225;
  static public final int abc_dialog_fixed_width_major = 2131165226;
  static public final int abc_dialog_fixed_width_minor = 2131165227;
  static public final int abc_dialog_list_padding_bottom_no_buttons = 2131165228;
  static public final int abc_dialog_list_padding_top_no_title = 2131165229;
  static public final int abc_dialog_min_width_major = 2131165230;
  static public final int abc_dialog_min_width_minor = 2131165231;
  static public final int abc_dialog_padding_material = 2131165232;
  static public final int abc_dialog_padding_top_material = 2131165233;
  static public final int abc_dialog_title_divider_material = 2131165234;
  /**
   * abc_disabled_alpha_material_dark (2131165235) and the unprefixed disabled_alpha_material_dark
   * (2131165369) are separate ids; swapping the names in a caller compiles cleanly, since both are
   * plain ints, yet selects a different resource id.
   */
  static public final int abc_disabled_alpha_material_dark = 2131165235;
  static public final int abc_disabled_alpha_material_light = 2131165236;
  static public final int abc_dropdownitem_icon_width = 2131165237;
  static public final int abc_dropdownitem_text_padding_left = 2131165238;
  static public final int abc_dropdownitem_text_padding_right = 2131165239;
  static public final int abc_edit_text_inset_bottom_material = 2131165240;
  static public final int abc_edit_text_inset_horizontal_material = 2131165241;
  static public final int abc_edit_text_inset_top_material = 2131165242;
  static public final int abc_floating_window_z = 2131165243;
  static public final int abc_list_item_height_large_material = 2131165244;
  static public final int abc_list_item_height_material = 2131165245;
  static public final int abc_list_item_height_small_material = 2131165246;
  static public final int abc_list_item_padding_horizontal_material = 2131165247;
  static public final int abc_panel_menu_list_width = 2131165248;
  static public final int abc_progress_bar_height_material = 2131165249;
  static public final int abc_search_view_preferred_height = 2131165250;
  static public final int abc_search_view_preferred_width = 2131165251;
  static public final int abc_seekbar_track_background_height_material = 2131165252;
  static public final int abc_seekbar_track_progress_height_material = 2131165253;
  static public final int abc_select_dialog_padding_start_material = 2131165254;
  static public final int abc_star_big = 2131165255;
  static public final int abc_star_medium = 2131165256;
  static public final int abc_star_small = 2131165257;
  static public final int abc_switch_padding = 2131165258;
  static public final int abc_text_size_body_1_material = 2131165259;
  static public final int abc_text_size_body_2_material = 2131165260;
  static public final int abc_text_size_button_material = 2131165261;
  static public final int abc_text_size_caption_material = 2131165262;
  static public final int abc_text_size_display_1_material = 2131165263;
  static public final int abc_text_size_display_2_material = 2131165264;
  static public final int abc_text_size_display_3_material = 2131165265;
  static public final int abc_text_size_display_4_material = 2131165266;
  static public final int abc_text_size_headline_material = 2131165267;
  static public final int abc_text_size_large_material = 2131165268;
  static public final int abc_text_size_medium_material = 2131165269;
  static public final int abc_text_size_menu_header_material = 2131165270;
  static public final int abc_text_size_menu_material = 2131165271;
  static public final int abc_text_size_small_material = 2131165272;
  static public final int abc_text_size_subhead_material = 2131165273;
  static public final int abc_text_size_subtitle_material_toolbar = 2131165274;
  static public final int abc_text_size_title_material = 2131165275;
  static public final int abc_text_size_title_material_toolbar = 2131165276;
  /**
   * Because each constant is only an int, the compiler cannot tell a dimension id from any other
   * int; passing one where another kind of id or a raw pixel count is expected type-checks without
   * complaint, so the name at the call site is the only guard.
   */
  static public final int cardview_compat_inset_shadow = 2131165283;
  static public final int cardview_default_elevation = 2131165284;
  static public final int cardview_default_radius = 2131165285;
  static public final int compat_button_inset_horizontal_material = 2131165292;
  static public final int compat_button_inset_vertical_material = 2131165293;
  static public final int compat_button_padding_horizontal_material = 2131165294;
  static public final int compat_button_padding_vertical_material = 2131165295;
  static public final int compat_control_corner_material = 2131165296;
  static public final int compat_notification_large_icon_max_height = 2131165297;
  static public final int compat_notification_large_icon_max_width = 2131165298;
  /**
   * Like the fields above, this literal-initialized value is inlined into any class that reads it
   * at compile time; if the number here changes, classes compiled against the old number keep
   * using it until they are recompiled too.
   */
  static public final int def_drawer_elevation = 2131165301;
  /**
   * The design_ fields run from 2131165303 here to 2131165349 at
   * design_textinput_caption_translate_y, still ascending and with no value shared with any other
   * prefix.
   */
  static public final int design_appbar_elevation = 2131165303;
  static public final int design_bottom_navigation_active_item_max_width = 2131165304;
  static public final int design_bottom_navigation_active_item_min_width = 2131165305;
  static public final int design_bottom_navigation_active_text_size = 2131165306;
  static public final int design_bottom_navigation_elevation = 2131165307;
  static public final int design_bottom_navigation_height = 2131165308;
  static public final int design_bottom_navigation_icon_size = 2131165309;
  static public final int design_bottom_navigation_item_max_width = 2131165310;
  static public final int design_bottom_navigation_item_min_width = 2131165311;
  static public final int design_bottom_navigation_margin = 2131165313;
  static public final int design_bottom_navigation_shadow_height = 2131165314;
  static public final int design_bottom_navigation_text_size = 2131165315;
  static public final int design_bottom_sheet_modal_elevation = 2131165317;
  static public final int design_bottom_sheet_peek_height_min = 2131165318;
  static public final int design_fab_border_width = 2131165319;
  static public final int design_fab_elevation = 2131165320;
  static public final int design_fab_image_size = 2131165321;
  static public final int design_fab_size_mini = 2131165322;
  static public final int design_fab_size_normal = 2131165323;
  static public final int design_fab_translation_z_hovered_focused = 2131165324;
  static public final int design_fab_translation_z_pressed = 2131165325;
  /**
   * design_navigation_elevation (2131165326) and mtrl_navigation_elevation (2131165987) are
   * distinct ids, as are the two item_horizontal_padding and item_icon_padding pairs, so each pair
   * member must be chosen by its exact name.
   */
  static public final int design_navigation_elevation = 2131165326;
  static public final int design_navigation_icon_padding = 2131165327;
  static public final int design_navigation_icon_size = 2131165328;
  static public final int design_navigation_item_horizontal_padding = 2131165329;
  static public final int design_navigation_item_icon_padding = 2131165330;
  static public final int design_navigation_max_width = 2131165331;
  static public final int design_navigation_padding_bottom = 2131165332;
  static public final int design_navigation_separator_vertical_padding = 2131165333;
  static public final int design_snackbar_action_inline_max_width = 2131165334;
  static public final int design_snackbar_background_corner_radius = 2131165336;
  static public final int design_snackbar_elevation = 2131165337;
  static public final int design_snackbar_extra_spacing_horizontal = 2131165338;
  static public final int design_snackbar_max_width = 2131165339;
  static public final int design_snackbar_min_width = 2131165340;
  static public final int design_snackbar_padding_horizontal = 2131165341;
  static public final int design_snackbar_padding_vertical = 2131165342;
  static public final int design_snackbar_padding_vertical_2lines = 2131165343;
  static public final int design_snackbar_text_size = 2131165344;
  static public final int design_tab_max_width = 2131165345;
  static public final int design_tab_scrollable_min_width = 2131165346;
  static public final int design_tab_text_size = 2131165347;
  static public final int design_tab_text_size_2line = 2131165348;
  static public final int design_textinput_caption_translate_y = 2131165349;
  static public final int disabled_alpha_material_dark = 2131165369;
  static public final int disabled_alpha_material_light = 2131165370;
  /**
   * Three consecutive ids, 2131165776 to 2131165778, one per fastscroll_ field.
   */
  static public final int fastscroll_default_thickness = 2131165776;
  static public final int fastscroll_margin = 2131165777;
  static public final int fastscroll_minimum_range = 2131165778;
  static public final int highlight_alpha_material_colored = 2131165785;
  static public final int highlight_alpha_material_dark = 2131165786;
  static public final int highlight_alpha_material_light = 2131165787;
  static public final int hint_alpha_material_dark = 2131165788;
  static public final int hint_alpha_material_light = 2131165789;
  static public final int hint_pressed_alpha_material_dark = 2131165790;
  static public final int hint_pressed_alpha_material_light = 2131165791;
  /**
   * The three item_touch_helper_ ids run consecutively from 2131165800 to 2131165802.
   */
  static public final int item_touch_helper_max_drag_scroll_per_frame = 2131165800;
  static public final int item_touch_helper_swipe_escape_max_velocity = 2131165801;
  static public final int item_touch_helper_swipe_escape_velocity = 2131165802;
  /**
   * Java names are case-sensitive, so callers must spell fabOffsetEndMode with this exact mixed
   * casing; the other mtrl_bottomappbar_ fields use underscores only.
   */
  static public final int mtrl_bottomappbar_fabOffsetEndMode = 2131165870;
  static public final int mtrl_bottomappbar_fab_cradle_margin = 2131165872;
  static public final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165873;
  static public final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165874;
  static public final int mtrl_bottomappbar_height = 2131165875;
  /**
   * The mtrl_btn_ fields climb from 2131165876 to 2131165899 at mtrl_btn_z; for example
   * mtrl_btn_elevation is 2131165880 and mtrl_btn_focused_z the next value, 2131165881.
   */
  static public final int mtrl_btn_corner_radius = 2131165876;
  static public final int mtrl_btn_dialog_btn_min_width = 2131165877;
  static public final int mtrl_btn_disabled_elevation = 2131165878;
  static public final int mtrl_btn_disabled_z = 2131165879;
  static public final int mtrl_btn_elevation = 2131165880;
  static public final int mtrl_btn_focused_z = 2131165881;
  static public final int mtrl_btn_hovered_z = 2131165882;
  static public final int mtrl_btn_icon_btn_padding_left = 2131165883;
  static public final int mtrl_btn_icon_padding = 2131165884;
  static public final int mtrl_btn_inset = 2131165885;
  static public final int mtrl_btn_letter_spacing = 2131165886;
  static public final int mtrl_btn_padding_bottom = 2131165888;
  static public final int mtrl_btn_padding_left = 2131165889;
  static public final int mtrl_btn_padding_right = 2131165890;
  static public final int mtrl_btn_padding_top = 2131165891;
  static public final int mtrl_btn_pressed_z = 2131165892;
  static public final int mtrl_btn_stroke_size = 2131165894;
  static public final int mtrl_btn_text_btn_icon_padding = 2131165895;
  static public final int mtrl_btn_text_btn_padding_left = 2131165896;
  static public final int mtrl_btn_text_btn_padding_right = 2131165897;
  static public final int mtrl_btn_text_size = 2131165898;
  static public final int mtrl_btn_z = 2131165899;
  static public final int mtrl_card_elevation = 2131165946;
  static public final int mtrl_card_spacing = 2131165947;
  static public final int mtrl_chip_pressed_translation_z = 2131165948;
  static public final int mtrl_chip_text_size = 2131165949;
  /**
   * mtrl_fab_elevation is 2131165971 while design_fab_elevation is 2131165320, and the two
   * translation_z_pressed fields likewise differ (2131165974 versus 2131165325), so the prefixes
   * are not interchangeable.
   */
  static public final int mtrl_fab_elevation = 2131165971;
  static public final int mtrl_fab_translation_z_hovered_focused = 2131165973;
  static public final int mtrl_fab_translation_z_pressed = 2131165974;
  static public final int mtrl_navigation_elevation = 2131165987;
  static public final int mtrl_navigation_item_horizontal_padding = 2131165988;
  static public final int mtrl_navigation_item_icon_padding = 2131165989;
  /**
   * Separate from design_snackbar_background_corner_radius, which is 2131165336 against 2131166030
   * here.
   */
  static public final int mtrl_snackbar_background_corner_radius = 2131166030;
  static public final int mtrl_snackbar_margin = 2131166032;
  static public final int mtrl_textinput_box_corner_radius_medium = 2131166036;
  static public final int mtrl_textinput_box_corner_radius_small = 2131166037;
  static public final int mtrl_textinput_box_label_cutout_padding = 2131166038;
  static public final int mtrl_textinput_box_stroke_width_default = 2131166039;
  static public final int mtrl_textinput_box_stroke_width_focused = 2131166040;
  static public final int mtrl_textinput_outline_box_expanded_padding = 2131166043;
  static public final int mtrl_toolbar_default_height = 2131166045;
  /**
   * The notification_ fields form a run of 15 consecutive ids, from 2131166052 here to 2131166066
   * at notification_top_pad_large_text.
   */
  static public final int notification_action_icon_size = 2131166052;
  static public final int notification_action_text_size = 2131166053;
  static public final int notification_big_circle_margin = 2131166054;
  static public final int notification_content_margin_start = 2131166055;
  static public final int notification_large_icon_height = 2131166056;
  static public final int notification_large_icon_width = 2131166057;
  static public final int notification_main_column_padding_top = 2131166058;
  static public final int notification_media_narrow_margin = 2131166059;
  static public final int notification_right_icon_size = 2131166060;
  static public final int notification_right_side_padding_top = 2131166061;
  static public final int notification_small_icon_background_padding = 2131166062;
  static public final int notification_small_icon_size_as_large = 2131166063;
  static public final int notification_subtext_size = 2131166064;
  static public final int notification_top_pad = 2131166065;
  static public final int notification_top_pad_large_text = 2131166066;
  /**
   * The two qr_ ids are 2131166067 and 2131166068, the last literal-initialized values before
   * text_size_13sp.
   */
  static public final int qr_button_text_size = 2131166067;
  static public final int qr_title_text_size = 2131166068;
  /**
   * Declared as a blank final, so it must be assigned exactly once in a static initializer or the
   * class fails to compile. Not being a constant variable, it cannot appear as a switch case label
   * or an annotation element value, and callers read the field itself rather than an inlined copy.
   * The default 0 would be visible only before the static block runs, and no code in this class
   * reads it before then.
   */
  static public final int text_size_13sp;
  /**
   * The tooltip_ fields are eight consecutive ids, 2131166126 through 2131166133 at
   * tooltip_y_offset_touch, the highest value in the class.
   */
  static public final int tooltip_corner_radius = 2131166126;
  static public final int tooltip_horizontal_padding = 2131166127;
  static public final int tooltip_margin = 2131166128;
  static public final int tooltip_precise_anchor_extra_offset = 2131166129;
  static public final int tooltip_precise_anchor_threshold = 2131166130;
  static public final int tooltip_vertical_padding = 2131166131;
  static public final int tooltip_y_offset_non_touch = 2131166132;
  static public final int tooltip_y_offset_touch = 2131166133;

  // Assigned at class initialization, so not a compile-time constant.
  static
  {
    // 2131166124 sits between qr_title_text_size (2131166068) and tooltip_corner_radius
    // (2131166126), so the ascending order of declarations still holds. Because callers read this
    // field at run time, changing this one number takes effect after recompiling only this class,
    // unlike the literal-initialized fields.
    text_size_13sp = 2131166124;
  }
}
