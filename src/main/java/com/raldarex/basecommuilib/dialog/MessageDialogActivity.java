package com.raldarex.basecommuilib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.raldarex.basecommuilib.Utils;
import com.raldarex.businesslib.ActivityLayoutIds;
import com.raldarex.businesslib.activity.BaseDialogActivity;
import router.RouterManager;

import java.util.List;

/**
 * Reached through the router at this path. The fields below stay at their defaults until inject
 * runs at the start of onCreate.
 */
@Route(path = "/BaseCommUILib/MessageDialogActivity")
public class MessageDialogActivity extends BaseDialogActivity {
    @Autowired(name = "title")
    public String title = "";

    @Autowired(name = "buttons")
    public Utils.Buttons buttons;

    @Autowired(name = "message")
    public String message = "";

    public TextView tvMidContent;

    @Override
    public View getContentView() {
        tvMidContent =
                (TextView) LayoutInflater.from(this).inflate(ActivityLayoutIds.activity_message_dialog_mid_layout, null);
        tvMidContent.setText(message);
        return tvMidContent;
    }

    @Override
    public List getButtons() {
        // buttons comes from the injected serializable extra. If that extra is absent, buttons is
        // null and this call throws.
        return buttons.getButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must run before super.onCreate, which builds the message view and the buttons,
        // and before setTitle, or the fields stay at their defaults.
        RouterManager.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not dismiss it, so the user has to choose a button.
        setFinishOnTouchOutside(false);
        setTitle(title);
    }
}
