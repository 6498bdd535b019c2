/*
 * Defines a flat table of named int ids as static final fields on an abstract class with no
 * methods and no instance state. Most fields are compile-time constants with the value in the
 * declaration, so the compiler copies the number into every class that reads them, and such a read
 * never loads this class. The 31 fields declared without a value are blank finals that the static
 * block at the end fills in, so readers fetch them from this class at run time, and the first such
 * read runs that block. Fields are listed in ASCII order of their names, and each value is larger
 * than the one before it, so no two fields share a value.
 */
package com.raldarex.basecommuilib;

/**
 * Because the class is abstract, new ViewIds() does not compile, but the implicit no-argument
 * constructor still exists, so a subclass could be declared and instantiated. A field read through
 * a subclass name still resolves to the field declared here and initializes this class, not the
 * subclass. No code here needs an instance, since every member is static.
 */
public abstract class ViewIds {
    /**
     * This is the lowest value in the table, and every later field is larger. Upper-case names
     * come first because ASCII sorts A to Z before a to z, which is why TOP_START at 2131361815 is
     * followed directly by accelerate at 2131361817. A new field keeps the ascending order only if
     * its value falls between the values of its two name neighbors.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;

    public static final int BaseQuickAdapter_databinding_support = 2131361795;

    public static final int BaseQuickAdapter_dragging_support = 2131361796;

    public static final int BaseQuickAdapter_swiping_support = 2131361797;

    public static final int BaseQuickAdapter_viewholder_support = 2131361798;


    /**
     * Neighboring values need not differ by one. The BaseQuickAdapter_ run ends at 2131361798 and
     * this field jumps to 2131361804, so no field in this class holds 2131361799 to 2131361803.
     * Adding an offset to one id to reach another can therefore land on a number that no field
     * names.
     */
    public static final int NO_DEBUG = 2131361804;

    public static final int SHOW_ALL = 2131361808;

    public static final int SHOW_PATH = 2131361809;

    public static final int SHOW_PROGRESS = 2131361810;


    public static final int TOP_END = 2131361814;

    public static final int TOP_START = 2131361815;

    public static final int accelerate = 2131361817;

    public static final int accessibility_action_clickable_span = 2131361818;

    /**
     * String order, not numeric order, places these 32 numbered fields. _1 is 2131361820, then _10
     * to _19 take 2131361821 to 2131361830, and _2 only comes at 2131361831. So the id for suffix
     * n is not the id of _0 plus n, and only _0 and _1 line up that way.
     */
    public static final int accessibility_custom_action_0 = 2131361819;

    public static final int accessibility_custom_action_1 = 2131361820;

    public static final int accessibility_custom_action_10 = 2131361821;

    public static final int accessibility_custom_action_11 = 2131361822;

    public static final int accessibility_custom_action_12 = 2131361823;

    public static final int accessibility_custom_action_13 = 2131361824;

    public static final int accessibility_custom_action_14 = 2131361825;

    public static final int accessibility_custom_action_15 = 2131361826;

    public static final int accessibility_custom_action_16 = 2131361827;

    public static final int accessibility_custom_action_17 = 2131361828;

    public static final int accessibility_custom_action_18 = 2131361829;

    public static final int accessibility_custom_action_19 = 2131361830;

    public static final int accessibility_custom_action_2 = 2131361831;

    public static final int accessibility_custom_action_20 = 2131361832;

    public static final int accessibility_custom_action_21 = 2131361833;

    public static final int accessibility_custom_action_22 = 2131361834;

    public static final int accessibility_custom_action_23 = 2131361835;

    public static final int accessibility_custom_action_24 = 2131361836;

    public static final int accessibility_custom_action_25 = 2131361837;

    public static final int accessibility_custom_action_26 = 2131361838;

    public static final int accessibility_custom_action_27 = 2131361839;

    public static final int accessibility_custom_action_28 = 2131361840;

    public static final int accessibility_custom_action_29 = 2131361841;

    public static final int accessibility_custom_action_3 = 2131361842;

    public static final int accessibility_custom_action_30 = 2131361843;

    public static final int accessibility_custom_action_31 = 2131361844;

    public static final int accessibility_custom_action_4 = 2131361845;

    public static final int accessibility_custom_action_5 = 2131361846;

    public static final int accessibility_custom_action_6 = 2131361847;

    public static final int accessibility_custom_action_7 = 2131361848;

    public static final int accessibility_custom_action_8 = 2131361849;

    public static final int accessibility_custom_action_9 = 2131361850;

    /**
     * Ordering here follows character codes. The digit in action0 sorts before the capitals in
     * actionDown and actionUp, and those sort before the underscore in action_bar. That gives
     * 2131361851, 2131361852, 2131361854 and 2131361858 in declaration order.
     */
    public static final int action0 = 2131361851;

    public static final int actionDown = 2131361852;

    public static final int actionDownUp = 2131361853;

    public static final int actionUp = 2131361854;


    public static final int action_bar = 2131361858;

    public static final int action_bar_activity_content = 2131361859;

