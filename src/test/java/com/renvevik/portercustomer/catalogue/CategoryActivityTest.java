/*
 * Tests that run the app's splash first, so language, city and host are set. Each then opens
 * CategoryActivity with an intent that Catalogue builds the way the home grid or drawer builds it,
 * waits for the expected product names and checks the screen and the requests the shop server
 * logged. The list helpers read only rows laid out as child views, so they can show fewer names
 * than the adapter holds. asked matches request prefixes, so parameters after the prefix are
 * ignored. After each test Catalogue.closeAll destroys the screens that were opened.
 */
package com.renvevik.portercustomer.catalogue;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.catalogue.Catalogue.open;
import static com.renvevik.portercustomer.catalogue.Catalogue.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.shopserver.ShopServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A category's products, opened as the home page and the drawer open it, with its sub-categories, sort and filters. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * Category ids as they appear in request paths such as /products/1/11.
     */
    private static final int FOOD = 1, DAIRY = 11;

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Set by each test before any helper reads from it.
     */
    private CategoryActivity screen;

    @Before
    public void startTheApp() {
        Catalogue.startApp();
    }

    @After
    public void close() {
        Catalogue.closeAll();
    }

    private void openFood() throws Exception {
        screen = open(CategoryActivity.class, Catalogue.fromHomeGrid(FOOD));
        // Two names are shown while the adapter holds three items, as the first test checks.
        waitForProducts("Full-fat fresh milk 1 L", "Long-life milk 1 L");
    }

    private List<String> products() {
        return shown(screen.findViewById(R.id.rv_home), R.id.tv_model_name_home);
    }

    private List<String> subCategories() {
        return shown(screen.findViewById(R.id.childs_categories_rv), R.id.category_item_name);
    }

    private void waitForProducts(String... names) {
        // Names must match exactly and in order, so a missing, extra or reordered row keeps the
        // wait going.
        idleUntil("the products " + List.of(names), () -> products().equals(List.of(names)));
    }

    private boolean asked(String request) {
        // A prefix match, so a request counts however many parameters follow.
        return shop.server().requests().stream().anyMatch(r -> r.startsWith(request));
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.tv_actionbar_filter_name)).getText().toString();
    }

    private int sortVisibility() {
        return screen.findViewById(R.id.iv_filter_sort).getVisibility();
    }

    /** Opens the sort and filter panel with the sort button, as the user does. */
    private void openFilters() {
        // The click does not idle the looper; the wait below lets the panel fill its sort keys.
        screen.findViewById(R.id.iv_filter_sort).performClick();
        RecyclerView filters = screen.findViewById(R.id.rv_filters);
        idleUntil("the sort keys", () -> filters.getChildCount() > 0);
    }

    private void apply() {
        // Does not idle; the caller's next wait lets the reload happen.
        screen.findViewById(R.id.apply_filter_btn).performClick();
    }

    private static List<String> names(JSONArray tree) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tree.length(); i++) names.add(tree.getJSONObject(i).getString("name"));
        return names;
    }

    @Test
    public void aCategoryOfTheHomeGridShowsItsSubCategoriesAndFirstPageOfProducts() throws Exception {
        openFood();

        assertEquals(Catalogue.treeCategory(FOOD).getString("name"), title());
        assertEquals(names(Catalogue.treeCategory(FOOD).getJSONArray("child_category")), subCategories());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_home)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, sortVisibility());
        // The first page with no filters asks for the default range from=0 to=5000000, with empty
        // sort and supplier.
        assertTrue(asked("GET /index.php/api/customer/products/1?sort=&city_id=0&from=0&to=5000000&supplier_id=&page=1"));
    }

    @Test
    public void aSubCategoryOfTheDrawerShowsItsOwnSubCategoriesAndProducts() throws Exception {
        screen = open(CategoryActivity.class, Catalogue.fromDrawer(FOOD, DAIRY));
        waitForProducts("Full-fat fresh milk 1 L", "Long-life milk 1 L");

        // Dairy's own sub-categories replace Food's once its tree loads.
        idleUntil("the sub-categories of Dairy", () -> subCategories().equals(List.of("Milk", "Cheese")));
        // The title is the name of Food's first child, the Dairy category that was opened.
        assertEquals(names(Catalogue.treeCategory(FOOD).getJSONArray("child_category")).get(0), title());
        assertTrue(asked("GET /index.php/api/customer/products/1/11?page=1&sort=&city_id=0"));
    }

    @Test
    public void tappingASubCategoryShowsItsProductsAndItsOwnSubCategories() throws Exception {
        openFood();

        ((RecyclerView) screen.findViewById(R.id.childs_categories_rv)).getChildAt(0).performClick();
        idleUntil("Dairy's products and sub-categories", () -> subCategories().equals(List.of("Milk", "Cheese"))
                && products().equals(List.of("Full-fat fresh milk 1 L", "Long-life milk 1 L")));
        assertEquals(names(Catalogue.treeCategory(FOOD).getJSONArray("child_category")).get(0), title());
        assertTrue(asked("GET /index.php/api/customer/products/1/11?page=1"));

        ((RecyclerView) screen.findViewById(R.id.childs_categories_rv)).getChildAt(1).performClick();
        waitForProducts("White cheese 500 g");
        assertEquals("Cheese", title());
        assertTrue(asked("GET /index.php/api/customer/products/1/11/112?page=1"));
    }

    @Test
    public void aSortKeyOrdersTheProductsByIt() throws Exception {
        openFood();
        openFilters();
        RecyclerView keys = screen.findViewById(R.id.rv_filters);
        assertEquals("Price: high to low", shown(keys, R.id.tv_filter).get(1));

        keys.getChildAt(1).performClick();
        apply();

        // Under price_desc the cheese is listed before the milk.
        waitForProducts("White cheese 500 g", "Full-fat fresh milk 1 L");
        assertTrue(asked("GET /index.php/api/customer/products/1?sort=price_desc&"));
    }

    @Test
    public void aPriceRangeKeepsTheProductsPricedWithinIt() throws Exception {
        openFood();
        openFilters();

        ((EditText) screen.findViewById(R.id.from_price_et)).setText("5");
        ((EditText) screen.findViewById(R.id.to_price_et)).setText("10");
        apply();

        waitForProducts("Full-fat fresh milk 1 L");
        // The entered range replaces the defaults 0 and 5000000 in the request.
        assertTrue(asked("GET /index.php/api/customer/products/1?sort=&city_id=0&from=5&to=10&"));
    }

    @Test
    public void aSupplierKeepsItsProducts() throws Exception {
        openFood();
        openFilters();
        Spinner suppliers = screen.findViewById(R.id.supplier_spinner);
        // Three entries; the one at index 2 is expected to read "Valley Wholesale", which the
        // request sends as supplier_id=2 with from and to left empty.
        assertEquals(3, suppliers.getAdapter().getCount());

        suppliers.setSelection(2);
        idleUntil("the supplier chosen", () -> "Valley Wholesale".equals(
                ((TextView) suppliers.getSelectedView().findViewById(R.id.tv_name)).getText().toString()));
        apply();

        waitForProducts("Long-life milk 1 L");
        assertTrue(asked("GET /index.php/api/customer/products/1?sort=&city_id=0&from=&to=&supplier_id=2"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        openFood();
        RecyclerView list = screen.findViewById(R.id.rv_home);
        assertEquals(3, list.getAdapter().getItemCount());

        // Scrolling far past the end triggers the next page, so the adapter grows from 3 items to
        // 4; the second scroll brings the new row into view.
        list.scrollBy(0, 10_000);
        idleUntil("the second page", () -> list.getAdapter().getItemCount() == 4);
        list.scrollBy(0, 10_000);
        idleUntil("the last product shown", () -> products().contains("Arabic bread"));

        assertTrue(asked("GET /index.php/api/customer/products/1?sort=&city_id=0&from=0&to=5000000&supplier_id=&page=2"));
    }

    @Test
    public void pullingToRefreshShowsTheFirstPageOnce() throws Exception {
        openFood();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        int[] at = new int[2];
        swipe.getLocationInWindow(at);
        // The drag starts 10 px below the layout's top edge and moves down 40 px every 20 ms for
        // ten steps, then lifts 400 px lower at 250 ms.
        float x = at[0] + swipe.getWidth() / 2f, y = at[1] + 10;
        long t = SystemClock.uptimeMillis();
        View window = swipe.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + 400, 0));

        String firstPage = "GET /index.php/api/customer/products/1?sort=&city_id=0&from=0&to=5000000&supplier_id=&page=1";
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation, whose end hands the pull to the listener, never ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two first-page requests: one on opening and one from the reload.
        idleUntil("the reload", () -> shop.server().requests().stream().filter(r -> r.startsWith(firstPage)).count() == 2);
        idleUntil("the reloaded page", () -> !swipe.isRefreshing());
        // Still 3 items rather than 6, so the reload replaced the first page instead of appending
        // it.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_home)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyResultSaysSoAndHidesTheSort() throws Exception {
        openFood();
        openFilters();

        ((EditText) screen.findViewById(R.id.from_price_et)).setText("100");
        ((EditText) screen.findViewById(R.id.to_price_et)).setText("200");
        apply();

        TextView noData = screen.findViewById(R.id.tv_no_data);
        idleUntil("the no-products message", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.lbl_no_products), noData.getText().toString());
        assertEquals(View.GONE, sortVisibility());
        assertTrue(products().isEmpty());
    }

    @Test
    public void withTheServerDownTheCategorySaysSoAndRetryLoadsItOnceItAnswers() throws Exception {
        Intent food = Catalogue.fromHomeGrid(FOOD);
        // The restarted server must listen on the same port, which the app already uses as its
        // host.
        int port = shop.server().getPort();
        shop.server().stop();
        // The screen opens while the server is down, so its first load fails.
        screen = open(CategoryActivity.class, food);
        View noConnection = screen.findViewById(R.id.ll_internet);
        idleUntil("the no-connection message", () -> noConnection.getVisibility() == View.VISIBLE);
        assertTrue(products().isEmpty());

        ShopServer restarted = ShopServer.start(port);
        try {
            View retry = screen.findViewById(R.id.btn_retry);
            assertEquals(View.VISIBLE, retry.getVisibility());
            retry.performClick();
            waitForProducts("Full-fat fresh milk 1 L", "Long-life milk 1 L");
            assertEquals(View.GONE, noConnection.getVisibility());
        } finally {
            // Stops the restarted server even when an assertion fails.
            restarted.stop();
        }
    }
}
