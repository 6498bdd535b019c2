/*
 * Activity dialog shown when the diagnostic interface connection fails, with Cancel and OK
 * buttons. Cancel sends a connect-bluetooth notification to the diagnostic manager and closes the
 * activity with a fade. OK replaces the error text with a connecting message inflated from a
 * second stub and hides the OK button. onCreate must inflate the first stub and keep a reference
 * to the second before either button can work.
 */
package com.raldarex.app.diag.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raldarex.businesslib.activity.BaseDialogActivity;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vehicle.service.VehicleDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Route path that the routing library uses to open this activity by name.
 */
@Route(path = "/app/ConnectBtActivityDialog")
public class ConnectBtActivityDialog extends BaseDialogActivity {
    public TextView messageView;
    public ViewStub extraStub;

    private void onCancelClicked(View view) {
        // send the connect-bluetooth notification
        VehicleDiagManager.getInstance().sendCommandToStd(VehicleDataType.NOTIFY_CONNECT_BT);

        finish();
        // Replaces the default closing animation with a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void onConfirmClicked(View view) {
        messageView.setVisibility(View.INVISIBLE);
        // A ViewStub can be inflated only once. Hiding the clicked OK button on the last line
        // stops a second click from inflating it again.
        TextView textView = (TextView) extraStub.inflate().findViewById(R.id.tv_dialog_message);
        textView.setText(R.string.connecting_vci);
        view.setVisibility(View.GONE);
    }

    @Override
    public List getButtons() {
        List buttons = new ArrayList<>();
        // Button ids are 0 for Cancel and 1 for OK, and they are added in that order.
        buttons.add(createDefaultButton(this, 0, getString(R.string.dialog_btn_cancel), this::onCancelClicked));
        buttons.add(createDefaultButton(this, 1, getString(R.string.dialog_btn_ok), this::onConfirmClicked));
        return buttons;
    }

    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        return inflater.inflate(R.layout.activity_connect_bt_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);

        setTitle(getString(R.string.vci_connect_error));

        // Takes the first child of the middle container as the layout returned by getContentView.
        View contentView = midContainer.getChildAt(0);
        ViewStub viewStub1 = contentView.findViewById(R.id.viewStub1);
        messageView = (TextView) viewStub1.inflate();
        // Fills the format placeholders of the tip with the localized OK and Cancel labels, in
        // that order.
        messageView.setText(String.format(getString(R.string.vci_connect_error_tip), getString(R.string.ok), getString(R.string.cancel)));

        extraStub = contentView.findViewById(R.id.viewStub2);
    }
}
