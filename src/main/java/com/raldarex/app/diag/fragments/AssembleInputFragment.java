/*
 * Shows a diagnostic data-entry list whose rows take typed values from an on-screen keyboard as
 * well as selections, and checks them against the presenter when the user confirms. onViewCreated
 * builds the adapter and gives it the KeyboardHelper. The presenter then fills the list through
 * showTwoLists and the message line through showMessage. Touching the content, or pressing a key
 * while the keyboard shows, hides the keyboard first. The helper is set up with each new view and
 * released in onDestroyView.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.diag.adapter.InputListAdapter;

import app.ui.callbacks.SparseArrayCompareCallback;
import app.ui.callbacks.StringAndListView;

import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

import keyboard.KeyboardHelper;

import ui.ToastHelper;

/**
 * 数据输入:组装式
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_assemble_input)
public class AssembleInputFragment extends ListDiagFragment<SparseArrayCompareCallback> implements StringAndListView {

    public static final String TAG = "AssembleInputFragment";

    /**
     * One helper serves the fragment's whole lifetime. It is set up again in onViewCreated after
     * each release in onDestroyView, and the adapter receives it only after that setup.
     */
    public final KeyboardHelper keyboardHelper = new KeyboardHelper();
    public TextView messageView;
    /**
     * Stays null until onViewCreated, so presenter callbacks that arrive earlier are dropped.
     */
    public InputListAdapter adapter;

    /**
     * 点击事件
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the confirm button is handled. If the typed and selected values do not match
            // the presenter's snapshot, a format-error toast is shown; a match shows nothing here.
            if (id == R.id.fb_yes) {
                if (presenter != null && adapter != null) {
                    if (!presenter.isSameSnapshot(adapter.getInputValueArray(), adapter.getSelectValueArray())) {
                        ToastHelper.showShortResource(getActivity(), R.string.diag_input_error_format);
                    }
                }
            }
        }
    };

    /**
     * Returns false so the scroll view still handles the touch after the keyboard is hidden;
     * onKeyboardTouch does the same for the list.
     */
    private boolean onContentTouch(View v, MotionEvent event) {
        keyboardHelper.hideKeyboard();
        return false;
    }

    private boolean onKeyboardTouch(View v, MotionEvent event) {
        keyboardHelper.hideKeyboard();
        return false;
    }

    @Override
    public void showMessage(String message) {
        if (messageView != null) {
            // String concatenation turns a null message into the text "null" rather than clearing
            // the view.
            messageView.setText("" + message);
        }
    }

    @Override
    public void showTwoLists(List inputDataList, List inputSeleaction) {
        if (adapter != null) {
            // Input rows come first, then selection rows, all in one list; a null list adds
            // nothing, so two nulls empty the adapter. For example, 3 input rows and 2 selection
            // rows give 5 items, with the selections at positions 3 and 4.
            List inputDataAll = new ArrayList<>();
            if (inputDataList != null) {
                inputDataAll.addAll(inputDataList);
            }
            if (inputSeleaction != null) {
                inputDataAll.addAll(inputSeleaction);
            }
            adapter.replaceItems(inputDataAll);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != keyboardHelper) {
            keyboardHelper.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keyboard is up the key is consumed to close it, so that press never reaches
        // the default handler.
        if (null != keyboardHelper && keyboardHelper.isShowing()) {
            keyboardHelper.hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.fb_yes).setOnClickListener(clickListener);

        View nestedScrollView = view.findViewById(R.id.nestedScrollView);
        messageView = view.findViewById(R.id.tv_diag_input_message);

        adapter = new InputListAdapter(recyclerView);
        setListAdapter(adapter);

        View contentLayout = view.findViewById(R.id.layout_fragment_content);
        View content_keyboard = view.findViewById(R.id.layout_content_keyboard);
        KeyboardView keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardHelper.init(getActivity(), keyboardView, content_keyboard);
        keyboardHelper.attachContent(contentLayout);
        adapter.setKeyboardHelper(keyboardHelper);

        nestedScrollView.setOnTouchListener(this::onContentTouch);
        recyclerView.setOnTouchListener(this::onKeyboardTouch);
    }
}
