/*
 * Plain mutable holder for one location entry: its id and name plus its parent's id and name, with
 * accessors that store and return values unchanged.
 */
package com.quameza.amanati.model;

/**
 * One row of GetLocationForMobile. A top-level location has parent id 0.
 */
public class AllLocations {

    private int locationID;
    private String locationName;
    /**
     * Left unset it stays 0, the same value a top-level location carries.
     */
    private int parentLocationID;
    private String parentLocation;

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getParentLocationID() {
        return parentLocationID;
    }

    public void setParentLocationID(int parentLocationID) {
        this.parentLocationID = parentLocationID;
    }

    public void setParentLocation(String parentLocation) {
        this.parentLocation = parentLocation;
    }
}
