package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.diag.datas.OBDFunAppDiagData;
import com.raldarex.foxscan.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.storage.KvStore;

/** The home screen's pinned functions are edited, at most three, and saved. */
@RunWith(RobolectricTestRunner.class)
public class HomeFunctionEditActivityTest {

    @Test
    public void atMostThreeFunctionsArePinnedAndSaved() {
        ArrayList<OBDFunAppDiagData.Function> functions = new ArrayList<>();
        for (int id = 0; id < 7; id++) {
            OBDFunAppDiagData.Function f = new OBDFunAppDiagData.Function();
            f.setFunctionId(id);
            f.setLabel("F" + id);
            functions.add(f);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFunctionEditActivity.class)
                .putExtra("FUNCTION", functions);
        HomeFunctionEditActivity activity = Robolectric.buildActivity(HomeFunctionEditActivity.class, intent).setup().get();
        RecyclerView pinned = activity.findViewById(R.id.rv1);
        RecyclerView all = activity.findViewById(R.id.rv2);
        assertEquals(3, pinned.getAdapter().getItemCount()); // the defaults: 0, 3, 6

        activity.getFuncCl().performClick(); // edit
        click(all, 1);                        // a fourth is refused
        assertEquals(3, pinned.getAdapter().getItemCount());
        click(pinned, 0);                     // unpin function 0
        click(all, 1);                        // pin function 1
        assertEquals(3, pinned.getAdapter().getItemCount());
        activity.getFuncCl().performClick(); // save

        assertEquals("3,6,1", KvStore.getKv().getString("RECORD_FAULT_DETECTION_ACT_ID_PHONE", ""));
        assertTrue(activity.isFinishing());
    }

    private static void click(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