    public static final int action_bar_container = 2131361860;

    public static final int action_bar_root = 2131361861;

    public static final int action_bar_spinner = 2131361862;

    public static final int action_bar_subtitle = 2131361863;

    public static final int action_bar_title = 2131361864;

    public static final int action_container = 2131361865;

    public static final int action_context_bar = 2131361866;

    public static final int action_divider = 2131361867;


    public static final int action_help = 2131361869;

    public static final int action_image = 2131361870;

    public static final int action_menu_divider = 2131361871;

    public static final int action_menu_presenter = 2131361872;


    public static final int action_mode_bar = 2131361874;

    public static final int action_mode_bar_stub = 2131361875;

    public static final int action_mode_close_button = 2131361876;


    public static final int action_text = 2131361878;

    public static final int actions = 2131361879;


    public static final int activity_chooser_view_content = 2131361881;

    public static final int add = 2131361882;


    public static final int adjust_height = 2131361887;

    public static final int adjust_width = 2131361888;

    public static final int alertTitle = 2131361889;

    public static final int aligned = 2131361890;


    public static final int allStates = 2131361893;


    public static final int androidx_compose_ui_view_composition_context = 2131361895;


    public static final int animateToEnd = 2131361897;

    public static final int animateToStart = 2131361898;

    public static final int antiClockwise = 2131361899;

    public static final int anticipate = 2131361900;


    public static final int arc = 2131361902;


    public static final int asConfigured = 2131361907;

    public static final int async = 2131361908;

    public static final int auto = 2131361909;

    public static final int autoComplete = 2131361910;

    public static final int autoCompleteToEnd = 2131361911;

    public static final int autoCompleteToStart = 2131361912;

    public static final int auto_focus = 2131361913;

    public static final int automatic = 2131361914;

    public static final int backCl = 2131361915;

    public static final int backIv = 2131361916;

    /**
     * This is a blank final: it has no value here, so the static block must assign it, and it is
     * not a constant expression. It therefore cannot appear as a switch case label or as an
     * annotation element value. A comparison against it reads the field at run time rather than a
     * number copied into the caller.
     */
    public static final int badgeView;

    public static final int barrier = 2131361920;

    public static final int baseRootLayoutLl = 2131361921;

    public static final int base_dialog_btn_left = 2131361922;

    public static final int base_dialog_btn_middle = 2131361923;

    public static final int base_dialog_btn_right = 2131361924;

    public static final int base_dialog_container = 2131361925;

    public static final int base_dialog_message = 2131361926;

    public static final int base_dialog_title_text = 2131361927;

    public static final int baseline = 2131361928;

    public static final int batteryView = 2131361929;

    public static final int batteryView1 = 2131361930;

    public static final int battery_is_connected = 2131361931;

    public static final int battery_is_save_mode = 2131361932;


    public static final int bestChoice = 2131361936;

    public static final int black_bg = 2131361937;

    public static final int blocking = 2131361938;


    public static final int bottom = 2131361940;

    public static final int bounce = 2131361947;


    public static final int bt = 2131361951;

    public static final int btn_cancel = 2131361974;

    public static final int btn_dialog_close = 2131361988;

    public static final int btn_ok = 2131362006;

    public static final int butt = 2131362048;

    public static final int buttonPanel = 2131362049;

    public static final int callMeasure = 2131362053;

    public static final int cancel_action = 2131362056;

    public static final int cancel_button = 2131362057;

    public static final int carryVelocity = 2131362063;


    public static final int center = 2131362075;


    public static final int center_mark = 2131362077;


    public static final int chain = 2131362079;

    public static final int chain2 = 2131362080;


    public static final int checkbox = 2131362082;

    public static final int checked = 2131362083;

    public static final int chip = 2131362084;

    public static final int chip1 = 2131362085;

    public static final int chip2 = 2131362086;

    public static final int chip3 = 2131362087;

    public static final int chip_group = 2131362088;


    public static final int chronometer = 2131362092;

    public static final int circle = 2131362094;

    public static final int circle_center = 2131362095;


    public static final int clear_text = 2131362109;


    public static final int clockwise = 2131362112;

    public static final int closest = 2131362113;


    public static final int comm_title_systemComponent = 2131362115;

    public static final int comm_title_tv = 2131362116;

    public static final int compatible = 2131362117;


    public static final int compose_view_saveable_id_tag = 2131362120;

    public static final int confirm_button = 2131362121;

    public static final int constraint = 2131362122;

    public static final int consume_window_insets_tag = 2131362123;

    public static final int container = 2131362124;

    public static final int content = 2131362125;


    public static final int contentPanel = 2131362129;


    public static final int contiguous = 2131362133;

    public static final int continuousVelocity = 2131362134;

    public static final int coordinator = 2131362135;

    public static final int cos = 2131362136;

    public static final int count_down_progress = 2131362137;


    public static final int counterclockwise = 2131362138;

    public static final int currentState = 2131362139;


    public static final int custom = 2131362141;


    public static final int customPanel = 2131362143;


    public static final int cut = 2131362145;

