/*
 * Stand-in for the com.rd PageIndicatorView library (not served by Maven Central): a working page
 * indicator with only the members this app calls.
 */
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.animation.AnimationType;

/**
 * A row of dots, one per page of a {@link ViewPager}; the dot of the current page is drawn in the
 * selected colour. It follows the pager's scrolling and the adapter's page count.
 */
public class PageIndicatorView extends View {

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private AnimationType animationType = AnimationType.SWAP;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private int count;
    private int selected;
    /** Page whose dot is drawn at the left of the scrolling pair, and how far the pager is past it. */
    private int scrollPosition;
    private float scrollOffset;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncWithPager();
        }

        @Override
        public void onInvalidated() {
            syncWithPager();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                selected = viewPager.getCurrentItem();
                scrollPosition = selected;
                scrollOffset = 0f;
                invalidate();
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter,
                                     PagerAdapter newAdapter) {
            syncWithPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to the View constructor, and no indicator settings are read from them in
     * this stub, so colours, radius and animation type come only from the defaults and setters
     * here; the library reads its own XML attributes for these.
     */
    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unselectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(Color.parseColor("#33FFFFFF"));
        selectedPaint.setColor(Color.WHITE);
    }

    public void setAnimationType(AnimationType type) {
        this.animationType = type == null ? AnimationType.SWAP : type;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    /** Follows pager from now on: its page count, its current page and its scrolling. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
        }
        syncWithPager();
    }

    private void syncWithPager() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observedAdapter = adapter;
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(dataSetObserver);
            }
        }
        int newCount = adapter == null ? 0 : adapter.getCount();
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        selected = Math.max(0, Math.min(current, newCount - 1));
        scrollPosition = selected;
        scrollOffset = 0f;
        if (newCount != count) {
            count = newCount;
            requestLayout();
        }
        invalidate();
    }

    private float radius() {
        return dp(3);
    }

    private float spacing() {
        return dp(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float diameter = radius() * 2f;
        int desiredWidth = getPaddingLeft() + getPaddingRight()
                + (count <= 0 ? 0 : (int) Math.ceil(count * diameter + (count - 1) * spacing()));
        int desiredHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(diameter);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float r = radius();
        float step = r * 2f + spacing();
        float contentWidth = count * r * 2f + (count - 1) * spacing();
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + Math.max(0f, (availableWidth - contentWidth) / 2f) + r;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        boolean moving = scrollOffset > 0f && scrollPosition + 1 < count;
        int from = moving ? scrollPosition : selected;
        int to = moving ? scrollPosition + 1 : selected;
        for (int i = 0; i < count; i++) {
            if (i == from || i == to) {
                continue;
            }
            canvas.drawCircle(startX + i * step, cy, r, unselectedPaint);
        }
        if (!moving) {
            canvas.drawCircle(startX + selected * step, cy, r, selectedPaint);
            return;
        }
        // SWAP: the selected dot slides towards the next page while that page's dot slides back.
        float fromX = startX + from * step;
        float toX = startX + to * step;
        float travelled = (toX - fromX) * scrollOffset;
        canvas.drawCircle(toX - travelled, cy, r, unselectedPaint);
        canvas.drawCircle(fromX + travelled, cy, r, selectedPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            syncWithPager();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
