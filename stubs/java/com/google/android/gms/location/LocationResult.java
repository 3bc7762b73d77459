package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Stand-in for Google Play services' LocationResult: a batch of fixes, the newest last.
 */
public final class LocationResult
{
    private final List<Location> locations;

    LocationResult(List<Location> locations)
    {
        this.locations = locations;
    }

    public List<Location> getLocations()
    {
        return locations;
    }
}
