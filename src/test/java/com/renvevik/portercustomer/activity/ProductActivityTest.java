/*
 * Exercises the product details screen against the shop server's catalogue. Each test opens a
 * product as a user would: it saves the product as a favourite, opens the favourites list and taps
 * its only row. The tests check the shown details and packages, the package and quantity pickers,
 * adding to the local basket, a product's tax reaching a placed order, the guard toasts, sold-out
 * states, the favourite heart and sharing. The DatabaseHandler from startApp is shared across the
 * steps, both for seeding favourites and for reading the basket back. Each tap runs the main
 * looper, so its work is done before the next assertion.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.activity.ProductScreens.item;
import static com.renvevik.portercustomer.activity.ProductScreens.openProductFromFavourites;
import static com.renvevik.portercustomer.activity.ProductScreens.tap;
import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.cart.PlacesGeocoder;
import com.renvevik.portercustomer.cart.Shopper;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.DatabaseHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Set in startTheApp and used to seed favourites and to read the basket and favourites back.
     */
    private DatabaseHandler db;

    @Before
    public void startTheApp() {
        db = ProductScreens.startApp();
    }

    /**
     * The favourites list must show exactly one row, so a test that opens a second product first
     * deletes the earlier favourite, as soldOutProductsAndPackagesCannotBeChosen does.
     */
    private ProductActivity open(String productId) {
        return openProductFromFavourites(shop.server(), db, productId);
    }

    private static String text(ProductActivity product, int id) {
        return ((TextView) product.findViewById(id)).getText().toString();
    }

    private static void choosePackage(ProductActivity product, int position) {
        tap(item(product.findViewById(R.id.packages_rv), position));
    }

    /**
     * The quantity picker's rows start at 1, so quantity 4 is the row at position 3.
     */
    private static void chooseQuantity(ProductActivity product, int quantity) {
        tap(product.findViewById(R.id.quantity_cl));
        tap(item(product.findViewById(R.id.quantity_rv), quantity - 1));
    }

    @Test
    public void aProductOpenedFromAListShowsItsDetailsAndPackages() {
        ProductActivity product = open("1");

        assertEquals("Full-fat fresh milk 1 L", text(product, R.id.productDetailsTitle));
        assertEquals("Sold by : Green Basket Foods", text(product, R.id.productDetailsSupplierName));
        assertEquals("Pasteurised fresh cow milk", text(product, R.id.tv_activity_detail_description));
        RecyclerView packages = product.findViewById(R.id.packages_rv);
        // Product 1 has two packages; the one at position 1 holds 6 and costs 36.00.
        assertEquals(2, packages.getAdapter().getItemCount());
        assertEquals("6", ((TextView) item(packages, 1).findViewById(R.id.package_count_tv)).getText().toString());
        assertEquals("36.00", ((TextView) item(packages, 1).findViewById(R.id.package_price_count_tv)).getText().toString());
    }

    @Test
    public void choosingAPackageAndAQuantity() {
        ProductActivity product = open("1");

        choosePackage(product, 1);
        // The price label keeps a trailing space after the currency.
        assertEquals("36.00 SR ", text(product, R.id.tv_activity_details_price));
        // Once a package is chosen, the quantity picker offers 10 choices.
        assertEquals(10, ((RecyclerView) product.findViewById(R.id.quantity_rv)).getAdapter().getItemCount());
        chooseQuantity(product, 4);
        assertEquals("4", text(product, R.id.quantity_value));
    }

    @Test
    public void addingToTheCartAndChangingTheQuantity() {
        ProductActivity product = open("1");
        choosePackage(product, 0);
        chooseQuantity(product, 2);
        tap(product.findViewById(R.id.btn_details_add_to_cart));

        // The basket row is looked up by product 1 and 101; its quantity and price are stored as
        // strings.
        ProductModel line = db.getProductModelById(1, 101).get(0);
        assertEquals("2", line.getQuantity());
        assertEquals(6.5, Double.parseDouble(line.getPrice()), 0.001);
        // After adding, the button text turns into the success message.
        assertEquals(product.getString(R.string.added_success_msg_on_btn), text(product, R.id.btn_details_add_to_cart));
        assertEquals("Full-fat fresh milk 1 L", text(product, R.id.product_name_c));

        // Changing to quantity 5 on the same package updates the existing row: the quantity
        // becomes 5 and the basket still counts 1.
        chooseQuantity(product, 5);
        tap(product.findViewById(R.id.btn_details_add_to_cart));
        assertEquals(product.getString(R.string.change_successfully_quantity), ShadowToast.getTextOfLatestToast());
        assertEquals("5", db.getProductModelById(1, 101).get(0).getQuantity());
        assertEquals(1, db.getBasketCount());
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void aProductsTaxGoesWithItToTheBasketAndTheOrder() {
        // The order can only be placed for a logged-in shopper.
        Shopper.logsIn(shop.server());
        PlacesGeocoder.knows(24.7136, 46.6753, "Riyadh"); // the user's saved address
        ProductActivity cheese = open("3"); // VAT, 15 %
        choosePackage(cheese, 0);
        chooseQuantity(cheese, 2);
        tap(cheese.findViewById(R.id.btn_details_add_to_cart));
        // The 15 % tax is stored on the basket row when the product is added.
        assertEquals(15.0, db.getProductModelById(3, 301).get(0).getTaxValue(), 0.001);

        CheckOutActivity checkout = Shopper.checkoutFromCart(shop.server());
        Shopper.choosePayment(checkout, R.string.cash_payment);
        tap(checkout.findViewById(R.id.checkBox_policy));
        tap(checkout.findViewById(R.id.checkout_btn));
        // The order is finished once the basket is empty again.
        idleUntil("the order", () -> db.getBasketCount() == 0);
        ShopServer.OrderItem item = shop.server().orders().get(3).items.get(0);
        assertEquals(3, item.productId);
        // The item's tax arrives as a string and must still be 15.
        assertEquals(15.0, Double.parseDouble(item.tax), 0.001);
    }

    @Test
    public void withoutAPackageOrWithTheSameQuantityNothingIsAdded() {
        ProductActivity product = open("1");
        String choosePackage = product.getString(R.string.must_choosen_package);

        tap(product.findViewById(R.id.btn_details_add_to_cart));
        assertEquals(choosePackage, ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion can only pass on a toast from the quantity tap.
        ShadowToast.reset();
        tap(product.findViewById(R.id.quantity_cl));
        assertEquals(choosePackage, ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getBasketCount());

        choosePackage(product, 0);
        chooseQuantity(product, 2);
        tap(product.findViewById(R.id.btn_details_add_to_cart));
        // A second add with the quantity unchanged is refused with a toast, and the stored
        // quantity stays 2.
        tap(product.findViewById(R.id.btn_details_add_to_cart));
        assertEquals(product.getString(R.string.choose_different_quantity), ShadowToast.getTextOfLatestToast());
        assertEquals("2", db.getProductModelById(1, 101).get(0).getQuantity());
    }

    @Test
    public void soldOutProductsAndPackagesCannotBeChosen() {
        ProductActivity powder = open("7");
        Button add = powder.findViewById(R.id.btn_details_add_to_cart);
        assertEquals(powder.getString(R.string.out_of_stock_msg_product), add.getText().toString());
        // Product 7 is sold out as a whole, so the add button shows the out-of-stock text and
        // takes no clicks.
        assertFalse(add.isClickable());

        // Removes product 7 so the favourites list again holds a single row, for product 6.
        db.deleteSingleFavouriteProduct("7");
        ProductActivity juice = open("6");
        choosePackage(juice, 0);
        // Product 6's first package is sold out: choosing it only raises a toast, so adding still
        // asks for a package.
        assertEquals(juice.getString(R.string.package_out_of_Stock), ShadowToast.getTextOfLatestToast());
        tap(juice.findViewById(R.id.btn_details_add_to_cart));
        assertEquals(juice.getString(R.string.must_choosen_package), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getBasketCount());
    }

    @Test
    public void theHeartUnfavouritesAndFavouritesTheProduct() {
        ProductActivity product = open("2");

        // open already saved product 2 as a favourite, so the first tap removes it and the second
        // adds it back under its name.
        tap(product.findViewById(R.id.iv_details_fav));
        assertEquals(0, db.getFavCount());
        tap(product.findViewById(R.id.iv_details_fav));
        assertEquals(1, db.getProductFavouriteById(2).size());
        assertEquals("Long-life milk 1 L", db.getProductFavouriteById(2).get(0).getName());
    }

    @Test
    public void sharingSendsTheProductLink() {
        ProductActivity product = open("1");

        tap(product.findViewById(R.id.ivShareItem));
        // The share goes through a chooser Intent, with the actual share Intent carried in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://dev.app.example/index.php/en/products/1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Full-fat fresh milk 1 L"));
    }
}
