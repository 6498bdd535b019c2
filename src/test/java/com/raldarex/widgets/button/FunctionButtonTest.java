package com.raldarex.widgets.button;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The function button as a layout declares it. No layout of the app uses it yet, so it is built directly. */
@RunWith(RobolectricTestRunner.class)
public class FunctionButtonTest {

    /** The text size the layout sets is the size of the button's text. */
    @Test
    public void textSizeFromTheLayoutIsShown() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fbTextSize, "20px")
                .addAttribute(R.attr.fbTextLabel, "Read codes")
                .build();
        FunctionButton button = new FunctionButton(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(20f, button.button.getTextSize(), 0.01f);
    }
}
