/*
 * Holds the promotion pop-up off for a stored delay and then turns it back on. onStartCommand
 * reads the delay, notes the start time and posts rearm. rearm resets the stored delay, sets the
 * flag and stops the service. onDestroy saves what was left of the delay when it runs before
 * rearm.
 */
package id.zalvobex.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/**
 * Re-arms the Home promotion pop-up. HomeFragment sets PopUpPromotion to "false" when it shows the
 * pop-up and starts this service; after the stored timer (BaseActivity.getPopUpPromotionTimer,
 * 4 hours by default) the flag is set back to "true" with delayPopUpPromotion, so the next Home
 * visit shows the pop-up again, and the service stops itself.
 */
public class PopUpPromotionService extends Service {

    private static final String TAG = "PopUpPromotionService";

    /**
     * 14400000 ms is 4 × 60 × 60 × 1000.
     */
    private static final Long DEFAULT_TIMER = 14400000L; //4jam

    /**
     * Bound to the main looper, so rearm runs on the main thread, and removeCallbacks finds it
     * because the same Runnable instance is always posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;
    private long timer;
    /**
     * Set only by rearm; it keeps onDestroy from storing a leftover time after the delay has
     * already run out.
     */
    private boolean done = false;

    private final Runnable rearm = new Runnable() {
        @Override
        public void run() {
            done = true;
            // Resetting the stored delay first means the next start waits the full default again.
            BaseActivity.setPopUpPromotionTimer(getApplicationContext(), DEFAULT_TIMER);
            BaseActivity.delayPopUpPromotion(getApplicationContext());
            Log.i(TAG, "PopUpPromotion re-armed");
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start (the pop-up was just shown again) restarts the wait from the stored timer.
        handler.removeCallbacks(rearm);
        // Long.parseLong throws NumberFormatException if the stored text is not a whole number.
        timer = Long.parseLong(BaseActivity.getPopUpPromotionTimer(getApplicationContext()));
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(rearm, timer);
        Log.i(TAG, "waiting " + timer + " ms");
        return START_STICKY;
    }

    /**
     * Stopped before the timer ran out: the remaining time is stored, so the next start waits only
     * for the rest.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(rearm);
        if (!done) {
            // For example a 14400000 ms delay stopped after 3600000 ms stores 10800000; an overdue
            // delay is stored as 0.
            long remaining = timer - (SystemClock.elapsedRealtime() - startedAt);
            BaseActivity.setPopUpPromotionTimer(getApplicationContext(), Math.max(remaining, 0L));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
