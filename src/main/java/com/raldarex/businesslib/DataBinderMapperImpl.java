/*
 * Acts as this module's data-binding mapper: it hands lookups on to the base adapters mapper
 * through collectDependencies and maps no layouts itself. Both lookup tables start empty, so
 * getDataBinder returns null for every layout id and getLayoutId returns 0 for every tag.
 */
package com.raldarex.businesslib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray tagRequiredLayouts;

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an absent key, so the tag check fires only for layouts
        // stored with a positive value; with the empty table it never fires.
        int checkedTag = tagRequiredLayouts.get(layoutId);
        if (checkedTag > 0) {
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the table lookup, and only the first view's
        // tag is checked.
        if(views == null || views.length == 0) {
            return null;
        }
        int checkedTag = tagRequiredLayouts.get(layoutId);
        if (checkedTag > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIdsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }


    public abstract static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(0);
    }

    static {
        tagRequiredLayouts = new SparseIntArray(0);
    }
}
