package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderClient, built on Android's own
 * LocationManager: updates come from the GPS and network providers enabled when they are
 * requested. The caller must hold a location permission, as LocationManager demands.
 */
public class FusedLocationProviderClient
{
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context)
    {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each fix goes to callback as a one-fix LocationResult on looper, the main looper when null.
     * Asking again with the same callback replaces its earlier request.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper)
    {
        removeLocationUpdates(callback);
        List<LocationListener> callbackListeners = new ArrayList<>();
        for (String provider : PROVIDERS)
        {
            if (!locationManager.isProviderEnabled(provider))
                continue;
            LocationListener listener = new LocationListener()
            {
                @Override
                public void onLocationChanged(Location location)
                {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras)
                {
                }

                @Override
                public void onProviderEnabled(String provider)
                {
                }

                @Override
                public void onProviderDisabled(String provider)
                {
                }
            };
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
            callbackListeners.add(listener);
        }
        listeners.put(callback, callbackListeners);
    }

    public void removeLocationUpdates(LocationCallback callback)
    {
        List<LocationListener> callbackListeners = listeners.remove(callback);
        if (callbackListeners == null)
            return;
        for (LocationListener listener : callbackListeners)
            locationManager.removeUpdates(listener);
    }
}
