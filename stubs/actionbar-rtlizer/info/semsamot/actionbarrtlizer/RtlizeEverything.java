/*
 * Stand-in for the info.semsamot ActionBarRtlizer library (not served by Maven Central): a working
 * replacement with only the members this app calls.
 */
package info.semsamot.actionbarrtlizer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Turns a view tree right to left. */
public final class RtlizeEverything {

    private RtlizeEverything() {
    }

    /**
     * Gives group and everything inside it a right-to-left layout direction (so rows run from the
     * right) and right-to-left text; does nothing for null.
     */
    public static void rtlize(ViewGroup group) {
        if (group == null) {
            return;
        }
        rtlizeView(group);
        group.requestLayout();
    }

    private static void rtlizeView(View view) {
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        view.setTextDirection(View.TEXT_DIRECTION_RTL);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            int vertical = text.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            text.setGravity(Gravity.START | vertical);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                rtlizeView(group.getChildAt(i));
            }
        }
    }
}
