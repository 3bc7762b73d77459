/*
 * Builds the Retrofit instance for the API calls. Its base URL comes from the amanati.server
 * system property or a fallback host, plus a fixed service path. Replies are parsed with Gson, and
 * the OkHttp client uses 60 s read and 30 s connect timeouts.
 */
package com.quameza.amanati.communication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Webdata {

    public static Retrofit getRetrofit() {
        new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // A new Retrofit and client are built on every call. The appended path ends in '/', which
        // Retrofit requires, so relative paths such as GetLocationInfo resolve under Service.svc/.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("amanati.server", "https://location.example") + "/LocationInfo/Service.svc/")
                .addConverterFactory(GsonConverterFactory.create())
        .client(getOkHttpClientBuilder().build())
                .build();
    }

    /**
     * Returns an unbuilt builder so a caller can add settings before calling build().
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        // Certificate and hostname checks are left to the platform defaults
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);

        return builder;
    }
}
