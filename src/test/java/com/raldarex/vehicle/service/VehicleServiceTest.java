package com.raldarex.vehicle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The vehicle service's local socket: the UI learns the address through the Messenger handshake,
 * a launch sent over the socket starts a session, and the session's requests to the UI and the
 * UI's replies travel over the same socket.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleServiceTest {

    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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

    private static Message find(List<Message> messages, int what) {
        for (Message m : messages) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void launchOverTheSocketStartsASessionThatTalksToTheUiOverIt() throws Exception {
        ServiceController<VehicleService> controller = Robolectric.buildService(VehicleService.class).create();
        VehicleService service = controller.get();
        List<Message> fromService = new CopyOnWriteArrayList<>();
        Messenger ui = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fromService.add(Message.obtain(msg));
            }
        });
        Messenger toService = new Messenger(service.onBind(new Intent(service, VehicleService.class)));
        try {
            Message hello = Message.obtain(null, 1);
            hello.replyTo = ui;
            toService.send(hello);
            Message where = await(() -> find(fromService, 3));
            assertTrue(find(fromService, 1) != null);

            try (Socket socket = new Socket(where.getData().getString("HOST"), where.getData().getInt("PORT"))) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write("{\"dataType\":" + VehicleDataType.LAUNCH.ordinal() + ",\"data\":\"BENZ\","
                        + "\"extra_data\":\"say \\\"hi\\\"\",\"extra_pre_start_parameters\":\"area,EU,unit,1\"}\n");
                out.flush();

                // The session gets the launch config with double quotes swapped and the start
                // parameters read as key/value pairs, and announces its start to the UI.
                assertEquals("{\"dataType\":6,\"data\":\"\"}", awaitLine(in));
                assertEquals("BENZ", service.diagSession.vehicleName);
                assertEquals("{\"dataType\":0,\"extra_data\":\"say ''hi''\"}", service.diagSession.vehicleConfig);
                Map<String, String> params = new HashMap<>();
                params.put("area", "EU");
                params.put("unit", "1");
                assertEquals(params, service.diagSession.options);

                // The vehicle software hands a screen to the UI and waits for the UI's answer.
                int[] result = {-1};
                Thread vehicle = new Thread(() -> result[0] = service.diagSession.dataListener.replyToVehicle("{\"UT\":\"MB\"}"));
                vehicle.start();
                assertEquals("{\"dataType\":4,\"data\":\"{\\\"UT\\\":\\\"MB\\\"}\"}", awaitLine(in));
                assertTrue(vehicle.isAlive());

                out.write("{\"dataType\":" + VehicleDataType.SVCI.ordinal() + ",\"data\":\"OK\"}\n");
                out.flush();
                vehicle.join(5000);
                assertFalse(vehicle.isAlive());
                assertEquals(0, result[0]);
                assertEquals("OK", service.diagSession.replyData);
            }

            // The UI's client connects again (it reconnects after a drop): the new connection
            // launches a session as the first one did.
            try (Socket socket = new Socket(where.getData().getString("HOST"), where.getData().getInt("PORT"))) {
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write("{\"dataType\":" + VehicleDataType.LAUNCH.ordinal() + ",\"data\":\"BENZ\",\"extra_data\":\"\"}\n");
                out.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                assertEquals("{\"dataType\":6,\"data\":\"\"}", awaitLine(in));
            }
        } finally {
            controller.unbind();
        }
    }
}
