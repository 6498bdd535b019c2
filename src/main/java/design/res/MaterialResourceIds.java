/*
 * Holds integer resource IDs for Material design animators, motion specs and interpolators as
 * constants in an abstract class, which is never instantiated and is only read statically. Fields
 * given a value in their declaration are compile-time constants, which callers copy into their own
 * code. Fields assigned in the static block are not compile-time constants, so each read of them
 * goes through this class at run time.
 */
package design.res;

public abstract class MaterialResourceIds {
    public static final int design_appbar_state_list_animator = 2130837504;
    /**
     * Blank final: the compiler requires exactly one assignment to it in the static block below.
     */
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    public static final int linear_indeterminate_line1_head_interpolator;
    public static final int linear_indeterminate_line1_tail_interpolator;
    public static final int linear_indeterminate_line2_head_interpolator;
    public static final int linear_indeterminate_line2_tail_interpolator;
    public static final int mtrl_btn_state_list_anim = 2130837525;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837526;
    public static final int mtrl_card_state_list_anim = 2130837527;
    public static final int mtrl_chip_state_list_anim = 2130837528;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec;
    public static final int mtrl_extended_fab_hide_motion_spec;
    public static final int mtrl_extended_fab_show_motion_spec;
    public static final int mtrl_extended_fab_state_list_animator = 2130837533;
    public static final int mtrl_fab_hide_motion_spec = 2130837534;
    public static final int mtrl_fab_show_motion_spec = 2130837535;
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Runs once when the class is initialized, before code outside the class can read any of
        // these blank finals.
        design_fab_hide_motion_spec = 2130837505;
        design_fab_show_motion_spec = 2130837506;
        linear_indeterminate_line1_head_interpolator = 2130837521;
        linear_indeterminate_line1_tail_interpolator = 2130837522;
        linear_indeterminate_line2_head_interpolator = 2130837523;
        linear_indeterminate_line2_tail_interpolator = 2130837524;
        mtrl_extended_fab_change_size_collapse_motion_spec = 2130837529;
        mtrl_extended_fab_change_size_expand_motion_spec = 2130837530;
        mtrl_extended_fab_hide_motion_spec = 2130837531;
        mtrl_extended_fab_show_motion_spec = 2130837532;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837536;
        mtrl_fab_transformation_sheet_expand_spec = 2130837537;
    }
}
