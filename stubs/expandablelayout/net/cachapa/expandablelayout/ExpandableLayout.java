/*
 * Stand-in for the net.cachapa ExpandableLayout library (not served by Maven Central): a working
 * expanding/collapsing FrameLayout with only the members this app calls.
 */
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A vertical FrameLayout that shows a fraction of its content's height: 0 when collapsed (the view
 * is then GONE), the full height when expanded. It starts collapsed; expand() and collapse() slide
 * between the two, collapse(false) jumps.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION_MILLIS = 300L;

    private float expansion;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expansion = 0f;
        expanded = false;
        setVisibility(GONE);
    }

    /** True once expanding has been asked for (also while the slide is still running). */
    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(boolean expand, boolean animate) {
        float target = expand ? 1f : 0f;
        expanded = expand;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || expansion == target) {
            setExpansion(target);
            return;
        }
        final ValueAnimator running = ValueAnimator.ofFloat(expansion, target);
        running.setDuration(DURATION_MILLIS);
        running.setInterpolator(new DecelerateInterpolator());
        running.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == running) {
                    animator = null;
                }
            }
        });
        animator = running;
        running.start();
    }

    private void setExpansion(float value) {
        expansion = Math.max(0f, Math.min(1f, value));
        int visibility = expansion == 0f ? GONE : VISIBLE;
        if (getVisibility() != visibility) {
            setVisibility(visibility);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int fullHeight = getMeasuredHeight();
        int shownHeight = Math.round(fullHeight * expansion);
        setMeasuredDimension(getMeasuredWidth(), shownHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            setExpansion(expanded ? 1f : 0f);
        }
        super.onDetachedFromWindow();
    }
}
