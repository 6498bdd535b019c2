/*
 * Shows a list of four test scenarios and, when one is picked, pushes a NormalMenuFragment and
 * drives it with a NormalMenuPresenter built here and fed from fixed JSON. onViewCreated fills the
 * adapter with ActionItems whose ids 0 to 3 match the cases in onKey, which calls the matching
 * scenario method. Three scenarios start an RxJava interval that delivers one tick per second on
 * the main thread for a fixed number of ticks, and each tick replaces the menu data or puts a
 * MessageDialog over it. The dialog field is shared by the message cycle and the width cycle, so a
 * tick of either dismisses a dialog the other left showing. Every presenter created here overrides
 * isConnected to return false.
 */
package com.raldarex.app.test.diag;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.raldarex.app.diag.dialogs.MessageDialog;
import com.raldarex.app.diag.fragments.NormalMenuFragment;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.MessageDiagData;
import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.diag.presenters.MessagePresenter;
import com.raldarex.diag.presenters.NormalMenuPresenter;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import app.dialog.BaseDialog;

import mvp.DiagPresenter;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import json.JsonUtils;

import app.recycler.listener.OnKeyListener;

import com.raldarex.diag.presenters.ActTestPresenter;

import app.ui.callbacks.ListProgressView;

import com.raldarex.businesslib.http.RxSchedulers;

/**
 * The layout comes from the fragment_test resource named in the annotation, and the class is the
 * adapter's click listener through OnKeyListener.onKey.
 */
@ContentLayout(resId = R.layout.fragment_test)
public class TestNormalMenuFragment extends BaseFragment implements OnKeyListener {
    /**
     * When this is set and still added, onResume removes it and pops one back-stack entry, then
     * clears it so that happens only once.
     */
    public Fragment pendingFragment = null;
    /**
     * Assigned in onViewCreated, together with adapter; onKey reads adapter, so it needs the view
     * to have been created first.
     */
    public ListRecyclerView recyclerView;
    public TestCaseListAdapter adapter;
    /**
     * The message dialog currently shown, if any. A tick of startMessageCycle or startWidthCycle
     * dismisses it and sets it back to null.
     */
    public BaseDialog dialog;
    /**
     * Pushes a two-item menu, then for 12 one-second ticks alternates between re-sending that menu
     * and showing a MessageDialog on top of it.
     */
    public final void startMessageCycle() {
        try {
            // If the pushed fragment is not a ListProgressView, or is null, instanceof is false
            // and nothing else runs.
            Fragment fragment = pushFragment(NormalMenuFragment.class);
            if (fragment instanceof ListProgressView) {
                // A fresh presenter per call, held only by this method and by the tick consumer
                // that captures it.
                NormalMenuPresenter presenter = new NormalMenuPresenter() {
                    @Override
                    public boolean isConnected() {
                        return false;
                    }
                };
                ListProgressView progressView = (ListProgressView) fragment;
                // The view is attached before the first setData so the data has a view to render
                // into.
                presenter.attachView(progressView);
                // A menu with two items, ids 1 and 16, and a single WR entry of 100.
                NormalMenuDiagData data = (NormalMenuDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null,\"DATA\":{" +
                        "\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true," +
                        "\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"}," +
                        "{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}", NormalMenuDiagData.class);
                // Renders the menu at once; the first tick only comes after the one-second initial
                // delay.
                presenter.setData(data);
                // every other tick a message dialog is shown over the menu
                Observable.
                        interval(1L, 1L, TimeUnit.SECONDS).
                        take(12L).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        doOnNext(new Consumer() {
                            // Starts at 1, so tick 1 is odd and re-sends the menu, and tick 2
                            // shows the first dialog. Over 12 ticks dialogs open on ticks 2, 4,
                            // ..., 12, six in all, and the last one stays up because no later tick
                            // dismisses it.
                            public int count = 1;

                            // Runs on the main thread because of observeOn, which the dialog and
                            // presenter calls need; the emitted value is ignored and count alone
                            // picks the branch.
                            public void onTick(Long value) {
                                // Closes the dialog from the previous tick.
                                // dismissAllowingStateLoss does not throw if the fragment state
                                // was already saved, and setting null stops a second dismiss.
                                if (dialog != null) {
                                    dialog.dismissAllowingStateLoss();
                                    dialog = null;
                                }
                                if (count % 2 == 0) {
                                    try {
                                        // A new dialog and presenter are built on each even tick;
                                        // none is reused.
                                        MessageDialog dialog2 = new MessageDialog();
                                        DiagPresenter messagePresenter = new MessagePresenter() {
                                            @Override
                                            public boolean isConnected() {
                                                return false;
                                            }
                                        };
                                        // Stored before it is shown so the next tick can find and
                                        // dismiss it.
                                        dialog = dialog2;
                                        // Shown in the pushed menu fragment's child fragment
                                        // manager, not this fragment's, and tagged with the class
                                        // name.
                                        dialog2.show(fragment.getChildFragmentManager(), MessageDialog.class.getName());
                                        // A message with two buttons, ids 1 and 2. This local
                                        // hides the outer menu data only inside this block.
                                        MessageDiagData data = (MessageDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null," +
                                                "\"DATA\":{\"UT\":\"MB\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Message\"," +
                                                "\"WU\":true,\"MSG\":\"Welcome to Examplecorp!\"," +
                                                "\"BS\":[{\"ID\":1,\"LB\":\"OK\",\"EN\":false},{\"ID\":2,\"LB\":\"Cancel\",\"EN\":false}]}}", MessageDiagData.class);
                                        // The view is attached only after the dialog has been
                                        // shown, and before setData, so the data has a view to
                                        // render into.
                                        messagePresenter.attachView(dialog2);
                                        messagePresenter.setData(data);
                                    } catch (Exception e) {
                                        // Failures in this branch are caught here, so the interval
                                        // keeps ticking.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Odd ticks send the same menu object captured from the outer
                                    // method again.
                                    presenter.setData(data);
                                }
                                // Incremented after either branch, so the branches strictly
                                // alternate.
                                count++;
                            }

                            @Override
                            public void accept(Object o) {
                                // The Consumer is raw, so the Object is cast to the Long that
                                // interval emits.
                                onTick((Long) o);
                            }
                        }).subscribe();
            }
        } catch (Exception e) {
            // This catch covers only the setup. Code inside the ticks runs later, outside this
            // try.
            e.printStackTrace();
        }
    }