    public static final int dark = 2131362146;

    public static final int dataBinding = 2131362147;

    public static final int date_picker_actions = 2131362151;

    public static final int decelerate = 2131362155;

    public static final int decelerateAndComplete = 2131362156;

    public static final int decode = 2131362157;

    public static final int decode_failed = 2131362158;

    public static final int decode_succeeded = 2131362159;

    public static final int decor_content_parent = 2131362160;


    /**
     * default is a Java keyword and cannot name a field, so this entry carries a trailing
     * underscore and callers must write default_. Its value 2131362161 sits between
     * decor_content_parent and default_activity_button, matching where the name sorts.
     */
    public static final int default_ = 2131362161;

    public static final int default_activity_button = 2131362162;

    public static final int deltaRelative = 2131362166;


    public static final int design_bottom_sheet = 2131362168;

    public static final int design_menu_item_action_area = 2131362169;

    public static final int design_menu_item_action_area_stub = 2131362170;

    public static final int design_menu_item_text = 2131362171;

    public static final int design_navigation_view = 2131362172;


    public static final int dialog_button = 2131362179;


    public static final int dialog_cancel_btn = 2131362180;

    public static final int dialog_ok_btn = 2131362181;


    public static final int disabled = 2131362188;

    public static final int disjoint = 2131362189;


    public static final int dotted_line = 2131362192;


    public static final int dragAnticlockwise = 2131362194;

    public static final int dragClockwise = 2131362195;

    public static final int dragDown = 2131362196;

    public static final int dragEnd = 2131362197;

    public static final int dragLeft = 2131362198;

    public static final int dragRight = 2131362199;

    public static final int dragStart = 2131362200;

    public static final int dragUp = 2131362201;

    public static final int dropdown_menu = 2131362202;

    /**
     * This is another blank final. Its value lives only in the static block, so changing that
     * number takes effect for already compiled callers without recompiling them. That is not true
     * of the inline constants around it, such as dropdown_menu and easeIn, whose numbers are baked
     * into each caller.
     */
    public static final int dtc;

    public static final int easeIn = 2131362204;

    public static final int easeInOut = 2131362205;

    public static final int easeOut = 2131362206;

    public static final int east = 2131362207;


    public static final int edit_query = 2131362221;


    public static final int edit_text_id = 2131362223;

    public static final int elastic = 2131362225;

    public static final int enabled = 2131362226;

    public static final int encode_failed = 2131362227;

    public static final int encode_succeeded = 2131362228;

    public static final int end = 2131362229;

    public static final int endToStart = 2131362230;

    public static final int end_padder = 2131362231;


    /**
     * This blank final receives a value in the static block that lands in the wide gap between
     * end_padder at 2131362231 and et_search at 2131362274. Any inline constant later added to
     * that gap must avoid that value to keep the order strictly ascending.
     */
    public static final int et_dialog_input;

    public static final int et_search = 2131362274;


    public static final int expand_activities_button = 2131362300;

    public static final int expanded_menu = 2131362301;

    public static final int fade = 2131362302;

    /**
     * This is the first of five fb_ blank finals. Their static-block values 2131362327,
     * 2131362330, 2131362345, 2131362349 and 2131362350 ascend in the same order as these
     * declarations. They all fit between fade at 2131362302 and fill at 2131362360.
     */
    public static final int fb_cancel;

    public static final int fb_delete;

    public static final int fb_rename;

    public static final int fb_select_all;

    public static final int fb_select_none;

    public static final int fill = 2131362360;

    public static final int fillCenter = 2131362361;

    public static final int fillEnd = 2131362362;

    public static final int fillStart = 2131362363;

    public static final int filled = 2131362366;

    public static final int fitCenter = 2131362367;

    public static final int fitEnd = 2131362368;

    public static final int fitStart = 2131362369;


    public static final int fixed = 2131362371;

    public static final int fl_dialog_mid = 2131362374;

    public static final int fl_inner = 2131362375;

    public static final int flip = 2131362379;

    public static final int floating = 2131362380;

    public static final int forever = 2131362384;

    public static final int fragment_container = 2131362386;

    public static final int fragment_container_view_tag = 2131362390;


    public static final int frost = 2131362392;

    public static final int funcCl = 2131362393;

    public static final int funcIv = 2131362394;


    public static final int ghost_view = 2131362398;

    public static final int ghost_view_holder = 2131362399;

    public static final int glide_custom_view_target_tag = 2131362401;

    public static final int gone = 2131362402;


    public static final int gridview = 2131362405;

    public static final int group_divider = 2131362406;


    public static final int guideline = 2131362409;


    public static final int hardware = 2131362413;


    public static final int header_title = 2131362416;

    public static final int hide_ime_id = 2131362418;

    public static final int hide_in_inspector_tag = 2131362419;


    public static final int home = 2131362421;


    public static final int honorRequest = 2131362424;

    public static final int horizontal = 2131362425;

    public static final int horizontal_only = 2131362426;


    public static final int icon = 2131362429;

