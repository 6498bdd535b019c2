/*
 * Static helpers that turn names and values into SQL text: prefixed column lists, AND lists,
 * equality and IN tests, strftime expressions and quoted literals. eqString and inString quote
 * their values through toStringValue. column, andString, eqCol, stringSet and the strftime helpers
 * insert their arguments as given.
 */
package com.raldarex.db.sql;

import android.text.TextUtils;

import app.util.text.FallbackStringJoiner;

public class SQLUtil {
   /**
    * Null or empty entries are skipped so no stray AND appears; e.g. "a=1", "" and "b=2" give "a=1
    * AND b=2", and all-empty input gives "".
    */
   public static String andString(String... conditions) {
      if (conditions == null) {
         return "";
      } else {
         int length = conditions.length;
         if (length <= 0) {
            return "";
         } else {
            boolean first = true;
            StringBuilder builder = new StringBuilder("");

            for (int i = 0; i < length; ++i) {
               String condition = conditions[i];
               if (!TextUtils.isEmpty(condition)) {
                  if (!first) {
                     builder.append(" AND ");
                  }

                  builder.append(condition);
                  first = false;
               }
            }

            return builder.toString();
         }
      }
   }

   /**
    * Example: table "t" with names "a", "" and "b" gives "t.a,t.b"; an empty table name leaves the
    * names unprefixed, and a null array throws IllegalArgumentException.
    */
   public static final String column(String tableName, String... columnNames) {
      if (columnNames != null) {
         FallbackStringJoiner joiner = new FallbackStringJoiner(",");

         for (int i = 0; i < columnNames.length; ++i) {
            String columnName = columnNames[i];
            if (!TextUtils.isEmpty(columnName)) {
               StringBuilder builder = new StringBuilder();
               if (!TextUtils.isEmpty(tableName)) {
                  builder.append(tableName).append(".");
               }

               builder.append(columnName);
               joiner.add(builder.toString());
            }
         }

         return joiner.toString();
      } else {
         throw new IllegalArgumentException("colnmName can not be null!");
      }
   }

   /**
    * No spaces or quoting: ("a", "id", "b", "aid") gives "a.id=b.aid".
    */
   public static final String eqCol(String table, String column, String otherTable, String otherColumn) {
      return table + "." + column + "=" + otherTable + "." + otherColumn;
   }

   /**
    * A null value gives "IS NULL" because "= NULL" never matches in SQL; an empty column name
    * gives "".
    */
   public static String eqString(String columnName, String value) {
      if (TextUtils.isEmpty(columnName)) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(columnName);
         if (value == null) {
            builder.append(" IS NULL");
         } else {
            builder.append(" = ");
            builder.append(toStringValue(value));
         }

         return builder.toString();
      }
   }

   /**
    * Null values are skipped; e.g. ("id", "1", null, "2") gives "id IN ('1','2') " with a trailing
    * space, and all-null input gives "".
    */
   public static String inString(String columnName, String... values) {
      if (values == null) {
         return "";
      } else if (values.length <= 0) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         boolean empty = true;

         for (int i = 0; i < values.length; ++i) {
            if (values[i] != null) {
               if (!empty) {
                  builder.append(",");
               }

               builder.append(toStringValue(values[i]));
               empty = false;
            }
         }

         return empty ? "" : columnName + " IN (" + builder.toString() + ") ";
      }
   }

   /**
    * timeValue is read as seconds since the epoch; e.g. "%Y" with "t" gives "strftime('%Y',t,
    * 'unixepoch')".
    */
   public static final String strftime(String format, String timeValue) {
      return String.format("strftime(\'%1$s\',%2$s, \'unixepoch\')", format, timeValue);
   }

   /**
    * Divides by 1000 first, for columns that store milliseconds.
    */
   public static final String strftimeForMS(String format, ConditionColumn column) {
      return String.format("strftime(\'%1$s\',%2$s/1000, \'unixepoch\')", format, column.getSQLString());
   }

   /**
    * Values are comma-joined as given, without quoting; a null array throws NullPointerException.
    */
   public static final String stringSet(String... values) {
      StringBuilder builder = new StringBuilder();
      int length = values.length;

      for (int i = 0; i < length; ++i) {
         builder.append(values[i]);
         if (i < length - 1) {
            builder.append(",");
         }
      }

      return builder.toString();
   }

   // Quotes a value as an SQL string literal, doubling embedded single quotes.
   public static String toStringValue(String value) {
      // Example: it's becomes 'it''s'; a null value returns null, not the SQL keyword NULL.
      return value != null ? "\'" + value.replace("'", "''") + "\'" : null;
   }
}
