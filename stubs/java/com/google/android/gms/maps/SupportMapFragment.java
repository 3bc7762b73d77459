package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is a plain map view
 * (no tiles) showing its GoogleMap's markers; a tap on it reports the point under the finger to
 * the map's click listener.
 */
public class SupportMapFragment extends Fragment
{
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new PlainMapView(inflater.getContext(), map);
    }

    @Override
    public void onDestroyView()
    {
        map.view = null;
        super.onDestroyView();
    }

    /**
     * Hands the map to callback on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onMapReady(map);
            }
        });
    }
}
