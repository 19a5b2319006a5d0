/*
 * Returns the back-office client through BaseApi.client, so it shares the cache and the app.server
 * switch, and is served locally under "/office/api/v2/".
 */
package id.zalvobex.app.rest;

import android.content.Context;

import id.zalvobex.app.BuildConfig;
import retrofit2.Retrofit;

/**
 * Retrofit client for the back-office v2 API (BuildConfig.BACKOFFICE_BASE_URL): verification codes
 * and logout.
 */
public class BaseApiBack {
    public static Retrofit getClient(Context context) {
        return BaseApi.client(BuildConfig.BACKOFFICE_BASE_URL, "/office/api/v2/");
    }
}
