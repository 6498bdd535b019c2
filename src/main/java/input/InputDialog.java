/*
 * Input dialog with an edit box limited to 48 characters, a "no longer prompt" checkbox reported
 * through ToggleCallback, and an optional line naming the settings path. It also has an OK button
 * and, unless noCancel is set, a cancel button. The setters store state in fields that
 * onBuildContent reads when it inflates and wires the views, so they must run before it;
 * setSettingPath also works afterwards because it refreshes the prompt view directly. The keyboard
 * Done action calls the positive or default handler with button id 1 and dismisses the dialog when
 * that handler allows it.
 */
package input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.basecommuilib.StringRes;
import com.raldarex.basecommuilib.ViewIds;


import app.dialog.ButtonClickHandler;
import app.util.text.FallbackStringJoiner;

/**
 * 带有一个输入框的对话框。
 */
public class InputDialog extends app.dialog.InputDialog {

    /**
     * 创建重命名对话框，重命名时不可取消。
     *
     * @return 重命名对话框
     */
    public static app.dialog.InputDialog createRenameDialog() {
        // This returns a plain base-class dialog, so the checkbox, settings prompt and Done
        // handling of this subclass are not part of it.
        app.dialog.InputDialog dialog = new app.dialog.InputDialog();
        // 设置标题
        dialog.setTitleRes(StringRes.rename);
        // 重命名不可取消
        dialog.setCancelable(false);
        // 规定输入文件名不可超过48个字符
        dialog.setInputFilters(new InputFilter.LengthFilter(48));

        return dialog;
    }

    public CheckBox noLongerPromptBox;
    /**
     * Read only in onBuildContent: true means no cancel button is added.
     */
    public boolean noCancel = false;

    public ToggleCallback callback;

    /**
     * Segments are added to a joiner built with ">"; a null or empty array hides the prompt.
     */
    public String[] settingPath;
    /**
     * Null until onBuildContent finds it, so refreshSettingPrompt does nothing before then.
     */
    public TextView promptView;

    /**
     * 设置该项设定所在的路径，用以提醒用户该设定项来自设定页面哪项
     */
    public void setSettingPath(String... path) {
        // Called with no arguments, path becomes an empty array and the prompt is hidden.
        this.settingPath = path;
        // 刷新提醒文本的值
        refreshSettingPrompt();
    }

    /**
     * 刷新“设定”提醒文本。
     */
    public final void refreshSettingPrompt() {
        if (promptView != null) {
            if (settingPath != null && settingPath.length > 0) {
                // 设有设定路径，显示提醒
                FallbackStringJoiner joiner = new FallbackStringJoiner(">");
                for (String s : settingPath) {
                    joiner.add(s);
                }
                // The joined path is passed as the format argument of the prompt_setting string.
                String format = getString(StringRes.prompt_setting, joiner.toString());
                promptView.setText(format);
                promptView.setVisibility(View.VISIBLE);
            } else {
                // 未设有设定路径，不显示提醒
                promptView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the checkbox state on every check change.
     */
    public interface ToggleCallback {
        void onToggle(boolean on);
    }

    public void setCallback(ToggleCallback cb) {
        this.callback = cb;
    }

    public void setNoCancel(boolean noCancel) {
        this.noCancel = noCancel;
    }

    /**
     * {@inheritDoc}
     *
     * @param ctx {@inheritDoc}
     * @param inflater {@inheritDoc}
     * @param parent {@inheritDoc}
     */
    @Override
    public void onBuildContent(Context ctx, LayoutInflater inflater, ViewGroup parent) {
        // Inflating into parent attaches the layout and returns parent, so rootView and the
        // lookups below refer to the parent.
        rootView = inflater.inflate(LayoutRes.layout_dialog_input_ex, parent);
        messageView = (TextView) rootView.findViewById(ViewIds.tv_dialog_message);
        inputView = (EditText) rootView.findViewById(ViewIds.et_dialog_input);
        // 规定输入不可超过48个字符
        InputFilter[] filters = {new InputFilter.LengthFilter(48)};
        // setFilters replaces the field's whole filter array, so this length limit is the only
        // filter at this point.
        inputView.setFilters(filters);

        noLongerPromptBox = (CheckBox) rootView.findViewById(ViewIds.no_longer_prompt);
        // TYPE_NULL means no type was chosen, so the layout's own input type is kept.
        if (inputType != InputType.TYPE_NULL) {
            inputView.setInputType(inputType);
        }

        if (null != inputTextSpec) {
            inputTextSpec.configure(inputView);
            String current = inputView.getText() + "";
            if (null != current && current.length() > 0) {
                // 光标移到文本末尾
                int edge = current.length();
                // Example: preset text "scan.pdf" has length 8, so the cursor lands after the last
                // character and typing appends.
                inputView.setSelection(edge);
            }
        }

        // 设定提醒文本
        promptView = (TextView) rootView.findViewById(ViewIds.tv_setting_prompt);
        // 刷新显示设定路径
        refreshSettingPrompt();

        if (null != messageSpec) {
            messageSpec.configureMessage(messageView);
        }

        // The callback field is read each time the box changes, so a callback set after building
        // is still used.
        noLongerPromptBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (callback != null) {
                    callback.onToggle(isChecked);
                }
            }
        });

        // 设置中央布局
        setMiddleView(rootView);

        // 未设监听时使用默认监听
        addButton(1,StringRes.dialog_btn_ok,
                        null != positiveListener ? positiveListener : defaultListener);

        // Button id 0 is cancel and 1 is OK; the Done handler below also passes 1.
        if (!noCancel) {
            addButton(0,StringRes.dialog_btn_cancel,
                            null != negativeListener ? negativeListener : defaultListener);
        }

        // 设置键盘”完成“按钮事件
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm =
                            (InputMethodManager) getHostContext(InputDialog.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard only while an input method is active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    ButtonClickHandler handler;
                    // getPositiveListener and getPositiveListenerFor return the same field; with
                    // none set, the default handler is used, matching the OK button.
                    if (null == getPositiveListener(InputDialog.this)) {
                        handler = defaultListener;
                    } else {
                        handler = getPositiveListenerFor(InputDialog.this);
                    }

                    // Dismisses when the handler returns true or when there is none; a handler
                    // returning false keeps the dialog open, for example to reject the entered
                    // text.
                    if (handler == null || handler.onButtonClick(1)) {
                        InputDialog.this.dismiss();
                    }
                }
                // Returns true for every action id, so actions other than Done are consumed with
                // no effect.
                return true;
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners; each reads the field at call time, so the
     * positive listener and callback may be null.
     */
    public static Context getHostContext(InputDialog dialog) {
        return dialog.context;
    }

    public static ButtonClickHandler getPositiveListener(InputDialog dialog) {
        return dialog.positiveListener;
    }

    public static ButtonClickHandler getPositiveListenerFor(InputDialog dialog) {
        return dialog.positiveListener;
    }

    public static ToggleCallback getCallback(InputDialog dialog) {
        return dialog.callback;
    }
}
