/*
 * Holds one "name op value" SQL comparison that getSQLString renders for WHERE lists and join
 * conditions. Constructors reject empty parts with IllegalArgumentException. Values are inserted
 * verbatim, which is why VehicleHistoryCondition quotes them first with SQLUtil.toStringValue.
 */
package com.raldarex.db.sql;

import android.text.TextUtils;

public class ConditionExpression implements ICondition {
   private final String op;
   private final String value;
   private final String properName;

   /**
    * Form for an operator with no right-hand side; value is the empty string, so the rendering
    * ends with "name op ".
    */
   public ConditionExpression(String properName, String op) {
      this.checkNotNull(properName, op);
      this.properName = properName;
      this.op = op;
      this.value = "";
   }

   public ConditionExpression(String properName, String op, String value) {
      this.checkNotNull(properName, op, value);
      this.properName = properName;
      this.op = op;
      this.value = value;
   }

   public static ConditionExpression eq(String properName, String value) {
      return new ConditionExpression(properName, "=", value);
   }

   /**
    * Compares two columns; the second column's text becomes the raw value, e.g. "a.id = b.id".
    */
   public static ConditionExpression eq(ConditionColumn column, ConditionColumn otherColumn) {
      return eq(column.getSQLString(),otherColumn.getSQLString());
   }

   public static ConditionExpression eq(ConditionColumn column, String value) {
      return eq(column.getSQLString(), value);
   }

   /**
    * Values are joined with commas without quoting, and empty ones are dropped by SQLUtil.column;
    * e.g. "1" and "2" give "col IN (1,2)".
    */
   public static ConditionExpression in(ConditionColumn column, String... values) {
      String joined;
      joined = SQLUtil.column("", values);
      return new ConditionExpression(column.getSQLString(), "IN", "(" + joined + ")");
   }

   /**
    * Throws when the name or operator is null or empty.
    */
   public void checkNotNull(String properName, String op) {
    if (TextUtils.isEmpty(properName) || TextUtils.isEmpty(op)) {
        throw new IllegalArgumentException("can not create a ConditionExpression with empty properties: properName(" + properName + ")" + ",op(" + op + ")");
    }
   }

   /**
    * Also requires a non-empty value, so an empty string literal must be passed quoted, as
    * toStringValue("") gives "''".
    */
   public void checkNotNull(String properName, String op, String value) {
      if (!TextUtils.isEmpty(properName) && !TextUtils.isEmpty(op) && !TextUtils.isEmpty(value)) {
      } else {
         throw new IllegalArgumentException("can not create a ConditionExpression with empty properties: properName(" + properName + ")" + ",op(" + op + ")" + ",value(" + value + ")");
      }
   }

   public String getSQLString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.properName);
      if (!TextUtils.isEmpty(this.op)) {
          builder.append(" ");
          builder.append(this.op);
          builder.append(" ");
      } else {
          builder.append(this.op);
      }

      builder.append(this.value);
      return builder.toString();
   }

   /**
    * Debug text only; not valid SQL.
    */
   public String toString() {
      return "ConditionExpression{op=\'" + this.op + '\'' + ", value=\'" + this.value + '\'' + ", properName=\'" + this.properName + '\'' + '}';
   }
}
