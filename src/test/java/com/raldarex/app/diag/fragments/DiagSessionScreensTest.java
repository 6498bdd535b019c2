package com.raldarex.app.diag.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ImageDialog2;

import com.raldarex.app.diag.dialogs.InputDialogFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.app.diag.dialogs.MessageDialog;
import com.raldarex.app.diag.dialogs.PressureUnitDialog;
import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.diag.DiagLaunchParams;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.DiagnoseActivity;
import com.raldarex.foxscan.phone.fragment.DiagnoseFragment;
import com.raldarex.foxscan.phone.util.DiagnoseUIControl;
import com.raldarex.unit.PressureUnitStore;
import com.raldarex.unit.UnitCategory;
import com.raldarex.unit.UnitConverManager;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;
import com.raldarex.vehicle.service.VehicleService;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The diagnosis session's screens as the app joins them: the diagnosis page (DiagnoseActivity's
 * DiagnoseFragment) takes the session, the vehicle software's screen opens the fragment or dialog
 * DiagUIEnum names, and what the user does goes back over the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DiagSessionScreensTest {
    private ServerSocket server;
    private Socket vehicle;
    private BufferedReader in;
    private PrintWriter out;
    private DiagnoseFragment page;

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 1500; i++) {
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

    /** The app's next answer over the session (its other notices to the vehicle software skipped). */
    private String awaitReply() throws Exception {
        String line = awaitLine();
        while (!line.startsWith("{\"dataType\":" + VehicleDataType.SVCI.ordinal() + ",")) {
            line = awaitLine();
        }
        return line;
    }

    /** The diagnosis page takes the session of a vehicle software that this test plays. */
    @Before
    public void openSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test starts with the session singletons as a fresh process has them.
        ReflectionHelpers.setStaticField(VehicleDiagManager.class, "instance", null);
        ReflectionHelpers.setStaticField(zalnobex.VehicleClient.class, "instance", null);
        // The unit table, as the main screen builds it before any session.
        UnitConverManager.INSTANCE.createUnitMap(LocaleUtils.getLanguage(app));
        DiagnoseUIControl.INSTANCE.setDiagnoseFragment(new DiagnoseFragment());
        Robolectric.buildActivity(DiagnoseActivity.class).setup();
        page = DiagnoseUIControl.INSTANCE.getDiagnoseFragment();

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
        // The phone's session handler, as DiagnoseUIControl registers it when it launches the vehicle software.
        manager.registerDataHandler(0, ReflectionHelpers.getStaticField(DiagnoseUIControl.class, "mDiagnoseViewHandler"));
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
        manager.startService(app, new DiagLaunchParams().setLaunchSource(0)
                .setDataType(VehicleDataType.LAUNCH).setDiagInfo(new VehicleDiagInfo()));
        vehicle.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(vehicle.getInputStream(), StandardCharsets.UTF_8));
        out = new PrintWriter(vehicle.getOutputStream(), true);
        awaitLine();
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

    private void send(String screen) {
        out.print("{\"dataType\":" + VehicleDataType.SVCI.ordinal() + ",\"data\":\""
                + screen.replace("\"", "\\\"") + "\"}\n");
        out.flush();
    }

    /** The live-data page's child once it is a resumed [T]. */
    private static <T> T shownChild(DataStreamProxyFragment page, Class<T> type) throws Exception {
        return await(() -> type.isInstance(page.childFragment) && ((Fragment) page.childFragment).isResumed() ? type.cast(page.childFragment) : null);
    }

    /** The screen the page shows once it is a resumed [T] with its view. */
    private <T> T screen(Class<T> type) throws Exception {
        return await(() -> {
            Object shown = type.isInstance(page.currentDialog) ? page.currentDialog : page.currentFragment;
            return type.isInstance(shown) && ((Fragment) shown).isResumed() && ((Fragment) shown).getView() != null
                    ? type.cast(shown) : null;
        });
    }

    /** A message box shows its text and buttons; the button pressed goes back. */
    @Test
    public void messageBoxButtonAnswered() throws Exception {
        String box = "{\"DATA\":{\"UT\":\"MB\",\"VID\":\"21\",\"SVID\":\"1\",\"TT\":\"Notice\",\"WU\":true,"
                + "\"MSG\":\"Turn the ignition on\",\"BS\":[{\"ID\":1,\"LB\":\"OK\",\"EN\":true},"
                + "{\"ID\":2,\"LB\":\"Cancel\",\"EN\":true}]}}";
        send(box);
        MessageDialog dialog = screen(MessageDialog.class);
        await(() -> "Turn the ignition on".contentEquals(dialog.messageView.getText()) ? true : null);
        Button cancel = await(() -> findButton(dialog.getView(), "Cancel"));

        cancel.performClick();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"BS\\\":2") && reply.contains("\\\"UT\\\":\\\"MB\\\""));
    }

    /** An input box refuses a value over its maximum, as its rule reads it; a value within goes back. */
    @Test
    public void inputBoxValueAnsweredAndOutOfRangeRefused() throws Exception {
        String box = "{\"DATA\":{\"UT\":\"SINB\",\"VID\":\"22\",\"SVID\":\"1\",\"TT\":\"Coding\",\"WU\":true,"
                + "\"MSG\":\"Enter the idle speed offset\",\"INS\":{\"ID\":1,\"LB\":\"Offset\",\"KB\":5,"
                + "\"IPTLEN\":3,\"MIV\":\"0\",\"MAV\":\"255\"}}}";
        send(box);
        InputDialogFragment dialog = screen(InputDialogFragment.class);
        await(() -> "Enter the idle speed offset".contentEquals(dialog.messageView.getText()) ? true : null);
        assertEquals("Offset", dialog.inputLabel.getText().toString());
        Button ok = findButton(dialog.getView(), dialog.getString(R.string.dialog_btn_ok));

        dialog.inputEdit.setText("300");
        ok.performClick();
        assertEquals(View.VISIBLE, dialog.errorView.getVisibility());
        assertEquals(dialog.getString(R.string.input_upper_max) + "(255)", dialog.errorView.getText().toString());

        dialog.inputEdit.setText("120");
        ok.performClick();
        assertEquals(View.GONE, dialog.errorView.getVisibility());
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"INS\\\":\\\"120\\\"") && reply.contains("\\\"UT\\\":\\\"SINB\\\""));
    }

    /** Input rules: a checked input (keyboard 5) refuses a value under its minimum, a non-number and an empty one; its limits are inclusive. */
    @Test
    public void inputBoxRules() throws Exception {
        send("{\"DATA\":{\"UT\":\"SINB\",\"VID\":\"22\",\"SVID\":\"1\",\"TT\":\"Coding\",\"WU\":true,\"MSG\":\"Offset\","
                + "\"INS\":{\"ID\":1,\"LB\":\"Offset\",\"KB\":5,\"IPTLEN\":3,\"MIV\":\"10\",\"MAV\":\"255\"}}}");
        InputDialogFragment dialog = screen(InputDialogFragment.class);
        await(() -> "Offset".contentEquals(dialog.messageView.getText()) ? true : null);
        Button ok = findButton(dialog.getView(), dialog.getString(R.string.dialog_btn_ok));
        String[][] refused = {{"5", dialog.getString(R.string.input_lower_min) + "(10)"},
                {"1x", dialog.getString(R.string.input_format_error)}, {"", dialog.getString(R.string.input_must_no_empty)}};
        for (String[] input : refused) {
            dialog.inputEdit.setText(input[0]);
            ok.performClick();
            assertEquals(input[0], input[1], dialog.errorView.getText().toString());
        }

        dialog.inputEdit.setText("10");
        ok.performClick();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"INS\\\":\\\"10\\\""));
    }

    /** A timer screen counts its time down and, when it runs out, answers the screen. */
    @Test
    public void timerCountsDownThenAnswers() throws Exception {
        String timer = "{\"DATA\":{\"UT\":\"TM\",\"VID\":\"23\",\"SVID\":\"1\",\"TT\":\"Idle learn\",\"WU\":true,"
                + "\"MSG\":\"Keep the engine idling\",\"TIME\":1500}}";
        send(timer);
        TimerFragment fragment = screen(TimerFragment.class);
        await(() -> "Keep the engine idling".contentEquals(fragment.messageView.getText()) ? true : null);
        assertTrue(fragment.progressBar.isRunning());
        assertEquals(1500, fragment.progressBar.getMax());

        await(() -> fragment.progressBar.isRunning() ? null : true);
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"ACT\\\":0") && reply.contains("\\\"UT\\\":\\\"TM\\\""));
    }

    /** A progress screen shows its prompt and how far it is, and each step is acknowledged. */
    @Test
    public void progressShownAndAcknowledged() throws Exception {
        send("{\"DATA\":{\"UT\":\"PGR\",\"VID\":\"24\",\"SVID\":\"1\",\"TT\":\"Flash\",\"PT\":\"Writing\",\"PG\":40,\"MAV\":100}}");
        com.raldarex.app.diag.dialogs.ProgressDialog dialog = screen(com.raldarex.app.diag.dialogs.ProgressDialog.class);
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"ACT\\\":0") && reply.contains("\\\"UT\\\":\\\"PGR\\\""));
        assertEquals("Writing", dialog.messageView.getText().toString());
        assertEquals(40, dialog.progressBar.getProgress());
        assertEquals(100, dialog.progressBar.getMax());
    }

    /** A multi-select list; the rows the user ticks go back when confirmed. */
    @Test
    public void multiSelectAnswersTheTickedItems() throws Exception {
        String list = "{\"DATA\":{\"UT\":\"MSEL\",\"VID\":\"25\",\"SVID\":\"1\",\"TT\":\"Injectors\",\"WU\":true,"
                + "\"IS\":[{\"ID\":31,\"LB\":\"Injector 1\"},{\"ID\":32,\"LB\":\"Injector 2\"},{\"ID\":33,\"LB\":\"Injector 3\"}],"
                + "\"Sel\":[],\"WR\":[3,1]}}";
        send(list);
        MultiSelectFragment fragment = screen(MultiSelectFragment.class);
        RecyclerView rows = fragment.recyclerView;
        await(() -> rows.getChildCount() == 3 ? true : null);
        assertEquals("Injector 3", findText(rows.getChildAt(2)).getText().toString());
        assertFalse(fragment.okButton.isEnabled());

        rows.getChildAt(2).performClick();
        rows.getChildAt(0).performClick();
        await(() -> fragment.okButton.isEnabled() ? true : null);
        fragment.okButton.performClick();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"IS\\\":[33,31]") && reply.contains("\\\"UT\\\":\\\"MSEL\\\""));
    }

    private static void shows(String text) throws Exception {
        // Each look follows a drawn frame's layout (Host.frame), as the user's eye does: a Compose list's new rows
        // are laid out only then.
        await(() -> {
            Host.INSTANCE.frame();
            return Host.INSTANCE.screenLines().stream().anyMatch(line -> line.contains(text)) ? true : null;
        });
    }

    /** The fault codes are listed with their status; a code's freeze frame is asked for and shown. */
    @Test
    public void faultCodesListedAndFreezeFrameShown() throws Exception {
        String codes = "{\"DATA\":{\"UT\":\"DTC\",\"VID\":\"31\",\"SVID\":\"1\",\"TT\":\"Engine\",\"WU\":true,\"ECD\":true,"
                + "\"IS\":[{\"ID\":0,\"DID\":\"P0301\",\"DDE\":\"Cylinder 1 misfire detected\",\"STAT\":\"Confirmed\",\"FFE\":true},"
                + "{\"ID\":1,\"DID\":\"P0420\",\"DDE\":\"Catalyst efficiency below threshold\",\"STAT\":\"Pending\",\"FFE\":false}]}}";
        send(codes);
        DTCPhoneFragment list = screen(DTCPhoneFragment.class);
        shows("Catalyst efficiency below threshold");
        shows("Pending");

        Host.INSTANCE.click(list.getString(R.string.freeze_frame));
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"BS\\\":2147483601") && reply.contains("\\\"IS\\\":0"));

        send("{\"DATA\":{\"UT\":\"FF\",\"VID\":\"32\",\"SVID\":\"1\",\"TT\":\"Freeze frame\",\"WU\":true,\"DID\":\"P0301\","
                + "\"IS\":[{\"ID\":0,\"LB\":\"Engine RPM\",\"VA\":\"2150\",\"UNT\":\"rpm\"},"
                + "{\"ID\":1,\"LB\":\"Load\",\"VA\":\"38\",\"UNT\":\"%\"}]}}");
        screen(FreezeFramePhoneFragment.class);
        shows("P0301");
        shows("2150 rpm");
        shows("Load");
    }

    private static String liveData(int rpm, int coolant) {
        return "{\"DATA\":{\"UT\":\"NDS\",\"VID\":\"42\",\"SVID\":\"1\",\"TT\":\"Live data\",\"CS\":1,\"WR\":[5,3,2],"
                + "\"IS\":[{\"ID\":1,\"LB\":\"Engine RPM\",\"VA\":\"" + rpm + "\",\"UNT\":\"rpm\"},"
                + "{\"ID\":3,\"LB\":\"Load value\",\"VA\":\"" + coolant + "\",\"UNT\":\"%\"}]}}";
    }

    /** The items chosen go back; their values are listed and update, and the graph plots the item. */
    @Test
    public void liveDataListedUpdatedAndGraphed() throws Exception {
        send("{\"DATA\":{\"UT\":\"MSEL\",\"VID\":\"41\",\"SVID\":\"1\",\"TT\":\"Live data\",\"WU\":true,"
                + "\"IS\":[{\"ID\":1,\"LB\":\"Engine RPM\"},{\"ID\":2,\"LB\":\"Vehicle speed\"},{\"ID\":3,\"LB\":\"Load value\"}],\"Sel\":[],\"WR\":[3,1]}}");
        MultiSelectFragment select = screen(MultiSelectFragment.class);
        await(() -> select.recyclerView.getChildCount() == 3 ? true : null);
        select.recyclerView.getChildAt(0).performClick();
        select.recyclerView.getChildAt(2).performClick();
        select.okButton.performClick();
        assertTrue(awaitReply().contains("\\\"IS\\\":[1,3]"));

        send(liveData(780, 21));
        DataStreamProxyFragment page = screen(DataStreamProxyFragment.class);
        DataStreamTextListFragment_NEW list = shownChild(page, DataStreamTextListFragment_NEW.class);
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"ACT\\\":2") && reply.contains("\\\"UT\\\":\\\"NDS\\\""));
        send(liveData(845, 23));
        await(() -> list.recyclerView.getChildCount() == 2 && rowText(list.recyclerView.getChildAt(0)).contains("845") ? true : null);
        assertTrue(rowText(list.recyclerView.getChildAt(1)), rowText(list.recyclerView.getChildAt(1)).contains("Load value"));
        awaitReply();

        page.graphicButton.performClick();
        DataStreamGraphicSingleFragment graph = shownChild(page, DataStreamGraphicSingleFragment.class);
        send(liveData(910, 24));
        awaitReply();
        send(liveData(960, 25));
        lecho.lib.hellocharts.model.Line line = await(() -> {
            java.util.List<lecho.lib.hellocharts.model.Line> lines = graph.chartView.getLineChartData().getLines();
            return !lines.isEmpty() && lines.get(0).getValues().size() >= 2 ? lines.get(0) : null;
        });
        assertEquals(960f, line.getValues().get(line.getValues().size() - 1).getY(), 0.01f);
    }

    /** The live data's rows are listed in the order the vehicle software sends its items. */
    @Test
    public void liveDataRowsInTheOrderSent() throws Exception {
        send("{\"DATA\":{\"UT\":\"NDS\",\"VID\":\"42\",\"SVID\":\"1\",\"TT\":\"Live data\",\"CS\":1,\"WR\":[5,3,2],"
                + "\"IS\":[{\"ID\":20,\"LB\":\"Engine RPM\",\"VA\":\"780\",\"UNT\":\"rpm\"},"
                + "{\"ID\":3,\"LB\":\"Load value\",\"VA\":\"21\",\"UNT\":\"%\"}]}}");
        DataStreamProxyFragment page = screen(DataStreamProxyFragment.class);
        DataStreamTextListFragment_NEW list = shownChild(page, DataStreamTextListFragment_NEW.class);
        View first = await(() -> list.recyclerView.getChildCount() == 2
                ? list.recyclerView.findViewHolderForAdapterPosition(0).itemView : null);
        assertTrue(rowText(first), rowText(first).contains("Engine RPM"));
    }

    /** The live data's unit row opens the pressure units; psi chosen, a tyre's kPa is shown in psi. */
    @Test
    public void pressureUnitChosenConvertsTheTyrePressure() throws Exception {
        String tyre = "{\"DATA\":{\"UT\":\"NDS\",\"VID\":\"42\",\"SVID\":\"1\",\"TT\":\"Live data\",\"CS\":1,\"WR\":[5,3,2],"
                + "\"IS\":[{\"ID\":1,\"LB\":\"Tyre pressure FL\",\"VA\":\"230\",\"UNT\":\"kPa\"}]}}";
        send(tyre);
        DataStreamProxyFragment page = screen(DataStreamProxyFragment.class);
        DataStreamTextListFragment_NEW list = shownChild(page, DataStreamTextListFragment_NEW.class);
        awaitReply();
        list.getView().findViewById(R.id.unitSelectLL).performClick();
        PressureUnitDialog units = await(() -> (PressureUnitDialog) list.getChildFragmentManager().findFragmentByTag("UnitSelectDialog"));
        View content = units.getDialog().getWindow().getDecorView();
        content.findViewById(R.id.psiRB).performClick();
        SettingsHubTest.click(content, list.getString(R.string.dialog_btn_ok));
        assertEquals(UnitCategory.Pressure.psi, PressureUnitStore.INSTANCE.getPressure());
        send(tyre);
        await(() -> list.recyclerView.getChildCount() == 1 && rowText(list.recyclerView.getChildAt(0)).contains("33.358") ? true : null);
    }

    /** A tap (down, move, up) on a live-data row's help icon, with no row chosen, warns once. */
    @Test
    public void liveDataHelpTapWarnsOnce() throws Exception {
        send("{\"DATA\":{\"UT\":\"NDS\",\"VID\":\"42\",\"SVID\":\"1\",\"TT\":\"Live data\",\"CS\":0,\"WR\":[5,3,2],"
                + "\"IS\":[{\"ID\":7,\"LB\":\"Engine RPM\",\"VA\":\"780\",\"UNT\":\"rpm\",\"HP\":true}]}}");
        DataStreamProxyFragment page = screen(DataStreamProxyFragment.class);
        DataStreamTextListFragment_NEW list = shownChild(page, DataStreamTextListFragment_NEW.class);
        View help = await(() -> list.recyclerView.getChildCount() == 1 ? list.recyclerView.getChildAt(0).findViewById(R.id.ll_help_info) : null);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            help.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getParentFragmentManager().getFragments().stream().filter(f -> f instanceof ImageDialog2).count());
    }

    /** Coding: the modules ticked go back with the button, the coding runs and its report is answered. */
    @Test
    public void codingChosenRunAndReported() throws Exception {
        send("{\"DATA\":{\"UT\":\"CODINGS\",\"VID\":\"51\",\"SVID\":\"1\",\"TT\":\"Coding\",\"WU\":true,\"WR\":[4,1,1,1],"
                + "\"IS\":[{\"ID\":7,\"LB\":\"Injector 1\",\"VA\":[3,3,3]},{\"ID\":8,\"LB\":\"Injector 2\",\"VA\":[3,3,0]}],"
                + "\"BS\":[{\"ID\":5,\"LB\":\"Start\",\"EN\":true}]}}");
        DiagSetCodeFragment choose = screen(DiagSetCodeFragment.class);
        RecyclerView rows = choose.getView().findViewById(R.id.rv);
        await(() -> rows.getChildCount() == 2 ? true : null);
        assertEquals("Injector 2", findText(rows.getChildAt(1)).getText().toString());
        // the first row's programme cell (its code cell follows it)
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.ll_layout)).getChildAt(1).performClick();
        findButton(choose.getView(), "Start").performClick();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"BS\\\":5") && reply.contains("\\\"IS\\\":[[7],[7],[]]"));

        send("{\"DATA\":{\"UT\":\"CODING\",\"VID\":\"52\",\"SVID\":\"1\",\"TT\":\"Coding\",\"CS\":7,\"WR\":[2,3,1],"
                + "\"IS\":[{\"ID\":7,\"LB\":\"Injector 1\",\"TYPE\":\"Programme\",\"STAT\":\"Running\"}]}}");
        DiagCodeFragment run = screen(DiagCodeFragment.class);
        await(() -> run.recyclerView.getChildCount() == 1 ? true : null);
        assertTrue(rowText(run.recyclerView.getChildAt(0)), rowText(run.recyclerView.getChildAt(0)).contains("Running"));
        reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"UT\\\":\\\"CODING\\\"") && reply.contains("\\\"CS\\\":7"));

        send("{\"DATA\":{\"UT\":\"CODINGR\",\"VID\":\"53\",\"SVID\":\"1\",\"TT\":\"Coding report\",\"WU\":true,"
                + "\"BS\":[{\"ID\":9,\"LB\":\"Done\",\"EN\":true}],\"IS\":[{\"LB\":\"Injector 1\",\"SUBTITLE\":[\"Item\",\"Result\"],"
                + "\"WR\":[1,1],\"IS\":[{\"ID\":1,\"VA\":[\"Programme\",\"OK\"]}]}]}}");
        DiagCodeReportFragment report = screen(DiagCodeReportFragment.class);
        await(() -> report.expandList.getChildCount() == 3 ? true : null);
        assertEquals("Injector 1", rowText(report.expandList.getChildAt(0)).trim());
        assertTrue(rowText(report.expandList.getChildAt(2)), rowText(report.expandList.getChildAt(2)).contains("OK"));
        findButton(report.getView(), "Done").performClick();
        reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"BS\\\":9") && reply.contains("\\\"UT\\\":\\\"CODINGR\\\""));
    }

    /** Coding rules: a column header ticks the column's switchable cells only, a cell unticked clears its header, a fixed-on cell counts as chosen. */
    @Test
    public void codingColumnRules() throws Exception {
        send("{\"DATA\":{\"UT\":\"CODINGS\",\"VID\":\"51\",\"SVID\":\"1\",\"TT\":\"Coding\",\"WU\":true,\"WR\":[4,1,1,1],"
                + "\"IS\":[{\"ID\":7,\"LB\":\"Injector 1\",\"VA\":[3,3,3]},{\"ID\":8,\"LB\":\"Injector 2\",\"VA\":[3,1,0]}],"
                + "\"BS\":[{\"ID\":5,\"LB\":\"Start\",\"EN\":true}]}}");
        DiagSetCodeFragment choose = screen(DiagSetCodeFragment.class);
        RecyclerView rows = choose.getView().findViewById(R.id.rv);
        await(() -> rows.getChildCount() == 2 ? true : null);
        choose.getView().findViewById(R.id.fl_code).performClick();
        assertTrue(choose.codeSelected);
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.ll_layout)).getChildAt(2).performClick();
        assertFalse(choose.codeSelected);
        choose.getView().findViewById(R.id.fl_programme).performClick();
        findButton(choose.getView(), "Start").performClick();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"IS\\\":[[7,8],[8],[]]"));
    }

    /** Version info lists the control unit's values, and each frame asks for the items shown. */
    @Test
    public void versionInfoListedAndUpdated() throws Exception {
        send("{\"DATA\":{\"UT\":\"VV\",\"VID\":\"61\",\"SVID\":\"1\",\"TT\":\"ECU information\",\"WR\":[50,50],"
                + "\"IS\":[{\"ID\":4,\"LB\":\"Software version\",\"VA\":[\"SW 1.02\",\"\",\"rev B\"]},"
                + "{\"ID\":5,\"LB\":\"VIN\",\"VA\":[\"WF0XXXGCDX7A12345\"]}]}}");
        VersionInfoPhoneFragment shown = screen(VersionInfoPhoneFragment.class);
        shows("SW 1.02 rev B");
        shows("WF0XXXGCDX7A12345");
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"UT\\\":\\\"VV\\\"") && reply.contains("\\\"IS\\\":[4,5]") && reply.contains("\\\"CS\\\":4"));

        // A row put in a bundle comes back as a row of the table, with its label and values (no screen parcels it yet).
        Bundle b = new Bundle();
        b.putParcelable("row", ((VersionInfoDiagData) shown.presenter.getData()).getUIData().getItemInfoList().get(0));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        b.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        VersionInfoDiagData.ItemInfo row = back.getParcelable("row");
        assertEquals("Software version", row.getLabel());
        assertEquals(java.util.Arrays.asList("SW 1.02", "", "rev B"), row.getValueList());
    }

    /** The OBD function screen is answered, to that screen, with the live values it shows. */
    @Test
    public void obdFunctionScreenAnsweredToItself() throws Exception {
        String screen = "{\"DATA\":{\"UT\":\"OBDFunc\",\"VID\":\"81\",\"SVID\":\"1\",\"TT\":\"EOBDAPP\",\"WU\":false,\"STAT\":1,"
                + "\"FUNCTION\":[{\"FUNCTIONID\":0,\"LB\":\"Read codes\",\"EN\":true}],"
                + "\"IS\":[{\"ID\":0,\"LB\":\"Engine RPM\",\"VA\":\"780\",\"UNT\":\"rpm\"}]}}";
        send(screen);
        awaitReply();
        // the screen again, with fresh values
        send(screen);
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"UT\\\":\\\"OBDFunc\\\"") && reply.contains("\\\"VID\\\":\\\"81\\\"")
                && reply.contains("\\\"IS\\\":[0]"));
    }

    /** The vehicle info's button goes back to its screen with its own id and the VIN shown. */
    @Test
    public void vehicleInfoButtonAnsweredWithItsIdAndTheVin() throws Exception {
        send("{\"DATA\":{\"UT\":\"OBDVehicleInfo\",\"VID\":\"71\",\"SVID\":\"1\",\"TT\":\"Vehicle information\",\"WU\":true,"
                + "\"IS\":[{\"ID\":0,\"LB\":\"VIN\",\"VA\":\"WF0XXXGCDX7A12345\"}],\"BS\":[{\"ID\":6,\"LB\":\"Bind\",\"EN\":true}]}}");
        OBDVehicleInfoFragment info = screen(OBDVehicleInfoFragment.class);
        shows("WF0XXXGCDX7A12345");
        info.getView().findViewById(R.id.btn_bind).performClick();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"VID\\\":\\\"71\\\"") && reply.contains("\\\"BS\\\":6")
                && reply.contains("\\\"VA\\\":\\\"WF0XXXGCDX7A12345\\\""));
    }

    /** The auto scan's back key goes back to the vehicle software, which leaves the scan. */
    @Test
    public void autoScanBackAnswered() throws Exception {
        send("{\"DATA\":{\"UT\":\"AS\",\"VID\":\"91\",\"SVID\":\"1\",\"TT\":\"Auto scan\",\"WU\":true,\"STAT\":4,"
                + "\"IS\":[{\"ID\":0,\"LB\":\"Engine\",\"VA\":\"2 codes\",\"STAT\":1}],\"WR\":[5,5]}}");
        AutoScanFragment scan = screen(AutoScanFragment.class);
        scan.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"BS\\\":2147483646") && reply.contains("\\\"UT\\\":\\\"AS\\\""));
    }

    /** The OBD (EIA) report's back key goes back to the vehicle software with its next frame. */
    @Test
    public void eiaReportBackAnswered() throws Exception {
        String report = "{\"DATA\":{\"UT\":\"OBDReport\",\"VID\":\"5\",\"SVID\":\"1\",\"TT\":\"OBD report\","
                + "\"VEHICLEINFO\":[{\"LB\":\"VIN\",\"VA\":\"WVWZZZ1KZ6W000001\"}],"
                + "\"BS\":[{\"ID\":7,\"LB\":\"Rescan\",\"EN\":true}]}}";
        send(report);
        EIAReportFragment eia = screen(EIAReportFragment.class);
        awaitReply();
        eia.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        send(report);
        String reply = awaitReply();
        assertTrue(reply, reply.contains("\\\"BS\\\":2147483646") && reply.contains("\\\"UT\\\":\\\"OBDReport\\\""));
    }

    /** An OBD report's problem row with no values of its own still shows its description and options. */
    @Test
    public void eiaProblemRowWithoutValuesShowsItsOptions() throws Exception {
        send("{\"DATA\":{\"UT\":\"OBDReport\",\"VID\":\"5\",\"SVID\":\"1\",\"TT\":\"OBD report\","
                + "\"Result\":{\"IS\":[{\"LB\":\"Emission fault\",\"Add\":{\"LB\":\"Lamp stays on\","
                + "\"VA\":[{\"LB\":\"MIL on\",\"STAT\":1}]}}]}}}");
        screen(EIAReportFragment.class);
        shows("Emission fault");
        shows("Lamp stays on");
        shows("MIL on");
    }

    /** A topology whose config has no buses is shown complete, its fault codes clearable, with no bus chips. */
    @Test
    public void topologyWithoutBusesShown() throws Exception {
        java.io.File config = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "topology.json");
        try (java.io.FileWriter w = new java.io.FileWriter(config)) {
            w.write("{\"system_configs\":{\"ECM\":{\"position\":[2,3]}},\"systemOBD\":[10,6]}");
        }
        send("{\"DATA\":{\"UT\":\"TOPOLOGY\",\"VID\":\"7\",\"SVID\":\"1\",\"TT\":\"Topology\",\"WU\":true,\"STAT\":1,"
                + "\"TOP_PATH\":\"" + config.getPath() + "\",\"IS\":["
                + "{\"ID\":1,\"LB\":\"Engine\",\"SID\":\"ECM\",\"SYS_SIMPLE_NAME\":\"ECM\",\"STAT\":1,\"VA\":\"1 DTC\","
                + "\"IES\":[{\"DID\":\"P0301\",\"STAT\":\"Confirmed\",\"DDE\":\"Cylinder 1 misfire\"}]}]}}");
        TopologyCombineFragment topology = screen(TopologyCombineFragment.class);
        await(() -> topology.getView().findViewById(R.id.fb_clear_dtc).isEnabled() ? true : null);
        assertEquals(0, ((ViewGroup) topology.getView().findViewById(R.id.flow_layout)).getChildCount());
    }

    /** The texts of a list row, joined. */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(rowText(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button findButton(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
