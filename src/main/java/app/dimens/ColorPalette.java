/*
 * Holds Android color resource ids as int constants, one per color name, in a class declared
 * abstract so it cannot be instantiated with new. Each field is public static final and set from a
 * literal, which makes it a compile-time constant that javac copies into every class that reads
 * it. A changed value therefore reaches a caller only after that caller is recompiled. The names
 * run in alphabetical order and the values rise with them.
 */
package app.dimens;

/**
 * Color resource ids.
 */
@SuppressWarnings("all")
public abstract class ColorPalette {
    /**
     * Each value must equal the id the app's packaged resources give this color. Passing an id
     * those resources lack to a lookup such as Resources.getColor throws
     * Resources.NotFoundException.
     */
    public static final int abc_background_cache_hint_selector_material_dark
            =
            2131099659;
    /**
     * In every _material_dark/_material_light pair here the light id is the dark id plus one, e.g.
     * 2131099659 and 2131099660.
     */
    public static final int abc_background_cache_hint_selector_material_light
            =
            2131099660;
    /**
     * Values step by exactly one from 2131099659 through 2131099691, following the alphabetical
     * order of the names down to background_material_light.
     */
    public static final int abc_btn_colored_borderless_text_material
            =
            2131099661;
    public static final int abc_btn_colored_text_material
            =
            2131099662;
    public static final int abc_color_highlight_material
            =
            2131099663;
    public static final int abc_decor_view_status_guard
            =
            2131099664;
    /**
     * Because these are compile-time constants, they can serve as case labels in a switch over a
     * color id, which a non-final or computed field could not.
     */
    public static final int abc_decor_view_status_guard_light
            =
            2131099665;
    public static final int abc_hint_foreground_material_dark
            =
            2131099666;
    public static final int abc_hint_foreground_material_light
            =
            2131099667;
    public static final int abc_primary_text_disable_only_material_dark
            =
            2131099668;
    public static final int abc_primary_text_disable_only_material_light
            =
            2131099669;
    public static final int abc_primary_text_material_dark
            =
            2131099670;
    public static final int abc_primary_text_material_light
            =
            2131099671;
    /**
     * The four abc_search_url_text entries take 2131099672 to 2131099675 in name order: the bare
     * name first, then _normal, _pressed and _selected.
     */
    public static final int abc_search_url_text
            =
            2131099672;
    public static final int abc_search_url_text_normal
            =
            2131099673;
    public static final int abc_search_url_text_pressed
            =
            2131099674;
    public static final int abc_search_url_text_selected
            =
            2131099675;
    public static final int abc_secondary_text_material_dark
            =
            2131099676;
    public static final int abc_secondary_text_material_light
            =
            2131099677;
    /**
     * No two fields share a value. A duplicate would make both names resolve to one color, so a
     * new entry needs an id of its own.
     */
    public static final int abc_tint_btn_checkable
            =
            2131099678;
    public static final int abc_tint_default
            =
            2131099679;
    public static final int abc_tint_edittext
            =
            2131099680;
    public static final int abc_tint_seek_thumb
            =
            2131099681;
    public static final int abc_tint_spinner
            =
            2131099682;
    public static final int abc_tint_switch_track
            =
            2131099683;
    /**
     * accent_material_dark at 2131099684 directly follows abc_tint_switch_track at 2131099683,
     * since "abc" sorts before "accent".
     */
    public static final int accent_material_dark
            =
            2131099684;
    public static final int accent_material_light
            =
            2131099685;
    public static final int androidx_core_ripple_material_light
            =
            2131099686;
    public static final int androidx_core_secondary_text_default_material_light
            =
            2131099687;
    public static final int background_floating_material_dark
            =
            2131099688;
    public static final int background_floating_material_light
            =
            2131099689;
    public static final int background_material_dark
            =
            2131099690;
    public static final int background_material_light
            =
            2131099691;
    /**
     * After background_material_light at 2131099691 the next value is 2131099698; the order still
     * rises, though not by one here.
     */
    public static final int bright_foreground_disabled_material_dark
            =
            2131099698;
    public static final int bright_foreground_disabled_material_light
            =
            2131099699;
    public static final int bright_foreground_inverse_material_dark
            =
            2131099700;
    public static final int bright_foreground_inverse_material_light
            =
            2131099701;
    public static final int bright_foreground_material_dark
            =
            2131099702;
    public static final int bright_foreground_material_light
            =
            2131099703;
    public static final int button_material_dark
            =
            2131099704;
    public static final int button_material_light
            =
            2131099705;
    /**
     * call_notification_answer_color and call_notification_decline_color are 2131099706 and
     * 2131099707, again in name order.
     */
    public static final int call_notification_answer_color
            =
            2131099706;
    public static final int call_notification_decline_color
            =
            2131099707;
    public static final int cardview_dark_background
            =
            2131099708;
    public static final int cardview_light_background
            =
            2131099709;
    public static final int cardview_shadow_end_color
            =
            2131099710;
    public static final int cardview_shadow_start_color
            =
            2131099711;
    /**
     * The text_dark group holds 2131099864 to 2131099868 and the text_light group 2131099869 to
     * 2131099873, so each light name is its dark name plus five, not plus one.
     */
    public static final int common_google_signin_btn_text_dark
            =
            2131099864;
    public static final int common_google_signin_btn_text_dark_default
            =
            2131099865;
    public static final int common_google_signin_btn_text_dark_disabled
            =
            2131099866;
    public static final int common_google_signin_btn_text_dark_focused
            =
            2131099867;
    public static final int common_google_signin_btn_text_dark_pressed
            =
            2131099868;
    public static final int common_google_signin_btn_text_light
            =
            2131099869;
    public static final int common_google_signin_btn_text_light_default
            =
            2131099870;
    public static final int common_google_signin_btn_text_light_disabled
            =
            2131099871;
    public static final int common_google_signin_btn_text_light_focused
            =
            2131099872;
    public static final int common_google_signin_btn_text_light_pressed
            =
            2131099873;
    /**
     * common_google_signin_btn_tint at 2131099874 comes after the text_light names because "tint"
     * sorts after "text_light".
     */
    public static final int common_google_signin_btn_tint
            =
            2131099874;
    public static final int design_bottom_navigation_shadow_color
            =
            2131099875;
    /**
     * design_default_color_primary_dark is one above design_default_color_primary, 2131099898
     * against 2131099897, since a name sorts before its own extensions.
     */
    public static final int design_default_color_primary
            =
            2131099897;
    public static final int design_default_color_primary_dark
            =
            2131099898;
    public static final int design_error
            =
            2131099903;
    /**
     * The three fab shadow colors take 2131099904 to 2131099906 in the order end, mid, start,
     * which is alphabetical rather than positional.
     */
    public static final int design_fab_shadow_end_color
            =
            2131099904;
    public static final int design_fab_shadow_mid_color
            =
            2131099905;
    public static final int design_fab_shadow_start_color
            =
            2131099906;
    public static final int design_fab_stroke_end_inner_color
            =
            2131099907;
    public static final int design_fab_stroke_end_outer_color
            =
            2131099908;
    public static final int design_fab_stroke_top_inner_color
            =
            2131099909;
    public static final int design_fab_stroke_top_outer_color
            =
            2131099910;
    public static final int design_snackbar_background_color
            =
            2131099912;
    /**
     * dim_foreground_disabled_material_dark and dim_foreground_material_dark are 2131099913 and
     * 2131099915. The disabled name sorts first because "disabled" comes before "material".
     */
    public static final int dim_foreground_disabled_material_dark
            =
            2131099913;
    public static final int dim_foreground_disabled_material_light
            =
            2131099914;
    public static final int dim_foreground_material_dark
            =
            2131099915;
    public static final int dim_foreground_material_light
            =
            2131099916;
    public static final int error_color_material_dark
            =
            2131099917;
    public static final int error_color_material_light
            =
            2131099918;
    public static final int finder_frame
            =
            2131099919;
    public static final int finder_laser
            =
            2131099920;
    public static final int finder_mask
            =
            2131099921;
    public static final int foreground_material_dark
            =
            2131099922;
    public static final int foreground_material_light
            =
            2131099923;

