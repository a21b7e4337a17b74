/*
 * Runs a product search on each submitted query and shows the results in a two-column grid.
 * onCreate builds the IResult callback first and then the Api that uses it. Submitting text in the
 * action-bar SearchView calls search, which checks the network, shows the loading indicator and
 * sends a GET. The callback rebuilds productList from the JSON array through parseProduct, then
 * either installs a new SearchRecyAdapter or shows the no-results text. Errors hide the grid and
 * are passed to HelperMethods.showErrorMessage; parseProduct also overwrites packagesList, which
 * the adapter receives.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.SearchRecyAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the products by name: the text typed in the action bar's search field is sent to the
 * server, and the products found are listed in two columns; a tap opens DetailsActivity.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance, cleared in onDestroy only while it still refers to this
     * one.
     */
    public static Activity searchActivity;

    @BindView(R.id.rv_search_activity)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;

    Api searchApi;
    IResult mResultCallback = null;
    List<ProductModel> productList = new ArrayList<>();
    /**
     * After a response it holds the packages of the last product parsed, and that one list is what
     * the adapter gets alongside productList.
     */
    ArrayList<PackageModel> packagesList = new ArrayList<>();
    String TAG = "SearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        searchActivity = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.search_products));
        }
        // Arabic switches the whole window to right-to-left; every other language gets
        // left-to-right.
        if (UserController.getLanguageKey().equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The callback must exist before the Api is built, because the Api receives
        // mResultCallback at construction; in the other order it would get null.
        initVolleyCallback();
        searchApi = new Api(mResultCallback, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchActivity == this) {
            searchActivity = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getResources().getString(R.string.search_products));
        // Opens the field expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Focus leaves the field, and spaces at both ends are dropped before the name is
                // sent.
                search(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false without searching means typing alone sends nothing; a request
                // goes out only on submit.
                return false;
            }
        });
        MenuItem searchItem = menu.add(getResources().getString(R.string.search_products));
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setActionView(searchView);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void search(String name) {
        // Without a network only a toast is shown, and the previous results stay on screen.
        if (searchApi.checknetwork(this)) {
            loadingAVI.smoothToShow();
            loadingAVI.setVisibility(View.VISIBLE);
            // The no-data text is hidden while loading; the grid keeps its last state until the
            // response arrives.
            tvNoData.setVisibility(View.GONE);
            searchApi.searchProducts("GET", name);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley JSON " + response);
                // A fresh list for each response, so results never pile up across searches.
                productList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Null entries in the array are skipped.
                        if (!jsonArray.isNull(i)) {
                            productList.add(parseProduct(jsonArray.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                if (productList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    tvNoData.setText(getResources().getString(R.string.lbl_no_results));
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(new SearchRecyAdapter(productList, packagesList, SearchActivity.this));
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                mRecyclerView.setVisibility(View.GONE);
                HelperMethods.showErrorMessage(tvNoData, loadingAVI, TAG, error);
            }
        };
    }

    // Reads a product as the product details call answers it (names by language, the first
    // campaign, and the packages with their inventories).
    private ProductModel parseProduct(JSONObject product) throws JSONException {
        ProductModel model = new ProductModel();
        String lang = UserController.getLanguageKey();
        // Nullable numeric fields default to 0 and are stored as strings where the model takes
        // strings. "low_price" becomes the price, or "0.0" when it is null.
        model.setId(String.valueOf(product.isNull("id") ? 0 : product.getInt("id")));
        model.setProductCategoryId(String.valueOf(product.isNull("product_category_id") ? 0 : product.getInt("product_category_id")));
        model.setSupplierId(String.valueOf(product.isNull("supplier_id") ? 0 : product.getInt("supplier_id")));
        model.setTaxId(product.isNull("tax_id") ? 0 : product.getInt("tax_id"));
        model.setBarcode(product.isNull("barcode") ? 0 : product.getInt("barcode"));
        model.setPrice(product.isNull("low_price") ? "0.0" : product.getString("low_price"));
        model.setQuantity(String.valueOf(product.isNull("quantity") ? 0 : product.getInt("quantity")));
        // Unlike the fields around it, "image" must be present; a missing key throws JSONException
        // and ends this product's parsing.
        model.setImage(product.getString("image"));
        model.setDisableEnable(product.isNull("disable_enable") ? 0 : product.getInt("disable_enable"));
        model.setOptionCategoryId(product.isNull("option_category_id") ? 0 : product.getInt("option_category_id"));
        model.setAvailable(product.isNull("available") ? 0 : product.getInt("available"));
        // The "name_" + language fields are read first, and then a translations entry whose locale
        // equals the language overrides both. For "ar", "name_ar" is used unless a translation
        // with locale "ar" exists.
        model.setName(product.isNull("name_" + lang) ? "" : product.getString("name_" + lang));
        model.setDetails(product.isNull("details_" + lang) ? "" : product.getString("details_" + lang));
        JSONArray translations = product.optJSONArray("translations");
        for (int j = 0; translations != null && j < translations.length(); j++) {
            JSONObject translation = translations.getJSONObject(j);
            if (translation.getString("locale").equals(lang)) {
                model.setName(translation.getString("name"));
                model.setDetails(translation.getString("details"));
            }
        }

        String offerPrice = "";
        JSONArray campaignArray = product.optJSONArray("campaign");
        // Only the first campaign counts. With none, the offer price stays empty and the purchase
        // limit and stock are not set.
        if (campaignArray != null && campaignArray.length() > 0) {
            JSONObject campaignObj = campaignArray.getJSONObject(0);
            offerPrice = campaignObj.getString("price");
            model.setPurchasesLimits(campaignObj.getInt("purchasesLimits"));
            model.setStock(campaignObj.getInt("stock"));
        }
        model.setOfferPrice(offerPrice);

        ArrayList<PackageModel> packages = new ArrayList<>();
        int totalInventory = 0;
        JSONArray packagesArray = product.optJSONArray("package_id");
        for (int j = 0; packagesArray != null && j < packagesArray.length(); j++) {
            JSONObject packageObj = packagesArray.getJSONObject(j);
            PackageModel packageModel = new PackageModel();
            packageModel.setId(packageObj.getInt("id"));
            packageModel.setUnitCount(packageObj.getInt("unit_count"));
            packageModel.setPrice(packageObj.getString("price"));
            // Each package gets the campaign price string as its offer value.
            packageModel.setOfferPercent(offerPrice);
            int packageInventory = 0;
            boolean virtual = false;
            JSONArray inventories = packageObj.optJSONArray("pck_inventories");
            for (int k = 0; inventories != null && k < inventories.length(); k++) {
                JSONObject inventory = inventories.getJSONObject(k);
                packageInventory = packageInventory + inventory.getInt("amount");
                // The amounts of all inventories add up, and any one entry of type "virtual" marks
                // the package as virtual.
                virtual = virtual || inventory.getString("type").equals("virtual");
            }
            if (virtual) {
                // A virtual package gets inventory 100 whatever its amounts: amounts 0 and 0 plus
                // a virtual entry give 100 instead of 0.
                packageInventory = 100;
            }
            packageModel.setInventory(packageInventory);
            // A package with zero or negative inventory is not clickable.
            packageModel.setClickable(packageInventory > 0);
            totalInventory = totalInventory + packageInventory;
            packages.add(packageModel);
            // This runs for every package, so the product ends with the last package's unit count
            // and id.
            model.setUnitCount(packageObj.getInt("unit_count"));
            model.setPackage_id(packageObj.getInt("id"));
        }
        // Product inventory is the sum over its packages: a virtual package (100) and one with
        // amounts 3 and 2 give 105. With no packages it is 0.
        model.setInventory(totalInventory);
        model.setPackageModelArrayList(packages);
        packagesList = packages;
        return model;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
