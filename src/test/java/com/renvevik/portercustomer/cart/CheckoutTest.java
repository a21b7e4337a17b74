/*
 * Covers placing an order from a basket that spans two suppliers, from the checkout screen through
 * to the orders the shop server records. Setup logs in, maps the saved Home point to Riyadh in the
 * PlacesGeocoder shadow, and puts milk from supplier 1 and mango from supplier 2 in the basket.
 * Shopper.checkoutFromCart then opens checkout from the cart. Most tests choose cash, accept the
 * policy and tap checkout, then wait for the local basket to empty before inspecting newOrders.
 * Other tests leave out a step or change the city the address geocodes to, and expect a showcase
 * hint or a toast with no order placed.
 */
package com.renvevik.portercustomer.cart;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.cart.Shopper.row;
import static com.renvevik.portercustomer.cart.Shopper.rows;
import static com.renvevik.portercustomer.cart.Shopper.showcase;
import static com.renvevik.portercustomer.cart.Shopper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.CheckOutActivity;
import com.renvevik.portercustomer.activity.CheckOutBasketActivity;
import com.renvevik.portercustomer.activity.OrderHistoryActivity;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.fragment.MapChooseLocationDialogFragment;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp", shadows = PlacesGeocoder.class)
public class CheckoutTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void tearDown() {
        Shopper.closeAll();
    }

    @Before
    public void setUp() {
        Shopper.startsInEnglish();
        Shopper.logsIn(shop.server());
        PlacesGeocoder.knows(24.7136, 46.6753, "Riyadh"); // the user's saved address
        Shopper.putsInBasket(shop.server(), 1, 101, 2);   // supplier 1
        Shopper.putsInBasket(shop.server(), 8, 801, 1);   // supplier 2
    }

    /**
     * Selects cash by its label string through Shopper.choosePayment.
     */
    private void chooseCash(CheckOutActivity checkout) {
        Shopper.choosePayment(checkout, R.string.cash_payment);
    }

    /**
     * Orders with ids up to 3 are treated as already on the server, so only those placed by the
     * test remain. Sorting by supplier puts supplier 1 first, which the index-based assertions
     * rely on.
     */
    private List<ShopServer.Order> newOrders() {
        List<ShopServer.Order> list = new ArrayList<>(shop.server().orders());
        list.removeIf(o -> o.id <= 3);
        list.sort(Comparator.comparingInt(o -> o.supplierId));
        return list;
    }

    @Test
    public void cashOrderIsPlacedPerSupplierAndTheOrderHistoryOpens() {
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        assertEquals("Home", text(checkout, R.id.addressTitleCheckout));
        // 35.00 is the delivery for the two supplier baskets, and 60.30 adds it to the 25.30 of
        // goods.
        assertEquals("35.00", text(checkout, R.id.delivery_checkout)); // 15 + 20 for two small baskets
        assertEquals("25.30", text(checkout, R.id.total_price_checkout));
        assertEquals("60.30", text(checkout, R.id.total_price_delivery_checkout));
        // There is one shipment row per supplier. Both seller names are looked for in the joined
        // text, whatever the row order.
        RecyclerView shipments = rows(checkout, R.id.shipments_rv, 2);
        String sellers = text(shipments.getChildAt(0), R.id.shippment_details) + " / " + text(shipments.getChildAt(1), R.id.shippment_details);
        assertTrue(sellers, sellers.contains("Green Basket Foods") && sellers.contains("Valley Wholesale"));

        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));

        // The basket emptying is the signal that checkout has finished placing the orders.
        idleUntil("the basket to empty", () -> Shopper.db().getBasketCount() == 0);
        List<ShopServer.Order> orders = newOrders();
        assertEquals(2, orders.size());
        assertEquals(1, orders.get(0).supplierId);
        assertEquals("2", orders.get(0).olpStatus);
        // Both orders go to address 1, the Home address. Each carries its own supplier's delivery
        // charge: 15 for supplier 1 and 20 for supplier 2.
        assertEquals(1, orders.get(0).addressId);
        assertEquals(15.0, orders.get(0).deliveryExtraCharge, 0.001);
        assertEquals(1, orders.get(0).items.size());
        assertEquals(1, orders.get(0).items.get(0).productId);
        assertEquals(2, orders.get(0).items.get(0).quantity);
        assertEquals(2, orders.get(1).supplierId);
        assertEquals(20.0, orders.get(1).deliveryExtraCharge, 0.001);
        assertEquals(8, orders.get(1).items.get(0).productId);
        assertEquals(1, orders.get(1).items.get(0).quantity);

        // The order history opens after a delay, so the looper is advanced before reading the
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(OrderHistoryActivity.class.getName(),
                shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPackagesOfOneProductAreOrderedEachAtItsOwnPrice() {
        // Product 1 now sits in the basket in two packages, so supplier 1's single order must
        // carry two items.
        Shopper.putsInBasket(shop.server(), 1, 102, 1); // the six-pack beside the single of the setUp
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));

        idleUntil("the basket to empty", () -> Shopper.db().getBasketCount() == 0);
        List<ShopServer.OrderItem> items = newOrders().get(0).items;
        assertEquals(2, items.size());
        for (ShopServer.OrderItem item : items) {
            // Each item is priced by its package, 6.50 for 101 and 36.00 for 102, not by one price
            // for the product.
            assertEquals(item.packageId == 101 ? 6.50 : 36.00, Double.parseDouble(item.price), 0.001);
        }
    }

    @Test
    public void anAddressAddedAtCheckoutCanBeChosenOrChangedBack() {
        Application app = ApplicationProvider.getApplicationContext();
        // Location is set up as in the address tests, since the new address is placed with the map
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());

        Shopper.tap(checkout.findViewById(R.id.add_address_btn));
        // Robolectric only records started activities, so the test opens the add-address intent
        // itself.
        Intent add = shadowOf(checkout).getNextStartedActivity();
        assertEquals("addnewAddress", add.getStringExtra("from"));
        CheckOutBasketActivity basket = Shopper.open(CheckOutBasketActivity.class, add);
        // The form is ready once the city spinner is filled, and the extra idle settles what that
        // posted.
        idleUntil("the form", () -> ((Spinner) basket.findViewById(R.id.spinnder_city)).getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) basket.findViewById(R.id.et_address_name)).setText("Work");
        ((EditText) basket.findViewById(R.id.et_address_address)).setText("45 Palm Road, Al Olaya district");
        Shopper.tap(basket.findViewById(R.id.btn_choose_map_location));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DialogFragment map = (DialogFragment) basket.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MapChooseLocationDialogFragment).findFirst().orElseThrow();
        Shopper.tap(map.getDialog().findViewById(R.id.submit_dialog_btn));
        Shopper.tap(basket.findViewById(R.id.btn_address_submit));

        // Submitting finishes the form screen, and checkout then shows the new address as the
        // chosen one.
        idleUntil("the new address at checkout", () -> text(checkout, R.id.addressTitleCheckout).equals("Work"));
        assertTrue(basket.isFinishing());
        assertEquals(2, shop.server().addresses().size());

        // Change address lists both addresses. Tapping Home's card selects it again, so both
        // orders then go to address 1.
        Shopper.tap(checkout.findViewById(R.id.change_address_btn));
        Shopper.tap(row(rows(checkout, R.id.address_rv_checkout, 2), R.id.new_address_title, "Home").findViewById(R.id.card_view));
        assertEquals("Home", text(checkout, R.id.addressTitleCheckout));

        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));
        idleUntil("the basket to empty", () -> Shopper.db().getBasketCount() == 0);
        assertEquals(1, newOrders().get(0).addressId);
        assertEquals(1, newOrders().get(1).addressId);
    }

    @Test
    public void withoutAPaymentMethodOrThePolicyNothingIsOrdered() {
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());

        // The checks run in order: missing payment first, then missing policy approval. Each is
        // reported as a showcase message.
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));
        assertEquals(checkout.getString(R.string.checkout_toast_choose_payment_method), showcase(checkout));

        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));
        assertEquals(checkout.getString(R.string.checkout_toast_approve_policy), showcase(checkout));

        // Two seconds of looper time give any stray order request a chance to arrive before
        // checking that none did and that the basket is untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, newOrders().size());
        assertEquals(2, Shopper.db().getBasketCount());
    }

    @Test
    public void withoutAnAddressItAsksForOne() {
        // Deletes address 1 through the app's own Api with the logged-in token, then waits until
        // the server holds none.
        new Api(null, ApplicationProvider.getApplicationContext()).deleteAddress("post", UserController.getTokenKey(), "1");
        idleUntil("the address to go", () -> shop.server().addresses().isEmpty());
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));

        Shopper.tap(checkout.findViewById(R.id.checkout_btn));
        // With no address, checkout asks for one and orders nothing.
        assertEquals(checkout.getString(R.string.checkout_toast_add_address), showcase(checkout));
        assertEquals(0, newOrders().size());
    }

    @Test
    public void anAddressInACityTheSuppliersDoNotServeIsRefused() {
        // Home's point now geocodes to Dammam, a city neither supplier serves.
        PlacesGeocoder.knows(24.7136, 46.6753, "Dammam");
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));

        Shopper.tap(checkout.findViewById(R.id.checkout_btn));
        assertEquals(checkout.getString(R.string.address_support_toast), ShadowToast.getTextOfLatestToast());
        // This refusal comes as a toast only; no showcase is shown.
        assertNull(showcase(checkout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, newOrders().size());
    }

    @Test
    public void anAddressOnlyOneOfTheSuppliersServesIsRefused() {
        // Every supplier in the basket must serve the address, so one serving it is not enough.
        PlacesGeocoder.knows(24.7136, 46.6753, "Kuwait City"); // Valley Wholesale's, not Green Basket's
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        chooseCash(checkout);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));

        Shopper.tap(checkout.findViewById(R.id.checkout_btn));
        assertEquals(checkout.getString(R.string.address_support_toast), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, newOrders().size());
    }
}