    /**
     * green at 2131099924 sits between foreground_material_light at 2131099923 and
     * highlighted_text_material_dark at 2131099926, matching its alphabetical place.
     */
    public static final int green
            =
            2131099924;
    public static final int highlighted_text_material_dark
            =
            2131099926;
    public static final int highlighted_text_material_light
            =
            2131099927;

    public static final int material_blue_grey_800
            =
            2131099929;
    public static final int material_blue_grey_900
            =
            2131099930;
    public static final int material_blue_grey_950
            =
            2131099931;

    public static final int material_deep_teal_200
            =
            2131099933;
    public static final int material_deep_teal_500
            =
            2131099934;
    public static final int material_grey_100
            =
            2131099935;
    public static final int material_grey_300
            =
            2131099936;
    /**
     * material_grey_50 at 2131099937 comes after material_grey_300 at 2131099936, because the
     * names are ordered as text and "5" sorts after "3", not by shade number.
     */
    public static final int material_grey_50
            =
            2131099937;
    public static final int material_grey_600
            =
            2131099938;
    public static final int material_grey_800
            =
            2131099939;
    public static final int material_grey_850
            =
            2131099940;
    public static final int material_grey_900
            =
            2131099941;
    /**
     * The mtrl_btn entries start at 2131099967, well above material_grey_900 at 2131099941, and
     * keep name order among themselves.
     */
    public static final int mtrl_btn_bg_color_selector
            =
            2131099967;
    public static final int mtrl_btn_ripple_color
            =
            2131099968;
    public static final int mtrl_btn_stroke_color_selector
            =
            2131099969;

