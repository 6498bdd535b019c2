/*
 * Shows the image files of one folder in a swipeable pager with print, rename, delete and back
 * buttons. The arguments built by createArguments choose the start page and whether the app's
 * capture folder or the system screenshot folder is shown, and onAttach reads them. Each onResume
 * rescans the folder, keeps only .png and .jpg names, sorts them with FileModifiedComparator and
 * hands them to PhotoPagerAdapter, which owns the list and renames or deletes the files on disk.
 * Print, rename and delete re-read the pager's current item before acting, so currentPosition
 * follows swipes only at those moments.
 */
package com.raldarex.app.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.MainActivity;
import com.raldarex.widgets.viewpager.MultiplePointTouchViewPager;
import com.github.chrisbanes.photoview.PhotoView;

import app.firmware.FileModifiedComparator;

import app.dialog.ButtonClickHandler;
import app.dialog.MessageDialog;

import input.InputDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.FunctionInfo;

import quasaza.QuasaZaUtil;

import app.storage.KvStore;

import ui.ToastHelper;

import app.ui.ButtonFactory;

@ContentLayout(resId = R.layout.fragment_common_photo)
public class PhotoFragment extends BaseFragment {
    public MultiplePointTouchViewPager viewPager;
    public PhotoPagerAdapter adapter;
    public LinearLayout bottomLayout;
    public ButtonFactory buttonCreator = new ButtonFactory();

    /**
     * Page index to show; it comes from the arguments and is re-read from the pager by the print,
     * rename and delete actions.
     */
    public int currentPosition = 0;

    // true: the app's images (StorageUtil.getImageDir()), false: the system screenshots (getSystemImageDir())
    public boolean isCapture = true;

    public PhotoFragment() {
    }

