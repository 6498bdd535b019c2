/*
 * Builds a WHERE clause for vehicle history queries from optional vehicle id, year, month and
 * language filters. Setters return this so filters can be chained. getSQLString turns each
 * non-empty field into an equality expression, appends it to the inherited expression list, and
 * lets ConditionWhere join them with AND. GroupCondition offers factories that preset language,
 * year and month.
 */
package com.raldarex.db.models;

import android.text.TextUtils;

import com.raldarex.db.dao.VehicleHistoryDao;
import com.raldarex.db.sql.ConditionExpression;
import com.raldarex.db.sql.ConditionWhere;
import com.raldarex.db.sql.SQLUtil;

public class VehicleHistoryCondition extends ConditionWhere {
    private String language;
    private String month;
    private String vehicleId;
    private String year;

    public String getLanguage() {
        return language;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Values are quoted with SQLUtil.toStringValue; e.g. vehicleId "7" and language "en" give the
     * vehicle id column of vehicle_history equal to '7' AND its language column equal to 'en'.
     */
    public String getSQLString() {
        // With no vehicle id, language or year the result is empty, so SQLBuilder.where adds no
        // WHERE clause.
        if (isEmpty()) {
            return "";
        }

        if (!TextUtils.isEmpty(getVehicleId())) {
            append(ConditionExpression.eq(SQLUtil
                            .column("vehicle_history",
                                    VehicleHistoryDao.Properties.VehicleId.columnName),
                    SQLUtil.toStringValue(getVehicleId())));
        }
        if (!TextUtils.isEmpty(getYear())) {
            // Year and month use bare column names without the vehicle_history prefix.
            append(ConditionExpression
                    .eq("submit_date_year",
                            SQLUtil.toStringValue(getYear())));
            // Month is only checked inside the year branch, so a month without a year filters
            // nothing.
            if (!TextUtils.isEmpty(getMonth())) {
                append(
                        ConditionExpression
                                .eq("submit_date_month",
                                        SQLUtil.toStringValue(getMonth())));
            }
        }

        if (!TextUtils.isEmpty(getLanguage())) {
            append(
                    ConditionExpression
                            .eq(SQLUtil
                                            .column("vehicle_history",
                                                    VehicleHistoryDao.Properties.VehicleLanguage.columnName),
                                    SQLUtil.toStringValue(getLanguage())));
        }


        return super.getSQLString();
    }


    public String getVehicleId() {
        return vehicleId;
    }

    public String getYear() {
        return year;
    }

    /**
     * Month is left out of this test because it only takes effect together with year.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(vehicleId) && TextUtils.isEmpty(language) && TextUtils.isEmpty(year);
    }

    public VehicleHistoryCondition setLanguage(String language) {
        this.language = language;
        return this;
    }

    public VehicleHistoryCondition setMonth(String month) {
        this.month = month;
        return this;
    }

    public VehicleHistoryCondition setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    public VehicleHistoryCondition setYear(String year) {
        this.year = year;
        return this;
    }


    /**
     * The private constructor means instances come only from the static factories below.
     */
    public static class GroupCondition extends VehicleHistoryCondition {
        private GroupCondition() {
        }

        /**
         * Filters by language and year only; the month stays unset.
         */
        public static VehicleHistoryCondition.GroupCondition groupMonth(String language, String year) {
            GroupCondition vehicleHistoryCondition = new GroupCondition();
            vehicleHistoryCondition.setLanguage(language);
            vehicleHistoryCondition.setYear(year);
            return vehicleHistoryCondition;
        }

        /**
         * Filters by language only.
         */
        public static VehicleHistoryCondition.GroupCondition groupYear(String language) {
            GroupCondition vehicleHistoryCondition = new GroupCondition();
            vehicleHistoryCondition.setLanguage(language);
            return vehicleHistoryCondition;
        }

        public static VehicleHistoryCondition.GroupCondition vehicleGroup(String language, String year, String month) {
            GroupCondition vehicleHistoryCondition = new GroupCondition();
            vehicleHistoryCondition.setLanguage(language);
            vehicleHistoryCondition.setYear(year);
            vehicleHistoryCondition.setMonth(month);

            return vehicleHistoryCondition;

        }
    }
}
