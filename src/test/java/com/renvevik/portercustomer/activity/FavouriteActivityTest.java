/*
 * Checks the favourites list against the products the local shop server knows. Rows show each
 * product's name and offer price, and the delete icon removes a favourite from both the database
 * and the list. A saved id that the server does not return is dropped while the others stay.
 * Favourites are written into the database before the screen opens.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.activity.ProductScreens.item;
import static com.renvevik.portercustomer.activity.ProductScreens.openFavourites;
import static com.renvevik.portercustomer.activity.ProductScreens.savedFavourites;
import static com.renvevik.portercustomer.activity.ProductScreens.tap;
import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.utils.DatabaseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void theFavouritesListShowsTheProductsAndRemovesThem() {
        DatabaseHandler db = ProductScreens.startApp();
        savedFavourites(db, "1", "5");
        FavouriteActivity favourites = openFavourites(2);
        RecyclerView list = favourites.findViewById(R.id.rv_favourite);

        // Rows are keyed by name so the check does not depend on their order.
        Map<String, String> prices = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View row = item(list, i);
            prices.put(((TextView) row.findViewById(R.id.tv_model_name_home)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv_model_offer_price)).getText().toString());
        }
        // The milk shows an empty offer price, while the water shows its price followed by the
        // currency text.
        assertEquals(Map.of("Full-fat fresh milk 1 L", "", "Mineral water 330 ml", "1.00 SR"), prices);

        // Each tap removes whichever row is first; after the second tap the empty panel shows.
        tap(item(list, 0).findViewById(R.id.iv_delete_fav));
        assertEquals(1, db.getFavCount());
        assertEquals(1, list.getAdapter().getItemCount());
        tap(item(list, 0).findViewById(R.id.iv_delete_fav));
        assertEquals(0, db.getFavCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_no_product).getVisibility());
    }

    @Test
    public void aFavouriteTheShopNoLongerHasIsForgottenAndTheOthersKept() {
        DatabaseHandler db = ProductScreens.startApp();
        // Id 999 is one the server does not return, while id 1 is.
        savedFavourites(db, "999", "1");
        openFavourites(1);

        // The removal follows the server's answer, so the test waits for the count to fall to 1.
        idleUntil("the missing product forgotten", () -> db.getFavCount() == 1);
        assertEquals(1, db.getProductFavouriteById(1).size());
    }
}
