/*
 * Returns the media client through BaseApi.client, so it shares the cache and the app.server
 * switch, and is served locally under "/media/".
 */
package id.zalvobex.app.rest;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Retrofit client for the media service that stores uploaded files (v1/upload, v1/remove).
 */
public class BaseApiMedia {
    private static final String BASE_URL = "https://media.stockapp.example/";

    public static Retrofit getClient(Context context) {
        return BaseApi.client(BASE_URL, "/media/");
    }
}
