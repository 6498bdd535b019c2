/*
 * Plain entity for one row of the vehicle_relation table, pairing a vehicle ID with a parent
 * string. VehicleRelationDao fills it from cursor columns through the three-argument constructor
 * or the setters, and reads the values back through the getters when binding.
 */
package com.raldarex.db.bean;

public class VehicleRelation {
    private Long id;
    private String vehicleId;
    private String parent;

    public VehicleRelation(Long id, String vehicleId, String parent) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.parent = parent;
    }

    /**
     * Leaves every field null, so the id stays unset until it is assigned or written back after an
     * insert.
     */
    public VehicleRelation() {
        super();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "VehicleRelation{" +
                "id=" + id +
                ", vehicleId='" + vehicleId + '\'' +
                ", parent='" + parent + '\'' +
                '}';
    }
}
