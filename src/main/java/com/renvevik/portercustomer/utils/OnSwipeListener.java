/*
 * Gesture listener that turns the start and end points of a fling into one of four directions and
 * passes that direction to onSwipe, which subclasses override. The base onSwipe returns false, so
 * a fling is not consumed unless a subclass returns true.
 */
package com.renvevik.portercustomer.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into a swipe direction.
 */
public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        up, down, left, right;

        // Direction of an angle in degrees, 0 pointing right and counting anticlockwise.
        static Direction fromAngle(double angle) {
            // Each boundary belongs to the range it starts: exactly 45 is up, 135 is left and 225
            // is down, while anything below 45 or from 315 upward is right.
            if (angle >= 45 && angle < 135) {
                return up;
            } else if (angle >= 135 && angle < 225) {
                return left;
            } else if (angle >= 225 && angle < 315) {
                return down;
            }
            return right;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without both events no angle can be computed, so the fling is left unconsumed.
        if (e1 == null || e2 == null) {
            return false;
        }
        // Screen y grows downward, so y is taken as start minus end to make upward motion
        // positive; atan2 then gives an angle from -180 to 180 degrees.
        double angle = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
        // Shifts negative angles into 0 to 360; for example, -90 (straight down) becomes 270,
        // which fromAngle maps to down.
        if (angle < 0) {
            angle += 360;
        }
        return onSwipe(Direction.fromAngle(angle));
    }

    public boolean onSwipe(Direction direction) {
        return false;
    }
}
