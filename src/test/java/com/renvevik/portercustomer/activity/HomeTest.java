/*
 * Tests the home screen as the launcher reaches it: the splash stores the cities and starts home.
 * The home's page, city picker, drawer items, language switch, logout and retry after a server
 * failure are then driven against the local shop server. Screens are built from the intents each
 * step starts, and every wait goes through idleUntil, because data arrives from the server
 * asynchronously. Assertions read visible text through texts and shows, and drawer items are
 * clicked by the title they show.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.cart.Shopper;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.shopserver.ShopServer;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HomeTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    // From the launcher, after the onboarding: the splash stores the cities and opens the home.
    private HomeActivity startApp() {
        // With the intro marked as opened, the splash skips onboarding and starts home.
        UserController.saveIntroState("opened");
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        // Peek, not get, so the home intent stays queued for the build below.
        idleUntil("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        DatabaseHandler db = new DatabaseHandler(ApplicationProvider.getApplicationContext());
        // More than one stored area shows the splash has written the server's cities before home
        // reads them.
        idleUntil("the cities", () -> db.getAllAreas().size() > 1);
        // getNextStartedActivity consumes the intent that was only peeked at above.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Walks the tree depth-first and collects the text of every visible TextView; a view that is
     * not VISIBLE is skipped along with all its children, so hidden rows add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }

    private static void openDrawer(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.ll_nav__drawer_main_icon).performClick();
        // Robolectric draws no frames, so the drawer's slide is stepped here as a frame would.
        idleUntil("the drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    private static void clickMenuItem(HomeActivity home, String title) {
        openDrawer(home);
        RecyclerView menu = home.findViewById(R.id.rv_nav_menu);
        // Waiting for the title ensures the row has been bound before the loop searches the menu's
        // children.
        idleUntil("menu item " + title, () -> shows(menu, title));
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // The first row whose visible texts include the title is clicked, and later rows are
            // not searched.
            if (shows(row, title)) {
                row.findViewById(R.id.ll_drawer_row).performClick();
                return;
            }
        }
    }

    @Test
    public void homePageShowsTheServersCategoriesAndOffers() {
        HomeActivity home = startApp();
        View page = home.findViewById(R.id.new_home_rv);
        idleUntil("the home page", () -> page.isShown() && shows(page, "Food") && shows(page, "Beverages"));
        // An offers request in the server log confirms the page asked for offers and not only for
        // categories.
        assertTrue(shop.server().requests().stream().anyMatch(r -> r.contains("offers")));
    }

    @Test
    public void choosingACityReloadsTheHomeForIt() {
        HomeActivity home = startApp();
        View page = home.findViewById(R.id.new_home_rv);
        idleUntil("the home page", page::isShown);
        home.findViewById(R.id.change_city).performClick();
        RecyclerView cities = home.findViewById(R.id.city_rv);
        // This test saves no language, so the city may be named in either language and both names
        // are accepted.
        idleUntil("the city list", () -> shows(cities, "Jeddah") || shows(cities, "جدة"));
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (shows(cities.getChildAt(i), "Jeddah") || shows(cities.getChildAt(i), "جدة")) {
                cities.getChildAt(i).findViewById(R.id.city_item).performClick();
            }
        }
        // The reload is recognised by a category request carrying city_id=2, and the chosen id is
        // then stored as "2".
        idleUntil("the reload for Jeddah", () -> shop.server().requests().stream()
                .anyMatch(r -> r.contains("products/category") && r.contains("city_id=2")));
        assertEquals("2", UserController.getSupportCityID());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndAskAGuestToLogIn() {
        HomeActivity home = startApp();
        clickMenuItem(home, home.getString(R.string.cart_details_activity));
        Intent cart = shadowOf(home).getNextStartedActivity();
        assertEquals(CartDetailsActivity.class.getName(), cart.getComponent().getClassName());
        // The drawer passes "from"="Home" to the cart.
        assertEquals("Home", cart.getStringExtra("from"));

        clickMenuItem(home, home.getString(R.string.fav));
        assertEquals(FavouriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        clickMenuItem(home, home.getString(R.string.menu_contact_us));
        assertEquals(ContactUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        clickMenuItem(home, home.getString(R.string.menu_customer_service));
        assertEquals(CustomerServiceChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Orders need a log-in: a guest gets a question dialog instead of a screen, and only its
        // positive button leads to LoginActivity.
        clickMenuItem(home, home.getString(R.string.menu_orders));
        idleUntil("the log-in question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the log-in screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // The cart as the drawer opens it, once it shows the line's name.
    private static void cartShows(HomeActivity home, String name) {
        clickMenuItem(home, home.getString(R.string.cart_details_activity));
        CartDetailsActivity cart = Robolectric.buildActivity(CartDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idleUntil("the cart line " + name, () -> shows(cart.findViewById(R.id.rv_cart_details), name));
        cart.finish();
    }

    @Test
    public void languageItemSwitchesBetweenArabicAndEnglishAndTheShopAnswersInIt() {
        UserController.saveLanguageKey("en");
        Shopper.putsInBasket(shop.server(), 1, 101, 1);
        HomeActivity home = startApp();
        idleUntil("the English categories", () -> shows(home.findViewById(R.id.new_home_rv), "Food"));
        cartShows(home, "Full-fat fresh milk 1 L");

        clickMenuItem(home, home.getString(R.string.option_language));
        idleUntil("the language question", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming stores "ar" and restarts home: a new HomeActivity is started and the current
        // one finishes.
        dialog.findViewById(R.id.positive_action).performClick();
        idleUntil("the home again", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("ar", UserController.getLanguageKey());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The new home is built from that intent; its categories and the cart line come back in
        // Arabic, which shows the server answers in the stored language.
        HomeActivity arabic = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        idleUntil("the Arabic categories", () -> shows(arabic.findViewById(R.id.new_home_rv), "أغذية"));
        cartShows(arabic, "حليب طازج كامل الدسم 1 لتر");
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLogInHeader() {
        UserModel user = new UserModel();
        user.setId(1);
        user.setName("Sara");
        user.setLastName("Ali");
        // A saved user plus a token issued by the server make the drawer show the welcome header
        // with the user's full name.
        UserController.saveUserKey(user);
        UserController.saveTokenKey(shop.server().tokenFor("user@example.com"));
        HomeActivity home = startApp();
        openDrawer(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nav_drawer_welcome_header).getVisibility());
        assertTrue(shows(home.findViewById(R.id.navigation_layout), "Sara Ali"));

        home.findViewById(R.id.btn_logout).performClick();

        // Logging out clears the token, switches back to the log-in header and hides the logout
        // button.
        assertNull(UserController.getTokenKey());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nav_drawer_main_header).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void withTheServerFailingTheHomeSaysSoAndItsRetryReloads() {
        HomeActivity home = startApp();
        View page = home.findViewById(R.id.new_home_rv);
        idleUntil("the home page", page::isShown);
        // Requests to offers fail from now on, and choosing the second city forces a reload that
        // reaches them.
        shop.server().failRequestsTo("offers");
        home.findViewById(R.id.change_city).performClick();
        RecyclerView cities = home.findViewById(R.id.city_rv);
        idleUntil("the city list", () -> cities.getChildCount() > 1);
        cities.getChildAt(1).findViewById(R.id.city_item).performClick();

        TextView error = home.findViewById(R.id.response_error_msg);
        idleUntil("the error message", () -> error.isShown() && home.findViewById(R.id.reload_btn).isShown());
        assertEquals("There is problem with connecting to the server", error.getText().toString());

        // Passing null clears the failure, so the retry succeeds and hides the error.
        shop.server().failRequestsTo(null);
        home.findViewById(R.id.reload_btn).performClick();
        idleUntil("the home page", page::isShown);
        assertEquals(View.GONE, error.getVisibility());
    }
}
