package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Attributes of the custom views and of the FXDialog style.
 */
public final class Styleables {
    public static final int[] ButtonBgUi = R.styleable.ButtonBgUi;
    public static final int ButtonBgUi_bottomLeftRadius = R.styleable.ButtonBgUi_bottomLeftRadius;
    public static final int ButtonBgUi_bottomRightRadius = R.styleable.ButtonBgUi_bottomRightRadius;
    public static final int ButtonBgUi_defaultColor = R.styleable.ButtonBgUi_defaultColor;
    public static final int ButtonBgUi_disEnableColor = R.styleable.ButtonBgUi_disEnableColor;
    public static final int ButtonBgUi_enableColor = R.styleable.ButtonBgUi_enableColor;
    public static final int ButtonBgUi_isRipple = R.styleable.ButtonBgUi_isRipple;
    public static final int ButtonBgUi_parameter = R.styleable.ButtonBgUi_parameter;
    public static final int ButtonBgUi_pressedColor = R.styleable.ButtonBgUi_pressedColor;
    public static final int ButtonBgUi_raoundRadius = R.styleable.ButtonBgUi_raoundRadius;
    public static final int ButtonBgUi_selectStrokeColor = R.styleable.ButtonBgUi_selectStrokeColor;
    public static final int ButtonBgUi_strokeColor = R.styleable.ButtonBgUi_strokeColor;
    public static final int ButtonBgUi_strokeWidth = R.styleable.ButtonBgUi_strokeWidth;
    public static final int ButtonBgUi_topLeftRadius = R.styleable.ButtonBgUi_topLeftRadius;
    public static final int ButtonBgUi_topRightRadius = R.styleable.ButtonBgUi_topRightRadius;
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    public static final int CircleProgressBar_drawBackgroundOutsideProgress = R.styleable.CircleProgressBar_drawBackgroundOutsideProgress;
    public static final int CircleProgressBar_line_count = R.styleable.CircleProgressBar_line_count;
    public static final int CircleProgressBar_line_width = R.styleable.CircleProgressBar_line_width;
    public static final int CircleProgressBar_progress_background_color = R.styleable.CircleProgressBar_progress_background_color;
    public static final int CircleProgressBar_progress_disable_color = R.styleable.CircleProgressBar_progress_disable_color;
    public static final int CircleProgressBar_progress_end_color = R.styleable.CircleProgressBar_progress_end_color;
    public static final int CircleProgressBar_progress_shader = R.styleable.CircleProgressBar_progress_shader;
    public static final int CircleProgressBar_progress_start_color = R.styleable.CircleProgressBar_progress_start_color;
    public static final int CircleProgressBar_progress_start_degree = R.styleable.CircleProgressBar_progress_start_degree;
    public static final int CircleProgressBar_progress_stroke_cap = R.styleable.CircleProgressBar_progress_stroke_cap;
    public static final int CircleProgressBar_progress_stroke_width = R.styleable.CircleProgressBar_progress_stroke_width;
    public static final int CircleProgressBar_progress_text_color = R.styleable.CircleProgressBar_progress_text_color;
    public static final int CircleProgressBar_progress_text_size = R.styleable.CircleProgressBar_progress_text_size;
    public static final int CircleProgressBar_style = R.styleable.CircleProgressBar_style;
    public static final int[] CountDownProgress = R.styleable.CountDownProgress;
    public static final int CountDownProgress_default_circle_radius = R.styleable.CountDownProgress_default_circle_radius;
    public static final int CountDownProgress_default_circle_solide_color = R.styleable.CountDownProgress_default_circle_solide_color;
    public static final int CountDownProgress_default_circle_stroke_color = R.styleable.CountDownProgress_default_circle_stroke_color;
    public static final int CountDownProgress_default_circle_stroke_width = R.styleable.CountDownProgress_default_circle_stroke_width;
    public static final int CountDownProgress_progress_color = R.styleable.CountDownProgress_progress_color;
    public static final int CountDownProgress_progress_width = R.styleable.CountDownProgress_progress_width;
    public static final int CountDownProgress_small_circle_radius = R.styleable.CountDownProgress_small_circle_radius;
    public static final int CountDownProgress_small_circle_solide_color = R.styleable.CountDownProgress_small_circle_solide_color;
    public static final int CountDownProgress_small_circle_stroke_color = R.styleable.CountDownProgress_small_circle_stroke_color;
    public static final int CountDownProgress_small_circle_stroke_width = R.styleable.CountDownProgress_small_circle_stroke_width;
    public static final int CountDownProgress_text_color = R.styleable.CountDownProgress_text_color;
    public static final int CountDownProgress_text_size = R.styleable.CountDownProgress_text_size;
    public static final int[] FXDialog = R.styleable.FXDialog;
    public static final int FXDialog_fxdBottomHeight = R.styleable.FXDialog_fxdBottomHeight;
    public static final int FXDialog_fxdLayoutBottomButtonMargin = R.styleable.FXDialog_fxdLayoutBottomButtonMargin;
    public static final int FXDialog_fxdLayoutContentPadding = R.styleable.FXDialog_fxdLayoutContentPadding;
    public static final int FXDialog_fxdWindowWidth = R.styleable.FXDialog_fxdWindowWidth;
    public static final int[] FXTabLayout = R.styleable.FXTabLayout;
    public static final int FXTabLayout_BackgroundTab = R.styleable.FXTabLayout_BackgroundTab;
    public static final int FXTabLayout_BackgroundTabEnd = R.styleable.FXTabLayout_BackgroundTabEnd;
    public static final int FXTabLayout_BackgroundTabStart = R.styleable.FXTabLayout_BackgroundTabStart;
    public static final int FXTabLayout_TextAppearanceTab = R.styleable.FXTabLayout_TextAppearanceTab;
    public static final int[] FunctionButton = R.styleable.FunctionButton;
    public static final int FunctionButton_fbBackgroundButton = R.styleable.FunctionButton_fbBackgroundButton;
    public static final int FunctionButton_fbButtonHeight = R.styleable.FunctionButton_fbButtonHeight;
    public static final int FunctionButton_fbButtonWidth = R.styleable.FunctionButton_fbButtonWidth;
    public static final int FunctionButton_fbDrawable = R.styleable.FunctionButton_fbDrawable;
    public static final int FunctionButton_fbDrawablePadding = R.styleable.FunctionButton_fbDrawablePadding;
    public static final int FunctionButton_fbLabelMaxWidth = R.styleable.FunctionButton_fbLabelMaxWidth;
    public static final int FunctionButton_fbLayoutMaxWidth = R.styleable.FunctionButton_fbLayoutMaxWidth;
    public static final int FunctionButton_fbTextAppearanceButton = R.styleable.FunctionButton_fbTextAppearanceButton;
    public static final int FunctionButton_fbTextAppearanceLabel = R.styleable.FunctionButton_fbTextAppearanceLabel;
    public static final int FunctionButton_fbTextLabel = R.styleable.FunctionButton_fbTextLabel;
    public static final int FunctionButton_fbTextSize = R.styleable.FunctionButton_fbTextSize;
    public static final int[] GridRecyclerView = R.styleable.GridRecyclerView;
    public static final int GridRecyclerView_grvDefaultDecoration = R.styleable.GridRecyclerView_grvDefaultDecoration;
    public static final int GridRecyclerView_grvIsHorizontal = R.styleable.GridRecyclerView_grvIsHorizontal;
    public static final int GridRecyclerView_grvItemPadding = R.styleable.GridRecyclerView_grvItemPadding;
    public static final int GridRecyclerView_grvSpanCount = R.styleable.GridRecyclerView_grvSpanCount;
    public static final int[] ListRecyclerView = R.styleable.ListRecyclerView;
    public static final int ListRecyclerView_divider = R.styleable.ListRecyclerView_divider;
    public static final int ListRecyclerView_lrvShowDividers = R.styleable.ListRecyclerView_lrvShowDividers;


    private Styleables() {
    }
}
