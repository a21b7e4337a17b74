package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.DatabaseHandler;

import org.robolectric.Robolectric;

/** Steps shared by the product, favourites and search tests. */
final class ProductScreens {

    private ProductScreens() {
    }

    /**
     * Starts the app as installed (signed, its permissions and location allowed) from its launcher and
     * waits until the splash has stored the cities and chosen the next screen.
     */
    static DatabaseHandler startApp() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        DatabaseHandler db = new DatabaseHandler(app);
        idleUntil("the splash", () -> db.getAllAreas().size() > 1 && shadowOf(splash).peekNextStartedActivity() != null);
        return db;
    }

    /** Favourites saved earlier on the product screens (only the product id is read back). */
    static void savedFavourites(DatabaseHandler db, String... productIds) {
        for (String id : productIds) {
            ProductModel model = new ProductModel();
            model.setId(id);
            model.setQuantity("0");
            model.setPackage_id(0);
            db.addProductToFavouritet(model);
        }
    }

    /** Opens the favourites screen as the drawer does and waits for its list. */
    static FavouriteActivity openFavourites(int count) {
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv_favourite);
        idleUntil("the favourites", () -> list.getVisibility() == View.VISIBLE
                && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return favourites;
    }

    /** Opens a product from the favourites list, with the Intent its row builds. */
    static ProductActivity openProductFromFavourites(ShopServer server, DatabaseHandler db, String productId) {
        savedFavourites(db, productId);
        FavouriteActivity favourites = openFavourites(1);
        Intent intent = tapRow(favourites, R.id.rv_favourite, 0);
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // the list asked for the product's details once, the product screen asks again
        String details = "GET /index.php/api/customer/products/details/" + productId + "?";
        idleUntil("the product details", () -> server.requests().stream().filter(r -> r.startsWith(details)).count() == 2);
        return product;
    }

    /** Taps a row of a product list and returns the Intent it started. */
    static Intent tapRow(Activity activity, int listId, int position) {
        tap(item(activity.findViewById(listId), position).findViewById(R.id.cv_home_row));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the view, then lets the main looper run what the tap posted, as time passes between taps. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out view of a list item. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text into the search field of the search screen and sends it. */
    static SearchActivity search(String text) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idleUntil("the search field", () -> find(search.getWindow().getDecorView(), SearchView.class) != null);
        find(search.getWindow().getDecorView(), SearchView.class).setQuery(text, true);
        View loading = search.findViewById(R.id.loading_avi);
        idleUntil("the search results", () -> loading.getVisibility() == View.GONE);
        return search;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
