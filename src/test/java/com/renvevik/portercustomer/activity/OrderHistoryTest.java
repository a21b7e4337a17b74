/*
 * Drives the order history screen against the local shop server's orders for user 1: the grouped
 * list, an order's details and totals, cancelling, removing an item, and the paths for no log-in,
 * a refused token and no connection. openOrders stores the language, a token from the server and
 * the user id, opens the screen as the drawer does, and waits for a "Status" label. openOrder then
 * clicks the row with the wanted number and waits for the totals. Views are found by walking the
 * list's tree with views and texts, and the @After hook unregisters the screen's receiver so it
 * cannot react in later tests.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.adapter.OrderHistoryRecAdapter;
import com.renvevik.portercustomer.adapter.OrderRows;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.UserController;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderHistoryTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The screen opened last, kept so forgetTheScreen can unregister its receiver.
     */
    private OrderHistoryActivity activity;

    /** The screen unregisters its receiver only when destroyed, which these tests don't do; one test's screen must not answer the next test's broadcasts. */
    @After
    public void forgetTheScreen() {
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(activity.mMessageReceiver);
        }
    }

    /** Logged in as user 1 and opened from the drawer, as TitleViewHolder does. */
    private OrderHistoryActivity openOrders() {
        UserController.saveLanguageKey("en");
        // The token comes from this test's server, so the server accepts the order requests.
        UserController.saveTokenKey(shop.server().tokenFor("user@example.com"));
        UserController.saveUserIDKey("1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OrderHistoryActivity.class);
        intent.putExtra("from", "Home");
        activity = Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup().get();
        // A local copy holds the screen so the lambda captures a value that cannot change.
        OrderHistoryActivity a = activity;
        // A "Status" label appears only once the order rows are bound.
        idleUntil("the orders", () -> texts(a.findViewById(R.id.rv_order_history)).contains("Status"));
        return a;
    }

    private OrderHistoryActivity openOrder(String orderNo) {
        OrderHistoryActivity activity = openOrders();
        for (View row : views(activity.findViewById(R.id.rv_order_history), R.id.card_view_cart_history)) {
            if (orderNo.equals(((TextView) row.findViewById(R.id.tv_order_history_no)).getText().toString())) {
                // Every row with a matching number is clicked; the screen then switches to that
                // order's details.
                row.performClick();
            }
        }
        // The totals layer may not exist until the details load, hence the null check before
        // isShown.
        idleUntil("the order's details", () -> activity.findViewById(R.id.ll_total_layer) != null
                && activity.findViewById(R.id.ll_total_layer).isShown());
        return activity;
    }

    /**
     * Walks the tree like HomeTest's version but accepts null; hidden views and their children add
     * nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Unlike texts, this matches views by id whatever their visibility, so hidden delete icons are
     * still found.
     */
    static List<View> views(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private static List<String> texts(OrderHistoryActivity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(a.findViewById(R.id.rv_order_history), id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static String text(OrderHistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the latest AlertDialog and idles so the work its handler posts can run;
     * the dialog is returned so its title can be checked.
     */
    private static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void ordersAreGroupedByState() {
        OrderHistoryActivity a = openOrders();

        // Current orders hold order 3, delivered orders hold order 1 and cancelled orders hold
        // order 2, each with number, date and status rows.
        assertEquals(Arrays.asList(
                "Current orders", "Order no.", "3", "Order date", "2024-06-02", "Status", "Pending",
                "Delivered orders", "Order no.", "1", "Order date", "2024-05-01", "Status", "Delivered",
                "Cancelled orders", "Order no.", "2", "Order date", "2024-05-10", "Status", "Canceled"),
                texts(a.findViewById(R.id.rv_order_history)));
        assertEquals("My orders", text(a, R.id.tv_actionbar_filter_name));
        // When opened from the drawer, the screen hides its back-home action.
        assertEquals(View.GONE, a.findViewById(R.id.back_home_action).getVisibility());
    }

    @Test
    public void undeliveredOrdersHaveTheirOwnGroup() {
        // State 5 on the server's first order moves it out of Delivered and into an Undelivered
        // group.
        shop.server().orders().get(0).stateId = 5;
        OrderHistoryActivity a = openOrders();

        assertEquals(Arrays.asList("Current orders", "Undelivered orders", "Cancelled orders"), texts(a, R.id.order_state_title));
    }

    @Test
    public void detailsShowTheItemsAndTotals() {
        OrderHistoryActivity a = openOrder("3");

        assertEquals("Order no. 3", text(a, R.id.tv_actionbar_filter_name));
        List<String> shown = texts(a.findViewById(R.id.rv_order_history));
        // 2 x 3.80 with 15 % VAT, and 1 x 9.00 with 15 % VAT
        assertTrue(shown.containsAll(Arrays.asList("7.60", "1.14", "8.74", "9.00", "1.35", "10.35")));
        assertEquals(2, views(a.findViewById(R.id.rv_order_history), R.id.card_view_cart_history).size());
        // The item totals 8.74 + 10.35 give 19.09, and adding the 20.00 fees gives 39.09.
        assertEquals("19.09", text(a, R.id.tv_cart_product_total_price));
        assertEquals("20.00", text(a, R.id.tv_cart_product_total_fees));
        assertEquals("39.09", text(a, R.id.tv_cart_product_total_price_shipping));
        assertTrue(a.findViewById(R.id.btn_canel_order).isShown());
        // This pending order hides the home row; the cancelled order in the last test shows it
        // along with a comment.
        assertEquals(View.GONE, a.findViewById(R.id.cv_home_row).getVisibility());
    }

    @Test
    public void cancellingAnOrderAsksFirstAndMovesItToTheCancelledOrders() {
        OrderHistoryActivity a = openOrder("3");

        a.findViewById(R.id.btn_canel_order).performClick();
        // Declining leaves the server's order 3, at index 2, in state 1.
        assertEquals("Do you want to cancel this order?", shadowOf(answer(DialogInterface.BUTTON_NEGATIVE)).getTitle());
        assertEquals(1, shop.server().orders().get(2).stateId);

        a.findViewById(R.id.btn_canel_order).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil("the orders again", () -> texts(a.findViewById(R.id.rv_order_history)).contains("Status"));
        // Accepting sets state 3 on the server and returns to the list, where order 3 now sits
        // under Cancelled, before order 2.
        assertEquals(3, shop.server().orders().get(2).stateId);
        assertEquals("My orders", text(a, R.id.tv_actionbar_filter_name));
        assertEquals(Arrays.asList("Delivered orders", "Cancelled orders"), texts(a, R.id.order_state_title));
        assertEquals(Arrays.asList("1", "3", "2"), texts(a, R.id.tv_order_history_no));
    }

    @Test
    public void aCancelTheServerFailsKeepsTheUserLoggedIn() {
        OrderHistoryActivity a = openOrder("3");
        // From here on the server fails cancel-order requests.
        shop.server().failRequestsTo("cancel-order");

        a.findViewById(R.id.btn_canel_order).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // A failed cancel only shows the something_wrong toast; the token stays, and the screen
        // neither moves on nor finishes.
        idleUntil("the error", () -> a.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(UserController.getTokenKey());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals(1, shop.server().orders().get(2).stateId);
    }

    @Test
    public void removingOneItemOfSeveralAsksFirstAndKeepsTheRest() {
        OrderHistoryActivity a = openOrder("3");
        // Order 3 has two items, and each has a delete icon.
        List<View> deletes = views(a.findViewById(R.id.rv_order_history), R.id.iv_delete_product);
        assertEquals(2, deletes.size());

        deletes.get(0).performClick();
        assertEquals("Delete this product?", shadowOf(answer(DialogInterface.BUTTON_POSITIVE)).getTitle());
        idleUntil("the removal", () -> "Removed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shop.server().orders().get(2).items.size());
        // The first item is gone from the server; the one kept has id 5.
        assertEquals(5, shop.server().orders().get(2).items.get(0).id);
        // After the reload the total is 10.35 + 20.00 = 30.35, and the delete icon of the only
        // remaining item is hidden.
        idleUntil("the order reloaded", () -> "30.35".equals(text(a, R.id.tv_cart_product_total_price_shipping)));
        assertEquals(View.GONE, views(a.findViewById(R.id.rv_order_history), R.id.iv_delete_product).get(0).getVisibility());
    }

    @Test
    public void withNoOneLoggedInTheLogInPanelLeadsToLogIn() {
        UserController.saveLanguageKey("en");
        // Opened without the "from" extra and with no token saved.
        Intent afterCheckout = new Intent(ApplicationProvider.getApplicationContext(), OrderHistoryActivity.class);
        activity = Robolectric.buildActivity(OrderHistoryActivity.class, afterCheckout).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.ll_profile_error).isShown());
        // With no token, the screen sends nothing to the server and shows its log-in panel.
        assertTrue(shop.server().requests().isEmpty());
        activity.findViewById(R.id.btn_profile_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTokenTheServerRefusesLogsTheUserOut() {
        OrderHistoryActivity a = openOrders();
        // The token is swapped after the list has loaded, so only the details request carries a
        // token the server refuses.
        UserController.saveTokenKey("expired");
        views(a.findViewById(R.id.rv_order_history), R.id.card_view_cart_history).get(0).performClick();
        // A refused token logs the user out: the token is cleared, LoginActivity starts and the
        // screen finishes.
        idleUntil("the log-in screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(UserController.getTokenKey());

        UserController.saveTokenKey("expired");
        Intent fromDrawer = new Intent(ApplicationProvider.getApplicationContext(), OrderHistoryActivity.class);
        fromDrawer.putExtra("from", "Home");
        OrderHistoryActivity again = Robolectric.buildActivity(OrderHistoryActivity.class, fromDrawer).setup().get();
        // This second screen's receiver is unregistered at once, because the @After hook only
        // knows the first screen.
        LocalBroadcastManager.getInstance(again).unregisterReceiver(again.mMessageReceiver);
        // When opened from the drawer, a refused token finishes the screen without starting the
        // log-in screen.
        idleUntil("the screen to close", again::isFinishing);
        assertNull(UserController.getTokenKey());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheListOffersARetry() {
        // The port is kept so a new server can listen where the app already points.
        int port = shop.server().getPort();
        shop.server().stop();
        UserController.saveLanguageKey("en");
        // Any non-null token lets the screen try the server, which is down.
        UserController.saveTokenKey("any");
        Intent fromDrawer = new Intent(ApplicationProvider.getApplicationContext(), OrderHistoryActivity.class);
        fromDrawer.putExtra("from", "Home");
        activity = Robolectric.buildActivity(OrderHistoryActivity.class, fromDrawer).setup().get();
        OrderHistoryActivity a = activity;
        idleUntil("the no-connection panel", () -> a.findViewById(R.id.ll_internet).isShown());

        // The server is restarted on the same port, and its own token replaces the placeholder
        // before the retry.
        ShopServer restarted = ShopServer.start(port);
        try {
            UserController.saveTokenKey(restarted.tokenFor("user@example.com"));
            a.findViewById(R.id.btn_retry).performClick();
            idleUntil("the orders", () -> texts(a, R.id.tv_order_history_no).size() == 3);
            assertFalse(a.findViewById(R.id.ll_internet).isShown());
        } finally {
            // The restarted server is separate from the rule's server, so it is stopped here.
            restarted.stop();
        }
    }

    @Test
    public void aCancelledOrderCanNeitherBeCancelledNorLoseItsOnlyItem() {
        OrderHistoryActivity a = openOrder("2");

        // Order 2 is cancelled: it has no cancel button, and its comment and home row show.
        assertEquals(View.GONE, a.findViewById(R.id.btn_canel_order).getVisibility());
        assertEquals("Please call before arriving", text(a, R.id.tv_comment));
        assertTrue(a.findViewById(R.id.cv_home_row).isShown());
        View delete = views(a.findViewById(R.id.rv_order_history), R.id.iv_delete_product).get(0);
        assertEquals(View.GONE, delete.getVisibility());

        // The icon is hidden, so the adapter's own guard is reached through its dialog.
        RecyclerView items = a.findViewById(R.id.rv_order_history);
        OrderHistoryRecAdapter adapter = (OrderHistoryRecAdapter) items.getAdapter();
        adapter.deleteDialog(OrderRows.item(adapter, 0));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the adapter's delete dialog for a cancelled order only shows this toast, and
        // the details stay on screen.
        assertEquals("You must cancel the order first", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.container_order).isShown());
    }
}
