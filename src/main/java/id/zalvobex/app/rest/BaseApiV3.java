/*
 * Returns the v3 content client through BaseApi.client, so it shares the cache and the app.server
 * switch; the local prefix "/v3/" matches the path of its base URL.
 */
package id.zalvobex.app.rest;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Retrofit client for the v3 content API (banners, education, analysis, events, highlights).
 */
public class BaseApiV3 {
    private static final String BASE_URL = "https://api.stockapp.example/v3/";

    public static Retrofit getClient(Context context) {
        return BaseApi.client(BASE_URL, "/v3/");
    }
}