    /**
     * Each button's view id is its FunctionInfo id, which bottomClickListener switches on: 0
     * print, 1 rename, 2 delete, 3 back.
     */
    public final void initBottomButtons() {
        FunctionInfo[] items = new FunctionInfo[]{
                new FunctionInfo(0, R.string.print, 0, true, false),
                new FunctionInfo(1, R.string.rename, 0, true, false),
                new FunctionInfo(2, R.string.delete, 0, true, false),
                new FunctionInfo(3, R.string.vci_upgrade_back, 0, true, false)
        };

        FunctionInfo[] itemArray = items;
        int count = items.length;

        for (int index = 0; index < count; ++index) {
            FunctionInfo item = itemArray[index];
            Button button = buttonCreator.createNormalButton(getActivity(), item.getId(), context.getString(item.getTextRes()), true, false, this.bottomClickListener);
            this.bottomLayout.addView(button);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments the defaults stay: the first page and the app's capture folder.
        Bundle args = this.getBundle();
        if (args != null) {
            this.currentPosition = args.getInt("BUNDLE_SELECTED_POSITION", 0);
            this.isCapture = args.getBoolean("app_capture", true);
        }

    }

    public View.OnClickListener bottomClickListener = new View.OnClickListener() {
        // Returns false only for an empty name and true for every other outcome. An unchanged name
        // is accepted silently, a name already in the folder shows the failure toast, and
        // otherwise the adapter renames the file and the toast reports the result.
        private boolean handleRename(app.dialog.InputDialog dialog, File file, int button) {
            String newName = dialog.getInputText();
            if (TextUtils.isEmpty(newName)) {
                return false;
            } else {
                // The old name is the text before the last dot, so "scan.v2.png" compares as
                // "scan.v2".
                String oldName = file.getName().substring(0, file.getName().lastIndexOf("."));
                if (newName.equals(oldName)) {
                    return true;
                } else if (FileUtil.isFileNameExists(file.getParent(), newName)) {
                    ToastHelper.showShortResource(context, R.string.rename_failure);
                    return true;
                } else {
                    if (PhotoFragment.this.adapter.renameImage(PhotoFragment.this.currentPosition, newName)) {
                        ToastHelper.showShortResource(context, R.string.rename_success);
                    } else {
                        ToastHelper.showShortResource(context, R.string.rename_failure);
                    }

                    return true;
                }
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != 0) {
                if (id != 1) {
                    if (id != 2) {
                        if (id == 3) {
                            PhotoFragment.this.popBackStackIfPossible();
                        }
                    } else {
                        MessageDialog dialog = new MessageDialog();
                        dialog.setCancelable(false);
                        dialog.setTitleRes(R.string.delete);
                        dialog.setMessageRes(R.string.data_manager_message_deletion_photo);
                        dialog.setPositiveListener(new ButtonClickHandler() {
                            @Override
                            public boolean onButtonClick(int button) {
                                // After a delete, leaves this page when nothing remains and the
                                // fragment manager has more than one back stack entry; otherwise
                                // it stays on index 0 if that was shown, or moves back one page.
                                // Example: deleting index 3 of 5 leaves 4 images and shows index
                                // 2.
                                if (adapter != null && viewPager != null) {
                                    currentPosition = viewPager.getCurrentItem();
                                    int remaining = adapter.deleteImage(currentPosition);
                                    if (remaining <= 0 && getFragmentManager().getBackStackEntryCount() > 1) {
                                        getFragmentManager().popBackStack();
                                    } else if (currentPosition == 0) {
                                        viewPager.setCurrentItem(currentPosition);
                                    } else if (currentPosition - 1 < remaining) {
                                        viewPager.setCurrentItem(currentPosition - 1);
                                    }

                                    return true;
                                }
                                return true;
                            }
                        });
                        dialog.showSafely(getFragmentManager());
                    }
                } else {
                    // Does nothing until the pager and the adapter exist.
                    if (adapter == null || viewPager == null) {
                        return;
                    }

                    currentPosition = viewPager.getCurrentItem();
                    File file = adapter.getFile(currentPosition);
                    if (file != null) {
                        app.dialog.InputDialog dialog = InputDialog.createRenameDialog();
                        // Only the base name is edited; renameImage keeps the old extension.
                        dialog.setInputText(file.getName().substring(0, file.getName().lastIndexOf(".")));
                        dialog.setPositiveListener((button) -> {
                            return this.handleRename(dialog, file, button);
                        });
                        dialog.showSafely(getFragmentManager());
                    }
                }
            } else {
                // Print re-reads the position from the pager, since the user may have swiped.
                currentPosition = viewPager.getCurrentItem();
                File file = adapter.getFile(currentPosition);
                if (file != null) {
                    // SP_PRINT_LIVE_CYCLE is set to true before printing; onDestroyView sets it
                    // back to false.
                    KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", true);
                    QuasaZaUtil.printFile(file.getPath(), new WeakReference(MainActivity.Companion.getInstance()), PhotoFragment.this.getActivity());
                }
            }
        }
    };

    /**
     * When the folder exists but is empty or cannot be listed, this returns before touching the
     * adapter, so the old list stays shown; a folder that does not exist gives an empty list
     * instead.
     */
    public final void refreshDataList() {
        String path;
        if (isCapture) {
            path = StorageUtil.getImageDir();
        } else {
            path = StorageUtil.getSystemImageDir();
        }

        new StringBuilder().append("refreshDataList: ").append(path);
        File directory = new File(path);
        List images = new ArrayList();
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }

            File[] fileArray = files;
            int count = files.length;

            for (int index = 0; index < count; ++index) {
                File file = fileArray[index];
                String name = file.getName();
                // Only all-lowercase or all-uppercase extensions match, so "a.Png" is skipped.
                if (name != null && (name.endsWith(".PNG") || name.endsWith(".png") || name.endsWith(".JPG") || name.endsWith(".jpg"))) {
                    images.add(file);
                }
            }
        }

        Collections.sort(images, new FileModifiedComparator());
        if (adapter != null) {
            adapter.setData(images);
        }

