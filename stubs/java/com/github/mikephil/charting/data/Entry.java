// Stand-in for MPAndroidChart's Entry: the library is not served here; this is one point of a line,
// as the app builds them for its charts.
package com.github.mikephil.charting.data;

/**
 * One (x, y) point. Equality is identity, so the app can find a selected entry in its own list
 * with indexOf.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