    /**
     * This blank final is declared between the inline constants icon at 2131362429 and icon_group
     * at 2131362432. Its assigned 2131362431 falls between those values, so the name order and the
     * number order stay aligned.
     */
    public static final int icon_freeze_frame;

    public static final int icon_group = 2131362432;

    /**
     * This blank final gets 2131362433 from the static block. That is right after icon_group at
     * 2131362432 and right before icon_logo at 2131362434, so no free number is left on either
     * side of it.
     */
    public static final int icon_help_info;

    public static final int icon_logo = 2131362434;

    public static final int icon_only = 2131362435;

    public static final int ignore = 2131362438;

    public static final int ignoreRequest = 2131362439;

    public static final int image = 2131362440;


    public static final int image_dialog_imageView = 2131362442;


    public static final int image_dialog_textView = 2131362443;

    /**
     * Reading this field triggers initialization of this class the first time any code touches it,
     * unlike image_view below. Only constant variables are exempt from that trigger, and a blank
     * final is not one.
     */
    public static final int image_icon;


    public static final int image_view = 2131362446;


    public static final int immediateStop = 2131362450;

    public static final int immersion_fits_layout_overlap = 2131362451;

    public static final int immersion_navigation_bar_view = 2131362452;

    public static final int immersion_status_bar_view = 2131362453;

    public static final int included = 2131362455;


    public static final int info = 2131362456;

    public static final int inspection_slot_table_set = 2131362458;

    public static final int invisible = 2131362459;

    public static final int inward = 2131362460;

    public static final int italic = 2131362462;

    public static final int item_touch_helper_previous_elevation = 2131362463;

    public static final int iv = 2131362464;

    public static final int iv_arrow = 2131362474;

    public static final int iv_arrow_right = 2131362475;

    public static final int iv_back = 2131362478;

    public static final int iv_bluetooth = 2131362483;


    /**
     * The static block assigns this blank final 2131362499. The nearest inline constants,
     * iv_bluetooth at 2131362483 and iv_flashlight at 2131362502, bracket that value.
     */
    public static final int iv_expand_icon;


    public static final int iv_flashlight = 2131362502;

    public static final int iv_home = 2131362506;

    /**
     * This blank final comes directly after iv_home, whose inline value 2131362506 is one less
     * than the 2131362507 the static block gives this field.
     */
    public static final int iv_icon;

    /**
     * Code that must branch on this id has to use if-else comparisons instead of a switch case
     * label, because the compiler does not know this value as a constant.
     */
    public static final int iv_selected;


    public static final int iv_vci = 2131362561;


    public static final int iv_vehicle_voltage = 2131362565;

    public static final int iv_wifi = 2131362569;

    public static final int jumpToEnd = 2131362572;

    public static final int jumpToStart = 2131362573;


    public static final int labeled = 2131362592;


    public static final int last_click_time = 2131362594;


    public static final int layout = 2131362595;

    public static final int layout_dialog_view = 2131362622;

    /**
     * This blank final gets 2131362623, one more than layout_dialog_view at 2131362622. The next
     * field, layout_titlebar_comm, jumps to 2131362658.
     */
    public static final int layout_empty;

    public static final int layout_titlebar_comm = 2131362658;

    public static final int left = 2131362667;

    public static final int leftToRight = 2131362669;

    public static final int light = 2131362671;

    public static final int line = 2131362672;

    public static final int line1 = 2131362673;


    public static final int line3 = 2131362675;


    public static final int linear = 2131362681;

    public static final int listMode = 2131362682;

    public static final int list_divider = 2131362683;

    public static final int list_item = 2131362684;

    public static final int list_test = 2131362685;

    public static final int ll = 2131362686;


    /**
     * ll_common_bottom, ll_diag_item_dynamic and ll_diag_item_expand are consecutive blank finals.
     * The static block gives them 2131362703, 2131362708 and 2131362709, which is the first value
     * after ll at 2131362686.
     */
    public static final int ll_common_bottom;

    public static final int ll_diag_item_dynamic;

    public static final int ll_diag_item_expand;

    public static final int ll_dialog_bottom = 2131362710;

    public static final int ll_freeze_help_content = 2131362711;

    /**
     * This blank final is set to 2131362714, between the inline ll_freeze_help_content at
     * 2131362711 and ll_vehicle_voltage at 2131362728. Adding a declaration like this one without
     * a matching assignment in the static block stops the class from compiling.
     */
    public static final int ll_item_vin;

    public static final int ll_vehicle_voltage = 2131362728;

    public static final int load_more_load_complete_view = 2131362733;

    public static final int load_more_load_end_view = 2131362734;

    public static final int load_more_load_fail_view = 2131362735;

    public static final int load_more_loading_view = 2131362736;

    public static final int loading_progress = 2131362739;

    public static final int loading_text = 2131362740;

    public static final int lottie_layer_name = 2131362742;

    public static final int lottie_view = 2131362743;

    /**
     * The static block gives this field 2131362745, and the inline lrv_dialog right after it holds
     * 2131362746. If either one is renumbered, the other must move with it to keep the ascending
     * order.
     */
    public static final int lrv_common;

