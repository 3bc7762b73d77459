package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a point on the map, drawn as a dot. Made by
 * GoogleMap.addMarker.
 */
public final class Marker
{
    private final LatLng position;

    public Marker(MarkerOptions options)
    {
        this.position = options.position;
    }

    public LatLng getPosition()
    {
        return position;
    }
}
