package text;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The text of a dialog label, message or button, given as a string or a string resource (and an
 * optional colour), kept until the view exists and then written into it. The dialogs call the
 * writing step under several names (applyTo, bindTo, refresh, ...); all of them do the same.
 */
public class EditTextConfigurer {

    private String text;
    private int textRes = -1;
    private Integer textColor;

    public EditTextConfigurer() {
    }

    public EditTextConfigurer(int textRes) {
        this.textRes = textRes;
    }

    public EditTextConfigurer(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
        this.textRes = -1;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
        this.text = null;
    }

    public void setTextWithColor(String text, int color) {
        setText(text);
        this.textColor = color;
    }

    public String getText() {
        return text;
    }

    public int getTextRes() {
        return textRes;
    }

    /** The text to show: the string resource when one is set, else the plain text (or null). */
    public String resolveText(Context context) {
        return textRes != -1 ? context.getString(textRes) : text;
    }

    /** Writes the text (and colour) into the view; a null view is left alone. */
    public void applyTo(TextView view) {
        if (view == null) {
            return;
        }
        view.setText(resolveText(view.getContext()));
        if (textColor != null) {
            view.setTextColor(textColor);
        }
    }

    public void bindTo(TextView view) {
        applyTo(view);
    }

    public void refresh(TextView view) {
        applyTo(view);
    }

    public void applyToLabel(TextView view) {
        applyTo(view);
    }

    public void applyToMessage(TextView view) {
        applyTo(view);
    }

    public void configure(TextView view) {
        applyTo(view);
    }

    public void configureMessage(TextView view) {
        applyTo(view);
    }

    /** The text cut with an ellipsis to fit width pixels in paint; a width below 1 (wrap content) keeps it whole. */
    public CharSequence fitText(Context context, TextPaint paint, int width) {
        String value = resolveText(context);
        if (value == null || width <= 0) {
            return value;
        }
        return TextUtils.ellipsize(value, paint, width, TextUtils.TruncateAt.END);
    }
}
