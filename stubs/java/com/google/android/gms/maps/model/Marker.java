package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker: a point on the map, drawn as a dot with its title. Made by
 * GoogleMap.addMarker, which passes its marker list and its redraw.
 */
public final class Marker
{
    private final List<Marker> markers;
    private final Runnable redraw;
    private LatLng position;
    private final String title;

    public Marker(MarkerOptions options, List<Marker> markers, Runnable redraw)
    {
        this.position = options.position;
        this.title = options.title;
        this.markers = markers;
        this.redraw = redraw;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public void setPosition(LatLng position)
    {
        this.position = position;
        redraw.run();
    }

    public String getTitle()
    {
        return title;
    }

    public void remove()
    {
        markers.remove(this);
        redraw.run();
    }
}
