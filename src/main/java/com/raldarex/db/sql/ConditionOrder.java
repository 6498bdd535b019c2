/*
 * Renders the column list of an ORDER BY clause and applies one direction to every column. asc and
 * desc create an instance, set its direction and append the given columns. SQLBuilder.order adds
 * the ORDER BY keyword.
 */
package com.raldarex.db.sql;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ConditionOrder implements ICondition {
    private List<ConditionColumn> conditionColumnList = new ArrayList<>();
    private String order = "";

    public ConditionOrder() {
    }

    /**
     * Example: asc(a, b) renders "a ASC,b ASC".
     */
    public static ConditionOrder asc(ConditionColumn... columns) {

        ConditionOrder conditionOrder = new ConditionOrder();
        conditionOrder.setOrder("ASC");
        conditionOrder.append(columns);
        return conditionOrder;
    }

    public static ConditionOrder desc(ConditionColumn... columns) {

        ConditionOrder conditionOrder = new ConditionOrder();
        conditionOrder.setOrder("DESC");
        conditionOrder.append(columns);
        return conditionOrder;
    }


    public ConditionOrder append(ConditionColumn... columns) {

        // A null array adds nothing; columns keep their append order.
        if (columns != null) {
            for (ConditionColumn conditionColumn : columns) {
                conditionColumnList.add(conditionColumn);
            }
        }

        return this;
    }


    public String getOrder() {
        return order;
    }

    @Override
    public String getSQLString() {


        if (conditionColumnList == null || conditionColumnList.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        ListIterator<ConditionColumn> iterator = conditionColumnList.listIterator();

        while (iterator.hasNext()) {
            // hasPrevious is true from the second element on, so commas go only between entries.
            if (iterator.hasPrevious()) {
                builder.append(",");
            }
            ConditionColumn column = iterator.next();
            builder.append(column.getSQLString());

            // With the default empty order, columns render without a direction and SQLite sorts
            // them ascending.
            if (!TextUtils.isEmpty(order)) {
                builder.append(" ").append(order);
            }
        }

        return builder.toString();

    }

    public void setOrder(String order) {
        this.order = order;
    }
}
