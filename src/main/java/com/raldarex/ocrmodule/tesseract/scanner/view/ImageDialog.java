/*
 * A dialog fragment that shows a captured bitmap above an editable field holding recognised text,
 * and colours that text green or red by Tools.isVIN as the user edits it. Callers chain addBitmap,
 * addTitle or setTitle and setOnKeyClickListener before the view is created, because onCreateView
 * reads bmp, title and isRed only once. The confirm button and the keyboard Done action both pass
 * the current text to onClickOk, with an empty string when the field is blank; the close button
 * calls onClickCancel. Dismissing recycles the bitmap, so it can no longer be drawn afterwards.
 */
package com.raldarex.ocrmodule.tesseract.scanner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.ocrmodule.R;
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools;

public class ImageDialog extends DialogFragment {
    private Bitmap bmp;
    private IOnKeyClickListener mOnKeyClickListener;
    private android.widget.Button mBtnOk;
    private android.widget.Button mBtnCancel;
    private String title;

    /**
     * The click handlers use this accessor only for the null check and then call the field
     * directly.
     */
    public static IOnKeyClickListener getOnKeyClickListener(ImageDialog dialog) {
        return dialog.mOnKeyClickListener;
    }

    /**
     * A null argument is ignored, so any bitmap set earlier is kept; returns this for chaining.
     */
    public ImageDialog addBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bmp = bitmap;
        }
        return this;
    }

    /**
     * Leaves isRed unchanged, unlike setTitle.
     */
    public ImageDialog addTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void dismiss() {
        // Recycling frees the pixel memory, and nulling the field means a second dismiss skips
        // recycling instead of touching a recycled bitmap.
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
            System.gc();
        }
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.image_dialog, container);
        ImageView iv = (ImageView) view.findViewById(com.raldarex.ocrmodule.R.id.image_dialog_imageView);
        EditText textView = (EditText) view.findViewById(com.raldarex.ocrmodule.R.id.image_dialog_textView);
        // SRC_IN with white replaces the colour of the field's background while keeping its shape.
        textView.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        textView.setCursorVisible(true);
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done forwards text, but returning true for every action means TextView's
                // default handling, such as hiding the keyboard on Done, never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (getOnKeyClickListener(ImageDialog.this) != null) {
                        mOnKeyClickListener.onClickOk(TextUtils.isEmpty(textView.getText()) ? "" : textView.getText().toString());
                    }
                }
                return true;
            }
        });
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolours on every edit, green when the whole current text passes Tools.isVIN
                // and red otherwise.
                if (s != null) {
                    textView.setTextColor(Tools.isVIN(s.toString()) ? getResources().getColor(R.color.green) :getResources().getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (bmp != null) {
            iv.setImageBitmap(bmp);
        }
        if (!TextUtils.isEmpty(title)) {
            textView.setTextColor(isRed? getResources().getColor(R.color.red):getResources().getColor(R.color.green));
            // The watcher added above is already attached, so this setText fires onTextChanged,
            // which recolours the text by Tools.isVIN.
            textView.setText(title);
            // The cursor is capped at position 17: a 20-character title puts it after the 17th
            // character, while a 10-character title puts it at the end.
            textView.setSelection(Math.min(title.length(), 17));
            // When setTitle marked the text red, focus is cleared and requested again so the field
            // ends up focused.
            if (isRed) {
                textView.clearFocus();
                textView.requestFocus();
            }

        }
        mBtnOk = (android.widget.Button) view.findViewById(com.raldarex.ocrmodule.R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnKeyClickListener(ImageDialog.this) != null) {
                    mOnKeyClickListener.onClickOk(TextUtils.isEmpty(textView.getText()) ? "" : textView.getText().toString());
                }
            }
        });
        mBtnCancel = (android.widget.Button) view.findViewById(com.raldarex.ocrmodule.R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnKeyClickListener(ImageDialog.this) != null) {
                    mOnKeyClickListener.onClickCancel();
                }
            }
        });
        // The dialog's labels are read through the application context of the image view.
        Context appContext = iv.getContext().getApplicationContext();
        ((TextView)view.findViewById(com.raldarex.ocrmodule.R.id.tv_title)).setText(appContext.getString(com.raldarex.ocrmodule.R.string.recognition_result));
        mBtnOk.setText(appContext.getString(com.raldarex.ocrmodule.R.string.positive_button_confirm));
        mBtnCancel.setText(appContext.getString(com.raldarex.ocrmodule.R.string.close));
        ApplicationUtil.resetLimitFontSize(getContext(), 1.2f, mBtnCancel, mBtnOk, textView, (TextView)view.findViewById(com.raldarex.ocrmodule.R.id.tv_title));
        // With this off, only the buttons or the back key close the dialog, not touches outside
        // it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Any touch that reaches the window's decor view hides the keyboard; returning false
            // lets the touch carry on through normal dispatch.
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideKeyboardWithView(getActivity(), v);
                    return false;
                }
            });
        }
        return view;
    }
    /**
     * Defaults to false and changes only through setTitle; onCreateView uses it for the initial
     * colour and focus.
     */
    private boolean isRed = false;
    public void setOnKeyClickListener(IOnKeyClickListener listener) {
        this.mOnKeyClickListener = listener;
    }

    /**
     * Both callbacks run on the UI thread from the click and editor listeners; neither one
     * dismisses the dialog here.
     */
    public interface IOnKeyClickListener {
        void onClickOk(String text);

        void onClickCancel();
    }

    /**
     * Sets the text and the red flag together; both take effect only if called before
     * onCreateView.
     */
    public ImageDialog setTitle(String title, boolean isRed) {
        this.title = title;
        this.isRed = isRed;
        return this;
    }
}