        // Moves the pager back to currentPosition after the new data, which is the argument value
        // or the index from the last button action.
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPosition);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleShadowVisible(true);
        setBackButtonVisible(false);
        // Rescanning on each resume picks up files that changed while the page was hidden.
        this.refreshDataList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.viewPager = view.findViewById(R.id.vp_diag_show_pic);
        // The adapter is created here, before the first onResume, so refreshDataList has something
        // to fill.
        this.adapter = new PhotoFragment.PhotoPagerAdapter(getActivity());
        this.viewPager.setAdapter(this.adapter);
        this.bottomLayout = view.findViewById(R.id.ll_common_bottom);
        this.initBottomButtons();
    }

    /**
     * Uses the same keys that onAttach reads.
     */
    public static Bundle createArguments(int position, boolean capture) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_SELECTED_POSITION", position);
        args.putBoolean("app_capture", capture);
        return args;
    }

    /**
     * Pages over a list of image files, each shown as a zoomable PhotoView that Glide loads;
     * viewCache maps positions to the views currently instantiated.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        public List<File> images;
        public Context mContext;
        public SparseArray<ImageView> viewCache;

        public PhotoPagerAdapter(Context context) {
            mContext = context;
            viewCache = new SparseArray();
        }

        /**
         * Keeps the given list and changes it in place on delete and rename.
         */
        public void setData(List<File> data) {
            images = data;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewCache.remove(position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns the number of images left; an out-of-range position deletes nothing and just
         * returns the count. The list entry is removed even when the file no longer exists on
         * disk.
         */
        public int deleteImage(int position) {
            if (this.getCount() > 0 && this.getCount() > position && position >= 0) {
                viewCache.get(position);
                File file = (File) images.get(position);
                images.remove(position);
                if (file != null && file.exists()) {
                    file.delete();
                }

                this.notifyDataSetChanged();
                return this.getCount();
            } else {
                return this.getCount();
            }
        }

        public File getFile(int position) {
            if (this.getCount() > 0 && this.getCount() > position && position >= 0) {
                return (File) images.get(position);
            } else {
                return null;
            }
        }

        /**
         * Builds the target path by replacing the file name in the full path with newName plus the
         * old extension: "/img/scan.png" renamed to "car" becomes "/img/car.png". Returns false
         * for a bad position, an existing target or a failed renameTo; on success the list entry
         * is swapped for the new File.
         */
        public boolean renameImage(int position, String newName) {
            if (this.getCount() > 0 && this.getCount() > position && position >= 0) {
                File file = (File) images.get(position);
                if (file == null) {
                    return false;
                } else {
                    String path = file.getPath();
                    String extension = file.getName().substring(file.getName().lastIndexOf("."), file.getName().length());
                    path = path.replace(file.getName(), newName + extension);
                    File target = new File(path);
                    if (target.exists()) {
                        return false;
                    } else {
                        boolean renamed = false;

                        try {
                            renamed = file.renameTo(target);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        if (renamed) {
                            Collections.replaceAll(images, file, new File(path));
                            this.notifyDataSetChanged();
                        }

                        return renamed;
                    }
                }
            } else {
                return false;
            }
        }

        /**
         * Glide loads through the application context, so the request is not tied to this
         * fragment's lifecycle; -1, -1 add the view with MATCH_PARENT width and height.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(mContext);
            Glide.with(PhotoFragment.this.getActivity().getApplicationContext()).load(((File) images.get(position)).getPath()).into(photoView);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewCache.append(position, photoView);
            container.addView(photoView, -1, -1);
            container.setBackgroundResource(R.color.color_white);
            return photoView;
        }

        /**
         * Loads the current page's image into its PhotoView again each time that page becomes the
         * primary item.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            new StringBuilder().append("setPrimaryItem: ").append(position);
            if (object != null && object instanceof PhotoView && images.get(position) != null) {
                Glide.with(PhotoFragment.this.getActivity().getApplicationContext()).load(((File) images.get(position)).getPath()).into((PhotoView) object);
            }

        }
    }
}
