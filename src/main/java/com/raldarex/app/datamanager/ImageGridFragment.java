/*
 * Shows PNG and JPG files from one of two image directories as a grid sorted with
 * FileModifiedComparator, and opens PhotoFragment on a tap. The static isApp flag chooses the app
 * or system directory and the title, and is passed on to PhotoFragment. The nested adapter's
 * ImageHolder shows each file's name, loads a thumbnail with Glide, and shows a selection mark
 * only when a selection helper exists.
 */
package com.raldarex.app.datamanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldarex.app.common.fragments.PhotoFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;

import java.io.File;
import java.util.Comparator;

import app.firmware.FileModifiedComparator;
import app.ui.filelist.FileListFragment;
import app.ui.filelist.MediaFileListFragment;
import app.list.AbstractFileAdapter;
import viewholder.BaseViewHolder2;
import app.signature.ObjectKey;

@ContentLayout(resId = R.layout.fragment_data_manager_image)
@SuppressLint("NonConstantResourceId")
public class ImageGridFragment extends MediaFileListFragment {

    /**
     * Static, so every instance shares it and it outlives the fragment. ImageMenuFragment resets
     * it to false before pushing this fragment; onResume then reads the "app" argument.
     */
    public static boolean isApp = false;

    @Override
    public Comparator getSortComparator() {
        return new FileModifiedComparator();
    }

    @Override
    public FileListFragment.FileListAdapter createAdapter(RecyclerView recyclerView) {
        return new ImageGridAdapter(recyclerView);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rv_grid;
    }

    @Override
    public void bindAdapter() {
        if (adapter != null) {
            // Refreshes an adapter that already exists before the base class binds it.
            adapter.notifyDataSetChanged();
        }
        super.bindAdapter();
    }

    @Override
    public FileSource createFilter() {
        return new FileSource() {
            @Override
            public boolean accept(File file) {
                boolean ret = false;
                if (file != null) {
                    String name = file.getName();
                    if (name != null && file.exists()) {
                        // Only all-lowercase or all-uppercase extensions match, so "a.Png" is
                        // rejected, and the file must still exist.
                        if (name.endsWith(".PNG") || name.endsWith(".png") || name.endsWith(".JPG") || name.endsWith(".jpg"))
                            ret = true;
                    }
                }
                return ret;
            }

            @Override
            public String[] getPaths() {
                // Read each time paths are requested, so the directory follows the current isApp
                // value.
                if (isApp)
                    return new String[]{StorageUtil.getImageDir()};
                else
                    return new String[]{StorageUtil.getSystemImageDir()};
            }
        };
    }

    @Override
    public void onItemClicked(int position, File file) {
        // The position and isApp let PhotoFragment open the tapped image from the same directory.
        pushFragmentWithArgs(PhotoFragment.class, true, PhotoFragment.createArguments(position, isApp));
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle arguments = getBundle();
        if (arguments != null) {
            // Only moves isApp from false to true; once true, it stays so until something else
            // resets the static field.
            if (!isApp) isApp = arguments.getBoolean("app", false);
        }
        setBackButtonVisible(false);
        if (isApp) {
            showError(getString(R.string.title_app_screenshot));
        } else {
            showError(getString(R.string.title_system_screenshot));
        }

    }

    @ContentLayout(resId = R.layout.item_data_manager_image)
    @SuppressLint("NonConstantResourceId")
    public class ImageGridAdapter extends AbstractFileAdapter {

        public ImageGridAdapter(RecyclerView mRecyclerView) {
            super(mRecyclerView);
        }

        @Override
        public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
            return new ImageHolder(itemView);
        }

        public class ImageHolder extends BaseViewHolder2 {

            public ImageView imageIcon;
            public TextView labelText;
            public ImageView iconSelected;

            public ImageHolder(View itemView) {
                super(itemView);
                imageIcon = itemView.findViewById(R.id.image_icon);
                iconSelected = itemView.findViewById(R.id.icon_selected);
                labelText = itemView.findViewById(R.id.tv_label);

            }

            @Override
            public void bind(int position, Object object) {
                bind(position, (File) object);
            }

            public void bind(int position, File file) {
                new StringBuilder().append("wenjian : ").append(file);
                if (null != file) {
                    labelText.setText(file.getName());
                    // the path plus the modification time keys the cache, so a changed file is reloaded
                    Glide.with(ImageGridFragment.this.context)
                            .load(file.getPath())
                            .signature(new ObjectKey(file.getPath() + file.lastModified()))
                            .centerCrop()
                            .into(imageIcon);
                }
                // Without a selection helper, the item counts as unselected and the mark is
                // hidden.
                boolean selected = false;
                if (ImageGridAdapter.this.getSelectionHelper() != null) {
                    selected = ImageGridAdapter.this.getSelectionHelper().isSelected(position);
                }
                iconSelected.setSelected(selected);
                iconSelected.setVisibility(hasSelectionHelper() ? View.VISIBLE : View.GONE);
            }
        }
    }

}
