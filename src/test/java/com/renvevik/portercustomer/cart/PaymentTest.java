/*
 * Robolectric tests of the checkout's payment path against the local shop server that
 * ShopServerRule provides. Before each test the shopper is logged in, a point is registered with
 * the geocoder shadow and two basket rows are added; each test then opens the checkout from the
 * cart, picks a payment method and taps the checkout button. payWith drives the online methods
 * from end to end: it waits for the brand's settings, catches the payment activity's start, checks
 * that one new payment log exists, then runs that activity and hands its result back to the
 * checkout.
 */
package com.renvevik.portercustomer.cart;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.CheckOutActivity;
import com.renvevik.portercustomer.service.PaymentOfflineService;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp", shadows = PlacesGeocoder.class)
public class PaymentTest {

    /**
     * Prefix of the extra keys read back from the payment intent, as in CHECKOUT +
     * "EXTRA_PAYMENT_BRANDS".
     */
    private static final String CHECKOUT = "com.oppwa.mobile.connect.checkout.dialog.";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void tearDown() {
        // Destroys every screen that Shopper.open started during the test.
        Shopper.closeAll();
    }

    @Before
    public void setUp() {
        Shopper.startsInEnglish();
        Shopper.logsIn(shop.server());
        // The geocoder shadow answers only for registered points; any other point, or any other
        // city name, gets an empty list.
        PlacesGeocoder.knows(24.7136, 46.6753, "Riyadh");
        // Two basket rows: product 1 (package 101) twice and product 8 (package 801) once. The
        // offline test expects exactly these quantities to be ordered.
        Shopper.putsInBasket(shop.server(), 1, 101, 2);
        Shopper.putsInBasket(shop.server(), 8, 801, 1);
    }

