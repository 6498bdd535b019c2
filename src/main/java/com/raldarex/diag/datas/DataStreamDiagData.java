/*
 * Carries a data stream screen between the diagnosis side and the UI, as JSON via the Jackson
 * keys, as a Parcelable per item, and as separator-joined text columns. ItemInfo turns its stable
 * fields into one "fixed" column and its reading into one "variable" column. UIData joins these
 * columns across all items and parses them back. Parsing reuses the existing ItemInfo objects by
 * position, so the fixed values must be parsed before the variable values for the values to land
 * on the right items. Items and the screen use different separators, so an item column can be
 * nested inside a screen string.
 */
package com.raldarex.diag.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车辆诊断之间数据格式
 */
public class DataStreamDiagData extends BaseDiagData<DataStreamDiagData.UIData> {

    private static final String TAG = "DataStreamDiagData";

    public DataStreamDiagData() {

    }

    // 注意：继承后，要新增readFromParcel赋值
    public static class ItemInfo extends BaseItemInfo{
        @JsonProperty(value = "LB")
        private String label;
        @JsonProperty(value = "VA")
        private String value;
        @JsonProperty(value = "UNT")
        private String unit;
        @JsonProperty(value = "RV")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private String refValue;

        /**
         * The flag is a primitive, so it always has a value to serialize.
         */
        @JsonProperty(value = "HP")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private boolean help;

        /**
         * Not annotated, so Jackson maps it by its plain name. setLabel also overwrites it.
         */
        private String key;
        private String pinYin = "";

        // ----------------------临时变量，不用转JSON-------------------------
        @JsonIgnore
        private String mSeparator = "▏";

        public ItemInfo() {

        }


        @JsonIgnore
        public void copy(ItemInfo itemInfo) {
            if (itemInfo != null) {
                setId(itemInfo.getId());
                setLabel(itemInfo.getLabel());
                setRefValue(itemInfo.getRefValue());
                setValue(itemInfo.getValue());
                setUnit(itemInfo.getUnit());
                setHelp(itemInfo.isHelp());
                setKey(itemInfo.getKey());
                setPinYin(itemInfo.getPinYin());
            }
        }

