/*
 * Collects ConditionExpression items and renders them joined by AND, without the WHERE keyword.
 * SQLBuilder.where adds that keyword only when the text is non-empty. VehicleHistoryCondition
 * extends this class and appends its filters into propertiesList.
 */
package com.raldarex.db.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ConditionWhere implements ICondition {
    List<ConditionExpression> propertiesList = new ArrayList<>();

    public ConditionWhere() {
    }

    public ConditionWhere(ConditionExpression expression) {
        this();
        this.propertiesList.add(expression);
    }

    /**
     * Null arrays and null elements are skipped; duplicates are kept, and expressions render in
     * the order they were appended.
     */
    public ConditionWhere append(ConditionExpression... conditionExpression) {
        if (conditionExpression != null && conditionExpression.length > 0) {

            for (ConditionExpression conditionExpressionItem : conditionExpression) {
                if (conditionExpressionItem != null) {
                    propertiesList.add(conditionExpressionItem);
                }
            }

        }
        return this;
    }

    @Override
    public String getSQLString() {

        if (propertiesList == null || propertiesList.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        ListIterator<ConditionExpression> iterator = propertiesList.listIterator();
        while (iterator.hasNext()) {
            // Example: "a = 1" and "b = 2" give "a = 1 AND b = 2"; a single expression gets no
            // AND.
            if (iterator.hasPrevious()) {
                builder.append(" AND ");
            }

            ConditionExpression expression = iterator.next();
            builder.append(expression.getSQLString());

        }

        return builder.toString();

    }

    @Override
    public String toString() {
        return "ConditionWhere{" +
                "propertiesList=" + propertiesList +
                '}';
    }


}
