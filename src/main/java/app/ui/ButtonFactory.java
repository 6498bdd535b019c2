/*
 * Builds buttons for button rows assembled at run time. Each method inflates a layout and sets the
 * id, click listener, text, enabled state and LinearLayout parameters. It then registers the
 * button with SkinViewUtils so the skin engine applies the named style. The methods differ only in
 * width and spacing: a fixed share of the screen width, wrapped content with a left margin, or a
 * weighted share with a scrolling single-line label.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldarex.basecommuilib.DimenResources;
import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.basecommuilib.Style;
import com.raldarex.widgets.view.MarqueeButton;

import skin.util.SkinViewUtils;

public class ButtonFactory {
    public Button createSquareButton(Context context, int buttonCount, int id, String text, boolean isEnable, boolean isContract, View.OnClickListener onClickListener) {
        // buttonCount is capped at 4 and must be at least 1, because it divides the screen width
        // below.
        int maxCount = (buttonCount < 4) ? buttonCount : 4;
        Button button = (Button) LayoutInflater.from(context).inflate(LayoutRes.layout_square_button, null);
        button.setId(id);
        button.setOnClickListener(onClickListener);
        // A height of -1 is MATCH_PARENT, so the button fills the row height; the WRAP_CONTENT
        // width is overwritten below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
        // Share the screen width between at most four buttons
        int width = (context.getResources().getDisplayMetrics().widthPixels - maxCount + 1) / maxCount;
        // On a 1080-pixel screen with 3 buttons this is (1080 - 3 + 1) / 3 = 359 by integer
        // division; with 6 buttons the cap gives (1080 - 4 + 1) / 4 = 269.
        layoutParams.width = width;
        layoutParams.setMargins(0, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setEnabled(isEnable);
        // Registered after every property is set; this variant uses the phone button style.
        SkinViewUtils.addDynamicView(context, button, "style", Style.WidgetStyle_NormalButtonPhone);
        return button;
    }

    public Button createNormalButton(Context context, int id, String text, boolean enable, boolean margin, View.OnClickListener listener) {
        Button button = (Button) LayoutInflater.from(context).inflate(LayoutRes.layout_square_button, null);
        button.setId(id);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin comes from a dimension resource, so consecutive buttons are spaced apart
        // while the first also gets that offset.
        int padding = context.getResources().getDimensionPixelOffset(DimenResources.button_padding_left_right);
        layoutParams.setMargins(padding, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setEnabled(enable);
        SkinViewUtils.addDynamicView(context, button, "style", Style.WidgetStyle_NormalButton);
        return button;
    }

    public MarqueeButton createMarqueeButton(Context context, int id, String text, boolean enable, int contextType, View.OnClickListener listener) {
        MarqueeButton button = (MarqueeButton) LayoutInflater.from(context).inflate(LayoutRes.layout_tpms_square_button, null);
        button.setId(id);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width plus weight contextType makes the parent split the row width by weight; for
        // example, weights 1 and 2 give one third and two thirds.
        layoutParams.width = 0;
        layoutParams.weight = contextType;
        int padding = context.getResources().getDimensionPixelOffset(DimenResources.dp_3);
        layoutParams.setMargins(padding, 0, 0, 0);
        button.setLayoutParams(layoutParams);
        // Marquee scrolling needs a single-line view, and a repeat limit of -1 keeps it scrolling
        // without end.
        button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        button.setSingleLine(true);
        button.setMarqueeRepeatLimit(-1);
        button.setText(text);
        button.setEnabled(enable);
        SkinViewUtils.addDynamicView(context, button, "style", Style.WidgetStyle_NormalButton);
        return button;
    }
}
