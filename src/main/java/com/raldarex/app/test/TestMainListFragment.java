/*
 * Main test menu. A fixed list of ActionItems is shown through TestCaseListAdapter, and a click
 * maps the item's id, not its list position, to one action. Most actions push another test
 * fragment. Others start timed RxJava streams for toasts or module switching, build a demo
 * fault-code PDF report through ReportSession, open dialogs, launch an activity or navigate by
 * router path. The ids in buildMenuItems and the cases in onKey have to be kept in step, since the
 * displayed order is unrelated to the ids.
 */
package com.raldarex.app.test;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.raldarex.app.AppUiController;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.test.diag.TestNormalMenuFragment;
import com.raldarex.app.test.dialog.DialogTestFragment;
import com.raldarex.app.test.strings.StringAllListFragment;
import com.raldarex.app.upgrade.InstallFragment;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.ocrmodule.tesseract.scanner.OCRScanActivity;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import json.JsonUtils;
import launcher.DialogLauncher;
import app.recycler.listener.OnKeyListener;
import router.RouterManager;
import com.raldarex.businesslib.http.RxSchedulers;
import input.SelectionDialogFragment;
import ui.ToastHelper;
import app.diag.test.TestDiagModuleFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@ContentLayout(resId = R.layout.fragment_test)
public class TestMainListFragment extends BaseFragment implements OnKeyListener {
    public TestCaseListAdapter adapter;
    public ListRecyclerView listView;

