/*
 * Opens OfferActivity with the extras a 20% offer carries and checks the product list it shows. It
 * waits for the two products to be bound, then compares names, old prices, discounted prices and
 * saving messages row by row. Finally it checks that the shop server received the campaign request
 * for that offer.
 */
package com.renvevik.portercustomer.catalogue;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.catalogue.Catalogue.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.OfferActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void startTheApp() {
        Catalogue.startApp();
    }

    @After
    public void close() {
        Catalogue.closeAll();
    }

    @Test
    public void anOfferShowsItsProductsAtTheOfferPrice() {
        // what the home page's offers (OffersRecyAdapter) start for the 20% summer offer
        Intent intent = new Intent(Catalogue.context(), OfferActivity.class).putExtra("from", "newhome")
                .putExtra("name", "20% off milk and water").putExtra("discount", 20).putExtra("id", 1);
        OfferActivity offer = Catalogue.open(OfferActivity.class, intent);
        RecyclerView products = offer.findViewById(R.id.rv_home);
        // The comparisons below read every row, so they need both products bound before they run.
        idleUntil("the offer's products", () -> products.getChildCount() == 2);

        assertEquals(List.of("Long-life milk 1 L", "Mineral water 330 ml"), shown(products, R.id.new_product_name_tv));
        assertEquals(List.of("4.75 SR", "1.25 SR"), shown(products, R.id.new_product_old_Price_tv));
        // With 20% off, 4.75 becomes 4.75 × 0.8 = 3.80 and 1.25 becomes 1.00.
        assertEquals(List.of("3.80", "1.00"), shown(products, R.id.new_product_offer_price_tv));
        // Each saving is the old price minus the offer price: 4.75 − 3.80 = 0.95 and 1.25 − 1.00 =
        // 0.25.
        assertEquals(List.of("Save 0.95 SAR", "Save 0.25 SAR"), shown(products, R.id.new_product_item_msg_tv));
        // The expected path carries the same 1 as the intent's id extra, and asks for page 1.
        assertTrue(shop.server().requests().contains("POST /index.php/api/customer/pro-campaign-ads/1/0?page=1"));
    }
}
