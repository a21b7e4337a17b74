/*
 * Drives the compare screen under Robolectric with a location fix, typed product fields and a
 * click, then checks the report screen it starts, the toasts for empty fields, the permission
 * request and the prompt to open GPS settings. Each test opens its own screen through openCompare,
 * after the setup method has stored English, sent https traffic to the local shop server and
 * granted fine location. Tests that need another state change the shadows before opening, because
 * the screen reads the permission and GPS state as it starts.
 */
package com.renvevik.portercustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The price-compare report the home's compare button opens (a plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class CompareTest {

    /**
     * Starts the local shop server for each test; its port is also used as the https proxy in the
     * setup method.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void startedAsTheSplashLeavesIt() {
        // The language key is saved before any screen is built, as the splash would have left it.
        UserController.saveLanguageKey("en");
        // the result screen's fixed product image is an https address: keep it off the internet too
        System.setProperty("https.proxyHost", "127.0.0.1");
        // Pointing the https proxy at the shop server's port sends that image request to the local
        // server instead of out of the test.
        System.setProperty("https.proxyPort", String.valueOf(shop.server().getPort()));
        // Granted by default so the screen can start GPS updates; the permission test denies it
        // again before opening.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private CheckProductActivity openCompare() {
        // setup() runs create, start and resume, so whatever the screen does on start has already
        // happened when this returns.
        return Robolectric.buildActivity(CheckProductActivity.class, new Intent(app, CheckProductActivity.class)).setup().get();
    }

    private static void type(CheckProductActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theReportOpensTheResultWithTheProductPriceAndPlace() {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the screen opens, because the other tests show the screen checks
        // the provider when it opens.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CheckProductActivity compare = openCompare();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.7);
        here.setLongitude(46.6);
        // A fix at 24.7, 46.6 goes to the listener the screen registered, and idling the main
        // looper delivers it before the fields are filled.
        shadowOf(gps).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        type(compare, R.id.compare_product_name_et, "Rice 5 kg");
        type(compare, R.id.compare_price_et, "42.50");
        type(compare, R.id.supermarket_name_et, "Corner market");
        compare.findViewById(R.id.compare_btn).performClick();

        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent report = shadowOf(compare).getNextStartedActivity();
        assertEquals(CheckResultActivity.class.getName(), report.getComponent().getClassName());
        CheckResultActivity result = Robolectric.buildActivity(CheckResultActivity.class, report).setup().get();
        assertEquals(result.getString(R.string.compare_result_screen_title), text(result, R.id.tv_actionbar_filter_name));
        assertEquals("Rice 5 kg", text(result, R.id.result_product_name));
        assertEquals("42.50", text(result, R.id.result_product_price));
        // The toast joins latitude and longitude as text with nothing between them: "24.7"
        // followed by "46.6" gives "24.746.6".
        assertEquals("24.746.6", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEmptyFieldStopsTheReportWithItsMessage() {
        CheckProductActivity compare = openCompare();
        // With all three fields empty only the product name is reported, so the fields are checked
        // as name, price, then market, and filling one moves the message on to the next.
        compare.findViewById(R.id.compare_btn).performClick();
        assertEquals("empty product name", ShadowToast.getTextOfLatestToast());
        type(compare, R.id.compare_product_name_et, "Rice 5 kg");
        compare.findViewById(R.id.compare_btn).performClick();
        // The expected price message ends with a space and is matched exactly.
        assertEquals("empty price ", ShadowToast.getTextOfLatestToast());
        type(compare, R.id.compare_price_et, "42.50");
        compare.findViewById(R.id.compare_btn).performClick();
        assertEquals("empty market name", ShadowToast.getTextOfLatestToast());
        // None of the three clicks started a screen.
        assertNull(shadowOf(compare).getNextStartedActivity());
    }

    @Test
    public void withoutTheLocationPermissionTheReportAsksForItBeforeUsingTheGps() {
        // Denied before the screen opens, because the request is expected to come from the
        // screen's start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CheckProductActivity compare = openCompare();

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(compare).getLastRequestedPermission().requestedPermissions[0]);
        // No update listener is registered while the permission is missing.
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withTheGpsOffTheReportAsksToTurnItOn() {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CheckProductActivity compare = openCompare();
        // With the provider off, the screen opens an AlertDialog asking the user to turn location
        // on.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's handling is posted, so the looper is idled before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(compare).getNextStartedActivity().getAction());
    }

    /**
     * Takes any Activity so the same reader serves both the compare screen and the result screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
