/*
 * Bridges native diagnostic code to the vehicle interface and the network. It forwards DoIP UDP
 * and TCP traffic and relays vehicle info. It passes box commands through onHVCIDataSendAndRecv,
 * which first requires an open VCI with a matched serial number and then routes by the box type
 * stored in init. That gate blocks the caller on a one-shot CountDownLatch, released by the state
 * listener, toggleMatch or cancelDownLatch. Separately, onCaptureStateChange starts a
 * CaptureRunnable thread that drains key/value pairs from a bounded queue into an encrypted record
 * file, and finishCapture writes CaptureVehicleInfo as JSON at the file's start.
 */
package com.raldarex.vehicle.hvci;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.callback.CallbackRegistry;
import device.command.VciSession;
import json.JsonUtils;
import app.log.Logger;
import app.net.TcpClient;
import app.net.UdpBroadcaster;
import app.storage.KvStore;
import tpms.TpmsAdapter;
import app.vci.VciCommandSender;

import com.raldarex.common.utils.AesCipher;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.vci.VCIStateListener;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.models.CaptureVehicleInfo;
import com.raldarex.vehicle.service.VehicleDataType;
import com.raldarex.vehicle.service.VehicleService;
import com.raldarex.vehicle.socket.server.NettyTcpSocketServer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HVCIRouter {
    /**
     * Counts connect prompts; once it reaches one, later sends made while the VCI is not open
     * return null at once instead of waiting, and nothing in this class resets it.
     */
    private final AtomicInteger mTipConnectCount = new AtomicInteger(0);
    private final String mVehicleID;//车辆代码
    private final String mSpecialName;//定制名称
    /**
     * Capacity 20: onSetCaptureInfo blocks in put when the capture thread falls 20 pairs behind.
     */
    private final LinkedBlockingQueue<Pair<String, String>> mQueue;
    private final CaptureVehicleInfo mCaptureVehicleInfo;
    private boolean doCapture;  //是否正在录制
    /**
     * Set by init; compared with the value of VCIType.BOX_VCI000, which is 0, to pick VciSession,
     * while any other value, including the initial -1, uses VciCommandSender.
     */
    int mCurrentBoxType = -1;
    /**
     * Replaced with a fresh count-one latch each time onHVCIDataSendAndRecv has to wait, so a
     * countDown reaches only the latch current at that moment.
     */
    private CountDownLatch mDownLatch;
    private CaptureRunnable mCaptureRunnable;
    /**
     * When true, onHVCIDataSendAndRecv skips the open-state and serial checks and sends directly;
     * it starts from the stored built-in VCI flag and is set by quitDiagVehicle.
     */
    private boolean isQuit;
    /**
     * Set true only through toggleMatch or setCompareMachineSN; the listener clears it on every
     * state change except Opened while a latch exists, so a pending send then returns null.
     */
    private boolean compareMachineSN = false;
    private final VCIStateListener.Stub stateListener = new VCIStateListener.Stub() {
        @Override
        public void onOpenStateChanged(int errCode, int state) {
            Log.e("onHVCIDataSendAndRecv", "onStateChanged: " + state);
            // Reaching Opened while a send is waiting asks the socket clients to check the serial
            // number; the listener does not release the latch in this case.
            if (VCIState.Opened.getState() == state&&mDownLatch!= null) {
                NettyTcpSocketServer server = VehicleService.getSocketServer();
                if (server != null) {
                    server.broadcast(VehicleDataType.NOTIFY_VCI_CHECK_SN.ordinal(), "true");
                }
            } else {
                compareMachineSN = false;
                COMMUNICATION_TYPE type = VCIServiceManager.getInstance().getCommunicationType();
                // Only USB and serial links release the waiting sender on a non-open state; for
                // other link types the sender keeps waiting for toggleMatch or cancelDownLatch.
                if (COMMUNICATION_TYPE.USB == type || COMMUNICATION_TYPE.SERIAL_PORT == type) {
                    if (mDownLatch != null)
                        mDownLatch.countDown();
                }
            }
        }

        @Override
        public void onCommStateChanged(int errCode, int state) {

        }
    };

    public HVCIRouter(String vehicleID, String specialName) {
        mVehicleID = vehicleID;
        mSpecialName = specialName;
        doCapture = false;
        mQueue = new LinkedBlockingQueue<>(20);
        mCaptureVehicleInfo = new CaptureVehicleInfo();
        mCaptureVehicleInfo.setVehicleId(mVehicleID);
        isQuit = KvStore.getKv().getBoolean("sp_built_in_vci", false);
    }

    public boolean GetMacAddr(byte[] pMacAddr, int nTimeout) {
        return true;
    }

    //开启Doip的UDP服务
    public boolean StartDoipUdp(int nDoipUdpPort) throws Exception {
        UdpBroadcaster.getInstance().listen(nDoipUdpPort);
        return true;
    }


    //开启Doip的TCP服务
    public boolean StartDoipTcp(String strDoipServerIP, int nDoipTcpPort, boolean bServer) {
        TcpClient.getInstance().connectTo(strDoipServerIP, nDoipTcpPort);
        return true;
    }

    //初始化VCI数据收发通讯方式
    public native boolean initHVCI(int boxType);


    //关闭Doip的TCP服务
    public boolean StopDoipTcp() {
        return true;
    }


    //关闭Doip的UDP服务
    public boolean StopDoipUdp() {
        UdpBroadcaster.getInstance().stop();
        return true;
    }

    //Doip的UDP发送数据
    public boolean SendDoipUdp(String strHost, int nPort, byte[] aryData, int nLen) {
        UdpBroadcaster.getInstance().sendData(strHost, nPort, aryData, 100L);
        return true;
    }

    //Doip的TCP发送数据
    public boolean SendDoipTcp(byte[] aryData, int nLen) {
        // A zero length sends nothing; for any other length the whole array is handed over, so
        // callers must pass an array holding exactly the bytes to send.
        if (nLen == 0) {
            return true;
        }
        TcpClient.getInstance().sendDelayed(aryData, 100L);
        return true;
    }


    //更新车辆信息
    public boolean updateVehicleInfo(String strVehicleInfo, int nVehicleInfoType) {
        CallbackRegistry.getInstance().getMessageSink().send(strVehicleInfo);
        return true;
    }

    public boolean isDoipTcpConnected() {
        return TcpClient.getInstance().isConnected();
    }

    /**
     * 开始或停止采集
     *
     * @param bOpen 开始或停止采集
     */
    public void onCaptureStateChange(boolean bOpen) {
        Logger.debug("CaptureRunnable", "doCapture:" + doCapture + "/on:" + bOpen);
        // Repeating the current state is ignored, so a second start cannot spawn a second writer
        // thread.
        if (doCapture == bOpen) {
            return;
        }
        if (bOpen) {
            // The runnable clears the shared queue when it is built, dropping pairs left from an
            // earlier session.
            mCaptureRunnable = new CaptureRunnable(mQueue, mVehicleID, mSpecialName);
            new Thread(mCaptureRunnable).start();
        } else {
            // Stopping only raises the flag; the thread still writes every queued pair and exits
            // on the first empty 100 ms poll.
            mCaptureRunnable.setQuitRequested(true);
        }
        doCapture = bOpen;
    }

    /**
     * 录制时将采集信息放入队列
     *
     * @param key   key值
     * @param value value值
     */
    public boolean onSetCaptureInfo(String key, String value) {
        Logger.debug("onSetCaptureInfo", String.format("Key:%s,value:%s", key, value));
        try {
            // Pairs offered while not capturing are dropped, and the method returns true in every
            // case, including an interrupted put.
            if (doCapture) {
                mQueue.put(new Pair<>(key, value));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 录制完成后写入车辆信息
     */
    public void updateCaptureVehicleInfo() {
        // Read into a local once, so the null check and the call see the same runnable.
        CaptureRunnable captureRunnable = mCaptureRunnable;
        if (captureRunnable != null) {
            captureRunnable.finishCapture();
        }
    }

    public void quitDiagVehicle() {
        isQuit = true;
    }

    /**
     * 初始化对应盒类型的通讯
     *
     * @param boxType 盒类型
     * @return 初始化结果
     */
    public boolean init(int boxType) {
        // Stored before the native init so later sends route by this type even if init fails.
        mCurrentBoxType = boxType;
        return initHVCI(boxType);
    }

    /**
     * Records the match result and releases a waiting onHVCIDataSendAndRecv; with false, the
     * released call returns null.
     */
    public void toggleMatch(boolean inMatchMode) {
        compareMachineSN = inMatchMode;
        if (mDownLatch != null) {
            mDownLatch.countDown();
        }
    }

    public int getCurrentBoxType() {
        return mCurrentBoxType;
    }

    public void cancelDownLatch() {
        if (mDownLatch != null) {
            mDownLatch.countDown();
        }
    }

    /**
     * JNI层调用，发送数据给车辆盒并返回接收的数据
     *
     * @param CmdSend 车辆盒数据发送
     * @param nLen    数据长度
     * @return 返回数据
     */
    public synchronized byte[] onHVCIDataSendAndRecv(byte[] CmdSend, int offset, int nLen) {
        if (isQuit) {
            if (VCIBox.VCIType.BOX_VCI000.value() == mCurrentBoxType) {
                return VciSession.getInstance().exchange(CmdSend, offset, nLen);
            } else {
                return VciCommandSender.getInstance().transmit(CmdSend, offset, nLen);
            }
        }
        VCIState state = VCIServiceManager.getInstance().getVCIState();
        if (VCIState.Opened != state) {
            if (mTipConnectCount.get() >= 1) {
                return null;
            }
            notifyAndMonitorBT();
            mDownLatch = new CountDownLatch(1);
            try {
                mDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Already open but not yet matched: request a serial check and block until
            // toggleMatch, cancelDownLatch or a state change lets it go.
            if (!compareMachineSN) {
                NettyTcpSocketServer server = VehicleService.getSocketServer();
                if (server != null) {
                    server.broadcast(VehicleDataType.NOTIFY_VCI_CHECK_SN.ordinal(), "true");
                }
                VCIServiceManager.getInstance().registerListener(stateListener);
                mDownLatch = new CountDownLatch(1);
                try {
                    mDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // A cancel, an interrupted wait or a failed match all leave the flag false and end here
        // with null.
        if (!compareMachineSN) {
            return null;
        }
        if (VCIBox.VCIType.BOX_VCI000.value() == mCurrentBoxType) {
            return VciSession.getInstance().exchange(CmdSend, offset, nLen);
        } else {
            return VciCommandSender.getInstance().transmit(CmdSend, offset, nLen);
        }
    }

    /**
     * TPMS traffic bypasses the open and serial checks and goes straight to the adapter with the
     * caller's size and timeout.
     */
    public byte[] onTpmsDataSendAndRecv(byte[] bytes, int dataSize, int timeOut) {
        Logger.logBytes("onTpmsDataSendAndRecv",bytes);
        TpmsAdapter commands=TpmsAdapter.getInstance();
        return commands.sendAndReceive(bytes,dataSize,timeOut);
    }

    /**
     * 提示连接VCI，并监听VCI连接状态
     */
    private void notifyAndMonitorBT() {
        NettyTcpSocketServer server = VehicleService.getSocketServer();
        if (server != null) {
            mTipConnectCount.incrementAndGet();
            if (mTipConnectCount.get() < 1) {
                server.broadcast(VehicleDataType.NOTIFY_CONNECT_BT.ordinal(), "true");
            } else {
                server.broadcast(VehicleDataType.NOTIFY_VCI_DIALOG.ordinal(), "true");
            }
        }
        // Registering here lets the listener release the latch that the caller creates right after
        // this returns.
        VCIServiceManager.getInstance().registerListener(stateListener);
    }

    /**
     * 车辆系统号
     *
     * @param serialNumber 车辆系统号
     */
    public void setSerialNumber(String serialNumber) {
        mCaptureVehicleInfo.setSerialNumber(serialNumber);
    }

    /**
     * 软件版本号
     *
     * @param vehicleVersion 车辆软件版本号
     */
    public void setVehicleSoftVersion(String vehicleVersion) {
        mCaptureVehicleInfo.setVehicleVersion(vehicleVersion);
    }

    /**
     * 设置车辆信息
     *
     * @param type  车辆系统列表type
     * @param value 车辆系统列表values
     */
    public void setVehicleInfoProp(int type, String value) {
        mCaptureVehicleInfo.setProp(type, value);
    }

    /**
     * Writer for one capture session on its own thread: run creates and fills the file, and
     * finishCapture, also reachable through updateCaptureVehicleInfo, writes the header.
     */
    public class CaptureRunnable implements Runnable {
        public LinkedBlockingQueue queue;
        public String vehicleId;
        public String specialName;
        public File captureFile;
        /**
         * volatile so a flag set from another thread is seen by the polling loop.
         */
        public volatile boolean quitRequested = false;

        public CaptureRunnable(LinkedBlockingQueue queue, String vehicleId, String specialName) {
            this.queue = queue;
            this.queue.clear();
            this.vehicleId = vehicleId;
            this.specialName = specialName;
        }

        public final File createCaptureFile() {
            String build = vehicleId + "_";
            String name;
            // Example: vehicleId "V1" with specialName "S" gives "S_V1_" plus a 14-digit timestamp
            // and ".dat" under subdirectory S; an empty name or the literal "null" gives "V1_"
            // plus the timestamp under subdirectory V1.
            if (!TextUtils.isEmpty(specialName) && !TextUtils.equals(specialName, "null")) {
                name = String.format("%s_%s", this.specialName, build);
            } else {
                name = build;
            }
            String temp = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
            name += temp + ".dat";
            String subDir = "";
            if (TextUtils.isEmpty(specialName) || TextUtils.equals(specialName, "null")) {
                subDir = vehicleId;
            } else {
                subDir = specialName;
            }
            String saveFileName = StorageUtil.getCaptureSubDir(subDir) + name;
            // The full path is saved to the record temp file and sent to the status callback
            // before any data is written.
            FileUtils.writeStringToFile(StorageUtil.getRecordTempFile(), saveFileName);
            File filePath = new File(saveFileName);
            if (!filePath.exists()) {
                try {
                    filePath.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.debug("CaptureRunnable", "CreateFile___" + name);
            CallbackRegistry.getInstance().getStatusCallback().onEvent(vehicleId, specialName, saveFileName);
            return filePath;
        }

        /**
         * Returns null when the file cannot be opened in read-write mode; both callers check for
         * that.
         */
        public final RandomAccessFile openCaptureFile(File filename) {
            RandomAccessFile aFile = null;
            try {
                aFile = new RandomAccessFile(filename, "rw");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return aFile;
        }

        public void setQuitRequested(boolean quitRequested) {
            this.quitRequested = quitRequested;
        }

        /**
         * 1）终止采集文件；
         * 2）如果文件长度为0， 直接删除文件；
         * 3）如果文件不为空，则获取CaptureVehicleInfo对象， 写到文件的开头。
         */
        public void finishCapture() {
            try {
                RandomAccessFile file = openCaptureFile(captureFile);
                if (file != null) {
                    // Length stays zero when no record was written, because run only seeks past
                    // the header area and seeking alone does not extend a file, so such captures
                    // are deleted.
                    if (file.length() == 0) {
                        file.close();
                        if (captureFile != null && captureFile.exists()) {
                            captureFile.delete();
                        }
                    } else {
                        if (getCaptureVehicleInfo(HVCIRouter.this) != null) {
                            String characterInfo = JsonUtils.getInstance().toJson(getCaptureVehicleInfo(HVCIRouter.this));
                            if (!TextUtils.isEmpty(characterInfo)) {
                                // The JSON goes at offset 0, into the 1024-byte area that run left
                                // before the first record.
                                file.seek(0);
                                file.write(characterInfo.getBytes(StandardCharsets.UTF_8));
                            }
                        }
                        file.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            captureFile = createCaptureFile();
            RandomAccessFile file = openCaptureFile(captureFile);
            if (file == null) {
                return;
            }
            try {
                // Reserves the first 1 KiB for the header written by finishCapture; records start
                // at byte 1024.
                file.seek(1 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.debug("CaptureRunnable", "Start" + "_____________________");
            while (true) {
                try {
                    // The 100 ms timeout lets the loop notice quitRequested; it exits only on an
                    // empty poll, so all queued pairs are written first.
                    Pair<String, String> pair = (Pair<String, String>) queue.poll(100, TimeUnit.MILLISECONDS);
                    if (pair == null) {
                        if (quitRequested) {
                            break;
                        }
                        continue;
                    }
                    try {
                        String timestamp = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss SSS");
                        // Each line is a bracketed "yyyy-MM-dd HH:mm:ss SSS" timestamp, a tab, the
                        // key, a space and the value; the whole line is encrypted and then ended
                        // with "\n\r".
                        String recordMsg = "[" + timestamp + "]" + "\t" + pair.first + " " + pair.second;
                        recordMsg = AesCipher.encrypt(recordMsg) + "\n\r";
                        if (file != null) {
                            file.write(recordMsg.getBytes(StandardCharsets.UTF_8));
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        Logger.debug("CaptureRunnable", "CaptureRunnable:" + e.getMessage());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.debug("CaptureRunnable", "InterruptedException:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug("CaptureRunnable", "Quit" + "____________________");
            // The header is written after this handle is closed, through a fresh handle that
            // finishCapture opens.
            finishCapture();
        }
    }

    /**
     * Static accessors let outside code read the vehicle info or the latch, or set the match flag,
     * without touching the private fields.
     */
    public static CaptureVehicleInfo getCaptureVehicleInfo(HVCIRouter service) {
        return service.mCaptureVehicleInfo;
    }

    public static CountDownLatch getDownLatch(HVCIRouter service) {
        return service.mDownLatch;
    }

    public static void setCompareMachineSN(HVCIRouter service, boolean compareMachineSN) {
        service.compareMachineSN = compareMachineSN;
    }


}
