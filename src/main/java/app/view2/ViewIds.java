/*
 * Int resource ids for views and view tags, held as static fields of an abstract class that cannot
 * be instantiated directly. Every field except last_click_time has a constant initializer, so Java
 * copies its value into each class that reads it, and a changed value reaches those classes only
 * when they are recompiled; last_click_time is assigned in the static initializer and is read from
 * this class at run time.
 */
package app.view2;

public abstract class ViewIds {
    /**
     * Sits one below the custom action block: its value is 2131361818 and the custom actions take
     * the next 32 values.
     */
    public static final int accessibility_action_clickable_span = 2131361818;

    /**
     * The 32 custom action ids, 0 through 31, are listed in text order (1, 10 to 19, 2, 20 and so
     * on), and their values rise one by one in that same order, so action_10 is 2131361821 while
     * action_2 is 2131361831; an id cannot be found by adding a suffix number to action_0.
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
     * action_bar through action_bar_title take seven consecutive values, 2131361858 to 2131361864.
     */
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

    public static final int alertTitle = 2131361889;

    public static final int async = 2131361908;

    public static final int auto = 2131361909;

    public static final int blocking = 2131361938;

    public static final int bottom = 2131361940;

    /**
     * last_click_time is declared after this field, but its value 2131362594 falls between labeled
     * (2131362592) and left (2131362667) in value order.
     */
    public static final int buttonPanel = 2131362049;

    /**
     * 上一次点击时间
     */
    public static final int last_click_time;

    public static final int center = 2131362075;

    public static final int checkbox = 2131362082;

    public static final int checked = 2131362083;

    public static final int chronometer = 2131362092;

    public static final int container = 2131362124;

    public static final int content = 2131362125;

    public static final int contentPanel = 2131362129;

    public static final int coordinator = 2131362135;

    public static final int custom = 2131362141;

    public static final int customPanel = 2131362143;

    public static final int decor_content_parent = 2131362160;

    public static final int default_activity_button = 2131362162;

    public static final int design_bottom_sheet = 2131362168;

    public static final int design_menu_item_action_area = 2131362169;

    public static final int design_menu_item_action_area_stub = 2131362170;

    public static final int design_menu_item_text = 2131362171;

    public static final int design_navigation_view = 2131362172;

    public static final int dialog_button = 2131362179;

    public static final int edit_query = 2131362221;

    public static final int edit_text_id = 2131362223;

    public static final int end = 2131362229;

    public static final int expand_activities_button = 2131362300;

    public static final int expanded_menu = 2131362301;

    /**
     * Listed before fill although its value is higher, 2131362366 against 2131362360, so file
     * order does not follow value order here.
     */
    public static final int filled = 2131362366;

    public static final int fill = 2131362360;

    public static final int fixed = 2131362371;

    public static final int forever = 2131362384;

    public static final int fragment_container_view_tag = 2131362390;

    public static final int ghost_view = 2131362398;

    public static final int glide_custom_view_target_tag = 2131362401;

    public static final int group_divider = 2131362406;

    public static final int hide_ime_id = 2131362418;

    public static final int home = 2131362421;

    public static final int icon = 2131362429;

    public static final int icon_group = 2131362432;

    public static final int image = 2131362440;

    public static final int info = 2131362456;

    public static final int italic = 2131362462;

    public static final int item_touch_helper_previous_elevation = 2131362463;

    public static final int labeled = 2131362592;

    public static final int left = 2131362667;

    public static final int line1 = 2131362673;

    public static final int line3 = 2131362675;

    public static final int listMode = 2131362682;

    public static final int list_item = 2131362684;

    public static final int masked = 2131362764;

    public static final int message = 2131362788;

    public static final int mini = 2131362792;

    public static final int mtrl_child_content_container = 2131362817;

    public static final int mtrl_internal_children_alpha_tag = 2131362818;

    public static final int multiply = 2131362830;

    public static final int navigation_header_container = 2131362842;

    public static final int none = 2131362850;

    public static final int normal = 2131362851;

    public static final int notification_background = 2131362854;

    public static final int notification_main_column = 2131362855;

    public static final int notification_main_column_container = 2131362856;

    public static final int off = 2131362857;

    public static final int on = 2131362858;

    public static final int outline = 2131362868;

    public static final int parallax = 2131362876;

    public static final int parentPanel = 2131362878;

