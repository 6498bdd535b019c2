/*
 * Image picker that lists .png and .jpg files from the app image directory and the pictures
 * directory in a two-column grid, where tapping a tile toggles its check mark. A selection limit
 * counts the paths already stored in ReportSession (its items once saved, otherwise its records)
 * plus the checked images. Finishing a drag on the add button appends the checked paths to that
 * same ReportSession list and closes the screen. When no images are found, an empty view is shown
 * instead of the grid.
 */
package com.raldarex.app.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.widgets.DragTouchView;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;

import app.feedback.ui.GridImageAdapter;
import app.select.ImageItem;
import ui.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_select_image)
public class SelectImageFragment extends BaseFragment {

    public RecyclerView imageList;
    /**
     * ImageItem entries from loadImageFiles, loaded once in onViewCreated; the check state lives
     * on each item.
     */
    public List images;
    public View emptyView;
    public DragTouchView addButton;

    public GridImageAdapter imageAdapter;

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageList = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.layout_empty);
        imageList.setLayoutManager(new GridLayoutManager(context, 2));
        addButton = view.findViewById(R.id.btn_add);
        images = loadImageFiles();
        imageAdapter = new GridImageAdapter(context, images);
        imageAdapter.setListener(position -> onImageClick(position));
        // Sizing and attaching the adapter are posted to run after onViewCreated, using the grid's
        // two columns for calculateItemSize.
        imageList.post(() -> applyAdapter());
        disableItemAnimations(imageList);
        // 没有图片显示空界面
        if (images.size() > 0) {
            emptyView.setVisibility(View.GONE);
            imageList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            imageList.setVisibility(View.GONE);
        }

        addButton.setClickable(true);
        addButton.setListener(new DragTouchView.DragListener() {
            @Override
            public void onDragStateChanged(boolean isDragging) {

            }

            @Override
            public void onDragComplete() {
                // Only a completed drag collects the selection; the screen then closes.
                onAddClick(SelectImageFragment.this);
                popBackStackIfPossible();
            }
        });
    }


    private void onImageClick(int position) {
        ImageItem item = (ImageItem) images.get(position);

        // Unchecking is always allowed; only checking is limited.
        if (!item.isCheck()) {
            int size = countSelected();
            int attachSize;
            if (ReportSession.getInstance().isSaved()) {
                attachSize = ReportSession.getInstance().getItems().size();
            } else {
                attachSize = ReportSession.getInstance().getRecords().size();
            }
            // Example: with 2 stored paths and 1 checked image, 3 < 4 lets a second be checked;
            // with 2 checked, 2 + 2 = 4 blocks further checks, so stored plus checked never
            // exceeds 4.
            if (attachSize + size >= 4) {
                ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
                return;
            }
        }
        item.setCheck(!item.isCheck());
        imageAdapter.notifyItemChanged(position);
    }

    private void applyAdapter() {
        imageAdapter.calculateItemSize(context, imageList, 2, 3);
        imageList.setAdapter(imageAdapter);
    }

    public boolean isImageFile(File file) {
        String name = file.getName();
        // The file must exist and its extension must be all upper or all lower case: "a.jpg" and
        // "a.JPG" pass, while "a.Jpg" and "a.jpeg" do not.
        return file.exists() && (name.endsWith(".PNG") || name.endsWith(".png")
                || name.endsWith(".JPG") || name.endsWith(".jpg"));
    }

    public List loadImageFiles() {
        String[] dirs = new String[]{
                StorageUtil.getImageDir(),
                StorageUtil.getPicturesDir()};
        List fileList = new ArrayList();
        for (int i = 0, len = dirs.length; i < len; i++) {
            String dir = dirs[i];
            final File file = new File(dir);
            // Missing directories and ones that list nothing are skipped; only direct children are
            // examined, not subdirectories.
            if (!file.exists()) {
                continue;
            }

            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                continue;
            }

            for (File imageFile : files) {
                if (!isImageFile(imageFile)) continue;
                fileList.add(new ImageItem(imageFile));
            }
        }
        return fileList;
    }

    public final int countSelected() {
        int count = 0;
        if (images != null && images.size() > 0) {
            for (Object obj : images) {
                ImageItem item = (ImageItem) obj;
                if (item.isCheck()) {
                    count++;
                }
            }
        }
        return count;
    }

    public final void collectSelectedPaths() {
        List list = null;
        // Uses the same list that onImageClick counts, so the limit check and the appended paths
        // stay consistent.
        if (ReportSession.getInstance().isSaved()) {
            list = ReportSession.getInstance().getItems();
        } else {
            list = ReportSession.getInstance().getRecords();
        }
        if (images != null && images.size() > 0) {
            for (Object obj : images) {
                ImageItem item = (ImageItem) obj;
                if (item.isCheck()) {
                    // Absolute paths are appended to the session list as-is, with no duplicate
                    // check.
                    list.add(item.getFile().getAbsolutePath());
                }
            }
        }
    }

    public void disableItemAnimations(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // Zero durations and no change animations make notifyItemChanged redraw a toggled tile at
        // once, without a cross-fade.
        recyclerView.getItemAnimator().setAddDuration(0L);  // 移除动画
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static void onAddClick(SelectImageFragment fragment) {
        fragment.collectSelectedPaths();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image title is passed to showError each time the screen resumes.
        showError(getResources().getString(R.string.title_data_image));
    }
}
