/*
 * Builds and caches one Retrofit client per path prefix. Every client class passes its base URL
 * and local prefix to client, which chooses the URL, rebuilds the cached client only when that URL
 * has changed, and returns it. The cache is a static map that is touched only inside the
 * synchronized client method.
 */
package id.zalvobex.app.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import id.zalvobex.app.BuildConfig;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the v2 API that members use (BuildConfig.API_BASE_URL). It also holds the
 * helper that every BaseApi* client goes through: when the system property app.server holds an
 * origin such as http://127.0.0.1:8080, each client is pointed at that origin under its own path
 * prefix instead of its base URL, so that one local server can serve them all.
 */
public class BaseApi {
    /**
     * Keyed by localPrefix, so each client kind keeps exactly one cached instance at a time.
     */
    private static final Map<String, Retrofit> CLIENTS = new HashMap<>();

    public static Retrofit getClient(Context context) {
        return client(BuildConfig.API_BASE_URL, "/v2/");
    }

    /**
     * Returns the client for baseUrl, or for app.server + localPrefix while app.server is set and
     * not empty. The property is read at each call; a client is reused only while the URL it
     * resolves to stays the same. Callbacks run on the main thread, where the screens handle them.
     */
    static synchronized Retrofit client(String baseUrl, String localPrefix) {
        String server = System.getProperty("app.server");
        // Trailing slashes are stripped before the prefix is appended, so an origin written with
        // any number of trailing slashes meets "/v2/" with exactly one slash between them.
        // HttpUrl.get throws IllegalArgumentException when the resulting URL is malformed.
        HttpUrl url = HttpUrl.get(server == null || server.isEmpty()
                ? baseUrl
                : server.replaceAll("/+$", "") + localPrefix);
        Retrofit retrofit = CLIENTS.get(localPrefix);
        // HttpUrl equality compares the URL text, so setting, changing or clearing app.server
        // between calls causes a rebuild, and an unchanged URL reuses the cached client.
        if (retrofit == null || !retrofit.baseUrl().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            CLIENTS.put(localPrefix, retrofit);
        }
        return retrofit;
    }
}
