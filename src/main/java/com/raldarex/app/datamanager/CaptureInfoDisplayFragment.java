/*
 * Shows the decrypted text of one capture file. onAttach takes the file path from the bundle, and
 * onViewCreated binds the text and scroll views and then starts a task through TaskManager. The
 * task skips the file header, decrypts each line with AesCipher and joins the results.
 * onTaskComplete puts the text into the view and, for long content, may change the scroll view's
 * fling scale.
 */
package com.raldarex.app.datamanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldarex.app.widgets.FastScrollView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.task.TaskState;
import com.raldarex.common.utils.AesCipher;
import com.raldarex.foxscan.phone.R;

import app.task.ProgressListener;
import app.task.TaskCallback;
import app.task.TaskManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@ContentLayout(resId = R.layout.fragment_data_manager_capture_info_display)
public class CaptureInfoDisplayFragment extends BaseFragment {
    /**
     * Absolute path of the .dat file chosen in CaptureInfoFragment; it is null if no bundle was
     * supplied.
     */
    public String srcPath;
    public FastScrollView scrollView;
    public TextView contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle b = getBundle();
        if (b != null) {
            srcPath = b.getString(CaptureInfoFragment.BUNDLE_KEY_SRC_PATH);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_data_record));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.tv_content);
        scrollView = view.findViewById(R.id.slv_text);
        // The views are bound before the task starts, because onTaskComplete writes into them.
        TaskManager tm = TaskManager.getInstance();
        int taskId = tm.nextTaskId();
        tm.startTask(taskId, new FileReadTask());
    }

    public class FileReadTask implements TaskCallback {

        @Override
        public Object doWork(int taskId, ProgressListener listener) {
            // An empty or missing path skips the read and yields an empty string, which still
            // reaches onTaskComplete as a non-null result.
            StringBuffer contentBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(srcPath)) {
                File fl = new File(srcPath);
                try {
                    // The records start after the 1024 bytes kept for the capture's plain header.
                    FileInputStream in = new FileInputStream(fl);
                    in.skip(1024);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String temp = null;
                    // Each line is decrypted on its own, so the file must hold one encrypted
                    // record per line. Every record, including the first, is preceded by a CRLF in
                    // the output.
                    while ((temp = reader.readLine()) != null) {
                        temp = AesCipher.decrypt(temp);
                        contentBuffer.append("\r\n").append(temp);
                    }
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return contentBuffer.toString();
        }

        @Override
        public void onTaskProgress(int taskId, Object... params) {

        }

        @Override
        public void onTaskComplete(int taskId, TaskState state, Object result) {
            if (result != null) {
                String content = (String) result;
                // long content scrolls faster: one tenth more per 10000 characters
                int scale = content.length() / 10000;
                // Content under 10000 characters gives scale 0, and the fling scale is then left
                // unchanged.
                if (scale > 0) {
                    scrollView.setFlingScale((int) (1 + 0.1 * scale));
                }
                contentView.setText(content);
            }
        }
    }
}
