package com.raldarex.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.robolectric.RuntimeEnvironment;

import com.raldarex.diag.datas.MessageDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;
import com.raldarex.vehicle.service.VehicleService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import app.callback2.DeviceController;
import app.data.DiagJsonParser;
import app.ui.callbacks.SelectionView;
import base.InputChecker;
import mvp.BaseView;
import mvp.DiagPresenter;
import zalnobex.VehicleClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The diagnosis engine: the vehicle software sends a screen over the local socket, the dispatcher
 * parses it, a presenter drives the screen and the reply goes back over the same socket.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagEngineTest {

    /** A message screen as the diagnosis fragments show it. */
    static class MessageScreen implements SelectionView {
        volatile String title;
        volatile String message;
        volatile List choices;

        @Override
        public void setTitle(String visualId, String title) {
            this.title = title;
        }

        @Override
        public void selectItem(String str) {
            message = str;
        }

        @Override
        public void showChoices(List list) {
            choices = list;
        }
    }

    static class Screens implements DeviceController {
        final MessageScreen screen = new MessageScreen();
        volatile String opened;

        @Override public void connectTo(String address, int port) { }
        @Override public void setObserver(DiagPresenter obs) { }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public void setEnabled(boolean enabled) { }
        @Override public void setDeviceId(String channelNo) { }
        @Override public void setHost(String hostAddress) { }

        @Override
        public BaseView openChannel(String channelNo) {
            opened = channelNo;
            return screen;
        }
    }

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Simulated time moves slower than real time, so delayed sends on the client's thread
            // come due while the socket work runs in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void screenFromVehicleSoftwareIsShownAndAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int port = server.getLocalPort();
            // The vehicle service tells the manager where its socket listens (message 3).
            Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Message reply = Message.obtain(null, 3);
                    Bundle b = new Bundle();
                    b.putString("HOST", "127.0.0.1");
                    b.putInt("PORT", port);
                    reply.setData(b);
                    try {
                        msg.replyTo.send(reply);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            });
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, VehicleService.class), service.getBinder());

            Screens screens = new Screens();
            VehicleDiagManager manager = VehicleDiagManager.getInstance();
            manager.registerDataHandler(1, screens);
            manager.bindDiagService(app);
            Socket vehicle = await(() -> {
                server.setSoTimeout(20);
                try {
                    return server.accept();
                } catch (java.net.SocketTimeoutException e) {
                    return null;
                }
            });
            await(() -> manager.isServiceConnected() ? true : null);
            manager.startService(app, new DiagLaunchParams().setLaunchSource(1)
                    .setDataType(VehicleDataType.LAUNCH).setDiagInfo(new VehicleDiagInfo()));

            vehicle.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(vehicle.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(vehicle.getOutputStream(), true);

            String launch = awaitLine(in);
            assertTrue(launch, launch.startsWith("{\"dataType\":" + VehicleDataType.LAUNCH.ordinal()));

            String screen = "{\"DATA\":{\"UT\":\"MB\",\"VID\":\"7\",\"SVID\":\"1\",\"TT\":\"Oil\","
                    + "\"MSG\":\"Reset done\",\"BS\":[{\"ID\":1,\"LB\":\"OK\",\"EN\":true}]}}";
            out.print("{\"dataType\":" + VehicleDataType.SVCI.ordinal() + ",\"data\":"
                    + quote(screen) + "}\n");
            out.flush();

            String shown = await(() -> screens.screen.message);
            assertEquals("Reset done", shown);
            assertEquals("Oil", screens.screen.title);
            assertEquals("MB", screens.opened);
            assertEquals(1, screens.screen.choices.size());

            // The screen does not wait for the user, so the presenter acknowledges it.
            String reply = awaitLine(in);
            assertTrue(reply, reply.startsWith("{\"dataType\":" + VehicleDataType.SVCI.ordinal()));
            assertTrue(reply, reply.contains("\\\"UT\\\":\\\"MB\\\"") && reply.contains("\\\"VID\\\":\\\"7\\\""));
            vehicle.close();
        }
    }

    private static String awaitLine(BufferedReader in) throws Exception {
        String[] line = new String[1];
        Thread reader = new Thread(() -> {
            try {
                line[0] = in.readLine();
            } catch (Exception ignored) {
            }
        });
        reader.start();
        return await(() -> reader.isAlive() ? null : line[0]);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Test
    public void parserReadsTheTypeFirstAndRepairsBrokenText() {
        DiagJsonParser parser = new DiagJsonParser();
        BaseDiagData data = parser.parseBaseData(
                "{\"DATA\":{\"UT\":\"MB\",\"VID\":\"2\",\"MSG\":\"hi\",\"BS\":[{\"ID\":3,\"LB\":\"Yes\",},]");
        assertTrue(data instanceof MessageDiagData);
        assertEquals("hi", ((MessageDiagData) data).getUIData().getMessage());
        assertEquals(3, ((MessageDiagData) data).getUIData().getButtonInfoList().get(0).getId());

        assertNull(parser.parseBaseData("{\"DATA\":{\"UT\":\"NOPE\",\"VID\":\"2\"}}"));
        assertNull(parser.parseByUiType("MB", "not json"));
        assertNull(parser.parseByUiType(null, "{}"));
    }

    @Test
    public void replyPayloadJoinsNonEmptyPreStartParameters() {
        String payload = VehicleClient.getInstance().buildPayload(4, null, "x",
                new String[]{"a", "", "b"});
        assertTrue(payload, payload.endsWith("\r\n"));
        assertTrue(payload, payload.contains("\"extra_pre_start_parameters\":\"a,b\""));
        assertTrue(payload, payload.contains("\"data\":\"\""));
    }

    @Test
    public void receiverTurnsEachMessageIntoOneCallback() {
        String[] voltage = {null};
        boolean[] bt = {true};
        DiagDataReceiver receiver = new DiagDataReceiver() {
            public void handleSvci(String s) { }
            public void startDiagnose() { }
            public void exitDiagnose(int i) { }
            public void showHistory(String s) { }
            public void showVoltage(String s) { voltage[0] = s; }
            public void searchVin(String s) { }
            public void stopVinSearch() { }
            public void requestVehicleData(String s) { }
            public void notifyConnectBt(boolean c) { bt[0] = c; }
            public void onVciCheckSn() { }
            public void showVciDialog() { }
            public void downloadAutoVin(String s) { }
            public void onConnected() { }
            public void onDisconnected() { }
        };
        receiver.onDataReceived(VehicleDataType.VOLTAGE_READ, "12.5");
        assertEquals("12.5", voltage[0]);
        receiver.onDataReceived(VehicleDataType.NOTIFY_CONNECT_BT, "yes");
        assertEquals(false, bt[0]);
        try {
            receiver.onDataReceived(VehicleDataType.DIAGNOSE_EXIT, "x");
            throw new AssertionError("a non-numeric exit code must throw");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void inputCheckerGivesTheDialogsErrorCodes() {
        InputChecker checker = new InputChecker(true, "####", "10", "200");
        assertEquals(0, checker.indexOf("150"));
        assertEquals(1, checker.indexOf("201"));
        assertEquals(2, checker.indexOf("9"));
        assertEquals(3, checker.indexOf("1x"));
        assertEquals(3, checker.indexOf("12345"));
        assertEquals(4, checker.indexOf(""));
        assertEquals(0, new InputChecker(false, null, "10", "20").indexOf("99"));
    }

    @Test
    public void unknownScreenTypesAreDropped() {
        app.data.DiagDispatcher dispatcher = new app.data.DiagDispatcher();
        assertNull(dispatcher.parseDiagDataType(null, null));
        assertNull(dispatcher.parseDiagDataType("XX", DiagDataEnum.MESSAGE));
        assertEquals(DiagDataEnum.MESSAGE, dispatcher.parseDiagDataType("MB", null));
        assertNotNull(DiagDataEnum.MESSAGE.newInstancePresenter());
        assertNull(DiagDataEnum.VEHICLE_SELECT.newInstancePresenter());
    }
}
