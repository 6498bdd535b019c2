package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raldarex.businesslib.bean.base.BaseObjectBean;
import com.raldarex.updatemodule.fragment.SingleVehicleWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.CallbackRegistry;
import app.callback.CommandHandler;
import app.storage.KvStore;
import com.raldarex.businesslib.bean.LoginBean;
import kotlin.Unit;
import retrofit2.Response;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

/**
 * The online services on the server stand-in: VIN data for the vehicle software, and the licence
 * paths (product functions, single-vehicle products, security access), which it always refuses
 * (activation: ActivateBindingDeviceActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLicenceAndVinTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerSetting.standIn(tmp.newFolder("files"));
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    private static <T> T blocking(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> work) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, work);
    }

    @Test
    public void vinDataFromTheVinAndSecurityAccessRefused() throws Exception {
        CommandHandler engineServices = CallbackRegistry.getInstance().getCommandHandler();
        JSONObject vehicle = new JSONObject(engineServices.exchange("DiagnosisApi/getDataByVin",
                "{\"vin\":\"WDDGF8AB5EA123456\",\"otherApiFlag\":3}", 5000)).getJSONObject("data");
        assertEquals("Mercedes-Benz", vehicle.getString("make"));
        assertEquals("2014", vehicle.getString("year"));
        // the VIN is kept: its short code finds it again
        JSONObject again = new JSONObject(engineServices.exchange("/DiagnosisApi/getDataByVinShortCode", "{\"vinShortCode\":\"A123456\"}", 5000));
        assertEquals("WDDGF8AB5EA123456", again.getJSONObject("data").getString("vin"));
        // the public decoder's form (flag 7)
        JSONObject us = new JSONObject(engineServices.exchange("", "{\"vin\":\"1HGCM82633A004352\",\"otherApiFlag\":7}", 5000));
        assertEquals("Honda", us.getString("Make"));
        assertEquals("2003", us.getString("Model Year"));

        assertEquals("", engineServices.request("AB12CD34EF567", 1, "{\"seed\":\"0102\"}"));
    }

    @Test
    public void singleVehicleProductIsRefusedAndStaysPreset() throws Exception {
        KvStore.getKv().putBoolean("SINGLE_VEHICLE_IS_PRESET", true);
        KvStore.getKv().putString("SINGLE_VEHICLE_LIST_DATA", "EMPTY,BENZ");
        Response<BaseObjectBean<Object>> answer = blocking((scope, c) -> SingleVehicleWrapper.INSTANCE.replaceEmptyCarBySoftware2("BENZ", c));
        assertEquals(VendorServer.REFUSED, answer.body().getCode());
        Unit done = blocking((scope, c) -> SingleVehicleWrapper.INSTANCE.manualReplaceEmptyCar(c));
        assertTrue(KvStore.getKv().getBoolean("SINGLE_VEHICLE_IS_PRESET", false));
    }
}
