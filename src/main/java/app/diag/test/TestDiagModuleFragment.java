/*
 * Drives a scripted UI stress run for the diagnosis view. A worker thread posts JSON screen
 * payloads and numbered messages to a main-looper Handler, which runs the UI side: toasts,
 * loading-dialog updates, back presses, and parsing each payload and handing it to a dispatcher.
 * Between posts, the worker also switches modules, opens a routed page, pops the back stack and
 * pushes a history fragment. The dialog reference is shared by both threads, so showLoading and
 * dismissLoading lock on the fragment. onActivityCreated must run first, because it builds the
 * dispatcher that updateVehicleData needs and starts the single worker.
 */
package app.diag.test;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.raldarex.app.AppUiController;
import com.raldarex.app.diag.DiagnoseModuleFragment;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.VehicleInfoFragment2;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.home.HomeFragment;
import com.raldarex.app.setting.SettingModuleFragment;
import com.raldarex.app.shop.fragments.VehicleHistoryDetailsFragment;
import com.raldarex.diag.datas.base.BaseDiagData;

import app.dialog.LoadingDialog;

import app.data.DiagDispatcher;
import app.data.DiagJsonParser;

import ui.ToastHelper;

import app.log.Logger;

import router.RouterManager;

/**
 * Keeps at most one loading dialog and one worker thread per instance, and routes every parsed
 * payload through the dispatcher created in onActivityCreated.
 */
public class TestDiagModuleFragment extends BaseDiagViewFragment {
    /**
     * The one dialog currently shown, or null when none is shown; showLoading reuses it and
     * dismissLoading clears it, both under the fragment's lock.
     */
    public LoadingDialog loadingDialog;
    /**
     * Stays null until onActivityCreated, and updateVehicleData drops every payload while it is
     * null.
     */
    public DiagDispatcher dataDispatcher;
    /**
     * Guards against starting a second test run: it stays non-null while a run was started and is
     * cleared only by onDestroy when the thread is still alive.
     */
    public Thread workerThread;

    /**
     * Shared by all payloads; it is used only on the main thread, from updateVehicleData.
     */
    public final DiagJsonParser jsonParser = new DiagJsonParser();

    //region lifecycle
    @Override
    public void onActivityCreated(Bundle bundle) {
        // The dispatcher is registered and given its source before the first payload can arrive,
        // since the worker only starts at the end of this method and its first payload comes after
        // a 3 s sleep.
        super.onActivityCreated(bundle);
        dataDispatcher = new DiagDispatcher();
        dataDispatcher.registerHandler(LaunchSource.TEST_VIEW.getValue(),viewListener);
        dataDispatcher.setHandlerSource(LaunchSource.TEST_VIEW.getValue());

        openFragment(VehicleInfoFragment2.class.getName());
        // A thread that already exists, for example after the activity is recreated, is kept and
        // no second sequence is started.
        if(workerThread!=null) {
            return;
        }
        workerThread = new Thread(workRunnable);
        workerThread.start();
    }