    @Override
    public boolean onKey(int position) {
        // Ids come from ActionItem.itemId through the adapter. An id with no case falls to default
        // and does nothing, and false is returned in every case.
        int itemId = (int) adapter.getItemId(position);
        switch (itemId) {
            case 0:
                // 启动诊断相关界面
                pushFragment(TestNormalMenuFragment.class);
                break;
            case 1:
                // 测试界面安装
                pushFragment(InstallFragment.class);
                break;
            case 2:
                pushFragment(DialogTestFragment.class);
                break;
            case 3:
                // The thread test: the diagnosis module whose worker thread drives the diagnosis views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUiController.getInstance().changeModule(getActivity(), TestDiagModuleFragment.class.getName());
                    }
                });
                break;
            case 4:
                pushFragment(StringAllListFragment.class);
                break;
            // This emits 0 to 19 on the main thread, the first after a 1 s delay and then one per
            // second, so twenty toasts appear over about twenty seconds.
            case 5:
                //显示FXToast
                Observable.intervalRange(
                        0L,
                        20L,
                        1L,
                        1L,
                        TimeUnit.SECONDS,
                        AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                            // The counter lives in the anonymous Consumer, so it survives across
                            // emissions and shows 0 through 19; the emitted Long itself is
                            // ignored.
                            public int i = 0;

                            public void onValue(Long aLong) {
                                ToastHelper.showLongMessage(context, "FXToast i=" + (i++));
                            }

                            @Override
                            public void accept(Object o) {
                                onValue((Long) o);
                            }
                        })
                        .subscribe();
                break;
            case 6:
                new SelectionDialogFragment().showSafely(getChildFragmentManager());
                break;
            case 7: {
                //Fault Codes   DTC
                String json = "{\"DATA\":{\"UT\":\"DTC\",\"VID\":\"DtcDetailInfoMenuVid\",\"TT\":\"Fault Codes\",\"WU\":true,\"ECD\":false,\"CS\":-1,\"WR\":[20,0,80],\"IS\":[{\"ID\":0,\"DID\":\"P0203\",\"STAT\":\"\",\"DDE\":\"\u0e42\u0e1b\u0e23\u0e14\u0e2d\u0e49\u0e32\u0e07\u0e2d\u0e34\u0e07\u0e01\u0e31\u0e1a\u0e04\u0e39\u0e48\u0e21\u0e37\u0e2d\u0e01\u0e32\u0e23\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e23\u0e16\u0e22\u0e19\u0e15\u0e4c\",\"HP\":false,\"FFE\":false},{\"ID\":1,\"DID\":\"P0405\",\"STAT\":\"\",\"DDE\":\"\u0e42\u0e1b\u0e23\u0e14\u0e2d\u0e49\u0e32\u0e07\u0e2d\u0e34\u0e07\u0e01\u0e31\u0e1a\u0e04\u0e39\u0e48\u0e21\u0e37\u0e2d\u0e01\u0e32\u0e23\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e23\u0e16\u0e22\u0e19\u0e15\u0e4c\",\"HP\":false,\"FFE\":false}]}}";
                // The JSON literal holds an item list of two fault entries. It is parsed into
                // DTCDiagData, and its UI data is handed to the report session started on the next
                // line.
                BaseDiagData t = (DTCDiagData) JsonUtils.getInstance().fromJson(json, DTCDiagData.class);
                ReportSession.getInstance().start(context, "DEMO", "", "演示程序");
                ReportSession.getInstance().setDtcData((DTCDiagData.UIData) t.getUIData());
                ReportSession.getInstance().saveDtc(context, getChildFragmentManager(), new ReportSession.ActionListener() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onResult(boolean isSuccess, long reportId, String emailResult, boolean isSelf, boolean isWaiting, boolean sendToWMS) {
                        ToastHelper.showShortMessage(context, "PDF build:" + isSuccess);
                        // The session is reset on every result, whether the PDF was built or not;
                        // onDismissed leaves it untouched.
                        ReportSession.getInstance().reset();
                    }
                });
            }
            break;
            case 8:
                pushFragment(NamesTxtTestFragment.class);
                break;
            case 9:
                //模块切换
                Observable observable = Observable.intervalRange(0L, 10000L, 0L, 300L, TimeUnit.MILLISECONDS);
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                    public void onValue(Long index) {
                        // Ticks cycle through residues 0 to 5. The main-thread stage acts on even
                        // residues and the io stage on odd ones, so opening a module and pressing
                        // back alternate every 300 ms.
                        int i = (int) (index % 6L);
                        StringBuilder sb = new StringBuilder();
                        sb.append("accept: index=");
                        sb.append(i);
                        if (i % 2 == 1) {
                            return;
                        }
                        // Index 0 opens module 0. Later ticks with residue 0 (index 6, 12, …) open
                        // module 5 instead, and residues 2 and 4 open modules 2 and 4.
                        if (index == 0) {
                            AppUiController.getInstance().openModule(context, 0);
                            return;
                        }
                        if (i == 0) {
                            i = 5;
                        }
                        AppUiController.getInstance().openModule(context, i);
                    }

                    @Override
                    public void accept(Object o) {
                        onValue((Long) o);
                    }
                }).observeOn(Schedulers.io())
                        .doOnNext(new Consumer() {
                    public void onValue(Long index) {
                        int i = (int) (index % 6L);
                        StringBuilder sb = new StringBuilder();
                        sb.append("accept: index=");
                        sb.append(i);
                        if (i % 2 != 1) {
                            return;
                        }
                        // Instrumentation.sendKeyDownUpSync waits for the key to be handled and
                        // cannot be called on the main thread, which is why this stage comes after
                        // observeOn(Schedulers.io()).
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);/** 模拟一次返回键 */
                    }

                    @Override
                    public void accept(Object o) {
                        onValue((Long) o);
                    }
                }).subscribe();
                break;
            case 11:
                launchActivity(context, OCRScanActivity.class);
                break;
            case 12:
                pushFragment(TestExceptionListFragment.class);
                break;
            case 13:
                // This case uses the parent fragment manager, unlike the dialogs above, which use
                // the child one.
                DialogLauncher.showIfNeeded(context, getParentFragmentManager(), true);
                break;
            case 14:
                runRxChainDemo();
                break;
            case 17:
                pushFragment(VCITestFragment.class);
                break;
            case 18:
                pushFragment(TPMSTestFragment.class);
                break;
            case 19:
                pushFragment(DoIPUDPTestFragment.class);
                break;
            case 20:
                pushFragment(DoIPTCPTestFragment.class);
                break;
            case 21:
                // This opens the registration screen by its router path string rather than by
                // class.
                RouterManager.getInstance().build("/phoneapp/RegisterPhoneActivity").navigation();
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        showError("界面和功能测试");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildMenuItems());
    }

    /**
     * Display order is set here and is independent of the ids. The adapter numbers rows by
     * position, so moving a line changes a row's number but not which action it runs.
     */
    public final List<ActionItem> buildMenuItems() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(9, "模块切换"));
        items.add(new ActionItem(5, "FXToast显示测试"));
        items.add(new ActionItem(4, "App所有字符串显示测试"));
        items.add(new ActionItem(12, "异常复现"));
        items.add(new ActionItem(0, "诊断相关界面测试"));
        items.add(new ActionItem(2, "对话框测试"));
        items.add(new ActionItem(3, "线程测试"));

        items.add(new ActionItem(20, "DoIP-TCP测试"));
        items.add(new ActionItem(19, "DoIP-UDP测试"));
        items.add(new ActionItem(17, "NewVCI Test"));
        items.add(new ActionItem(18, "Tpms Test"));

        items.add(new ActionItem(14, "Test RxAndroid"));

        items.add(new ActionItem(11, "ORC Test"));
        items.add(new ActionItem(10, "QRScan Test"));

        items.add(new ActionItem(8, "诊断软件文件检测"));

        items.add(new ActionItem(7, "新建PDF报告文件"));
        items.add(new ActionItem(1, "测试安装界面"));

        items.add(new ActionItem(13, "应用内存检测信息"));

        items.add(new ActionItem(21, "跳转到注册账号页面"));

        return items;
    }

    public void launchActivity(Context context, Class<?> clsActivity) {
        Intent intent = new Intent(context, clsActivity);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows which thread each stage runs on. The source is subscribed on the main thread, the
     * flatMap runs on an io thread, and the completion action is observed back on the main thread.
     */
    public final void runRxChainDemo() {
        Observable observable = Observable.just(0);
        observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void onValue(Integer integer) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("doOnNext: ");
                        sb.append(Thread.currentThread());
                    }

                    @Override
                    public void accept(Object o) {
                        onValue((Integer) o);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function() {
                    public ObservableSource mapValue(Integer integer) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("apply: ");
                        sb.append(Thread.currentThread());
                        // Returning an empty Observable means no item reaches the later stages;
                        // only the completion signal passes on, so doOnComplete still runs.
                        return Observable.empty();
                    }

                    @Override
                    public Object apply(Object o) {
                        return mapValue((Integer) o);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        StringBuilder sb = new StringBuilder();
                        sb.append("run: ");
                        sb.append(Thread.currentThread());
                    }
                })
                .subscribe();
    }


}
