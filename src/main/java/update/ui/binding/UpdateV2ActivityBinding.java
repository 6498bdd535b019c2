/*
 * Typed binding base for the module_update_activity_update_v2 layout, holding seventeen final view
 * references. These are three buttons, two badge text views, three plain text views, an edit text,
 * two image views, four constraint layouts, a linear layout and a NoAnimationViewPager. The
 * concrete subclass passes the views through the constructor in declaration order. Every static
 * factory reaches the library's inflateInternal or bind with the same v2 layout id and casts the
 * returned binding to this type.
 */
package update.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.raldarex.updatemodule.UpdateLayouts;
import com.raldarex.widgets.viewpager.NoAnimationViewPager;

public abstract class UpdateV2ActivityBinding extends ViewDataBinding {

    public final ConstraintLayout bottomBar;
    public final Button btnBack;
    public final Button btnRefresh;
    public final Button btnUpdateAll;
    public final AppCompatEditText searchEditText;
    public final AppCompatImageView checkAllIcon;
    public final AppCompatImageView sortTypeIcon;
    public final ConstraintLayout checkAllLayout;
    public final LinearLayout loadingLayout;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout subTitleBar;
    public final BGABadgeTextView downloadedTab;
    public final BGABadgeTextView downloadingTab;
    public final TextView snKeyText;
    public final TextView snValueText;
    public final TextView updateNumText;
    /**
     * This is a NoAnimationViewPager, where UpdateActivityBinding holds a ViewPager2.
     */
    public final NoAnimationViewPager updateViewPager;

    /**
     * Parameters follow the field declaration order, which the subclass relies on when casting its
     * slots; for example, bottomBar comes from slot 10 and btnBack from slot 14.
     */
    public UpdateV2ActivityBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ConstraintLayout bottomBar,
            Button btnBack,
            Button btnRefresh,
            Button btnUpdateAll,
            AppCompatEditText searchEditText,
            AppCompatImageView checkAllIcon,
            AppCompatImageView sortTypeIcon,
            ConstraintLayout checkAllLayout,
            LinearLayout loadingLayout,
            ConstraintLayout rootLayout,
            ConstraintLayout subTitleBar,
            BGABadgeTextView downloadedTab,
            BGABadgeTextView downloadingTab,
            TextView snKeyText,
            TextView snValueText,
            TextView updateNumText,
            NoAnimationViewPager updateViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.btnBack = btnBack;
        this.btnRefresh = btnRefresh;
        this.btnUpdateAll = btnUpdateAll;
        this.searchEditText = searchEditText;
        this.checkAllIcon = checkAllIcon;
        this.sortTypeIcon = sortTypeIcon;
        this.checkAllLayout = checkAllLayout;
        this.loadingLayout = loadingLayout;
        this.rootLayout = rootLayout;
        this.subTitleBar = subTitleBar;
        this.downloadedTab = downloadedTab;
        this.downloadingTab = downloadingTab;
        this.snKeyText = snKeyText;
        this.snValueText = snValueText;
        this.updateNumText = updateNumText;
        this.updateViewPager = updateViewPager;
    }

    /**
     * Calls the only two-argument overload, so the layout is inflated with no parent, is not
     * attached, and gets a null component.
     */
    public static UpdateV2ActivityBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Delegates with a null component. attachToRoot decides whether the inflated layout is added
     * to root.
     */
    public static UpdateV2ActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static UpdateV2ActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (UpdateV2ActivityBinding) inflateInternal(inflater, UpdateLayouts.module_update_activity_update_v2, root, attachToRoot, component);
    }

    /**
     * Same as the component-taking four-argument overload, with no root and attachToRoot false.
     */
    @Deprecated
    public static UpdateV2ActivityBinding inflate(LayoutInflater inflater, Object component) {
        return (UpdateV2ActivityBinding) inflateInternal(inflater, UpdateLayouts.module_update_activity_update_v2, null, false, component);
    }

    /**
     * Binds an already inflated view through bind(view, null), so the component that reaches the
     * library's bind call is null.
     */
    public static UpdateV2ActivityBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static UpdateV2ActivityBinding bind(View view, Object component) {
        return (UpdateV2ActivityBinding) bind(component, view, UpdateLayouts.module_update_activity_update_v2);
    }
}
