/*
 * Feeds a list of desktop modules into a sortable list, one row per module. Each row gets its
 * name, an alternating background, a rounded background image chosen by online state, and an icon.
 * removeItem and moveItem change the backing list directly and notify the adapter, so the rows
 * stay in step with the data.
 */
package app.home.sort;

import app.view.inflater.ResourceHelper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldarex.app.home.DesktopModule;
import com.raldarex.app.home.ProductMarketUtil;
import com.raldarex.common.utils.ImageLoader;
import com.raldarex.foxscan.phone.R;

import product.config.ProductConfig2;

import java.util.Collections;

public class DesktopModuleAdapter extends BaseQuickAdapter<DesktopModule, BaseViewHolder> {

    public DesktopModuleAdapter() {
        super(R.layout.desktop_sort_setting_item);
    }

    @Override
    public void convert(BaseViewHolder helper, DesktopModule module) {
        bindItem(helper, module);
    }

    public void bindItem(final BaseViewHolder helper, DesktopModule module) {
        helper.setText(R.id.deskTopName, module.getResText());
        // alternating row backgrounds
        if (((helper.getLayoutPosition() + 1) % 2) == 0) {
            helper.itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected);
        }
        // In online-only configurations the imgBG view is left as the layout supplies it.
        if (!ProductConfig2.getInstance().onlineOnly()) {
            if (ProductMarketUtil.isOnline()) {
                ImageLoader.loadRoundedImage(getContext(),
                        R.drawable.selector_bg_home_radius_left_bottom_right_bottom,
                        (ImageView) helper.getView(R.id.imgBG), 5.0F);
            } else {
                ImageLoader.loadRoundedImage(getContext(),
                        R.drawable.selector_item_home_bg_i70plus_2_offline,
                        (ImageView) helper.getView(R.id.imgBG), 5.0F);
            }
        }

        // Modules with no drawable ids leave the img view untouched. Because rows are recycled,
        // such a row can keep an icon from an earlier binding.
        if (module.getResDrawable() == null || module.getResDrawable().length <= 0) {
            return;
        }
        // One id loads that drawable directly. Several ids use the prepared combined bitmap, and
        // nothing is loaded when that bitmap is null.
        if (module.getResDrawable().length == 1) {
            ImageLoader.loadRoundedDrawable(getContext(), ResourceHelper.INSTANCE.getDrawable(module.getResDrawable()[0]),
                    (ImageView) helper.getView(R.id.img), 5.0F);
        } else if (module.getCombineBitmap() != null) {
            // several icons are shown as one combined bitmap
            ImageLoader.loadRoundedDrawable(getContext(), new BitmapDrawable(getContext().getResources(),
                    module.getCombineBitmap()), (ImageView) helper.getView(R.id.img), 5.0F);
        }
    }

    /**
     * The position must be in range for getData(), or the remove call throws before any
     * notification is sent.
     */
    public void removeItem(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int source, int target) {
        // The two entries trade places. Between neighbours this matches a move; between distant
        // positions, the items in between stay where they are.
        Collections.swap(getData(), source, target);
        notifyItemMoved(source, target);
    }

}
