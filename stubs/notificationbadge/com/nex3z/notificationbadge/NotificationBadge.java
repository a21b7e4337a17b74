/*
 * Stand-in for the com.nex3z NotificationBadge library (not served by Maven Central): a working
 * badge view with only the members this app calls.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A small red pill with a white count in it. Counts above 99 read "99+"; a count of 0 or less
 * draws nothing (the view keeps whatever visibility its owner gave it).
 */
public class NotificationBadge extends View {

    private static final int MAX_SHOWN = 99;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();

    private int number;
    private String text = "";

    public NotificationBadge(Context context) {
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The red fill, white bold text and text size are fixed in this stub, unlike the library,
        // whose badge background and text style can be set through its XML attributes.
        backgroundPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(sp(11));
    }

    /** Shows number in the badge. */
    public void setNumber(int number) {
        this.number = number;
        this.text = number <= 0 ? "" : (number > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(number));
        setContentDescription(text);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        int desiredHeight = (int) Math.ceil(textHeight + dp(4)) + getPaddingTop() + getPaddingBottom();
        int textWidth = (int) Math.ceil(textPaint.measureText(text.length() == 0 ? "0" : text));
        int desiredWidth = Math.max(desiredHeight, textWidth + (int) dp(8)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float width = Math.max(right - left, 0);
        float textWidth = textPaint.measureText(text) + dp(8);
        float pillWidth = Math.min(width, Math.max(height, textWidth));
        float cx = (left + right) / 2f;
        pill.set(cx - pillWidth / 2f, top, cx + pillWidth / 2f, bottom);
        float radius = Math.min(height, pillWidth) / 2f;
        canvas.drawRoundRect(pill, radius, radius, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
