package com.raldarex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import app.mvp.vehicle.BaseView;
import app.mvp.vehicle.SoftInfoView;
import com.raldarex.app.WorkshopManagerTest;
import com.raldarex.app.diag.fragments.VehicleHistoryGridFragment3;
import com.raldarex.app.shop.contract.BaseListPresenter;
import com.raldarex.app.shop.contract.BaseListView;
import com.raldarex.app.shop.contract.VehicleHistoryPresenter;
import com.raldarex.app.shop.fragments.CopyVehicleHistoryFragment;
import com.raldarex.app.shop.fragments.VehicleHistoryDetailsFragment;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.bean.VehicleHistory;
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

    /** With one full page shown and a row more in the table, the reload on resume still leaves more to page. */
    @Test
    public void aReloadOfOneFullPageLeavesMoreToPage() {
        for (int i = 0; i < 334; i++) {
            WorkshopManagerTest.storeHistory(app, "Brakes " + i);
        }
        List<Boolean> isAll = new ArrayList<>();
        app.vehicleinfo.VehicleHistoryPresenter pages = new app.vehicleinfo.VehicleHistoryPresenter(app);
        pages.setView(new SoftInfoView() {
            @Override public void attachView(BaseView view) { }
            @Override public void showSoftList(List list, boolean all) { isAll.add(all); }
        });
        pages.start();
        ShadowLooper.idleMainLooper();
        pages.stop();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(false, false), isAll);
        pages.start();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(false, false, true), isAll);
    }

    /** Scrolling the history grid to its end shows the loading dialog; the rows that come in close it and show. */
    @Test
    public void theGridsLoadingDialogClosesWhenTheRowsComeIn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleHistoryGridFragment3 grid = new VehicleHistoryGridFragment3();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        VehicleHistory row = new VehicleHistory();
        row.setTitle("Brakes");
        grid.attachView(new BaseView() {
            @Override public void bind(Object data) { }
            @Override public void start() { new Handler(Looper.getMainLooper()).post(() -> grid.showSoftList(Arrays.asList(row), false)); }
            @Override public void stop() { }
            @Override public void destroy() { }
        });
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 200, 0));
        grid.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 200, 0));
        assertNotNull(grid.loadingDialog.dialog);
        ShadowLooper.idleMainLooper();
        assertNull(grid.loadingDialog.dialog);
        for (int i = 0; i < 100 && grid.adapter.getItemCount() == 0; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, grid.adapter.getItemCount());
    }
}
