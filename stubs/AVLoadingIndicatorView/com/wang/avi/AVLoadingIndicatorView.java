/*
 * Stand-in for the com.wang.avi AVLoadingIndicatorView library (not served by Maven Central): a
 * working replacement with only the members this app calls.
 */
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A loading indicator: a spinning arc in the theme's accent colour, drawn while the view is shown.
 * {@link #smoothToShow()} and {@link #smoothToHide()} change its visibility at once and fade it in
 * or out, so a later setVisibility call by the owner always has the last word.
 */
public class AVLoadingIndicatorView extends View {

    private static final long FADE_MILLIS = 200L;
    private static final long TURN_MILLIS = 1000L;
    private static final float SWEEP_DEGREES = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(3));
        arcPaint.setColor(themeAccentColor(context));
    }

    /** Makes the view visible and fades it in. */
    public void smoothToShow() {
        clearAnimation();
        boolean wasShown = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);
        if (!wasShown) {
            startAnimation(fade(0f, 1f));
        }
        invalidate();
    }

    /** Makes the view gone and fades it out (the fade plays while the view is already gone). */
    public void smoothToHide() {
        clearAnimation();
        boolean wasShown = getVisibility() == VISIBLE;
        if (wasShown) {
            startAnimation(fade(1f, 0f));
        }
        setVisibility(GONE);
    }

    private static Animation fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(FADE_MILLIS);
        return animation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = (int) dp(48);
        setMeasuredDimension(resolveSize(desired + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(desired + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(arcBounds, start, SWEEP_DEGREES, false, arcPaint);
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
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
