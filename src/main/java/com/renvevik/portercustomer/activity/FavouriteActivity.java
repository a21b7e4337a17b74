/*
 * Shows the user's favourite products in a two-column grid, fetching fresh details from the server
 * for each product id stored in the local favourites table. onResume calls init, which either
 * shows the empty panel or calls loadProductsData. For each stored favourite, loadProductsData
 * builds a pair of callbacks and requests the tax list; when the taxes arrive, the product details
 * for that id are requested. Each detail response appends parsed ProductModel objects to the
 * shared cartProductList and rebuilds the adapter. The loading indicator is hidden only once that
 * list is as long as the favourite count.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.FavRecyAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteActivity extends AppCompatActivity {

    /**
     * Set to the instance most recently created in onCreate and cleared when that instance is
     * destroyed.
     */
    public static Activity favouriteActivity;

    @BindView(R.id.ll_no_product)
    LinearLayout llNoProduct;

    @BindView(R.id.rv_favourite)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_internet)
    LinearLayout internetBody;


    /**
     * Both callback fields are rebuilt by initVolleyCallback once per favourite, so each holds the
     * pair made for the most recent product id.
     */
    IResult mResultTaxesCallback = null;
    Api taxApi;
    IResult mResultProductListCallback = null;
    Api productListApi;
    /**
     * Collects parsed products across all detail responses of one load; loadProductsData resets it
     * once, and each response only appends to it.
     */
    List<ProductModel> cartProductList = new ArrayList<>();
    @BindView(R.id.back_home_action)
    ImageView back_home_action;

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    /**
     * Maps tax id to the tax_value string from the taxes response; a repeated id overwrites the
     * earlier value.
     */
    HashMap<Integer, String> taxesList = new HashMap<>();

    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mlayoutManager;
    /**
     * Rebuilt for every element of a detail response, so after the loop it holds the packages of
     * the last parsed element, which is what the adapter receives.
     */
    ArrayList<PackageModel> packagesList;

    String TAG = "FavDetails";
    /**
     * Holds the favourites read from the database, used only to walk their ids when starting the
     * requests.
     */
    List<ProductModel> cartList = null;
    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;
    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;

    /**
     * Retry from the no-internet panel: shows the loader, hides the panel and list, then reruns
     * the whole load through init.
     */
    @OnClick(R.id.btn_retry)
    public void onClick(View view) {
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        init();
    }

    /**
     * Handles the three toolbar icons by view id; the home icon is hidden in onCreate, so that
     * branch only runs if something makes it visible again.
     */
    @OnClick({R.id.back_home_action, R.id.iv_filter_back, R.id.search_action})
    public void onclickToolbarActions(View view) {
        switch (view.getId()) {
            case R.id.iv_filter_back:
                onBackPressed();
                break;
            case R.id.back_home_action:
                Intent intent = new Intent(FavouriteActivity.this, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK discards the current back stack, so HomeActivity
                // becomes the only screen and back will not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.search_action:
                startActivity(new Intent(FavouriteActivity.this, SearchActivity.class));
                break;
        }

    }


    /**
     * Created in onCreate and checked again in onResume; init and the callbacks read the favourite
     * count from it.
     */
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run before setContentView, so any font scale or language change they make is in
        // place when the layout is inflated.
        HelperMethods.adjustFontScale(FavouriteActivity.this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(FavouriteActivity.this, UserController.getLanguageKey());
        setContentView(R.layout.activity_favourite);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        favouriteActivity = this;

        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.fav));
        back_home_action.setVisibility(View.GONE);

        // For Arabic, on API 17 and up, the window is laid out right to left and the back arrow is
        // turned 180 degrees to point the other way; every other language gets left to right.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ivFilterBack.setRotation(180);
            }
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }


        // No data is loaded here; the first load happens in onResume, which always follows
        // onCreate.
        db = new DatabaseHandler(this);
        HelperMethods.showNotification(this, db, "Favorite");


        // Listens for local "wishlist" broadcasts so another component can switch this screen to
        // its empty state.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("wishlist"));
    }


    /**
     * Chooses between loading and the empty panel using the database count, not any earlier server
     * result, so each call starts from the stored favourites.
     */
    public void init() {
        cartList = new ArrayList<>();

        if (db.getFavCount() > 0) {
            llNoProduct.setVisibility(View.GONE);
            internetBody.setVisibility(View.GONE);
            loadingAVI.smoothToShow();
            loadingAVI.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            loadProductsData();

        } else {
            // With no favourites no request is sent, and the loader keeps whatever state it
            // already had.
            mRecyclerView.setVisibility(View.GONE);
            llNoProduct.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Reloads on every resume, so changes made on other screens show up when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Ensures db exists before init asks it for the favourite count.
        if (db == null) {
            db = new DatabaseHandler(this);
        }
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (favouriteActivity == this) {
            favouriteActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Only a "size" extra of exactly 1 switches to the empty panel; a missing extra reads as 0 and
     * other values leave the screen as it is.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int val = intent.getIntExtra("size", 0);
            if (val == 1) {
                mRecyclerView.setVisibility(View.GONE);

                llNoProduct.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Builds the two callbacks for one favourite id; both capture productId, and the taxes
     * callback starts the detail request once the tax list is filled.
     */
    void initVolleyCallback(String productId) {
        final List<ProductModel> loadList = cartProductList;
        mResultProductListCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("favList", "Volley JSON post fav >> " + response);
                if (loadList != cartProductList) {
                    return;
                }
                try {
                    // The response is treated as a JSON array; a parse failure here, or in any
                    // unguarded get call below, jumps to the outer catch and skips the rest of the
                    // array and the adapter rebuild.
                    JSONArray jsonArray = new JSONArray(response);


                    int id;
                    int productCategoryId;
                    int taxId;
                    int barcode;
                    int supplierId;
                    String supplierName;
                    int disableEnable;
                    String price;
                    String image;
                    String name;
                    String details;
                    int quantity;
                    int available;
                    int optionCategoryId;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        packagesList = new ArrayList<>();
                        // A null element means the server returned no product for this id; see the
                        // else branch below.
                        if (!jsonArray.isNull(i)) {
                            JSONObject product = jsonArray.getJSONObject(i);
                            // Each optional number falls back to 0 when the key is null, so ids,
                            // category, tax and barcode are never left unset.
                            if (!product.isNull("id")) {
                                id = product.getInt("id");
                            } else {
                                id = 0;
                            }

                            if (!product.isNull("product_category_id")) {
                                productCategoryId = product.getInt("product_category_id");
                            } else {
                                productCategoryId = 0;
                            }

                            if (!product.isNull("supplier_id")) {
                                supplierId = product.getInt("supplier_id");
                            } else {
                                supplierId = 0;
                            }

                            if (!product.isNull("tax_id")) {
                                taxId = product.getInt("tax_id");
                            } else {
                                taxId = 0;
                            }
                            if (!product.isNull("barcode")) {
                                barcode = product.getInt("barcode");
                            } else {
                                barcode = 0;
                            }
                            if (!product.isNull("cost")) {
                                product.getDouble("cost");
                            }

                            // If a supplier object is present its id replaces supplier_id; if
                            // reading it fails, supplierName becomes empty and supplierId keeps
                            // whatever it already held.
                            try {
                                JSONObject supplierObject = product.getJSONObject("supplier");
                                supplierId = supplierObject.getInt("id");

                                supplierName = supplierObject.getString("name");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                supplierName = "";
                            }
                            Log.d("supplierName", supplierName);

                            // The price is always the raw low_price string, whichever branch runs;
                            // the tax entry for taxId is only looked up and logged, so the tax
                            // lookup does not change the stored price.
                            if (!product.isNull("low_price")) {
                                if (taxesList.size() > 0) {
                                    Double aDouble = null;
                                    if (taxesList.get(taxId) != null) {
                                        aDouble = Double.valueOf(taxesList.get(taxId));
                                        Double newVal = aDouble;

                                    }

                                    Log.d("prrrrrice", String.valueOf(taxesList.get(taxId)));
                                    price = product.getString("low_price");
                                } else {
                                    price = product.getString("low_price");
                                }
                            } else {
                                // A null low_price is stored as the text "0.0", not left empty.
                                price = "0.0";
                            }
                            if (!product.isNull("quantity")) {
                                quantity = product.getInt("quantity");
                            } else {
                                quantity = 0;
                            }
                            // Unlike the other fields, image has no null check, so a missing key
                            // throws and aborts parsing of the whole response.
                            image = product.getString("image");
                            if (!product.isNull("disable_enable")) {
                                disableEnable = product.getInt("disable_enable");
                            } else {
                                disableEnable = 0;
                            }

                            if (!product.isNull("option_category_id")) {
                                optionCategoryId = product.getInt("option_category_id");
                            } else {
                                optionCategoryId = 0;
                            }
                            if (!product.isNull("available")) {
                                available = product.getInt("available");
                            } else {
                                available = 0;
                            }


                            // Name and details come from name_ar/details_ar when the language key
                            // is "ar" and from the _en keys otherwise, falling back to empty
                            // strings.
                            try {
                                if (UserController.getLanguageKey().equals("ar")) {
                                    if (!product.isNull("name_ar")) {
                                        name = product.getString("name_ar");
                                    } else {
                                        name = "";
                                    }
                                } else {
                                    if (!product.isNull("name_en")) {
                                        name = product.getString("name_en");
                                    } else {
                                        name = "";
                                    }
                                }
                            } catch (JSONException e) {
                                name = "";
                                e.printStackTrace();
                            }
                            try {
                                if (UserController.getLanguageKey().equals("ar")) {
                                    if (!product.isNull("details_ar")) {
                                        details = product.getString("details_ar");
                                    } else {
                                        details = "";
                                    }
                                } else {
                                    if (!product.isNull("details_en")) {
                                        details = product.getString("details_en");
                                    } else {
                                        details = "";
                                    }
                                }
                            } catch (JSONException e) {
                                details = "";
                                e.printStackTrace();
                            }

                            // A translations entry whose locale equals the language key then
                            // overrides both name and details; when several match, the last one
                            // wins, and a missing array leaves the earlier values.
                            try {
                                JSONArray translations = product.getJSONArray("translations");
                                for (int j = 0; j < translations.length(); j++) {
                                    JSONObject translationsObj = translations.getJSONObject(j);
                                    String locale = translationsObj.getString("locale");
                                    if (locale.equals(UserController.getLanguageKey())) {
                                        name = translationsObj.getString("name");
                                        details = translationsObj.getString("details");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ProductModel model = new ProductModel();


                            // offerPrice stays empty unless a campaign exists; it is also copied
                            // into every package's offer percent below.
                            String offerPrice = "";
                            boolean campaignNull = product.isNull("campaign");
                            // When campaign is null the offer fields on the model are never set;
                            // an empty array sets them to an empty price and zero limits and
                            // stock; otherwise only the first campaign entry is read.
                            if (!campaignNull) {
                                JSONArray campaignArray = product.getJSONArray("campaign");
                                if (campaignArray.length() > 0) {
                                    JSONObject campaignObj = campaignArray.getJSONObject(0);
                                    offerPrice = campaignObj.getString("price");
                                    int packageLimit = campaignObj.getInt("purchasesLimits");
                                    int stock = campaignObj.getInt("stock");
                                    model.setOfferPrice(offerPrice);
                                    model.setPurchasesLimits(packageLimit);
                                    model.setStock(stock);
                                } else {
                                    offerPrice = "";
                                    model.setOfferPrice(offerPrice);
                                    model.setPurchasesLimits(0);
                                    model.setStock(0);
                                }

                            }


                            // These keep 0 when the product has no package array or it is empty.
                            int totalInventory = 0;
                            int packageId = 0;
                            int unitCount = 0;


                            try {
                                JSONArray packagesArray = product.getJSONArray("package_id");
                                if (packagesArray.length() > 0) {
                                    JSONObject packageObj;

                                    // the last package supplies the default unit count and package id
                                    packageObj = packagesArray.getJSONObject((packagesArray.length() - 1));

                                    unitCount = packageObj.getInt("unit_count");
                                    packageId = packageObj.getInt("id");

                                    Log.d("packages", "lenghth : " + String.valueOf(packagesArray.length()));
                                    // Every package becomes a PackageModel with its own id, unit
                                    // count and price, whether or not its inventory parses.
                                    for (int j = 0; j < packagesArray.length(); j++) {

                                        JSONObject packagesObj = packagesArray.getJSONObject(j);
                                        PackageModel packageModel = new PackageModel();
                                        packageModel.setId(packagesObj.getInt("id"));
                                        packageModel.setUnitCount(packagesObj.getInt("unit_count"));
                                        packageModel.setPrice(packagesObj.getString("price"));
                                        packageModel.setOfferPercent(offerPrice);


                                        try {
                                            // packageInventory is a running sum of the amount
                                            // fields. For an "existing" entry, clickability is
                                            // decided only at the last entry: clickable with that
                                            // sum when it is above 0, otherwise not clickable with
                                            // inventory 0. A "virtual" entry sets clickable,
                                            // inventory 100 and resets the running sum to 100.
                                            JSONArray inventoryObjArray = packagesObj.getJSONArray("pck_inventories");
                                            if (inventoryObjArray.length() > 0) {
                                                JSONObject inventoryobj;
                                                int packageInventory = 0;
                                                // Example: two existing entries with amounts 3 and 4
                                                // give a running sum of 3 then 7; the last entry
                                                // makes the package clickable with inventory 7.
                                                for (int counter = 0; counter < inventoryObjArray.length(); counter++) {
                                                    inventoryobj = inventoryObjArray.getJSONObject(counter);
                                                    int inventoryCount = inventoryobj.getInt("amount");

                                                    packageInventory = packageInventory + inventoryCount;

                                                    Log.d("inventory1", "not null " + String.valueOf(packageInventory));

                                                    packageModel.setInventory(packageInventory);

                                                    if (inventoryobj.getString("type").equals("existing")) {
                                                        if (counter == (inventoryObjArray.length() - 1)) {
                                                            if (packageInventory > 0) {
                                                                packageModel.setClickable(true);
                                                                packageModel.setInventory(packageInventory);
                                                            } else {
                                                                packageModel.setClickable(false);
                                                                packageModel.setInventory(0);
                                                            }
                                                        }
                                                    } else if (inventoryobj.getString("type").equals("virtual")) {
                                                        packageModel.setClickable(true);
                                                        packageModel.setInventory(100);
                                                        packageInventory = 100;


                                                    }
                                                }
                                                // The final running sum is added once per package;
                                                // in the example above totalInventory gains 7.
                                                totalInventory = totalInventory + packageInventory;


                                            }


                                        } catch (Exception e) {
                                            // Any failure reading inventories is only logged, and
                                            // the package is still added with whatever fields were
                                            // set so far.
                                            e.printStackTrace();

                                        }
                                        packagesList.add(packageModel);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d("totalinv", String.valueOf(totalInventory));
                            // The product's inventory is totalInventory summed over all packages,
                            // and its unit count and package id come from the last package.
                            model.setAvailable(available);
                            model.setInventory(totalInventory);
                            model.setBarcode(barcode);
                            model.setDetails(details);

                            model.setName(name);
                            model.setDisableEnable(disableEnable);
                            model.setImage(image);
                            model.setPrice(price);


                            model.setTaxId(taxId);
                            model.setSupplierId(String.valueOf(supplierId));
                            model.setSupplierName(supplierName);
                            model.setProductCategoryId(String.valueOf(productCategoryId));
                            model.setId(String.valueOf(id));
                            model.setQuantity(String.valueOf(quantity));
                            model.setOptionCategoryId(optionCategoryId);
                            model.setUnitCount(unitCount);
                            model.setPackage_id(packageId);
                            model.setPackageModelArrayList(packagesList);
                            Log.d("priceDetails", String.valueOf(id));

                            // Appends to the list shared by all detail responses of this load, so
                            // the grid grows as each favourite's response arrives.
                            cartProductList.add(model);

                        } else {
                            // the product no longer exists, so it is removed from the favourites
                            db.deleteSingleFavouriteProduct(productId);
                            loadingAVI.setVisibility(View.GONE);
                            loadingAVI.smoothToHide();
                        }


                    }

                    // The empty panel is shown when nothing has been parsed so far; the adapter is
                    // still rebuilt below.
                    if (cartProductList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);

                        llNoProduct.setVisibility(View.VISIBLE);
                    }
                    // Every successful response replaces the layout manager and adapter with new
                    // ones built from the whole accumulated list, two columns wide.
                    mlayoutManager = new GridLayoutManager(FavouriteActivity.this, 2);
                    mRecyclerView.setLayoutManager(mlayoutManager);
                    mAdapter = new FavRecyAdapter(cartProductList, packagesList, FavouriteActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setHasFixedSize(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The grid is revealed only when every favourite has been parsed. Example: with 3
                // favourites, responses one and two leave sizes 1 and 2, so the loader stays; the
                // third makes 3 equal 3. A deleted favourite lowers the count read here, so the
                // remaining products can still match it.
                if (cartProductList.size() == db.getFavCount()) {
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            // Any detail failure hides the loader and shows the list first; only connection-type
            // errors then swap the list for the no-internet panel and a toast.
            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Timeout and no-connection are tested first; no-connection is a subclass of
                // Volley's NetworkError, so it would otherwise fall into that branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: " + "NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    Toast.makeText(FavouriteActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: " + "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: " + "ServerError");
                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    Toast.makeText(FavouriteActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: " + "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: " + "ParseError");
                }

            }
        };


        // The taxes request comes first so that taxesList is filled before the detail request for
        // this id is sent.
        final IResult productListCallback = mResultProductListCallback;
        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    // Each tax entry needs both id and tax_value; a missing key throws and the
                    // detail request below is never sent.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject taxObj = jsonArray.getJSONObject(i);
                        int taxId = taxObj.getInt("id");
                        String taxValue = taxObj.getString("tax_value");
                        taxesList.put(taxId, taxValue);

                    }
                    // The detail request is sent only after the taxes are parsed, and it uses the
                    // detail callback built for this same product id.
                    productListApi = new Api(productListCallback, FavouriteActivity.this);
                    productListApi.productListByID("GET", UrlBuilder.getProductDetailsByIdUrl(Integer.valueOf(productId)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A tax failure stops this id's chain with no detail request; unlike the detail
            // errors, no toast is shown and the list stays hidden.
            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: " + "NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: " + "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: " + "ServerError");
                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Error: " + "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: " + "ParseError");
                }

            }

        };

    }

    /**
     * Resets both lists once, then starts one tax request for every stored favourite; responses
     * are handled in whatever order they arrive.
     */
    public void loadProductsData() {
        cartList = new ArrayList<>();
        cartProductList = new ArrayList<>();
        // Checked again here because this method can be called apart from init.
        if (db.getFavCount() > 0) {
            cartList = db.getAllFavouriteProduct();


            ProductModel productModel;

            for (int i = 0; i < cartList.size(); i++) {

                productModel = cartList.get(i);

                ProductModel model = new ProductModel();
                model.setId(productModel.getId());


                // initVolleyCallback overwrites both callback fields, so the taxes callback has to
                // be taken before the next pass of the loop replaces it.
                initVolleyCallback(productModel.getId());

                Log.d("cartList", String.valueOf(i) + "   " + productModel.getId());

                // A new Api object is made for every favourite, so with N favourites N taxes
                // requests are sent, each followed by its own detail request.
                taxApi = new Api(mResultTaxesCallback, FavouriteActivity.this);
                taxApi.tax("get", UrlBuilder.getTaxesUrl());

            }
        }
    }


    /**
     * The action bar home button only closes this screen, unlike the toolbar home icon, which
     * restarts HomeActivity on a cleared task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
