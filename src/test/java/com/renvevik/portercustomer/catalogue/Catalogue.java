package com.renvevik.portercustomer.catalogue;

import static com.renvevik.portercustomer.ShopServerRule.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.activity.SplashMainActivity;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.utils.UserController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the catalogue tests. */
final class Catalogue {

    private Catalogue() {
    }

    /** Runs the app from its launcher until the splash moves on (language, city and host set). */
    static void startApp() {
        SplashMainActivity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        idleUntil("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    /** The server's top category with the id, in the app's language, as the home page's category grid reads it. */
    static JSONObject treeCategory(int id) throws Exception {
        URLConnection call = new URL(UrlBuilder.getProductCategoryUrl()).openConnection();
        call.setRequestProperty("Accept-Language", UserController.getLanguageKey());
        try (InputStream in = call.getInputStream()) {
            JSONArray tops = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(0);
            for (int i = 0; i < tops.length(); i++) {
                if (tops.getJSONObject(i).getInt("id") == id) return tops.getJSONObject(i);
            }
        }
        throw new AssertionError("no category " + id);
    }

    /** What the category grid (CategoriesRecyAdapter) starts for a tile, its Categories built as NewHomeFragment builds it. */
    static Intent fromHomeGrid(int categoryId) throws Exception {
        JSONObject json = treeCategory(categoryId);
        Categories category = new Categories();
        category.setId(categoryId);
        category.setName(json.getString("name"));
        category.setImage(json.getString("image"));
        category.setType(1);
        JSONArray children = json.getJSONArray("child_category");
        category.setHasChild(children.length() > 0);
        ArrayList<ChildCategory> childList = new ArrayList<>();
        for (int c = 0; c < children.length(); c++) {
            childList.add(child(categoryId, children.getJSONObject(c)));
        }
        category.setChildCategory(childList);
        Intent intent = new Intent(context(), CategoryActivity.class);
        intent.putExtra("from", "newhome");
        intent.putExtra("name", category.getName());
        intent.putExtra("category", category);
        return intent;
    }

    /** What the drawer (ChildCategoryViewHolder) starts for a child category of a top category; it has no filters. */
    static Intent fromDrawer(int topId, int childId) throws Exception {
        JSONArray children = treeCategory(topId).getJSONArray("child_category");
        for (int c = 0; c < children.length(); c++) {
            if (children.getJSONObject(c).getInt("id") != childId) continue;
            ChildCategory childCategory = child(topId, children.getJSONObject(c));
            Intent intent = new Intent(context(), CategoryActivity.class);
            intent.putExtra("from", "newCategory");
            intent.putExtra("name", childCategory.getName());
            intent.putExtra("category", childCategory);
            intent.putParcelableArrayListExtra("filters", null);
            return intent;
        }
        throw new AssertionError("no child category " + childId);
    }

    private static ChildCategory child(int parentId, JSONObject json) throws Exception {
        ChildCategory child = new ChildCategory();
        child.setId(json.getInt("id"));
        child.setParentCategoryID(String.valueOf(parentId));
        child.setName(json.getString("name"));
        child.setImage(UrlBuilder.getImageChildCategoryUrl(json.getString("image")));
        child.setBackgroundColor(json.getString("bg_color"));
        return child;
    }

    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts an activity with the Intent and keeps its controller, so that {@link #closeAll} can close it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes what the test opened (a CategoryActivity left started would still get the next test's EventBus events). */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) controller.pause().stop().destroy();
        OPEN.clear();
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** The texts of the view with the id in each row the list shows. */
    static List<String> shown(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
