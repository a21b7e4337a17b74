/*
 * Checks that the category grid lists the tree's first three categories as tiles and that tapping
 * one starts CategoryActivity for that category. A ShopServerRule is in place for every test,
 * Catalogue.startApp runs before each test and Catalogue.closeAll after it, and the test opens the
 * grid through Catalogue itself.
 */
package com.renvevik.portercustomer.catalogue;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static com.renvevik.portercustomer.catalogue.Catalogue.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.ShopServerRule;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.activity.NewCategoryActivity;
import com.renvevik.portercustomer.model.Categories;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewCategoryActivityTest {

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
    public void theCategoryTilesOpenTheTappedCategory() throws Exception {
        NewCategoryActivity grid = Catalogue.open(NewCategoryActivity.class, new Intent(Catalogue.context(), NewCategoryActivity.class));
        RecyclerView tiles = grid.findViewById(R.id.new_category_rv);
        // The list comparison below expects exactly three bound tiles, so it waits for the
        // RecyclerView to hold three children.
        idleUntil("the category tiles", () -> tiles.getChildCount() == 3);
        // The tile at index 1 is expected to show the second tree category, so its name is read
        // now and compared with the extras after the click.
        String beverages = Catalogue.treeCategory(2).getString("name");
        assertEquals(List.of(Catalogue.treeCategory(1).getString("name"), beverages, Catalogue.treeCategory(3).getString("name")),
                shown(tiles, R.id.category_item_name));

        // The click goes to the category_item_layout view inside the second tile, not to the
        // tile's root view.
        tiles.getChildAt(1).findViewById(R.id.category_item_layout).performClick();

        // Robolectric records the started intent instead of launching the activity, so the test
        // reads it back here.
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newhome", next.getStringExtra("from"));
        assertEquals(beverages, next.getStringExtra("name"));
        // Id 2 matches treeCategory(2), the category whose name appears in the tapped tile.
        assertEquals(Integer.valueOf(2), ((Categories) next.getParcelableExtra("category")).getId());
    }
}
