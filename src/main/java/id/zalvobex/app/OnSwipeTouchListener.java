/*
 * Passes every touch on the attached view to a GestureDetector. Its listener examines each fling
 * and calls onSwipeUp for one that qualifies as upward. onTouch returns the detector's result, so
 * the view consumes the gestures it starts.
 */
package id.zalvobex.app;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports an upward fling. Callers override onSwipeUp(). A fling counts when it
 * is mostly vertical and both its distance and speed pass a threshold.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * The minimum upward travel in pixels between the down and up events.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * The minimum vertical fling speed, in pixels per second, as GestureDetector reports it.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true from the first down event on, because onDown returns true; the view
        // therefore keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Runs on the main thread when the user swipes up.
     */
    public void onSwipeUp() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // True so the detector keeps following the gesture up to the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            // Screen Y grows downward, so an upward swipe has a negative diffY. For example,
            // moving from y=500 to y=350 with x changing by 20 gives diffY=-150; it passes because
            // 150 > 100 and 150 > 20, provided |velocityY| > 100.
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffY) > Math.abs(diffX)
                    && -diffY > SWIPE_THRESHOLD
                    && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeUp();
                return true;
            }
            return false;
        }
    }
}
