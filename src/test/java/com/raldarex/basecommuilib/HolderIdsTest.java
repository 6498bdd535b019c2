package com.raldarex.basecommuilib;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import com.raldarex.businesslib.PluginResourceIds;
import com.raldarex.businesslib.StringResources;
import com.raldarex.foxscan.phone.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hard-coded ids of the holder classes name the resources that the generated R names (res/values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class HolderIdsTest {
    @Test
    public void holderIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(R.dimen.dp_3, DimenResources.dp_3);
        assertEquals(Math.round(3 * res.getDisplayMetrics().density), res.getDimensionPixelOffset(DimenResources.dp_3));
        assertEquals(R.style.WidgetStyle_NormalButton, Style.WidgetStyle_NormalButton);
        assertEquals("WidgetStyle.NormalButton", res.getResourceEntryName(Style.WidgetStyle_NormalButton));
        assertEquals(R.id.tv_dialog_message, ViewIds.tv_dialog_message);
        assertEquals("raw", res.getResourceTypeName(StringResources.empty));
        // ErrorCodeMessages pairs item i with its i-th code (65 codes)
        assertEquals(65, res.getStringArray(PluginResourceIds.error_codes).length);
    }
}
