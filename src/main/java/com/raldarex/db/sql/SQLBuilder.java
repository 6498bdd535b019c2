/*
 * Builds an SQL statement by appending fragments to one StringBuilder in call order. Each method
 * returns this for chaining, and nothing is checked or reordered, so callers must call select,
 * from, leftJoin, where, group, order and limit in valid SQL order. Clause keywords carry leading
 * spaces so the pieces join correctly. getSQLString returns the text built so far.
 */
package com.raldarex.db.sql;

import android.text.TextUtils;

import java.util.List;

public class SQLBuilder {
   private final StringBuilder builder = new StringBuilder();

   public SQLBuilder append(String text) {
      this.builder.append(text);
      return this;
   }

   public SQLBuilder column(String tableName, String... columnNames) {
      this.builder.append(SQLUtil.column(tableName, columnNames));
      return this;
   }

   /**
    * Writes the prefix, then each condition's text separated by commas; e.g. group(a, b) gives "
    * GROUP BY a,b". An empty list still writes the bare prefix.
    */
   public SQLBuilder condition(String prefix, List<? extends ICondition> conditions) {
      this.builder.append(prefix);
      int size = conditions.size();

      for (int i = 0; i < size; ++i) {
         ICondition condition = (ICondition) conditions.get(i);
         this.append(condition.getSQLString());
         if (i < size - 1) {
            this.append(",");
         }
      }

      return this;
   }

   public SQLBuilder condition(String prefix, ICondition... conditions) {
      this.builder.append(prefix);
      int length = conditions.length;

      for (int i = 0; i < length; ++i) {
         ICondition condition = conditions[i];
         this.append(condition.getSQLString());
         if (i < length - 1) {
            this.append(",");
         }
      }

      return this;
   }

   public SQLBuilder delete(String tableName) {
      this.builder.append("DELETE FROM ");
      this.builder.append(tableName);
      return this;
   }

   public SQLBuilder from(String tableName) {
      this.builder.append(" FROM ");
      this.builder.append(tableName);
      return this;
   }

   public String getSQLString() {
      return this.builder.toString();
   }

   public SQLBuilder group(ConditionColumn... columns) {
      return this.condition(" GROUP BY ", columns);
   }

   public SQLBuilder group(List<ConditionColumn> columns) {
      return this.condition(" GROUP BY ", columns);
   }

   public SQLBuilder leftJoin(String tableName, ConditionExpression... expressions) {
      this.builder.append(" LEFT JOIN ");
      this.builder.append(tableName);
      return this.condition(" ON ", expressions);
   }

   /**
    * Zero or negative limits add nothing, so 0 means no limit.
    */
   public SQLBuilder limit(int limit) {
      if (limit > 0) {
         this.builder.append(" LIMIT ");
         this.builder.append(limit);
      }

      return this;
   }

   public SQLBuilder order(ConditionOrder... orders) {
      return this.condition(" ORDER BY ", orders);
   }

   public SQLBuilder order(List<ConditionOrder> orders) {
      return this.condition(" ORDER BY ", orders);
   }

   /**
    * Example: select(ConditionColumn.count(id).as("n")) gives "SELECT COUNT(id) AS n".
    */
   public SQLBuilder select(ConditionColumn... columns) {
      return this.condition("SELECT ", columns);
   }

   /**
    * Columns are prefixed with the table and comma-joined by SQLUtil.column, which drops empty
    * names.
    */
   public SQLBuilder select(String tableName, String... columnNames) {
      this.builder.append("SELECT ");
      this.builder.append(SQLUtil.column(tableName, columnNames));
      return this;
   }

   public String toString() {
      return this.getSQLString();
   }

   /**
    * A null where, or one that renders empty, adds no WHERE, so a ConditionWhere without
    * expressions leaves the query unfiltered.
    */
   public SQLBuilder where(ConditionWhere where) {
      if (where != null) {
         String sqlString = where.getSQLString();
         if (!TextUtils.isEmpty(sqlString)) {
            this.builder.append(" WHERE ");
            this.builder.append(sqlString);
         }
      }

      return this;
   }
}
