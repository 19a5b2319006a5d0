/*
 * Returns the market-data client through BaseApi.client, so it shares the cache and the app.server
 * switch, and is served locally under "/ropi/".
 */
package id.zalvobex.app.rest;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Retrofit client for the market-data service (stock list and last prices); its calls send no
 * Authorization header.
 */
public class BaseApiRopi {
    private static final String BASE_URL = "https://ropi.stockapp.example/";

    public static Retrofit getClient(Context context) {
        return BaseApi.client(BASE_URL, "/ropi/");
    }
}
