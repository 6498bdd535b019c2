package com.raldarex.widgets.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text painted with a left-to-right rainbow gradient over its width.
 */
public class RainbowTextView extends AppCompatTextView {
    private static final int[] COLORS = {Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN,
            Color.BLUE, 0xFF4B0082, 0xFF8F00FF};

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPaint().setShader(w > 0
                ? new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP) : null);
    }
}
