/*
 * Common contract for SQL fragment classes that render themselves through getSQLString.
 */
package com.raldarex.db.sql;

public interface ICondition {
    String getSQLString();
}
