/*
 * Runs as an Android service that connects a bound UI, a TCP socket server for clients, and the
 * diagnostic and VIN-scan workers. onBind starts the socket server on its own thread and returns a
 * Messenger, and the UI's handshake message registers its reply Messenger. Client commands arrive
 * in onDataReceived, which either starts a VehicleLauncher on a single-thread executor, forwards
 * the command to the running session, or drives the AutoVinScanner thread. Worker results come
 * back through messageHandler, which rebroadcasts them to socket clients keyed by VehicleDataType
 * ordinal. lock is shared with each session for waits on UI replies, and uiLock guards the stored
 * server-address message.
 */
package com.raldarex.vehicle.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.hvci.FirmwareHelper;
import com.raldarex.vehicle.hvci.VCIBox;
import com.raldarex.vehicle.socket.server.NettyTcpSocketServer;
import com.raldarex.vehicle.socket.server.VehicleSocketListener;
import com.raldarex.vehicle.svci.AutoVinParseHelper;

import androidx.core.app.NotificationCompat;

import app.vehicle.AutoVinScanner;
import app.vehicle.VehicleLauncher;

import app.log.Logger;

import app.net.ConnectionListener;
import app.net.TcpClient;
import app.net.UdpBroadcaster;
import app.net.UdpListener;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;

import json.JsonUtils;