        @JsonIgnore
        public String getFixedValueColumn() {
            String data = getId() + "";
            data += mSeparator;
            data += getLabel();
            data += mSeparator;
            data += getRefValue();
            data += mSeparator;
            data += getUnit();
            data += mSeparator;
            data += isHelp();
            return data;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getPinYin() {
            return pinYin;
        }

        public String getRefValue() {
            return refValue;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        @JsonIgnore
        public String getVariableValueColumn() {
            return getValue();
        }

        public boolean isHelp() {
            return help;
        }

        @JsonIgnore
        public void parserFixedValueColumn(String data) {
            String[] itemStringArray = data.split(mSeparator, 5);
            // Any other field count leaves the item unchanged. The id must be numeric text or
            // Integer.valueOf throws.
            if (itemStringArray.length == 5) {
                setId(Integer.valueOf(itemStringArray[0]));
                // setLabel also regenerates key and pinYin from the parsed label.
                setLabel(itemStringArray[1]);
                setRefValue(itemStringArray[2]);
                setUnit(itemStringArray[3]);
                setHelp(Boolean.valueOf(itemStringArray[4]));
            }
        }

        @JsonIgnore
        public void parserVariableValueColumn(String data) {
            // Null and "" both become "", so getValue never returns null after this call.
            if (TextUtils.isEmpty(data)) {
                setValue("");
            } else {
                setValue(data);
            }
        }

        @JsonIgnore
        public void converterValueAndUnit() {
        }

        public void setHelp(boolean help) {
            this.help = help;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLabel(String label) {
            // Key and pinyin are always derived from the label, so setting a label discards any
            // key set earlier.
            this.label = label;
            //按label自动生成key！！
            this.key = PinyinIndexUtils.getFirstLetter(this.label);
            this.pinYin = PinyinIndexUtils.getPinyin(this.label);
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public void setRefValue(String refValue) {
            this.refValue = refValue;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "id=" + getId() +
                    ", label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", unit='" + unit + '\'' +
                    ", refValue='" + refValue + '\'' +
                    ", help=" + help +
                    ", key=" + key +
                    ", pinYin=" + pinYin +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base-class fields come first. The Parcel constructor reads in exactly this order, so
            // any new field must be added at the same position in both.
            super.writeToParcel(dest, flags);
            dest.writeString(label);
            dest.writeString(value);
            dest.writeString(unit);
            dest.writeString(refValue);
            dest.writeByte((byte) (help ? 1 : 0));
            // The separator travels with the item, so the receiver splits columns with the
            // sender's separator.
            dest.writeString(mSeparator);
            dest.writeString(key);
            dest.writeString(pinYin);
        }

        public ItemInfo(Parcel in) {
            // Must mirror writeToParcel field for field; a mismatch shifts every later read.
            super(in);
            label = in.readString();
            value = in.readString();
            unit = in.readString();
            refValue = in.readString();
            help = in.readByte() != 0;
            mSeparator = in.readString();
            key = in.readString();
            pinYin = in.readString();
        }

        public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
            @Override
            public ItemInfo createFromParcel(Parcel source) {
                return new ItemInfo(source);
            }

            @Override
            public ItemInfo[] newArray(int size) {
                return new ItemInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 界面数据
     */
    public static class UIData extends BaseUIData {
        /**
         * 内容项
         */
        @JsonProperty(value = "IS")
        private List<ItemInfo> itemInfoList;
        /**
         * 当前的游标
         */
        @JsonProperty(value = "CS")
        private long cursor = -1;
        /**
         * 通道号
         */
        @JsonProperty(value = "CHID")
        private int channelId = -1;
        /**
         * 列的比例，数量要和列数一致
         */
        @JsonProperty(value = "WR")
        private List<Integer> columnWidthRatioList;

        /**
         * Differs from ItemInfo's separator, so joined item columns can contain item fields
         * without being split apart.
         */
        @JsonIgnore
        private String mSeparator = "▎";

        public UIData() {

        }

        @JsonIgnore
        public void copy(UIData uiData) {
            uiData.setChannelId(getChannelId());
            uiData.setColumnWidthRatioList(getColumnWidthRatioList());
            uiData.setCursor(getCursor());
            uiData.setHeartBeatTime(getHeartBeatTime());
            uiData.setVisualId(getVisualId());
            uiData.setSubVisualId(getSubVisualId());
            uiData.setTitle(getTitle());
            uiData.setUiType(getUiType());
            uiData.setWaitingUser(isWaitingUser());
            uiData.setItemInfoList(getItemInfoList());
        }

        @JsonIgnore
        public String getBaseInfo() {
            String data = getUiType() + "";
            data += mSeparator;
            data += getVisualId() + "";
            data += mSeparator;
            data += getTitle();
            return data;
        }

        public int getChannelId() {
            return channelId;
        }

        @JsonIgnore
        public String getColumnRatio() {
            String data = "";
            if (columnWidthRatioList != null) {
                for (Integer item : columnWidthRatioList) {
                    data += item + "";
                    data += mSeparator;
                }
            }
            return data;
        }


        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public long getCursor() {
            return cursor;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        @JsonIgnore
        public String getItemsFixedValues() {
            String data = "";
            if (itemInfoList != null) {
                for (ItemInfo itemInfo : itemInfoList) {
                    if (!TextUtils.isEmpty(data)) {
                        data += mSeparator;
                    }
                    data += itemInfo.getFixedValueColumn();
                }
            }
            return data;
        }

        @JsonIgnore
        public String getItemsVariableValues() {
            String data = "";
            boolean first = true;
            if (itemInfoList != null) {
                for (ItemInfo itemInfo : itemInfoList) {
                    if (!first) {
                        data += mSeparator;
                    }
                    first = false;
                    data += itemInfo.getVariableValueColumn();
                }
            }
            return data;
        }

        @JsonIgnore
        public void parseBaseInfo(String data) {
            if (data != null) {
                // Limit 3 keeps any separators inside the title. Any other field count leaves all
                // three fields unchanged.
                String[] itemStringArray = data.split(mSeparator, 3);
                if (itemStringArray.length == 3) {
                    setUiType(itemStringArray[0]);
                    setVisualId(itemStringArray[1]);
                    setTitle(itemStringArray[2]);
                }
            }
        }

        /**
         * Replaces the whole ratio list; an empty string, the form getColumnRatio gives a null or
         * empty list, leaves it empty.
         */
        @JsonIgnore
        public void parseColumnRatio(String data) {
            // Java's split drops the trailing empty piece, so "2▎3▎" parses back to [2, 3]. data
            // must not be null, and every piece must be numeric.
            String[] itemStringArray = data.isEmpty() ? new String[0] : data.split(mSeparator);
            if (columnWidthRatioList == null) {
                columnWidthRatioList = new ArrayList<>();
            }
            columnWidthRatioList.clear();
            for (int i = 0; i < itemStringArray.length; i++) {
                String item = itemStringArray[i];
                columnWidthRatioList.add(Integer.valueOf(item));
            }
        }

        @JsonIgnore
        public void parseItemsFixedValues(String data) {
            String[] itemStringArray = data.split(mSeparator);
            if (itemInfoList == null) {
                itemInfoList = new ArrayList<>();
            }

            int currentIndex = 0;//当前写入下标
            for (int i = 0; i < itemStringArray.length; i++) {
                ItemInfo itemInfo = null;
                // currentIndex always equals i here, so existing items are reused in order and
                // their variable values are kept.
                if (i < itemInfoList.size()) {
                    itemInfo = itemInfoList.get(currentIndex);
                } else {
                    itemInfo = new ItemInfo();
                    itemInfoList.add(itemInfo);
                }
                currentIndex++;
                itemInfo.parserFixedValueColumn(itemStringArray[i]);
            }

            // 删除多余的旧项
            for (int i = currentIndex; i < itemInfoList.size(); ) {
                itemInfoList.remove(i);
            }
        }

        @JsonIgnore
        public void parseItemsVariableValues(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            if (itemInfoList == null) {
                itemInfoList = new ArrayList<>();
            }
            int length = itemInfoList.size();
            // The limit is the current item count, so extra separators stay inside the last item's
            // value. With an empty list the limit is 0: the split is unlimited and trailing empty
            // values are dropped.
            String[] itemStringArray = data.split(mSeparator, length);
            int currentIndex = 0;//当前写入下标
            // Values are matched to items by position, so the fixed values must have been parsed
            // first to set the item count and order.
            for (int i = 0; i < itemStringArray.length; i++) {
                ItemInfo itemInfo = null;
                if (i < itemInfoList.size()) {
                    itemInfo = itemInfoList.get(currentIndex);
                    currentIndex++;
                } else {
                    itemInfo = new ItemInfo();
                    itemInfoList.add(itemInfo);
                }
                itemInfo.parserVariableValueColumn(itemStringArray[i]);
            }

        }


        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setCursor(long cursor) {
            this.cursor = cursor;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }


    }
}
