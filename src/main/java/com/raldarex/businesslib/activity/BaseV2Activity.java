/*
 * Base screen with a common title bar holding back, home, logo, a title and a SystemComponent. The
 * subclass layout from getLayoutResId is inflated into a fragment container below it. In onCreate
 * the activity registers as a VciStateManager listener and attaches the SystemComponent; onDestroy
 * undoes both. Double-tapping the title bar calls the onTitleBarMove hook. VCI state callbacks are
 * no-ops or forwarded to VciStateNotifier.
 */
package com.raldarex.businesslib.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldarex.businesslib.ActivityLayoutIds;
import com.raldarex.businesslib.ViewIds;
import com.raldarex.businesslib.widget.SystemComponent;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import app.view2.MultiClickListener;
import app.device.vci.VciStateManager;
import app.device.vci.VciStateNotifier;

@SuppressLint("ClickableViewAccessibility")
public abstract class BaseV2Activity extends BaseActivity implements VciStateManager.VciStateListener {

    public TextView titleText;
    public ImageView homeButton;
    public ImageView logoView;

    public SystemComponent systemComponent;
    public ConstraintLayout titleBar;
    public View inflatedView;
    public View backButton;
    public FrameLayout fragmentContainer;

    /**
     * Back and home both simply finish this activity.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onHomeClick(View view) {
        finish();
    }

    public abstract int getLayoutResId();

    public void setTitleRes(int resId) {
        this.titleText.setText(resId);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VciStateManager.getInstance().register(this);
        // This replaces the layout that BaseActivity.onCreate set from the ContentLayout
        // annotation.
        setContentView(ActivityLayoutIds.base_activity_v2_layout);
        fragmentContainer = findViewById(ViewIds.fragment_container);
        titleBar = findViewById(ViewIds.layout_titlebar_comm);
        backButton = findViewById(ViewIds.iv_back);
        homeButton = findViewById(ViewIds.iv_home);
        backButton.setOnClickListener(this::onBackClick);
        homeButton.setOnClickListener(this::onHomeClick);
        logoView = findViewById(ViewIds.icon_logo);
        // Defaults: logo and home are hidden, back is shown; subclasses change visibility after
        // super.onCreate.
        logoView.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        titleText = findViewById(ViewIds.comm_title_tv);
        systemComponent = findViewById(ViewIds.comm_title_systemComponent);
        systemComponent.attach(this);
        // The view is inflated with fragment_container as its parent and added to it; inflatedView
        // is the layout's own root, which the screens bind.
        LayoutInflater.from(this).inflate(getLayoutResId(), fragmentContainer);
        inflatedView = fragmentContainer.getChildAt(fragmentContainer.getChildCount() - 1);

        // 标题栏双击监听
        titleBar.setOnTouchListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View view, MotionEvent event, int clickCount) {
                // Only exactly two taps trigger the hook; other counts are ignored.
                if (clickCount == 2) {
                    onTitleBarMove(view);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check in case onCreate did not get as far as finding the component.
        if (systemComponent != null) {
            systemComponent.detach(this);
        }
        VciStateManager.getInstance().unregister(this);
    }

    /**
     * Hook for a double tap on the title bar; it does nothing by default.
     */
    public void onTitleBarMove(View view) {
        // do nothing
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE commType, VCIState state) {
        // Forwards TPMS communication state to VciStateNotifier with this activity.
        VciStateNotifier.notifyTpmsState(this, commType, state);
    }

    /**
     * VCI state changes are ignored unless a subclass overrides this.
     */
    @Override
    public void onVCIState(COMMUNICATION_TYPE commType, VCIState state) {

    }
}
