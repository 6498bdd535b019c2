/*
 * Lets the user choose which data stream items of a recorded replay file to play back. onAttach
 * takes the file path from the bundle, and onViewCreated sets up a multi-select list. onResume
 * starts a task that reads the first frame of the recording and turns its items into selectable id
 * and label rows, then rebuilds the bottom buttons. Confirming with at least one item selected
 * opens DataStreamReplyFragment with the path and the chosen item ids.
 */
package com.raldarex.app.datamanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.task.TaskState;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.MultiSelectDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.diag.adapter.DataStreamListAdapter;
import model.FunctionInfo;
import app.replay.ReplayFile;
import app.task.ProgressListener;
import app.task.TaskCallback;
import app.task.TaskManager;
import app.ui.ButtonFactory;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_datastream_item)

@SuppressLint("NonConstantResourceId")
@TitleLayout(type = 4)
public class DataStreamItemFragment extends BaseFragment {
    /**
     * Created in onViewCreated; the task callback and the click listener check it or use it after
     * that.
     */
    public DataStreamListAdapter adapter;
    public LinearLayout bottomLayout;
    public final ButtonFactory buttonBuilder = new ButtonFactory();
    /**
     * Starts empty and is replaced in onAttach. A bundle without REPLAY_SRC_PATH sets it to null,
     * and in either case the loader then returns no data.
     */
    public String srcPath = "";
    /**
     * Created lazily by getDataLoader and reused on every resume.
     */
    public TaskCallback dataLoader = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    public final void initRecyclerView(View view) {
        final ListRecyclerView ls = view.findViewById(R.id.lrv_common);
        adapter = new DataStreamListAdapter(ls);
        // Multi-select mode lets the selection helper that the bottom buttons use track several
        // rows.
        adapter.setAdapterMode(AdapterMode.MULTI_SELECT);
        ls.setAdapter(adapter);
        bottomLayout = view.findViewById(R.id.ll_common_bottom);
    }

    public final void initBottomButtons() {
        // Each FunctionInfo's first argument is passed to createNormalButton as the button id, and
        // bottomClickListener switches on view ids: 0 confirms, 1 selects all, 2 selects none and
        // 3 goes back.
        FunctionInfo[] buttons = new FunctionInfo[4];
        buttons[0] = new FunctionInfo(1, R.string.select_all, 0);
        buttons[1] = new FunctionInfo(2, R.string.select_none, 0);
        buttons[2] = new FunctionInfo(0, R.string.dialog_btn_ok, 0);
        buttons[3] = new FunctionInfo(3, R.string.vci_upgrade_back, 0);
        // The old buttons are removed first because this runs on every resume; without it, the row
        // would grow by four buttons each time.
        bottomLayout.removeAllViews();
        for (int i = 0; i < buttons.length; i++) {
            FunctionInfo info = buttons[i];
            Button btn = buttonBuilder.createNormalButton(getActivity(), info.getId(), getString(info.getTextRes()),
                    true, false, bottomClickListener);
            bottomLayout.addView(btn);
        }
    }

    public final View.OnClickListener bottomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case 0:
                    // With nothing selected, the confirm button does nothing.
                    if (adapter != null && adapter.getSelectedIds().size() > 0) {
                        Bundle bundle = createReplayBundle(adapter.getSelectedIds(), srcPath);
                        pushFragmentWithArgs(DataStreamReplyFragment.class, true, bundle);
                    }
                    break;

                case 2:
                    adapter.getSelectionHelper().selectNone();
                    break;

                case 1:
                    adapter.getSelectionHelper().selectAll();
                    break;

                case 3:
                    popBackStackIfPossible();
                    break;
            }
        }
    };

    /**
     * Copies the selected ids into a long array, because a Bundle stores long arrays but not lists
     * of Long. For example, ids [4, 9] become {4, 9} under REPLAY_SELECTED_ITEMS, next to the
     * path.
     */
    public final Bundle createReplayBundle(List<Long> selectedIds, String srcPath) {
        Bundle bundle = new Bundle();
        bundle.putString("REPLAY_SRC_PATH", srcPath);
        long[] ids = new long[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            Long id = selectedIds.get(i);
            ids[i] = id;
        }
        bundle.putLongArray("REPLAY_SELECTED_ITEMS", ids);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle b = getBundle();
        if (b != null) {
            srcPath = b.getString("REPLAY_SRC_PATH");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskManager tm = TaskManager.getInstance();
        // A new task id is taken on each resume, so returning to this screen reloads the list from
        // the file.
        int taskId = tm.nextTaskId();
        tm.startTask(taskId, getDataLoader());
        initBottomButtons();
        showError(getString(R.string.title_data_play_back));
        showErrorPageWithTitle("", null);
    }

    public final TaskCallback getDataLoader() {
        // Built on first use and cached in dataLoader, so later resumes run the same callback.
        if (dataLoader == null) {
            synchronized (this) {
                dataLoader = new TaskCallback() {
                    @Override
                    public Object doWork(int taskId, ProgressListener listener) {
                        DataStreamDiagData result = null;
                        if (!TextUtils.isEmpty(srcPath)) {
                            ReplayFile replay = new ReplayFile(srcPath);
                            // Only frame 0 is read, and its item list is used as the set of items
                            // offered for selection.
                            result = replay.readFrame(0);
                            // The file is closed straight after the one frame is read.
                            replay.closeFile();
                        }
                        return result;
                    }

                    @Override
                    public void onTaskProgress(int taskId, Object... params) {

                    }

                    @Override
                    public void onTaskComplete(int taskId, TaskState state, Object result) {
                        // A missing path gives a null result, and the list is then left as it was.
                        if (result != null && adapter != null) {
                            DataStreamDiagData data = (DataStreamDiagData) result;
                            DataStreamDiagData.UIData ui = (DataStreamDiagData.UIData) data.getUIData();
                            List<DataStreamDiagData.ItemInfo> items = ui.getItemInfoList();
                            List<MultiSelectDiagData.ItemInfo> newItems = new ArrayList<MultiSelectDiagData.ItemInfo>();
                            // Only the id and label of each item are copied into the selectable
                            // rows.
                            for (DataStreamDiagData.ItemInfo item : items) {
                                MultiSelectDiagData.ItemInfo newItem = new MultiSelectDiagData.ItemInfo();
                                newItem.setId(item.getId());
                                newItem.setLabel(item.getLabel());
                                newItems.add(newItem);
                            }
                            List<Integer> ws = new ArrayList<Integer>();
                            ws.add(90);
                            ws.add(10);
                            adapter.setItemsIfChanged(ws);
                            adapter.replaceItems(newItems);
                        }
                    }
                };
            }
        }
        return dataLoader;
    }
}
