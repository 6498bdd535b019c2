package com.raldarex.app.diag.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.DiagUIEnum;
import com.raldarex.diag.DiagLaunchParams;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;
import com.raldarex.vehicle.service.VehicleService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.callback2.DeviceController;
import mvp.BaseView;
import mvp.DiagPresenter;
import repair.web.JsBridge;

/**
 * Screens the vehicle software sends are shown by the fragment DiagUIEnum names for them, and what
 * the user does there goes back to the vehicle software over the session.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagScreensTest {
    private ServerSocket server;
    private Socket vehicle;
    private BufferedReader in;
    private PrintWriter out;

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private String awaitLine() throws Exception {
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

    /** Shows the fragment DiagUIEnum names for the key and opens a diagnosis session onto it. */
    private Fragment open(String uiKey) throws Exception {
        return open(uiKey, true);
    }

    /**
     * As open(uiKey); unless shownFirst, the fragment is shown when the session opens it for its
     * first screen, before that screen's data is applied (as the diagnosis page pushes it).
     */
    private Fragment open(String uiKey, boolean shownFirst) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each session starts as in a fresh process: the last test's screen type is not kept (two tests of one type in a row).
        org.robolectric.util.ReflectionHelpers.setStaticField(VehicleDiagManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(zalnobex.VehicleClient.class, "instance", null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) DiagUIEnum.parse(uiKey).newInstanceView();
        Runnable show = () -> activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        if (shownFirst) {
            show.run();
        }

        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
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
        VehicleDiagManager manager = VehicleDiagManager.getInstance();
        manager.registerDataHandler(1, new DeviceController() {
            @Override public void connectTo(String address, int port) { }
            @Override public void setObserver(DiagPresenter obs) { }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public void setEnabled(boolean enabled) { }
            @Override public void setDeviceId(String channelNo) { }
            @Override public void setHost(String hostAddress) { }

            @Override
            public BaseView openChannel(String channelNo) {
                if (!shownFirst) {
                    new Handler(Looper.getMainLooper()).post(show);
                }
                return (BaseView) fragment;
            }
        });
        manager.bindDiagService(app);
        vehicle = await(() -> {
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
        in = new BufferedReader(new InputStreamReader(vehicle.getInputStream(), StandardCharsets.UTF_8));
        out = new PrintWriter(vehicle.getOutputStream(), true);
        awaitLine();
        return fragment;
    }

    private void send(String screen) {
        out.print("{\"dataType\":" + VehicleDataType.SVCI.ordinal() + ",\"data\":\""
                + screen.replace("\"", "\\\"") + "\"}\n");
        out.flush();
    }

    @After
    public void close() throws Exception {
        if (vehicle != null) {
            vehicle.close();
        }
        if (server != null) {
            server.close();
        }
        // The session's end reaches the page on the main thread: it runs in this test, not the next.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A menu is listed, and the row the user taps is answered with its id. */
    @Test
    public void menuRowTappedIsAnswered() throws Exception {
        NormalMenuFragment fragment = (NormalMenuFragment) open("NM");
        String menu = "{\"DATA\":{\"UT\":\"NM\",\"VID\":\"3\",\"SVID\":\"1\",\"TT\":\"Engine\",\"MT\":\"Engine\","
                + "\"IS\":[{\"ID\":11,\"LB\":\"Read codes\"},{\"ID\":12,\"LB\":\"Live data\"}],\"WR\":[1]}}";
        send(menu);
        RecyclerView list = fragment.recyclerView;
        TextView row = await(() -> list.getChildCount() == 2 ? findText(list.getChildAt(1)) : null);
        assertEquals("Live data", row.getText().toString());
        awaitLine();

        list.getChildAt(1).performClick();
        send(menu);
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"IS\\\":12") && reply.contains("\\\"VID\\\":\\\"3\\\""));
    }

    /** The OBD (EIA) report lists the vehicle and the vehicle software's buttons; a pressed one is answered. */
    @Test
    public void eiaReportShownAndButtonAnswered() throws Exception {
        EIAReportFragment fragment = (EIAReportFragment) open("OBDReport");
        String report = "{\"DATA\":{\"UT\":\"OBDReport\",\"VID\":\"5\",\"SVID\":\"1\",\"TT\":\"OBD report\","
                + "\"VEHICLEINFO\":[{\"LB\":\"VIN\",\"VA\":\"WVWZZZ1KZ6W000001\"}],"
                + "\"BS\":[{\"ID\":7,\"LB\":\"Rescan\",\"EN\":true}]}}";
        send(report);
        android.widget.Button rescan = await(() -> fragment.bottomLayout.getChildCount() == 3
                ? (android.widget.Button) fragment.bottomLayout.getChildAt(2) : null);
        assertEquals("Rescan", rescan.getText().toString());
        RecyclerView rows = fragment.getView().findViewById(com.raldarex.foxscan.phone.R.id.rv);
        assertTrue(rows.getAdapter().getItemCount() >= 4);
        awaitLine();

        rescan.performClick();
        send(report);
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"BS\\\":7") && reply.contains("\\\"UT\\\":\\\"OBDReport\\\""));
    }

    /** The sensor id compare rows are listed, and the back button answers back to the vehicle software. */
    @Test
    public void tpmsIdCompareListedAndBackAnswered() throws Exception {
        TpmsIdCompareDiagFragment fragment = (TpmsIdCompareDiagFragment) open("IDCOMPARE");
        String compare = "{\"DATA\":{\"UT\":\"IDCOMPARE\",\"VID\":\"8\",\"SVID\":\"1\",\"TT\":\"ID compare\","
                + "\"IS\":[{\"LB\":\"FL\",\"ECUSENSORID\":\"1A2B3C4D\",\"SENSORID\":\"1A2B3C4D\"},"
                + "{\"LB\":\"FR\",\"ECUSENSORID\":\"0000AAAA\",\"SENSORID\":\"0000BBBB\"}]}}";
        send(compare);
        await(() -> fragment.getAdapter().getItemCount() == 2 ? true : null);
        awaitLine();

        fragment.getView().findViewById(com.raldarex.foxscan.phone.R.id.fb_back).performClick();
        send(compare);
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"BS\\\":2147483646") && reply.contains("\\\"UT\\\":\\\"IDCOMPARE\\\""));
    }

    /** The TPMS software's trigger page for four wheels: front left and front right as given (TIRESTATE, readings), the rear ones untouched. */
    private static String tpmsTrigger(int current, String frontLeft, String frontRight) {
        String wheels = "{\"WHEEL\":0," + frontLeft + "},{\"WHEEL\":1," + frontRight + "},"
                + "{\"WHEEL\":2,\"TIRESTATE\":0,\"BATTERY\":\"\"},{\"WHEEL\":3,\"TIRESTATE\":0,\"BATTERY\":\"\"}";
        return "{\"DATA\":{\"UT\":\"TPMS\",\"VID\":\"9\",\"SVID\":\"1\",\"TT\":\"TPMS\",\"CURRENTFUN\":0,"
                + "\"WHELLC\":4,\"CURRENTPROGWHEEL\":" + current + ",\"UNT\":{\"IDUNIT\":\"Hex\",\"PRESSUNIT\":\"kPa\",\"TEMPERATUREUNIT\":\"\u2103\"},"
                + "\"FUNCTION\":[{\"FUNCTIONID\":0,\"LB\":\"Trigger\",\"EN\":true},{\"FUNCTIONID\":2,\"LB\":\"Program\",\"EN\":true}],"
                + "\"ACTBUTTONS\":[{\"ID\":0,\"LB\":\"Trigger\",\"EN\":true}],\"WHELLDATA\":[" + wheels + "]}}";
    }

    /**
     * The trigger pressed goes to the TPMS software for the selected wheel; the sensor it
     * read is shown on the wheel's row and the wheel is marked done. A wheel chosen on the car
     * picture whose sensor does not answer is marked failed and its row stays without readings.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h1200dp")
    public void tpmsTriggerReadShownAndSilentSensorMarkedFailed() throws Exception {
        TPMSMainFragment fragment = (TPMSMainFragment) open("TPMS");
        String untouched = "\"TIRESTATE\":0,\"BATTERY\":\"\"";
        send(tpmsTrigger(0, untouched, untouched));
        android.widget.Button trigger = await(() -> fragment.bottomLayout.getChildCount() == 2
                ? (android.widget.Button) fragment.bottomLayout.getChildAt(0) : null);
        assertEquals("Trigger", trigger.getText().toString());
        awaitLine();

        trigger.performClick();
        String read = "\"TIRESTATE\":2,\"ASENSORID\":\"1A2B3C4D\",\"SENSORP\":\"230\",\"TEMPERATURE\":\"25\",\"BATTERY\":\"Normal\",\"RF\":\"433\"";
        send(tpmsTrigger(0, read, untouched));
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"UT\\\":\\\"TPMS\\\"") && reply.contains("\\\"BS\\\":0")
                && reply.contains("\\\"IS\\\":0"));
        android.view.View view = fragment.getView();
        RecyclerView rows = await(() -> {
            RecyclerView list = (RecyclerView) view.findViewById(com.raldarex.foxscan.phone.R.id.vp).findViewById(com.raldarex.foxscan.phone.R.id.rv);
            TextView id = list.getChildCount() > 1 ? list.getChildAt(0).findViewById(com.raldarex.foxscan.phone.R.id.tv_tire) : null;
            return id != null && "1A2B3C4D".contentEquals(id.getText()) ? list : null;
        });
        android.view.View frontLeft = rows.getChildAt(0);
        assertEquals("230", ((TextView) frontLeft.findViewById(com.raldarex.foxscan.phone.R.id.tv_bar)).getText().toString());
        assertEquals("25", ((TextView) frontLeft.findViewById(com.raldarex.foxscan.phone.R.id.tv_temperature)).getText().toString());
        assertEquals(fragment.getString(com.raldarex.foxscan.phone.R.string.tpms_bt_vol_normal),
                ((TextView) frontLeft.findViewById(com.raldarex.foxscan.phone.R.id.tv_battery)).getText().toString());
        assertEquals(com.raldarex.foxscan.phone.R.drawable.ic_tire_complete, wheelPicture(view, com.raldarex.foxscan.phone.R.id.iv_lt));

        view.findViewById(com.raldarex.foxscan.phone.R.id.iv_rt_outer).performClick();
        trigger = (android.widget.Button) fragment.bottomLayout.getChildAt(0);
        trigger.performClick();
        // Each page the software sends is answered once, in turn: the read page's own answer (nothing pressed) comes first.
        send(tpmsTrigger(0, read, untouched));
        assertTrue(awaitLine().contains("\\\"ACT\\\":0"));
        send(tpmsTrigger(1, read, "\"TIRESTATE\":3,\"BATTERY\":\"\""));
        reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"BS\\\":0") && reply.contains("\\\"IS\\\":1"));
        await(() -> wheelPicture(view, com.raldarex.foxscan.phone.R.id.iv_rt) == com.raldarex.foxscan.phone.R.drawable.ic_tire_error ? true : null);
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(com.raldarex.foxscan.phone.R.id.tv_tire)).getText().toString());
        assertEquals(com.raldarex.foxscan.phone.R.drawable.ic_tire_complete, wheelPicture(view, com.raldarex.foxscan.phone.R.id.iv_lt));
        // Each page rebuilds the function tabs' grid, which keeps one spacing beside the divider.
        assertEquals(2, fragment.getBinding().recyclerView.getItemDecorationCount());
    }

    /** A TPMS page that offers no function tabs is shown with its buttons and answered; its tab grid stays empty. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h1200dp")
    public void tpmsPageWithoutFunctionsShown() throws Exception {
        TPMSMainFragment fragment = (TPMSMainFragment) open("TPMS");
        String untouched = "\"TIRESTATE\":0,\"BATTERY\":\"\"";
        send(tpmsTrigger(0, untouched, untouched).replaceFirst("\"FUNCTION\":\\[.*?],\"ACT", "\"FUNCTION\":[],\"ACT"));
        android.widget.Button trigger = await(() -> fragment.bottomLayout.getChildCount() == 2
                ? (android.widget.Button) fragment.bottomLayout.getChildAt(0) : null);
        assertEquals("Trigger", trigger.getText().toString());
        awaitLine();
        assertEquals(0, fragment.getBinding().recyclerView.getAdapter().getItemCount());
    }

    /**
     * A list asked for a row before its rows came scrolls to it when asked again once they are there. The text list
     * that asks so is opened by no screen, so the list is asked directly.
     */
    @Test
    public void listScrollAskedBeforeItsRowsDoneWhenAskedAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.raldarex.widgets.recyclerview.ListRecyclerView list = new com.raldarex.widgets.recyclerview.ListRecyclerView(activity);
        int[] rows = {0};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override public int getItemCount() { return rows[0]; }
        });
        activity.setContentView(list);
        list.scrollToPositionForLayout(30);
        rows[0] = 50;
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPositionForLayout(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, list.getFirstVisiblePosition());
    }

    /** Threads whose stack is in the live data presenter, as a save waiting for a full frame is. */
    private static long liveDataSaveWaits() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith(com.raldarex.diag.presenters.DataStreamPresenter.class.getName()))).count();
    }

    /**
     * Save pressed twice before the live data's first frame waits once for a full frame; the screen left (its
     * presenter released), the wait ends. The screen opens with its first frame, so the presenter is asked directly.
     */
    @Test
    public void liveDataSaveWaitIsOneAndEndsWithTheScreen() throws Exception {
        com.raldarex.diag.presenters.DataStreamPresenter presenter = new com.raldarex.diag.presenters.DataStreamPresenter();
        presenter.recordRealValue(false);
        presenter.recordRealValue(false);
        await(() -> liveDataSaveWaits() > 0 ? true : null);
        Thread.sleep(300);
        assertEquals(1, liveDataSaveWaits());
        presenter.release();
        await(() -> liveDataSaveWaits() == 0 ? true : null);
    }

    private static int wheelPicture(android.view.View page, int wheel) {
        return shadowOf(((android.widget.ImageView) page.findViewById(wheel)).getDrawable()).getCreatedFromResId();
    }

    /** An actuator test lists its items; the button pressed goes back with the test's item. */
    @Test
    public void actuatorTestButtonAnswered() throws Exception {
        ActTestFragment fragment = (ActTestFragment) open("AT");
        String test = "{\"DATA\":{\"UT\":\"AT\",\"VID\":\"6\",\"SVID\":\"1\",\"TT\":\"Fuel pump\",\"CS\":22,"
                + "\"IS\":[{\"ID\":21,\"LB\":\"Pump relay\",\"VA\":\"Off\"},{\"ID\":22,\"LB\":\"Pump\",\"VA\":\"On\"}],"
                + "\"BS\":[{\"ID\":3,\"LB\":\"Start\",\"EN\":true}]}}";
        send(test);
        android.widget.Button start = await(() -> fragment.bottomLayout.getChildCount() == 1
                ? (android.widget.Button) fragment.bottomLayout.getChildAt(0) : null);
        assertEquals("Start", start.getText().toString());
        awaitLine();

        start.performClick();
        send(test);
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"BS\\\":3") && reply.contains("\\\"IS\\\":22"));
    }

    /**
     * The list opens on the vehicle software's cursor, its first row pinned above it; a tap on the pinned row chooses
     * that row as a tap on the row does: when the screen comes again, the list shows it, chosen and current.
     */
    @Test
    public void actuatorTestPinnedFirstRowTapped() throws Exception {
        ActTestFragment fragment = (ActTestFragment) open("AT");
        StringBuilder items = new StringBuilder("{\"ID\":1,\"LB\":\"Injector 1\",\"VA\":\"Off\"}");
        for (int id = 2; id <= 40; id++) {
            items.append(",{\"ID\":").append(id).append(",\"LB\":\"Injector ").append(id).append("\",\"VA\":\"Off\"}");
        }
        String test = "{\"DATA\":{\"UT\":\"AT\",\"VID\":\"6\",\"SVID\":\"1\",\"TT\":\"Injectors\",\"CS\":30,"
                + "\"IS\":[" + items + "],\"BS\":[{\"ID\":3,\"LB\":\"Start\",\"EN\":true}]}}";
        send(test);
        awaitLine();
        await(() -> fragment.dynamicItemLayout.getVisibility() == android.view.View.VISIBLE ? true : null);

        fragment.dynamicItemLayout.performClick();
        send(test);
        awaitLine();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue("first shown: " + fragment.recyclerView.getFirstVisiblePosition(),
                first != null && first.itemView.isSelected() && first.itemView.isActivated());
    }

    /** The Ford power balance shows its bars' summary: the average's label and unit. */
    @Test
    public void fordPowerBalanceSummaryShown() throws Exception {
        FordPowerBalanceFragment fragment = (FordPowerBalanceFragment) open("FPB");
        send("{\"DATA\":{\"UT\":\"FPB\",\"VID\":\"10\",\"SVID\":\"1\",\"TT\":\"Power balance\",\"MIV\":4,\"MAV\":100,\"IY\":10,"
                + "\"IS\":[{\"ID\":1,\"VA\":40},{\"ID\":2,\"VA\":60}],"
                + "\"PW\":{\"LB\":\"Average\",\"AV\":50,\"UNT\":\"rpm\",\"MIV\":0,\"MAV\":100}}}");
        await(() -> "Average".contentEquals(fragment.labelView.getText()) ? true : null);
        assertEquals("rpm", fragment.unitView.getText().toString());
    }

    /** The DoIP download screen needs a signed-in account; confirming answers the vehicle software with the failed state and the download folder. */
    @Test
    public void doIpDownloadWithoutAccountAnswersFailed() throws Exception {
        Fragment fragment = open("Download");
        String download = "{\"DATA\":{\"UT\":\"Download\",\"VID\":\"4\",\"SVID\":\"1\",\"TT\":\"DoIP\",\"JudgeUsbConnect\":false,"
                + "\"Files\":[{\"ID\":1,\"LB\":\"flash.bin\",\"VA\":\"doip/\"}]}}";
        send(download);
        awaitLine();
        TextView content = fragment.getView().findViewById(com.raldarex.foxscan.phone.R.id.tv_content);
        assertEquals(fragment.getString(com.raldarex.foxscan.phone.R.string.mine_product_has_not_login), content.getText().toString());

        fragment.getView().findViewById(com.raldarex.foxscan.phone.R.id.fb_confirm).performClick();
        send(download);
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"STAT\\\":1") && reply.contains("DoIpDownload"));
    }

    /**
     * The topology screen shows the systems the vehicle software sends (its buses as chips,
     * its systems and their states drawn by the page once it has loaded); a system tapped on the
     * page opens its popup, and entering it answers the vehicle software with that system's id.
     */
    @Test
    public void topologySystemTappedIsEntered() throws Exception {
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "topology.json");
        try (java.io.FileWriter w = new java.io.FileWriter(config)) {
            w.write("{\"system_configs\":{\"ECM\":{\"position\":[2,3],\"bus\":[\"PTCAN\"]},"
                    + "\"ABS\":{\"position\":[6,3],\"bus\":[\"CHCAN\"]}},"
                    + "\"bus_configs\":{\"PTCAN\":[{\"color\":0}],\"CHCAN\":[{\"color\":8}]},\"systemOBD\":[10,6]}");
        }
        TopologyCombineFragment fragment = (TopologyCombineFragment) open("TOPOLOGY", false);
        send("{\"DATA\":{\"UT\":\"TOPOLOGY\",\"VID\":\"7\",\"SVID\":\"1\",\"TT\":\"Topology\",\"WU\":true,\"STAT\":1,"
                + "\"TOP_PATH\":\"" + config.getPath() + "\",\"IS\":["
                + "{\"ID\":1,\"LB\":\"Engine\",\"SID\":\"ECM\",\"SYS_SIMPLE_NAME\":\"ECM\",\"STAT\":1,\"VA\":\"1 DTC\","
                + "\"IES\":[{\"DID\":\"P0301\",\"STAT\":\"Confirmed\",\"DDE\":\"Cylinder 1 misfire\"}]},"
                + "{\"ID\":2,\"LB\":\"ABS\",\"SID\":\"ABS\",\"SYS_SIMPLE_NAME\":\"ABS\",\"STAT\":1,\"VA\":\"OK\",\"IES\":[]}]}}");
        ViewGroup buses = await(() -> {
            ViewGroup flow = fragment.getView() == null ? null : fragment.getView().findViewById(com.raldarex.foxscan.phone.R.id.flow_layout);
            return flow != null && flow.getChildCount() == 2 ? flow : null;
        });
        assertEquals("PTCAN", findText(buses.getChildAt(0)).getText().toString());
        assertEquals("CHCAN", findText(buses.getChildAt(1)).getText().toString());
        // The scan is complete with a fault found: its codes can be cleared.
        assertTrue(fragment.getView().findViewById(com.raldarex.foxscan.phone.R.id.fb_clear_dtc).isEnabled());

        WebView page = find(fragment.getView(), WebView.class);
        assertEquals("file:///android_asset/topology/index.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        String drawn = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(drawn, drawn.startsWith("loadSystem(") && drawn.contains("\\\"ECM\\\":{\\\"name\\\":\\\"ECM\\\"}"));
        assertTrue(drawn, drawn.contains("setSystemState(\"SUCCESS\",\"ECM\",\"#FF0000\",1)")
                && drawn.contains("setSystemState(\"SUCCESS\",\"ABS\",\"#56CA3A\",0)"));

        ((JsBridge) shadowOf(page).getJavascriptInterface("jsBridge"))
                .systemManualEnter("{\"id\":\"ECM\"}", "{\"touchPoint\":{\"x\":120,\"y\":80}}");
        PopupWindow popup = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TextView title = popup.getContentView().findViewById(com.raldarex.foxscan.phone.R.id.tv_title);
        assertEquals("ECM(Engine)", title.getText().toString());
        popup.getContentView().findViewById(com.raldarex.foxscan.phone.R.id.tv_enter_system).performClick();
        String reply = awaitLine();
        assertTrue(reply, reply.contains("\\\"ACT\\\":1") && reply.contains("\\\"IS\\\":[1]")
                && reply.contains("\\\"UT\\\":\\\"TOPOLOGY\\\""));
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView findText(android.view.View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