    /**
     * Interrupts the worker only if it is still running and drops the reference, so a later
     * onActivityCreated on this instance would start a new run; a finished thread is left
     * referenced.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (workerThread != null && workerThread.isAlive()) {
                workerThread.interrupt();
                workerThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region ui handler
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {

                // The what codes used by the worker are 0 toast text, 1 JSON payload, 3 dismiss
                // then show a fresh dialog, 4 and 5 show or update without dismissing, and 6 back
                // press. Any other value, such as 2, finishes the activity. Because this handler
                // runs on the main looper, all of these steps run on the UI thread whatever thread
                // posted them, and any exception, including a null activity, is logged instead of
                // crashing the loop.
                switch (msg.what) {
                    case 0:
                        ToastHelper.showShortMessage(getActivity(),msg.obj + "");
                        break;
                    case 1:
                        updateVehicleData(msg.obj + "");
                        break;
                    case 3:{
                        // Dismissing first makes showLoading build a new dialog rather than
                        // updating the old one, so each code 3 replaces the dialog instead of
                        // relabelling it.
                        dismissLoading();
                        LoadingDialog.Builder builder1 = new LoadingDialog.Builder("Loading");
                        showLoading(builder1);
                    }
                    break;
                    case 4:
                    {

                        // Without a dismiss, an already open dialog is kept and only given this
                        // builder through applyBuilder.
                        LoadingDialog.Builder builder1 = new LoadingDialog.Builder("Loading not dismiss 4");
                        showLoading(builder1);
                    }
                    break;
                    case 5:
                        LoadingDialog.Builder builder2 = new LoadingDialog.Builder("Loading not dismiss 5");
                        showLoading(builder2);
                        break;
                    case 6:
                        getActivity().onBackPressed();
                        break;
                    default:
                        getActivity().finish();
                        break;
                }
            } catch (Exception e) {
                Log.e("TestDiagModuleFragment", "handleMessage: ", e);
            }
        }
    };
    //endregion

    public Runnable workRunnable = this::runTestSequence;

    //region test sequence

    /**
     * Runs all test steps one after another on the worker thread.
     */
    private void runTestSequence() {

        // The toast is queued before the 3 s sleep, so it shows while the worker waits; the steps
        // below then run strictly in this order on the worker thread.
        uiHandler.obtainMessage(0, "3s 后开始测试界面....").sendToTarget();

        SystemClock.sleep(1000 * 3);

        // Total run time is dominated by postAlternatingMenus, about 100 s, and the loading, page
        // and screen steps add a few seconds more.
        postLoadingMessages();
        cycleThroughPages();
        popBackStackToSettings();

        postSequenceMessages();
        postRandomScreens();
        runLoadingSequence();
        postAlternatingMenus();

        openVehicleHistory();           //push VehicleHistoryDetails

    }

    /**
     * The first two payloads are queued back to back with no pause, so the main thread handles
     * them one after another before the module change takes effect on screen.
     */
    public final void postSequenceMessages() {
        String json = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7,\"LB\":\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":\"UNKNOWN Menu 9\"},{\"ID\":10,\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\":\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":\"UNKNOWN Menu 14\"},{\"ID\":15,\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}";
        postJsonMessage(json);


        String msg1 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"WMB\",\"VID\":null,\"SVID\":null,\"TT\":\"Watting Message\",\"WU\":true,\"MSG\":\"Loading...\",\"BS\":null}}";
        postJsonMessage(msg1);

        // The module switch is requested from the worker thread and is not waited for, so the next
        // payload may reach the dispatcher before or after the switch shows.
        AppUiController.getInstance().changeModule(getActivity(), SettingModuleFragment.class.getName());

        String msg = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"MB\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Message\",\"WU\":true,\"MSG\":\"Welcome to Examplesoft!\",\"BS\":[{\"ID\":1,\"LB\":\"OK\",\"EN\":false},{\"ID\":2,\"LB\":\"Cancel\",\"EN\":false}]}}";
        postJsonMessage(msg);


        // The 1 s pauses space the later message boxes so each stays on screen before the next
        // payload replaces it.
        SystemClock.sleep(1000);
        String msg2 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"MB\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Message\",\"WU\":true,\"MSG\":\"Welcome to Examplesoft!\",\"BS\":[{\"ID\":1,\"LB\":\"OK\",\"EN\":false},{\"ID\":2,\"LB\":\"Cancel\",\"EN\":false}]}}";
        postJsonMessage(msg2);

        SystemClock.sleep(1000);
        String msg3 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"WMB\",\"VID\":null,\"SVID\":null,\"TT\":\"Watting Message\",\"WU\":true,\"MSG\":\"Loading...\",\"BS\":null}}";
        postJsonMessage(msg3);


    }

