/*
 * Plays back a recorded data stream. onAttach reads a source path and the selected item ids from
 * the bundle, then runs a ReplayRunnable on a background thread that is given the main-looper
 * handler. Messages with what 6 carry a frame. The handler updates the frame counter and progress
 * bar, then sendFilteredData keeps only the selected items and hands a fresh DataStreamDiagData to
 * the presenter. Play, pause and seek stop the player, interrupt the old thread and start a new
 * Thread around the same runnable; the playing flag tracks this so onResume can restart it.
 */
package com.raldarex.app.datamanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldarex.app.diag.fragments.DataStreamProxyFragment;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.presenters.DataStreamPresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.DiagSessionView;
import app.replay.ReplayRunnable;

/**
 * Data stream replay fragment.
 */
@TitleLayout(type = 4)
public class DataStreamReplyFragment extends DataStreamProxyFragment {
    public View playbackInfoView;
    public TextView frameText;
    public TextView totalFrameText;
    public ProgressBar progressBar;

    public ImageView backwardButton;
    public ImageView forwardButton;
    public ImageView playButton;

    public ReplayRunnable player;
    public Thread thread = null;

    public long[] selectedItems = null;


    /**
     * Bound to the main looper, so messages posted from the replay thread update views on the UI
     * thread. Message 6 carries DATA, a zero-based INDEX and TOTAL; message 7 only switches the
     * button back to the play icon.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    if (msg.getData() != null) {
                        DataStreamDiagData model = (DataStreamDiagData) msg.getData().getSerializable("DATA");
                        int index = msg.getData().getInt("INDEX");
                        int total = msg.getData().getInt("TOTAL");

                        // INDEX is zero-based, so it is shown one higher: index 9 of 120 shows
                        // "10" of "120" and sets progress 10 out of 120.
                        frameText.setText(String.valueOf(index + 1));
                        totalFrameText.setText(String.valueOf(total));

                        progressBar.setProgress(index + 1);
                        progressBar.setMax(total);

                        sendFilteredData(model, selectedItems);
                    }
                    break;
                case 7:
                    updatePlayIcon(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * True while a replay thread was last started and not paused by the user; onResume uses it to
     * restart playback.
     */
    public boolean playing = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The presenter is created here, before any view exists, so showSessions and onDiagData
        // have a target.
        this.presenter = new DataStreamPresenter();
        ((DiagSessionView) presenter).attachView(this);

        // Makes onViewCreated and onDestroyView take their replay branches.
        this.isReplay = true;

