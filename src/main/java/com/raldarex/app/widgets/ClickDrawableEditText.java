package com.raldarex.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field whose compound drawables can be tapped: a tap on one reports its index (0 left,
 * 1 top, 2 right, 3 bottom). It can also show earlier entries in a drop-down list under itself;
 * picking one fills the field, its cross removes it and reports it to the delete listener.
 */
public class ClickDrawableEditText extends AppCompatEditText {

    public interface OnDrawableClickListener {
        void onDrawableClick(View v, int index);
    }

    public interface OnDrawableClickDeleteListener {
        void onDrawableClickDelete(int drawType, String data);
    }

    private OnDrawableClickListener drawableClickListener;
    private OnDrawableClickDeleteListener drawableClickDeleteListener;
    private int lastDrawableIndex = -1;

    public ClickDrawableEditText(Context context) {
        super(context);
    }

    public ClickDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.drawableClickListener = listener;
    }

    public void setOnDrawableClickDeleteListener(OnDrawableClickDeleteListener listener) {
        this.drawableClickDeleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            int index = drawableIndexAt((int) event.getX(), (int) event.getY());
            if (index >= 0) {
                lastDrawableIndex = index;
                drawableClickListener.onDrawableClick(this, index);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private int drawableIndexAt(int x, int y) {
        Drawable[] d = getCompoundDrawables();
        if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) return 0;
        if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) return 2;
        if (d[1] != null && y <= getPaddingTop() + d[1].getBounds().height()) return 1;
        if (d[3] != null && y >= getHeight() - getPaddingBottom() - d[3].getBounds().height()) return 3;
        return -1;
    }

    /** Shows the entries under the field; picking one sets it as the text. */
    public void showHistoryList(List<String> records) {
        final List<String> items = new ArrayList<>(records);
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                TextView text = new TextView(parent.getContext());
                text.setText(items.get(position));
                text.setPadding(24, 24, 24, 24);
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView delete = new TextView(parent.getContext());
                delete.setText("\u00d7");
                delete.setPadding(24, 24, 24, 24);
                delete.setOnClickListener(v -> {
                    String removed = items.remove(position);
                    if (drawableClickDeleteListener != null) {
                        drawableClickDeleteListener.onDrawableClickDelete(lastDrawableIndex, removed);
                    }
                    if (items.isEmpty()) {
                        popup.dismiss();
                    } else {
                        notifyDataSetChanged();
                    }
                });
                row.addView(delete);
                return row;
            }
        });
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(items.get(position));
            setSelection(length());
            popup.dismiss();
        });
        popup.show();
    }
}
