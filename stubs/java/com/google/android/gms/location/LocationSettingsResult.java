package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' LocationSettingsResult: the Status of a settings check.
 */
public class LocationSettingsResult
{
    private final Status status;

    LocationSettingsResult(Status status)
    {
        this.status = status;
    }

    public Status getStatus()
    {
        return status;
    }
}