    public static final int mtrl_btn_text_btn_ripple_color
            =
            2131099971;
    public static final int mtrl_btn_text_color_disabled
            =
            2131099972;
    public static final int mtrl_btn_text_color_selector
            =
            2131099973;
    public static final int mtrl_btn_transparent_bg_color
            =
            2131099974;

    /**
     * mtrl_chip_close_icon_tint at 2131099980 follows mtrl_chip_background_color at 2131099979,
     * and mtrl_chip_text_color comes later at 2131099982.
     */
    public static final int mtrl_chip_background_color
            =
            2131099979;
    public static final int mtrl_chip_close_icon_tint
            =
            2131099980;

    public static final int mtrl_chip_text_color
            =
            2131099982;

    public static final int mtrl_fab_ripple_color
            =
            2131099989;

    /**
     * mtrl_scrim_color at 2131100006 is the first value past 2131100000 here; the entries after it
     * continue upward from it.
     */
    public static final int mtrl_scrim_color
            =
            2131100006;

    /**
     * The five mtrl_tabs entries take 2131100007 to 2131100011 consecutively, with
     * mtrl_tabs_colored_ripple_color first because "colored" sorts before "icon".
     */
    public static final int mtrl_tabs_colored_ripple_color
            =
            2131100007;
    public static final int mtrl_tabs_icon_color_selector
            =
            2131100008;
    public static final int mtrl_tabs_icon_color_selector_colored
            =
            2131100009;
    public static final int mtrl_tabs_legacy_text_color_selector
            =
            2131100010;
    public static final int mtrl_tabs_ripple_color
            =
            2131100011;
    public static final int mtrl_text_btn_text_color_selector
            =
            2131100012;
    public static final int mtrl_textinput_default_box_stroke_color
            =
            2131100013;
    public static final int mtrl_textinput_disabled_color
            =
            2131100014;
    public static final int mtrl_textinput_filled_box_default_background_color
            =
            2131100015;

    public static final int mtrl_textinput_hovered_box_stroke_color
            =
            2131100017;
    /**
     * notification_action_color_filter and notification_icon_bg_color hold 2131100018 and
     * 2131100019, immediately after mtrl_textinput_hovered_box_stroke_color at 2131100017.
     */
    public static final int notification_action_color_filter
            =
            2131100018;
    public static final int notification_icon_bg_color
            =
            2131100019;

    /**
     * The eight primary_ entries fill 2131100021 to 2131100028 as four dark/light pairs.
     */
    public static final int primary_dark_material_dark
            =
            2131100021;
    public static final int primary_dark_material_light
            =
            2131100022;
    public static final int primary_material_dark
            =
            2131100023;
    public static final int primary_material_light
            =
            2131100024;
    public static final int primary_text_default_material_dark
            =
            2131100025;
    public static final int primary_text_default_material_light
            =
            2131100026;
    public static final int primary_text_disabled_material_dark
            =
            2131100027;
    public static final int primary_text_disabled_material_light
            =
            2131100028;
    /**
     * red at 2131100033 follows primary_text_disabled_material_light at 2131100028 and precedes
     * ripple_material_dark at 2131100034.
     */
    public static final int red =
            2131100033;
    public static final int ripple_material_dark
            =
            2131100034;
    public static final int ripple_material_light
            =
            2131100035;

    public static final int secondary_text_default_material_dark
            =
            2131100036;
    public static final int secondary_text_default_material_light
            =
            2131100037;
    public static final int secondary_text_disabled_material_dark
            =
            2131100038;
    public static final int secondary_text_disabled_material_light
            =
            2131100039;
    /**
     * The six switch_thumb entries fill 2131100040 to 2131100045 as three dark/light pairs:
     * disabled, plain and normal.
     */
    public static final int switch_thumb_disabled_material_dark
            =
            2131100040;
    public static final int switch_thumb_disabled_material_light
            =
            2131100041;
    public static final int switch_thumb_material_dark
            =
            2131100042;
    public static final int switch_thumb_material_light
            =
            2131100043;
    public static final int switch_thumb_normal_material_dark
            =
            2131100044;
    public static final int switch_thumb_normal_material_light
            =
            2131100045;

    /**
     * tooltip_background_dark and tooltip_background_light are 2131100050 and 2131100051. Their
     * names carry no _material, yet the light id is still the dark id plus one.
     */
    public static final int tooltip_background_dark
            =
            2131100050;
    public static final int tooltip_background_light
            =
            2131100051;

    /**
     * white holds the highest value here, 2131100055. Every value lies between 2131099659 and
     * that, below Integer.MAX_VALUE of 2147483647, so each fits an int as a positive number.
     */
    public static final int white =
            2131100055;

}
