/*
 * Exercises the product details screen reached from a search result: choosing an option before
 * adding to the cart, sharing to Facebook, and recovering after having no network. Before each
 * test, ProductScreens.startApp prepares the app and returns the basket database. openFromSearch
 * turns a tap on the first search row into the details intent, builds the screen and waits until
 * its loading indicator is gone, so the assertions see the loaded product. Basket lines written by
 * the screen are then read back from that database.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.activity.ProductScreens.item;
import static com.renvevik.portercustomer.activity.ProductScreens.search;
import static com.renvevik.portercustomer.activity.ProductScreens.tap;
import static com.renvevik.portercustomer.activity.ProductScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private DatabaseHandler db;

    @Before
    public void startTheApp() {
        // Kept so the tests can read the basket lines and counts that the screen writes.
        db = ProductScreens.startApp();
    }

    private static DetailsActivity openFromSearch(String name) {
        // The tapped row gives back an intent, not a started screen, so the details activity is
        // built here from that intent.
        Intent intent = tapRow(search(name), R.id.rv_search_activity, 0);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        View loading = details.findViewById(R.id.loading_avi);
        // The loading indicator turning GONE is the sign that the product answer has been applied.
        idleUntil("the product details", () -> loading.getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void aProductWithOptionsIsAddedWithTheChosenOption() {
        DetailsActivity cheese = openFromSearch("cheese");
        // A package is chosen first; the add button then opens a dialog with an option spinner.
        tap(item(cheese.findViewById(R.id.packages_rv), 0));
        tap(cheese.findViewById(R.id.btn_details_add_to_cart));

        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner options = dialog.findViewById(R.id.spinner_cart_details_status);
        assertEquals(3, options.getAdapter().getCount());
        // Confirming with no option chosen is refused with a toast and writes nothing to the
        // basket.
        tap(dialog.findViewById(R.id.btn_cart_update_quantity));
        assertEquals(cheese.getString(R.string.choose_from_option), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getBasketCount());

        // Selecting position 2 and idling lets the spinner's selection listener run before the
        // quantity is raised.
        options.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog.findViewById(R.id.btn_cart_details_plus));
        tap(dialog.findViewById(R.id.btn_cart_update_quantity));
        assertEquals(cheese.getString(R.string.cart_add_submit), ShadowToast.getTextOfLatestToast());
        // The line stored for product 3, entry 301 carries the selected position as its condition,
        // the quantity set in the dialog and the product's tax.
        ProductModel line = db.getProductModelById(3, 301).get(0);
        assertEquals("2", line.getCondition());
        assertEquals("2", line.getQuantity());
        assertEquals(15.0, line.getTaxValue(), 0.001); // the product's VAT
    }

    @Test
    public void sharingOnFacebookOpensTheShareDialogWithTheProductLink() {
        DetailsActivity milk = openFromSearch("Long-life");
        tap(milk.findViewById(R.id.ivShareItem));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_facebook));

        Intent dialog = shadowOf(milk).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        // The share arguments travel in the protocol's method-args bundle, nested under "params".
        Bundle share = dialog.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        assertEquals("http://dev.app.example/index.php/en/products/2", share.getBundle("params").getString("link"));
    }

    @Test
    public void tryingAgainAfterNoConnectionShowsTheProduct() {
        Intent intent = tapRow(search("Long-life"), R.id.rv_search_activity, 0);
        ConnectivityManager network = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after it is cleared.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the screen show its no-internet panel in place of the body.
        shadowOf(network).setActiveNetworkInfo(null);
        DetailsActivity milk = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, milk.findViewById(R.id.ll_internet).getVisibility());
        assertEquals(View.GONE, milk.findViewById(R.id.cc_body).getVisibility());

        // The network is restored before the retry so that the retry's request can succeed.
        shadowOf(network).setActiveNetworkInfo(online);
        tap(milk.findViewById(R.id.btn_retry));
        idleUntil("the product again", () -> milk.findViewById(R.id.cc_body).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, milk.findViewById(R.id.loading_avi).getVisibility());
        assertEquals(View.GONE, milk.findViewById(R.id.ll_internet).getVisibility());
    }
}
