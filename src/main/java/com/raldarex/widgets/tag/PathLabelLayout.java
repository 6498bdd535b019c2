package com.raldarex.widgets.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import labels.LabelItem;

/**
 * The title bar's path ("Home > Engine > Live data"): one text per label, in order. Adding a
 * label whose key is already on the path goes back to that step, dropping the steps after it.
 * When set up with its HorizontalScrollView, the newest step is scrolled into view.
 */
public class PathLabelLayout extends LinearLayout {
    private static final String SEPARATOR = " > ";
    private final List<LabelItem> labels = new ArrayList<>();
    private HorizontalScrollView scrollView;

    public PathLabelLayout(Context context) {
        this(context, null);
    }

    public PathLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setupHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void addLabel(String key, String value) {
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).key != null && labels.get(i).key.equals(key)) {
                while (labels.size() > i) {
                    labels.remove(labels.size() - 1);
                }
                break;
            }
        }
        labels.add(new LabelItem(key, value));
        showLabels();
    }

    public void setLabelArray(LabelItem[] items) {
        labels.clear();
        if (items != null) {
            for (LabelItem item : items) {
                labels.add(item);
            }
        }
        showLabels();
    }

    public LabelItem[] getLabelArray() {
        return labels.toArray(new LabelItem[0]);
    }

    /** The text of the last step, or null with no steps. */
    public String getLabelTitle() {
        return labels.isEmpty() ? null : labels.get(labels.size() - 1).value;
    }

    public void clearLabels() {
        labels.clear();
        showLabels();
    }

    private void showLabels() {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView text = new TextView(getContext());
            text.setText(i == 0 ? labels.get(i).value : SEPARATOR + labels.get(i).value);
            text.setSingleLine(true);
            addView(text);
        }
        if (scrollView != null) {
            scrollView.post(() -> scrollView.fullScroll(FOCUS_RIGHT));
        }
    }
}
