package com.raldarex.businesslib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.vci.VciStateManager;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

/**
 * The status part of a screen's title bar: it shows whether the VCI adapter is connected, from the
 * VCI state it hears while its screen is attached. Screens attach and detach it under several
 * names (attach/bind/register/setup, detach/unbind/unregister/release); each pair does the same.
 */
public class SystemComponent extends LinearLayout implements VciStateManager.VciStateListener {

    private final TextView vciView;

    public SystemComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        vciView = new TextView(context);
        vciView.setText("VCI");
        addView(vciView);
        showState(VCIState.OffLine);
    }

    public void attach(Object host) {
        VciStateManager.getInstance().register(this);
    }

    public void detach(Object host) {
        VciStateManager.getInstance().unregister(this);
    }

    public void bind(Object host) {
        attach(host);
    }

    public void bindActivity(Object host) {
        attach(host);
    }

    public void register(Object host) {
        attach(host);
    }

    public void setup(Object host) {
        attach(host);
    }

    public void unbind(Object host) {
        detach(host);
    }

    public void unbindActivity(Object host) {
        detach(host);
    }

    public void unregister(Object host) {
        detach(host);
    }

    public void release(Object host) {
        detach(host);
    }

    public void setVciVisible(boolean visible) {
        vciView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
        post(() -> showState(state));
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE type, VCIState state) {
    }

    private void showState(VCIState state) {
        boolean connected = state == VCIState.OnLine || state == VCIState.Opened;
        // Green when the adapter answers, grey otherwise.
        vciView.setTextColor(connected ? Color.rgb(0x2E, 0x9E, 0x44) : Color.GRAY);
    }
}
