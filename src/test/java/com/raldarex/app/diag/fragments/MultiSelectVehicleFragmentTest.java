package com.raldarex.app.diag.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raldarex.app.diag.vin.VINScanResult;
import com.raldarex.db.bean.VINCode;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import com.raldarex.widgets.recyclerview.ListRecyclerView;

/** A VIN that fits several models lists them; a model whose software is not on the tool says so. */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectVehicleFragmentTest {

    @Test
    public void modelsOfTheVinListedAndMissingSoftwareTold() {
        String vin = "WVWZZZ1KZ6W000001";
        VINScanResult golf = new VINScanResult(new VINCode(1L, vin, "VW", "Golf"), null);
        VINScanResult jetta = new VINScanResult(new VINCode(2L, vin, "VW", "Jetta"), null);
        MultiSelectVehicleFragment fragment = new MultiSelectVehicleFragment();
        // as the module window hands a pushed fragment its arguments
        fragment.restoreState(MultiSelectVehicleFragment.createArguments(vin, Arrays.asList(golf, jetta), 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListRecyclerView list = fragment.getView().findViewById(R.id.lrv_common);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_diag_item_text);
        assertEquals("1." + vin, first.getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.vehicle_soft_file_no_download, vin), toast.getText().toString());
    }
}
