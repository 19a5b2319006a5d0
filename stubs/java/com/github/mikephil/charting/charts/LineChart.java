// Stand-in for MPAndroidChart's LineChart: the library is not served here; this is a small view that
// draws the given lines scaled to its size, with the x labels, fill, marker and touch selection the
// app uses.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Line chart view. Usable from layout XML. Values are scaled into the view with 10% room above and
 * below; the x axis labels, when on, sit under the plot. A tap or (with dragging on) a drag selects
 * the point nearest in x, tells the listener and shows the marker there; tapping the selected point
 * again clears the selection. Nothing zooms or scrolls.
 */
public class LineChart extends View {

    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);
    private static final int GRID_COLOR = Color.rgb(200, 200, 200);
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);
    private static final int FILL_ALPHA = 85;

    private final XAxis xAxis = new XAxis();
    /**
     * axisLeft and axisRight are handed out but never read when drawing, so no y axis labels or
     * grid lines appear, unlike MPAndroidChart, which draws both y axes by default.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The legend and description are only held here and never drawn, while MPAndroidChart draws
     * the legend and a description label by default.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Path path = new Path();
    private final RectF content = new RectF();

    private final float density;
    private final int touchSlop;

    private LineData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawBorders = false;
    private boolean drawGridBackground = true;
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;

    private Highlight highlight;
    private Entry highlightedEntry;

    private float phaseX = 1f;
    private ValueAnimator animator;

    private float downX;
    private boolean dragging;

    // Value range of the data, worked out on each draw and each touch.
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10f * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f * density);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(GRID_BACKGROUND_COLOR);
    }

    /**
     * Replaces the lines and clears any selection. Call invalidate() to redraw.
     */
    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        this.highlightedEntry = null;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** When on, moving a finger across the chart moves the selection with it. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Kept only: this chart never zooms. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Drawn above the selected point. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * Draws the lines from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        phaseX = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phaseX = 1f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeBounds()) {
            return;
        }

        if (drawGridBackground) {
            canvas.drawRect(content, backgroundPaint);
        }

        boolean drawXAxis = xAxis.isEnabled();
        float labelStep = drawXAxis ? labelStep() : 1f;
        if (drawXAxis && xAxis.isDrawGridLinesEnabled()) {
            gridPaint.setColor(GRID_COLOR);
            for (float x = firstLabel(labelStep); x <= xMax; x += labelStep) {
                float px = toPixelX(x);
                canvas.drawLine(px, content.top, px, content.bottom, gridPaint);
            }
        }

        List<ILineDataSet> sets = data.getDataSets();
        for (ILineDataSet set : sets) {
            drawDataSet(canvas, set);
        }

        if (drawXAxis && xAxis.isDrawLabelsEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.DKGRAY);
            float baseline = content.bottom + 4f * density - textPaint.ascent();
            for (float x = firstLabel(labelStep); x <= xMax; x += labelStep) {
                canvas.drawText(label(x), toPixelX(x), baseline, textPaint);
            }
        }

        if (drawBorders) {
            gridPaint.setColor(Color.BLACK);
            canvas.drawRect(content, gridPaint);
        }

        drawHighlight(canvas);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = visibleCount(set);
        if (count == 0) {
            return;
        }

        path.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }

        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(path);
            fill.lineTo(toPixelX(set.getEntryForIndex(count - 1).getX()), content.bottom);
            fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top,
                        (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fillPaint.setColor(set.getColor());
                fillPaint.setAlpha(FILL_ALPHA);
                canvas.drawPath(fill, fillPaint);
            }
        }

        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, linePaint);

        if (set.isDrawCirclesEnabled()) {
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                circlePaint.setColor(set.getColor());
                canvas.drawCircle(px, py, 4f * density, circlePaint);
                circlePaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, 2f * density, circlePaint);
            }
        }

        if (set.isDrawValuesEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.DKGRAY);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawText(number(e.getY()), toPixelX(e.getX()),
                        toPixelY(e.getY()) - 6f * density, textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlightedEntry == null) {
            return;
        }
        float px = toPixelX(highlight.getX());
        float py = toPixelY(highlight.getY());
        if (highlight.getX() > xMin + (xMax - xMin) * phaseX) {
            return;
        }

        // Only a vertical highlight line is drawn, in a fixed colour and at the grid stroke width.
        // MPAndroidChart's line data sets also draw a horizontal line by default and take the
        // colour and width from the data set.
        gridPaint.setColor(HIGHLIGHT_COLOR);
        canvas.drawLine(px, content.top, px, content.bottom, gridPaint);

        if (marker == null) {
            return;
        }
        marker.refreshContent(highlightedEntry, highlight);
        float w = marker.getWidth();
        float h = marker.getHeight();
        float left = Math.max(0f, Math.min(px - w / 2f, getWidth() - w));
        float top = py - h - 4f * density;
        if (top < 0f) {
            top = py + 4f * density;
        }
        canvas.save();
        canvas.translate(left, top);
        marker.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !computeBounds()) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                if (dragEnabled && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && (dragging || Math.abs(event.getX() - downX) > touchSlop)) {
                    dragging = true;
                    select(event.getX(), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    select(event.getX(), true);
                }
                dragging = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the point nearest in x to the pixel px. A tap on the point already selected clears
     * the selection instead.
     */
    private void select(float px, boolean tap) {
        Entry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(toPixelX(e.getX()) - px);
                if (distance < best) {
                    best = distance;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null) {
            return;
        }

        if (nearest == highlightedEntry) {
            if (tap) {
                highlight = null;
                highlightedEntry = null;
                invalidate();
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
            }
            return;
        }

        highlightedEntry = nearest;
        highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
        invalidate();
        if (selectionListener != null) {
            selectionListener.onValueSelected(nearest, highlight);
        }
    }

    /**
     * Works out the value range and the plot area. False when there is nothing to draw.
     */
    private boolean computeBounds() {
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        boolean any = false;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!any) {
                    xMin = xMax = e.getX();
                    yMin = yMax = e.getY();
                    any = true;
                } else {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (!any) {
            return false;
        }
        if (xMax == xMin) {
            xMin -= 1f;
            xMax += 1f;
        }
        // The y range comes from the data alone plus 10% on each side. Nothing set on the YAxis
        // objects is read, whereas in MPAndroidChart an axis minimum, maximum or spacing set on a
        // YAxis changes the range.
        float ySpace = (yMax - yMin) * 0.1f;
        if (ySpace == 0f) {
            ySpace = Math.max(1f, Math.abs(yMax) * 0.1f);
        }
        yMin -= ySpace;
        yMax += ySpace;

        float edge = 6f * density;
        float left = edge;
        float right = edge;
        float bottom = getHeight() - getPaddingBottom() - edge;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom -= textPaint.descent() - textPaint.ascent() + 4f * density;
            // Room for half of the first and last label, which are centred on the plot's edges.
            left = Math.max(edge, textPaint.measureText(label(xMin)) / 2f + 2f * density);
            right = Math.max(edge, textPaint.measureText(label(xMax)) / 2f + 2f * density);
        }
        content.set(getPaddingLeft() + left, getPaddingTop() + edge,
                getWidth() - getPaddingRight() - right, bottom);
        return content.width() > 0 && content.height() > 0;
    }

    private float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Entries of set drawn so far while animateX runs; all of them otherwise. */
    private int visibleCount(ILineDataSet set) {
        float limit = xMin + (xMax - xMin) * phaseX;
        int count = 0;
        while (count < set.getEntryCount() && set.getEntryForIndex(count).getX() <= limit) {
            count++;
        }
        return count;
    }

    /**
     * Step between x labels: the granularity (1 when unset), widened by whole multiples until the
     * labels no longer overlap.
     */
    private float labelStep() {
        float base = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
        float range = xMax - xMin;
        float widest = 0f;
        int measured = 0;
        for (float x = firstLabel(base); x <= xMax && measured < 100; x += base, measured++) {
            widest = Math.max(widest, textPaint.measureText(label(x)));
        }
        float needed = widest + 4f * density;
        float spacing = base / range * content.width();
        int factor = Math.max(1, (int) Math.ceil(needed / spacing));
        return base * factor;
    }

    private float firstLabel(float step) {
        return (float) Math.ceil(xMin / step) * step;
    }

    private String label(float x) {
        IndexAxisValueFormatter formatter = xAxis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(x) : number(x);
    }

    private static String number(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
