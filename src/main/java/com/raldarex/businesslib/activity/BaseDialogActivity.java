/*
 * Activity styled as a dialog. It has a fixed frame: a title, a middle container filled by the
 * subclass's getContentView, and a bottom row filled from getButtons. Both abstract methods are
 * called inside onCreate, so anything they need must be ready by then. The window is widened to
 * 95% of the display width. The activity is in ActivityCollector between onCreate and onDestroy.
 */
package com.raldarex.businesslib.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevex.skinlib.base.SkinBaseAppCompatActivity;
import com.raldarex.businesslib.ActivityLayoutIds;
import com.raldarex.businesslib.BusinessLibDimens;
import com.raldarex.businesslib.ViewIds;
import com.raldarex.common.utils.ActivityCollector;

import androidx.core.content.ContextCompat;
import ui.ColorResources;
import ui.Drawables;

import java.util.List;

public abstract class BaseDialogActivity extends SkinBaseAppCompatActivity {

    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String BUTTONS = "buttons";

    public TextView titleView;
    public FrameLayout midContainer;
    public LinearLayout bottomLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before setContentView, which is why it
        // comes first.
        supportRequestWindowFeature(1);// Window.FEATURE_NO_TITLE
        ActivityCollector.getInstance().add(this);
        setContentView(ActivityLayoutIds.activity_base_dialog_layout);
        this.titleView = (TextView) findViewById(ViewIds.tv_dialog_title);
        this.midContainer = (FrameLayout) findViewById(ViewIds.fl_dialog_mid);
        // The subclass view is added to the middle container.
        this.midContainer.addView(getContentView());
        this.bottomLayout = (LinearLayout) findViewById(ViewIds.ll_dialog_bottom);

        // The divider is an invisible drawable half of dp_10 in each direction, shown only between
        // buttons, so it acts as a gap. If dp_10 is 20px, buttons sit 10px apart.
        int space = getResources().getDimensionPixelOffset(BusinessLibDimens.dp_10);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(space / 2, space / 2);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setDividerDrawable(drawable);
        bottomLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        List<Button> list = getButtons();
        // A null or empty list hides the bottom row entirely.
        if (list != null && list.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            for (Button button : list) {
                bottomLayout.addView(button);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is truncated to an int; for example a 1080px wide display gives 1026px.
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        // 重新设置 LayoutParams
        getWindow().setAttributes(p);// 设置生效

    }


    public abstract List<Button> getButtons();

    /**
     * Builds one bottom-row button. The id is set to which, so a shared listener can tell buttons
     * apart through getId. A which of 1, MAX_VALUE-2, MAX_VALUE-4 or MAX_VALUE-6 gets white text
     * on the blue rounded background; other values keep the inflated style.
     */
    public final Button createButton(Context context, int which, String text, int space, View.OnClickListener listener) {


        // The view is inflated with no parent, so its layout params are set explicitly below.
        Button button = (Button) LayoutInflater.from(context).inflate(ActivityLayoutIds.layout_dialog_button, null);
        if (which == 1 || Integer.MAX_VALUE - 4 == which || Integer.MAX_VALUE - 2 == which || Integer.MAX_VALUE - 6 == which) {
            button.setTextColor(ContextCompat.getColor(this, ColorResources.white));
            button.setBackgroundResource(Drawables.shape_diag_report_bg_blue_round_3);
        }
        button.setId(which);
        button.setText(text);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 on each button splits the row's spare width evenly among them.
        layoutParams.weight = 1.0f;
        button.setLayoutParams(layoutParams);

        return button;
    }

    /**
     * Passes dp_10 converted to pixels as the space argument.
     */
    public Button createDefaultButton(Context context, int which, String text, View.OnClickListener listener) {
        return createButton(context, which, text, context.getResources().getDimensionPixelOffset(BusinessLibDimens.dp_10), listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().remove(this);

    }

    public abstract View getContentView();

    /**
     * titleView is assigned in onCreate, so calling either setTitle before that throws a
     * NullPointerException.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public final void setTitle(int resId) {
        this.titleView.setText(resId);
    }
}