    public static final int lrv_dialog = 2131362746;

    public static final int masked = 2131362764;

    public static final int match_constraint = 2131362765;

    public static final int match_parent = 2131362766;

    public static final int material_clock_display = 2131362767;

    public static final int material_clock_face = 2131362768;

    public static final int material_clock_hand = 2131362769;

    public static final int material_clock_period_am_button = 2131362770;

    public static final int material_clock_period_pm_button = 2131362771;

    public static final int material_clock_period_toggle = 2131362772;

    public static final int material_hour_text_input = 2131362773;

    public static final int material_hour_tv = 2131362774;

    public static final int material_label = 2131362775;

    public static final int material_minute_text_input = 2131362776;

    public static final int material_minute_tv = 2131362777;

    public static final int material_textinput_timepicker = 2131362778;

    public static final int material_timepicker_cancel_button = 2131362779;

    public static final int material_timepicker_container = 2131362780;

    public static final int material_timepicker_edit_text = 2131362781;

    public static final int material_timepicker_mode_button = 2131362782;

    public static final int material_timepicker_ok_button = 2131362783;

    public static final int material_timepicker_view = 2131362784;

    public static final int material_value_index = 2131362785;

    public static final int media_actions = 2131362787;

    public static final int message = 2131362788;


    public static final int middle = 2131362791;

    public static final int mini = 2131362792;


    public static final int month_grid = 2131362794;

    public static final int month_navigation_bar = 2131362795;

    public static final int month_navigation_fragment_toggle = 2131362796;

    public static final int month_navigation_next = 2131362797;

    public static final int month_navigation_previous = 2131362798;

    public static final int month_title = 2131362799;


    public static final int motion_base = 2131362806;

    public static final int mtrl_anchor_parent = 2131362807;

    public static final int mtrl_calendar_day_selector_frame = 2131362808;

    public static final int mtrl_calendar_days_of_week = 2131362809;

    public static final int mtrl_calendar_frame = 2131362810;

    public static final int mtrl_calendar_main_pane = 2131362811;

    public static final int mtrl_calendar_months = 2131362812;

    public static final int mtrl_calendar_selection_frame = 2131362813;

    public static final int mtrl_calendar_text_input_frame = 2131362814;

    public static final int mtrl_calendar_year_selector_frame = 2131362815;

    public static final int mtrl_card_checked_layer_id = 2131362816;

    public static final int mtrl_child_content_container = 2131362817;

    public static final int mtrl_internal_children_alpha_tag = 2131362818;

    public static final int mtrl_motion_snapshot_view = 2131362819;

    public static final int mtrl_picker_fullscreen = 2131362820;

    public static final int mtrl_picker_header = 2131362821;

    public static final int mtrl_picker_header_selection_text = 2131362822;

    public static final int mtrl_picker_header_title_and_selection = 2131362823;

    public static final int mtrl_picker_header_toggle = 2131362824;

    public static final int mtrl_picker_text_input_date = 2131362825;

    public static final int mtrl_picker_text_input_range_end = 2131362826;

    public static final int mtrl_picker_text_input_range_start = 2131362827;

    public static final int mtrl_picker_title_text = 2131362828;

    public static final int mtrl_view_tag_bottom_padding = 2131362829;

    public static final int multiply = 2131362830;


    public static final int navigation_bar_item_icon_view = 2131362838;

    public static final int navigation_bar_item_labels_group = 2131362839;

    public static final int navigation_bar_item_large_label_view = 2131362840;

    public static final int navigation_bar_item_small_label_view = 2131362841;

    public static final int navigation_header_container = 2131362842;


    public static final int neverCompleteToEnd = 2131362845;

    public static final int neverCompleteToStart = 2131362846;

    public static final int noState = 2131362848;

    /**
     * This blank final sits between noState at 2131362848 and none at 2131362850. Its assigned
     * 2131362849 uses the only number between them.
     */
    public static final int no_longer_prompt;

    public static final int none = 2131362850;

    public static final int normal = 2131362851;

    public static final int north = 2131362852;


    public static final int notification_background = 2131362854;

    public static final int notification_main_column = 2131362855;

    public static final int notification_main_column_container = 2131362856;

    public static final int off = 2131362857;

    public static final int on = 2131362858;

    public static final int onAttachStateChangeListener = 2131362859;

    public static final int onDateChanged = 2131362860;


    public static final int outline = 2131362868;

    public static final int outward = 2131362869;

    public static final int overshoot = 2131362870;

    public static final int packed = 2131362871;


    public static final int paper_size_spinner = 2131362874;

    public static final int paper_size_title = 2131362875;

    public static final int parallax = 2131362876;

    public static final int parent = 2131362877;

    public static final int parentPanel = 2131362878;

    public static final int parentRelative = 2131362879;

    public static final int parent_matrix = 2131362880;

    public static final int password_toggle = 2131362881;

    public static final int path = 2131362882;

    public static final int pathRelative = 2131362883;


    public static final int pb_dialog_circular = 2131362888;

