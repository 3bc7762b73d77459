/*
 * Holds a location's id and name; values go in only through the two setters.
 */
package com.quameza.amanati.model;

public class Location {

    private int locationId;
    private String locationName;

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
