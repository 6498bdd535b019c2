package com.raldarex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.navigation.FragmentNavigator;
import app.navigation.NavigationHost;
import app.navigation.TitleBarController;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.raldarex.app.WorkshopManagerTest;
import com.raldarex.app.shop.contract.BaseListPresenter;
import com.raldarex.app.shop.contract.BaseListView;
import com.raldarex.app.shop.contract.VehicleHistoryPresenter;
import com.raldarex.app.shop.fragments.CopyVehicleHistoryFragment;
import com.raldarex.app.shop.fragments.VehicleHistoryDetailsFragment;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;

/** The rules under the vehicle-history pages: the custom page, its copy row, copying and deleting. */
@RunWith(RobolectricTestRunner.class)
public class VehicleHistoryRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> shown = new ArrayList<>();
    private final List<String> opened = new ArrayList<>();
    private Boolean deleted;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private VehicleHistoryPresenter presenter(int mode) {
        VehicleHistoryPresenter presenter = new VehicleHistoryPresenter(app, mode);
        presenter.attachView(new BaseListView() {
            @Override public void setPresenter(BaseListPresenter p) { }
            @Override public void showItems(List items) { shown.clear(); shown.addAll(items); }
            @Override public void onActionResult(Boolean success) { deleted = success; }
        });
        presenter.setView(new FragmentNavigator() {
            @Override public Fragment pushFragment(String tag, boolean addToBackstack, Bundle bundle) { opened.add(tag); return null; }
            @Override public void setCurrentFragment(Fragment fragment) { }
            @Override public void attachListener(NavigationHost listener) { }
            @Override public TitleBarController getTitleBar() { return null; }
        });
        return presenter;
    }

    private long copy(long id) {
        Observable.create(emitter -> CopyVehicleHistoryFragment.insertHistoryCopy(id, emitter)).blockingSubscribe();
        List<SimpleVehicleHistory> custom = VehicleHistoryTable.getInstance(app).querySimpleListFast(app, "EN", 444, 3, 1, null, null);
        return custom.get(custom.size() - 1).getHistoryId();
    }

    @Test
    public void aCopyIsACustomRecordAndTheCustomPageOpensWithTheCopyRow() {
        long original = WorkshopManagerTest.storeHistory(app, "Brakes");
        long copyId = copy(original);
        assertEquals(1, VehicleHistoryTable.getInstance(app).queryById(copyId).getHistoryType());
        assertEquals("Brakes", VehicleHistoryTable.getInstance(app).queryById(copyId).getTitle());
        assertEquals(0, VehicleHistoryTable.getInstance(app).queryById(original).getHistoryType());

        VehicleHistoryPresenter custom = presenter(1);
        custom.setCurrentPage(3);
        ShadowLooper.idleMainLooper();
        assertEquals(2, shown.size());
        assertEquals(-1, ((SimpleVehicleHistory) shown.get(0)).getHistoryId());
        assertEquals(copyId, ((SimpleVehicleHistory) shown.get(1)).getHistoryId());

        custom.selectById(-1);
        custom.selectById(copyId);
        assertEquals(Arrays.asList(CopyVehicleHistoryFragment.class.getName(), VehicleHistoryDetailsFragment.class.getName()), opened);
    }

    @Test
    public void deletingSkipsTheCopyRowAndOnAnEmptyCustomPageOnlyItStays() {
        long copyId = copy(WorkshopManagerTest.storeHistory(app, "Brakes"));
        VehicleHistoryPresenter custom = presenter(1);
        custom.setCurrentPage(3);
        ShadowLooper.idleMainLooper();
        custom.showItems(new ArrayList<>(shown));
        ShadowLooper.idleMainLooper();
        assertTrue(deleted);
        assertNull(VehicleHistoryTable.getInstance(app).queryById(copyId));

        custom.setCurrentPage(3);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown.size());
        assertEquals(-1, ((SimpleVehicleHistory) shown.get(0)).getHistoryId());
    }
}
