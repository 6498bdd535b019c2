/*
 * Builds a two-button confirmation dialog with a scrollable message, a checkbox whose changes go
 * to an optional CheckedListener, and an optional setting-path prompt. Builder-style setters
 * record button labels and listeners in EditTextConfigurer styles and fields. onBuildContent then
 * inflates the layout, binds the views, applies the stored message style and registers callbacks
 * and labels for button 1 (negative) and button 0 (positive). When no listener or label was set,
 * it falls back to defaultListener and the standard cancel and OK strings. Setters that touch
 * views only reach them once onBuildContent has bound them.
 */
package com.raldarex.app.widgets;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import app.dialog.BaseDialog;
import app.dialog.ButtonClickHandler;
import app.util.text.FallbackStringJoiner;
import com.raldarex.foxscan.phone.R;

import text.EditTextConfigurer;

public class OptionDialog extends BaseDialog {
    public EditTextConfigurer messageStyle;
    public EditTextConfigurer positiveStyle;
    public EditTextConfigurer negativeStyle;
    public ButtonClickHandler positiveListener;
    public ButtonClickHandler negativeListener;
    public CheckBox promptCheckBox;
    public TextView settingPromptView;
    public String[] settingItems;
    public CheckedListener checkedListener;
    public TextView messageView;

    /**
     * Fallback for either button when its listener is null at build time; it accepts every click.
     */
    public ButtonClickHandler defaultListener = btnId -> OptionDialog.acceptAll(btnId);

    public static boolean acceptAll(int btnId) {
        return true;
    }

    /**
     * Forwards only the new checked state, and does nothing when no listener was set.
     */
    private void onPromptChecked(CompoundButton buttonView, boolean isChecked) {
        if (checkedListener != null) {
            checkedListener.onChecked(isChecked);
        }
    }

    /**
     * A null checkbox is skipped and any exception from setText is caught and ignored, so the
     * delayed post never throws on the main thread.
     */
    private void setPromptText(String text) {
        try {
            if (promptCheckBox != null) {
                promptCheckBox.setText(text);
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Joins the items with ">", for example {"Settings","Network"} becomes "Settings>Network", and
     * formats the result into prompt_setting. A null or empty array hides the view. Before build
     * the view is null and nothing happens.
     */
    public final void refreshSettingPrompt() {
        if (this.settingPromptView != null) {
            if (this.settingItems != null && this.settingItems.length > 0) {
                FallbackStringJoiner stringJoiner = new FallbackStringJoiner(">");
                for (String s : settingItems) {
                    stringJoiner.add(s);
                }
                String text = getString(R.string.prompt_setting, stringJoiner.toString());
                settingPromptView.setText(text);
                settingPromptView.setVisibility(View.VISIBLE);
            } else {
                settingPromptView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label resource is kept in negativeStyle because onBuildContent later re-registers button
     * 1's callback and label from these fields.
     */
    public OptionDialog setNegativeButton(int res, ButtonClickHandler listener) {
        negativeListener = listener;
        if (negativeStyle == null) {
            negativeStyle = new EditTextConfigurer();
        }
        negativeStyle.setTextRes(res);
        addButton(1, res, listener);
        return this;
    }

    /**
     * Sets the checkbox text 200 ms later on the main handler, giving the view
     * time to exist.
     */
    public void showDelayedMessage(final String message) {
        ThreadUtils.getMainHandler().postDelayed(() -> setPromptText(message), 200L);
    }

    /**
     * The resource is stored in messageStyle, so the text still reaches the view at build time
     * when this is called earlier.
     */
    public OptionDialog setMessage(int resId) {
        if (messageStyle == null) {
            messageStyle = new EditTextConfigurer();
        }
        messageStyle.setTextRes(resId);
        messageStyle.applyTo(messageView);
        return this;
    }


    public OptionDialog setCheckedListener(CheckedListener listener) {
        this.checkedListener = listener;
        return this;
    }

    /**
     * Mirrors setNegativeButton for button id 0; onBuildContent re-registers the callback and
     * label from positiveListener and positiveStyle.
     */
    public OptionDialog setPositiveButton(int res, ButtonClickHandler listener) {
        positiveListener = listener;
        if (positiveStyle == null) {
            positiveStyle = new EditTextConfigurer();
        }
        positiveStyle.setTextRes(res);
        addButton(0, res, listener);
        return this;
    }

    public OptionDialog setSettingItems(String... items) {
        settingItems = items;
        refreshSettingPrompt();
        return this;
    }

    public OptionDialog setTitleResId(int res) {
        super.setTitleRes(res);
        return this;
    }

    public View contentView;

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        // The base content is built first, then the tip layout is inflated into the same parent.
        super.onBuildContent(context, inflater, parent);
        contentView = inflater.inflate(R.layout.layout_dialog_tip, parent);
        messageView = contentView.findViewById(R.id.tv_dialog_message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (messageStyle != null) {
            messageStyle.applyTo(messageView);
        }
        promptCheckBox = contentView.findViewById(R.id.no_longer_prompt);
        settingPromptView = contentView.findViewById(R.id.tv_setting_prompt);
        refreshSettingPrompt();
        if (messageStyle != null) {
            messageStyle.applyTo(messageView);
        }
        // Checkbox changes reach checkedListener through onPromptChecked, so a listener set later
        // is still used.
        promptCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPromptChecked(buttonView, isChecked));
        setMiddleView(contentView);
        // Callbacks are registered before labels; a null listener falls back to defaultListener.
        putCallback(1, this.negativeListener == null ? defaultListener : this.negativeListener);
        putCallback(0, this.positiveListener == null ? defaultListener : this.positiveListener);
        // A label set through setNegativeButton is resolved with the context; otherwise the
        // standard cancel string is used.
        if (negativeStyle != null) {
            addButtonText(1, negativeStyle.resolveText(context));
        } else {
            addButtonRes(1, R.string.dialog_btn_cancel);
        }
        // Same rule for the positive button, falling back to the standard OK string.
        if (positiveStyle != null) {
            addButtonText(0, positiveStyle.resolveText(context));
        } else {
            addButtonRes(0, R.string.dialog_btn_ok);
        }
    }


    public interface CheckedListener {
        void onChecked(boolean isChecked);
    }

}
