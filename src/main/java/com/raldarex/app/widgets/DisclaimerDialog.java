/*
 * Shows a disclaimer dialog that cannot be dismissed by back or outside touch, with link-enabled
 * content text, an optional setting-path prompt and a checkbox. When agreeRequired is set the
 * checkbox is hidden and an OK button with id 1 is added; otherwise the checkbox is shown.
 * setSettingItems may run before or after the content is built: before build the prompt view is
 * null, so refreshSettingPrompt does nothing and onBuildContent repeats it. contentText and
 * agreeRequired are read only during build, so they must be set first.
 */
package com.raldarex.app.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.dialog.BaseDialog;
import app.dialog.ButtonClickHandler;
import app.util.text.FallbackStringJoiner;
import com.raldarex.foxscan.phone.R;

import text.EditTextConfigurer;

public class DisclaimerDialog extends BaseDialog {
    public boolean agreeRequired;
    public ButtonClickHandler confirmListener;
    public CheckBox noLongerPrompt;
    public TextView settingPromptView;
    public String[] settingItems;
    public TextView contentView;

    public CheckBox getNoLongerPrompt()
    {
        return noLongerPrompt;
    }

    /**
     * Joins the items with ">" and formats them into the prompt_setting string, for example
     * {"Settings","Network"} becomes "Settings>Network"; a null or empty array hides the view
     * instead.
     */
    public final void refreshSettingPrompt() {
        if (settingPromptView != null) {
            if (settingItems != null && settingItems.length > 0) {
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

    public String contentText;
    public ButtonClickHandler defaultAgreeListener = new ButtonClickHandler() {
        @Override
        public boolean onButtonClick(int buttonId) {
            return true;
        }
    };


    /**
     * Checks the button binder registered under 0: if none exists, the agree button is added at id
     * 0 with the given listener or the default one; if one exists, only its callback is replaced.
     */
    public DisclaimerDialog setAgreeListener(ButtonClickHandler listener) {
        EditTextConfigurer textConfigurer = (EditTextConfigurer) getButtonBinders().get(0);
        if (textConfigurer == null) {
            addButton(0, R.string.agree, listener == null ? defaultAgreeListener : listener);
        } else {
            putCallback(0, listener);
        }
        return this;
    }

    public DisclaimerDialog setAgreeRequired(boolean required) {
        agreeRequired = required;
        return this;
    }

    public DisclaimerDialog setSettingItems(String... items) {
        settingItems = items;
        refreshSettingPrompt();
        return this;
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.layout_dialog_disclaimer, parent);
        noLongerPrompt = view.findViewById(R.id.no_longer_prompt);
        settingPromptView = view.findViewById(R.id.tv_setting_prompt);
        contentView = view.findViewById(R.id.tv_content);
        refreshSettingPrompt();
        // The "no longer prompt" choice is offered only when agreement is not required.
        if (agreeRequired) {
            noLongerPrompt.setVisibility(View.GONE);
        } else {
            noLongerPrompt.setVisibility(View.VISIBLE);
        }
        setMiddleView(view);
        // An empty or null contentText keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        noLongerPrompt.setOnCheckedChangeListener((buttonView, isChecked) -> onPromptChecked(buttonView, isChecked));
        // Both settings stop the dialog closing without a button press.
        setCancelable(false);
        setCancelOnTouchOutside(false);
        if (agreeRequired) {
            addButton(1, R.string.dialog_btn_ok, confirmListener == null ? defaultAgreeListener : confirmListener);
        }
        // LinkMovementMethod makes links inside the content text clickable.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        setContentPadding(0);
    }

    /**
     * Checkbox changes trigger nothing here; callers read its state through getNoLongerPrompt.
     */
    private void onPromptChecked(CompoundButton buttonView, boolean isChecked) {
    }
}
