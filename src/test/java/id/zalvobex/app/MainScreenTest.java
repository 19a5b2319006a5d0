package id.zalvobex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import id.zalvobex.app.rest.BaseApi;
import id.zalvobex.app.rest.BaseApiBack;
import id.zalvobex.app.rest.BaseApiFreemium;
import id.zalvobex.app.rest.BaseApiMedia;
import id.zalvobex.app.rest.BaseApiRopi;
import id.zalvobex.app.rest.BaseApiV3;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Base of the tests that start MainActivity. Its tabs keep their LayoutDetailListener in a static field, so
 * a call still running when one test stops its server fails into the next test's MainActivity and dims
 * its bar. So a test first lets earlier callbacks land (they reach the old activity), and at its end waits
 * until no call of its own is still running.
 */
public abstract class MainScreenTest extends AppTest {
    @Before
    public void deliverEarlierCallbacks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void letCallsFinish() {
        waitUntil(() -> running(BaseApi.getClient(context())) + running(BaseApiFreemium.getClient(context()))
                + running(BaseApiV3.getClient(context())) + running(BaseApiBack.getClient(context()))
                + running(BaseApiMedia.getClient(context())) + running(BaseApiRopi.getClient(context())) == 0);
    }

    private static int running(Retrofit client) {
        return ((OkHttpClient) client.callFactory()).dispatcher().runningCallsCount();
    }
}
