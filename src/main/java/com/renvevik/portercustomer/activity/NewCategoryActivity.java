/*
 * Loads the product categories from the server once, when the screen is created, and lays them out
 * in a two-column grid. onCreate sends a GET through Api with an IResult callback. On success it
 * expects a JSON array whose first element is the category array, and hands that array to
 * showCategories. showCategories builds Categories models through HomeActivity.parseCategory and
 * marks the first one as a full-width tile when the count is odd. Only after that does it install
 * the adapter and the grid manager. Errors and responses that cannot be parsed are only logged, so
 * the grid stays empty.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.NewCategoryRecyclerAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.utils.HelperMethods;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All categories as a grid of tiles (NewCategoryRecyclerAdapter): with an odd number of categories
 * the first tile takes the whole row. A tile opens CategoryActivity for its category.
 */
public class NewCategoryActivity extends AppCompatActivity {

    /**
     * Static handle to the current instance. It is set in onCreate and cleared in onDestroy only
     * while it still points at this one, so destroying an older instance never clears a newer one.
     */
    public static Activity newCategoryActivity;
    String TAG = "NewCategoryActivity";
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        newCategoryActivity = this;
        mRecyclerView = findViewById(R.id.new_category_rv);

        Api categoryListApi = new Api(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                try {
                    // Only element 0 of the outer array is read; a response that is not an array
                    // of arrays throws JSONException and nothing is shown.
                    showCategories(new JSONArray(response).getJSONArray(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley JSON post" + error.toString());
            }
        }, this);
        categoryListApi.productList("GET", "", UrlBuilder.getProductCategoryUrl());
    }

    private void showCategories(JSONArray jsonCategories) throws JSONException {
        ArrayList<Categories> categoryList = new ArrayList<>();
        for (int o = 0; o < jsonCategories.length(); o++) {
            Categories categoryItem = HomeActivity.parseCategory(jsonCategories.getJSONObject(o));
            // Type 1 goes only to position 0 of an odd-length list. With 5 categories the first
            // gets 1 and the other four get 2, filling two full rows of two; with 4 categories,
            // all get 2.
            categoryItem.setType(jsonCategories.length() % 2 == 1 && o == 0 ? 1 : 2);
            categoryList.add(categoryItem);
        }

        final NewCategoryRecyclerAdapter adapter = new NewCategoryRecyclerAdapter(this, categoryList, null,
                HelperMethods.getLayoutWidth(this));
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position the adapter reports as a header takes both columns (getSpanCount is
                // 2); every other tile takes one.
                return adapter.isHeader(position) ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newCategoryActivity == this) {
            newCategoryActivity = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
