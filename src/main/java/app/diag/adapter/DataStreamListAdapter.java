/*
 * Shows data-stream items as table rows with four columns: label, reference range, value and unit.
 * Values, units and reference text are converted for display at bind time through unitConverter,
 * and the ItemInfo objects are only read. The reference column uses a learned ReferenceValue when
 * one matches the item's label and unit. Otherwise it uses the item's own reference text, cached
 * per label and id. isOutOfRange tests the value against that same reference to mark the value
 * column. Clicks reorder rows by click order, and setData and onUnitChanged rebuild the learned
 * references.
 */
package app.diag.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.DynamicListAdapter;
import app.list.DynamicListHost;
import app.log.Logger;
import app.diag.ColumnAdapter;
import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.db.bean.LearningData;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.presenters.DataStreamPresenter;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.TemperatureUnitNormalizer;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;
import reference.ReferenceValue;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStreamListAdapter extends DynamicListAdapter {
    /**
     * ReferenceValue per buildReferenceKey key, created from an item's reference text on its first
     * display and updated on later ones.
     */
    public final Map referenceValues = new HashMap();
    public final LongSparseArray clickOrder = new LongSparseArray();
    public int clickCounter = 1;
    public Map learningReferences;
    public final UnitConverterCache unitConverter = new UnitConverterCache();
    public List learningData;

    // Clicked items sort first, later clicks before earlier ones; unclicked items compare equal.
    private int compareClicks(DataStreamDiagData.ItemInfo left, DataStreamDiagData.ItemInfo right) {
        // Click orders are stored as Integer, and a missing id reads as 0. Example: A has order 2
        // and B has order 4, so compare(A, B) gives 1 and B sorts first.
        int l = (Integer) clickOrder.get(left.getId(), 0);
        int r = (Integer) clickOrder.get(right.getId(), 0);
        if (r == 0 && l == 0) {
            return 0;
        }
        return l >= r ? -1 : 1;
    }

    public DataStreamListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        setLayoutResId(R.layout.item_diag_dynamic_data_stream);
        attachGestureListener(recyclerView);
        setSortComparator(new Comparator<DataStreamDiagData.ItemInfo>() {
            @Override
            public int compare(DataStreamDiagData.ItemInfo o1, DataStreamDiagData.ItemInfo o2) {
                return compareClicks(o1, o2);
            }
        });
    }

    @Override
    public void diffItems(List items) {
        // Converters for the new items' units are cached before the base diff, so the binds it
        // triggers can convert.
        unitConverter.cacheDataStreamUnits(items);
        super.diffItems(items);
    }

    public void onUnitChanged(UnitType unit) {
        if (!unitConverter.changeUnit(unit)) {
            return;
        }

        // This adapter stores no history, so a unit change only recaches converters, rebuilds
        // learned references and rebinds.
        unitConverter.cacheDataStreamUnits(items);
        fillLearningReferences(learningData);
        notifyItemsChanged();
    }

    /**
     * Keys are LearningData data keys. findReferenceValue and isOutOfRange look them up by
     * buildLearnKey's label@unit form, so a learned entry only applies when its key has that form.
     */
    public final void fillLearningReferences(List list) {
        if (learningReferences != null) {
            learningReferences.clear();
        }

        if (list == null || list.isEmpty()) {
            learningReferences = null;
            return;
        }

        if (learningReferences == null) {
            learningReferences = new HashMap();
        }

        for (Object item : list) {
            LearningData data = (LearningData) item;
            if (data == null || data.getDataKey() == null) {
                continue;
            }

            String unit = data.getUnit();
            UnitConverter converter = unitConverter.getConverter(unit);
            String expression = ReferenceValue.fromLearningData(data);
            if (converter != null) {
                expression = ReferenceValue.convertExpression(expression, converter);
            }
            ReferenceValue referenceValue = ReferenceValue.create(expression);
            if (referenceValue != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("fillLearningReferenceValue: put ").append(data.getDataKey());
                learningReferences.put(data.getDataKey(), referenceValue);
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("fillLearningReferenceValue: ").append(learningReferences);
    }

    public List findVisibleItems(int first, int last) {
        Logger.info("DataStreamListAdapter",
                "findVisibleID: firstPos=" + first + "lastPos:" + last);
        // Returns ids of rows first..last, or null for a negative start or a reversed range.
        if (first >= 0 && first <= last) {
            return DataStreamPresenter.collectItemIds(items, first, last);
        }
        return null;
    }

    /**
     * Label, "@", raw unit, for example "Speed@km/h"; a null unit becomes "Speed@null" through
     * string concatenation. A null item or empty label gives null.
     */
    public final String buildLearnKey(DataStreamDiagData.ItemInfo itemInfo) {
        if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getLabel())) {
            return itemInfo.getLabel() + "@" + itemInfo.getUnit();
        }
        return null;
    }

    /**
     * Label, "#", id, for example "Speed#12", so items with the same label but different ids keep
     * separate references.
     */
    public final String buildReferenceKey(DataStreamDiagData.ItemInfo itemInfo) {
        if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getLabel())) {
            return itemInfo.getLabel() + "#" + itemInfo.getId();
        }
        return null;
    }

    /**
     * A learned reference wins and its text is returned as is. Otherwise the first call creates a
     * ReferenceValue from the given text and caches it under the reference key, and later calls
     * replace its expression, so isOutOfRange tests against the latest text. If no ReferenceValue
     * can be made, the text itself is shown.
     */
    public final String findReferenceValue(DataStreamDiagData.ItemInfo itemInfo, String text) {
        String referenceText;
        String referenceKey;
        ReferenceValue referenceValue = null;
        if (learningReferences != null) {
            String learnKey = buildLearnKey(itemInfo);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getReferenceValue: getLearnKey=").append(learnKey);
            if (!TextUtils.isEmpty(learnKey)) {
                referenceValue = (ReferenceValue) learningReferences.get(learnKey);
            }

            if (referenceValue != null) {
                return referenceValue.getText();
            }
        }

        referenceKey = buildReferenceKey(itemInfo);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getReferenceValue: getReferenceKey=").append(referenceKey);
        // Without a label there is no key, so nothing is cached and isOutOfRange later finds no
        // reference for this item.
        if (TextUtils.isEmpty(referenceKey)) {
            return text;
        }

        if (referenceValue == null) {
            referenceValue = (ReferenceValue) referenceValues.get(referenceKey);
        }
        if (referenceValue == null) {
            referenceValue = ReferenceValue.create(text);
            if (referenceValue != null) {
                referenceValues.put(referenceKey, referenceValue);
            }
        } else {
            referenceValue.setExpression(text);
        }

        if (referenceValue != null) {
            referenceText = referenceValue.getText();
        } else {
            referenceText = text;
        }
        return referenceText;
    }

    /**
     * Looks up the reference in the same order as findReferenceValue: learned first, then the
     * cached per-item one. An item never bound in column 1 has no cached reference and reports
     * false.
     */
    public final boolean isOutOfRange(DataStreamDiagData.ItemInfo itemInfo) {
        if (itemInfo == null) {
            return false;
        }

        ReferenceValue referenceValue;
        String learnKey;
        referenceValue = null;
        if (learningReferences != null && 
            !TextUtils.isEmpty(learnKey = buildLearnKey(itemInfo))) {
                referenceValue = (ReferenceValue) learningReferences.get(learnKey);
        }

        if (referenceValue == null) {
            String referenceKey = buildReferenceKey(itemInfo);
            if (!TextUtils.isEmpty(referenceKey)) {
                referenceValue = (ReferenceValue) referenceValues.get(referenceKey);
            }
        }

        if (referenceValue != null) {
            String value = itemInfo.getValue();
            String unit = itemInfo.getUnit();
            UnitConverter converter = unitConverter.getConverter(unit);
            // The value goes through the same converter as column 2, so it is compared in the unit
            // the reference was converted to.
            String valueText = converter != null ? converter.convertText(value) : value;
            return referenceValue.isOutOfRange(valueText);
        }
        return false;
    }

    @Override
    public ColumnAdapter createViewHolder(View view, int viewType) {
        return new DataStreamItemHolder(view, this);
    }

    public void onItemClicked(int position) {
        long id = getItemId(position);
        clickOrder.append(id, clickCounter++);
        sortItems();
        notifyItemMoved(position, 0);
    }

    public void setData(List data) {
        learningData = data;
        fillLearningReferences(data);
        notifyItemsChanged();
    }

    /**
     * Maps ColumnAdapter's untyped callbacks onto typed ItemInfo methods and shows a help icon
     * only for items that offer help.
     */
    public class DataStreamItemHolder extends ColumnAdapter {
        public final ImageView helpIcon;

        public DataStreamItemHolder(View itemView, DynamicListHost host) {
            super(itemView, host);
            helpIcon = itemView.findViewById(R.id.icon_help_info);
        }

        @Override
        public String getItemText(int column, Object item) {
            return getColumnText(column, (DataStreamDiagData.ItemInfo) item);
        }

        @Override
        public void bindColumnView(int column, int color, View view, Object item) {
            bindColumn(column, color, view, (DataStreamDiagData.ItemInfo) item);
        }

        @Override
        public void bindItem(Object item, List payloads, int position, boolean checked) {
            bindHelpIcon((DataStreamDiagData.ItemInfo) item, payloads, position, checked);
        }

        /**
         * Column 0 is the label, 1 the converted reference text, 2 the converted value and 3 the
         * normalized display unit; any other column, or a null item, gives an empty string.
         */
        public String getColumnText(int column, DataStreamDiagData.ItemInfo itemInfo) {
            if (itemInfo == null) {
                return "";
            }

            String text = "";
            if (column == 0) {
                text = itemInfo.getLabel();
            } else {
                String unit = itemInfo.getUnit();
                UnitConverter converter = unitConverter.getConverter(unit);
                if (column == 1) {
                    String refText = itemInfo.getRefValue();
                    if (converter != null) {
                        try {
                            // If converting the reference throws, the error is logged and the
                            // unconverted text is used.
                            refText = ReferenceValue.convertExpression(refText, converter);
                        } catch (RuntimeException e) {
                            Log.e("DataStreamListAdapter", "getColumnItemText: " + e.toString());
                        }
                    }
                    text = findReferenceValue(itemInfo, refText);
                } else if (column == 2) {
                    text = itemInfo.getValue();
                    if (converter != null) {
                        text = converter.convertText(text);
                    }
                } else if (column == 3) {
                    String displayUnit;
                    if (converter != null) {
                        displayUnit = converter.getDisplayUnit();
                    } else {
                        displayUnit = itemInfo.getUnit();
                    }
                    text = TemperatureUnitNormalizer.normalizeTemperatureUnit(displayUnit);
                }
            }
            return text;
        }

        public void bindColumn(int column, int color, View view, DataStreamDiagData.ItemInfo itemInfo) {
            // Every column except the label gets this tag before the base bind.
            if (column > 0) {
                view.setTag("ML-TRANSLATE-KEEP");
            }

            // The base bind runs first, then the text and activated state set here. Activated is
            // true only for an out-of-range value in column 2.
            super.bindColumnView(column, color, view, itemInfo);
            String text = getColumnText(column, itemInfo);
            boolean checked = column == 2 && isOutOfRange(itemInfo);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
                view.setActivated(checked);
            }

            // Reference text is italic whenever its view is visible.
            if (column == 1 && view.getVisibility() == View.VISIBLE &&
                    (view instanceof TextView)) {
                ((TextView) view).setTypeface(null, Typeface.ITALIC);
            }
        }

        public void bindHelpIcon(DataStreamDiagData.ItemInfo itemInfo, List payloads, int position, boolean checked) {
            // The checked argument is not passed on; the base bind always receives false.
            super.bindItem(itemInfo, payloads, position, false);
            int visibility = 0;
            // A flag of 1 means hide: a null item or an item without help gets GONE.
            if (itemInfo == null || !itemInfo.isHelp()) {
                visibility = 1;
            }

            if (helpIcon != null) {
                helpIcon.setVisibility(visibility != 0 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