    public static final int parent_matrix = 2131362880;

    public static final int pin = 2131362896;

    public static final int progress_circular = 2131362966;

    public static final int progress_horizontal = 2131362968;

    public static final int radio = 2131362985;

    public static final int report_drawn = 2131363000;

    public static final int right = 2131363006;

    public static final int right_icon = 2131363012;

    public static final int right_side = 2131363014;

    public static final int save_non_transition_alpha = 2131363045;

    public static final int screen = 2131363049;

    public static final int scrollIndicatorDown = 2131363051;

    public static final int scrollIndicatorUp = 2131363052;

    public static final int scrollView = 2131363053;

    public static final int scrollable = 2131363055;

    /**
     * The ten search_ ids run consecutively from 2131363062 to 2131363071.
     */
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

    public static final int shortcut = 2131363088;

    public static final int snackbar_action = 2131363107;

    public static final int snackbar_text = 2131363108;

    public static final int spacer = 2131363130;

    public static final int special_effects_controller_view_tag = 2131363131;

    public static final int split_action_bar = 2131363138;

    public static final int src_atop = 2131363143;

    public static final int src_in = 2131363144;

    public static final int src_over = 2131363145;

    public static final int start = 2131363147;

    public static final int stretch = 2131363161;

    public static final int submenuarrow = 2131363164;

    public static final int submit_area = 2131363165;

    public static final int tabMode = 2131363182;

    public static final int tag_accessibility_actions = 2131363187;

    public static final int tag_accessibility_clickable_spans = 2131363188;

    public static final int tag_accessibility_heading = 2131363189;

    public static final int tag_accessibility_pane_title = 2131363190;

    public static final int tag_on_apply_window_listener = 2131363192;

    public static final int tag_on_receive_content_listener = 2131363193;

    public static final int tag_on_receive_content_mime_types = 2131363194;

    public static final int tag_screen_reader_focusable = 2131363195;

    public static final int tag_state_description = 2131363196;

    public static final int tag_transition_group = 2131363197;

    public static final int tag_unhandled_key_event_manager = 2131363198;

    public static final int tag_unhandled_key_listeners = 2131363199;

    public static final int tag_window_insets_animation_callback = 2131363200;

    public static final int text = 2131363205;

    public static final int text2 = 2131363206;

    public static final int textSpacerNoButtons = 2131363208;

    public static final int textSpacerNoTitle = 2131363209;

    public static final int textinput_counter = 2131363219;

    public static final int textinput_error = 2131363220;

    public static final int textinput_helper_text = 2131363221;

    public static final int time = 2131363225;

    public static final int title = 2131363227;

    public static final int titleDividerNoCustom = 2131363228;

    public static final int title_template = 2131363233;

    public static final int top = 2131363238;

    public static final int topPanel = 2131363239;

    public static final int touch_outside = 2131363242;

    /**
     * The five transition_ ids run consecutively from 2131363245 to 2131363249.
     */
    public static final int transition_current_scene = 2131363245;

    public static final int transition_layout_save = 2131363246;

    public static final int transition_position = 2131363247;

    public static final int transition_scene_layoutid_cache = 2131363248;

    public static final int transition_transform = 2131363249;

    public static final int unchecked = 2131363494;

    public static final int uniform = 2131363495;

    public static final int unlabeled = 2131363503;

    public static final int up = 2131363504;

    /**
     * The four utv icon view ids run consecutively from 2131363508 to 2131363511.
     */
    public static final int utvBottomIconView = 2131363508;

    public static final int utvLeftIconView = 2131363509;

    public static final int utvRightIconView = 2131363510;

    public static final int utvTopIconView = 2131363511;

    public static final int view_offset_helper = 2131363533;

    /**
     * The four view_tree_ ids run consecutively from 2131363536 to 2131363539.
     */
    public static final int view_tree_lifecycle_owner = 2131363536;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363537;

    public static final int view_tree_saved_state_registry_owner = 2131363538;

    public static final int view_tree_view_model_store_owner = 2131363539;

    public static final int visible = 2131363544;

    public static final int visible_removing_fragment_view_tag = 2131363545;

    public static final int wrap_content = 2131363564;

    static {
        // Because the field is a blank final set here, it is not a compile-time constant and
        // cannot serve as a switch case label, unlike the other ids.
        last_click_time = 2131362594;
    }
}
