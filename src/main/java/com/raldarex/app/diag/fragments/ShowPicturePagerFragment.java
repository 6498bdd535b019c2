/*
 * A full-screen picture pager. The static factories build an argument bundle with a list of
 * picture paths, a starting index and a flag. Following the Android lifecycle order, onAttach
 * reads that bundle, onViewCreated installs an empty adapter and a back handler on the pager, and
 * onActivityCreated hands the paths to the adapter, links the indicator and jumps to the starting
 * index. Tapping a picture or pressing back finishes a ShowPictureActivity host, and pops the back
 * stack in any other host. The fromTs flag only picks the Glide error drawable.
 */
package com.raldarex.app.diag.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.raldarex.app.ShowPictureActivity;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.viewpager.MultiplePointTouchViewPager;
import com.raldarex.widgets.viewpager.ViewPagerIndicator;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_diag_show_picture)
public class ShowPicturePagerFragment extends BaseFragment {
    private static final String BUNDLE_PIC_PATH_LIST = "BUNDLE_PIC_PATH_LIST";// 图片列表
    private static final String BUNDLE_PIC_POSITION = "BUNDLE_PIC_POSITION";// 当前选中图片的索引
    /**
     * Optional key; when a bundle lacks it, onAttach reads fromTs as false.
     */
    private static final String BUNDLE_PIC_FROM_TS = "BUNDLE_PIC_FROM_TS";
    // view
    public MultiplePointTouchViewPager viewPager;
    public ViewPagerIndicator viewPagerIndicator;

    // data
    public ArrayList picturePaths;// 图片路径
    public PicturePagerAdapter adapter;
    public int position;// 点进来的当前选中位置
    public boolean fromTs;

    /**
     * Writes no fromTs entry, so pictures opened this way get error resource 0 instead of the
     * sensor icon.
     */
    public static Bundle createArgs(ArrayList picPathA, int position) {
        Bundle args = new Bundle();
        args.putStringArrayList(BUNDLE_PIC_PATH_LIST, picPathA);
        args.putInt(BUNDLE_PIC_POSITION, position);
        return args;
    }

    public static Bundle createArgsWithTs(ArrayList picPathA, int position, boolean fromTs) {
        Bundle args = new Bundle();
        args.putStringArrayList(BUNDLE_PIC_PATH_LIST, picPathA);
        args.putInt(BUNDLE_PIC_POSITION, position);
        args.putBoolean(BUNDLE_PIC_FROM_TS, fromTs);
        return args;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adapter and viewPager are set only in onViewCreated, so these checks skip the setup when
        // no view was created.
        if (adapter != null) {
            adapter.setPictures(picturePaths);
        }
        if (viewPagerIndicator != null && viewPager != null) {
            viewPagerIndicator.setupWithViewPager(viewPager);
            // Runs after setPictures, so the adapter already reports its items when the starting
            // index is applied.
            viewPager.setCurrentItem(position);//选中当前位置的列表项
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A bundle from getBundle() takes precedence. Fragment arguments are read only when it
        // returns null.
        Bundle data = getBundle();
        if (data == null) {
            data = getArguments();
        }
        if (data != null) {
            // May be null when the key is absent, in which case getCount reports 0 pages.
            picturePaths = data.getStringArrayList(BUNDLE_PIC_PATH_LIST);
            // Defaults to the first page and to fromTs false when the keys are missing.
            position = data.getInt(BUNDLE_PIC_POSITION, 0);
            fromTs = data.getBoolean(BUNDLE_PIC_FROM_TS, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackButtonVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.vp_diag_show_pic);
        viewPagerIndicator = view.findViewById(R.id.vpi_diag_show_pic);
        adapter = new PicturePagerAdapter(getActivity());
        viewPager.setAdapter(adapter);
        // Tied to the view lifecycle owner, so the callback is dropped with the view. It is
        // created enabled, so it takes every back press while the view exists.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                if(getActivity() instanceof ShowPictureActivity){
                    getActivity().finish();
                }else {
                    popBackStackIfPossible();
                }
            }
        });
    }

    /**
     * One PhotoView page per path. The page view itself is the key object, which isViewFromObject
     * compares by identity and destroyItem removes.
     */
    public class PicturePagerAdapter extends PagerAdapter {
        public Context context;
        public List pictures;

        public PicturePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // 此位置可能存在路径值为null的情况，这种情况只为空对象占位，不应该对该位置的对象进行对齐位、缩放等操作。
            String path = (String) pictures.get(position);
            if (path == null) {
                return null;
            }
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_pager_pic, null);
            PhotoView pvPic = contentView.findViewById(R.id.pv_pic);
            Glide
                .with(getActivity().getApplicationContext())
                .load(path)
                .error(fromTs? R.drawable.ic_tpms_sensor: 0)
                .into(pvPic);
            pvPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pvPic.setOnClickListener(this::onPhotoClicked);
            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return contentView;
        }

        private void onPhotoClicked(View view) {
            if(getActivity() instanceof ShowPictureActivity){
                getActivity().finish();
            }else {
                popBackStackIfPossible();
            }
        }

        /**
         * Keeps the passed list reference. notifyDataSetChanged makes the pager query getCount
         * again and rebuild its pages.
         */
        public void setPictures(List pictures) {
            this.pictures = pictures;
            notifyDataSetChanged();
        }
    }
}
