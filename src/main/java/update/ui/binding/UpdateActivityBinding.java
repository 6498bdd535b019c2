/*
 * Typed binding base for the module_update_activity_update layout, holding ten final view
 * references that the concrete subclass supplies through the constructor. Each static factory ends
 * in the library's inflateInternal or bind with that same layout id and casts the result to this
 * type. A null binding component is passed unless the caller gives one. The overloads that take no
 * component call DataBindingUtil.getDefaultComponent() first and then delegate to an overload that
 * does.
 */
package update.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.raldarex.updatemodule.UpdateLayouts;
import com.raldarex.widgets.edittext.SearchEditText;
import com.google.android.material.tabs.TabLayout;

public abstract class UpdateActivityBinding extends ViewDataBinding {

    public final ConstraintLayout backLayout;
    public final AppCompatImageView backIcon;
    public final SearchEditText searchEditText;
    public final FrameLayout frameLayout;
    public final AppCompatImageView sortTypeIcon;
    public final LinearLayout loadingLayout;
    public final ConstraintLayout rootLayout;
    public final TabLayout tabLayout;
    public final ViewPager2 updateViewPager;
    public final ConstraintLayout subTitleBar;

    /**
     * Stores each view argument unchanged. Note that subTitleBar comes before updateViewPager
     * here, the reverse of the field order, so positional callers must follow this parameter list.
     */
    public UpdateActivityBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ConstraintLayout backLayout,
            AppCompatImageView backIcon,
            SearchEditText searchEditText,
            FrameLayout frameLayout,
            AppCompatImageView sortTypeIcon,
            LinearLayout loadingLayout,
            ConstraintLayout rootLayout,
            TabLayout tabLayout,
            ConstraintLayout subTitleBar,
            ViewPager2 updateViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backLayout = backLayout;
        this.backIcon = backIcon;
        this.searchEditText = searchEditText;
        this.frameLayout = frameLayout;
        this.sortTypeIcon = sortTypeIcon;
        this.loadingLayout = loadingLayout;
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.subTitleBar = subTitleBar;
        this.updateViewPager = updateViewPager;
    }

    /**
     * Calls the only two-argument overload, inflate(LayoutInflater, Object), so the layout is
     * inflated with no parent and is not attached.
     */
    public static UpdateActivityBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * When attachToRoot is true the inflated layout is added to root, as with
     * LayoutInflater.inflate. A null component is passed on.
     */
    public static UpdateActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static UpdateActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (UpdateActivityBinding) inflateInternal(inflater, UpdateLayouts.module_update_activity_update, root, attachToRoot, component);
    }

    @Deprecated
    public static UpdateActivityBinding inflate(LayoutInflater inflater, Object component) {
        return (UpdateActivityBinding) inflateInternal(inflater, UpdateLayouts.module_update_activity_update, null, false, component);
    }

    /**
     * Use for a view already inflated from this layout. It delegates to bind(view, null), which
     * casts whatever the library returns for that layout id.
     */
    public static UpdateActivityBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static UpdateActivityBinding bind(View view, Object component) {
        return (UpdateActivityBinding) bind(component, view, UpdateLayouts.module_update_activity_update);
    }
}
