package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationCallback: receives each fix as a LocationResult.
 */
public class LocationCallback
{
    public void onLocationResult(LocationResult result)
    {
    }
}
