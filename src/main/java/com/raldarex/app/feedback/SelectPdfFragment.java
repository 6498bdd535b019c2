/*
 * Lists PDF files from the app's PDF storage directory for picking, shown through PDFListAdapter
 * in the common recycler view. When Back is pressed, the absolute paths of the checked files are
 * appended to the shared ReportSession attachment list, and then the base class handles the key as
 * usual.
 */
package com.raldarex.app.feedback;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.datamanager.adapters.PDFListAdapter;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;

import java.io.File;
import java.util.List;

import app.ui.filelist.FileListFragment;
import app.ui.filelist.MediaFileListFragment;

@ContentLayout(resId = R.layout.fragment_data_manager_pdf)
public class SelectPdfFragment extends MediaFileListFragment {

    @Override
    public FileListFragment.FileListAdapter createAdapter(RecyclerView rv) {
        return new PDFListAdapter(rv);
    }

    @Override
    public FileSource createFilter() {
        // Only the single PDF directory is scanned, and accept filters each file found there.
        return new MediaFileListFragment.FileSource() {
            @Override
            public String[] getPaths() {
                return new String[]{
                        StorageUtil.getPdfDir()
                };
            }

            @Override
            public boolean accept(File file) {
                String name = file.getName();
                // The suffix check is case-sensitive, so "scan.pdf" is kept but "scan.PDF" is
                // rejected, and so is a file that no longer exists.
                return name != null && file.exists() && name.endsWith(".pdf");
            }
        };
    }

    // display flags of the file list
    @Override
    public int getDefaultFlags() {
        return 3145729;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.lrv_common;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the picker: the checked PDFs join the attachments in the list the image picker
        // fills (SelectImageFragment.collectSelectedPaths), while the form's four-item cap allows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReportSession session = ReportSession.getInstance();
            // The list that receives the paths depends on the session: getItems when it is saved,
            // getRecords otherwise.
            List list = session.isSaved() ? session.getItems() : session.getRecords();
            for (Object pdf : adapter.getSelectedItems()) {
                // Example: the list holds 3 paths and 2 PDFs are checked, so the first is added to
                // make 4 and the second is skipped. A path already in the list is added again.
                if (list.size() < 4) list.add(((File) pdf).getAbsolutePath());
            }
        }
        // Every key, Back included, reaches the superclass, so normal back handling still runs
        // after the paths are recorded.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        showError(getString(R.string.title_data_pdf));
        setBackButtonVisible(false);
    }
}
