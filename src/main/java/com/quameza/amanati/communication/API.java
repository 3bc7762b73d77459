/*
 * Declares the Retrofit GET call that sends an auth key, latitude and longitude as query
 * parameters and parses the reply as GetLocationInfoResponse.
 */
package com.quameza.amanati.communication;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    @GET("GetLocationInfo")
    Call<GetLocationInfoResponse> getLocationInfo(@Query("authkey") String authKey, @Query("Latitude") double latitude, @Query("Longitude") double longitude);

}