public class VehicleService extends Service 
        implements VehicleSocketListener, UdpListener, ConnectionListener {
    private static final String TAG = "VehicleService";

    // Managed objects
    public static NettyTcpSocketServer socketServer;
    /**
     * The most recently launched session. It is replaced on each launch command and compared with
     * the message object on exit, so exits from older sessions are ignored.
     */
    public VehicleLauncher diagSession;
    public AutoVinScanner vciTask = null;
    /**
     * Runs sessions one at a time. stopDiagnosis shuts it down, and the next launch creates a new
     * one.
     */
    public ExecutorService executor;
    public Thread serverThread = null;
    public Thread vciThread = null;

    // Communication
    public Messenger uiMessenger = null;
    /** Server address that could not reach the UI yet; sent once the UI handshake arrives. */
    private Message pendingAddressMessage = null;
    /**
     * Guards pendingAddressMessage between the socket callback and the main-thread handshake. The
     * address is then either sent directly or sent by the handshake that follows.
     */
    private final Object uiLock = new Object();
    /**
     * Handed to each VehicleLauncher. notifyCheckSnResult and new launches notify on it to wake a
     * session waiting for a UI reply.
     */
    public final Object lock = new Object();
    /**
     * Bounded to 8; further VIN-scan commands are not queued while 8 are waiting to be taken.
     */
    public final LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue(8);

    // UI Communication Messenger
    public final Messenger serviceMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData() == null) return;

            Log.e(TAG, "handleMessage: Messenger what = " + msg.what + "  ,service " + VehicleService.this);

            switch (msg.what) {
                // What 1 is the UI handshake. msg.replyTo becomes the UI Messenger, an empty
                // what-1 reply acknowledges it, and any server address stored earlier is
                // delivered; that address stays pending if its send fails.
                case 1: {
                    setUiMessenger(VehicleService.this, msg.replyTo);

                    Log.e(TAG, "handleMessage: mUIMessageHandler = " + getUiMessenger(VehicleService.this));

                    Message message = Message.obtain(null, 1);
                    Bundle bundle = new Bundle();
                    message.setData(bundle);
                    sendUiMessage(VehicleService.this, message);
                    synchronized (uiLock) {
                        if (pendingAddressMessage != null
                                && sendUiMessage(VehicleService.this, pendingAddressMessage)) {
                            pendingAddressMessage = null;
                        }
                    }
                }
                break;
            }
        }
    });

    // Internal handler
    public final Handler messageHandler = new Handler() {
        // The Handler is built without a Looper argument, so it runs on the thread that created
        // the service. Each case does nothing when the socket server is missing or stopped, so
        // results produced at that time are dropped.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 4 forwards the session's diagnostic string, stored under MSGDiagData, to clients
                // as an SVCI message.
                case 4: {
                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.SVCI.ordinal(), msg.getData().getString("MSGDiagData"));
                    }
                }
                break;
                case 5: {
                    // A session that a new launch replaced was stopped then; its exit leaves the
                    // new one alone.
                    if (msg.obj != getVciSession(VehicleService.this)) {
                        break;
                    }
                    // Stops the exiting session in the same order a relaunch uses: quit, release
                    // any latch wait, then stop the vehicle.
                    if (getVciSession(VehicleService.this) != null) {
                        getVciSession(VehicleService.this).quitDiagnose();
                        getVciSession(VehicleService.this).cancelDownLatch();
                        getVciSession(VehicleService.this).stopVehicle();
                    }

                    // Sent to clients as decimal text; an exit code of 3 goes out as "3".
                    int exitCode = msg.getData().getInt("DIAGNOSE_EXIT");

                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.DIAGNOSE_EXIT.ordinal(), String.valueOf(exitCode));
                    }
                }
                break;
                // 8 announces that diagnosis started, with an empty payload.
                case 8: {
                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.DIAGNOSE_START.ordinal(), "");
                    }
                }
                break;
                // 9 wraps the history type and info into a JSON object such as
                // {"HISTORY_TYPE":1,"HISTORY_INFO":"..."} before broadcasting it as HISTORY.
                case 9: {
                    ObjectNode node = JsonUtils.getInstance().getObjectMapper().createObjectNode();
                    node.put("HISTORY_TYPE", msg.getData().getInt("HISTORY_TYPE"));
                    node.put("HISTORY_INFO", msg.getData().getString("HISTORY_INFO"));

                    String data = node.toString();

                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.HISTORY.ordinal(), data);
                    }
                }
                break;
                // 10 carries the VIN the scanner found, sent unchanged under VIN_SEARCH.
                case 10: {
                    String data = msg.getData().getString("AUTOVIN_VINCODE");

                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.VIN_SEARCH.ordinal(), data);
                    }
                }
                break;
                // 11 reports a voltage as float text; 12.5f goes out as "12.5".
                case 11: {
                    float voltage = msg.getData().getFloat("VOLTAGE");

                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.VOLTAGE_READ.ordinal(), String.valueOf(voltage));
                    }
                }
                break;
                // 12 tells clients the VIN scan stopped, with an empty payload.
                case 12: {
                    if (getNettyServer() != null && getNettyServer().getRunning()) {
                        getNettyServer().broadcast(VehicleDataType.VIN_STOP.ordinal(), "");
                    }
                }
                break;
                default:
                    break;
            }
            // Every case, including unknown codes, reaches the base Handler after the switch.
            super.handleMessage(msg);
        }
    };

    // Static accessors
    public static Messenger getUiMessenger(VehicleService service) {
        return service.uiMessenger;
    }

    public static VehicleLauncher getVciSession(VehicleService service) {
        return service.diagSession;
    }

    public static void setUiMessenger(VehicleService service, Messenger messenger) {
        service.uiMessenger = messenger;
    }

    /**
     * Returns whether the message reached a registered UI Messenger; false means no UI is
     * registered yet or the send threw.
     */
    public static boolean sendUiMessage(VehicleService service, Message message) {
        return service.sendToUi(message);
    }

    public static NettyTcpSocketServer getNettyServer() {
        return socketServer;
    }

    // Utilities
    public static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, so with
        // several interfaces the result depends on that order. Returns null when there is none or
        // listing fails.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                Enumeration<InetAddress> addresses = nif.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the same static field as getNettyServer.
     */
    public static NettyTcpSocketServer getSocketServer() {
        return socketServer;
    }

    // Listener callbacks
    @Override
    public void onConnected() {}

    @Override
    public void onClientConnected(String ip, int port) {
        // Logs and sends the server's host and port as what 3, under the keys HOST and PORT.
        Log.e(TAG, "onServerStarted: " + this + " host = " + ip + " port = " + port);
        Message message;
        // Send the server address; if no UI is registered yet, keep it for the handshake
        message = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putString("HOST", ip);
        bundle.putInt("PORT", port);
        message.setData(bundle);
        // A failed send keeps the message for the handshake, a later address replaces any kept
        // one, and a successful send clears it.
        synchronized (uiLock) {
            pendingAddressMessage = sendToUi(message) ? null : message;
        }
    }

    @Override
    public void onClientDataReceived(String ip, int port, byte[] data, int length) {
        // The datagram data and its sender's ip and port go to the current session's
        // receiveUdpData; with no session they are dropped.
        if (diagSession != null) {
            diagSession.receiveUdpData(ip, port, data, length);
        }
    }

    @Override
    public void onDisconnected() {}

    @Override
    public void onData(byte[] data) {
        // TCP client data is handed over whole, with the length taken from the array itself.
        if (diagSession != null) {
            diagSession.receiveTcpData(data, data.length);
        }
    }

    @Override
    public void onServerError() {}

    @Override
    public void onServerStopped() {
        Logger.debug(TAG, "onServerShutDown: 1");
    }

    @Override
    public void onUdpServerStopped() {}

    @Override
    public void onDataReceived(VehicleDataType type, String data, String extra, List params) {
        Logger.debug(TAG, "onDataReceiveFromClient data: " + data);
        Logger.debug(TAG, "onDataReceiveFromClient type: " + type);

        // params is read as alternating keys and values, so [a, 1, b, 2] gives {a=1, b=2}. An
        // empty or odd-length list leaves paramMap null, and a repeated key keeps its last value.
        Map paramMap = null;
        if (params != null) {
            int size = params.size();
            if (size > 0 && size % 2 == 0) {
                paramMap = new HashMap();
                for (int i = 1; i <= size; i++) {
                    if (i % 2 == 0) {
                        paramMap.put(params.get(i - 2), params.get(i - 1));
                    }
                }
            }
        }

        switch (type) {
            case LAUNCH:
            case I200_LAUNCH:
            case VIN:
            case HISTORY:
                // Stops any earlier session and wakes it if it waits for a UI reply, so a new one
                // does not wait behind one still running.
                if (diagSession != null) {
                    diagSession.quitDiagnose();
                    diagSession.cancelDownLatch();
                    diagSession.stopVehicle();
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
                // The new session gets the client's data, a JSON envelope holding the type's
                // ordinal and extra, the paired params and the shared lock.
                diagSession = new VehicleLauncher(this, 
                        messageHandler, 
                        data, 
                        buildDataJson(type.ordinal(), extra), 
                        paramMap, 
                        lock);
                // stopDiagnosis shuts the executor down, so a new one is made before this launch;
                // because it is single-threaded, sessions run one after another.
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(diagSession);
                break;
            // An SVCI message from a client is the reply a waiting session expects from the UI.
            case SVCI:
                notifyCheckSnResult(data);
                break;
            case DATA_CAPTURE:
                boolean isCapture = Boolean.parseBoolean(data);
                if (diagSession != null) {
                    diagSession.setCaptureState(isCapture);
                }
                break;
            case DATA_CAPTURE_VEHICLE_INFO:
                // data must parse as an int or parseInt throws here; extra is the value to store.
                int propIndex = Integer.parseInt(data);
                if (diagSession != null) {
                    diagSession.setVehicleInfoProp(propIndex, extra);
                }
                break;
            case DIAGNOSTIC_INFO:
                if (diagSession != null) {
                    diagSession.setCaptureInfo(data, extra);
                }
                break;
            case DIAGNOSE_EXIT:
                stopDiagnosis();
                break;
            case VIN_SEARCH:
                // data carries the command code: -2 starts the scan, -1 stops it, and any other
                // value is queued.
                handleVciCommand(Integer.parseInt(data), extra);
                break;
            case VOLTAGE_READ:
                // Requires a session and an opened VCI. The read runs 10 seconds later on
                // messageHandler's thread against whichever session is current then, and any
                // exception it raises is caught and printed.
                if (diagSession != null && VCIServiceManager.getInstance().getVCIState() == VCIState.Opened) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getVciSession(VehicleService.this).readVoltage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 10000L);
                }
                break;
            case NOTIFY_VCI_CHECK_SN:
                if (diagSession != null) {
                    diagSession.toggleMatch(true);
                }
                break;
            case UPDATE_CAPTURE_INFO:
                if (diagSession != null) {
                    diagSession.updateCaptureVehicleInfo();
                }
                break;
            case NOTIFY_CONNECT_BT:
                if (diagSession != null) {
                    diagSession.cancelDownLatch();
                }
                break;
            case DOWNLOAD_AUTO_VIN_I200:
                AutoVinParseHelper.INSTANCE.resetState();
                break;
        }
    }

    // Helpers
    public final synchronized void stopDiagnosis() {
        // Stops the session, shuts the executor down so it accepts no new session, and disconnects
        // the TCP client. An exception in any step skips the steps after it.
        try {
            if (diagSession != null) {
                diagSession.stopVehicle();
            }

            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }

            TcpClient.getInstance().disconnect();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("onDataReceiveFromClient: ");
            sb.append(e.toString());
        }
    }

    public final String buildDataJson(int dataType, String data) {
        // Builds {"dataType":n,"extra_data":s}, with each double quote in data replaced by two
        // single quotes, so a"b becomes a''b. data must not be null, since replace is called on it
        // first, and an empty result stays empty.
        ObjectNode node = JsonUtils.getInstance().getObjectMapper().createObjectNode();
        node.put("dataType", dataType);
        String cleaned = data.replace("\"", "''");
        if (TextUtils.isEmpty(cleaned)) {
            cleaned = "";
        }
        node.put("extra_data", cleaned);
        return node.toString();
    }

    /**
     * -2 starts the VIN scan, creating the scanner only once, so a later vinCode is ignored. -1
     * asks it to stop. Any other value is queued for the scanner and is dropped while the queue is
     * full.
     */
    public final void handleVciCommand(int command, String vinCode) {
        if (-2 == command) {
            if (vciTask == null) {
                if (TextUtils.isEmpty(vinCode)) {
                    // With no VIN given, the VCI type is derived from the firmware helper's
                    // product type instead.
                    vinCode = FirmwareHelper.getInstance().getProductType(true, 7);
                }
                vciTask = new AutoVinScanner(messageHandler, 
                        VCIBox.getVCIType(vinCode), 
                        pendingQueue);
            }
            // A thread starts only when none is alive, with the stop flag cleared first, so
            // repeated -2 commands during a scan change nothing.
            if (vciThread == null || !vciThread.isAlive()) {
                vciTask.setStopRequested(false);
                vciThread = null;
                vciThread = new Thread(vciTask);
                vciThread.start();
            }
        } else if (-1 == command) {
            AutoVinScanner task = vciTask;
            if (task != null) {
                task.setStopRequested(true);
            }
        } else {
            try {
                // A zero timeout makes offer return at once; its false result on a full queue is
                // ignored, so the command is lost.
                pendingQueue.offer(command, 0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyCheckSnResult(String data) {
        // Sets the reply and notifies under lock. The notify happens even without a session and
        // wakes only one thread waiting on lock.
        synchronized (lock) {
            if (diagSession != null) {
                diagSession.setReplyDataFromUi(data);
            }
            lock.notify();
        }
    }

    public final boolean sendToUi(Message message) {
        // Reads the field once, so the null check and the send use the same Messenger.
        Messenger messenger = uiMessenger;
        if (messenger != null) {
            try {
                messenger.send(message);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The server and its listener registration are created only while the static field is
        // null; after onUnbind or onDestroy clears it, the next bind builds a new server.
        if (socketServer == null) {
            socketServer = new NettyTcpSocketServer(this);
            TcpClient.getInstance().addListener(this);
            UdpBroadcaster.getInstance().addListener(this);
        }

        // A thread cannot be restarted, so a new one is made whenever the last one has already
        // been started.
        if (!socketServer.getRunning()) {
            // Unless the previous thread is still unstarted, a new thread is created before start.
            if (serverThread == null || serverThread.getState() != Thread.State.NEW) {
                serverThread = new Thread(socketServer);
            }
            serverThread.start();
        }

        return serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 the service is not put in the foreground here; the channel and the
        // notification use the same fixed name and empty texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "VehicleService";
            NotificationChannel channel = new NotificationChannel(
                    channelId, 
                    channelId, 
                    NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On API 34 and above a foreground service type must be given.
                startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
            } else {
                startForeground(2, notification);
            }
        }
        // Binds the VCI service for this service's lifetime; onDestroy unbinds it.
        VCIServiceManager.getInstance().bindVCIService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a running server is shut down and cleared; a stopped one stays in the static field.
        if (socketServer != null && socketServer.getRunning()) {
            socketServer.shutdown();
            socketServer = null;
        }
        VCIServiceManager.getInstance().unbindVCIService(this);
        if (diagSession != null) {
            diagSession.quitDiagnose();
            diagSession.cancelDownLatch();
        }
        stopDiagnosis();
        stopForeground(true);
        // Ends the whole process, so all cleanup must come before this line.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Tells the UI with what 2 and SERVICE_EXIT before teardown, then stops the session and
        // the server; the next onBind starts a fresh server.
        Message message = Message.obtain(null, 2);
        Bundle bundle = new Bundle();
        bundle.putBoolean("SERVICE_EXIT", true);
        message.setData(bundle);
        sendToUi(message);
        if (diagSession != null) {
            diagSession.quitDiagnose();
            diagSession.cancelDownLatch();
        }
        stopDiagnosis();
        if (socketServer != null) {
            socketServer.shutdown();
            socketServer = null;
        }
        return super.onUnbind(intent);
    }
}
