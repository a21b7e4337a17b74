package com.renvevik.portercustomer.cart;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CartDetailsActivity;
import com.renvevik.portercustomer.activity.CheckOutActivity;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What a shopper has done before a cart or address screen opens: language, log-in, basket. */
public final class Shopper {

    static final String EMAIL = "user@example.com";

    private Shopper() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Opens a screen with the intent its caller builds (null: a plain intent). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        OPENED.add(c);
        return c.setup().get();
    }

    /**
     * Closes the screens a test opened: the local broadcast manager outlives a test, and a screen
     * left open would still hear the next test's broadcasts.
     */
    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // it had finished already
            }
        }
        OPENED.clear();
    }

    /** As the splash leaves things on a first start in English. */
    static void startsInEnglish() {
        UserController.saveLanguageKey("en");
        UserController.saveSupportCityID("0");
    }

    /** As LoginActivity leaves things after a successful log-in of the pre-registered user. */
    public static void logsIn(ShopServer server) {
        ShopServer.User u = server.users().get(0);
        UserController.saveTokenKey(server.tokenFor(EMAIL));
        UserController.saveUserIDKey(String.valueOf(u.id));
        UserController.saveLoginType("normal");
        UserModel m = new UserModel();
        m.setId(u.id);
        m.setName(u.name);
        m.setLastName(u.lastName);
        m.setEmail(u.email);
        m.setPhone1(u.mobile1);
        m.setPhone2(u.mobile2);
        m.setTelephone1(u.phone1);
        m.setTelephone2(u.phone2);
        m.setPassword(u.password);
        UserController.saveLastEmail(u.email);
        UserController.saveUserKey(m);
    }

    /** Puts a package of a product in the basket as ProductActivity's add-to-cart does. */
    public static void putsInBasket(ShopServer server, int productId, int packageId, int quantity) {
        JsonObject data = server.data();
        JsonObject p = find(data.getAsJsonArray("products"), productId);
        JsonObject pkg = find(p.getAsJsonArray("packages"), packageId);
        JsonObject en = null;
        for (JsonElement t : p.getAsJsonArray("translations")) {
            if (t.getAsJsonObject().get("locale").getAsString().equals("en")) en = t.getAsJsonObject();
        }
        JsonArray taxes = data.getAsJsonArray("taxes");
        ProductModel m = new ProductModel();
        m.setAvailable(p.get("available").getAsInt());
        m.setBarcode(p.get("barcode").getAsInt());
        m.setDetails(en.get("details").getAsString());
        m.setName(en.get("name").getAsString());
        m.setDisableEnable(p.get("disable_enable").getAsInt());
        m.setImage(p.get("image").getAsString());
        m.setPrice(pkg.get("price").getAsString());
        m.setTaxValue(find(taxes, p.get("tax_id").getAsInt()).get("tax_value").getAsDouble());
        m.setSupplierId(p.get("supplier_id").getAsString());
        m.setProductCategoryId(p.get("category_id").getAsString());
        m.setId(String.valueOf(productId));
        m.setCondition("0");
        m.setQuantity(String.valueOf(quantity));
        m.setPackage_id(packageId);
        UserController.saveUpdateNavCase("yes");
        db().addProductToBasket(m);
    }

    /** A product's name as the shop answers it: in the app's language, else in the shop's default one. */
    static String name(ShopServer server, int productId) {
        JsonObject data = server.data();
        String locale = UserController.getLanguageKey() != null ? UserController.getLanguageKey()
                : data.get("default_locale").getAsString();
        for (JsonElement t : find(data.getAsJsonArray("products"), productId).getAsJsonArray("translations")) {
            if (t.getAsJsonObject().get("locale").getAsString().equals(locale)) return t.getAsJsonObject().get("name").getAsString();
        }
        throw new IllegalArgumentException("no name for " + productId);
    }

    /** Clicks a view as a user does, one click per frame (the bindings ignore a second click in the same frame). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of a dialog; the dialog hands the click on through the main looper. */
    static void press(android.app.Dialog dialog, int which) {
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DatabaseHandler db() {
        return new DatabaseHandler(ApplicationProvider.getApplicationContext());
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no id " + id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the cart as the drawer does, waits for it to load and places the order. */
    public static CheckOutActivity checkoutFromCart(ShopServer server) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CartDetailsActivity.class)
                .putExtra("from", "Home");
        CartDetailsActivity cart = open(CartDetailsActivity.class, intent);
        RecyclerView rv = cart.findViewById(R.id.rv_cart_details);
        idleUntil("the cart", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == db().getBasketCount());
        // the payment methods' answer asks for the addresses again
        idleUntil("the payment methods", () -> requests(server, "POST /index.php/api/customer/addresses") > 1);
        tap(cart.findViewById(R.id.btn_place_order));
        // opens at once, or once the addresses are in
        idleUntil("the checkout", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), next.getComponent().getClassName());
        return open(CheckOutActivity.class, next);
    }

    public static void choosePayment(CheckOutActivity checkout, int titleId) {
        RecyclerView methods = rows(checkout, R.id.payment_methods_rv, 3);
        tap(row(methods, R.id.payment_title, checkout.getString(titleId)).findViewById(R.id.payment_cl));
    }

    /** Waits until the list shows that many rows and returns it. */
    static RecyclerView rows(Activity a, int listId, int count) {
        idleUntil(count + " rows", () -> {
            RecyclerView rv = a.findViewById(listId);
            return rv != null && rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                    && rv.getChildCount() == count;
        });
        return a.findViewById(listId);
    }

    /** The row of the list whose text view shows the text. */
    static View row(RecyclerView rv, int textId, String textShown) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (textShown.equals(text(child, textId))) return child;
        }
        throw new AssertionError("no row shows " + textShown);
    }

    /** The description of the newest showcase (TapTargetView) over the screen, or null. */
    static String showcase(Activity a) {
        View v = newest((ViewGroup) a.getWindow().getDecorView(), "com.getkeepsafe.taptargetview.TapTargetView");
        if (v == null) return null;
        try {
            java.lang.reflect.Field f = v.getClass().getDeclaredField("description");
            f.setAccessible(true);
            return String.valueOf(f.get(v));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View newest(ViewGroup root, String className) {
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View v = root.getChildAt(i);
            if (v.getClass().getName().equals(className)) return v;
            if (v instanceof ViewGroup) {
                View found = newest((ViewGroup) v, className);
                if (found != null) return found;
            }
        }
        return null;
    }

    static long requests(ShopServer server, String request) {
        return server.requests().stream().filter(r -> r.equals(request)).count();
    }

    static boolean shown(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return true;
            if (v instanceof ViewGroup && shown((ViewGroup) v, text)) return true;
        }
        return false;
    }
}
