/*
 * Returns the non-member client through BaseApi.client, so it shares the cache and the app.server
 * switch, and is served locally under "/freemium/v2/", apart from the member prefix.
 */
package id.zalvobex.app.rest;

import android.content.Context;

import id.zalvobex.app.BuildConfig;
import retrofit2.Retrofit;

/**
 * Retrofit client for the v2 API that non-members use (BuildConfig.FREEMIUM_BASE_URL), with the
 * same paths as BaseApi; check-membership is always asked here.
 */
public class BaseApiFreemium {
    public static Retrofit getClient(Context context) {
        return BaseApi.client(BuildConfig.FREEMIUM_BASE_URL, "/freemium/v2/");
    }
}
