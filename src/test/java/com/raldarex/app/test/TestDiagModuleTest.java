package com.raldarex.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raldarex.app.MainActivity;
import com.raldarex.app.WorkshopManagerTest;

import org.junit.Test;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldarex.app.diag.DiagUIEnum;
import com.raldarex.diag.datas.base.BaseDiagData;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.Looper;

import app.callback2.DeviceController;
import app.data.DiagDispatcher;
import app.data.DiagJsonParser;
import app.diag.test.TestDiagModuleFragment;
import mvp.BaseView;
import mvp.DiagPresenter;
import app.storage.KvStore;
import product.config.ProductConfig2;

/**
 * Factory mode's thread test: the test list's row opens the diagnosis test module on the
 * tablet's main screen; the module's worker sends screens faster than the main thread shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class TestDiagModuleTest {

    @Test
    public void threadTestOpensTheDiagnosisTestModule() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        FactoryModelActivity factory = Robolectric.buildActivity(FactoryModelActivity.class).setup().get();
        WorkshopManagerTest.idle();
        FactoryTestToolsTest.row(factory, "界面和功能测试").performClick();
        WorkshopManagerTest.idle();
        FactoryTestToolsTest.row(factory, "线程测试").performClick();
        WorkshopManagerTest.idle();
        Intent module = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("ACTION_MODULE_CHANGE", module.getAction());
        assertEquals(TestDiagModuleFragment.class.getName(), module.getStringExtra("EXTRA_MODULE_NAME"));
    }

    /** Two screens sent before the main thread runs: each one's view and data go to its own presenter only. */
    @Test
    public void screensSentInABurstReachOnlyThePresentersMadeForThem() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiagDispatcher dispatcher = new DiagDispatcher();
        dispatcher.registerHandler(7, new DeviceController() {
            @Override public void connectTo(String address, int port) { }
            @Override public void setObserver(DiagPresenter obs) { }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public void setEnabled(boolean enabled) { }
            @Override public void setDeviceId(String channelNo) { }
            @Override public void setHost(String hostAddress) { }

            @Override
            public BaseView openChannel(String channelNo) {
                Fragment view = (Fragment) DiagUIEnum.parse(channelNo).newInstanceView();
                activity.getSupportFragmentManager().beginTransaction().add(view, channelNo).commitNow();
                return (BaseView) view;
            }
        });
        dispatcher.setHandlerSource(7);
        DiagJsonParser parser = new DiagJsonParser();
        dispatcher.dispatchData(parser.parseBaseData("{\"DATA\":{\"UT\":\"WMB\",\"TT\":\"Waiting\",\"WU\":true,\"MSG\":\"Loading...\"}}"));
        BaseDiagData menu = parser.parseBaseData("{\"DATA\":{\"UT\":\"NM\",\"TT\":\"Menu\",\"WU\":true,\"CS\":0,\"IS\":[{\"ID\":1,\"LB\":\"Menu 1\"}]}}");
        dispatcher.dispatchData(menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(menu, dispatcher.subPresenter.getData());
    }

    /**
     * The worker's steps run on after the user has left the module: on the fragment no longer
     * attached they return quietly instead of throwing on the worker. (A direct call: a test
     * can't order a back press against the worker's own timing.)
     */
    @Test
    public void workerStepsOnALeftModuleDoNotThrow() {
        TestDiagModuleFragment module = new TestDiagModuleFragment();
        module.popBackStackToSettings();
        module.runLoadingSequence();
        module.openVehicleHistory();
    }
}
