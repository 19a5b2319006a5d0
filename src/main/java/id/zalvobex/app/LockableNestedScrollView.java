/*
 * Adds one flag that both touch entry points check before delegating to NestedScrollView. A change
 * through setScrollingEnabled takes effect from the next touch event.
 */
package id.zalvobex.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose touch scrolling can be switched off, e.g. while the user touches a video
 * inside it. Used from layout XML. Scrolling from code still works.
 */
public class LockableNestedScrollView extends NestedScrollView {

    private boolean scrollingEnabled = true;

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked the touch goes on to the children instead of starting a scroll.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, the short-circuit stops super from ever seeing the event and returns false,
        // so the view consumes no touch and builds up no drag state.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
