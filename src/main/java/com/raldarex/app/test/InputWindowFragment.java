/*
 * Test screen with a text field that gets focus without raising the soft keyboard, and a button
 * that adds a small floating button window over the activity. Each click of the add button builds
 * new layout parameters and a new Button and adds them through the activity's WindowManager.
 * Nothing here removes a view again, so repeated clicks add further buttons.
 */
package com.raldarex.app.test;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.fragment_test_input_window)
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class InputWindowFragment extends BaseFragment {


    public EditText inputEdit;
    public Button addButton;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        inputEdit = rootView.findViewById(R.id.edit_text);
        // Focusing the field does not bring up the soft keyboard.
        inputEdit.setShowSoftInputOnFocus(false);
        addButton = rootView.findViewById(R.id.button_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static helper, so each click adds another button window.
                showFloatingWindowOf(InputWindowFragment.this);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final void showFloatingWindow() {

        //获取WindowManager
        WindowManager windowManager = getActivity().getWindowManager();

        //设置LayoutParams相关参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A panel type places the window above the activity's own window rather than as a system
        // overlay.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        params.format = 1;
        // Size and position are raw pixels: 500 wide, 100 high, offset 300 by 300, whatever the
        // screen density.
        params.width = 500;
        params.height = 100;
        params.x = 300;
        params.y = 300;

        //Button
        Button button = new Button(getActivity().getApplicationContext());
        button.setText("Floating Window");
        button.setBackgroundColor(Color.BLUE);

        //添加Button到Window中
        windowManager.addView(button, params);

    }

    /**
     * Static wrapper that just calls showFloatingWindow on the given fragment.
     */
    public static void showFloatingWindowOf(InputWindowFragment inputWindowFragment) {
        inputWindowFragment.showFloatingWindow();
    }
}