    /**
     * Pushes a menu whose first label is long, then cycles through four payloads that differ only
     * in how many WR entries they have.
     */
    public final void startWidthCycle() {
        try {
            // Entry k has k+1 WR values, all 100, so the index picks one to four entries.
            final String[] messages = new String[]{"{\"JVer\":null," +
                    "\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null," +
                    "\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0," +
                    "\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1," +
                    "\"LB\":\"UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1\"}," +
                    "{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":" +
                    "\"UNKNOWN Menu 4\"}]}}",
                    "{\"JVer\":null," + "\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":" +
                            "\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0," + "\"WR\":[100,100],\"MT\":null,\"IS\":" +
                            "[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1\"}," +
                            "{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4," +
                            "\"LB\":\"UNKNOWN Menu 4\"}]}}",
                    "{\"JVer\":null,\"STDVer\":null," + "\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":" +
                    "\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0," + "\"WR\":[100,100,100],\"MT\":null,\"IS\":[{\"ID\":1," +
                    "\"LB\":\"UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1\"}," + "{\"ID\":2," +
                    "\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4," +
                    "\"LB\":\"UNKNOWN Menu 4\"}]}}", "{\"JVer\":null," +
                    "\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\"" +
                    ",\"WU\":true,\"CS\":0," + "\"WR\":[100,100,100,100],\"MT\":null,\"IS\":[{\"ID\":1," +
                    "\"LB\":\"UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1 UNKNOWN Menu 1\"}," +
                    "{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3," + "\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4," +
                    "\"LB\":\"UNKNOWN Menu 4\"}]}}"};
            // From here the setup is the same as in startMessageCycle: push, attach, then an
            // initial two-item menu.
            Fragment fragment = pushFragment(NormalMenuFragment.class);
            if (fragment instanceof ListProgressView) {
                NormalMenuPresenter presenter = new NormalMenuPresenter() {
                    @Override
                    public boolean isConnected() {
                        return false;
                    }
                };
                ListProgressView progressView = (ListProgressView) fragment;
                presenter.attachView(progressView);
                NormalMenuDiagData data = (NormalMenuDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\"," +
                        "\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100]," +
                        "\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}",
                        NormalMenuDiagData.class);
                presenter.setData(data);
                Observable.
                        interval(1L, 1L, TimeUnit.SECONDS).
                        take(13L).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        doOnNext(new Consumer() {
                            // Counts from 0 over 13 ticks. Ticks 1, 5, 9 and 13 use messages[0],
                            // tick 2 uses messages[1], and so on; the last tick has count 12, and
                            // 12 % 4 = 0 ends on one WR entry.
                            public int count = 0;

                            public void onTick(Long value) {
                                // This cycle never opens a dialog. This only closes one left by
                                // startMessageCycle.
                                if (dialog != null) {
                                    dialog.dismissAllowingStateLoss();
                                    dialog = null;
                                }
                                // Parsed again on each tick, so each setData gets a new object;
                                // the modulo keeps the index in range 0 to 3.
                                NormalMenuDiagData data = (NormalMenuDiagData) JsonUtils.getInstance().fromJson(messages[count % messages.length], NormalMenuDiagData.class);
                                presenter.setData(data);
                                count++;
                            }

                            @Override
                            public void accept(Object o) {
                                // Same raw cast as in startMessageCycle.
                                onTick((Long) o);
                            }
                        }).subscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single render of sixteen items, ids 1 to 16, with one WR entry and no timer.
     */
    public final void showFullMenu() {
        try {
            Fragment fragment = pushFragment(NormalMenuFragment.class);
            if (fragment instanceof ListProgressView) {
                NormalMenuPresenter presenter = new NormalMenuPresenter() {
                    @Override
                    public boolean isConnected() {
                        return false;
                    }
                };
                ListProgressView progressView = (ListProgressView) fragment;
                presenter.attachView(progressView);
                NormalMenuDiagData data = (NormalMenuDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null,\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null," +
                        "\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":" +
                        "\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":\"UNKNOWN Menu 3\"},{\"ID\":4," +
                        "\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7" +
                        ",\"LB\":\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":" +
                        "\"UNKNOWN Menu 9\"},{\"ID\":10,\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\"" +
                        ":\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":\"UNKNOWN Menu 14\"},{\"ID\":15," +
                        "\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}", NormalMenuDiagData.class);
                presenter.setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the two-item menu, then for 100 ticks swaps between a sixteen-item menu and the
     * two-item menu. It does not use the dialog field.
     */
    public final void startMenuToggleTimer() {
        try {
            Fragment fragment = pushFragment(NormalMenuFragment.class);
            if (fragment instanceof ListProgressView) {
                NormalMenuPresenter presenter = new NormalMenuPresenter() {
                    @Override
                    public boolean isConnected() {
                        return false;
                    }
                };
                ListProgressView progressView = (ListProgressView) fragment;
                presenter.attachView(progressView);
                NormalMenuDiagData data =
                        (NormalMenuDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null,\"DATA\":{" +
                                "\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":true," +
                                "\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"}," +
                                "{\"ID\":16,\"LB\":\"UNKNOWN Menu 16\"}]}}", NormalMenuDiagData.class);
                presenter.setData(data);
                // alternates between the long and the short menu
                Observable.
                        interval(1L, 1L, TimeUnit.SECONDS).
                        take(100L).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        doOnNext(new Consumer() {
                            public int count = 0;

                            public void onTick(Long value) {
                                // The post-increment tests the value before it is raised: count 0
                                // gives the long menu, 1 the short one, and so on. The hundredth
                                // tick tests 99, so it ends on the short menu.
                                if (count++ % 2 == 0) {
                                    NormalMenuDiagData data = (NormalMenuDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null,\"DATA\":{" +
                                            "\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN Menu 20180601\",\"WU\":" +
                                            "true,\"CS\":0,\"WR\":[100],\"MT\":null,\"IS\":[{\"ID\":1," +
                                            "\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":2,\"LB\":\"UNKNOWN Menu 2\"},{\"ID\":3,\"LB\":" +
                                            "\"UNKNOWN Menu 3\"},{\"ID\":4,\"LB\":\"UNKNOWN Menu 4\"},{\"ID\":5,\"LB\":" +
                                            "\"UNKNOWN Menu 5\"},{\"ID\":6,\"LB\":\"UNKNOWN Menu 6\"},{\"ID\":7,\"LB\":" +
                                            "\"UNKNOWN Menu 7\"},{\"ID\":8,\"LB\":\"UNKNOWN Menu 8\"},{\"ID\":9,\"LB\":\"UNKNOWN Menu 9\"},{\"ID\":10," +
                                            "\"LB\":\"UNKNOWN Menu 10\"},{\"ID\":11,\"LB\":\"UNKNOWN Menu 11\"},{\"ID\":12,\"LB\":" +
                                            "\"UNKNOWN Menu 12\"},{\"ID\":13,\"LB\":\"UNKNOWN Menu 13\"},{\"ID\":14,\"LB\":" +
                                            "\"UNKNOWN Menu 14\"},{\"ID\":15,\"LB\":\"UNKNOWN Menu 15\"},{\"ID\":16,\"LB\":" +
                                            "\"UNKNOWN Menu 16\"}]}}", NormalMenuDiagData.class);
                                    presenter.setData(data);
                                } else {
                                    NormalMenuDiagData data = (NormalMenuDiagData) JsonUtils.getInstance().fromJson("{\"JVer\":null,\"STDVer\":null," +
                                            "\"DATA\":{\"UT\":\"NM\",\"VID\":null,\"SVID\":null,\"TT\":\"UNKNOWN " +
                                            "Menu 20180601\",\"WU\":true,\"CS\":0,\"WR\":[100]," +
                                            "\"MT\":null,\"IS\":[{\"ID\":1,\"LB\":\"UNKNOWN Menu 1\"},{\"ID\":16," +
                                            "\"LB\":\"UNKNOWN Menu 16\"}]}}", NormalMenuDiagData.class);
                                    // Each branch parses its own JSON on every tick rather than
                                    // reusing the initial data.
                                    presenter.setData(data);
                                }
                            }

                            @Override
                            public void accept(Object o) {
                                onTick((Long) o);
                            }
                        }).subscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the item id of the tapped row to a scenario. Ids other than 0 to 3 fall through and do
     * nothing, and it always returns false. Each tap pushes another fragment and, for the timed
     * scenarios, starts another interval that runs alongside any earlier one.
     */
    @Override
    public boolean onKey(int position) {
        // The long item id is narrowed to int for the switch.
        int id = (int) adapter.getItemId(position);
        switch (id) {
            case 0:
                startMessageCycle();
                break;
            case 1:
                showFullMenu();
                break;
            case 2:
                startMenuToggleTimer();
                break;
            case 3:
                startWidthCycle();
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isAdded guards against removing a fragment that is not attached to a manager.
        if (pendingFragment != null && pendingFragment.isAdded()) {
            Log.e("TestMainListFragment", "showView: remove");
            // commit only schedules the removal; the field is cleared at once so the next resume
            // does not repeat it.
            getChildFragmentManager().beginTransaction().remove(pendingFragment).commit();
            pendingFragment = null;
            // Pops one back-stack entry only when there is one.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view must exist in the layout under lrv_common; the cast assumes it is a
        // ListRecyclerView.
        this.recyclerView = (ListRecyclerView) view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // Registered before the items are added, so every row click goes to onKey.
        adapter.setOnItemClickListener(this);
        // Loads the four scenario rows.
        adapter.replaceItems(buildTestItems());
    }

    /**
     * The ids 0 to 3 given here must match the cases in onKey's switch; a row with any other id
     * would do nothing when tapped.
     */
    public final List buildTestItems() {
        List data = new ArrayList();
        data.add(new ActionItem(0, "反复切换修改文本变化"));
        data.add(new ActionItem(1, "普通菜单"));
        data.add(new ActionItem(2, "长短菜单切换发生崩溃的问题"));
        data.add(new ActionItem(3, "列宽比变化"));
        return data;
    }
}
