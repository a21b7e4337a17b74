/*
 * Points the JVM's proxy settings at a local ShopServer and launches the app's launcher activity
 * with permissions and a signature in place. It then repeatedly calls next, which saves the
 * current screen, performs one user action and builds whatever activity that action started. The
 * walk stops after twelve steps, or as soon as next returns null. save numbers its files with the
 * shared screens counter, so the files sort in the order the screens were reached.
 */
package com.renvevik.portercustomer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the stand-in shop server and the app from its launcher intent,
 * follows the app's own navigation, and saves each screen it reaches as a PNG under target/screens
 * with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWalkthrough {

    /**
     * Incremented before each use, so the first file is 01; the two-digit format keeps names
     * sorting correctly up to 99.
     */
    private int screens;

    @Test
    public void walkThroughTheApp() throws Exception {
        // getPort() below reads the port the server actually bound, which is what the proxy
        // properties need.
        ShopServer server = ShopServer.start(0);
        // The standard JVM proxy properties route the app's HTTP and HTTPS traffic to the local
        // server. They are set before the app starts, so its first requests already go there.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // The finally block stops the server even when a step throws.
        try {
            // as installed: signed, with its permissions granted
            android.app.Application app = ApplicationProvider.getApplicationContext();
            shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // Gives the installed package a signature, so code that reads the package's signatures
            // finds one.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b0c")};
            Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
            // setup() drives the activity through create, start, resume and becoming visible, so
            // its views have sizes before the first screenshot.
            Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            // The step cap ends the walk even if the screens lead round in a loop.
            for (int step = 0; step < 12 && activity != null; step++) {
                activity = next(activity);
            }
        } finally {
            server.stop();
        }
    }

    // Shows the screen, acts on it as a user would, and starts the screen it leads to.
    private Activity next(Activity activity) throws Exception {
        // Gives network responses and animations time to settle before the screenshot.
        idle(3000);
        save(activity);
        if (activity instanceof com.renvevik.portercustomer.activity.IntroActivity) {
            View start = activity.findViewById(R.id.start_btn);
            // Taps through the intro pages and saves each one until the start button appears.
            while (start.getVisibility() != View.VISIBLE) {
                ShopServerRule.tap(activity.findViewById(R.id.next_btn));
                idle(500);
                save(activity);
            }
            start.performClick();
        } else if (activity instanceof com.renvevik.portercustomer.activity.HomeActivity) {
            // a category of the home grid
            View category = waitForText(activity.getWindow().getDecorView(), "Food");
            // Climbs from the text to the nearest ancestor with a click listener, since the label
            // itself may not handle clicks. Reaching the root with none ends the walk.
            while (category != null && !category.hasOnClickListeners()) {
                category = (View) category.getParent();
            }
            if (category == null) {
                return null;
            }
            category.performClick();
        } else if (activity instanceof com.renvevik.portercustomer.activity.CategoryActivity) {
            // the first product of the category
            ViewGroup products = activity.findViewById(R.id.rv_home);
            // Polls at least 100 × 100 ms (about 10 s) for the product list to fill.
            for (int i = 0; i < 100 && products.getChildCount() == 0; i++) {
                idle(100);
            }
            // Takes the first view with a click listener in a depth-first, pre-order search of the
            // first row.
            View product = products.getChildCount() == 0 ? null : firstClickable(products.getChildAt(0));
            if (product == null) {
                return null;
            }
            product.performClick();
        } else if (activity instanceof com.renvevik.portercustomer.activity.ProductActivity) {
            // The product page is the last screen; it has already been saved above.
            return null;
        }
        // An activity with no branch above skips the action and only waits for any activity it
        // starts itself.
        Intent started = waitForStartedActivity(activity);
        if (started == null) {
            return null;
        }
        return Robolectric.buildActivity(activityClass(started), started).setup().get();
    }

    private Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        // Polls for up to 15 s, idling the main looper between checks so that asynchronous work
        // started by the click can launch the activity. Each intent is consumed once it is read.
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            idle(100);
        }
        return null;
    }

    private static View waitForText(View root, String text) throws InterruptedException {
        // Tries at least 100 times, 100 ms apart, because the texts arrive with network data.
        for (int i = 0; i < 100; i++) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            idle(100);
        }
        return null;
    }

    private static View findText(View view, String text) {
        // Matches only shown TextViews whose text equals the string exactly; contentEquals also
        // accepts styled text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component on the intent; a class that cannot be loaded throws
        // ClassNotFoundException.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void idle(long millis) throws InterruptedException {
        // Uses wall-clock time, so background threads such as network calls keep running while the
        // main looper is drained every 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen reached on HomeActivity is saved as
        // target/screens/03-HomeActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + file + "\n   " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, so the printed texts follow what is on screen
        // in tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
