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
 * The update module's binder mapper, which the app's mapper lists among its dependencies: the two
 * bound layouts of the update screens, each checked by its root tag, to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(UpdateLayouts.module_update_activity_update, 1);
        layoutIds.put(UpdateLayouts.module_update_activity_update_v2, 2);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                if ("layout/module_update_activity_update_0".equals(tag)) {
                    return new UpdateActivityBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for module_update_activity_update is invalid. Received: " + tag);
            }
            if ("layout/module_update_activity_update_v2_0".equals(tag)) {
                return new UpdateV2ActivityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for module_update_activity_update_v2 is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer id = LayoutIdMap.layoutIdsByName.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.raldarex.businesslib.DataBinderMapperImpl());
        return result;
    }

    public abstract static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(2);

        static {
            layoutIdsByName.put("layout/module_update_activity_update_0", UpdateLayouts.module_update_activity_update);
            layoutIdsByName.put("layout/module_update_activity_update_v2_0", UpdateLayouts.module_update_activity_update_v2);
        }
    }
}
