package com.raldarex.app.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldarex.app.diag.beans.DataStreamRouterBean;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.KvStore;

/** The live-data item's detail screen shows the item and switches the unit system the readings use. */
@RunWith(RobolectricTestRunner.class)
public class DataStreamDetailsTest {

    @Test
    public void detailShowsItemAndSwitchesUnits() {
        KvStore.getKv().putInt("UNIT_TYPE", 0);
        DataStreamRouterBean bean = new DataStreamRouterBean();
        bean.setLabel("Engine speed");
        bean.setUnit("rpm");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataStreamDetailsActivity.class)
                .putExtra("itemInfo", bean);
        DataStreamDetailsActivity activity = Robolectric.buildActivity(DataStreamDetailsActivity.class, intent)
                .setup().get();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        assertEquals("Engine speed", ((TextView) detail.getView().findViewById(R.id.name)).getText().toString());
        detail.getView().findViewById(R.id.layout_imperial).performClick();
        assertEquals(1, KvStore.getKv().getInt("UNIT_TYPE", 0));
        assertTrue(detail.getView().findViewById(R.id.layout_imperial).isSelected());
        detail.getView().findViewById(R.id.layout_metric).performClick();
        assertEquals(0, KvStore.getKv().getInt("UNIT_TYPE", 1));
    }
}
