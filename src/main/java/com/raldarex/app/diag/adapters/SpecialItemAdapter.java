/*
 * Shows VehicleSoftInfo entries as cards and keeps a letter index mapping each item key to its
 * first position in the list. Search results are wrapped in a ReplaceItemsAction handed to
 * setScrollListener instead of being applied at once. Card width and height come from computeSizes
 * and are applied only when a holder is created, so computeSizes must run before the holders are
 * built. The constructor's max argument becomes category, which, together with vehicleType,
 * decides the badge on each card.
 */
package com.raldarex.app.diag.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.foxscan.phone.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listing.DataLoader;
import listing.FilterResultListener;
import app.recycler.AbstractRecyclerAdapter;
import app.firmware.LetterSideBar;
import viewholder.BaseViewHolder2;

/**
 * 特殊功能列表适配器
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.item_diag_vehicle_info_card)
public class SpecialItemAdapter extends AbstractRecyclerAdapter {
    public final String vehicleType;
    public final boolean enabled = false;
    /**
     * -1 means no size has been computed, and cards keep their layout size.
     */
    public int widgetWidth = -1;
    public int widgetHeight = -1;
    //字母表
    public int matchCount = 0;
    /**
     * Maps an item key to the index of the first non-reserved item with that key.
     */
    public final Map letterMap = new HashMap();

    /**
     * The constructor replaces this default.
     */
    public int category = HistoryCategory.SPECIAL_FUNCTION.getValue();

    public final FilterResultListener filter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List list = results != null ? (List) results.values : Collections.EMPTY_LIST;
            // A null result becomes an empty list; the replacement runs when the action's apply is
            // called.
            setScrollListener(new ReplaceItemsAction(list));
        }
    };


    public SpecialItemAdapter(RecyclerView rv, String type, int max) {
        super(rv);
        this.vehicleType = type;
        // The max argument is stored as the category that bindCard checks.
        this.category = max;

    }

    /**
     * List order is kept as given, so positions in letterMap match the list they were built from.
     */
    @Override
    public void sortItems() {
        //不排序
    }

    public void filter(String keyWord) {
        this.filter.filter(keyWord);
    }

    public Map getLetterMap() {
        return letterMap;
    }

    /**
     * Returns -1 when the key is absent or its value cannot be cast to an int; a null value throws
     * on unboxing, which is caught.
     */
    public int getLetterPosition(String key) {
        if (letterMap == null) return -1;
        if (letterMap.containsKey(key)) {
            try {
                return (int) letterMap.get(key);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * The measured sizes are 0 before layout, and sizes are reset to -1 only when both are 0 or
     * below. For example, with width 1000, height 600 and margin 10, the height is (600-40)/3 =
     * 186 and the width is (1000-10)/5-10 = 188, which fits three rows of five cards.
     */
    public void computeSizes(Context context, RecyclerView rv) {
        int recycleViewHeight = rv.getMeasuredHeight();
        int recycleViewWidth = rv.getMeasuredWidth();
        final int warpLayoutWidth = recycleViewWidth;
        final int warpLayoutHeight = recycleViewHeight;
        if (warpLayoutWidth <= 0 && warpLayoutHeight <= 0) {
            widgetHeight = -1;
            widgetWidth = -1;
        } else {
            final int margin = context.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
            widgetHeight = (warpLayoutHeight - margin * 4) / 3;
            widgetWidth = (warpLayoutWidth - margin) / 5 - margin;
        }
    }

    /**
     * Updates the letter map and the filter source only; the shown items stay the same until a
     * filter pass publishes.
     */
    public void setVehicles(List vehicles) {

        this.updateLetterMap(vehicles);

        this.filter.setSourceList(vehicles);


    }

    /**
     * Entries from earlier lists are cleared before the new list is read. matchCount is reset
     * only for a non-empty list. Reserved titles are counted and get no letter entry.
     */
    public void updateLetterMap(List vehicles) {
        // For example, for [reserved, key A at 1, key A at 2], letterMap holds A→1 and matchCount
        // is 1.
        letterMap.clear();
        if (vehicles != null && vehicles.size() > 0) {
            matchCount = 0;
            for (int i = 0; i < vehicles.size(); i++) {
                VehicleSoftInfo item = (VehicleSoftInfo) vehicles.get(i);
                // An item counts as reserved when its vehicle id is among the side bar's reserved
                // titles.
                if (LetterSideBar.Companion.getReservedTitles().contains(item.getVehicleId())) {
                    matchCount++;
                }

                //字母（一个字母只出现一次）
                if (!letterMap.containsKey(item.getKey()) && !LetterSideBar.Companion.getReservedTitles().contains(item.getVehicleId())) {
                    //根据key也就是字母去取出位置
                    letterMap.put(item.getKey(), i);
                }
            }
        }
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new SpecialItemViewHolder(view);
    }

    /**
     * After the base set, the letter map is rebuilt from the stored items, and the filter source
     * is refreshed and filtered again, so a search begun over the old list cannot leave its result
     * last and later searches run over the new list.
     */
    @Override
    public synchronized void setItems(List list) {
        super.setItems(list);
        // Reads the stored items field, which the base setItems has just filled.
        this.updateLetterMap(items);
        this.filter.refreshSourceList(list);
    }

    public class SpecialItemViewHolder extends BaseViewHolder2 {

        public View cardLayout;
        public final TextView nameView;
        public final View uninstallButton;
        public final ImageView upgradeTip;
        public final ImageView energyIcon;

        public SpecialItemViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_vehicle_info_name);
            this.upgradeTip = itemView.findViewById(R.id.iv_upgrade_tip);
            this.uninstallButton = itemView.findViewById(R.id.btn_uninstall);
            this.energyIcon = itemView.findViewById(R.id.iv_energy_icon);
            cardLayout = itemView.findViewById(R.id.layout_card);

            // Sizes are read only here, so a later computeSizes call affects only holders created
            // after it.
            if (widgetWidth != -1 && widgetHeight != -1) {
                //卡片高度
                ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
                if (params == null) {
                    // With no params yet, new ones are created at the card size.
                    params = new ViewGroup.LayoutParams(widgetWidth, widgetHeight);
                } else {
                    params.width = widgetWidth;
                    params.height = widgetHeight;
                }
                cardLayout.setLayoutParams(params);
            }

        }

        @Override
        public void bind(int position, Object item) {
            VehicleSoftInfo info = (VehicleSoftInfo) item;
            bindCard(position, info);
        }

        public void bindCard(final int position, final VehicleSoftInfo info) {
            // An empty name falls back to the vehicle id, and the result is upper-cased; if both
            // are null, the text is set to null.
            String name = info.getVehiclesName();
            if (TextUtils.isEmpty(name)) {
                name = info.getVehicleId();
            }
            if (name != null) {
                name = name.toUpperCase();
            }
            this.nameView.setText(name);


            // A badge shows only when the vehicle type matches the category. Otherwise it is
            // hidden, so a recycled card does not keep an old badge.
            if (TextUtils.equals(vehicleType, "VEHICLEEV") && HistoryCategory.ENERGY.getValue() == category) {
                energyIcon.setImageResource(R.drawable.ic_ev);
                energyIcon.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(vehicleType, "IMMOBILIZER") && HistoryCategory.IMMOPROGRAMING.getValue() == category) {
                energyIcon.setImageResource(R.drawable.ic_imm_pro);
                energyIcon.setVisibility(View.VISIBLE);
            } else {
                energyIcon.setVisibility(View.GONE);
            }
        }
    }


    /*
       替换元素回调类
        */
    public class ReplaceItemsAction implements DataLoader.ListAction {
        public List items;

        public ReplaceItemsAction(List items) {
            this.items = items;
        }

        @Override
        public void apply() {
            replaceItems(items);
        }
    }

}
