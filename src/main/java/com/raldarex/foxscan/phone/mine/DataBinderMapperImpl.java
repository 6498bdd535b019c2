/*
 * Maps layout ids and tags to data bindings for this module. Its lookup tables start empty, and
 * both getDataBinder methods return null on every path. A layout id that layoutIds maps to a
 * positive value only triggers a check that the view carries a tag. getLayoutId reads tags from
 * LayoutInfoHolder.layoutMap, and collectDependencies names two further mappers to consult.
 */
package com.raldarex.foxscan.phone.mine;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an absent key, so with layoutIds empty any id skips the
        // tag check. For example, layoutId 7 gives 0 and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for tags absent from layoutMap.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = (Integer) LayoutInfoHolder.layoutMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List collectDependencies() {
        // Capacity 2 matches the two mappers added, the base adapters mapper and the business
        // library mapper, both created fresh on each call.
        ArrayList list = new ArrayList(2);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.raldarex.businesslib.DataBinderMapperImpl());
        return list;
    }

    public abstract static class LayoutInfoHolder {
        /**
         * Starts empty with capacity 0, so getLayoutId returns 0 for every tag until entries are added.
         */
        public static final HashMap layoutMap = new HashMap(0);
    }
}
