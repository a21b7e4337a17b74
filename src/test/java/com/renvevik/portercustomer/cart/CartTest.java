/*
 * Checks the cart screen for a guest: lines built from the local basket, quantity buttons bounded
 * by stock, deletion behind a confirmation, and the login prompt at order time. Items go into the
 * basket through Shopper.putsInBasket with a product id, a package id and a quantity, and product
 * names are read from the shop server. Totals can settle after the rows appear, so tests poll for
 * the delivery-inclusive total before checking the other figures. Where the subtotal is shown, the
 * expected delivery is 15% of it: 3.30 on 22.00 and 1.95 on 13.00.
 */
package com.renvevik.portercustomer.cart;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.cart.Shopper.row;
import static com.renvevik.portercustomer.cart.Shopper.rows;
import static com.renvevik.portercustomer.cart.Shopper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.CartDetailsActivity;
import com.renvevik.portercustomer.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class CartTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * sr is the currency suffix, with its leading space, that the screen appends to each total.
     */
    private String sr, milk, mango, orange;

    @After
    public void tearDown() {
        Shopper.closeAll();
    }

    @Before
    public void setUp() {
        Shopper.startsInEnglish();
        // Products 1, 8 and 6 are milk, mango and orange. Their names come from the server, so the
        // row lookups match what it serves.
        milk = Shopper.name(shop.server(), 1);
        mango = Shopper.name(shop.server(), 8);
        orange = Shopper.name(shop.server(), 6);
        sr = " " + ApplicationProvider.getApplicationContext().getString(R.string.currency_sa);
    }

    /** As the drawer's cart item opens it. */
    private CartDetailsActivity openCart() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CartDetailsActivity.class)
                .putExtra("from", "Home");
        return Shopper.open(CartDetailsActivity.class, intent);
    }

    private void idleUntilTotal(CartDetailsActivity cart, String total) {
        // Polls until the delivery-inclusive total reads exactly the amount followed by the
        // currency suffix.
        idleUntil("the total " + total, () -> text(cart, R.id.new_total_with_delivery_value).equals(total + sr));
    }

    @Test
    public void cartOfTwoSuppliersShowsEachLineAndTheTotals() {
        Shopper.putsInBasket(shop.server(), 1, 101, 2);
        Shopper.putsInBasket(shop.server(), 8, 801, 1);
        CartDetailsActivity cart = openCart();

        RecyclerView rv = rows(cart, R.id.rv_cart_details, 2);
        View milkRow = row(rv, R.id.tv_cart_product_name, milk);
        assertEquals("2", text(milkRow, R.id.tv_cart_details_quantity));
        // Two of package 101 at 6.50 make 13.00, and 14.95 is that plus 15%. The mango line is
        // 9.00 plus 15%, and 25.30 is the sum of both lines.
        assertEquals("14.95", text(milkRow, R.id.tv_cart_product_price_total));
        assertEquals("10.35", text(row(rv, R.id.tv_cart_product_name, mango), R.id.tv_cart_product_price_total));
        idleUntilTotal(cart, "25.30");
        assertEquals("22.00" + sr, text(cart, R.id.new_total_without_delivery_value));
        assertEquals("3.30" + sr, text(cart, R.id.new_delivery_value));
        // Lines from two suppliers select the many-suppliers message.
        assertEquals("Your products from many suppliers", text(cart, R.id.delivery_msg));
    }

    @Test
    public void plusAndMinusChangeTheQuantityUpToTheStock() {
        // Starting at four, one plus reaches the stock and a second plus is refused with a toast,
        // leaving the quantity unchanged.
        Shopper.putsInBasket(shop.server(), 6, 602, 4); // 5 in stock
        CartDetailsActivity cart = openCart();
        View juice = row(rows(cart, R.id.rv_cart_details, 1), R.id.tv_cart_product_name, orange);

        juice.findViewById(R.id.btn_cart_details_plus).performClick();
        assertEquals("5", text(juice, R.id.tv_cart_details_quantity));
        // The change is written to the local basket at once, not only shown on screen.
        assertEquals("5", Shopper.db().getProductModelById(6, 602).get(0).getQuantity());
        // Five at 30.00 each is 150.00, and 15% more gives 172.50. Four gives 120.00 and 138.00
        // below.
        idleUntilTotal(cart, "172.50");

        juice.findViewById(R.id.btn_cart_details_plus).performClick();
        assertEquals(cart.getString(R.string.max_quantity_reached), ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(juice, R.id.tv_cart_details_quantity));

        juice.findViewById(R.id.btn_cart_details_minus).performClick();
        assertEquals("4", text(juice, R.id.tv_cart_details_quantity));
        assertEquals("4", Shopper.db().getProductModelById(6, 602).get(0).getQuantity());
        idleUntilTotal(cart, "138.00");
    }

    @Test
    public void deletingALineAsksFirst() {
        Shopper.putsInBasket(shop.server(), 1, 101, 2);
        Shopper.putsInBasket(shop.server(), 8, 801, 1);
        CartDetailsActivity cart = openCart();
        RecyclerView rv = rows(cart, R.id.rv_cart_details, 2);

        row(rv, R.id.tv_cart_product_name, mango).findViewById(R.id.iv_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(cart.getString(R.string.order_cart_cancel), shadowOf(ask).getMessage().toString());
        // Cancelling the prompt keeps both basket lines.
        Shopper.press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Shopper.db().getBasketCount());

        row(rv, R.id.tv_cart_product_name, mango).findViewById(R.id.iv_delete).performClick();
        // Confirming removes the mango line from the basket database, the list shrinks to one row,
        // and the totals fall back to milk alone.
        Shopper.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        rows(cart, R.id.rv_cart_details, 1);
        assertTrue(Shopper.db().getProductModelById(8, 801).isEmpty());
        idleUntilTotal(cart, "14.95");
        assertEquals("13.00" + sr, text(cart, R.id.new_total_without_delivery_value));
        assertEquals("1.95" + sr, text(cart, R.id.new_delivery_value));
    }

    @Test
    public void aGuestPlacingTheOrderIsAskedToLogIn() {
        // setUp logs nobody in, so this cart belongs to a guest.
        Shopper.putsInBasket(shop.server(), 1, 101, 1);
        CartDetailsActivity cart = openCart();
        rows(cart, R.id.rv_cart_details, 1);

        cart.findViewById(R.id.btn_place_order).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(cart.getString(R.string.login_required), shadowOf(ask).getMessage().toString());
        // Agreeing to the prompt opens login with cameFrom set to "cart".
        Shopper.press(ask, DialogInterface.BUTTON_POSITIVE);

        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cart", next.getStringExtra("cameFrom"));
    }
}
