/*
 * Shows the cart saved in the local DatabaseHandler, rebuilding each row from the server before it
 * is priced and listed. loadProductsData binds fresh callbacks to each stored row through
 * initVolleyCallback and sends tax and basket-condition requests; the tax callback then fetches
 * that product's details, whose callback fills cartProductList and, once every row is accounted
 * for, fetches campaign purchase limits or options before setupProductsRecyclerView runs.
 * calculateTotalPrice groups products into per-supplier Shipment entries and applies offer limits
 * and delivery tiers from stored basket conditions. A local broadcast repeats that pricing, and
 * the place-order button passes addresses, payment methods, totals and shipments to
 * CheckOutActivity.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteOutOfMemoryException;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.CartActivityRecyAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.dialog.PaymentMethodDialog;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.BasketConditionModel;
import com.renvevik.portercustomer.model.OptionsCartModel;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.Shipment;
import com.renvevik.portercustomer.model.SupplierData;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.NoDuplicatesList;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.github.kimkevin.cachepot.CachePot;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDetailsActivity extends AppCompatActivity {
    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;
    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;
    @BindView(R.id.back_home_action)
    ImageView back_home_action;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.rv_cart_details)
    RecyclerView mRecyclerView;
    @BindView(R.id.new_total_with_delivery_value)
    TextView grandTotal;
    @BindView(R.id.new_total_without_delivery_value)
    TextView subTotal;
    @BindView(R.id.new_delivery_value)
    TextView new_delivery_fees;
    @BindView(R.id.delivery_msg)
    TextView delivery_msg;
    @BindView(R.id.ll_no_product)
    LinearLayout llNoProduct;
    @BindView(R.id.ll_product_confirm)
    LinearLayout llProductConfirm;
    @BindView(R.id.btn_place_order)
    Button btn_place_order;
    @BindView(R.id.ll_confirm)
    ConstraintLayout llProductConfirmBtn;
    @BindView(R.id.second_bar)
    ConstraintLayout second_bar;
    @BindView(R.id.cl_body)
    ConstraintLayout mainBody;
    @BindView(R.id.tv_condition_note)
    TextView tvConditionNote;
    @BindView(R.id.search_action)
    ImageView search_action;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    /**
     * Inventory summed for the package currently being parsed in the product-details callback. It
     * is reset to zero for every package, so after a response it holds the total of the last
     * package in the list, and that value alone decides whether the product is added to
     * cartProductList or deleted from the database.
     */
    int total_invnetory;
    /**
     * Ids of the active payment methods, filled by mPaymentResultCallback. It stays null until
     * that response arrives, and the place-order button checks it before opening checkout.
     */
    private ArrayList<String> payment_methods;
    /**
     * Static handle to the most recent instance, assigned in onCreate so code outside this
     * activity can reach it.
     */
    public static Activity cartDetailsActivity;
    IResult mPaymentResultCallback = null;
    Boolean loadedAllData = false;
    IResult mResultAddressCallback = null;
    Api addressApi;
    /**
     * Saved addresses from the latest address response; the callback replaces the whole list each
     * time. While it is null the place-order button fetches addresses first and lets the address
     * callback open checkout.
     */
    ArrayList<AddressModel> addressesList;
    String policy_msg;
    /**
     * Count of rows in the local cart table, read in onCreate and handed to checkout as
     * items_number.
     */
    int numberOfItems;
    double totalCost;
    /**
     * Both values are set to totalDelivery at the end of calculateTotalPrice; fees is what
     * checkout receives as delivery_fees. fees has no initial value, so it is null until a total
     * has been calculated once.
     */
    Double fees, deliveryFees = 0.0;
    /**
     * Maps a supplier id to the keys of its cart lines, each key being the product id and package
     * id concatenated as text, so product 12 with package 3 gives "123". The size of each list
     * becomes the product count of that supplier's Shipment.
     */
    HashMap<String, NoDuplicatesList<String>> hashMapSuppliersDetails;
    /**
     * Supplier ids found in the cart; one Shipment is built for each entry.
     */
    NoDuplicatesList<String> suppliersNumber;
    HashMap<String,String> hashMapSuppliersNames;
    /**
     * shipmentArrayList holds one Shipment per supplier with its name and product count;
     * newShipmentArrayList holds the same Shipment objects after calculateDeliveryForShipments has
     * attached their products, cost and delivery fee.
     */
    ArrayList<Shipment> shipmentArrayList, newShipmentArrayList;
    final HashMap<String, String> placeOrderArray = new HashMap<>();
    /**
     * Product id to the number of campaign units the user may still buy at the offer price,
     * computed from each purchase-limit response; this is the map sent to checkout and the one
     * calculateShipmentCost consumes from a copy.
     */
    HashMap<Integer, Integer> productOfferLimits = new HashMap<>();
    /**
     * Same values as productOfferLimits; calculateTotalPrice starts from a copy of this map so its
     * own consumption of limits never changes the stored numbers.
     */
    HashMap<Integer, Integer> productOfferLimitsForCart  =new HashMap<>();
    /**
     * Product id to how many purchase-limit responses have arrived for it, incremented once per
     * response and passed to the adapter.
     */
    HashMap<Integer,Integer> productUsedPackages = new HashMap<>();
    ArrayList<ProductModel> newproductsList;
    /**
     * Package list of the product most recently parsed; a new list is created for every product
     * response and attached to that product's model.
     */
    ArrayList<PackageModel> packagesList = null;
    /**
     * Every package id and product id passed to initVolleyCallback is appended here, so ids repeat
     * when later loading rounds call it again for the same product.
     */
    ArrayList<String> packagesIDs = new ArrayList<>();
    ArrayList<String> productIDs = new ArrayList<>();
    /**
     * Package id of the last stored row visited by loadProductsData.
     */
    String localPackageID;
    Dialog dialog;
    Dialog dialogOrder;
    List<SupplierData> supplierDataList;

    //basket condition
    BasketConditionModel modelBaskeTCon;
    /**
     * Api used to fetch per-supplier basket conditions; it is rebuilt in loadProductsData and
     * again in calculateTotalPrice when no cached condition exists.
     */
    Api basketCondition;
    IResult mResultBasketConditionCallback;

    /**
     * Toolbar buttons: back goes through onBackPressed, home restarts HomeActivity, search opens
     * SearchActivity.
     */
    @OnClick({R.id.search_action, R.id.back_home_action, R.id.iv_filter_back})
    public void onclickToolbarActions(View view) {
        switch (view.getId()) {
            case R.id.iv_filter_back:
                onBackPressed();
                break;
            case R.id.back_home_action:
                Intent i = new Intent(this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the task, so
                // HomeActivity becomes the only screen before this one finishes.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.search_action:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    /**
     * Secondary bar buttons; home clears the task the same way as the toolbar, category opens
     * CategoryActivity on top of this screen.
     */
    @OnClick({R.id.search_action, R.id.home_action, R.id.category_action})
    public void onclickSecondaryActions(View view) {
        switch (view.getId()) {
            case R.id.search_action:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.home_action:
                Intent i = new Intent(this, HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.category_action:
                Intent intentCategory = new Intent(this, CategoryActivity.class);
                startActivity(intentCategory);
                break;
        }
    }

    static final String ORDER_LISTS_ID = "order_lists_id";
    /**
     * Index of the last cart row, recorded by the scroll listener in init once that row is fully
     * visible.
     */
    int lastpos = 0;

    /**
     * Product id to the option stored with its database row (the row's condition); the options
     * callback compares option ids from the server against it.
     */
    HashMap<String, String> optionDB = new HashMap<>();
    Set<String> supplierIDSet = new HashSet<>();

    String productId = "";
    ArrayList<String> supplierIDList = new ArrayList<>();
    int check = 0;
    ArrayList<String> supplierIdList=new ArrayList<>();
    /**
     * Product id to the integer the purchase-limit request returned for its campaign. Because keys
     * are product ids, repeated answers for one product collapse, and its size matching
     * campainIdArray's size signals that every campaign product has answered.
     */
    HashMap<String,Integer> campainLimitArray=new HashMap<>();
    /**
     * Product id to the id of the first campaign in its details response. When non-empty after all
     * products load, purchase limits are fetched before the list is shown.
     */
    HashMap<String,Integer> campainIdArray=new HashMap<>();
    /**
     * Product id to an option category id; whenever it has entries, options are requested for
     * those products and the options callback shows the list instead.
     */
    HashMap<String,Integer> categoryOptionId=new HashMap<>();
    /**
     * Turned to 1 after the first auth or server failure in the purchase-limit callback, so that
     * only one of several failing requests clears the user and opens LoginActivity.
     */
    int authCheck =0;
    /**
     * Set to 1 in onCreate when a checkout case is present and any stored row has a condition
     * other than "0".
     */
    int commentShowCheck = 0;

    /**
     * Last date accepted by datePicker, written as year-month-day without zero padding.
     */
    String pickedDate = "";
    /**
     * Number of purchase-limit responses handled; the list is set up only when it equals the
     * number of campaign products.
     */
    int campainCount = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // status becomes "login" only when the user accepts the login prompt, so leaving for
        // LoginActivity finishes this cart screen instead of leaving it in the back stack.
        if(status.equals("login"))
            finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale and language are applied before setContentView so the layout and strings are
        // inflated with them.
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());

        setContentView(R.layout.activity_cart_details);
        // Publishes this instance through the static field before any loading starts.
        cartDetailsActivity = this;

        policy_msg = getString(R.string.delivery_disclamier);

        ButterKnife.bind(this);
        search_action.setVisibility(View.GONE);
        // Starts from the basket condition cached in UserController; if it is null,
        // calculateTotalPrice requests the conditions again.
        modelBaskeTCon = UserController.getBasketConditionData();


        //hide the items to be start loading until response from volley takes place
        mRecyclerView.setVisibility(View.GONE);
        // The list stays hidden until setupProductsRecyclerView or the address callback reveals
        // it.
        Log.d("visiblityCart","case 4");
        //hide the secondary bar depending on where the screen was opened from
        Bundle extras = getIntent().getExtras();

        // A missing or empty "from" extra hides the secondary bar; "Home" also hides the home
        // button; any other value keeps both visible. Without extras the secondary bar is hidden.
        if (extras != null) {
            String from = extras.getString("from");
            if (from == null || from.isEmpty())
                second_bar.setVisibility(View.GONE);
            else if (from.equals("Home"))
            {
                second_bar.setVisibility(View.GONE);
                back_home_action.setVisibility(View.GONE);
            }
        }
        else
            second_bar.setVisibility(View.GONE);

        //handle layout into cart activty
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ivFilterBack.setRotation(180);
            }
        }
        else
        {
            //init layout direction
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.cart_details_activity));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // The handler may already exist, since the broadcast receiver and other paths create it
        // lazily too.
        if (db==null)
            db = new DatabaseHandler(this);
        HelperMethods.showNotification(this,db,"Cart");

        // Registered before any loading starts so recalculation broadcasts from the cart rows are
        // heard; it is unregistered first thing in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("custom-message"));
        // These maps must exist before init, because the product-details callback writes into them
        // as soon as responses arrive.
        hashMapSuppliersDetails = new HashMap<>();
        hashMapSuppliersNames = new HashMap<>();
        suppliersNumber = new NoDuplicatesList<>();
        // Emptied so the list contains only products rebuilt from this screen's own responses.
        if (cartProductList != null)
            cartProductList.clear();
        init();

        //load the saved addresses
        try {
            // Loads saved addresses with an empty case, so the callback only fills addressesList
            // and shows the list; it never opens checkout from here.
            initAddressVolleyCallback("", "");
            addressApi = new Api(mResultAddressCallback, CartDetailsActivity.this);
            addressApi.addressesList("post",
                    UserController.getTokenKey());

            // A value left under the "checkOut" key in CachePot selects the checkout case, which
            // keeps the body hidden behind the loader.
            String checkOutCase=(String)CachePot.getInstance().pop("checkOut");
            numberOfItems = db.getAllProduct().size();
                if(checkOutCase!=null)
                {
                    loadingAVI.smoothToShow();
                    loadingAVI.setVisibility(View.VISIBLE);
                    internetBody.setVisibility(View.GONE);
                    mainBody.setVisibility(View.GONE);
                    ArrayList<String> productsCheckOut=new ArrayList<>();
                    // Scans every stored row; any condition other than null or "0" sets
                    // commentShowCheck.
                    if (db.getBasketCount() > 0) {
                        List<ProductModel> requestsModels = db.getAllProduct();
                        Log.d("nimberof",String.valueOf(db.getAllProduct().size()));
                        for (int i = 0; i < requestsModels.size(); i++) {
                            ProductModel model = requestsModels.get(i);
                            ProductModel model1 = new ProductModel();
                            model1.setId(model.getId());
                            String productOption = model.getCondition();
                            if (productOption!=null&&!productOption.equals("0"))
                            {
                                commentShowCheck = 1;
                            }
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks the runtime for a garbage collection each time the screen stops.
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is removed before the callback and Api references are dropped, so no
        // broadcast can reach this instance afterwards.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        mResultBasketConditionCallback = null;
        mResultProductListCallback = null;
        mResultCreateOrderCallback = null;
        mResultOptionsCallback = null;
        mResultPurchLimitCallback = null;
        mResultTaxesCallback = null;
        mResultCallback = null;
        productPlaceOrderApi = null;
        productListApi = null;
        taxApi = null;
        createOrderApi = null;
        purchLimitApi = null;
        optionsApi = null;
        basketCondition = null;
    }

    String status = "";
    /**
     * Asks the user to log in. Yes sets status to "login", which makes onPause finish this screen,
     * and opens LoginActivity with cameFrom set to "cart"; No only dismisses the dialog.
     */
    public void loginCheck()
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(this,5);

        ad.setMessage(getResources().getString(R.string.login_required));

        ad.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                status = "login";
                startActivity(new Intent(CartDetailsActivity.this, LoginActivity.class)
                        .putExtra("cameFrom", "cart"));
                dialog.dismiss();
            }
        });

        ad.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog=ad.create();
        alertDialog.show();

    }
    /**
     * Place order needs a token; without one the login prompt appears. Retry restarts this
     * activity when the network check passes, otherwise it shows the internet message.
     */
    @OnClick({R.id.btn_place_order, R.id.btn_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_place_order:

                try {
                    if (UserController.getTokenKey()!=null)
                    {
                        // Addresses not loaded yet: payment methods are requested first when
                        // missing, then addresses are fetched with the "checkout" case, whose
                        // callback opens CheckOutActivity itself.
                        if (addressesList == null ||
                                addressesList.size() < 0) {
                            Log.d("cartsend", "in 2");
                            if (payment_methods == null || payment_methods.size() <= 0) {
                                Log.d("cartsend", "in 4");

                                // An empty loadAddress argument means this payment response will
                                // not trigger another address request.
                                initPaymentVolleyCallback("");
                                paymentApi = new Api(mPaymentResultCallback, CartDetailsActivity.this);
                                paymentApi.productList("GET", "",
                                        UrlBuilder.getPaymentMethods());
                                initAddressVolleyCallback("checkout", policy_msg);
                                addressApi = new Api(mResultAddressCallback,
                                        CartDetailsActivity.this);
                                addressApi.addressesList("post",
                                        UserController.getTokenKey());
                            } else {
                                Log.d("cartsend", "in 3");
                                initAddressVolleyCallback("checkout", policy_msg);
                                addressApi = new Api(mResultAddressCallback,
                                        CartDetailsActivity.this);
                                addressApi.addressesList("post",
                                        UserController.getTokenKey());

                            }

                        } else if (payment_methods == null || payment_methods.size() < 0) {
                            Toast.makeText(this, getString(R.string.wait_msg), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Everything is loaded, so checkout opens directly.
                            Log.d("cartsend", "in 1");
                            Intent intent = new Intent(this, CheckOutActivity.class);
                            Log.d("broadcast", "size on cart: " + String.valueOf(addressesList.size()));

                            intent.putParcelableArrayListExtra("addresses", addressesList);
                            intent.putParcelableArrayListExtra("cart_list", cartProductList);
                            intent.putStringArrayListExtra("payment_methods", payment_methods);
                            intent.putExtra("policy", policy_msg);
                            intent.putExtra("items_number", numberOfItems);
                            intent.putExtra("total_cost", totalCost);
                            intent.putExtra("delivery_fees", fees);
                            intent.putExtra("buttonText", "buy total");
                            intent.putExtra("Details", hashMapSuppliersDetails);
                            intent.putExtra("suppliers",suppliersNumber);
                            intent.putExtra("limits",productOfferLimits);
                            intent.putExtra("limits_activity",productOfferLimits);
                            intent.putParcelableArrayListExtra("shipment", shipmentArrayList);
                            startActivity(intent);
                            // This screen finishes so that returning from checkout does not show
                            // the cart again.
                            finish();

                        }
                    }
                    else
                    {
                        loginCheck();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_retry:
                // The network check goes through taxApi, and a positive result relaunches this
                // activity so loading starts from scratch.
                if (taxApi.checknetwork(this)) {
                    finish();
                    startActivity(new Intent(this, CartDetailsActivity.class));
                } else
                    Toast.makeText(this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches the scroll listener, then either starts loading every stored row behind the loader
     * or, for an empty cart, shows the no-product view. Only SQLiteOutOfMemoryException is caught
     * around loading.
     */
    public void init() {
        //check the visibilty of items of activity and load all data

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastCompletelyVisibleItem  = layoutManager.findLastCompletelyVisibleItemPosition();
                // The last row counts as reached only when it is completely visible.
                if( lastCompletelyVisibleItem  == cartProductList.size()-1){
                    lastpos = cartProductList.size()-1;
                }
            }

        });

        ArrayList<String> productsList = new ArrayList<>();
        if (db.getBasketCount() > 0) {
            loadingAVI.smoothToShow();
            loadingAVI.setVisibility(View.VISIBLE);
            mainBody.setVisibility(View.GONE);
            try{
                loadProductsData();
            }
            catch (SQLiteOutOfMemoryException e)
            {
                e.printStackTrace();

            }
        } else {
            mainBody.setVisibility(View.GONE);
            llNoProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each stored row, records its option, rebuilds every callback field bound to that row's
     * id, package, unit count and option, and then sends a tax request and a basket-condition
     * request. The order matters: each new Api receives the callback object sitting in the field
     * at that moment, so initVolleyCallback must run before the requests, and the next row's call
     * replaces the fields without touching the callbacks already handed out.
     */
    public void loadProductsData() {
        ArrayList<String> productsCheckOut=new ArrayList<>();

        if (db.getBasketCount() > 0) {
            List<ProductModel> requestsModels = db.getAllProduct();
            for (int i = 0; i < requestsModels.size(); i++) {
                ProductModel model = requestsModels.get(i);
                ProductModel model1 = new ProductModel();
                model1.setId(model.getId());
                String productOption = model.getCondition();
                optionDB.put(model.getId(),productOption);
                Log.d("dbdeletiona","package in for : "+model.getPackage_id());
                localPackageID = String.valueOf(model.getPackage_id());
                // Only the final row gets lastIndex "last"; others get an empty string.
                if (i==requestsModels.size()-1)
                {
                    initVolleyCallback(model.getId(), String.valueOf(model.getPackage_id()),model.getUnitCount(), productOption,"last");
                }
                else
                {
                    initVolleyCallback(model.getId(), String.valueOf(model.getPackage_id()),model.getUnitCount(), productOption,"");
                }
                productId = model1.getId();

                try{
                    // The tax request comes first in the chain, since its callback is what
                    // requests this row's product details.
                    taxApi = new Api(mResultTaxesCallback, this);
                    taxApi.tax("get",
                            UrlBuilder.getTaxesUrl());

                    // Basket conditions are requested once per stored row; each response inserts
                    // or updates the per-supplier rows in the database.
                    basketCondition = new Api(mResultBasketConditionCallback, CartDetailsActivity.this);
                    basketCondition.basketCondition("get");
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Clears the limit and supplier maps and drops every callback and Api reference, the same
     * references onDestroy releases.
     */
    private void initValues() {
        productOfferLimits.clear();
        productOfferLimits.clear();
        hashMapSuppliersDetails.clear();
        productOfferLimitsForCart.clear();
        hashMapSuppliersDetails.clear();
        hashMapSuppliersNames.clear();
        mResultBasketConditionCallback = null;
        mResultProductListCallback = null;
        mResultCreateOrderCallback = null;
        mResultOptionsCallback = null;
        mResultPurchLimitCallback = null;
        mResultTaxesCallback = null;
        mResultCallback = null;
        productPlaceOrderApi = null;
        productListApi = null;
        taxApi = null;
        createOrderApi = null;
        purchLimitApi = null;
        optionsApi = null;
        basketCondition = null;


    }

    /**
         here where we check and calculate the cart data than update the activity ui
     */
    private void setupProductsRecyclerView(int check) {
        // Totals are calculated before the list appears; check is only logged and does not change
        // the behaviour.
        calculateTotalPrice(productOfferLimitsForCart);
        loadingAVI.smoothToHide();
        loadingAVI.setVisibility(View.GONE);
        Log.d("cleancart","setupRV"+String.valueOf(check));
        Log.d("visiblityCart","case setup");
        mRecyclerView.setVisibility(View.VISIBLE);
        mlayoutManager = new LinearLayoutManager(CartDetailsActivity.this);
        mRecyclerView.setLayoutManager(mlayoutManager);
        // The adapter is created once, over the sorted cart list and the shared taxes, limits,
        // packages and options maps; later calls only reattach it.
        if (mAdapter == null) {
            Collections.sort(cartProductList,ProductModel.SortByPackage);
            mAdapter = new CartActivityRecyAdapter(cartProductList,taxesList,campainLimitArray,productUsedPackages,optionsList,CartDetailsActivity.this);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * Every callback field below is replaced on each initVolleyCallback call and is null after
     * onDestroy or initValues.
     */
    IResult mResultCallback;
    IResult mResultProductListCallback;
    IResult mResultCreateOrderCallback;
    IResult mResultOptionsCallback;
    IResult mResultPurchLimitCallback;
    IResult mResultTaxesCallback;
    DatabaseHandler db;
    /**
     * Products rebuilt from server responses; a product is added only while its last package has
     * inventory above zero.
     */
    ArrayList<ProductModel> cartProductList = new ArrayList<>();
    ProductModel productModelForTax;
    /**
     * Tax id to its percentage text, filled by the taxes callback and read when a package price is
     * made tax-inclusive.
     */
    HashMap<Integer,String> taxesList = new HashMap<>();
    Api productPlaceOrderApi, taxApi, productListApi, createOrderApi, optionsApi, paymentApi, purchLimitApi;
    /**
     * Sum of the per-shipment delivery fees, reset and rebuilt by calculateDeliveryForShipments.
     */
    Double totalDelivery = 0.0;

    //Volley tag
    String TAG = "CartDetailsActivity";
    /**
     * Last tax id and value parsed by the taxes callback; the product-details callback uses its
     * own local tax_id and tax_value instead.
     */
    int tax_id;
    String tax_value;

    RecyclerView.LayoutManager mlayoutManager;
    RecyclerView.Adapter mAdapter;
    /**
     * Product id to the option model whose id matches the option stored with that product's row.
     */
    HashMap<String, OptionsCartModel> optionsList = new HashMap<>();

    /*
     * builds the callbacks that load one cart item's details, taxes, purchase limits, options and basket conditions
     * */
    void initVolleyCallback(String id, String packageId,Integer purchaseLimit,String optionsCategory, String lastIndex) {

        if (packagesIDs != null && productIDs!=null) {
            // Every call appends, so the same pair appears again when later rounds call this
            // method for purchase limits or options.
            packagesIDs.add(packageId);
            productIDs.add(id);
        }

        // Deletes the row keyed by the product id and package id concatenated; if that empties the
        // cart it shows the confirmation view and, after about one second, finishes and opens
        // OrderHistoryActivity.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultCallback> notifySuccess> Volley requester " + requestType);
                Log.d(TAG, "notifySuccess> Volley JSON post" + response);
                db.deleteSingleProduct(id + packageId);

                if (db.getBasketCount() <= 0) {
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    mainBody.setVisibility(View.GONE);
                    llProductConfirm.setVisibility(View.VISIBLE);
                    // A total of 1000 ms with a 3000 ms interval means onFinish fires after about
                    // one second, with no tick in between to handle.
                    new CountDownTimer(1000, 3000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            finish();
                            startActivity(new Intent(CartDetailsActivity.this, OrderHistoryActivity.class));

                        }

                    }.start();

                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultCallback> notifyError> Volley requester " + requestType);
                Log.d(TAG, "notifyError> Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mainBody.setVisibility(View.VISIBLE);
                // Timeouts, missing connections and generic network errors swap the body for the
                // internet panel; auth, server and parse errors are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);
                    mainBody.setVisibility(View.GONE);
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);
                    mainBody.setVisibility(View.GONE);
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();


                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

        // Parses the response as an integer and stores what remains of purchaseLimit as the offer
        // units still available. For example with purchaseLimit 5, a response of 2 gives stock 3,
        // while 5 or 7 gives 0.
        mResultPurchLimitCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultPurchLimitCallback> Success> Volley requester " + requestType);

                int stock;
                if (Integer.valueOf(response) <= Integer.valueOf(purchaseLimit)&&Integer.valueOf(response)!=Integer.valueOf(purchaseLimit))
                {
                    stock = Integer.valueOf(purchaseLimit) - Integer.valueOf(response);
                }
                else
                {
                    stock = 0;
                }
                // Counted on every response, so the final setup waits until every campaign product
                // has answered.
                campainCount++;

                Log.d("campainLimitArray", "Volley JSON post" + response);

                    Log.d("campainLimitArray1","unit count : "+String.valueOf(purchaseLimit));
                    Log.d("campainLimitArray1","curremt limit : "+String.valueOf(response));
                    Log.d("campainLimitArray1","new count : "+String.valueOf(stock));

                    productOfferLimits.put(Integer.valueOf(id), stock);
                    productOfferLimitsForCart.put(Integer.valueOf(id), stock);

                // Counts responses per product: the first sets 1, each later one adds 1.
                if (productUsedPackages.containsKey(Integer.valueOf(id)))
                {
                    int count = productUsedPackages.get(Integer.valueOf(id));

                    productUsedPackages.put(Integer.valueOf(id),count+1);

                }
                else
                {
                    productUsedPackages.put(Integer.valueOf(id),1);

                }
                campainLimitArray.put(id, Integer.valueOf(response));
                    Log.d("campainLimitArray","sizzz  res  "+String.valueOf(id)+" >>>  "+response);
                    // Runs the follow-up only once every product in campainIdArray has an entry in
                    // campainLimitArray.
                    if (campainLimitArray.size() == campainIdArray.size())
                    {
                        Log.d("campainLimitArray","sizzz  res  "+String.valueOf(campainLimitArray.size())+"  "+String.valueOf(campainIdArray.size()));

                        // When option categories exist, each such product gets fresh callbacks
                        // with its list index and an options request; the options callback then
                        // shows the list.
                        if (categoryOptionId.size() > 0)
                        {
                            for (int oo =0;oo<cartProductList.size();oo++)
                            {
                                ProductModel productModel = cartProductList.get(oo);
                                if (categoryOptionId.containsKey(String.valueOf(productModel.getId())))
                                {
                                    Log.d("dbdeletion","init 4");

                                    initVolleyCallback(productModel.getId(), String.valueOf(productModel.getPackage_id()),productModel.getUnitCount(),String.valueOf(categoryOptionId.get(String.valueOf(productModel.getId()))),String.valueOf(oo));
                                    ///for get options id
                                    optionsApi = new Api(mResultOptionsCallback, CartDetailsActivity.this);
                                    optionsApi.orderStatusOption("Get",
                                            UrlBuilder.getOrderStatusOptionUrl(categoryOptionId.get(String.valueOf(productModel.getId()))));

                                }
                            }
                        }
                        else {
                            // Without option categories the list is set up once the response count
                            // reaches the number of campaign products.
                            if (campainIdArray.size()==campainCount)
                            {
                                Log.d("setuprvtest","2");

                                setupProductsRecyclerView(4);

                            }
                            else
                            {
                                Log.d("setuprvtest","2");

                            }
                            int size = db.getAllProduct().size();

                            // Integer.valueOf throws NumberFormatException for "last"; every
                            // purchase-limit request is sent after initVolleyCallback received a
                            // numeric index, so this parse succeeds on that path.
                            int last = Integer.valueOf(lastIndex);

                        }
                    }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultPurchLimitCallback> notifyError> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Toast.makeText(CartDetailsActivity.this, "error response", Toast.LENGTH_LONG).show();
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mainBody.setVisibility(View.VISIBLE);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);
                    mainBody.setVisibility(View.GONE);
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    // Auth failures and server errors are both handled by clearing the logged-in
                    // user and opening LoginActivity, once per screen thanks to authCheck.
                    if (authCheck == 0)
                    {
                        authCheck = 1;

                        Log.d(TAG, "Error: AuthFailureError");
                        UserController.clearLoggedUserData();
                        startActivity(new Intent(CartDetailsActivity.this, LoginActivity.class));
                        finish();
                    }
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                    if (authCheck == 0)
                    {
                        authCheck = 1;

                        Log.d(TAG, "Error: AuthFailureError");
                        UserController.clearLoggedUserData();
                        startActivity(new Intent(CartDetailsActivity.this, LoginActivity.class));
                        finish();
                    }
                } else if (error instanceof NetworkError) {
                    // Generic network errors show the internet panel in place of the body.
                    internetBody.setVisibility(View.VISIBLE);
                    mainBody.setVisibility(View.GONE);
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }


            }
        };

        // Parses one product response into a ProductModel with its packages, inventory,
        // tax-inclusive price, campaign and supplier, adds it to cartProductList or deletes its
        // stored row, rebuilds the shipments, and decides the next loading step once every stored
        // row is accounted for.
        mResultProductListCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultProductListCallback> Success> Volley requester " + requestType);
                Log.d("dbdeletion","useIDForr"+response);
                Log.d("dbdeletion","useIDFor : "+packagesIDs+" : "+productIDs);
                Log.d("dbdeletionn","from product api : "+id+" :  package : "+packageId);


                try {
                    // Each product response also requests payment methods with loadAddress, so the
                    // payment callback reloads the saved addresses too.
                    initPaymentVolleyCallback("loadAddress");
                    paymentApi = new Api(mPaymentResultCallback, CartDetailsActivity.this);
                    paymentApi.productList("GET", "",
                            UrlBuilder.getPaymentMethods());

                    JSONObject obj = new JSONObject(response);
                    packagesList = new ArrayList<>();
                    String packageDescriptionString = "";
                        int inventory = 0;

                        // Numeric fields fall back to 0 when null, but a missing key still throws
                        // JSONException and abandons this response.
                        int product_id = (!obj.isNull("id")) ? obj.getInt("id") : 0;
                        int category_id = (!obj.isNull("product_category_id")) ? obj.getInt("product_category_id") : 0;
                    int supplier_id = (!obj.isNull("supplier_id")) ? obj.getInt("supplier_id") : 0;

                    suppliersNumber.add(String.valueOf(supplier_id));


                    int tax_id = (!obj.isNull("tax_id")) ? obj.getInt("tax_id") : 0;
                        int barcode = (!obj.isNull("barcode")) ? obj.getInt("barcode") : 0;
                        // image has no null fallback; a missing key throws JSONException and the
                        // product is never added.
                        String image = obj.getString("image");
                        int disable_enable = (!obj.isNull("disable_enable")) ? obj.getInt("disable_enable") : 0;
                        int available = (!obj.isNull("available")) ? obj.getInt("available") : 0;
                        int quantity = (!obj.isNull("quantity")) ? obj.getInt("quantity") : 0;

                        String name = "";
                    if (!obj.isNull("name")) {
                        name = obj.getString("name");
                        Log.d("dbdeletionee",name);
                    }

                    String details = (!obj.isNull("details")) ? obj.getString("details") : "";

                        if (!obj.isNull("cost"))
                            obj.getDouble("cost");

                        ArrayList<AreaModel> areaSupplier=new ArrayList<>();
                        String supplierName="";
                        // Supplier data sits in its own try, so a missing or malformed supplier
                        // leaves the name empty and the area list empty without losing the
                        // product.
                        try
                        {

                            JSONObject supplier = obj.getJSONObject("supplier");
                            supplierName  = supplier.getString("name");

                            JSONArray jarraySupplierArea=supplier.getJSONArray("supplier_cities");
                            Log.d("areachecknew","supplier name : "+ supplierName);
                            Log.d("areachecknew","supplier cities size : "+jarraySupplierArea.length());
                            for (int su=0;su<jarraySupplierArea.length();su++)
                            {
                                Log.d("areachecknew","supplier name : "+ "in");

                                JSONObject supplierArea =jarraySupplierArea.getJSONObject(su);

                                int area_id_supplier = supplierArea.getInt("id");
                                String area_name_sup = "";
                                // The city name is chosen by the language key, Arabic for "ar" and
                                // English otherwise.
                                if (UserController.getLanguageKey().equals("ar"))
                                   area_name_sup =supplierArea.getString("city_ar");
                                else
                                    area_name_sup =supplierArea.getString("city_en");
                                String area_android_name_sup =supplierArea.getString("android_name");
                                Log.d("areachecknew",area_name_sup+" : "+area_android_name_sup);

                                //add area to the spinner
                                AreaModel areaModelSupplier = new AreaModel();
                                areaModelSupplier.setId(area_id_supplier);
                                areaModelSupplier.setName(area_name_sup);
                                areaModelSupplier.setTranslation(area_android_name_sup);
                                areaSupplier.add(areaModelSupplier);
                            }
                            Log.d("areachecknew","size of areas: "+areaSupplier.size());


                        }catch (Exception e)
                        {
                            Log.d("areachecknew","error : "+e.getMessage());

                            e.printStackTrace();
                        }

                    ProductModel model = new ProductModel();
                    String offerPrice="";

                    // campaign must be present as an array; only its first entry is used.
                    JSONArray ca = obj.getJSONArray("campaign");
                    if (ca.length()>0) {
                        JSONObject ca1 = ca.getJSONObject(0);

                        Log.d("emptyString","case offer price 1 : "+ca1.getString("price"));

                        int camp_id = ca1.getInt("id");
                        String camp_price = ca1.getString("price");
                        int camp_plimit = ca1.getInt("purchasesLimits");
                        int camp_stock = ca1.getInt("stock");
                        // The campaign price is stored both as offer price and as offer percent,
                        // and the pricing methods read it as a percentage: "20" means the offer
                        // costs 80% of the normal price.
                        offerPrice = camp_price;
                        model.setOfferPrice(camp_price);
                        model.setOfferPercent(camp_price);
                        model.setPurchasesLimits(camp_plimit);
                        model.setStock(camp_stock);
                        model.setCampainId(camp_id);

                        // Recording the campaign makes the product need a purchase-limit request
                        // before the list is shown.
                        campainIdArray.put(String.valueOf(product_id),camp_id);
                    }
                    else
                    {
                        Log.d("emptyString","case offer price 2");

                        model.setOfferPrice("");

                        model.setPurchasesLimits(0);
                        model.setStock(0);
                    }

                    // Defaults for a product without packages: price "0.0", no tax, unit count 0
                    // and package id 0.
                    String package_price = "0.0";
                    double tax = 0;
                    double tax_value = 0;
                    int unit_count = 0;
                        int package_id = 0;

                    try {
                        JSONArray list = obj.getJSONArray("package_id");
                        if (list.length()>0) {
                            for (int i = 0; i < list.length(); i++) {

                                    Log.d("dbdeletion", "out ok lenght" + String.valueOf(list.length()));
                                    JSONObject c = list.getJSONObject(i);
                                    list.getJSONObject(i).getInt("id");
                                    // Every package overwrites the price, so the product ends up
                                    // priced by the last package in the list.
                                    package_price = c.getString("price");

                                // package unit count, description and id are only read when taxes are loaded
                                if (taxesList.size() > 0) {
                                    Log.d("dbdeletion","in second if tax "+String.valueOf(taxesList.size()));

                                    // Adds the tax percentage to the price. Example: price "50"
                                    // with a 15% tax gives tax_value 7.5 and package_price "57.5".
                                    // A tax id missing from taxesList counts as 0%.
                                    tax = (taxesList.get(tax_id)==null) ? 0 : Double.valueOf(taxesList.get(tax_id));
                                    tax_value = (Double.valueOf(package_price) * tax) / 100;
                                    package_price = String.valueOf(tax_value + Double.valueOf(package_price));

                                    unit_count = c.getInt("unit_count");
                                    packageDescriptionString = getResources().getString(R.string.package_items) + " " + String.valueOf(unit_count);
                                    package_id = c.getInt("id");
                                    Log.d("dbdeletion","after saving price : "+package_price);

                                    Log.d("dbdeletion","after saving if of package : "+package_id);
                                }

                                // The package model keeps the raw price from the response, without
                                // tax, plus the product's offer value.
                                PackageModel packageModel = new PackageModel();
                                packageModel.setId(c.getInt("id"));
                                packageModel.setUnitCount(c.getInt("unit_count"));
                                packageModel.setPrice(c.getString("price"));
                                packageModel.setOfferPercent(offerPrice);

                                try {
                                    // Amounts of all inventory entries are summed. An "existing"
                                    // entry decides clickability only when it is the last entry:
                                    // amounts 3 and 0 give 3 and clickable, 0 and 0 give 0 and not
                                    // clickable. A "virtual" entry replaces the running total with
                                    // 100 and makes the package clickable.
                                    JSONArray inv = c.getJSONArray("pck_inventories");
                                    total_invnetory = 0;
                                    if (inv.length() > 0) {
                                        for (int si = 0; si < inv.length(); si++) {
                                            JSONObject invv = inv.getJSONObject(si);
                                            total_invnetory += invv.getInt("amount");
                                            Log.d("inventory1","not null "+String.valueOf(total_invnetory));
                                            packageModel.setInventory(total_invnetory);

                                            if(invv.getString("type").equals("existing")) {
                                                if (si == inv.length() - 1) {
                                                    if (total_invnetory > 0) {
                                                        packageModel.setClickable(true);
                                                        packageModel.setInventory(total_invnetory);
                                                    } else {
                                                        packageModel.setClickable(false);
                                                        packageModel.setInventory(0);

                                                    }
                                                }
                                            }

                                            else if(invv.getString("type").equals("virtual")) {
                                                total_invnetory = 100;
                                                packageModel.setInventory(total_invnetory);
                                                packageModel.setClickable(true);
                                            }

                                        }
                                        inventory += total_invnetory;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                packagesList.add(packageModel);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                            // Records this product and package under its supplier; the supplier
                            // name is stored only the first time that supplier appears.
                            if (hashMapSuppliersDetails.get(String.valueOf(supplier_id)) != null)
                            {
                                NoDuplicatesList<String> listInHash = hashMapSuppliersDetails.get(String.valueOf(supplier_id));
                                if(listInHash.contains(String.valueOf(product_id)+String.valueOf(package_id)))
                                {
                                    Log.d("chcekdetailss","already exists");


                                }
                                else
                                {
                                    listInHash.add(String.valueOf(product_id)+String.valueOf(package_id));
                                    hashMapSuppliersDetails.put(String.valueOf(supplier_id), listInHash);
                                }

                            } else {
                                NoDuplicatesList<String>  listInHash = new NoDuplicatesList<>();
                                listInHash.add(String.valueOf(product_id)+String.valueOf(package_id));
                                hashMapSuppliersDetails.put(String.valueOf(supplier_id), listInHash);
                                hashMapSuppliersNames.put(String.valueOf(supplier_id), supplierName);

                            }

                                        model.setAvailable(available);
                                        model.setInventory(inventory);
                                        model.setBarcode(barcode);
                                        model.setDetails(details);
                                        model.setName(name);
                                        model.setDisableEnable(disable_enable);
                                        model.setImage(image);
                                        model.setPrice(package_price);
                                        model.setTaxId(tax_id);
                                        model.setQuantity(String.valueOf(quantity));
                                        model.setSupplierId(String.valueOf(supplier_id));
                                        model.setSupplierName(String.valueOf(supplierName));
                                        model.setSupplierAreas(areaSupplier);
                                        model.setProductCategoryId(String.valueOf(category_id));
                                        model.setId(String.valueOf(product_id));
                                        model.setTaxValue(tax_value);
                                        model.setUnitCount(unit_count);
                                        model.setPackage_id(package_id);
                                        model.setPackageDescription(packageDescriptionString);
                                        model.setPackageModelArrayList(packagesList);
                                        // option_category_id falls back to 0 when null.
                                        model.setOptionCategoryId(!obj.isNull("option_category_id") ? obj.getInt("option_category_id") : 0);
                                        Log.d("priceDetails",String.valueOf(product_id));
                                        productModelForTax = model;


                                        // A product whose last package has no inventory is removed
                                        // from the local cart and the user is told it is out of
                                        // stock; this also lowers the row count compared below.
                                        if (total_invnetory>0)
                                            cartProductList.add(model);
                                        else
                                        {
                                            String sID = String.valueOf(product_id)+String.valueOf(package_id);
                                            db.deleteSingleProduct(sID);
                                            Toast.makeText(CartDetailsActivity.this, getResources().getString(R.string.out_of_Stock_in_cart), Toast.LENGTH_LONG).show();

                                        }
                        // Kept sorted by package after every insert so the list order stays the
                        // same whatever order the responses arrive in.
                        Collections.sort(cartProductList,ProductModel.SortByPackage);


                                    Log.d("chcekdetailss",String.valueOf(hashMapSuppliersDetails.size()));
                            Log.d("chcekdetailss","supplier Number : "+String.valueOf(suppliersNumber.size()));
                            // Shipments are rebuilt from scratch on every product response, one
                            // per supplier id, each counting that supplier's distinct product and
                            // package keys.
                            shipmentArrayList = new ArrayList<>();
                            for (int i=0; i<suppliersNumber.size(); i++)
                            {
                                NoDuplicatesList<String> listInHash22 = hashMapSuppliersDetails.get(String.valueOf(suppliersNumber.get(i)));
                                Shipment model2 = new Shipment();

                                model2.setId(Integer.valueOf(suppliersNumber.get(i)));
                                model2.setSupplierName(hashMapSuppliersNames.get(String.valueOf(suppliersNumber.get(i))));
                                // Every shipment gets the same fixed Arabic delivery message,
                                // whatever the language setting.
                                model2.setDelivery_message("التوصيل خلال 24 ساعة");
                                model2.setProduct_number(String.valueOf(listInHash22.size()));
                                shipmentArrayList.add(model2);
                                
                                Log.d("chcekdetailss","list in hash : "+String.valueOf(listInHash22.size()));
                                for (int o=0;o<listInHash22.size();o++)
                                {
                                    Log.d("chcekdetailss","list in list : "+listInHash22.get(o));

                                }
                            }
                    // An empty list shows the no-product view; in both cases the confirm bar stays
                    // hidden until calculateTotalPrice reveals it.
                    if (cartProductList.size()==0)
                    {
                        mainBody.setVisibility(View.GONE);
                        llNoProduct.setVisibility(View.VISIBLE);
                        llProductConfirmBtn.setVisibility(View.GONE);
                        Log.d("visiblityCart","case 1");


                    }
                    else
                    {
                        mainBody.setVisibility(View.VISIBLE);
                        llNoProduct.setVisibility(View.GONE);
                        llProductConfirmBtn.setVisibility(View.GONE);
                        Log.d("visiblityCart","case 2");

                    }
                    Log.d("cartProductList",String.valueOf(cartProductList.size()));
                    // Logged-in users wait for campaign limits; guests skip that step and only
                    // wait for options.
                    if (UserController.getTokenKey()!=null)
                    {
                        // Proceeds only when every remaining stored row has a product in the list;
                        // rows deleted as out of stock no longer count against this.
                        if (db.getAllProduct().size() == cartProductList.size()) {
                            Log.d("setuprvtest", "3 edit");

                            if (campainIdArray.size()>0)
                            {
                                // The limit maps are replaced before the new round of
                                // purchase-limit responses refills them.
                                productOfferLimits = new HashMap<>();
                                productOfferLimitsForCart  =new HashMap<>();
                                productUsedPackages = new HashMap<>();
                                for (int ii=0;ii<cartProductList.size();ii++)
                                {
                                    ProductModel p = cartProductList.get(ii);
                                    if (campainIdArray.containsKey(p.getId()))
                                    {
                                        Log.d("dbdeletion","init 1");

                                        // Fresh callbacks are bound to this campaign product with
                                        // its campaign purchase limit, option "1" and list index,
                                        // and the request then carries the token and campaign id.
                                        initVolleyCallback(p.getId(), String.valueOf(p.getPackage_id()),p.getPurchasesLimits(),"1",String.valueOf(ii));
                                        Log.d("campainLimitArray1","unit count : "+String.valueOf(purchaseLimit));
                                        purchLimitApi = new Api(mResultPurchLimitCallback, CartDetailsActivity.this);
                                        purchLimitApi.userPurchasesLimitCheck("GET",
                                                UserController.getTokenKey(),String.valueOf(campainIdArray.get(p.getId())));

                                    }
                                }
                            }
                            else {
                                Log.d("setuprvtest","3");
                                // No campaigns: options are requested when option categories
                                // exist, otherwise the list is shown right away.
                                if (categoryOptionId.size()>0)
                                {
                                    for (int oo =0;oo<cartProductList.size();oo++)
                                    {
                                        ProductModel productModel = cartProductList.get(oo);
                                        if (categoryOptionId.containsKey(String.valueOf(productModel.getId())))
                                        {
                                            Log.d("dbdeletion","init 2");

                                            initVolleyCallback(productModel.getId(), String.valueOf(productModel.getPackage_id()),productModel.getUnitCount(),String.valueOf(categoryOptionId.get(String.valueOf(productModel.getId()))),String.valueOf(oo));
                                            ///for get options id
                                            optionsApi = new Api(mResultOptionsCallback, CartDetailsActivity.this);
                                            optionsApi.orderStatusOption("Get",
                                                    UrlBuilder.getOrderStatusOptionUrl(categoryOptionId.get(String.valueOf(productModel.getId()))));

                                        }
                                    }
                                }
                                else {
                                    setupProductsRecyclerView(3);
                                }

                            }


                        }
                    }

                    else {
                        // Guest path: no purchase limits are fetched, so the list is shown as soon
                        // as every row is loaded and no options are pending.
                        Log.d("setuprvtest", "4");
                        if (categoryOptionId.size()>0)
                        {
                            for (int oo =0;oo<cartProductList.size();oo++)
                            {
                                ProductModel productModel = cartProductList.get(oo);
                                if (categoryOptionId.containsKey(String.valueOf(productModel.getId())))
                                {
                                    Log.d("dbdeletion","init 3");

                                    initVolleyCallback(productModel.getId(), String.valueOf(productModel.getPackage_id()),productModel.getUnitCount(),String.valueOf(categoryOptionId.get(String.valueOf(productModel.getId()))),String.valueOf(oo));
                                    ///for get options id
                                    optionsApi = new Api(mResultOptionsCallback, CartDetailsActivity.this);
                                    optionsApi.orderStatusOption("Get",
                                            UrlBuilder.getOrderStatusOptionUrl(categoryOptionId.get(String.valueOf(productModel.getId()))));

                                }
                            }
                        }
                        else if (db.getAllProduct().size() == cartProductList.size())
                            setupProductsRecyclerView(4);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("cartChanges","hello size is out");

                int count = cartProductList.size();
                int count2 = db.getBasketCount();

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultProductListCallback> Error> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post That didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mainBody.setVisibility(View.VISIBLE);

                // Connection problems only show a toast here; the body stays visible behind it.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError X");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();


                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

        // Stores every tax id with its percentage and then requests details for the product this
        // callback was built for, so taxes are known before the product price is made
        // tax-inclusive.
        final IResult productListCallback = mResultProductListCallback;
        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    JSONArray obj = new JSONArray(response);
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject tax = obj.getJSONObject(i);
                        tax_id = tax.getInt("id");

                        tax_value = tax.getString("tax_value");
                        taxesList.put(tax_id, tax_value);
                    }
                    Log.d("dbdeletionn",id+" :  package : "+packageId);

                    // Product details are requested only when this callback was built with a
                    // product id.
                    if (id!=null) {
                        productListApi = new Api(productListCallback, CartDetailsActivity.this);
                        productListApi.productListByID("GET",
                                UrlBuilder.getProductDetailsByIdPackageUrl((Integer.valueOf(id)), (Integer.valueOf(packageId))));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);


                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

        // Reads the options of one product's category and keeps the one whose id matches the
        // option stored with that product; the response's first element is itself the array of
        // options.
        mResultOptionsCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultOptionsCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                Log.d("setuprvtest","1");

                try {
                    JSONArray op1 = new JSONArray(response);
                    JSONArray obj = op1.getJSONArray(0);

                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject option = obj.getJSONObject(i);
                        int key_id = option.getInt("id");
                        String key_name = option.getString("option_name");
                        OptionsCartModel optionsCartModel = new OptionsCartModel();
                        optionsCartModel.setId(key_id);
                        optionsCartModel.setOption_name(key_name);
                        // Only an option whose id equals the stored value for this product is
                        // kept; any other option is ignored.
                        if (optionDB.size()>0) {
                            if (optionDB.containsKey(id)) {
                                if (String.valueOf(key_id).equals(optionDB.get(String.valueOf(id)))) {
                                    optionsList.put(id, optionsCartModel);
                                }
                            }
                        }

                        Log.d("optionsList",String.valueOf(id+"  "+optionsCartModel));
                    }

                    // The list is set up when this callback's index is the final row, e.g. with 3
                    // stored rows the callback built with index 2 does it.
                    if (db.getAllProduct().size() == (Integer.valueOf(lastIndex)+1)) {

                                setupProductsRecyclerView(1);

                    }
                    // The loader is hidden and the body shown after every options response, even
                    // before the final one.
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    mainBody.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultOptionsCallback> notifyError> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }

            }
        };


        // Stores one basket condition per supplier from the response; the shared
        // delivery_condition text is copied into each.
        mResultBasketConditionCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultBasketConditionCallback> Success> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject delivery_rules =  obj.getJSONObject("delivery_rules");
                    String delivery_condition = delivery_rules.getString("delivery_condition");
                    JSONArray suppliers_basket = obj.getJSONArray("suppliers_basket");

                    for (int sh=0;sh<suppliers_basket.length();sh++)
                    {
                        JSONObject supplierModel = suppliers_basket.getJSONObject(sh);
                        int supplierId = supplierModel.getInt("supplier_id");
                        int _from = supplierModel.getInt("from");
                        int _to = supplierModel.getInt("to");
                        int con_less_than_from = supplierModel.getInt("con_less_than_from");
                        int con_greater_than_to = supplierModel.getInt("con_greater_than_to");
                        int con_between_from_to = supplierModel.getInt("con_between_from_to");

                        // A new model is built for every supplier, so modelBaskeTCon ends up
                        // holding the last supplier's condition.
                        modelBaskeTCon = new BasketConditionModel();

                        modelBaskeTCon.setFrom(_from);
                        modelBaskeTCon.setTo(_to);
                        modelBaskeTCon.setConBetweenFromTo(con_between_from_to);
                        modelBaskeTCon.setConLessThanFrom(con_less_than_from);
                        modelBaskeTCon.setConGreaterThanTo(con_greater_than_to);
                        modelBaskeTCon.setDeliveryCondition(delivery_condition);
                        if (db==null)
                            db = new DatabaseHandler(CartDetailsActivity.this);
                        // Inserts the supplier's condition the first time, otherwise updates the
                        // existing row, keeping one stored condition per supplier id.
                        if (db.getBasketConditionByID(String.valueOf(supplierId)).size() == 0)
                            db.addBasketConditionToDB(String.valueOf(supplierId), modelBaskeTCon);
                        else
                            db.updateBasketCondition(String.valueOf(supplierId), modelBaskeTCon);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultBasketConditionCallback> Error> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

    }

    /**
     * True only when the stored language key is exactly "ar".
     */
    private boolean isArabic() {
        if (UserController.getLanguageKey().equals("ar"))
            return true;
        else
            return false;
    }

    //method to pick date
    public void datePicker(final TextView tv) {
        // Opens the picker on today's date.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                5,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        int currentDay = calendar.get(Calendar.DATE);
                        int currentYear = calendar.get(Calendar.YEAR);
                        // Calendar months are zero-based, so 1 is added to both the current month
                        // and the picked month before comparing.
                        int currentMonth = calendar.get(Calendar.MONTH) + 1;
                        Log.d("month", String.valueOf(currentMonth) + " " + String.valueOf(currentDay) + " " + String.valueOf(currentYear));

                        int pickedMonth = monthOfYear + 1;
                        // the picked date may be today or any later day
                        if (year > currentYear
                                || (year == currentYear && (pickedMonth > currentMonth
                                || (pickedMonth == currentMonth && dayOfMonth >= currentDay)))) {
                            // Stored without zero padding: picking day 5 in month index 0 yields
                            // the year followed by "-1-5".
                            pickedDate = year + "-" + pickedMonth + "-" + dayOfMonth;
                            tv.setText(pickedDate);
                        } else {
                            Toast.makeText(CartDetailsActivity.this, getResources().getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, year, month, day);

        datePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow simply finishes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sums the stored rows, treating each row's taxValue as a percentage of its price: price 100
     * with taxValue 15 and quantity 2 adds 115 × 2 = 230. Rows with a null price or a taxValue of
     * 0 add nothing; an empty cart returns 0.0.
     */
    private Double calculateBasketTotalPrice()
    {
        Double total_cart_basket=0.0,perItemTotal=0.0;
        if (db.getBasketCount()>0) {
            List<ProductModel> requestsModelsBasket = db.getAllProduct();

            for (int prBas = 0; prBas < requestsModelsBasket.size(); prBas++)
            {
                if (requestsModelsBasket.get(prBas).getPrice()!=null&&requestsModelsBasket.get(prBas).getTaxValue()!=0)
                {
                    Double tax_value = ((Double.valueOf(requestsModelsBasket.get(prBas).getPrice())) * (Double.valueOf(requestsModelsBasket.get(prBas).getTaxValue()))) / 100;
                    perItemTotal = (Double.valueOf(requestsModelsBasket.get(prBas).getPrice())) + tax_value;
                    total_cart_basket += perItemTotal *(Double.valueOf(requestsModelsBasket.get(prBas).getQuantity()));
                }
                Log.d("calculateBasket",String.valueOf(requestsModelsBasket.get(prBas).getPrice()));
                Log.d("calculateBasket",String.valueOf(requestsModelsBasket.get(prBas).getProductId()));
                Log.d("calculateBasket",String.valueOf(requestsModelsBasket.get(prBas).getPackage_id()));
                Log.d("calculateBasket",String.valueOf(requestsModelsBasket.get(prBas).getTaxValue()));
                Log.d("calculateBasket",String.valueOf(total_cart_basket));
            }
        }
        return total_cart_basket;
    }

    /**
     * Picks one of three fees by where the sum falls: with from 100 and to 500, a sum of 50 gives
     * conLessThanFrom, 100 to 500 inclusive gives conBetweenFromTo, and 600 gives
     * conGreaterThanTo.
     */
    private Double calculateDeliveryFees(BasketConditionModel mBasketCon,Double sum)
    {
        Double delivery = 0.0;
        if (sum >= mBasketCon.getFrom() && sum <= mBasketCon.getTo()) {
            delivery = mBasketCon.getConBetweenFromTo();
        } else if (sum > mBasketCon.getTo()) {
            delivery = mBasketCon.getConGreaterThanTo();
        } else if (sum < mBasketCon.getFrom()) {
            delivery = mBasketCon.getConLessThanFrom();
        }

        return delivery;
    }

    void openPaymentMethodDialog() {
        // Shows the payment method dialog with this activity as its host.
        new PaymentMethodDialog().showDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("paymentActivityy", "intent on result");
        // Only logs a result with request code 2 and RESULT_OK; no state changes.
        if (requestCode == 2 && resultCode == RESULT_OK)
            Log.d("paymentActivityy", "intent ok 2");
    }

    // recalculates the cart when an item changes
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            Log.d(TAG,"re-calculate basket pricing MAYBE");
            Log.d("cleancart","re-calculate basket pricing MAYBE");
            if (db==null)
                db = new DatabaseHandler(CartDetailsActivity.this);
            // Both branches save "yes", so the navigation flag is set whether the cart is empty or
            // not.
            if (db.getBasketCount()==0)
                UserController.saveUpdateNavCase("yes");
            else
                UserController.saveUpdateNavCase("yes");

            // Shipments are rebuilt before totals because calculateTotalPrice reads
            // shipmentArrayList for delivery fees and messages.
            updateShippmentsOnDeleteItem();
            calculateTotalPrice(productOfferLimitsForCart);

                // Missing extras default to 0.
                final Double totalPrice = intent.getDoubleExtra("price", 0);
                final Double tax = intent.getDoubleExtra("tax", 0);
                final int size =  intent.getIntExtra("size", 0);


                Log.d("calculateBasketh","tax : "+ tax);
                Log.d("calculateBasketh","price : "+ totalPrice);

                Double total = totalPrice - tax;
                Log.d("size33333",String.valueOf(tax));

                Log.d("calculateBasketh","totalPriceNoTax : "+ total);

                // A size extra of exactly 1 switches to the no-product view.
                if (size == 1)
                {
                    mainBody.setVisibility(View.GONE);
                    llNoProduct.setVisibility(View.VISIBLE);

                }

            }
    };

    /**
     * Parses the saved addresses, choosing city and country names in the current language. With a
     * case starting with "checkout" it opens CheckOutActivity with the addresses, payment methods,
     * policy, totals, supplier details, limits and shipments; otherwise it only reveals the list.
     */
    void initAddressVolleyCallback(final String checkoutCase, final String policy) {
        mResultAddressCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("addressResponse", "Volley JSON post" + response);
                addressesList = new ArrayList<>();
                try {

                    JSONArray obj = new JSONArray(response);
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject address = obj.getJSONObject(i);
                        int id = address.getInt("id");
                        String title = address.getString("address_title");
                        String email = address.getString("email");
                        String phone = address.getString("mobile");
                        String address_1 = address.getString("address");
                        double lat = address.getDouble("lat");
                        double lng = address.getDouble("lng");
                        int user_id = address.getInt("user_id");
                        String translated_arr_city = null;
                        JSONObject city_address = address.getJSONObject("city");
                        JSONArray city_translations = city_address.getJSONArray("translations");
                        JSONObject country = address.getJSONObject("country");
                        JSONArray country_translations = country.getJSONArray("translations");
                        int city_id = city_address.getInt("id");
                        int country_id = country.getInt("id");

                        // The translation whose locale equals the language key wins; without a
                        // match the city stays null, and the same holds for the country below.
                        for (int j = 0; j < city_translations.length(); j++) {
                            JSONObject c_trans = city_translations.getJSONObject(j);
                            if (UserController.getLanguageKey().equals(c_trans.getString("locale")))
                                translated_arr_city = c_trans.getString("city");
                        }

                        String translated_arr_country = null;

                        for (int j = 0; j < country_translations.length(); j++) {
                            JSONObject c_trans1 = country_translations.getJSONObject(j);
                            if (UserController.getLanguageKey().equals(c_trans1.getString("locale")))
                                translated_arr_country = c_trans1.getString("country");
                        }
                        AddressModel addressModel = new AddressModel();
                        addressModel.setId(id);
                        addressModel.setAddress(address_1);
                        addressModel.setName(title);
                        addressModel.setEmail(email);
                        addressModel.setMobile(phone);
                        addressModel.setCountry(translated_arr_country);
                        addressModel.setCountryId(country_id);
                        addressModel.setCity(translated_arr_city);
                        addressModel.setCityId(city_id);
                        addressModel.setLat(lat);
                        addressModel.setLng(lng);
                        addressModel.setUserId(user_id);
                        addressesList.add(addressModel);

                    }


                    if (checkoutCase.startsWith("checkout")) {
                        Intent intent = new Intent(CartDetailsActivity.this, CheckOutActivity.class);
                        Log.d("broadcast", "size on cart: " + String.valueOf(addressesList.size()));

                        intent.putParcelableArrayListExtra("addresses", addressesList);
                        intent.putParcelableArrayListExtra("cart_list", cartProductList);
                        intent.putStringArrayListExtra("payment_methods", payment_methods);
                        intent.putExtra("policy", policy);
                        intent.putExtra("items_number", numberOfItems);
                        intent.putExtra("total_cost", totalCost);
                        intent.putExtra("delivery_fees", fees);
                        intent.putExtra("buttonText", "buy total");
                        intent.putExtra("Details", hashMapSuppliersDetails);
                        intent.putExtra("suppliers",suppliersNumber);
                        intent.putExtra("limits",productOfferLimits);
                        intent.putExtra("limits_activity",productOfferLimits);
                        intent.putParcelableArrayListExtra("shipment", shipmentArrayList);
                        startActivity(intent);
                        // Finishing here keeps the cart out of the back stack once checkout opens.
                        finish();
                    }
                    int addressLen= addressesList.size();
                    Log.d("visiblityCart","case 5");

                    // Runs after both cases, so the list appears and the internet panel hides
                    // whenever addresses load.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                mRecyclerView.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                // Auth and server errors both clear the logged-in user and send them to
                // LoginActivity; connection errors show the internet panel.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    internetBody.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    UserController.clearLoggedUserData();
                    startActivity(new Intent(CartDetailsActivity.this, LoginActivity.class));
                    finish();

                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                    Toast.makeText(CartDetailsActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(CartDetailsActivity.this, "" + getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    internetBody.setVisibility(View.VISIBLE);


                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }



    /**
     * Collects ids of active payment methods. With loadAddress equal to "loadAddress" it also
     * requests addresses, and since that request sits inside the loop it is sent once per entry in
     * the response.
     */
    private void initPaymentVolleyCallback(final String loadAddress) {
        mPaymentResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("payment_methods", "Volley JSON post" + response);
                try {
                    // When the body begins with this three-character prefix, those characters are
                    // cut off before JSON parsing.
                    String isoFix = "ï»¿";
                    if (response.startsWith(isoFix))
                        response = response.substring(3);
                    JSONArray obj = new JSONArray(response);
                    payment_methods = new ArrayList<String>();
                    for (int i = 0; i < obj.length(); i++) {

                        JSONObject payment = obj.getJSONObject(i);

                        // Only entries whose active value is above 0 are kept; a null active
                        // counts as 0 and a null id as 0.
                        int enabled = (!payment.isNull("active")) ? payment.getInt("active") : 0;
                        if (enabled > 0) {
                            int id = (!payment.isNull("id")) ? payment.getInt("id") : 0;
                            payment_methods.add(String.valueOf(id));

                        }
                        if (loadAddress.equals("loadAddress")) {
                            initAddressVolleyCallback("", "");
                            addressApi = new Api(mResultAddressCallback, CartDetailsActivity.this);
                            addressApi.addressesList("post",
                                    UserController.getTokenKey());
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }

    /**
     calculates the cart totals and the tax, applying the campaign limits left for each product, and updates the summary ui
     */
    private void calculateTotalPrice(HashMap<Integer, Integer> offerLimits)
    {
        // Works on a copy of productOfferLimitsForCart, so limits used up by earlier lines of the
        // same product reduce the offer for later lines only within this calculation.
        HashMap<Integer, Integer> limitsLeft = new HashMap<>(productOfferLimitsForCart);
        try
        {
            Collections.sort(cartProductList,ProductModel.SortByPackage);
            // Must run first: it refreshes quantities and packages from the database and sets
            // totalDelivery, which the fees below depend on.
            calculateDeliveryForShipments();
            Double total = 0.0;
            Double totalTax = 0.0;
            for (int y=0; y<cartProductList.size();y++)
            {
                // The stored row supplies the quantity and chosen package; a cart product without
                // a stored row throws and the catch below stops the whole update.
                ProductModel productDB = db.getProductModelById(Integer.valueOf(cartProductList.get(y).getId()),cartProductList.get(y).getPackage_id()).get(0);
                ProductModel product = cartProductList.get(y);
                // Defaults to the first package and switches to the package whose id matches the
                // stored one.
                int unitCount = product.getPackageModelArrayList().get(0).getUnitCount();
                String offerPercent = product.getPackageModelArrayList().get(0).getOfferPercent();
                for (int p = 0; p<product.getPackageModelArrayList().size(); p++)
                {
                    Log.d("emptyString", "size : " + String.valueOf(product.getPackageModelArrayList().size()));
                    if (productDB.getPackage_id()==product.getPackageModelArrayList().get(p).getId())
                    {
                        unitCount = product.getPackageModelArrayList().get(p).getUnitCount();
                        offerPercent = product.getPackageModelArrayList().get(p).getOfferPercent();
                    }
                }
                // Totals work per unit: quantity 2 of a 6-unit package at price 60 gives 12 units
                // at a unit price of 10.
                int totalUnits = Integer.valueOf(productDB.getQuantity())*unitCount;
                Double unitPrice = Double.valueOf(product.getPrice())/unitCount;
                Double unitTax = Double.valueOf(product.getTaxValue())/unitCount;

                // Guests get the offer on the whole quantity whenever the package has an offer
                // value, with no purchase limit applied.
                if (UserController.getTokenKey()==null||UserController.getTokenKey().isEmpty())
                {
                    if (!offerPercent.isEmpty())
                    {
                        Double offerItemPrice = (100 - Double.valueOf(offerPercent)) * Double.valueOf(product.getPrice()) / 100;
                        Double offerItemTax = (100 - Double.valueOf(offerPercent)) * Double.valueOf(product.getTaxValue()) / 100;
                        Log.d("valuerec","in 2 : "+String.valueOf(offerItemPrice * Double.valueOf(productDB.getQuantity())));
                        total = offerItemPrice * Double.valueOf(productDB.getQuantity()) + total;
                        totalTax = offerItemTax * Double.valueOf(productDB.getQuantity()) + totalTax;
                    }
                    else
                    {
                        total = Double.valueOf(product.getPrice()) * Double.valueOf(productDB.getQuantity()) + total;
                        totalTax = Double.valueOf(product.getTaxValue()) * Double.valueOf(productDB.getQuantity()) + totalTax;
                    }
                }
                else
                {
                    // Logged-in users get the offer only on units still within the campaign limit
                    // left for the product.
                    if (limitsLeft.containsKey(Integer.valueOf(product.getId())))
                    {
                        int currentLimits = limitsLeft.get(Integer.valueOf(product.getId()));
                        Double unitPriceInOffer = unitPrice * (100 - Double.valueOf(offerPercent)) / 100;
                        Double unitTaxInOffer = unitTax * (100 - Double.valueOf(offerPercent)) / 100;
                        if (totalUnits > currentLimits && currentLimits != 0)
                        {
                            // only the units within the limit get the offer price
                            int offerNotAppliedOnUnits = totalUnits - currentLimits;
                            Double itemsCost = unitPrice * offerNotAppliedOnUnits + unitPriceInOffer * currentLimits;
                            Double itemsTax = unitTax * offerNotAppliedOnUnits + unitTaxInOffer * currentLimits;
                            Log.d("valuerec","in 1 : "+itemsCost);
                            Log.d("totcalc","offerNotAppliedOnUnits :"+String.valueOf(offerNotAppliedOnUnits));
                            Log.d("totcalc","totalUnits :"+String.valueOf(totalUnits));
                            Log.d("totcalc","currentLimits :"+String.valueOf(currentLimits));
                            Log.d("totcalc","unitPrice :"+unitPrice);
                            Log.d("totcalc","unitPriceInOffer :"+unitPriceInOffer);
                            total = total + itemsCost;
                            totalTax = totalTax + itemsTax;
                            limitsLeft.put(Integer.valueOf(product.getId()), 0);
                        }
                        else if (totalUnits <= currentLimits && currentLimits != 0)
                        {
                            Double offerItemPrice = (100 - Double.valueOf(offerPercent)) * Double.valueOf(product.getPrice()) / 100;
                            Double offerItemTax = (100 - Double.valueOf(offerPercent)) * Double.valueOf(product.getTaxValue()) / 100;
                            Log.d("valuerec","in 2 : "+String.valueOf(offerItemPrice * Double.valueOf(productDB.getQuantity())));
                            total = offerItemPrice * Double.valueOf(productDB.getQuantity()) + total;
                            totalTax = offerItemTax * Double.valueOf(productDB.getQuantity()) + totalTax;
                            limitsLeft.put(Integer.valueOf(productDB.getId()), currentLimits - totalUnits);
                        }
                        else if (currentLimits == 0)
                        {
                            Log.d("valuerec","in 3 : "+String.valueOf(Double.valueOf(product.getPrice()) * Double.valueOf(productDB.getQuantity())));
                            total = Double.valueOf(product.getPrice()) * Double.valueOf(productDB.getQuantity()) + total;
                            totalTax = Double.valueOf(product.getTaxValue()) * Double.valueOf(productDB.getQuantity()) + totalTax;
                        }
                    }
                    else
                    {
                        Log.d("valuerec","in 4 : "+String.valueOf(Double.valueOf(product.getPrice()) * Double.valueOf(productDB.getQuantity())));
                        total = Double.valueOf(product.getPrice()) * Double.valueOf(productDB.getQuantity()) + total;
                        totalTax = Double.valueOf(product.getTaxValue()) * Double.valueOf(productDB.getQuantity()) + totalTax;
                    }
                    Log.d("valuerec","after : "+total);
                }
            }

            Log.d("visiblityCart","case 3");
            // The confirm bar, delivery message and place-order button appear only after a
            // successful calculation.
            llProductConfirmBtn.setVisibility(View.VISIBLE);
            delivery_msg.setVisibility(View.VISIBLE);
            btn_place_order.setVisibility(View.VISIBLE);
            // Without a cached condition, a basket-condition request is sent, which refreshes the
            // stored per-supplier conditions.
            if (modelBaskeTCon != null)
                deliveryFees = calculateDeliveryFees(modelBaskeTCon, total);
            else
            {
                basketCondition = new Api(mResultBasketConditionCallback, CartDetailsActivity.this);
                basketCondition.basketCondition("get");
            }
            // Both fee fields end up holding the per-shipment delivery total.
            fees = totalDelivery;
            deliveryFees = totalDelivery;
            // Prices already include tax, so the subtotal removes it: total 115 with tax 15 shows
            // a subtotal of 100.
            Double subtotal = total - totalTax;
            Log.d("calculateBasketh",String.valueOf(total));
            subTotal.setText(HelperMethods.convertToEnglishDigits(String.valueOf(String.format("%.2f", subtotal)))+" "+getResources().getString(R.string.currency_sa));
            grandTotal.setText(HelperMethods.convertToEnglishDigits(String.valueOf(String.format("%.2f", total)))+" "+getResources().getString(R.string.currency_sa));
            // The view bound to new_delivery_value shows the total tax amount.
            new_delivery_fees.setText(HelperMethods.convertToEnglishDigits(String.valueOf(String.format("%.2f", totalTax)))+" "+getResources().getString(R.string.currency_sa));
            Log.d("PaymentLogs","delivery : "+fees);
            Log.d("valuerec","delivery : "+deliveryFees);
            // The message depends only on the number of shipments and the language: more than one
            // supplier gets the many-suppliers text, otherwise the order-summary text.
            if (deliveryFees.doubleValue() == 0.0)
            {
                Log.d("valuerec","delivery 0: "+deliveryFees);
                if (shipmentArrayList.size() > 1)
                {
                    if (UserController.getLanguageKey().equals("ar"))
                        delivery_msg.setText("المنتجات التى أضفتها من أكثر من بائع");
                    else
                        delivery_msg.setText("Your products from many suppliers");
                }
                else
                {
                    if (UserController.getLanguageKey().equals("ar"))
                        delivery_msg.setText("ملخص الطلب");
                    else
                        delivery_msg.setText("Order Summary");
                }
            }
            else
            {
                Log.d("valuerec","delivery > 0: "+deliveryFees);
                if (UserController.getLanguageKey().equals("ar"))
                {
                    if (shipmentArrayList.size() > 1)
                        delivery_msg.setText("المنتجات التى أضفتها من أكثر من بائع");
                    else
                        delivery_msg.setText("ملخص الطلب");
                }
                else
                {
                    if (shipmentArrayList.size() > 1)
                        delivery_msg.setText("Your products from many suppliers");
                    else
                        delivery_msg.setText("Order Summary");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("visiblityCart","exception : "+e.getMessage());
        }
    }

    /**
     * Rebuilds the supplier id list, the supplier-to-lines map, supplier names and the shipments
     * from cartProductList after an item changes. With an empty list the loop never runs and
     * shipmentArrayList keeps its previous contents.
     */
    private void updateShippmentsOnDeleteItem()
    {

        Log.d("checkdelete", "product size : "+ cartProductList.size());
        Collections.sort(cartProductList,ProductModel.SortByPackage);
        suppliersNumber = new NoDuplicatesList<>();
        hashMapSuppliersDetails = new HashMap<>();
        hashMapSuppliersNames = new HashMap<>();

        for (ProductModel addChildHash:cartProductList
        )
        {
            suppliersNumber.add(addChildHash.getSupplierId());
            // The list is recreated on every pass and refilled for every supplier seen so far, so
            // after the last pass it holds one Shipment per supplier in the cart.
            shipmentArrayList = new ArrayList<>();

            if (hashMapSuppliersDetails.get(String.valueOf(addChildHash.getSupplierId())) != null)
            {
                NoDuplicatesList<String> listInHash = hashMapSuppliersDetails.get(String.valueOf(addChildHash.getSupplierId()));
                // Lines are keyed by the product id and package id as concatenated text, matching
                // the keys built when products load.
                if(listInHash.contains(String.valueOf(addChildHash.getProductId())+String.valueOf(addChildHash.getPackage_id())))
                {
                    Log.d("chcekdetailss","already exists");


                }
                else
                {
                    listInHash.add(String.valueOf(addChildHash.getProductId())+String.valueOf(addChildHash.getPackage_id()));
                    hashMapSuppliersDetails.put(String.valueOf(addChildHash.getSupplierId()), listInHash);
                }

            } else {
                NoDuplicatesList<String>  listInHash = new NoDuplicatesList<>();
                listInHash.add(String.valueOf(addChildHash.getProductId())+String.valueOf(addChildHash.getPackage_id()));
                hashMapSuppliersDetails.put(String.valueOf(addChildHash.getSupplierId()), listInHash);
                hashMapSuppliersNames.put(String.valueOf(addChildHash.getSupplierId()), addChildHash.getSupplierName());

            }

            Log.d("chcekdetailss",String.valueOf(hashMapSuppliersDetails.size()));
            Log.d("chcekdetailss","supplier Number : "+String.valueOf(suppliersNumber.size()));
            for (int i=0; i<suppliersNumber.size(); i++)
            {
                NoDuplicatesList<String> listInHash22 = hashMapSuppliersDetails.get(String.valueOf(suppliersNumber.get(i)));
                Shipment model2 = new Shipment();

                model2.setId(Integer.valueOf(suppliersNumber.get(i)));
                model2.setSupplierName(hashMapSuppliersNames.get(String.valueOf(suppliersNumber.get(i))));
                model2.setDelivery_message("التوصيل خلال 24 ساعة");
                model2.setProduct_number(String.valueOf(listInHash22.size()));
                shipmentArrayList.add(model2);

                Log.d("chcekdetailss","list in hash : "+String.valueOf(listInHash22.size()));
                for (int o=0;o<listInHash22.size();o++)
                {
                    Log.d("chcekdetailss","list in list : "+listInHash22.get(o));

                }
            }
        }
        Log.d("checkdelete", "shipment size : "+ shipmentArrayList.size());

    }

    /**
     * For every shipment, collects the cart products of that supplier, refreshes their quantity
     * and package from the database, prices them with calculateShipmentCost and adds that
     * supplier's delivery fee to totalDelivery.
     */
    private void calculateDeliveryForShipments()
    {
        Log.d("checkdelete", "shipment size in method : "+ shipmentArrayList.size());

        newShipmentArrayList = new ArrayList<>();
        totalDelivery = 0.0;
        for (int i=0;i<shipmentArrayList.size();i++)
        {
            Shipment model = shipmentArrayList.get(i);
            Log.d("newshipmentA","shipment before  : "+String.valueOf(model.getId()));
            newproductsList = new ArrayList<>();
            for (int y=0; y<cartProductList.size();y++) {
                Log.d("offeraplly","model "+cartProductList.get(y).getName()+" : in check activity : "+String.valueOf(productOfferLimits.get(Integer.valueOf(cartProductList.get(y).getId()))));

                // A product belongs to the shipment whose id equals its supplier id as text.
                if (cartProductList.get(y).getSupplierId().equals(String.valueOf(model.getId())))
                {
                    Log.d("newshipmentA","in if  : "+String.valueOf(model.getId()));
                    ProductModel productModel211 = cartProductList.get(y);
                    PackageModel favProductModel2 = productModel211.getPackageModelArrayList().get(0);
                    Log.d("emptyString", "in if "+favProductModel2.getOfferPercent());
                    List<ProductModel> productsDB = db.getProductModelById(Integer.valueOf(productModel211.getId()),productModel211.getPackage_id());

                    ProductModel productModel = productsDB.get(0);
                    // Quantity and package come from the stored row, overwriting the values kept
                    // on the cart model.
                    productModel211.setQuantity(productModel.getQuantity());
                    productModel211.setPackage_id(productModel.getPackage_id());
                    newproductsList.add(productModel211);

                    Log.d("emptyString", "db package id : " + productModel.getPackage_id());
                    for (int p = 0; p<cartProductList.get(y).getPackageModelArrayList().size();p++)
                    {
                        if (cartProductList.get(y).getPackage_id()==cartProductList.get(y).getPackageModelArrayList().get(p).getId())
                            Log.d("newshipmentA","package count  : "+String.valueOf(cartProductList.get(y).getPackageModelArrayList().get(p).getUnitCount()));

                    }
                }
                else
                {
                    Log.d("emptyString", "not in");
                }

            }
            if (db==null)
                db = new DatabaseHandler(this);
            Double shipmentCost = 0.0,deliveryCost=0.0;
            // Each shipment prices from a fresh copy of productOfferLimits, so offer units used by
            // one shipment are not taken from another.
            shipmentCost = calculateShipmentCost(newproductsList,new HashMap<>(productOfferLimits));

            // Requires a stored basket condition for every supplier, written by
            // mResultBasketConditionCallback; without one, get(0) throws and calculateTotalPrice's
            // catch stops the update.
            deliveryCost = calculateDeliveryFees(db.getBasketConditionByID(model.getId() + "").get(0), (shipmentCost));
            totalDelivery = totalDelivery+deliveryCost;
            Log.d("PaymentLogs","total fees : "+totalDelivery);
            model.setShipmentProducts(newproductsList);
            model.setTotal_cost(shipmentCost);
            model.setDelivery_fees(deliveryCost);
            newShipmentArrayList.add(model);

        }
    }

    /**
     * Prices one supplier's products with the campaign limits in offerLimits, which it consumes as
     * it goes. An empty list returns 0.0.
     */
    private Double calculateShipmentCost(ArrayList<ProductModel> productsList, HashMap<Integer, Integer> offerLimits)
    {

        Double shipmentCost=0.0;
        for (int y=0; y<productsList.size();y++) {
            final ProductModel product = productsList.get(y);

            int unitCount = 0;
            String offerPrice="";

            // Every package overwrites the unit count and offer value, so the last package in the
            // list decides both; with no packages the unit count stays 0.
            for (int i = 0; i< product.getPackageModelArrayList().size(); i++)
            {
                Log.d("emptyString", "first id : "+i+" "+product.getPackage_id());
                Log.d("emptyString", "second id : "+i+" "+product.getPackageModelArrayList().get(i).getId());
                unitCount = product.getPackageModelArrayList().get(i).getUnitCount();
                offerPrice = product.getPackageModelArrayList().get(i).getOfferPercent();
                Log.d("emptyString", "in if package");

            }
            // Units bought are quantity times units per package; prices are divided down to a
            // single unit below.
            int quantityAfterPostUnit = Integer.valueOf(product.getQuantity())*unitCount;

            Double perItemTotal = Double.valueOf(product.getPrice())/unitCount;

            if (offerLimits.containsKey(Integer.valueOf(product.getId())))
            {
                Log.d("emptyString", "case 1 : " + product.getId());

                int set_limits = offerLimits.get(Integer.valueOf(product.getId()));
                Log.d("emptyString", "case 2 : " + offerPrice);
                Double perItemTotaOff = perItemTotal * (100 - Double.valueOf(offerPrice)) / 100;

                if ((quantityAfterPostUnit > set_limits) && (set_limits != 0)) {

                    // only the units within the limit get the offer price
                    Double offerCost = perItemTotal * (quantityAfterPostUnit - set_limits) + perItemTotaOff * set_limits;
                    offerLimits.put(Integer.valueOf(product.getId()), 0);
                    shipmentCost = shipmentCost + offerCost;

                } else if ((quantityAfterPostUnit <= set_limits) && (set_limits != 0)) {

                    // Whole quantity at the offer price: price 60, offer "20", quantity 2 gives
                    // 96, and a limit of 20 units drops to 8.
                    Double offerCost = ((100 - Double.valueOf(offerPrice)) * Double.valueOf(product.getPrice()) / 100) * Double.valueOf(product.getQuantity());
                    offerLimits.put(Integer.valueOf(product.getId()), set_limits - quantityAfterPostUnit);
                    shipmentCost = shipmentCost + offerCost;
                }
                else if (set_limits == 0) {
                    // No offer units left, so the full price times the quantity applies.
                    Double offerCost = Double.valueOf(product.getPrice())* Double.valueOf(product.getQuantity());
                    shipmentCost = shipmentCost + offerCost;
                }
            }
            else
            {
                // Without a limit entry the product pays full price times quantity.
                Double offerCost = Double.valueOf(product.getPrice())* Double.valueOf(product.getQuantity());
                shipmentCost = shipmentCost + offerCost;
            }

        }
        return shipmentCost;

    }




}
