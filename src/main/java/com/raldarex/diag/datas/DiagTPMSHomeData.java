/*
 * Holds a list of vehicles grouped by area, read from JSON through Jackson 1.x annotations. UIData
 * carries the VehicleInfo groups, each with an int area and a list of VehicleItems. Each
 * VehicleItems computes a pinyin string and an index key from its name inside setVehicleName.
 * isFilter then matches a search string against the name or against that pinyin. Equality and
 * hashing use only the vehicle name, so two items with the same name and different IDs count as
 * equal in sets and maps.
 */
package com.raldarex.diag.datas;

import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.codehaus.jackson.annotate.JsonProperty;

import filter.Filterable;

public class DiagTPMSHomeData extends BaseDiagData<DiagTPMSHomeData.UIData> {

    public static class UIData extends BaseUIData {
        @JsonProperty("VEHICLEINFO")
        private List<VehicleInfo> mVehicleInfoList;

        public UIData() {
        }

        public List<VehicleInfo> getVehicleInfoList() {
            return mVehicleInfoList;
        }

        public void setVehicleInfoList(List<VehicleInfo> mVehicleInfoList) {
            this.mVehicleInfoList = mVehicleInfoList;
        }

        @Override
        public String toString() {
            return "UIData{" +
                    "mVehicleInfoList=" + mVehicleInfoList +
                    '}';
        }
    }

    /**
     * One group of vehicles; a missing "VArea" key leaves area at 0.
     */
    public static class VehicleInfo implements Serializable {

        @JsonProperty("VArea")
        private int area;
        @JsonProperty("VEHICLES")
        private List<VehicleItems> mItemList;

        public VehicleInfo() {
        }

        public int getArea() {
            return area;
        }

        public List<VehicleItems> getItemList() {
            return mItemList;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public void setItemList(List<VehicleItems> mItemList) {
            this.mItemList = mItemList;
        }

        @Override
        public String toString() {
            return "VehicleInfo{" +
                    "area=" + area +
                    ", mItemList=" + mItemList +
                    '}';
        }

        public static class VehicleItems implements Filterable {
            @JsonProperty("VehicleID")
            private String id;
            @JsonProperty("VehicleName")
            private String vehicleName;
            /**
             * Index key: "0" for the special ID below, otherwise the first letter that
             * PinyinIndexUtils gives for the name. It stays "" when the name is empty.
             */
            private String key = "";
            private String pinYin = "";
            /**
             * Only the getter and setter touch this counter; nothing else in this class changes
             * it.
             */
            private long useCount = 0;


            public String getId() {
                return id;
            }

            public String getKey() {
                return key;
            }

            public String getPinYin() {
                return pinYin;
            }

            public long getUseCount() {
                return useCount;
            }

            public String getVehicleName() {
                return vehicleName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setUseCount(long useCount) {
                this.useCount = useCount;
            }

            /**
             * The ID check below reads id, so setId must run before this setter for the special
             * key to apply.
             */
            public void setVehicleName(String vehicleName) {
                this.vehicleName = vehicleName;

                // Pinyin is only recomputed for a non-empty name. A null or empty name leaves the
                // previous pinYin in place.
                if (!TextUtils.isEmpty(vehicleName)) {
                    pinYin = PinyinIndexUtils.getPinyin(this.vehicleName);
                }
                // Vehicle ID "08000000000C" always gets the index key "0"
                try {
                    // Example: "abc-08000000000C" splits into ["abc", "08000000000C"], element 1
                    // matches ignoring case, so key becomes "0" and the first-letter step is
                    // skipped. A null id throws NullPointerException and an id with no "-" throws
                    // ArrayIndexOutOfBoundsException. Both are swallowed, and control falls
                    // through to the first-letter key.
                    if (id.split("-")[1].equalsIgnoreCase("08000000000C")) {
                        key = "0";
                        return;
                    }
                } catch (Exception ignored) {
                }

                // A null or empty name leaves key unchanged, which is "" unless set earlier.
                if (!TextUtils.isEmpty(this.vehicleName)) {
                    key = PinyinIndexUtils.getFirstLetter(this.vehicleName);
                }
            }

            @Override
            public String toString() {
                return "VehicleItems{" +
                        "id='" + id + '\'' +
                        ", vehicleName='" + vehicleName + '\'' +
                        ", key='" + key + '\'' +
                        '}';
            }

            /**
             * Two items are equal when their vehicle names are equal, whatever their id, key or
             * use count. hashCode hashes the same single field, so the two methods stay
             * consistent.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                VehicleItems items = (VehicleItems) o;
                return vehicleName.equals(items.vehicleName);
            }

            @Override
            public int hashCode() {
                return Objects.hash(vehicleName);
            }

            @Override
            public boolean isFilter(String filterStr) {
                // A null, empty or whitespace-only filter matches every item; for example "  "
                // returns true.
                if (TextUtils.isEmpty(filterStr) || TextUtils.isEmpty(filterStr.trim())) {
                    return true;
                }

                // Both sides are lower-cased, so matching ignores case, e.g. "ab" and "AB" both
                // match "ABC".
                String filter = filterStr.toLowerCase();
                // A hit on the name short-circuits. Otherwise the pinyin is tried, so a search
                // typed in Latin letters can still match through the pinyin form of the name.
                return (vehicleName != null && vehicleName.toLowerCase().contains(filter)) || pinYin.toLowerCase().contains(filter);
            }
        }
    }
}
