package com.raldarex.updatemodule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import update.ui.binding.UpdateActivityBindingImpl;
import update.ui.binding.UpdateV2ActivityBindingImpl;

/**
 * The update module's mapper: its two data-bound screens, module_update_activity_update and
 * module_update_activity_update_v2, each to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.module_update_activity_update, 1);
        layoutIds.put(R.layout.module_update_activity_update_v2, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.raldarex.businesslib.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/module_update_activity_update_0".equals(tag)) {
                        return new UpdateActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for module_update_activity_update is invalid. Received: " + tag);
                case 2:
                    if ("layout/module_update_activity_update_v2_0".equals(tag)) {
                        return new UpdateV2ActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for module_update_activity_update_v2 is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0 || layoutIds.get(layoutId) == 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LayoutTags.tagToLayoutId.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    private static final class LayoutTags {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(2);

        static {
            tagToLayoutId.put("layout/module_update_activity_update_0", R.layout.module_update_activity_update);
            tagToLayoutId.put("layout/module_update_activity_update_v2_0", R.layout.module_update_activity_update_v2);
        }
    }
}
