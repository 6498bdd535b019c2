/*
 * Builds a RecyclerView list of data-stream rows, each of which can show a line chart of that
 * item's recent values. updateItems converts each incoming ItemInfo to the display unit and finds
 * or creates its DataStreamBean in beanCache. It then classes the bean as digital (a numeric value
 * with a unit) or switch (anything else), adds the value to that bean's history, and posts a diff
 * of all cached beans. The holder draws the history with MyLineChartView in either digital or
 * switch form. A unit change rewrites stored digital history and rebuilds learned references;
 * clicks record an order in clickOrder, which the sort comparator uses to pull rows to the top.
 */
package app.diag.adapter;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.list.DynamicListAdapter;
import app.log.Logger;
import lecho.lib.hellocharts.model.PointValue;
import com.raldarex.app.diag.beans.DataStreamRouterBean;
import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.db.bean.LearningData;
import com.raldarex.diag.DataStreamShowMode;
import com.raldarex.diag.datas.DataStreamBean;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.graphics.MyLineChartView;
import com.raldarex.diag.presenters.DataStreamPresenter;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.TemperatureUnitNormalizer;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import viewholder.BaseViewHolder2;
import reference.ReferenceValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataStreamChartAdapter extends DynamicListAdapter {
    public final Map referenceValues = new HashMap();
    /**
     * Maps item id to the counter value at its latest click; an id with no entry reads as 0, which
     * means never clicked.
     */
    public final LongSparseArray clickOrder = new LongSparseArray();
    /**
     * Starts at 1 so a stored click order is never 0, the value the comparator treats as
     * unclicked.
     */
    public int clickCounter = 1;
    public OnItemActionListener listener;
    /**
     * Learned reference values keyed by LearningData data key; null when there is no learning
     * data.
     */
    public Map learningReferences;
    /**
     * Holds converters for the chosen unit system; updating, unit changes and reference building
     * all read it, so its cache must hold an item's unit before getConverter is asked for it.
     */
    public final UnitConverterCache unitConverter = new UnitConverterCache();
    /**
     * Last list given to setData, kept so references can be rebuilt after a unit change.
     */
    public List learningData;
    /**
     * Beans are keyed by item id and kept across updates so that chart history builds up over
     * time; the adapter's list is rebuilt from this map, in the order the ids first arrived.
     */
    public final Map beanCache = new LinkedHashMap();

    /**
     * Callbacks for taps on a row's setting and help areas; bind decides which area fires which
     * callback.
     */
    public interface OnItemActionListener {
        void onHelpClicked(int position, DataStreamBean data);

        void onSettingClicked(int position, DataStreamBean data);
    }

    public DataStreamChartAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        setLayoutResId(R.layout.item_diag_dynamic_data_stream_new);
        attachGestureListener(recyclerView);
        // Clicked items sort first, later clicks before earlier ones; unclicked items compare equal.
        setSortComparator((Comparator<DataStreamBean>) (left, right) -> {
            // Missing ids default to 0. Example: A has order 3 and B has order 5, so compare(A, B)
            // gives 1 and B sorts before A.
            int l = (int) clickOrder.get(left.getId(), 0);
            int r = (int) clickOrder.get(right.getId(), 0);
            if (r == 0 && l == 0) {
                return 0;
            }
            return l >= r ? -1 : 1;
        });
    }

    @Override
    public void diffItems(List items) {
        super.diffItems(items);
    }

    /**
     * 更新 开关类型数据流
     */
    public void updateSwitchSeries(DataStreamBean bean) {
        // Keeps a sliding window of the last 20 switch states in getmSwitchDataValues and gives
        // each distinct state a Y level 1..n in getMapDSSwitchValue, in order of first appearance.
        // It then redraws series 0 as a step line. An empty value returns at once and never enters
        // the window.
        String tmpStr;
        // Window size; it matches the 20 X segments that bind sets for switch charts.
        int w = 20;
        int ph;

        if (TextUtils.isEmpty(bean.getItemInfo().getValue())) {
            return;
        }
        bean.getmSwitchDataValues().addLast(bean.getItemInfo().getValue());
        // When the window overflows, the oldest state is dropped. If that state no longer appears
        // in the window, its level is removed and every higher level moves down by one, so the
        // levels stay 1..n with no gaps. Example: {OFF=1, ON=2, AUTO=3} after dropping the last
        // OFF becomes {ON=1, AUTO=2}.
        if (bean.getmSwitchDataValues().size() > w) {
            tmpStr = (String) bean.getmSwitchDataValues().removeFirst();
            if (!bean.getmSwitchDataValues().contains(tmpStr)) {
                Integer t = (Integer) bean.getMapDSSwitchValue().get(tmpStr);
                int c =0;
                Iterator<Map.Entry<String, Integer>> it = bean.getMapDSSwitchValue().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Integer> entry = it.next();
                    if (entry.getValue() > t) {
                        entry.setValue(entry.getValue() - 1);
                    }
                    // 计算最长字符长度--用于设置图形左边yLable占用宽度
                    c = entry.getKey().length()>c?entry.getKey().length():c;
                }
                bean.setmYMaxLabelChars(c);
                bean.getMapDSSwitchValue().remove(tmpStr);
            }
        }

        // A state not seen before gets level size+1, one above all existing levels.
        if (!bean.getMapDSSwitchValue().containsKey(bean.getItemInfo().getValue())) {
            bean.getMapDSSwitchValue().put( bean.getItemInfo().getValue(), bean.getMapDSSwitchValue().size() + 1);
        }

        // Series 0 is rebuilt from scratch on every call from the whole window.
        List mPointValues = bean.getMapPointValues().get(0); // 每个数据流一个序列
        if(mPointValues != null){
            mPointValues.clear();
        }
        // Each state adds two points at x=i and x=i+1 with the same level, which draws a flat
        // segment per sample and a vertical step between samples. Example: window [OFF, ON] with
        // OFF=1 and ON=2 gives (0,1), (1,1), (1,2), (2,2).
        for (int i = 0; i < bean.getmSwitchDataValues().size(); i++) {
            ph = (int) bean.getMapDSSwitchValue().get(bean.getmSwitchDataValues().get(i)); // ? 可能返回空
            // 取出开关类型的映射值 -- 即横轴 Y轴的 值 1 2 3 4
            if (mPointValues != null) {
                mPointValues.add(new PointValue(i, ph).setLabel((String) bean.getmSwitchDataValues().get(i) ));
            }
            if (mPointValues != null) {
                mPointValues.add(new PointValue(i + 1, ph).setLabel((String) bean.getmSwitchDataValues().get(i) ));
            }
        }
    }

    /**
     * 更新 数字类型数据流  每次最多存31个数据
     */
    public void updateDigitalSeries(int lineIndex, DataStreamBean bean) {
        BigDecimal dValue;
        String strValue = bean.getItemInfo().getValue();
        // The BigDecimal constructor only sees text that passed the integer or decimal check.
        if (ValidationUtils.isInteger(bean.getItemInfo().getValue()) || ValidationUtils.isDecimal(bean.getItemInfo().getValue())) {
            dValue = new BigDecimal(bean.getItemInfo().getValue());
        } else {
            // 如果不是数字格式，则用上次的数值(如果依然不是数字，则不做处理)
            dValue = getLastDigitalValue(0, bean);
        }
        // Null means there is no number now and none stored before; the history and series stay
        // unchanged.
        if (null == dValue) {
            return;
        }
        List mPointValues = (List) bean.getMapPointValues().get(0);
        if(mPointValues != null){
            mPointValues.clear();
        }
        LinkedList<MyLineChartView.PointData> valuedata = bean.getMapDSDigitalDataSet().get(0);
        MyLineChartView.PointData tmp = new MyLineChartView.PointData();
        tmp.value = dValue;
        // The label keeps the text as received, while value is what gets plotted.
        tmp.label = strValue;
        if (valuedata != null) {
            valuedata.addLast(tmp);
        }
        // Trimming after the append keeps at most 31 points, x from 0 to 30, which matches the 30
        // X segments bind sets for digital charts. The 32nd value pushes out the oldest one.
        if (valuedata != null && valuedata.size() > 31) {
            valuedata.removeFirst();
        }

        if (valuedata != null) {
            // X is the position in the window, so the oldest point sits at x=0 and the newest at
            // size-1.
            for (int i = 0; i < valuedata.size(); i++) {
                // 每X 一点（横坐标标刻度是1气泡一个，但是内容每X一个）
                if (mPointValues != null) {
                    mPointValues.add(new PointValue(i, (float) valuedata.get(i).value.doubleValue()).setLabel(valuedata.get(i).label));
                }
            }
        }
    }

    public void onUnitChanged(UnitType unit) {
        // When changeUnit reports no change, stored history, references and rows are left as they
        // are.
        if (!unitConverter.changeUnit(unit)) {
            return;
        }
        // Converters for the current beans' units are cached before conversion so that
        // getConverter can find them.
        unitConverter.cacheDataStreamBeanUnits(items);
        // Only axis-mode digital beans have their history rewritten; switch histories hold state
        // text and are not touched.
        for (DataStreamBean bean : (List<DataStreamBean>) items) {
            if (bean.getShowMode() == DataStreamShowMode.AXIS.getValue()){
                if (bean.getmDataType() == MyLineChartView.DataStreamType.Digital.getValue()) {
                    for (int i = 0; i < bean.getLineCount(); i++) {
                        LinkedList<MyLineChartView.PointData> data = bean.getMapDSDigitalDataSet().get(i);
                        if (data != null) {
                            for (MyLineChartView.PointData tmp : data) {
                                // Each stored number goes through the converter as text and is
                                // parsed back. If the converted text fails to parse, the old value
                                // stays. Point labels are not rewritten.
                                UnitConverter converter = unitConverter.getConverter(bean.getItemInfo().getUnit());
                                if (converter != null) {
                                    try {
                                        double v = Double.parseDouble(converter.convertText(String.valueOf(tmp.value.doubleValue())));
                                        // new BigDecimal(double) keeps the exact binary value of
                                        // v, not its shortest decimal text.
                                        tmp.value = new BigDecimal(v);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }

        // References are rebuilt so their ranges use the new unit, and then every row rebinds.
        fillLearningReferences(learningData);
        notifyItemsChanged();
    }

    public final void fillLearningReferences(List list) {
        // Rebuilds learningReferences from LearningData entries. Each entry with a data key
        // becomes a ReferenceValue, built from its expression after conversion to the display unit
        // when a converter exists for its unit. A null or empty list leaves the map null. Entries
        // whose expression gives no ReferenceValue are skipped, and for duplicate keys the later
        // entry replaces the earlier one.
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
            // Null entries and entries without a key are skipped, so they never reach the map.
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
        // Returns the ids of rows first..last as DataStreamPresenter collects them, or null for a
        // negative start or a reversed range.
        if (first >= 0 && first <= last) {
            return DataStreamPresenter.collectBeanIds(items, first, last);
        }
        return null;
    }

    /**
     * 获取MapDSDigitalDataSet中最后一个值
     */
    public BigDecimal getLastDigitalValue(int lineIndex, DataStreamBean bean) {
        // Returns the newest stored number on the given line of a digital bean. It gives null for
        // a switch bean, for a missing line, or for empty history, where getLast throws and the
        // exception is caught.
        if (bean.getmDataType() == MyLineChartView.DataStreamType.Digital.getValue()) {
            LinkedList<MyLineChartView.PointData> valuedata = bean.getMapDSDigitalDataSet().get(lineIndex);
            if (null == valuedata) {
                return null;
            }
            try {
                return valuedata.getLast().value;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void updateItems(ListRecyclerView listRecyclerView,List newData, long afterId, List routerList) {
        // Applies one batch of samples. Converters for every unit in the batch are cached first so
        // that getConverter can return them below.
        unitConverter.cacheDataStreamUnits(newData);

        // Values and units are converted in place before any bean is touched, so history and type
        // detection see display-unit values. Temperature units are normalized afterwards,
        // including those of items without a converter.
        for (DataStreamDiagData.ItemInfo tmp : (List<DataStreamDiagData.ItemInfo>) newData) {
            UnitConverter converter = unitConverter.getConverter(tmp.getUnit());
            if(converter != null ){
                tmp.setValue(converter.convertText(tmp.getValue()));
                tmp.setUnit(converter.getDisplayUnit());
            }
            tmp.setUnit(TemperatureUnitNormalizer.normalizeTemperatureUnit(tmp.getUnit()));
        }

        for (DataStreamDiagData.ItemInfo tmp : (List<DataStreamDiagData.ItemInfo>) newData) {
            // Beans are reused by id so their history carries over between batches; an id not seen
            // before gets a new bean.
            DataStreamBean bean = (DataStreamBean) beanCache.get(tmp.getId());
            if (bean == null) {
                bean = new DataStreamBean(1, tmp);
            }
            bean.setItemInfo(tmp);

            // The show mode comes from the router entry with the same id; if several match, the
            // last one wins, and with no match the bean keeps its previous mode.
            for (DataStreamRouterBean tmpItem : (List<DataStreamRouterBean>)routerList) {
                if(tmpItem.getId() == tmp.getId()){
                    bean.setShowMode(tmpItem.getShowMode());
                }
            }

            // 判断数据类型（数字还是开/关）
            if (!TextUtils.isEmpty(tmp.getUnit()) && (
                    ValidationUtils.isInteger(tmp.getValue()) || ValidationUtils.isDecimal(tmp.getValue()))) {
                // Example: "12.5" with unit "V" is digital, while "12.5" without a unit, or "ON",
                // is switch. The type is set on every sample, so a bean can change type between
                // batches.
                bean.setmDataType(MyLineChartView.DataStreamType.Digital.getValue());
                updateDigitalSeries(0, bean);
            } else {
                bean.setmDataType(MyLineChartView.DataStreamType.Switch.getValue());
                try {
                    // An exception from the switch update is caught so that one item cannot stop
                    // the rest of the batch.
                    updateSwitchSeries(bean);
                } catch (Exception e) {
                }
            }
            // Counts the samples this bean has received; bind passes it to updateChart.
            bean.setxLableIndex(bean.getxLableIndex() + 1);
            // 添加到Cache中
            beanCache.put(tmp.getId(), bean);
        }
        beanCache.toString();

        // The list order is the order in which the ids first arrived.
        postDiffUpdate(listRecyclerView,new ArrayList<>(beanCache.values()),afterId);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void onItemClicked(int position) {
        // The position is resolved to an id before sorting. The row gets the next click order, is
        // sorted to the top by the comparator, and the RecyclerView is told it moved to position
        // 0.
        long id = getItemId(position);
        clickOrder.append(id, clickCounter++);
        sortItems();
        notifyItemMoved(position, 0);
    }

    public void setData(List data) {
        // Stores the list for later unit changes, rebuilds learned references and rebinds every
        // row.
        learningData = data;
        fillLearningReferences(data);
        notifyItemsChanged();
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new DataStreamChartHolder(view);
    }

    /**
     * Row view with its 1-based number, name, value with or without unit, help and setting areas,
     * and a chart area.
     */
    public class DataStreamChartHolder extends BaseViewHolder2 {
        public final TextView noView;
        public final TextView nameView;
        public final TextView valueView;
        public final TextView unitView;
        public final TextView valueNoUnitView;
        public final View settingLayout;
        public final View helpInfoLayout;
        public final MyLineChartView chartView;
        public final ConstraintLayout chartLayout;

        public DataStreamChartHolder(View itemView) {
            super(itemView);
            noView = itemView.findViewById(R.id.tv_no);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            unitView = itemView.findViewById(R.id.tv_unit);
            valueNoUnitView = itemView.findViewById(R.id.tv_value_no_unit);
            helpInfoLayout = itemView.findViewById(R.id.ll_help_info);
            settingLayout = itemView.findViewById(R.id.ll_setting);
            chartView = itemView.findViewById(R.id.line_chart_data_stream);
            chartLayout = itemView.findViewById(R.id.cl_line_chart_data_stream);
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (DataStreamBean) item);
        }

        public void bind(int position, DataStreamBean mView) {
            noView.setText(String.valueOf(position + 1));
            chartView.setTag(position);
            // A row without a unit shows its value in a separate view, while a row with a unit
            // shows value and unit side by side; the views not in use stay INVISIBLE, so the
            // layout does not shift.
            if (TextUtils.isEmpty(mView.getItemInfo().getUnit())) {
                valueView.setVisibility(View.INVISIBLE);
                unitView.setVisibility(View.INVISIBLE);
                valueNoUnitView.setVisibility(View.VISIBLE);
                valueNoUnitView.setText(mView.getItemInfo().getValue());
            } else {
                valueView.setText(mView.getItemInfo().getValue());
                unitView.setText(mView.getItemInfo().getUnit());
                valueNoUnitView.setVisibility(View.INVISIBLE);
                valueView.setVisibility(View.VISIBLE);
                unitView.setVisibility(View.VISIBLE);
            }
            nameView.setText(mView.getItemInfo().getLabel());
            helpInfoLayout.setVisibility(mView.getItemInfo().isHelp() ? View.VISIBLE : View.INVISIBLE);

            // DIGIT mode hides the chart; every other show mode displays it.
            if(mView.getShowMode() == DataStreamShowMode.DIGIT.getValue()) {
                chartLayout.setVisibility(View.GONE); // 只显示表格数字，无图形
            }else {
                chartLayout.setVisibility(View.VISIBLE);
            }

            // The setting area calls onHelpClicked and the help area calls onSettingClicked. Both
            // listeners consume every touch event and fire once per tap, on its up event.
            settingLayout.setOnTouchListener((v, event) -> {
                if (null != listener && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onHelpClicked(position, mView);
                }
                return true;
            });

            // The chart is set up only while visible. Digital charts use 30 X segments for up to
            // 31 points, and switch charts use 20 segments for the 20-state window whose doubled
            // points span x from 0 to 20.
            if (chartLayout.getVisibility() == View.VISIBLE) {
                if (MyLineChartView.DataStreamType.Digital.getValue() == mView.getmDataType()) {
                    chartView.setSegmentX(30);
                    chartView.setAxesMargins(1, 1, 1, 2);
                    chartView.setDataType(MyLineChartView.DataStreamType.Digital);
                    chartView.loadDigital(0, mView);
                    chartView.updateChart(mView.getxLableIndex());
                } else {
                    chartView.setSegmentX(20);
                    chartView.setAxesMargins(1, 1, 1, 1);
                    chartView.setDataType(MyLineChartView.DataStreamType.Switch);
                    chartView.loadSwitch(mView);
                    chartView.updateChart(mView.getxLableIndex());
                }
            }

            helpInfoLayout.setOnTouchListener((v, event) -> {
                if (null != listener && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onSettingClicked(position, mView);
                }
                return true;
            });
        }
    }
}
