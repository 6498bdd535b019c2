/*
 * Defines 404 named int constants that other code refers to by name instead of by number. The
 * class has no methods and no mutable state, so all it does is supply these values. Values start
 * at 0x7f060000 and go up by one per field in listed order until the last one, 0x7f060197. The
 * only break in that step is a jump from 0x7f06013a to 0x7f06013f. Every value has the same upper
 * sixteen bits, so (id >>> 16) == 0x7f06 holds for each constant, and the low half runs from
 * 0x0000 to 0x0197. Each field is a static final int set from a literal, so it is a compile-time
 * constant that javac copies into every class that reads it; a changed value reaches callers only
 * when they are recompiled.
 */
package com.raldarex.updatemodule;

/**
 * Declared abstract, so `new ColorResources()` does not compile, but the class can still be
 * extended. Callers read the fields statically as ColorResources.name, with no object. A subclass
 * gains only inherited access to the same constants. No constructor is written, so the implicit
 * one runs only through a subclass. All 404 values are distinct. Any of them can therefore appear
 * together as case labels in one switch. If a new field reused an existing value, a switch naming
 * both fields would stop compiling with a duplicate case label.
 */
public abstract class ColorResources {
    /**
     * This entry fixes the base. 0x7f060000 is 2131099648 in decimal, and the last entry,
     * 0x7f060197, is 2131100055. Both are below Integer.MAX_VALUE (2147483647), so every constant
     * is positive, and signed int comparison puts them in the same order as their hex forms. Names
     * beginning with an uppercase letter come first because the list follows character-code order,
     * where 'H' and 'P' come before every lowercase letter.
     */
    public static final int HPFontColorBlue = 0x7f060000;
    /**
     * Consecutive entries differ by exactly one: HPFontColorWhite minus HPFontColorBlue is 1.
     * Within a run of neighbouring fields, a field's position in the list gives its value as the
     * base plus the position. That holds up to the single jump at mtrl_btn_bg_color_selector.
     */
    public static final int HPFontColorWhite = 0x7f060001;
    public static final int HPLightGreyBackground = 0x7f060002;
    public static final int PluginBtnColorBlue = 0x7f060003;
    public static final int PluginFontColorBlack = 0x7f060004;
    public static final int PluginListViewDividerColor = 0x7f060005;
    public static final int PluginMGDividerColor = 0x7f060006;
    public static final int PluginMakerFontColor = 0x7f060007;
    public static final int PluginNameFontColor = 0x7f060008;
    public static final int PluginSubTitleBKColorGrey = 0x7f060009;
    public static final int PluginToolbarBKColor = 0x7f06000a;
    /**
     * The lowercase block starts here at 0x7f06000b, right after PluginToolbarBKColor at
     * 0x7f06000a. The twenty-five abc_ entries run without a break from 0x7f06000b to 0x7f060023
     * because they share a prefix in the sorted order. So a test such as id >=
     * abc_background_cache_hint_selector_material_dark && id <= abc_tint_switch_track matches
     * exactly the abc_ fields in this list.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f06000b;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f06000c;
    public static final int abc_btn_colored_borderless_text_material = 0x7f06000d;
    public static final int abc_btn_colored_text_material = 0x7f06000e;
    public static final int abc_color_highlight_material = 0x7f06000f;
    public static final int abc_decor_view_status_guard = 0x7f060010;
    public static final int abc_decor_view_status_guard_light = 0x7f060011;
    public static final int abc_hint_foreground_material_dark = 0x7f060012;
    public static final int abc_hint_foreground_material_light = 0x7f060013;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060014;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060015;
    public static final int abc_primary_text_material_dark = 0x7f060016;
    public static final int abc_primary_text_material_light = 0x7f060017;
    public static final int abc_search_url_text = 0x7f060018;
    public static final int abc_search_url_text_normal = 0x7f060019;
    public static final int abc_search_url_text_pressed = 0x7f06001a;
    public static final int abc_search_url_text_selected = 0x7f06001b;
    public static final int abc_secondary_text_material_dark = 0x7f06001c;
    public static final int abc_secondary_text_material_light = 0x7f06001d;
    public static final int abc_tint_btn_checkable = 0x7f06001e;
    public static final int abc_tint_default = 0x7f06001f;
    public static final int abc_tint_edittext = 0x7f060020;
    public static final int abc_tint_seek_thumb = 0x7f060021;
    public static final int abc_tint_spinner = 0x7f060022;
    public static final int abc_tint_switch_track = 0x7f060023;
    /**
     * In this list, each name ending in _material_dark is followed immediately by its
     * _material_light partner, so the light value is the dark value plus one. For example,
     * accent_material_dark is 0x7f060024 and accent_material_light is 0x7f060025. The suffix alone
     * does not guarantee this. common_google_signin_btn_text_dark (0x7f0600d8) and
     * common_google_signin_btn_text_light (0x7f0600dd) are five apart because four _dark_ variants
     * sort between them.
     */
    public static final int accent_material_dark = 0x7f060024;
    public static final int accent_material_light = 0x7f060025;
    public static final int androidx_core_ripple_material_light = 0x7f060026;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f060027;
    public static final int background_floating_material_dark = 0x7f060028;
    public static final int background_floating_material_light = 0x7f060029;
    public static final int background_material_dark = 0x7f06002a;
    public static final int background_material_light = 0x7f06002b;
    public static final int bg_color_E6 = 0x7f06002c;
    public static final int bg_color_F5 = 0x7f06002d;
    public static final int bg_color_common_bottom_bar = 0x7f06002e;
    public static final int bg_color_item_user_info_main_layout_btn_diag = 0x7f06002f;
    public static final int bg_color_pager = 0x7f060030;
    /**
     * black (0x7f060031) and color_black (0x7f060071) are separate constants with different
     * values. A stored id equal to one of them is never equal to the other, even though the names
     * look alike. The same is true of white, color_white and color_ffffff, which are 0x7f060197,
     * 0x7f0600d4 and 0x7f060099.
     */
    public static final int black = 0x7f060031;
    public static final int bright_foreground_disabled_material_dark = 0x7f060032;
    public static final int bright_foreground_disabled_material_light = 0x7f060033;
    public static final int bright_foreground_inverse_material_dark = 0x7f060034;
    public static final int bright_foreground_inverse_material_light = 0x7f060035;
    public static final int bright_foreground_material_dark = 0x7f060036;
    public static final int bright_foreground_material_light = 0x7f060037;
    public static final int button_material_dark = 0x7f060038;
    public static final int button_material_light = 0x7f060039;
    public static final int call_notification_answer_color = 0x7f06003a;
    public static final int call_notification_decline_color = 0x7f06003b;
    /**
     * The four cardview_ entries are consecutive, from 0x7f06003c to 0x7f06003f.
     * cardview_dark_background comes before cardview_light_background because 'd' sorts before
     * 'l'.
     */
    public static final int cardview_dark_background = 0x7f06003c;
    public static final int cardview_light_background = 0x7f06003d;
    public static final int cardview_shadow_end_color = 0x7f06003e;
    public static final int cardview_shadow_start_color = 0x7f06003f;
    public static final int checkbox_themeable_attribute_color = 0x7f060040;
    /**
     * color80 comes before colorAccent because the digit '8' has a lower character code than 'A'.
     * colorPrimary comes before every color_ entry because 'P' is below '_'. That is why the
     * color_ block starts only at 0x7f060050, after colorPrimary at 0x7f06004f.
     */
    public static final int color80 = 0x7f060041;
    public static final int colorAccent = 0x7f060042;
    /**
     * The twelve colorChryLoading values follow string order, not numeric order. 1 is 0x7f060043,
     * 10 to 12 are 0x7f060044 to 0x7f060046, and 2 to 9 are 0x7f060047 to 0x7f06004e. So an index
     * n cannot be turned into an id as colorChryLoading1 + (n - 1). For n = 2 that gives
     * 0x7f060044, which is colorChryLoading10. To step through them in numeric order, code has to
     * list the twelve fields explicitly, for example in an int array ordered 1, 2, ..., 12.
     */
    public static final int colorChryLoading1 = 0x7f060043;
    public static final int colorChryLoading10 = 0x7f060044;
    public static final int colorChryLoading11 = 0x7f060045;
    public static final int colorChryLoading12 = 0x7f060046;
    public static final int colorChryLoading2 = 0x7f060047;
    public static final int colorChryLoading3 = 0x7f060048;
    public static final int colorChryLoading4 = 0x7f060049;
    public static final int colorChryLoading5 = 0x7f06004a;
    public static final int colorChryLoading6 = 0x7f06004b;
    public static final int colorChryLoading7 = 0x7f06004c;
    public static final int colorChryLoading8 = 0x7f06004d;
    public static final int colorChryLoading9 = 0x7f06004e;
    public static final int colorPrimary = 0x7f06004f;
    /**
     * The characters after color_ in these names do not appear in the values: color_010101 is
     * 0x7f060050, and color_ffffff is 0x7f060099. A lookup that builds a value from the name's
     * characters gets a different number from the field. Mixed-case suffixes sort with uppercase
     * first. color_9b9b9b (0x7f060069) comes before color_ED5931 (0x7f06006a), which comes before
     * color_b3b3b3 (0x7f06006b).
     */
    public static final int color_010101 = 0x7f060050;
    public static final int color_035cff = 0x7f060051;
    public static final int color_045ffc = 0x7f060052;
    public static final int color_0460fb = 0x7f060053;
    public static final int color_157bed = 0x7f060054;
    public static final int color_167CED = 0x7f060055;
    public static final int color_17d736 = 0x7f060056;
    public static final int color_1aeeeeee = 0x7f060057;
    public static final int color_242424 = 0x7f060058;
    public static final int color_272727 = 0x7f060059;
    public static final int color_304885 = 0x7f06005a;
    public static final int color_33bcbcbc = 0x7f06005b;
    public static final int color_3f3f4e = 0x7f06005c;
    public static final int color_4799b7 = 0x7f06005d;
    public static final int color_4d000000 = 0x7f06005e;
    public static final int color_575757 = 0x7f06005f;
    public static final int color_716363 = 0x7f060060;
    public static final int color_717171 = 0x7f060061;
    public static final int color_73a9eb = 0x7f060062;
    public static final int color_808080 = 0x7f060063;
    public static final int color_80fafafa = 0x7f060064;
    public static final int color_86c6fa = 0x7f060065;
    public static final int color_878787 = 0x7f060066;
    public static final int color_98c0f0 = 0x7f060067;
    public static final int color_999999 = 0x7f060068;
    public static final int color_9b9b9b = 0x7f060069;
    public static final int color_ED5931 = 0x7f06006a;
    public static final int color_b3b3b3 = 0x7f06006b;
    public static final int color_b3b3b7 = 0x7f06006c;
    public static final int color_b9b9b9 = 0x7f06006d;
    public static final int color_bcbcbc = 0x7f06006e;
    public static final int color_bfbfbf = 0x7f06006f;
    public static final int color_bg_sn = 0x7f060070;
    public static final int color_black = 0x7f060071;
    public static final int color_black_0b = 0x7f060072;
    public static final int color_black_21 = 0x7f060073;
    public static final int color_black_25 = 0x7f060074;
    public static final int color_black_26 = 0x7f060075;
    public static final int color_black_2A = 0x7f060076;
    public static final int color_black_33 = 0x7f060077;
    public static final int color_black_3A = 0x7f060078;
    public static final int color_black_60 = 0x7f060079;
    public static final int color_blue_00 = 0x7f06007a;
    public static final int color_blue_0e = 0x7f06007b;
    public static final int color_blue_19 = 0x7f06007c;
    public static final int color_blue_2b = 0x7f06007d;
    public static final int color_blue_33 = 0x7f06007e;
    public static final int color_blue_38 = 0x7f06007f;
    public static final int color_blue_3a = 0x7f060080;
    public static final int color_blue_3b = 0x7f060081;
    public static final int color_blue_4f = 0x7f060082;
    public static final int color_car_vin_textcolor = 0x7f060083;
    public static final int color_d0d0d8 = 0x7f060084;
    public static final int color_dbdbdb = 0x7f060085;
    public static final int color_deep_blue = 0x7f060086;
    public static final int color_deep_blue_light = 0x7f060087;
    public static final int color_diag_layout_bg = 0x7f060088;
    public static final int color_dialog_title_bar = 0x7f060089;
    public static final int color_divider = 0x7f06008a;
    public static final int color_drawer_divider = 0x7f06008b;
    public static final int color_e4edfb = 0x7f06008c;
    public static final int color_e5e5e9 = 0x7f06008d;
    public static final int color_e70606 = 0x7f06008e;
    public static final int color_e7e7e7 = 0x7f06008f;
    public static final int color_e7e7eb = 0x7f060090;
    public static final int color_ec6800 = 0x7f060091;
    public static final int color_eeeeee = 0x7f060092;
    public static final int color_f0f0f0 = 0x7f060093;
    public static final int color_f45d12 = 0x7f060094;
    public static final int color_f56c1a = 0x7f060095;
    public static final int color_f5f5f5 = 0x7f060096;
    public static final int color_fe6e0d = 0x7f060097;
    public static final int color_ff0000 = 0x7f060098;
    public static final int color_ffffff = 0x7f060099;
    /**
     * color_fill_battery follows color_ffffff because the second suffix characters compare 'f'
     * (0x66) against 'i' (0x69). Its value, 0x7f06009a, is one more than color_ffffff's.
     */
    public static final int color_fill_battery = 0x7f06009a;
    public static final int color_gray_57 = 0x7f06009b;
    public static final int color_gray_D1 = 0x7f06009c;
    public static final int color_gray_bf = 0x7f06009d;
    public static final int color_gray_e6 = 0x7f06009e;
    public static final int color_green_45 = 0x7f06009f;
    public static final int color_green_58 = 0x7f0600a0;
    public static final int color_green_light = 0x7f0600a1;
    public static final int color_grey_5A = 0x7f0600a2;
    public static final int color_grey_66 = 0x7f0600a3;
    /**
     * color_grey_7F (0x7f0600a4) and color_grey_7a (0x7f0600a5) differ only in letter case, yet
     * they are separate fields with neighbouring values. Java names are case-sensitive, so typing
     * the wrong case picks the other constant and still compiles. The uppercase-first order also
     * puts color_grey_E8 (0x7f0600ae) before color_grey_ab (0x7f0600af).
     */
    public static final int color_grey_7F = 0x7f0600a4;
    public static final int color_grey_7a = 0x7f0600a5;
    public static final int color_grey_87 = 0x7f0600a6;
    public static final int color_grey_99 = 0x7f0600a7;
    public static final int color_grey_9A = 0x7f0600a8;
    public static final int color_grey_A0 = 0x7f0600a9;
    public static final int color_grey_AA = 0x7f0600aa;
    public static final int color_grey_BC = 0x7f0600ab;
    public static final int color_grey_E0 = 0x7f0600ac;
    public static final int color_grey_E5 = 0x7f0600ad;
    public static final int color_grey_E8 = 0x7f0600ae;
    public static final int color_grey_ab = 0x7f0600af;
    public static final int color_grey_b4 = 0x7f0600b0;
    public static final int color_grey_black = 0x7f0600b1;
    public static final int color_grey_blue_deep = 0x7f0600b2;
    public static final int color_grey_blue_light = 0x7f0600b3;
    public static final int color_grey_d8 = 0x7f0600b4;
    public static final int color_grey_fa = 0x7f0600b5;
    public static final int color_grey_search_txt = 0x7f0600b6;
    public static final int color_grey_white = 0x7f0600b7;
    public static final int color_indigo = 0x7f0600b8;
    public static final int color_indigo_16 = 0x7f0600b9;
    public static final int color_indigo_1B = 0x7f0600ba;
    public static final int color_indigo_21 = 0x7f0600bb;
    public static final int color_indigo_26 = 0x7f0600bc;
    public static final int color_indigo_28 = 0x7f0600bd;
    public static final int color_indigo_3B = 0x7f0600be;
    public static final int color_indigo_deep = 0x7f0600bf;
    public static final int color_indigo_deep_pressed = 0x7f0600c0;
    public static final int color_indigo_deep_s = 0x7f0600c1;
    public static final int color_indigo_primary = 0x7f0600c2;
    public static final int color_light_blue_4B = 0x7f0600c3;
    public static final int color_light_gray = 0x7f0600c4;
    public static final int color_light_purple_85 = 0x7f0600c5;
    public static final int color_orange = 0x7f0600c6;
    public static final int color_orange_6316 = 0x7f0600c7;
    public static final int color_orange_ed = 0x7f0600c8;
    public static final int color_orange_ff = 0x7f0600c9;
    public static final int color_red = 0x7f0600ca;
    public static final int color_red_f3 = 0x7f0600cb;
    public static final int color_red_ff43 = 0x7f0600cc;
    public static final int color_swichbutton_bg = 0x7f0600cd;
    public static final int color_system_component = 0x7f0600ce;
    public static final int color_system_component_white = 0x7f0600cf;
    public static final int color_textNormal_Red = 0x7f0600d0;
    /**
     * color_transparent (0x7f0600d1) and transparent (0x7f060194) are distinct values. A check
     * against one of them never matches the other. color_transparent_60 and color_transparent_FF99
     * follow directly at 0x7f0600d2 and 0x7f0600d3 because they extend the same prefix.
     */
    public static final int color_transparent = 0x7f0600d1;
    public static final int color_transparent_60 = 0x7f0600d2;
    public static final int color_transparent_FF99 = 0x7f0600d3;
    public static final int color_white = 0x7f0600d4;
    public static final int color_white_f4 = 0x7f0600d5;
    public static final int color_white_f5 = 0x7f0600d6;
    public static final int color_white_f6 = 0x7f0600d7;
    /**
     * The eleven common_google_signin_btn entries run without a break from 0x7f0600d8 to
     * 0x7f0600e2. All five _dark names sort before all five _light names, and the single _tint
     * name comes last at 0x7f0600e2.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0600d8;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0600d9;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600da;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0600db;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600dc;
    public static final int common_google_signin_btn_text_light = 0x7f0600dd;
    public static final int common_google_signin_btn_text_light_default = 0x7f0600de;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0600df;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0600e0;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0600e1;
    public static final int common_google_signin_btn_tint = 0x7f0600e2;
    /**
     * The design_ entries run without a break from 0x7f0600e3 to 0x7f060108.
     * design_dark_default_color_ names come before design_default_color_ names because 'd' in
     * "dark" sorts before 'e' in "default". Each of the thirteen dark entries therefore sits
     * exactly thirteen below its counterpart, for example design_dark_default_color_error
     * 0x7f0600e6 and design_default_color_error 0x7f0600f3.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f0600e3;
    public static final int design_box_stroke_color = 0x7f0600e4;
    public static final int design_dark_default_color_background = 0x7f0600e5;
    public static final int design_dark_default_color_error = 0x7f0600e6;
    public static final int design_dark_default_color_on_background = 0x7f0600e7;
    public static final int design_dark_default_color_on_error = 0x7f0600e8;
    public static final int design_dark_default_color_on_primary = 0x7f0600e9;
    public static final int design_dark_default_color_on_secondary = 0x7f0600ea;
    public static final int design_dark_default_color_on_surface = 0x7f0600eb;
    public static final int design_dark_default_color_primary = 0x7f0600ec;
    public static final int design_dark_default_color_primary_dark = 0x7f0600ed;
    public static final int design_dark_default_color_primary_variant = 0x7f0600ee;
    public static final int design_dark_default_color_secondary = 0x7f0600ef;
    public static final int design_dark_default_color_secondary_variant = 0x7f0600f0;
    public static final int design_dark_default_color_surface = 0x7f0600f1;
    public static final int design_default_color_background = 0x7f0600f2;
    public static final int design_default_color_error = 0x7f0600f3;
    public static final int design_default_color_on_background = 0x7f0600f4;
    public static final int design_default_color_on_error = 0x7f0600f5;
    public static final int design_default_color_on_primary = 0x7f0600f6;
    public static final int design_default_color_on_secondary = 0x7f0600f7;
    public static final int design_default_color_on_surface = 0x7f0600f8;
    public static final int design_default_color_primary = 0x7f0600f9;
    public static final int design_default_color_primary_dark = 0x7f0600fa;
    public static final int design_default_color_primary_variant = 0x7f0600fb;
    public static final int design_default_color_secondary = 0x7f0600fc;
    public static final int design_default_color_secondary_variant = 0x7f0600fd;
    public static final int design_default_color_surface = 0x7f0600fe;
    public static final int design_error = 0x7f0600ff;
    public static final int design_fab_shadow_end_color = 0x7f060100;
    public static final int design_fab_shadow_mid_color = 0x7f060101;
    public static final int design_fab_shadow_start_color = 0x7f060102;
    public static final int design_fab_stroke_end_inner_color = 0x7f060103;
    public static final int design_fab_stroke_end_outer_color = 0x7f060104;
    public static final int design_fab_stroke_top_inner_color = 0x7f060105;
    public static final int design_fab_stroke_top_outer_color = 0x7f060106;
    public static final int design_icon_tint = 0x7f060107;
    public static final int design_snackbar_background_color = 0x7f060108;
    public static final int dim_foreground_disabled_material_dark = 0x7f060109;
    public static final int dim_foreground_disabled_material_light = 0x7f06010a;
    public static final int dim_foreground_material_dark = 0x7f06010b;
    public static final int dim_foreground_material_light = 0x7f06010c;
    public static final int error_color_material_dark = 0x7f06010d;
    public static final int error_color_material_light = 0x7f06010e;
    public static final int finder_frame = 0x7f06010f;
    public static final int finder_laser = 0x7f060110;
    public static final int finder_mask = 0x7f060111;
    public static final int foreground_material_dark = 0x7f060112;
    public static final int foreground_material_light = 0x7f060113;
    public static final int green = 0x7f060114;
    public static final int green_yellow = 0x7f060115;
    public static final int highlighted_text_material_dark = 0x7f060116;
    public static final int highlighted_text_material_light = 0x7f060117;
    public static final int home_rv_bg = 0x7f060118;
    /**
     * material_grey values also follow string order: 100 (0x7f06011f), 300 (0x7f060120), 50
     * (0x7f060121), then 600, 800, 850 and 900. So ids do not go up with the number in the name,
     * and 50 has a higher value than 300.
     */
    public static final int material_blue_grey_800 = 0x7f060119;
    public static final int material_blue_grey_900 = 0x7f06011a;
    public static final int material_blue_grey_950 = 0x7f06011b;
    public static final int material_cursor_color = 0x7f06011c;
    public static final int material_deep_teal_200 = 0x7f06011d;
    public static final int material_deep_teal_500 = 0x7f06011e;
    public static final int material_grey_100 = 0x7f06011f;
    public static final int material_grey_300 = 0x7f060120;
    public static final int material_grey_50 = 0x7f060121;
    public static final int material_grey_600 = 0x7f060122;
    public static final int material_grey_800 = 0x7f060123;
    public static final int material_grey_850 = 0x7f060124;
    public static final int material_grey_900 = 0x7f060125;
    /**
     * The nine material_on_ entries are consecutive, from 0x7f060126 to 0x7f06012e, in three
     * groups of three: background, primary, surface. Within each group the order is disabled,
     * emphasis_high_type, emphasis_medium. material_on_surface_stroke follows at 0x7f06012f.
     */
    public static final int material_on_background_disabled = 0x7f060126;
    public static final int material_on_background_emphasis_high_type = 0x7f060127;
    public static final int material_on_background_emphasis_medium = 0x7f060128;
    public static final int material_on_primary_disabled = 0x7f060129;
    public static final int material_on_primary_emphasis_high_type = 0x7f06012a;
    public static final int material_on_primary_emphasis_medium = 0x7f06012b;
    public static final int material_on_surface_disabled = 0x7f06012c;
    public static final int material_on_surface_emphasis_high_type = 0x7f06012d;
    public static final int material_on_surface_emphasis_medium = 0x7f06012e;
    public static final int material_on_surface_stroke = 0x7f06012f;
    public static final int material_slider_active_tick_marks_color = 0x7f060130;
    public static final int material_slider_active_track_color = 0x7f060131;
    public static final int material_slider_halo_color = 0x7f060132;
    public static final int material_slider_inactive_tick_marks_color = 0x7f060133;
    public static final int material_slider_inactive_track_color = 0x7f060134;
    public static final int material_slider_thumb_color = 0x7f060135;
    public static final int material_timepicker_button_background = 0x7f060136;
    public static final int material_timepicker_button_stroke = 0x7f060137;
    public static final int material_timepicker_clock_text_color = 0x7f060138;
    public static final int material_timepicker_clockface = 0x7f060139;
    /**
     * This is the last value before the jump, 0x7f06013a. It ends the material_timepicker_ run of
     * five, which starts at 0x7f060136.
     */
    public static final int material_timepicker_modebutton_tint = 0x7f06013a;
    /**
     * Values jump here from 0x7f06013a to 0x7f06013f, so no field has 0x7f06013b, 0x7f06013c,
     * 0x7f06013d or 0x7f06013e. That is why the 408 values from 0x7f060000 to 0x7f060197 hold only
     * 404 constants. Code that walks that range and maps each value back to a field finds four
     * values with no name. An id worked out by counting positions from HPFontColorBlue comes out
     * four too low from this field to the end: mtrl_btn_bg_color_selector is at position 315 but
     * equals 0x7f060000 + 319.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f06013f;
    public static final int mtrl_btn_ripple_color = 0x7f060140;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060141;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060142;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060143;
    public static final int mtrl_btn_text_color_disabled = 0x7f060144;
    public static final int mtrl_btn_text_color_selector = 0x7f060145;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060146;
    public static final int mtrl_calendar_item_stroke_color = 0x7f060147;
    public static final int mtrl_calendar_selected_range = 0x7f060148;
    public static final int mtrl_card_view_foreground = 0x7f060149;
    public static final int mtrl_card_view_ripple = 0x7f06014a;
    public static final int mtrl_chip_background_color = 0x7f06014b;
    public static final int mtrl_chip_close_icon_tint = 0x7f06014c;
    public static final int mtrl_chip_surface_color = 0x7f06014d;
    public static final int mtrl_chip_text_color = 0x7f06014e;
    public static final int mtrl_choice_chip_background_color = 0x7f06014f;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060150;
    public static final int mtrl_choice_chip_text_color = 0x7f060151;
    public static final int mtrl_error = 0x7f060152;
    public static final int mtrl_fab_bg_color_selector = 0x7f060153;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f060154;
    public static final int mtrl_fab_ripple_color = 0x7f060155;
    public static final int mtrl_filled_background_color = 0x7f060156;
    public static final int mtrl_filled_icon_tint = 0x7f060157;
    public static final int mtrl_filled_stroke_color = 0x7f060158;
    public static final int mtrl_indicator_text_color = 0x7f060159;
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f06015a;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f06015b;
    public static final int mtrl_navigation_bar_item_tint = 0x7f06015c;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f06015d;
    public static final int mtrl_navigation_item_background_color = 0x7f06015e;
    public static final int mtrl_navigation_item_icon_tint = 0x7f06015f;
    public static final int mtrl_navigation_item_text_color = 0x7f060160;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060161;
    public static final int mtrl_on_surface_ripple_color = 0x7f060162;
    public static final int mtrl_outlined_icon_tint = 0x7f060163;
    public static final int mtrl_outlined_stroke_color = 0x7f060164;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060165;
    public static final int mtrl_scrim_color = 0x7f060166;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060167;
    public static final int mtrl_tabs_icon_color_selector = 0x7f060168;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060169;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06016a;
    public static final int mtrl_tabs_ripple_color = 0x7f06016b;
    public static final int mtrl_text_btn_text_color_selector = 0x7f06016c;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06016d;
    public static final int mtrl_textinput_disabled_color = 0x7f06016e;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06016f;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060170;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060171;
    public static final int notification_action_color_filter = 0x7f060172;
    public static final int notification_icon_bg_color = 0x7f060173;
    public static final int notification_material_background_media_default_color = 0x7f060174;
    public static final int primary_dark_material_dark = 0x7f060175;
    public static final int primary_dark_material_light = 0x7f060176;
    public static final int primary_material_dark = 0x7f060177;
    public static final int primary_material_light = 0x7f060178;
    public static final int primary_text_default_material_dark = 0x7f060179;
    public static final int primary_text_default_material_light = 0x7f06017a;
    public static final int primary_text_disabled_material_dark = 0x7f06017b;
    public static final int primary_text_disabled_material_light = 0x7f06017c;
    public static final int purple_200 = 0x7f06017d;
    public static final int purple_500 = 0x7f06017e;
    public static final int purple_700 = 0x7f06017f;
    public static final int radiobutton_themeable_attribute_color = 0x7f060180;
    public static final int red = 0x7f060181;
    public static final int ripple_material_dark = 0x7f060182;
    public static final int ripple_material_light = 0x7f060183;
    public static final int secondary_text_default_material_dark = 0x7f060184;
    public static final int secondary_text_default_material_light = 0x7f060185;
    public static final int secondary_text_disabled_material_dark = 0x7f060186;
    public static final int secondary_text_disabled_material_light = 0x7f060187;
    /**
     * The six switch_thumb_ entries are three dark/light pairs from 0x7f060188 to 0x7f06018d. Each
     * light value is its dark value plus one, so switch_thumb_normal_material_light is 0x7f06018d.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f060188;
    public static final int switch_thumb_disabled_material_light = 0x7f060189;
    public static final int switch_thumb_material_dark = 0x7f06018a;
    public static final int switch_thumb_material_light = 0x7f06018b;
    public static final int switch_thumb_normal_material_dark = 0x7f06018c;
    public static final int switch_thumb_normal_material_light = 0x7f06018d;
    public static final int teal_200 = 0x7f06018e;
    public static final int teal_700 = 0x7f06018f;
    public static final int test_mtrl_calendar_day = 0x7f060190;
    public static final int test_mtrl_calendar_day_selected = 0x7f060191;
    public static final int tooltip_background_dark = 0x7f060192;
    public static final int tooltip_background_light = 0x7f060193;
    /**
     * transparent (0x7f060194) sorts after tooltip_background_light because 'r' (0x72) is above
     * 'o' (0x6f). It is not next to color_transparent, which is 0x7f0600d1.
     */
    public static final int transparent = 0x7f060194;
    public static final int vector_tint_color = 0x7f060195;
    public static final int vector_tint_theme_color = 0x7f060196;
    /**
     * white is the last and highest value, 0x7f060197. (0x7f060197 - 0x7f060000) + 1 gives 408
     * possible values. Removing the four unassigned values after 0x7f06013a leaves the 404 fields
     * declared here. A range test of id >= HPFontColorBlue && id <= white therefore accepts four
     * values that no field holds.
     */
    public static final int white = 0x7f060197;
}