    /**
     * Floods the handler with 100 payloads without sleeping between them, so they are queued
     * almost at once. The back press scheduled first lands about 3 s later, in the middle of or
     * after their handling.
     */
    public final void postRandomScreens() {

        uiHandler.sendEmptyMessageDelayed(6, 3000);//延时3s关闭


        // i % 7 picks the screen: for 0..99 there are 14 full cycles plus i = 98 and 99, so
        // remainders 0 and 1 are posted 15 times and 2 to 6 are posted 14 times. For example, i =
        // 12 gives 12 % 7 = 5, the payload whose UT is AS.
        int mod = 7;

        int max = 100;
        for (int i = 0; i < max; i++) {
            int remain = i % mod;

            switch (remain) {
                case 0: {
                    String msg1 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"WMB\",\"VID\":null,\"SVID\":null,\"TT\":\"Watting Message\",\"WU\":true,\"MSG\":\"Loading...\",\"BS\":null}}";
                    postJsonMessage(msg1);

                }
                break;
                case 1: {

                    String msg2 = "{\"DATA\":{\"UT\":\"MBS\",\"VID\":\"1\",\"TT\":\"SAS calibration(CAN-ESP only)\",\"WU\":true,\"MSG\":\"[STEERING ANGLE SENSOR CALIBRATION]\\n    [PURPOSE] : \\n    This function resets the SAS value to zero-set.\\n    Perform this function when you replace sensor or steering column.\\n    [CONDITION] :\\n    1.Straighten the front tire.\\n    2.Arrange the steering wheel at the center position.\\n    3.IG key on \\n    4.ENGINE Stop.\\n    5. In case of EPS equipped vehicle, perform STEERING ANGLE SENSOR CALIBRATION at the EPS system.\\n    Press [RESET] button, If you are ready.\\n    Press [CANCEL] button, If you exit.[STEERING ANGLE SENSOR CALIBRATION]\\n    [PURPOSE] : \\n    This function resets the SAS value to zero-set.\\n    Perform this function when you replace sensor or steering column.\\n    [CONDITION] :\\n    1.Straighten the front tire.\\n    2.Arrange the steering wheel at the center position.\\n    3.IG key on \\n    4.ENGINE Stop.\\n    5. In case of EPS equipped vehicle, perform STEERING ANGLE SENSOR CALIBRATION at the EPS system.\\n    Press [RESET] button, If you are ready.\\n    Press [CANCEL] button, If you exit.\",\"BS\":[{\"ID\":0,\"LB\":\"Reset\",\"EN\":true},{\"ID\":1,\"LB\":\"Cancel\",\"EN\":true}]}}";
                    postJsonMessage(msg2);
                }
                break;

                case 2: {
                    String msg3 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"MB\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Message\",\"WU\":true,\"MSG\":\"Welcome to Examplesoft!\",\"BS\":[{\"ID\":1,\"LB\":\"OK\",\"EN\":false},{\"ID\":2,\"LB\":\"Cancel\",\"EN\":false}]}}";
                    postJsonMessage(msg3);
                }
                break;

                case 3: {
                    String msg4 = "\t\t{\"DATA\":{\"UT\":\"VV\",\"VID\":\"VerInfor\",\"TT\":\"版本信息\",\"WU\":true,\"CS\":-1,\"SSB\":true,\"WR\":[60,40],\"IS\":[{\"ID\":0,\"LB\":\"部件号\",\"VA\":[\"H123214ACG\"]},{\"ID\":1,\"LB\":\"生产日期\",\"VA\":[\"5A424445\"]},{\"ID\":2,\"LB\":\"软件版本\",\"VA\":[\"FGH\"]},{\"ID\":3,\"LB\":\"硬件版本\",\"VA\":[\"IJK\"]},{\"ID\":4,\"LB\":\"CAN DB版本\",\"VA\":[\"LMN\"]}],\"BS\":[{\"ID\":1,\"LB\":\"ButtonInfo 1\",\"EN\":true},{\"ID\":2,\"LB\":\"ButtonInfo 2\",\"EN\":true},{\"ID\":3,\"LB\":\"ButtonInfo 3\",\"EN\":true},{\"ID\":4,\"LB\":\"ButtonInfo 4\",\"EN\":true},{\"ID\":5,\"LB\":\"ButtonInfo 5\",\"EN\":true},{\"ID\":6,\"LB\":\"ButtonInfo 6\",\"EN\":true}]}}";
                    postJsonMessage(msg4);
                }
                break;

                case 4: {
                    // The long label and the oversized and empty button labels feed the layout
                    // extreme text lengths, including an empty string, in one screen.
                    String msg3 = "{\"DATA\":{\"UT\":\"AT\",\"VID\":\"SpecSystem>0\",\"TT\":\"Wheel sensor ID writing\",\"WU\":true,\"FRL\":true,\"CBK\":true,\"WR\":[60,30,10],\"IS\":[{\"ID\":0,\"LB\":\"Modify sensor ID and press the [OK] button.\",\"VA\":\"\",\"UNT\":\"\"},{\"ID\":11,\"LB\":\"Jealousy and the suffering it inflicts on lovers is at the heart of Shakespeare's later romances, Cymbeline and The Winter's Tale. Few moments in Shakespeare's plays are as intense as that in which Posthumus comes to believe that Imogen has slept with Iachimo (Cymbeline, 2.4). Although they bring us to the brink of tragedy, Cymbeline and The Winter's Tale end with the defeat of jealousy, and so they are considered comedies.\",\"VA\":\"31323334\",\"UNT\":\"\"},{\"ID\":1,\"LB\":\"Front Left\",\"VA\":\"31323334\",\"UNT\":\"\"},{\"ID\":120,\"LB\":\"Front Left\",\"VA\":\"31323334\",\"UNT\":\"\"},{\"ID\":19,\"LB\":\"Front Left\",\"VA\":\"31323334\",\"UNT\":\"\"},{\"ID\":16,\"LB\":\"Front Left\",\"VA\":\"31323334\",\"UNT\":\"\"},{\"ID\":22,\"LB\":\"Front Left\",\"VA\":\"31323334\",\"UNT\":\"\"},{\"ID\":2,\"LB\":\"Front Right\",\"VA\":\"35363738\",\"UNT\":\"\"},{\"ID\":3,\"LB\":\"Rear Left\",\"VA\":\"39304142\",\"UNT\":\"\"},{\"ID\":4,\"LB\":\"Rear Right\",\"VA\":\"43444546\",\"UNT\":\"\"}],\"BS\":[{\"ID\":0,\"LB\":\"Reset\",\"EN\":true},{\"ID\":1,\"LB\":\"OK\",\"EN\":true},{\"ID\":2,\"LB\":\"2 级\",\"EN\":true},{\"ID\":3,\"LB\":\"3 级\",\"EN\":true},{\"ID\":4,\"LB\":\"4 级\",\"EN\":true},{\"ID\":5,\"LB\":\"5 级\",\"EN\":true},{\"ID\":6,\"LB\":\"\",\"EN\":true},{\"ID\":7,\"LB\":\"7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级7 级\",\"EN\":true},{\"ID\":8,\"LB\":\"8 级\",\"EN\":true},{\"ID\":9,\"LB\":\"9 级\",\"EN\":true},{\"ID\":10,\"LB\":\"10 级\",\"EN\":true}]}}";
                    postJsonMessage(msg3);
                }
                break;

                case 5: {
                    String msg3 = "{\"DATA\":{\"UT\":\"AS\",\"VID\":\"AS\",\"TT\":\"Auto Scan\",\"LB\":\"TPMS(TPMS)\",\"IDX\":7,\"CNT\":9,\"WR\":[70,30],\"IS\":[{\"ID\":0,\"LB\":\"Engine(Engine control)\",\"VA\":\"Fault | 5\",\"SS\":1868619776,\"IES\":[{\"DID\":\"P0030\",\"STAT\":\"HO2S heater control circuit bank 1  sensor 1\",\"DDE\":\"Active\"},{\"DID\":\"P2096\",\"STAT\":\"Post catalyst fuel trim system too lean bank 1\",\"DDE\":\"History\"},{\"DID\":\"P0130\",\"STAT\":\"O2 sensor circuit bank 1 sensor 1\",\"DDE\":\"Active\"},{\"DID\":\"P0616\",\"STAT\":\"Starter relay circuit low\",\"DDE\":\"History\"},{\"DID\":\"P0335\",\"STAT\":\"Crankshaft position sensor A circuit\",\"DDE\":\"Active\"}]},{\"ID\":1,\"LB\":\"Airbag(Airbag control)\",\"VA\":\"Fault | 3\",\"SS\":1868619776,\"IES\":[{\"DID\":\"B1651\",\"STAT\":\"Crash recorded in driver side airbag(Replace SRSCM)\",\"DDE\":\"Active\"},{\"DID\":\"B1490\",\"STAT\":\"OCS(Occupant classification system) defect\",\"DDE\":\"History\"},{\"DID\":\"B1388\",\"STAT\":\"STPS(Seat track position sensor)-Driver open or short to battery\",\"DDE\":\"History\"}]},{\"ID\":2,\"LB\":\"AIRCON(Air conditioner)\",\"VA\":\"Fault | 4\",\"SS\":1868619776,\"IES\":[{\"DID\":\"B1201\",\"STAT\":\"Humidity sensor short(Low)\",\"DDE\":\"Active\"},{\"DID\":\"B1203\",\"STAT\":\"Heater/Engine-Coolant water temperature sensor short(Low)\",\"DDE\":\"Active\"},{\"DID\":\"B1204\",\"STAT\":\"Air mix potentiometer open (Low)-Passenger\",\"DDE\":\"Active\"},{\"DID\":\"B1206\",\"STAT\":\"Direction potentiometer open (Low)-Passenger\",\"DDE\":\"Active\"}]},{\"ID\":3,\"LB\":\"EPS(Motor driven power steering)\",\"VA\":\"Fault | 8\",\"SS\":1868619776,\"IES\":[{\"DID\":\"C1101\",\"STAT\":\"Battery voltage high\",\"DDE\":\"Active\"},{\"DID\":\"C1112\",\"STAT\":\"Sensor supply voltage error\",\"DDE\":\"History\"},{\"DID\":\"C1290\",\"STAT\":\"Torque sensor signal fail\",\"DDE\":\"Active\"},{\"DID\":\"C1604\",\"STAT\":\"EPS module(pre-charge circuit) malfunction\",\"DDE\":\"History\"},{\"DID\":\"C1628\",\"STAT\":\"CAN time-out cluster\",\"DDE\":\"Active\"},{\"DID\":\"C1704\",\"STAT\":\"EPS module(fail safe relay stuck) malfunction\",\"DDE\":\"History\"},{\"DID\":\"C1702\",\"STAT\":\"Variant coding error\",\"DDE\":\"Active\"},{\"DID\":\"C2414\",\"STAT\":\"Motor current-Excessive overflow\",\"DDE\":\"History\"}]},{\"ID\":4,\"LB\":\"BCM(Body control module)\",\"VA\":\"Fault | 6\",\"SS\":1868619776,\"IES\":[{\"DID\":\"B1602\",\"STAT\":\"CAN error\",\"DDE\":\"Active\"},{\"DID\":\"B1603\",\"STAT\":\"CAN communication bus off\",\"DDE\":\"Active\"},{\"DID\":\"B1613\",\"STAT\":\"CAN time-out CLU\",\"DDE\":\"Active\"},{\"DID\":\"B1690\",\"STAT\":\"CAN timeout between IPM and SJB\",\"DDE\":\"Active\"},{\"DID\":\"B1216\",\"STAT\":\"Rear center right sensor fault\",\"DDE\":\"Active\"},{\"DID\":\"B1217\",\"STAT\":\"Rear right sensor fault\",\"DDE\":\"Active\"}]},{\"ID\":5,\"LB\":\"ABS/ESP(ABS/ESP)\",\"VA\":\"Fault | 20\",\"SS\":1868619776,\"IES\":[{\"DID\":\"C1101\",\"STAT\":\"Battery voltage high\",\"DDE\":\"Active\"},{\"DID\":\"C1200\",\"STAT\":\"Wheel speed sensor front-LH open/short\",\"DDE\":\"Active\"},{\"DID\":\"C1203\",\"STAT\":\"Wheel speed sensor front-RH open/short\",\"DDE\":\"History\"},{\"DID\":\"C1210\",\"STAT\":\"Wheel speed sensor rear-RH range / performance / intermittent\",\"DDE\":\"History\"},{\"DID\":\"C1235\",\"STAT\":\"Primary pressure sensor-Electrical\",\"DDE\":\"Active\"},{\"DID\":\"C1259\",\"STAT\":\"Steering angle sensor - electrical malfunction\",\"DDE\":\"History\"},{\"DID\":\"C1261\",\"STAT\":\"Steering angle sensor not calibrated\",\"DDE\":\"History\"},{\"DID\":\"C1275\",\"STAT\":\"Longitudinal G sensor range/performance error\",\"DDE\":\"History\"},{\"DID\":\"C1283\",\"STAT\":\"Yaw rate & G sensor-Signal\",\"DDE\":\"Active\"},{\"DID\":\"C1358\",\"STAT\":\"AVH switch error\",\"DDE\":\"Active\"},{\"DID\":\"C1378\",\"STAT\":\"Brake pedal travel sensor-Electrical\",\"DDE\":\"History\"},{\"DID\":\"C1503\",\"STAT\":\"TCS/ESC(ESP) switch error\",\"DDE\":\"History\"},{\"DID\":\"C1604\",\"STAT\":\"ECU hardware error\",\"DDE\":\"Active\"},{\"DID\":\"C1648\",\"STAT\":\"CAN signal error ECM for SCC (Check ECM)\",\"DDE\":\"History\"},{\"DID\":\"C1687\",\"STAT\":\"CAN time-out VSM2 (MDPS)\",\"DDE\":\"Active\"},{\"DID\":\"C1800\",\"STAT\":\"CAN time-out AHB\",\"DDE\":\"History\"},{\"DID\":\"C2112\",\"STAT\":\"Valve relay error\",\"DDE\":\"Active\"},{\"DID\":\"C2227\",\"STAT\":\"Excessive temperature of brake disc\",\"DDE\":\"History\"},{\"DID\":\"C2380\",\"STAT\":\"ABS/TCS/ESC(ESP) valve error\",\"DDE\":\"Active\"},{\"DID\":\"C2402\",\"STAT\":\"Motor electrical\",\"DDE\":\"History\"}]}]}}";
                    postJsonMessage(msg3);
                }
                break;

                case 6:
                {
                    String msg3 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7,\"LB\":\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":\"UNKNOWN Menu 9\"},{\"ID\":10,\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\":\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":\"UNKNOWN Menu 14\"},{\"ID\":15,\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}";
                    postJsonMessage(msg3);

                }
                break;
            }
        }

        // This short pause is the only wait after the burst; the worker moves on while most of the
        // 100 messages may still be queued.
        SystemClock.sleep(100);

    }

