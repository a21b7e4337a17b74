/*
 * Stand-in for the com.crystal CrystalRangeSeekbar library (not served by Maven Central): a
 * working two-thumb range bar with only the members this app calls.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * A horizontal bar over the whole numbers 0..500 (the price range this app filters by) with two
 * draggable thumbs. Dragging a thumb reports the range to the change listener at every step and to
 * the final-value listener when the finger lifts. setMinStartValue/setMaxStartValue store new thumb
 * positions that {@link #apply()} puts in place (without calling the listeners).
 */
public class CrystalRangeSeekbar extends View {

    /**
     * The range is fixed at 0..500 in this stub, so no minimum or maximum can be set; the
     * library's bar takes its minimum and maximum from setMinValue/setMaxValue or from its XML
     * attributes.
     */
    private static final int RANGE_MIN = 0;
    private static final int RANGE_MAX = 500;

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int minSelected = RANGE_MIN;
    private int maxSelected = RANGE_MAX;
    private float minStartValue = RANGE_MIN;
    private float maxStartValue = RANGE_MAX;

    private int pressedThumb = NO_THUMB;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors and sizes here come only from the theme accent and fixed values, and any custom
        // XML attributes on the view are ignored, unlike the library, which reads its bar,
        // highlight and thumb colors from the view's attributes.
        int accent = themeAccentColor(context);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(dp(4));
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setStrokeWidth(dp(4));
        rangePaint.setColor(accent);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(accent);
        setFocusable(true);
        setClickable(true);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    /** Stores where the left thumb goes on the next {@link #apply()}. */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        this.minStartValue = value;
        return this;
    }

    /** Stores where the right thumb goes on the next {@link #apply()}. */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        this.maxStartValue = value;
        return this;
    }

    /** Moves the thumbs to the stored start values, kept within the range and in order. */
    public void apply() {
        int min = clamp(Math.round(minStartValue));
        int max = clamp(Math.round(maxStartValue));
        if (min > max) {
            int swap = min;
            min = max;
            max = swap;
        }
        minSelected = min;
        maxSelected = max;
        invalidate();
    }

    private static int clamp(int value) {
        return Math.max(RANGE_MIN, Math.min(RANGE_MAX, value));
    }

    private float thumbRadius() {
        return dp(10);
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float valueToX(int value) {
        float span = Math.max(trackRight() - trackLeft(), 0f);
        return trackLeft() + span * (value - RANGE_MIN) / (float) (RANGE_MAX - RANGE_MIN);
    }

    private int xToValue(float x) {
        float span = trackRight() - trackLeft();
        if (span <= 0f) {
            return RANGE_MIN;
        }
        float fraction = (x - trackLeft()) / span;
        return clamp(Math.round(RANGE_MIN + fraction * (RANGE_MAX - RANGE_MIN)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) dp(200) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(thumbRadius() * 2f + dp(8)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(minSelected);
        float maxX = valueToX(maxSelected);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(minX, cy, maxX, cy, rangePaint);
        float r = thumbRadius();
        canvas.drawCircle(minX, cy, pressedThumb == MIN_THUMB ? r * 1.2f : r, thumbPaint);
        canvas.drawCircle(maxX, cy, pressedThumb == MAX_THUMB ? r * 1.2f : r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(x);
                if (pressedThumb == NO_THUMB) {
                    return false;
                }
                setPressed(true);
                disallowParentIntercept(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                    endDrag();
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NO_THUMB) {
                    endDrag();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The thumb a touch at x takes hold of: the nearer one, within a finger's reach of it. */
    private int nearestThumb(float x) {
        float reach = thumbRadius() * 2.5f;
        float toMin = Math.abs(x - valueToX(minSelected));
        float toMax = Math.abs(x - valueToX(maxSelected));
        if (toMin > reach && toMax > reach) {
            return NO_THUMB;
        }
        if (toMin == toMax) {
            // Thumbs on top of each other: take the one that still has room to move towards x.
            return x < valueToX(minSelected) ? MIN_THUMB : MAX_THUMB;
        }
        return toMin < toMax ? MIN_THUMB : MAX_THUMB;
    }

    private void moveThumb(float x) {
        int value = xToValue(x);
        boolean changed;
        if (pressedThumb == MIN_THUMB) {
            value = Math.min(value, maxSelected);
            changed = value != minSelected;
            minSelected = value;
        } else {
            value = Math.max(value, minSelected);
            changed = value != maxSelected;
            maxSelected = value;
        }
        if (changed) {
            invalidate();
            if (changeListener != null) {
                changeListener.valueChanged(Integer.valueOf(minSelected), Integer.valueOf(maxSelected));
            }
        }
    }

    private void endDrag() {
        pressedThumb = NO_THUMB;
        setPressed(false);
        disallowParentIntercept(false);
        invalidate();
        if (finalValueListener != null) {
            finalValueListener.finalValue(Integer.valueOf(minSelected), Integer.valueOf(maxSelected));
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private static int themeAccentColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.DKGRAY);
        } finally {
            a.recycle();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
