/*
 * Runs the search screen against the shop server's catalogue. ProductScreens.search types a query,
 * then waits until the loading indicator is gone. names then lays out every result row and
 * collects its product name. The tests check English and Arabic queries, the Intent a tapped
 * result starts, and the no-results state.
 */
package com.renvevik.portercustomer.activity;

import static com.renvevik.portercustomer.activity.ProductScreens.item;
import static com.renvevik.portercustomer.activity.ProductScreens.search;
import static com.renvevik.portercustomer.activity.ProductScreens.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Before
    public void startTheApp() {
        // Only the splash's setup is needed here, so the returned DatabaseHandler is not kept.
        ProductScreens.startApp();
    }

    /**
     * A set, so the comparison ignores the order of the results; item lays out the list so each
     * row is bound before its name is read.
     */
    private static Set<String> names(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rv_search_activity);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(list, i).findViewById(R.id.tv_model_name_home)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchingByNameListsTheProductsAndOpensOne() {
        SearchActivity milk = search("milk");
        assertEquals(Set.of("Full-fat fresh milk 1 L", "Long-life milk 1 L"), names(milk));
        // The Arabic query returns the two juices.
        assertEquals(Set.of("Orange juice 1 L", "Mango juice 1 L"), names(search("عصير")));

        // The row at position 1 is product 2; a result opens DetailsActivity with the product's id
        // and both of its packages.
        Intent open = tapRow(milk, R.id.rv_search_activity, 1);
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        assertEquals(2, open.getParcelableArrayListExtra("packages").size());
    }

    @Test
    public void whenNothingMatchesTheNoDataTextShows() {
        // No catalogue product matches this query, so the no-results text shows and the list is
        // hidden.
        SearchActivity search = search("chocolate");

        TextView noData = search.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(search.getString(R.string.lbl_no_results), noData.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_activity).getVisibility());
    }
}
