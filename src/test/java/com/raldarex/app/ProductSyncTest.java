package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelKt;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import app.storage.KvStore;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/** The main screen's product syncs against the server stand-in, which refuses every licence path. */
@RunWith(RobolectricTestRunner.class)
public class ProductSyncTest {
    private static final String SN = "AB12CD34EF567";
    @ClassRule
    public static TemporaryFolder files = new TemporaryFolder();
    private static VendorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new VendorServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), files.newFolder()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ServerSetting.clear();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        ServerSetting.pointAt(server.root());
        KvStore.setChannelId(app, SN);
        KvStore.getKv().putString("USER_TOKEN", "token");
        KvStore.getKv().putString("USER_NAME", "tom");
        KvStore.getKv().putLong("USER_ID", 7L);
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600);
        KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true);
    }

    /** Opens the main screen and waits until the view model's syncs are over. */
    private void openMainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Job job = JobKt.getJob(ViewModelKt.getViewModelScope(main.getMainViewModel()).getCoroutineContext());
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (SequencesKt.none(job.getChildren(), Job::isActive)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The refused product-function query writes no product and leaves every vehicle at the device's own function. */
    @Test
    public void refusedProductSyncKeepsTheLicenceChecks() throws Exception {
        openMainScreen();
        assertNull(ProductFuncUtils.INSTANCE.loadProductFunc(SN));
        assertEquals("", KvStore.getKv().getString("KEY_PRODUCT_MODULES", ""));
        assertEquals(VehicleFunctionCache.INSTANCE.getCurrentFunction(), VehicleFunctionCache.INSTANCE.getVehicleFunction("BMW"));
    }

    /** A single-vehicle product keeps only the software the server lists for it (the shared packages stay). */
    @Test
    public void singleVehicleProductDropsUnlistedSoftware() throws Exception {
        KvStore.getKv().putInt("KEY_PRODUCT_TYPE", 1);
        File bmw = new File(StorageUtil.getVehiclesDir(SN), "BMW");
        File eobd = new File(StorageUtil.getVehiclesDir(SN), "EOBD");
        assertTrue(bmw.mkdirs() && eobd.mkdirs());
        VehicleSoftInfo installed = new VehicleSoftInfo();
        installed.setVehicleId("BMW");
        installed.setSerialNum(SN);
        installed.setVehicleVersion("V1.00");
        installed.setSoftLanguage("EN");
        installed.setFilePath(bmw.getPath());
        installed.setUseFrequency(0L);
        installed.setReleaseDate(0L);
        installed.setDownloadDate(0L);
        installed.setLastUseDate(0L);
        VehicleSoftInfoTable.getInstance(RuntimeEnvironment.getApplication()).update(installed);
        openMainScreen();
        assertFalse(bmw.exists());
        assertTrue(VehicleSoftInfoTable.getInstance(RuntimeEnvironment.getApplication()).queryVehicleSoftList("BMW", SN).isEmpty());
        assertTrue(eobd.exists());
    }
}