        Bundle bundle = getBundle();
        if (bundle != null) {
            String path = bundle.getString("REPLAY_SRC_PATH");
            selectedItems = bundle.getLongArray("REPLAY_SELECTED_ITEMS");
            // Copies the primitive ids into a List<Long> for showSessions.
            ArrayList<Long> sessionIds = new ArrayList<>();
            for (int i = 0; i < selectedItems.length; i++) sessionIds.add(selectedItems[i]);
            ((DiagSessionView) presenter).showSessions(sessionIds);
            if (!TextUtils.isEmpty(path)) {

                // A new runnable and thread are made only when none exists or the old one is
                // stopped, so attaching again does not start a second playback.
                if (player == null || player.isStopped()) {
                    player = new ReplayRunnable(this.handler, path);
                    thread = new Thread(player);
                    thread.start();
                    playing = true;
                }

                // playbackInfoView is still null before onViewCreated, so only the buttons are
                // hidden here; onViewCreated calls this again once the views exist.
                showPlaybackControls();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the player keeps the replay thread from posting frames after the views are
        // gone.
        if (isReplay) {
            if (player != null) {
                player.stop();
            }
            updatePlayIcon(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        updatePlayIcon(playing);
        showError(getString(com.raldarex.foxscan.phone.R.string.title_data_play_back));
        showErrorPageWithTitle("", null);

        // Restarts on a new thread with the same runnable object when playback was running but the
        // player has since been stopped, for example by onDestroyView.
        if (playing && player.isStopped()) {
            thread = new Thread(player);
            thread.start();
            playing = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playbackInfoView = view.findViewById(com.raldarex.foxscan.phone.R.id.layout_playback_info);
        frameText = playbackInfoView.findViewById(com.raldarex.foxscan.phone.R.id.tv_replay_frame);
        totalFrameText = playbackInfoView.findViewById(com.raldarex.foxscan.phone.R.id.tv_replay_total_frame);

        progressBar = playbackInfoView.findViewById(com.raldarex.foxscan.phone.R.id.progress_current_frame);

        backwardButton = playbackInfoView.findViewById(com.raldarex.foxscan.phone.R.id.btn_hid_backward);
        backwardButton.setOnClickListener(clickListener);
        forwardButton = playbackInfoView.findViewById(com.raldarex.foxscan.phone.R.id.btn_hid_forward);
        forwardButton.setOnClickListener(clickListener);
        playButton = playbackInfoView.findViewById(com.raldarex.foxscan.phone.R.id.btn_hid_play);
        playButton.setOnClickListener(clickListener);

        // The back button shares clickListener, whose fb_back case pops the back stack.
        extraView = view.findViewById(com.raldarex.foxscan.phone.R.id.fb_back);
        extraView.setOnClickListener(clickListener);
        extraView.setVisibility(View.VISIBLE);

        // Needed because the call in onAttach ran before playbackInfoView was found.
        if (isReplay) showPlaybackControls();
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                switch (v.getId()) {
                    case com.raldarex.foxscan.phone.R.id.btn_hid_backward:
                        // Seeking stops the player and interrupts the old thread before a new
                        // thread runs the same runnable, so one thread drives it; playback always
                        // resumes after a seek, even if it was paused. Backward and forward differ
                        // only in the flag given to moveBy.
                        if (player != null) {
                            player.stop();
                            player.moveBy(10, true);
                            thread.interrupt();
                            thread = new Thread(player);
                            thread.start();
                            playing = true;
                            updatePlayIcon(true);
                        }
                        break;
                    case com.raldarex.foxscan.phone.R.id.btn_hid_forward:
                        if (player != null) {
                            player.stop();
                            player.moveBy(10, false);
                            thread.interrupt();
                            thread = new Thread(player);
                            thread.start();
                            playing = true;
                            updatePlayIcon(true);
                        }
                        break;
                    case com.raldarex.foxscan.phone.R.id.btn_hid_play:
                        // Toggles playback: a stopped player starts on a new thread, and a running
                        // one is stopped and its thread interrupted.
                        if (player != null && player.isStopped()) {
                            thread = new Thread(player);
                            thread.start();
                            playing = true;
                        } else if (player != null) {
                            player.stop();
                            thread.interrupt();
                            playing = false;
                        }
                        updatePlayIcon(playing);
                        break;
                    case com.raldarex.foxscan.phone.R.id.fb_back:
                        popBackStackIfPossible();
                        break;
                }
            }
        }
    };

    /**
     * true shows the pause icon, meaning playback is running. The null check covers calls from the
     * handler or onDestroyView when the button was never found.
     */
    public final void updatePlayIcon(boolean toPause) {
        if (playButton != null)
            if (toPause) {
                playButton.setImageResource(com.raldarex.foxscan.phone.R.drawable.sel_btn_pause);
            } else {
                playButton.setImageResource(com.raldarex.foxscan.phone.R.drawable.sel_btn_play_2);
            }
    }


    /**
     * Keeps only the selected items of the data, in the order of the selection,
     * and passes the result to the presenter.
     */
    public final synchronized void sendFilteredData(DataStreamDiagData model, long[] map) {
        // With no selection, or an empty one, the frame is dropped and nothing reaches the
        // presenter.
        if (model == null || map == null || map.length == 0) {
            return;
        }
        List<DataStreamDiagData.ItemInfo> list = model.getUIData().getItemInfoList();
        List<DataStreamDiagData.ItemInfo> items = new ArrayList<>();
        // The outer loop walks the selection, so the output follows its order. Each id takes its
        // first match, ids missing from the frame are skipped, and a repeated id adds the same
        // item twice. Example: selection {5, 2} and frame ids [2, 3, 5] give items [5, 2].
        for (int i = 0; i < map.length; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getId() == map[i]) {
                    items.add(list.get(j));
                    break;
                }
            }
        }
        // These are the frame's own ItemInfo objects, so clearing help also changes them inside
        // model.
        for (DataStreamDiagData.ItemInfo i : items) i.setHelp(false);

        DataStreamDiagData data = new DataStreamDiagData();
        DataStreamDiagData.UIData uiData = new DataStreamDiagData.UIData();

        DataStreamDiagData.UIData srcUi = model.getUIData();
        if (srcUi != null) {
            srcUi.copy(uiData);
        }
        data.setUIData(uiData);
        // The filtered list is set after copy(), so it replaces whatever item list the copy
        // brought over.
        uiData.setItemInfoList(items);
        data.setJsonVersion(model.getJsonVersion());
        data.setSTDVersion(model.getSTDVersion());

        ((DataStreamPresenter) presenter).onDiagData(data);
    }

    /**
     * Show play back controls.
     */
    public final void showPlaybackControls() {
        if (playbackInfoView != null) {
            playbackInfoView.setVisibility(View.VISIBLE);
        }

        // Hides the help, history, save and play/pause buttons while replaying.
        setButtonVisibility(com.raldarex.foxscan.phone.R.id.fb_help, View.GONE);
        setButtonVisibility(com.raldarex.foxscan.phone.R.id.fb_history, View.GONE);
        setButtonVisibility(com.raldarex.foxscan.phone.R.id.fb_save, View.GONE);
        setButtonVisibility(com.raldarex.foxscan.phone.R.id.fb_play_pause, View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to default handling.
        return false;
    }
}
