package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.raldarex.diag.datas.TpmsNewHomeData;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A TPMS home row as the list holds it: the row view goes to BRVAH's BaseDataBindingHolder, whose
 * DataBindingUtil.bind finds the binding through the app's DataBinderMapperImpl; the item set on it
 * shows in the row, and the row's buttons reach the callbacks set on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TpmsHomeRowBindingTest {

    @Test
    public void rowShowsItemAndForwardsClicks() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat);
        View row = LayoutInflater.from(context).inflate(R.layout.item_tpms_new_home_layout, new FrameLayout(context), false);
        ItemTpmsNewHomeBinding binding = new BaseDataBindingHolder<ItemTpmsNewHomeBinding>(row).getDataBinding();
        assertTrue(binding instanceof ItemTpmsNewHomeBindingImpl);

        TpmsNewHomeData.ItemInfo item = new TpmsNewHomeData.ItemInfo();
        item.setId(7);
        item.setLabel("Front left");
        item.setValue("2.3 bar");
        item.setEnable(false);
        List<Object> clicks = new ArrayList<>();
        binding.setItemInfo(item);
        binding.setVisible(false);
        binding.setOnClick(view -> clicks.add(view) ? Unit.INSTANCE : Unit.INSTANCE);
        binding.setOnItemClick((view, id) -> clicks.add(id) ? Unit.INSTANCE : Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();

        ItemTpmsNewHomeBindingImpl impl = (ItemTpmsNewHomeBindingImpl) binding;
        assertEquals("2.3 bar", impl.iconButton.getText().toString());
        assertEquals("Front left", binding.valueText.getText().toString());
        assertEquals(false, impl.iconButton.isEnabled());
        assertEquals(View.GONE, binding.actionButton.getVisibility());

        binding.setVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.actionButton.getVisibility());
        binding.actionButton.performClick();
        impl.iconButton.setEnabled(true);
        impl.iconButton.performClick();
        assertEquals(2, clicks.size());
        assertSame(binding.actionButton, clicks.get(0));
        assertEquals(7, clicks.get(1));
        assertSame(binding, new BaseDataBindingHolder<ItemTpmsNewHomeBinding>(row).getDataBinding());
    }
}