    //Loading Test
    public final void runLoadingSequence() {
        // Unlike the uiHandler cases, showLoading and dismissLoading are called directly on the
        // worker thread here, so the fragment lock is what keeps their check-and-assign of
        // loadingDialog apart from the main thread's calls.
        LoadingDialog.Builder builder1 = new LoadingDialog.Builder("Loading 1");
        showLoading(builder1);
        SystemClock.sleep(200);

        AppUiController.getInstance().setStatisticsEnabled(getActivity(),false);
        dismissLoading();
        SystemClock.sleep(100);

        // Switching to this same module class while a dialog cycle runs checks that the later
        // showLoading still applies; if this instance is no longer added by then, the isAdded
        // guard makes "Loading 2" a no-op.
        AppUiController.getInstance().changeModule(getActivity(), TestDiagModuleFragment.class.getName());
        SystemClock.sleep(100);

        // The sequence ends with this dialog left open, since nothing below dismisses it.
        LoadingDialog.Builder builder2 = new LoadingDialog.Builder("Loading 2");
        showLoading(builder2);
    }

    /**
     * Alternates every second between the 16-item menu on even i and a two-item menu holding only
     * IDs 1 and 16 on odd i, so each step makes the list grow or shrink. 100 steps take about 100
     * s.
     */
    public final void postAlternatingMenus() {
        int max = 100;
        for (int i = 0; i < max; i++) {
            String msg3;
            if (i % 2 == 0) {
                msg3 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7,\"LB\":\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":\"UNKNOWN Menu 9\"},{\"ID\":10,\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\":\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":\"UNKNOWN Menu 14\"},{\"ID\":15,\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}";
            }else
            {
                msg3 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}";
            }

            postJsonMessage(msg3);

            SystemClock.sleep(1000);
        }
    }

    /**
     * The first loop alternates payloads, with even i posting the WMB screen and odd i the 16-item
     * menu, then asks for a freshly built dialog 100 ms later. The second loop keeps updating the
     * existing dialog, with code 5 for even i and code 4 for odd i, over about 1 s.
     */
    public final void postLoadingMessages() {
        int count1 = 10;
        String msg_for_menu = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7,\"LB\":\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":\"UNKNOWN Menu 9\"},{\"ID\":10,\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\":\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":\"UNKNOWN Menu 14\"},{\"ID\":15,\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}";

        for (int i = 0; i < count1; i++) {
            String usedMsg;
            if(i % 2 == 1)
            {
                usedMsg = msg_for_menu;
            }else {
                String msg1 = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"WMB\",\"VID\":null,\"SVID\":null,\"TT\":\"Watting Message\",\"WU\":true,\"MSG\":\"Loading...\",\"BS\":null}}";
                usedMsg = msg1;
            }

            // Each loop step takes about 200 ms (100 ms after the payload and 100 ms after the
            // dialog request), so 10 steps take about 2 s.
            postJsonMessage(usedMsg);
            SystemClock.sleep(100);
            // show loading
            uiHandler.sendEmptyMessage(3);

            SystemClock.sleep(100);
        }

        for (int i = 0; i < count1; i++) {
            uiHandler.sendEmptyMessage(i % 2 == 1 ? 4 : 5);
            SystemClock.sleep(100);
        }
        // The dismiss runs on the worker thread once the last update has had about 100 ms to be
        // handled, leaving no dialog open when cycleThroughPages starts.
        dismissLoading();
    }

    /**
     * Reads the back stack size on the worker thread, then posts the pop to the UI thread and
     * returns without waiting for it.
     */
    public final void popBackStackToSettings() {
        // A module the user has left has no activity: nothing to pop.
        if (!isAdded()) return;
        int entryCount = getActivity().getFragmentManager().getBackStackEntryCount();
        new StringBuilder().append("pushFragmentBackStack end:").append(entryCount);
        for (int i = 0; i < entryCount; i++) {
            FragmentManager.BackStackEntry stackEntry = getActivity().getFragmentManager().getBackStackEntryAt(i);
            new StringBuilder().append("pushFragmentBackStack:").append(stackEntry);
        }

        // The dialog is closed before the pop is posted, so it is not left over a screen that the
        // pop may remove.
        dismissLoading();
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // With POP_BACK_STACK_INCLUSIVE the platform pops every entry above the newest one
                // named after SettingModuleFragment, and that entry too; if no entry has that name
                // nothing is popped and the result is false.
                boolean result = getActivity().getFragmentManager().popBackStackImmediate(SettingModuleFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                new StringBuilder().append("pushFragmentBackStack: ").append(result);
                int entryCount = getActivity().getFragmentManager().getBackStackEntryCount();
                new StringBuilder().append("pushFragmentBackStack end:").append(entryCount);
                for (int i = 0; i < entryCount; i++) {
                    FragmentManager.BackStackEntry stackEntry = getActivity().getFragmentManager().getBackStackEntryAt(i);
                    new StringBuilder().append("pushFragmentBackStack:").append(stackEntry);
                }
            }
        });
    }

    /**
     * Synchronized with showLoading so that a dismiss from the worker thread and a show from the
     * main thread never act on loadingDialog at the same time.
     */
    public final synchronized void dismissLoading() {

        new StringBuilder().append("dismissLoading: ").append(getClass().getName());
        if (loadingDialog != null) {
            // Clearing the field makes the next showLoading build a new dialog; when no dialog is
            // open, the call does nothing.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * Each of the 20 steps asks for a fresh dialog, waits 100 ms, jumps to a page chosen by i % 9,
     * then waits 100 ms more, about 4 s in total.
     */
    public final void cycleThroughPages() {
        int max = 20;
        int mod = 9;
        for (int i = 0; i < max; i++) {
            uiHandler.sendEmptyMessage(3);
            SystemClock.sleep(100);

            int remain = i % mod;

            // For 0..19 the remainders run 0..8 twice and then 0 and 1. For example, i = 12 gives
            // 3 and opens the routed page, and i = 19 gives 1 and turns statistics off.
            switch (remain) {
                case 0:
                case 7:
                    AppUiController.getInstance().changeModule(getActivity(), DiagnoseModuleFragment.class.getName());
                    break;
                case 1:
                case 5:
                    AppUiController.getInstance().setStatisticsEnabled(getActivity(),false);
                    break;
                case 2:
                case 4:
                    AppUiController.getInstance().changeModule(getActivity(), SettingModuleFragment.class.getName());
                    break;
                case 3:
                case 8:
                    RouterManager.getInstance().build("/login/MineListActivity").navigation();
                    break;
                // Remainder 6 is the only value that reaches this branch, since every other
                // remainder from 0 to 8 has its own case, so the home page opens at i = 6 and i =
                // 15.
                default:
                    AppUiController.getInstance().changeModule(getActivity(), HomeFragment.class.getName());
                    break;
            }

            SystemClock.sleep(100);
        }
    }

    /**
     * Hands the payload to the main thread as code 1, where updateVehicleData parses it. A null
     * msg reaches the parser as the string "null", because the handler appends "" to msg.obj.
     */
    public final void postJsonMessage(String msg) {
        uiHandler.obtainMessage(1, msg).sendToTarget();
    }

    /**
     * Pushes the history page, then posts the 16-item menu a second later, to show how the
     * dispatcher's screen behaves while another fragment sits on top.
     */
    public final void openVehicleHistory() {
        // A module the user has left has no child fragment manager: nothing to push.
        if (!isAdded()) return;
        pushFragmentByName(VehicleHistoryDetailsFragment.class.getName(), true);
        // The pause lets the push complete before the menu payload arrives, and the last pause
        // keeps the worker alive for 1 s after it.
        SystemClock.sleep(1000);

        String msg = "{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7,\"LB\":\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":\"UNKNOWN Menu 9\"},{\"ID\":10,\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\":\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":\"UNKNOWN Menu 14\"},{\"ID\":15,\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}";

        postJsonMessage(msg);

        SystemClock.sleep(1000);
    }
    //endregion


    //region showLoading
    public synchronized void showLoading(LoadingDialog.Builder build) {
        // A null builder, or a module the user has left (no child fragment manager), is ignored.
        // Nothing is shown and the current dialog is left as it is.
        if (build == null || !isAdded()) return;

        new StringBuilder().append("showLoading: -------").append(isVisible());
        new StringBuilder().append("showLoading: ").append(getClass().getName());
        // The field is set before showSafely is called, so another caller that takes the lock next
        // finds a dialog and updates it instead of creating a second one.
        if (loadingDialog == null) {
            LoadingDialog loadingDialog = build.build();
            this.loadingDialog = loadingDialog;
            loadingDialog.showSafely(getChildFragmentManager());
        } else {
            // A second show therefore never stacks dialogs: codes 4 and 5 and repeated calls only
            // hand their builder to the one open dialog.
            loadingDialog.applyBuilder(build);
        }

    }
    //endregion

    //region data update
    public final void updateVehicleData(String json)
    {
        // Logs only the length, with 0 for null, which keeps large payloads such as the auto-scan
        // one out of the log.
        Logger.info("TestDiagModuleFragment", "updateVehicleData: json.length="+ (json == null? 0 : json.length()));

        // The dispatcher is null only before onActivityCreated, so a payload that arrives then is
        // dropped with a debug log.
        if (dataDispatcher == null) {
            Logger.debug("TestDiagModuleFragment", "updateVehicleData: has not need dispath!");
            return;
        }

        // A payload the parser cannot turn into data yields null and is logged as an error, not
        // dispatched; a successful parse goes to the handler registered under the TEST_VIEW
        // source.
        BaseDiagData baseData = jsonParser.parseBaseData(json);
        if (baseData != null) {
            dataDispatcher.dispatchData(baseData);
        }else{
            Logger.error("TestDiagModuleFragment", "updateVehicleData with a null!**************");
        }

    }

    //endregion

}
