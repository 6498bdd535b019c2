package app.diag.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.KvStore;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitConverManager;
import com.raldarex.unit.UnitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The freeze frame list (FreezeFrameFragment_NEW's adapter) follows the unit the user chooses,
 * from the values the vehicle sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FreezeFrameUnitTest {

    private static String row(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        return ((TextView) row.findViewById(R.id.tv_value)).getText() + " " + ((TextView) row.findViewById(R.id.tv_unit)).getText();
    }

    @Test
    public void unitChosenAndChosenBackShowsTheValueAsSent() {
        UnitConverManager.INSTANCE.createUnitMap("en");
        KvStore.getKv().putInt("UNIT_TYPE", UnitType.METRIC.getValue());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FreezeFrameAdapter adapter = new FreezeFrameAdapter();
        list.setAdapter(adapter);
        FreezeFrameDiagData.ItemInfo speed = new FreezeFrameDiagData.ItemInfo();
        speed.setLabel("Vehicle speed");
        speed.setValue("1");
        speed.setUnit("km/h");
        adapter.updateItems(Collections.singletonList(speed));
        assertEquals("1 km/h", row(list));

        adapter.onUnitChanged(UnitType.BRITISH);
        assertEquals("0.621 mph", row(list));
        adapter.onUnitChanged(UnitType.METRIC);
        assertEquals("1 km/h", row(list));
    }
}
