package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: the camera (centre and zoom, at first 0,0 and 2), the
 * markers and the click listener of one SupportMapFragment, whose plain view draws them. The
 * camera moves at once.
 */
public final class GoogleMap
{
    public interface OnMapClickListener
    {
        void onMapClick(LatLng point);
    }

    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    final List<Marker> markers = new ArrayList<>();
    OnMapClickListener clickListener;
    View view;

    GoogleMap()
    {
    }

    public void setOnMapClickListener(OnMapClickListener listener)
    {
        clickListener = listener;
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear()
    {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update)
    {
        target = update.target;
        zoom = update.zoom;
        redraw();
    }

    private void redraw()
    {
        if (view != null)
            view.invalidate();
    }
}