    public static final int pb_dialog_horizontal = 2131362889;


    public static final int pdf_view = 2131362892;


    public static final int percent = 2131362894;

    public static final int performance = 2131362895;


    public static final int pin = 2131362896;

    public static final int plugin_maker_name = 2131362920;

    public static final int plugin_manager_list_view = 2131362921;

    public static final int plugin_manager_sub_toolbar = 2131362922;

    public static final int plugin_name = 2131362923;

    public static final int plugin_state = 2131362924;

    public static final int plugin_state_frame = 2131362925;


    public static final int position = 2131362929;

    public static final int postLayout = 2131362930;


    public static final int preview_image_view = 2131362936;

    public static final int print_btn = 2131362937;

    public static final int print_help_activity_msg_1_link = 2131362938;

    public static final int print_help_activity_msg_1_part_1 = 2131362939;

    public static final int print_help_activity_msg_1_part_2 = 2131362940;

    public static final int print_help_activity_msg_2 = 2131362941;

    public static final int print_help_activity_title_bar_1 = 2131362942;

    public static final int print_help_activity_title_bar_2 = 2131362943;

    public static final int print_help_activity_title_bar_3 = 2131362944;

    public static final int print_preview_menu_print_help = 2131362945;

    public static final int print_preview_menu_print_service_plugins = 2131362946;

    public static final int print_preview_print_btn = 2131362947;

    public static final int print_preview_selection = 2131362948;

    public static final int print_service_help_msg_1 = 2131362949;

    public static final int print_service_help_title_bar_1 = 2131362950;

    public static final int print_service_help_title_bar_2 = 2131362951;

    public static final int print_service_plugin_id = 2131362952;

    /**
     * This blank final receives 2131362965, one below progress_circular at 2131362966.
     * progress_horizontal then skips to 2131362968, another case of neighbors not being one apart.
     */
    public static final int progress_bar;

    public static final int progress_circular = 2131362966;

    public static final int progress_horizontal = 2131362968;

    public static final int pull_to_refresh_image = 2131362974;

    public static final int pull_to_refresh_progress = 2131362975;

    public static final int pull_to_refresh_sub_text = 2131362976;

    public static final int pull_to_refresh_text = 2131362977;

    public static final int qr_code_view_finder = 2131362979;

    public static final int qr_code_view_stub = 2131362980;

    public static final int quit = 2131362983;

    public static final int radial = 2131362984;

    public static final int radio = 2131362985;

    public static final int rectangles = 2131362996;


    public static final int report_drawn = 2131363000;

    public static final int restart = 2131363001;

    public static final int restart_preview = 2131363002;

    public static final int reverse = 2131363004;

    public static final int reverseSawtooth = 2131363005;

    public static final int right = 2131363006;

    public static final int rightBottom = 2131363007;

    public static final int rightCenter = 2131363008;

    public static final int rightToLeft = 2131363010;

    public static final int rightTop = 2131363011;

    public static final int right_icon = 2131363012;

    public static final int right_side = 2131363014;

    public static final int rl_auto_scan_list_item = 2131363016;

    public static final int rl_dialog_header = 2131363019;

    public static final int rl_header = 2131363020;

    public static final int round = 2131363031;

    public static final int rounded = 2131363032;

    public static final int row_index_key = 2131363033;

    public static final int rv_grid = 2131363039;


    public static final int save_non_transition_alpha = 2131363045;

    public static final int save_overlay_view = 2131363046;

    public static final int sawtooth = 2131363047;

    public static final int scale = 2131363048;

    public static final int screen = 2131363049;


    public static final int scrollIndicatorDown = 2131363051;

    public static final int scrollIndicatorUp = 2131363052;

    /**
     * scrollView, scroll_view and scrollview are three separate fields with three different
     * values: 2131363053, 2131363054 and 2131363056. A lookup by one spelling never matches
     * another. scrollable at 2131363055 sorts between them because the underscore sorts before
     * lower-case letters.
     */
    public static final int scrollView = 2131363053;

    public static final int scroll_view = 2131363054;

    public static final int scrollable = 2131363055;

    public static final int scrollview = 2131363056;


    public static final int search_badge = 2131363062;

    public static final int search_bar = 2131363063;

    public static final int search_button = 2131363064;

    public static final int search_close_btn = 2131363065;

    public static final int search_edit_frame = 2131363066;

    public static final int search_go_btn = 2131363067;

    public static final int search_mag_icon = 2131363068;

    public static final int search_plate = 2131363069;

    public static final int search_src_text = 2131363070;

    public static final int search_voice_btn = 2131363071;

    public static final int select_dialog_listview = 2131363074;

    public static final int selected = 2131363075;


    public static final int selection_type = 2131363077;


    public static final int sharedValueSet = 2131363086;

    public static final int sharedValueUnset = 2131363087;

    public static final int shortcut = 2131363088;


    public static final int show_pdf = 2131363093;

    public static final int sin = 2131363095;

    public static final int skipped = 2131363102;

    public static final int slide = 2131363103;


