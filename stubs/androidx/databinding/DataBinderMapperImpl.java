// Stand-in for the app-level mapper that the data-binding build generates in this package: it asks
// the app's own mapper (com.raldarex.app.DataBinderMapperImpl, loaded by name) and every mapper that
// one depends on, in order, until one knows the layout.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DataBinderMapperImpl extends DataBinderMapper {

    static final String APP_MAPPER = "com.raldarex.app.DataBinderMapperImpl";

    private List<DataBinderMapper> mMappers;

    private synchronized List<DataBinderMapper> mappers() {
        if (mMappers == null) {
            mMappers = new ArrayList<>();
            Set<Class<?>> seen = new HashSet<>();
            try {
                add((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance(), seen);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binder mapper " + APP_MAPPER, e);
            }
        }
        return mMappers;
    }

    private void add(DataBinderMapper mapper, Set<Class<?>> seen) {
        if (!seen.add(mapper.getClass())) {
            return;
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency, seen);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }
}
