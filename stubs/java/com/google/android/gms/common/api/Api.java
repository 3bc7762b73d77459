package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: the token naming an API a GoogleApiClient is built
 * with (LocationServices.API).
 */
public final class Api
{
}
