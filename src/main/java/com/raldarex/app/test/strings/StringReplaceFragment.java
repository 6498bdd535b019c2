/*
 * Lists a fixed set of text resources through StringReplaceListAdapter and lets the user step the
 * stored app language, either by hand or once per second automatically. The list is refreshed
 * after each change. The manual and automatic steps share languageIndex and the "LANGUAGE" key.
 * The timer subscription is kept in loopDisposable so that both the toggle button and
 * onDestroyView can stop it.
 */
package com.raldarex.app.test.strings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldarex.app.AppUiController;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import io.reactivex.rxjava3.disposables.Disposable;

import app.task.RxDisposables;
import app.storage.KvStore;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

@ContentLayout(resId = R.layout.fragment_test_string)
public class StringReplaceFragment extends BaseFragment {
    private ListRecyclerView recyclerView;
    private StringReplaceListAdapter adapter;
    private Button languageButton, autoButton;
    private TextView languageView;
    public int languageIndex = -1;

    /**
     * The texts to check; the adapter takes its row count from the length of this array.
     */
    private int[] stringIds = {
            R.string.update_soft_statistics,
            R.string.download_step_failed,
            R.string.diag_scan_system_count,
            R.string.vehicle_soft_file_no_download,
            R.string.scanning_protocol,
            R.string.has_read_policy,
            R.string.prompt_setting,
            R.string.find_old_serial_no_file,
            R.string.install_failed,
            R.string.has_send_captcha,
            R.string.can_not_changed_during_diag,
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the one-second loop so it no longer changes the language or updates views once
        // they are destroyed.
        RxDisposables.disposeQuietly(loopDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        showError("字符串检查-占位符检查");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new StringReplaceListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // The ids must be set before notifyDataSetChanged, because the row count is read from
        // them.
        adapter.setStringIds(stringIds);
        adapter.notifyDataSetChanged();

        languageButton = (Button) view.findViewById(R.id.btn_selected);
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post-increment stores the value before the step. At 30 the index resets to
                // -1, -1 is saved and the index becomes 0; the next click saves 0 and leaves 1.
                if (languageIndex >= 30) {
                    languageIndex = -1;
                }
                int language = languageIndex++;
                KvStore.getKv().putInt("LANGUAGE", language);
                AppUiController.getInstance().changeAppLanguage(context);
                String lan = LocaleUtils.getCurrentLanguage(context);
                languageView.setText(lan);
                adapter.notifyDataSetChanged();
            }
        });

        languageView = view.findViewById(R.id.tv_language);
        languageIndex = KvStore.getKv().getInt("LANGUAGE", -1);
        // A stored value of 30 or more is read back as -1.
        if (languageIndex >= 30) languageIndex = -1;
        String lan = LocaleUtils.getCurrentLanguage(context);
        languageView.setText(lan);

        autoButton = (Button) view.findViewById(R.id.btn_auto);
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLooping records which state the button is in; stopping disposes the timer and
                // restores the start label.
                if (isLooping) {
                    isLooping = false;
                    RxDisposables.disposeQuietly(loopDisposable);
                    autoButton.setText("自动循环");
                } else {
                    isLooping = true;
                    autoButton.setText("停止循环");
                    // interval ticks every second on RxJava's default computation scheduler.
                    // observeOn moves each tick to the main thread because it updates views and
                    // the adapter. Each tick repeats the manual step.
                    loopDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    if (languageIndex >= 30) {
                                        languageIndex = -1;
                                    }
                                    int language = languageIndex++;
                                    KvStore.getKv().putInt("LANGUAGE", language);
                                    AppUiController.getInstance().changeAppLanguage(context);
                                    String lan = LocaleUtils.getCurrentLanguage(context);
                                    languageView.setText(lan);
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .subscribe();
                }
            }
        });
    }

    private Disposable loopDisposable;
    private boolean isLooping;
}
