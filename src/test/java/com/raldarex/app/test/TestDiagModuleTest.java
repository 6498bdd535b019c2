package com.raldarex.app.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raldarex.app.MainActivity;
import com.raldarex.app.WorkshopManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.diag.test.TestDiagModuleFragment;
import app.storage.KvStore;
import product.config.ProductConfig2;

/**
 * Factory mode's thread test (job 63): the test list's row opens the diagnosis test module on the
 * tablet's main screen. (The module's worker floods the dispatcher with screens, see the report.)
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
}
