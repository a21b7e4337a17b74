/*
 * Exercises the saved-addresses screen and its add and edit form against the shop server, using
 * Shopper's helpers for login, opening screens and finding list rows. Setup logs a user in, gives
 * the PlacesGeocoder shadow a point for Jeddah, and grants location permission with GPS enabled so
 * the map picker can be used. Tests act on the list, the edit dialog, the AddAddressesFragment
 * form and the MapChooseLocationDialogFragment. They check both what the screen shows and what the
 * server recorded in its addresses. One test swaps in a stub HTTP server to feed the screen data
 * it cannot read.
 */
package com.renvevik.portercustomer.cart;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.cart.Shopper.row;
import static com.renvevik.portercustomer.cart.Shopper.rows;
import static com.renvevik.portercustomer.cart.Shopper.tap;
import static com.renvevik.portercustomer.cart.Shopper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.UserAddressesActivity;
import com.renvevik.portercustomer.fragment.MapChooseLocationDialogFragment;
import com.renvevik.portercustomer.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp", shadows = PlacesGeocoder.class)
public class AddressesTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void tearDown() {
        // Runs after each test, matching the Shopper.open calls the tests make.
        Shopper.closeAll();
    }

    @Before
    public void setUp() {
        Shopper.startsInEnglish();
        Shopper.logsIn(shop.server());
        // The map picker's point is expected to come from this entry: picking Jeddah in the form
        // must save exactly these coordinates.
        PlacesGeocoder.knows(21.4858, 39.1925, "Jeddah");
        Application app = ApplicationProvider.getApplicationContext();
        // Location permission and an enabled GPS provider are set up front so the map picker runs
        // as it would on a device that allows location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** As the drawer's addresses item opens it. */
    private UserAddressesActivity openAddresses() {
        return Shopper.open(UserAddressesActivity.class, null);
    }

    private View editDialogOf(UserAddressesActivity screen, String title) {
        // Waits for the single saved address to be listed, then taps the edit icon in the row
        // whose title matches. The options appear in an AlertDialog, whose view is returned.
        RecyclerView list = rows(screen, R.id.rv_user_address, 1);
        tap(row(list, R.id.tv_address_name, title).findViewById(R.id.iv_edite_address));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /** The address form, once its country and city lists are in. */
    private Fragment form(UserAddressesActivity screen) {
        // The fragment is found by its tag, and a filled city spinner shows that the country and
        // city lists have arrived from the server.
        idleUntil("the form", () -> screen.getSupportFragmentManager().findFragmentByTag("AddAddressesFragment") != null
                && ((Spinner) screen.findViewById(R.id.spinnder_city)).getCount() > 0);
        // One more idle runs whatever the arrival of those lists posted, so tests start editing a
        // settled form.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("AddAddressesFragment");
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(UserAddressesActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsTheSavedAddresses() {
        UserAddressesActivity screen = openAddresses();
        // Each field of the row is checked against the address the shop server holds for the
        // logged-in user.
        View home = row(rows(screen, R.id.rv_user_address, 1), R.id.tv_address_name, "Home");
        assertEquals("Sara Tester", text(home, R.id.tv_address_details_name));
        assertEquals("12 Olive Street, North district", text(home, R.id.tv_address_details_address));
        assertEquals("Riyadh", text(home, R.id.tv_address_details_city));
        assertEquals("Saudi Arabia", text(home, R.id.tv_address_details_countery));
    }

    @Test
    public void anAddressListTheAppCannotReadOffersTheRetryPanel() throws Exception {
        // a server whose address entries lack every field but the id
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port. Every path gets the same reply: a list with one
        // entry that holds only an id.
        server.createContext("/", exchange -> {
            byte[] reply = "[{\"id\": 1}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The stub's port goes into http.proxyPort, so requests sent through the proxy settings
        // reach the stub instead of the shop server.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            UserAddressesActivity screen = openAddresses();
            // When the reply cannot be read, the screen shows the ll_internet retry panel, and the
            // loading spinner must be hidden as well.
            idleUntil("the retry panel", () -> screen.findViewById(R.id.ll_internet).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.loading_avi).getVisibility());
        } finally {
            // stop(0) shuts the stub down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void addingAnAddressTakesItsPointFromTheMap() {
        UserAddressesActivity screen = openAddresses();
        // Waits for the one existing address first, so the later wait for two rows tracks the new
        // entry.
        rows(screen, R.id.rv_user_address, 1);
        tap(screen.findViewById(R.id.add_address_btn));
        form(screen);
        assertEquals("user@example.com", text(screen, R.id.et_address_email)); // from the profile
        ((Spinner) screen.findViewById(R.id.spinnder_city)).setSelection(1); // Jeddah
        type(screen, R.id.et_address_name, "Work");
        type(screen, R.id.et_address_address, "45 Palm Road, Al Rawdah district");

        tap(screen.findViewById(R.id.btn_choose_map_location));
        // Three seconds of looper time let delayed work run until the map dialog has been added to
        // the fragment manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog is found by type among the activity's fragments; orElseThrow fails the test
        // if it never opened.
        DialogFragment map = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MapChooseLocationDialogFragment).findFirst().orElseThrow();
        // Submitting without moving the map sends the point the geocoder shadow gave for Jeddah,
        // as the lat and lng checks below confirm.
        tap(map.getDialog().findViewById(R.id.submit_dialog_btn));
        tap(screen.findViewById(R.id.btn_address_submit));

        row(rows(screen, R.id.rv_user_address, 2), R.id.tv_address_name, "Work");
        assertEquals(screen.getString(R.string.succesfully_added), ShadowToast.getTextOfLatestToast());
        // Index 1 is the added address, after Home at 0. Jeddah's selection is stored as city 2 in
        // country 1 on this server.
        ShopServer.Address work = shop.server().addresses().get(1);
        assertEquals("Work", work.addressTitle);
        assertEquals(2, work.cityId);
        assertEquals(1, work.countryId);
        assertEquals(21.4858, work.lat, 1e-6);
        assertEquals(39.1925, work.lng, 1e-6);
    }

    @Test
    public void theMapDialogKeepsItsCityWhenTheScreenIsMadeAgain() {
        // The controller is built here rather than through Shopper.open, so the finally block
        // below takes it down itself.
        ActivityController<UserAddressesActivity> controller = Robolectric.buildActivity(UserAddressesActivity.class).setup();
        try {
            UserAddressesActivity screen = controller.get();
            rows(screen, R.id.rv_user_address, 1);
            tap(screen.findViewById(R.id.add_address_btn));
            form(screen);
            ((Spinner) screen.findViewById(R.id.spinnder_city)).setSelection(1); // Jeddah
            tap(screen.findViewById(R.id.btn_choose_map_location));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            // recreate rebuilds the activity as a configuration change would, and the map dialog
            // fragment is restored into the new activity.
            UserAddressesActivity rotated = controller.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A one-element array lets the anonymous receiver hand the latitude back to the test;
            // it stays 0 if no broadcast arrives.
            double[] sent = new double[1];
            // Listens on the recreated activity for the "map-message" local broadcast, which
            // carries the chosen point's lat extra.
            LocalBroadcastManager.getInstance(rotated).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    sent[0] = intent.getDoubleExtra("lat", 0);
                }
            }, new IntentFilter("map-message"));
            DialogFragment map = (DialogFragment) rotated.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MapChooseLocationDialogFragment).findFirst().orElseThrow();
            tap(map.getDialog().findViewById(R.id.submit_dialog_btn));
            // Receiving Jeddah's latitude shows the restored dialog still knew the city picked
            // before recreation.
            assertEquals(21.4858, sent[0], 1e-6);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void editingAnAddressSavesTheChange() {
        UserAddressesActivity screen = openAddresses();
        // The edit dialog's update button reopens the form filled with the Home address.
        tap(editDialogOf(screen, "Home").findViewById(R.id.btn_update_address));
        form(screen);
        assertEquals("12 Olive Street, North district", text(screen, R.id.et_address_address));
        type(screen, R.id.et_address_name, "Parents");
        tap(screen.findViewById(R.id.btn_address_submit));

        row(rows(screen, R.id.rv_user_address, 1), R.id.tv_address_name, "Parents");
        assertEquals("Parents", shop.server().addresses().get(0).addressTitle);
        // The latitude is Home's existing point, so renaming leaves the stored coordinates as they
        // were.
        assertEquals(24.7136, shop.server().addresses().get(0).lat, 1e-6);
    }

    @Test
    public void deletingAnAddressRemovesItFromTheShop() {
        UserAddressesActivity screen = openAddresses();
        tap(editDialogOf(screen, "Home").findViewById(R.id.btn_delete_address));

        // First waits for the server to drop the address, then for the list to show its
        // empty-state view. tv_no_data is null-checked because it may not be in the view hierarchy
        // yet.
        idleUntil("the address to go", () -> shop.server().addresses().isEmpty());
        idleUntil("the empty list", () -> screen.findViewById(R.id.tv_no_data) != null && screen.findViewById(R.id.tv_no_data).isShown());
        assertEquals(screen.getString(R.string.succesfully_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormChecksItsFieldsAndAsksForTheMapPoint() {
        PlacesGeocoder.knows(24.7136, 46.6753, "Riyadh");
        UserAddressesActivity screen = openAddresses();
        rows(screen, R.id.rv_user_address, 1);
        tap(screen.findViewById(R.id.add_address_btn));
        form(screen);

        // The checks fail one at a time. An empty form gives enter_data. Name and address with no
        // map point give pick_address and open the map. A phone without a leading 0 gives
        // vaild_mobile.
        tap(screen.findViewById(R.id.btn_address_submit));
        assertEquals(screen.getString(R.string.enter_data), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_address_name, "Work");
        type(screen, R.id.et_address_address, "45 Palm Road, Al Rawdah district");
        tap(screen.findViewById(R.id.btn_address_submit));
        assertEquals(screen.getString(R.string.pick_address), ShadowToast.getTextOfLatestToast());
        // The map dialog appears after a delay, so the looper is advanced before looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MapChooseLocationDialogFragment));

        // The phone is typed while the dialog is still open. Submitting the dialog then supplies
        // the map point, which leaves the phone as the only failing check.
        type(screen, R.id.et_address_phone, "512345678"); // no leading 0
        DialogFragment map = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MapChooseLocationDialogFragment).findFirst().orElseThrow();
        tap(map.getDialog().findViewById(R.id.submit_dialog_btn));
        tap(screen.findViewById(R.id.btn_address_submit));
        assertEquals(screen.getString(R.string.vaild_mobile), ShadowToast.getTextOfLatestToast());
        // Still only Home: none of the refused submits reached the server.
        assertEquals(1, shop.server().addresses().size());
    }
}
