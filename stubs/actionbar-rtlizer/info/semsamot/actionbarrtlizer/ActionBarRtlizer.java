/*
 * Stand-in for the info.semsamot ActionBarRtlizer library (not served by Maven Central): a working
 * replacement with only the members this app calls.
 */
package info.semsamot.actionbarrtlizer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Finds the parts of an activity's action bar so that they can be laid out right to left: the bar
 * itself and the view that holds its home/up button, whose arrow can be mirrored.
 */
public class ActionBarRtlizer {

    private final Activity activity;

    public ActionBarRtlizer(Activity activity) {
        this.activity = activity;
    }

    /**
     * The action bar's view: the view with the id "action_bar" (the app's own, as AppCompat adds
     * it, or the platform's), else the first toolbar in the window; null when there is none.
     */
    public ViewGroup getActionBarView() {
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decor == null) {
            return null;
        }
        View bar = findById(decor, "action_bar", activity.getPackageName());
        if (!(bar instanceof ViewGroup)) {
            bar = findById(decor, "action_bar", "android");
        }
        if (!(bar instanceof ViewGroup)) {
            bar = findToolbar(decor);
        }
        return bar instanceof ViewGroup ? (ViewGroup) bar : null;
    }

    /**
     * The view group holding the home/up button: the parent of the platform's "home" view when the
     * bar has one, else the bar itself (a toolbar keeps its navigation button as a direct child).
     */
    public View getHomeView() {
        ViewGroup bar = getActionBarView();
        if (bar == null) {
            return null;
        }
        View home = findById(bar, "home", "android");
        if (home != null && home.getParent() instanceof ViewGroup) {
            return (ViewGroup) home.getParent();
        }
        return bar;
    }

    /** Mirrors the up arrow found in homeView, if there is one, so that it points to the right. */
    public void flipActionBarUpIconIfAvailable(View homeView) {
        if (!(homeView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) homeView;
        View up = findById(group, "up", "android");
        if (up == null) {
            up = findNavigationButton(group);
        }
        if (up != null) {
            up.setScaleX(-1f);
        }
    }

    private View findById(View root, String name, String pkg) {
        int id = activity.getResources().getIdentifier(name, "id", pkg);
        return id == 0 ? null : root.findViewById(id);
    }

    private static View findToolbar(View view) {
        if (view instanceof android.widget.Toolbar
                || view instanceof androidx.appcompat.widget.Toolbar) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A toolbar's navigation button: the child image button showing the toolbar's navigation icon. */
    private static View findNavigationButton(ViewGroup group) {
        Drawable icon = null;
        if (group instanceof androidx.appcompat.widget.Toolbar) {
            icon = ((androidx.appcompat.widget.Toolbar) group).getNavigationIcon();
        } else if (group instanceof android.widget.Toolbar) {
            icon = ((android.widget.Toolbar) group).getNavigationIcon();
        }
        if (icon == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageButton && ((ImageView) child).getDrawable() == icon) {
                return child;
            }
        }
        return null;
    }
}