    public static final int snackbar_action = 2131363107;

    public static final int snackbar_text = 2131363108;


    public static final int software = 2131363111;

    public static final int solid = 2131363112;

    public static final int solid_line = 2131363113;

    public static final int south = 2131363114;


    public static final int spacer = 2131363130;

    public static final int special_effects_controller_view_tag = 2131363131;


    public static final int spline = 2131363137;

    public static final int split_action_bar = 2131363138;

    public static final int spread = 2131363139;

    public static final int spread_inside = 2131363140;

    public static final int spring = 2131363141;

    public static final int square = 2131363142;

    public static final int src_atop = 2131363143;

    public static final int src_in = 2131363144;

    public static final int src_over = 2131363145;

    public static final int standard = 2131363146;

    public static final int start = 2131363147;

    public static final int startBottomTitleTv = 2131363148;


    public static final int startHorizontal = 2131363150;

    public static final int startTitleLl = 2131363151;

    public static final int startToEnd = 2131363152;

    public static final int startTopTitleTv = 2131363153;

    public static final int startVertical = 2131363154;

    public static final int staticLayout = 2131363155;

    public static final int staticPostLayout = 2131363156;


    public static final int status_bar_latest_event_content = 2131363158;

    public static final int status_view = 2131363159;

    public static final int stop = 2131363160;

    public static final int stretch = 2131363161;


    public static final int submenuarrow = 2131363164;

    public static final int submit_area = 2131363165;


    public static final int sv_tag = 2131363170;

    public static final int sweep = 2131363171;


    public static final int switch1 = 2131363172;

    public static final int switch2 = 2131363173;

    /**
     * This blank final receives 2131363174, one above switch2 at 2131363173, while tabMode after
     * it is 2131363182. Like the other blank finals, it cannot serve as a case label.
     */
    public static final int switch_toggle;

    public static final int tabMode = 2131363182;


    public static final int tag_accessibility_actions = 2131363187;

    public static final int tag_accessibility_clickable_spans = 2131363188;

    public static final int tag_accessibility_heading = 2131363189;

    public static final int tag_accessibility_pane_title = 2131363190;

    public static final int tag_layout = 2131363191;

    public static final int tag_on_apply_window_listener = 2131363192;

    public static final int tag_on_receive_content_listener = 2131363193;

    public static final int tag_on_receive_content_mime_types = 2131363194;

    public static final int tag_screen_reader_focusable = 2131363195;

    public static final int tag_state_description = 2131363196;

    public static final int tag_transition_group = 2131363197;

    public static final int tag_unhandled_key_event_manager = 2131363198;

    public static final int tag_unhandled_key_listeners = 2131363199;

    public static final int tag_window_insets_animation_callback = 2131363200;


    public static final int test_checkbox_android_button_tint = 2131363201;

    public static final int test_checkbox_app_button_tint = 2131363202;

    public static final int test_radiobutton_android_button_tint = 2131363203;

    public static final int test_radiobutton_app_button_tint = 2131363204;


    public static final int text = 2131363205;


    public static final int text2 = 2131363206;

    public static final int textSpacerNoButtons = 2131363208;

    public static final int textSpacerNoTitle = 2131363209;


    public static final int textWatcher = 2131363215;

    public static final int text_input_end_icon = 2131363216;

    public static final int text_input_error_icon = 2131363217;

    public static final int text_input_start_icon = 2131363218;

    public static final int textinput_counter = 2131363219;

    public static final int textinput_error = 2131363220;

    public static final int textinput_helper_text = 2131363221;

    public static final int textinput_placeholder = 2131363222;

    public static final int textinput_prefix_text = 2131363223;

    public static final int textinput_suffix_text = 2131363224;

    public static final int time = 2131363225;


    public static final int title = 2131363227;

    public static final int titleDividerNoCustom = 2131363228;

    public static final int titleTv = 2131363229;


    public static final int title_template = 2131363233;

    public static final int top = 2131363238;

    public static final int topPanel = 2131363239;


    public static final int touch_outside = 2131363242;


    public static final int transition_current_scene = 2131363245;

    public static final int transition_layout_save = 2131363246;

    public static final int transition_position = 2131363247;

    public static final int transition_scene_layoutid_cache = 2131363248;

    public static final int transition_transform = 2131363249;

    public static final int triangle = 2131363250;


    public static final int tvMessage = 2131363262;


    public static final int tvRight = 2131363266;


    public static final int tv_battery = 2131363290;


    /**
     * The static block assigns this blank final 2131363324. The inline tv_dialog_state and
     * tv_dialog_title that follow hold 2131363326 and 2131363328.
     */
    public static final int tv_dialog_message;


    public static final int tv_dialog_state = 2131363326;


    public static final int tv_dialog_title = 2131363328;


    /**
     * A run of blank finals starts here. tv_label, tv_last_text and tv_last_text_lan receive
     * 2131363345, 2131363351 and 2131363352. A shorter name that is a prefix of a longer one sorts
     * first, so tv_last_text must keep the smaller of the last two.
     */
    public static final int tv_label;

