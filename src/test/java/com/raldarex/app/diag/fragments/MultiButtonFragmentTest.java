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
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raldarex.app.diag.DiagUIEnum;
import com.raldarex.diag.DiagLaunchParams;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;
import com.raldarex.vehicle.service.VehicleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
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

/**
 * A multi-button screen sent by the vehicle software is shown by the fragment that DiagUIEnum names
 * for it, and the button the user presses goes back to the vehicle software.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiButtonFragmentTest {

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

    @Test
    public void buttonScreenIsShownAndThePressedButtonAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiButtonFragment fragment = (MultiButtonFragment) DiagUIEnum.parse("MBS").newInstanceView();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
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
                    return fragment;
                }
            });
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
            awaitLine(in);

            String screen = "{\"DATA\":{\"UT\":\"MBS\",\"VID\":\"9\",\"SVID\":\"1\",\"TT\":\"Throttle\","
                    + "\"MSG\":\"Choose a step\",\"BS\":[{\"ID\":4,\"LB\":\"Learn\",\"EN\":true},"
                    + "{\"ID\":5,\"LB\":\"Reset\",\"EN\":true}]}}";
            String packet = "{\"dataType\":" + VehicleDataType.SVCI.ordinal() + ",\"data\":\""
                    + screen.replace("\"", "\\\"") + "\"}\n";
            out.print(packet);
            out.flush();

            TextView message = fragment.getView().findViewById(R.id.tv_message);
            await(() -> "Choose a step".contentEquals(message.getText()) ? true : null);
            Button reset = await(() -> fragment.bottomLayout.getChildCount() == 2
                    ? (Button) fragment.bottomLayout.getChildAt(1) : null);
            assertEquals("Reset", reset.getText().toString());
            await(() -> reset.getHeight() > 0 ? true : null);
            // Until the user presses a button, each screen is answered with a refresh request.
            String reply = awaitLine(in);
            assertFalse(reply, reply.contains("\\\"BS\\\":5"));

            // The vehicle software polls with the same screen; the answer is now the pressed button.
            reset.performClick();
            out.print(packet);
            out.flush();
            reply = awaitLine(in);
            assertTrue(reply, reply.startsWith("{\"dataType\":" + VehicleDataType.SVCI.ordinal()));
            assertTrue(reply, reply.contains("\\\"BS\\\":5"));
            assertTrue(reply, reply.contains("\\\"UT\\\":\\\"MBS\\\"") && reply.contains("\\\"VID\\\":\\\"9\\\""));
            vehicle.close();
        }
    }
}
