package com.raldarex.vci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.device.vci.VciStateManager;
import app.storage.KvStore;
import ble.BluetoothLeVCIAdapter;
import host.VciStandIn;
import product.config.ProductConfig2;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VCI link state as the app reads it: VCIServiceManager bound to VCIService, the service
 * picking its active adapter, and VciStateManager passing the adapter's reports to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VciLinkStateTest {

    @Test
    public void managerAndListenersFollowTheBluetoothLeAdapter() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.getKv().clear();
        ProductConfig2.initialize(app, "");
        VCIService service = Robolectric.buildService(VCIService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VCIService.class), service.onBind(null));
        VCIServiceManager manager = VCIServiceManager.getInstance();
        manager.bindVCIService(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isServiceConnected());

        List<String> heard = new ArrayList<>();
        VciStateManager.getInstance().register(new VciStateManager.VciStateListener() {
            @Override
            public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
                heard.add(type + " " + state);
            }

            @Override
            public void onTpmsState(COMMUNICATION_TYPE type, VCIState state) {
            }
        });

        // No VCI bound yet (no stored MAC): the open attempt reports 3, "no device".
        assertEquals(Integer.valueOf(3), manager.observeVCIOpenState().blockingFirst());
        assertFalse(manager.isVCIOpened());

        BluetoothLeVCIAdapter ble = (BluetoothLeVCIAdapter) manager.getDevice(COMMUNICATION_TYPE.BLUETOOTH_LE.getType());
        ble.notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isVCIOpened());
        assertEquals(COMMUNICATION_TYPE.BLUETOOTH_LE, manager.getCommunicationType());
        assertEquals(Integer.valueOf(1), manager.observeVCIOpenState().blockingFirst());

        ble.notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VCIState.Closed, manager.getVCIState());
        assertEquals(List.of("BLUETOOTH_LE Opened", "BLUETOOTH_LE Closed"), heard);
        assertEquals(VCIState.Closed.getState(), VciStateManager.getInstance().vciState);
    }

    /** The TPMS RF board's attach heard twice (its broadcast sent again) leaves one port open, closed on unplug. */
    @Test
    public void rfBoardAttachHeardTwiceHoldsOnePort() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        VCIServiceManager.instance = null;
        VCIServiceManager manager = VciBoxLinkTest.bindService(app);
        List<VCIState> heard = new CopyOnWriteArrayList<>();
        VciStateManager.getInstance().register(new VciStateManager.VciStateListener() {
            @Override
            public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
            }

            @Override
            public void onTpmsState(COMMUNICATION_TYPE type, VCIState state) {
                heard.add(state);
            }
        });
        VciStandIn.RfBoard board = VciStandIn.RfBoard.plugIn();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        app.sendBroadcast(sent.get(sent.size() - 1));
        for (int i = 0; i < 500 && Collections.frequency(heard, VCIState.Opened) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(heard.toString(), 2, Collections.frequency(heard, VCIState.Opened));
        assertEquals(1, board.openPorts.get());
        board.unplug();
        for (int i = 0; i < 500 && manager.isVCIStatusOpened(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, board.openPorts.get());
    }
}
