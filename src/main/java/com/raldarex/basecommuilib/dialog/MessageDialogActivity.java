package com.raldarex.basecommuilib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.raldarex.basecommuilib.Utils;
import com.raldarex.businesslib.ActivityLayoutIds;
import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.businesslib.activity.BaseDialogActivity;
import router.RouterManager;

import java.util.List;

/**
 * Reached through the router at this path. The fields below stay at their defaults until inject
 * runs in onCreate.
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
        // The format string gets the OK and Cancel labels as its two arguments.
        tvMidContent.setText((String.format(getString(BusinessLibStrings.vci_connect_error_tip),
                getString(BusinessLibStrings.ok), getString(BusinessLibStrings.cancel))));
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
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not dismiss it, so the user has to choose a button.
        setFinishOnTouchOutside(false);
        // Injection must run before setTitle, or the title stays at its "" default.
        RouterManager.getInstance().inject(this);
        setTitle(title);
    }
}
