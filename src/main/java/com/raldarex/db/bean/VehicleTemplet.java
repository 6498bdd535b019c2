/*
 * Declares an empty class with no fields or methods.
 */
package com.raldarex.db.bean;

public class VehicleTemplet {
}