    /** Pays with the method: the payment service's checkout opens, and its answer comes back. */
    private Intent payWith(CheckOutActivity checkout, int method, String olpBrand, String olpId) {
        // Counting the logs first lets the assertion below prove that this payment wrote exactly
        // one new log.
        int logs = shop.server().paymentLogs().size();
        Shopper.choosePayment(checkout, method);
        // the brand's payment settings (olp info) are read when the method is chosen
        idleUntil("the " + olpBrand + " settings", () -> olpId.equals(UserController.getENTITYID()));
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));

        // The array is a one-slot holder, because the lambda below cannot assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil("the payment service", () -> {
            // Drains every intent started for a result on each poll and keeps the one aimed at the
            // payment activity; any other started activity is skipped.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(checkout).getNextStartedActivityForResult()) != null; ) {
                if (r.intent.getComponent().getClassName().equals(CheckoutActivity.class.getName())) started[0] = r;
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult opened = started[0];
        assertEquals(logs + 1, shop.server().paymentLogs().size());
        // the log's id, which the checkout marks with the service's answer, has reached the checkout
        int logId = shop.server().paymentLogs().get(logs).id;
        // idForUpdate is private to CheckOutActivity, so it is read through reflection.
        idleUntil("the payment log's id", () -> logId == idForUpdate(checkout));

        // the payment service's answer goes back to the checkout
        Activity service = Robolectric.buildActivity(CheckoutActivity.class, opened.intent).setup().get();
        // The payment activity, built from the intent the checkout sent, must already be finishing
        // after setup, so its result code and intent are set when they are read next.
        assertTrue(service.isFinishing());
        // Delivers that result to the checkout as the answer to the request it started.
        shadowOf(checkout).receiveResult(opened.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        return opened.intent;
    }

    /**
     * Turns a missing or inaccessible field into an AssertionError, so the test fails and shows
     * the cause.
     */
    private static int idForUpdate(CheckOutActivity checkout) {
        try {
            java.lang.reflect.Field field = CheckOutActivity.class.getDeclaredField("idForUpdate");
            field.setAccessible(true);
            return field.getInt(checkout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void paymentsWithMadaAndWithACardThatTheServiceLeavesUnpaidAreMarkedCancelledAndOrderNothing() {
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));

        // Mada is expected to use entity id "1" and the card method "2"; payWith waits until
        // UserController holds that id.
        Intent mada = payWith(checkout, R.string.mada_payment, "mada", "1");
        assertEquals(List.of("MADA"), mada.getStringArrayListExtra(CHECKOUT + "EXTRA_PAYMENT_BRANDS"));
        idleUntil("the log marked", () -> "canceled".equals(shop.server().paymentLogs().get(0).status));
        ShopServer.PaymentLog log = shop.server().paymentLogs().get(0);
        assertEquals("Go to payment", log.logStatus);
        assertTrue(log.merchantTransactionId.startsWith("1")); // user id and time
        // The first argument is the failure message, so a failure prints the supplier data itself.
        // Both suppliers "1" and "2" must be listed.
        assertTrue(log.supplierData, log.supplierData.contains("\"supplier_id\":\"1\"") && log.supplierData.contains("\"supplier_id\":\"2\""));

        Intent card = payWith(checkout, R.string.online_payment, "mastercard", "2");
        assertEquals(List.of("VISA", "MASTER"), card.getStringArrayListExtra(CHECKOUT + "EXTRA_PAYMENT_BRANDS"));
        idleUntil("the second log marked", () -> "canceled".equals(shop.server().paymentLogs().get(1).status));

        // Each payment must prepare its own checkout id.
        assertTrue(!mada.getStringExtra(CHECKOUT + "EXTRA_CHECKOUT_ID").equals(card.getStringExtra(CHECKOUT + "EXTRA_CHECKOUT_ID")));
        // The server still holds the three orders it had before the test, and the basket keeps its
        // two rows, so neither cancelled payment placed an order.
        assertEquals(3, shop.server().orders().size());
        assertEquals(2, Shopper.db().getBasketCount());
    }

    @Test
    public void aCheckoutThePaymentServiceCannotPrepareLetsTheShopperGoOn() {
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));
        // Every request to prepare-checkout now fails, so the checkout cannot be prepared.
        shop.server().failRequestsTo("prepare-checkout");
        Shopper.choosePayment(checkout, R.string.online_payment);
        idleUntil("the mastercard settings", () -> "2".equals(UserController.getENTITYID()));
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));

        // Checks that the latest dialog is a ProgressDialog that has closed, which means the
        // failure handed control back to the shopper.
        idleUntil("the progress dialog to close", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        // Proves the checkout did ask to prepare the payment before giving up.
        assertTrue(shop.server().requests().stream().anyMatch(r -> r.contains("prepare-checkout")));
        assertEquals(3, shop.server().orders().size());
    }

    @Test
    public void anOrderCutOffByALostConnectionIsPlacedByTheOfflineServiceWhichThenNotifies() throws Exception {
        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        Shopper.choosePayment(checkout, R.string.cash_payment);
        Shopper.tap(checkout.findViewById(R.id.checkBox_policy));
        Shopper.tap(checkout.findViewById(R.id.checkout_btn));

        // the connection drops once the supplier orders are made, before their items are sent
        idleUntil("the supplier orders", () -> shop.server().orders().size() == 5);
        // Points http.proxyPort at a port that was free a moment ago and is closed again, so
        // connections made through that setting find nothing listening. The old value is kept for
        // the restore further down.
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        }
        Application app = ApplicationProvider.getApplicationContext();
        idleUntil("the offline service", () -> shadowOf(app).peekNextStartedService() != null);
        // The cash error message must be on screen, and the basket must still be full, before the
        // offline service runs.
        assertEquals(checkout.getString(R.string.checkout_error_no_internet_cash_payment), Shopper.text(checkout, R.id.error_tv));
        Intent retry = shadowOf(app).getNextStartedService();
        assertEquals(PaymentOfflineService.class.getName(), retry.getComponent().getClassName());
        assertTrue(Shopper.db().getBasketCount() > 0);

        // Restores the proxy port so the service's requests reach the server again.
        System.setProperty("http.proxyPort", proxyPort);
        // Runs the service's handling of the intent on this thread.
        Robolectric.buildIntentService(PaymentOfflineService.class, retry).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // it checks the connection every second
        idleUntil("the basket to empty", () -> Shopper.db().getBasketCount() == 0);
        // Idles a little longer so that any work queued after the basket empties has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Sums the quantity of each product over orders with id above 3, that is, those placed in
        // this test. An item sent both before the cut and on the retry would add up to a larger
        // count, such as 4 for product 1.
        Map<Integer, Integer> ordered = new HashMap<>();
        for (ShopServer.Order o : shop.server().orders()) {
            for (ShopServer.OrderItem it : o.items) {
                if (o.id > 3) ordered.merge(it.productId, it.quantity, Integer::sum);
            }
        }
        assertEquals(Map.of(1, 2, 8, 1), ordered);
        // The offline service's notification is looked up by id 234.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(234);
        assertEquals("Your order is placed successfully  :)", done.extras.getString(Notification.EXTRA_TITLE));
    }
}
