package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsRequest. The settings check looks only at
 * whether a provider is on, so the requests added are not kept.
 */
public final class LocationSettingsRequest
{
    public static final class Builder
    {
        public Builder addLocationRequest(LocationRequest request)
        {
            return this;
        }

        public LocationSettingsRequest build()
        {
            return new LocationSettingsRequest();
        }
    }

    private LocationSettingsRequest()
    {
    }
}
