/*
 * Renders a column reference, optionally prefixed by a table and aliased, for select lists, orders
 * and conditions.
 */
package com.raldarex.db.sql;

import android.text.TextUtils;

public class ConditionColumn implements ICondition{
    private final String tablePrefix;
    private final String columnName;
    private String columnNameAs;

    public ConditionColumn(String columnName) {
        this(null, columnName);

    }

    public ConditionColumn(String tablePrefix, String columnName) {
        this.tablePrefix = tablePrefix;
        this.columnName = columnName;
    }

    /**
     * Wraps the rendered column, including any alias, as the name of a new unprefixed column; e.g.
     * "t.id" gives "COUNT(t.id)", which can then take its own alias.
     */
    public static ConditionColumn count(ConditionColumn conditionColumn){
        //select count(condition_columns)
        return new ConditionColumn(String.format("COUNT(%1$s)",conditionColumn.getSQLString()));

    }

    /**
     * Changes and returns this same instance, so an alias set on a shared column shows wherever
     * that column is rendered.
     */
    public ConditionColumn as(String as){
        this.columnNameAs = as;
        return this;
    }

    @Override
    public String getSQLString() {
        StringBuilder builder = new StringBuilder();
        // Example: prefix "v", column "name" and alias "n" render "v.name AS n".
        if (!TextUtils.isEmpty(tablePrefix)) {
            builder.append(tablePrefix).append(".");
        }

        builder.append(columnName);

        if (!TextUtils.isEmpty(columnNameAs)){
            builder.append(" AS ").append(columnNameAs);
        }
        return builder.toString();
    }

    public String toString(){
        return getSQLString();
    }
}