    public static final int tv_last_text;


    public static final int tv_last_text_lan;


    public static final int tv_net_speed = 2131363362;


    public static final int tv_path = 2131363371;

    public static final int tv_prompt = 2131363383;


    /**
     * The value 2131363415 for this blank final lies between the inline tv_prompt at 2131363383
     * and tv_time at 2131363430.
     */
    public static final int tv_setting_prompt;

    public static final int tv_time = 2131363430;
    public static final int tv_title = 2131363434;
    public static final int tv_title_name_large = 2131363446;
    public static final int tv_vehicle_voltage = 2131363472;
    /**
     * txt_sn and txt_sn_icon are adjacent blank finals set to 2131363491 and 2131363492. The
     * shorter name sorts first, so txt_sn holds the smaller value.
     */
    public static final int txt_sn;
    public static final int txt_sn_icon;
    /**
     * The value 2131363494 comes right after txt_sn_icon's 2131363492 from the static block, so
     * inline constants and blank finals share one number sequence. A new inline id must be checked
     * against the static-block values too, not only against its inline neighbors.
     */
    public static final int unchecked = 2131363494;

    public static final int uniform = 2131363495;

    public static final int unlabeled = 2131363503;

    public static final int up = 2131363504;


    public static final int utvBottomIconView = 2131363508;

    public static final int utvLeftIconView = 2131363509;

    public static final int utvRightIconView = 2131363510;

    public static final int utvTopIconView = 2131363511;


    public static final int vertical = 2131363520;

    public static final int vertical_only = 2131363521;

    public static final int view_offset_helper = 2131363533;

    public static final int view_transition = 2131363535;

    public static final int view_tree_lifecycle_owner = 2131363536;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363537;

    public static final int view_tree_saved_state_registry_owner = 2131363538;


    public static final int view_tree_view_model_store_owner = 2131363539;


    public static final int viewpager = 2131363542;


    public static final int visible = 2131363544;

    public static final int visible_removing_fragment_view_tag = 2131363545;

    /**
     * web_view and webview below are distinct fields. This blank final gets 2131363552 from the
     * static block, while webview is the inline constant 2131363553, so code comparing against one
     * will not match the other.
     */
    public static final int web_view;

    public static final int webview = 2131363553;

    public static final int west = 2131363554;

    public static final int white_bg = 2131363555;
    public static final int wide = 2131363556;
    public static final int withinBounds = 2131363562;

    public static final int wrap = 2131363563;

    public static final int wrap_content = 2131363564;


    public static final int wrap_content_constrained = 2131363565;

    public static final int wrapped_composition_tag = 2131363566;

    public static final int x_left = 2131363573;

    public static final int x_right = 2131363574;

    /**
     * This is the highest value in the table. It is 16120072 below Integer.MAX_VALUE of
     * 2147483647, so adding more than that to it overflows to a negative int. The span from
     * BOTTOM_END up to here is 1782.
     */
    public static final int zero_corner_chip = 2131363575;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Each of the 31 blank finals declared above gets exactly one assignment here, in
        // declaration order. Java rejects the class if any one is left out or assigned twice.
        // 2131361917 places badgeView between backIv at 2131361916 and barrier at 2131361920.
        badgeView = 2131361917;
        // This fills the single number between dropdown_menu at 2131362202 and easeIn at
        // 2131362204.
        dtc = 2131362203;
        et_dialog_input = 2131362249;
        fb_cancel = 2131362327;
        fb_delete = 2131362330;
        fb_rename = 2131362345;
        fb_select_all = 2131362349;
        // This is one more than fb_select_all's 2131362349, whereas the earlier fb_ values are
        // spaced 3, 15 and 4 apart.
        fb_select_none = 2131362350;
        icon_freeze_frame = 2131362431;
        icon_help_info = 2131362433;
        // This lies between image_dialog_textView at 2131362443 and image_view at 2131362446.
        image_icon = 2131362444;
        iv_expand_icon = 2131362499;
        iv_icon = 2131362507;
        iv_selected = 2131362550;
        layout_empty = 2131362623;
        ll_common_bottom = 2131362703;
        ll_diag_item_dynamic = 2131362708;
        ll_diag_item_expand = 2131362709;
        ll_item_vin = 2131362714;
        lrv_common = 2131362745;
        no_longer_prompt = 2131362849;
        progress_bar = 2131362965;
        switch_toggle = 2131363174;
        tv_dialog_message = 2131363324;
        // tv_label at 2131363345 and tv_last_text at 2131363351 leave 2131363346 to 2131363350
        // unused by any field in this class.
        tv_label = 2131363345;
        tv_last_text = 2131363351;
        tv_last_text_lan = 2131363352;
        tv_setting_prompt = 2131363415;
        txt_sn = 2131363491;
        txt_sn_icon = 2131363492;
        // This is the last assignment. Once it runs, class initialization is complete, and threads
        // that touched the class meanwhile will have waited for that completion. Code outside this
        // class therefore never reads the default 0 for these fields.
        web_view = 2131363552;
    }

}
