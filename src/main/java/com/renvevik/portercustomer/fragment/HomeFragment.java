/*
 * Shows a paged product list for a category path, an offer, or all products, with a slide-in
 * filter panel for sort, price and supplier. onCreateView binds views and requests suppliers, and
 * onActivityCreated picks the product parser from the "from" argument and starts the tax request,
 * whose success calls loadData. loadData chooses a URL from the arguments and CategoryActivity's
 * static fields, clears the list through init, requests the first page and keeps that URL in
 * url_for_pagination. Product callbacks append each page and update currentPage, LoadedPage,
 * isLoading and isLastPage, which the scroll listener reads to fetch further pages. Filter
 * changes, refreshes and retries reset productPage and rerun the tax request.
 */
package com.renvevik.portercustomer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.adapter.ChildCategoriesRecyclerAdapter;
import com.renvevik.portercustomer.adapter.FilterRecyclerAdapter;
import com.renvevik.portercustomer.adapter.FiltersSelectableViewHolder;
import com.renvevik.portercustomer.adapter.HomeActivityRecyAdpater;
import com.renvevik.portercustomer.adapter.OfferProductsRecyAdapter;
import com.renvevik.portercustomer.adapter.SuppliersAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.SupplierData;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.OnSwipeListener;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the filter item listener so that FilterRecyclerAdapter, which showFilters builds with
 * this fragment as its listener, can report the tapped filter; onItemSelected keeps that filter's
 * key as the sort used by the next reload.
 */
public class HomeFragment extends Fragment implements FiltersSelectableViewHolder.OnItemSelectedListener {

    /**
     * Holds either a HomeActivityRecyAdpater (two-column grid, set by init and by the first page
     * of mResultCallback) or an OfferProductsRecyAdapter (set by the first page of
     * mResultOfferProductsCallback). Later pages do not replace it; they only call
     * notifyDataSetChanged after appending to productList.
     */
    public RecyclerView.Adapter mAdapter;
    @BindView(R.id.rv_home)
    RecyclerView mRecyclerView;
    @BindView(R.id.rangeSeekBar)
    CrystalRangeSeekbar rangeSeekbar;
    @BindView(R.id.rv_filters)
    RecyclerView mFilterRecyclerView;
    /**
     * Assigned only in showFilters, which rebuilds it on each call; the reset button and
     * onItemSelected call into it, so those paths need showFilters to have run at least once.
     */
    FilterRecyclerAdapter mFilterAdapter;
    /**
     * Two-column grid used for normal product lists; init and the first page of mResultCallback
     * create a fresh one, and the scroll listener reads it whenever cameFrom does not start with
     * "offers".
     */
    GridLayoutManager mLayoutManager;
    /**
     * Vertical list manager that the offer callback attaches for offer products; the scroll
     * listener reads it instead of the grid when cameFrom starts with "offers".
     */
    LinearLayoutManager lLayoutManager;
    RecyclerView.LayoutManager mFilterLayoutManager;
    /**
     * Maps a tax id to its tax_value text as returned by the tax request; entries with a null id
     * or value are stored under 0 or as "0".
     */
    HashMap<Integer, String> taxesList = new HashMap<>();
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    /**
     * Panel shown when there is no network at start or when a request fails with a connection,
     * timeout or network error.
     */
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    @BindView(R.id.shadow_layout)
    ConstraintLayout shadow_layout;
    @BindView(R.id.filter_buttons_cl)
    ConstraintLayout filter_buttons_layout;
    /**
     * The filter panel itself; it starts INVISIBLE, slides up when opened and is set GONE 500 ms
     * after it slides down.
     */
    @BindView(R.id.include2)
    ConstraintLayout filter_layout;
    /**
     * Overlay shown while the filter panel is open; tapping it calls onClickOutside, which toggles
     * the panel closed.
     */
    @BindView(R.id.outside_filter_layout)
    ConstraintLayout outside_filter_layout;
    @BindView(R.id.childs_categories_rv)
    RecyclerView mChildsCategoriesRV;
    /**
     * Child categories read from the "childsCategories" argument in loadData's default branch and
     * handed to the horizontal strip.
     */
    ArrayList<ChildCategory> childCategoryList;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.supplier_spinner)
    Spinner suppliersSpinner;
    /**
     * Base URL of the last first-page product request; the scroll listener appends "&page=" and
     * the next page number to it, so each loadData branch and the category callback must set it
     * together with the request they send.
     */
    String url_for_pagination = "";
    @BindView(R.id.ll_category_text_view)
    TextView categoryTextView;
    @BindView(R.id.ll_filter_category_name)
    LinearLayout llFilterationName;
    @BindView(R.id.ll_filter_category_name_close)
    LinearLayout llFilterationNameClose;
    @BindView(R.id.ll_category)
    ConstraintLayout llCategory;
    /**
     * The two price fields mirror the range seekbar while it is dragged; their text is copied into
     * fromPrice and toPrice only when the apply button is pressed.
     */
    @BindView(R.id.from_price_et)
    EditText from_Price_et;
    @BindView(R.id.to_price_et)
    EditText to_price_et;
    /**
     * Context saved in onAttach and used to register and unregister mReceiver.
     */
    Context mContext;
    int categoryID;
    /**
     * Both fields start as references to CategoryActivity's static lists, but
     * initFilterVolleyCallback and the supplier callback assign new lists to these fields, so
     * later contents here are not seen through CategoryActivity.filters or
     * CategoryActivity.suppliers; showFilters and the reset button read CategoryActivity.filters
     * directly.
     */
    private ArrayList<Filter> filters = CategoryActivity.filters;
    private ArrayList<SupplierData> suppliers = CategoryActivity.suppliers;
    ArrayList<Object> supplierData;
    /**
     * Filter panel state toggled at the end of showFilterWithAnimation; false means the next call
     * slides the panel in, true means it slides it out.
     */
    boolean opened;
    int totalpages = 1;
    DatabaseHandler db;
    /**
     * Paging flags: isLoading is set false when a response starts parsing and true again when its
     * page is within last_page; isLastPage is true once current_page equals last_page. init sets
     * isLastPage true, so the scroll listener sends nothing until a response says more pages
     * exist.
     */
    private Boolean isLoading = true;
    private Boolean isLastPage;
    /**
     * currentPage holds the next page to request (the response's current_page plus one), while
     * LoadedPage holds the page last received or requested; the scroll listener only sends a
     * request when currentPage is greater than LoadedPage, which stops repeated scroll events from
     * asking for the same page twice.
     */
    int currentPage;
    int LoadedPage = 1;
    private GestureDetector gestureDetector;
    /**
     * Active only between onResume and onPause. "filter_dialog" stores the sent key as the sort
     * and reloads from page one through the tax request; "filter_open_view" with the extra "open"
     * toggles the filter panel through showFilters.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("filter_dialog".equals(intent.getAction())) {
                String filterDialogKey = intent.getStringExtra("filterDialogKey");
                // The sort must be set before the reload because loadData builds every product URL
                // from this field.
                sort = filterDialogKey;
                Log.d("filterDialog", " from fragment: " + filterDialogKey);

                // Reloads go through the tax request because its success handler is what calls
                // loadData.
                productPage = 1;
                taxApi.tax("get", UrlBuilder.getTaxesUrl());
            } else if ("filter_open_view".equals(intent.getAction())) {
                Log.d("filterOpen", "broadcast_recieved");
                String open_case = intent.getStringExtra("filter_open_case");
                if (open_case.equals("open")) {
                    showFilters();
                }
            }
        }
    };
    /**
     * Collects the messages of failed product and tax requests by plain concatenation; nothing
     * clears it.
     */
    String errorMessage = "";
    String updown = "none";
    IResult mFiltersResultCallback = null;
    IResult mSupplierResultCallback = null;
    IResult mResultOfferProductsCallback = null;
    /**
     * Decides how a page is shown: while true the product callbacks build a new layout manager and
     * adapter, once false they only notify the existing adapter. Only the scroll listener assigns
     * it, setting it false, and as a private field nothing outside this class changes it.
     */
    private Boolean isFirstPage = true;
    private List<ProductModel> productList;
    ArrayList<Object> itemsList;
    /**
     * selectedSupplier empty means no supplier restriction; the price bounds stay at 0 and 5000000
     * until the apply or reset buttons copy the edit texts into them.
     */
    String selectedSupplier = "", sort = "", fromPrice = "0", toPrice = "5000000";
    int total = 0;
    /**
     * Page number handed to the URL builders; every reload path sets it back to 1 before the
     * request chain starts.
     */
    int productPage = 1;
    /**
     * Reassigned to a new list for every parsed product, so after a page is parsed it holds only
     * the last product's packages; that list is what the first-page code passes to the adapters.
     */
    ArrayList<PackageModel> packagesList = null;
    Api productListApi;
    Api filterApi, supplierApi;
    IResult mResultCallback = null;
    IResult mResultTaxesCallback = null;
    IResult mResultCategoryCallback = null;
    IResult mResultChildCategoryCallback = null;
    Api taxApi, childCategoriesListApi, categoryListApi;
    /**
     * Offer discount in percent, set in loadData's offers branch from the "offerDiscount" argument
     * and used by the offer callback to compute offer prices.
     */
    Float discount_percent;
    String TAG = "HomeFragment";
    String cameFrom;

    /**
     * setRetainInstance(true) keeps this instance across configuration changes, so fields such as
     * productList, the paging counters and the filter state survive while the views are recreated
     * and rebound.
     */
    public HomeFragment() {
        setRetainInstance(true);
        Log.d("openfromChild", "case 4");
    }

    /**
     * Packs the category into arguments with "from" set to "normal"; since that value starts with
     * none of "offers", "newhome" or "newCategory", loadData takes its last branch, where the
     * request depends on CategoryActivity.openedCategoriesIDs.
     */
    public static HomeFragment newInstance(EventBusModel categoryModel) {
        Log.d("openfromChild", "case 2");
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("filterName", categoryModel.getData());
        args.putInt("catId", categoryModel.getId());
        args.putBoolean("hasChild", categoryModel.isHasChild());
        args.putString("parentID", categoryModel.getParentID());
        // The cast succeeds only when the model's list is an ArrayList of Parcelable elements; any
        // other runtime type throws ClassCastException here.
        args.putParcelableArrayList("childsCategories",
                (ArrayList<? extends Parcelable>) categoryModel.getChildCategoryList());
        args.putString("from", "normal");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the other category factory, but the caller picks "from": a value starting
     * with "newhome" makes loadData fetch the whole category tree, one starting with "newCategory"
     * fetches level-two children and sub-category products.
     */
    public static HomeFragment newInstance(EventBusModel categoryModel, String from) {
        Log.d("openfromChild", "case 1");
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("filterName", categoryModel.getData());
        args.putInt("catId", categoryModel.getId());
        args.putBoolean("hasChild", categoryModel.isHasChild());
        args.putString("parentID", categoryModel.getParentID());
        args.putParcelableArrayList("childsCategories",
                (ArrayList<? extends Parcelable>) categoryModel.getChildCategoryList());
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offer variant: no "catId" is stored, so getInt("catId") later returns 0, and "from" is
     * "offers", which makes onActivityCreated use the offer product parser and loadData send the
     * offer POST request.
     */
    public static HomeFragment newInstance(int offerID, int discount, String offerName) {
        Log.d("openfromChild", "case 3");
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("filterName", "offers");
        args.putInt("offerID", offerID);
        args.putInt("offerDiscount", discount);
        args.putString("offerDetails", offerName);
        args.putString("from", "offers");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a spinner position into suppliers; the entry whose id is "0" (the first one the
     * supplier callback adds) clears the restriction. The choice is only stored, so it affects the
     * next request built by loadData, and position must be a valid index into suppliers.
     */
    public void spinnerSupplierItemSelected(Spinner spinner, int position) {
        if (suppliers != null && suppliers.size() > 0) {
            SupplierData supplierData = suppliers.get(position);
            if (supplierData.getSupplier_id().equals("0")) {
                selectedSupplier = "";
            } else {
                selectedSupplier = supplierData.getSupplier_id();
            }
            Log.d("suppliersDataC", "selected" + supplierData.getName());
        }
    }

    @OnClick(R.id.ll_filter_category_name_close)
    public void onClick() {
        llFilterationName.setVisibility(View.GONE);
    }

    /**
     * The context kept here is the one onResume and onPause use, so the receiver is registered and
     * unregistered on the same object.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Each onResume registers and each onPause unregisters, so broadcasts are handled only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("filter_open_view");
        filter.addAction("filter_dialog");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Binds views, resets Constants.packageID, prepares the product list through init and starts
     * the supplier request; the filter panel and its buttons start INVISIBLE, and Arabic layout
     * direction and the mirrored seekbar are applied when the language key is "ar".
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        Constants.packageID = 0;

        init();
        initFilterVolleyCallback();
        // initFilterVolleyCallback must run first: the Api receives the callback reference at
        // construction, and passing the field before it is assigned would hand over null.
        supplierApi = new Api(mSupplierResultCallback, getActivity());
        supplierApi.productList("GET", "", UrlBuilder.getSuppliersUrl());
        llCategory.setVisibility(View.GONE);
        filter_layout.setVisibility(View.INVISIBLE);
        filter_buttons_layout.setVisibility(View.INVISIBLE);

        // setLayoutDirection exists from API 17, so it is guarded; the Arabic label is set again
        // after the guard so devices below API 17 still get it.
        if (UserController.getLanguageKey().equals("ar")) {
            Log.d(TAG, "onActivityCreated: lang ar");
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                llCategory.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                categoryTextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                categoryTextView.setText("الاقسام");
                Log.d("language", "+عربى");
            }
            Log.d("language", "عربى");
            categoryTextView.setText("الاقسام");
        } else {
            categoryTextView.setText("Categories");
            Log.d(TAG, "onActivityCreated: lang en");
        }
        if (UserController.getLanguageKey().equals("ar")) {
            // Mirrors the range seekbar horizontally for right-to-left use.
            rangeSeekbar.setScaleX(-1);
        }

        // suppliers may still be CategoryActivity's list here; when it has entries the spinner
        // shows it now, and the supplier callback installs a new adapter once its request
        // finishes. A null list throws inside the try and is only printed.
        try {
            if (suppliers.size() > 0) {
                SuppliersAdapter suppliersAdapter = new SuppliersAdapter(getActivity(), suppliers);
                suppliersSpinner.setAdapter(suppliersAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dragging only copies the current bounds into the edit texts; no request is sent until
        // apply is pressed.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number min, Number max) {
                from_Price_et.setText(String.valueOf(min));
                to_price_et.setText(String.valueOf(max));
            }
        });

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CRS=>", minValue + " : " + maxValue);
            }
        });

        to_price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Every swipe direction is logged and reported as handled by returning true.
        gestureDetector = new GestureDetector(getContext(), new OnSwipeListener() {

            @Override
            public boolean onSwipe(Direction direction) {
                if (direction == Direction.up) {
                    Log.d("homeswipe", "onSwipe: up");
                }
                if (direction == Direction.down) {
                    Log.d("homeswipe", "onSwipe: down");
                }
                return true;
            }

        });

        return view;
    }

    /**
     * Sets the JVM default locale and updates the activity's resource configuration; views already
     * inflated keep their text until they are inflated again.
     */
    public void setLangRecreate(String lang) {
        Log.d(TAG, "setLangRecreate: lang " + lang);
        Configuration conf = getActivity().getResources().getConfiguration();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        conf.locale = locale;
        getActivity().getResources().updateConfiguration(conf, getActivity().getResources().getDisplayMetrics());
    }

    /**
     * Runs after onCreateView, so the bound views exist. Arguments are read here without a null
     * check, so the fragment must come from one of the newInstance factories; the chosen callback
     * fixes how every later product response of productListApi is parsed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (db == null) {
            db = new DatabaseHandler(getActivity());
        }

        HelperMethods.showNotification(getActivity(), db, "Category Products");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // init runs again, giving the list a fresh empty productList and adapter before any
        // product request is sent.
        init();
        productPage = 1;
        llFilterationName.setVisibility(View.GONE);
        // Callbacks are built before the Api objects below so each Api receives a non-null
        // callback.
        initVolleyCallback();
        if (getArguments().getString("from") != null) {
            cameFrom = getArguments().getString("from");
            // A "from" value starting with "offers" selects the offer parser, which reads a
            // different product shape and computes prices from discount_percent; every other value
            // uses the normal parser.
            if (getArguments().getString("from").startsWith("offers")) {
                productListApi = new Api(mResultOfferProductsCallback, getActivity());
                Log.d("offerUP", "if (cameFrom.startsWith(\"offers\"))");
            } else {
                productListApi = new Api(mResultCallback, getActivity());
                Log.d("offerUP", "else (cameFrom.startsWith(\"offers\"))");
            }
        } else {
            productListApi = new Api(mResultCallback, getActivity());
        }

        // taxApi keeps mResultTaxesCallback for its whole life; rebuilding callbacks later does
        // not change what this Api reports to.
        taxApi = new Api(mResultTaxesCallback, getActivity());

        // Only a Wi-Fi or mobile connection starts loading: the loader is shown and the tax
        // request sent, and its success calls loadData. With another connection type nothing is
        // requested; with no network the no-internet panel is shown.
        if (productListApi.checknetwork(getActivity())) {
            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d("offerUP", "activeNetwork");

                loadingAVI.smoothToShow();
                loadingAVI.setVisibility(View.VISIBLE);
                internetBody.setVisibility(View.GONE);
                taxApi.tax("get", UrlBuilder.getTaxesUrl());
            }
        } else {
            llFilterationName.setVisibility(View.GONE);
            loadingAVI.smoothToHide();
            loadingAVI.setVisibility(View.GONE);
            internetBody.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh restarts from page one through the tax request; the refreshing spinner
        // is cleared by the product callbacks when a first page arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                productPage = 1;
                taxApi.tax("get", UrlBuilder.getTaxesUrl());
            }
        });
    }

    /**
     * Called after taxes (or filters) load; picks the product request for how the fragment was
     * opened, clears the list through init, sends page one and records the base URL for paging.
     * Branches: no arguments gives all products; "offers" an offer POST; "newhome" a category tree
     * request; "newCategory" level-two children plus sub-category products; anything else a
     * request chosen by the depth of CategoryActivity.openedCategoriesIDs.
     */
    public void loadData() {
        productPage = 1;
        if (getArguments() != null) {
            Log.d("urlARgScroll", "case 1");
            llFilterationName.setVisibility(View.GONE);
            Log.d("totalitems", String.valueOf(total));

            cameFrom = getArguments().getString("from");
            if (cameFrom.startsWith("offers")) {
                Log.d("currentLoad", "from offers");
                Log.d("offersfrag", "offers are ready");
                initVolleyCallback();
                // init replaces productList and the adapter, so every reload starts from an empty
                // list and the response below fills it from its first item.
                init();
                loadingAVI.smoothToShow();
                tvNoData.setVisibility(View.GONE);
                loadingAVI.setVisibility(View.VISIBLE);
                internetBody.setVisibility(View.GONE);

                int offerID = getArguments().getInt("offerID");
                int offerDiscounr = getArguments().getInt("offerDiscount");
                // The argument is an int percent, e.g. 15 becomes 15.0f, which the offer callback
                // divides by 100 when computing each discount.
                discount_percent = (float) offerDiscounr;

                // Offers are requested with POST using the offer id, page and sort only; the same
                // URL becomes the paging base, and the scroll listener also uses POST in offer
                // mode.
                productListApi.productList("POST", "", UrlBuilder.getProductListInOfferByIdUrl(
                        String.valueOf(offerID),
                        productPage, sort));
                Log.d("urlARgFilter", UrlBuilder.getProductListByIdUrl(
                        String.valueOf(offerID),
                        productPage, sort, selectedSupplier, fromPrice, toPrice));
                url_for_pagination = UrlBuilder.getProductListInOfferByIdUrl(
                        String.valueOf(offerID),
                        productPage, sort);
                mRecyclerView.setHasFixedSize(true);
            } else {
                Log.d("currentLoad", "from other");
                String categoryName = getArguments().getString("filterName");
                // This local shadows the field: unqualified categoryID below reads the "catId"
                // argument, while this.categoryID is the field that the category callback compares
                // against.
                int categoryID = getArguments().getInt("catId");
                Boolean isHasChild = true;
                String parentID = getArguments().getString("parentID");

                if (cameFrom.startsWith("newhome")) {
                    Log.d("currentLoad", "from newhome");

                    Log.d("singleitem", "not null args");

                    loadingAVI.smoothToShow();
                    mChildsCategoriesRV.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    loadingAVI.setVisibility(View.VISIBLE);
                    internetBody.setVisibility(View.GONE);
                    initVolleyCallback();
                    init();
                    // The category callback walks the whole tree and, for the entry whose id
                    // equals this.categoryID (assigned just below), builds its children and sends
                    // the product request.
                    categoryListApi = new Api(mResultCategoryCallback, getActivity());
                    categoryListApi.productList("GET", "", UrlBuilder.getProductCategoryUrl());

                    this.categoryID = getArguments().getInt("catId");
                    String id = "";
                    if (categoryID == 0) {
                        id = "";
                    } else {
                        id = String.valueOf(categoryID);
                    }
                    getArguments().getBoolean("hasChild");
                    // With catId 0 the products of all categories are requested directly with an
                    // empty id; for any other id the product request and paging URL come from the
                    // category callback once the matching category is found.
                    if (categoryID == 0) {

                        productListApi.productList("GET", "", UrlBuilder.getProductListByIdUrl(
                                id,
                                productPage, sort, fromPrice, toPrice, selectedSupplier));
                        Log.d("hurryscroll", UrlBuilder.getProductListByIdUrl(
                                id,
                                productPage, sort, fromPrice, toPrice, selectedSupplier));
                        url_for_pagination = UrlBuilder.getProductListByIdUrl(
                                id,
                                productPage, sort, fromPrice, toPrice, selectedSupplier);
                        mRecyclerView.setHasFixedSize(true);
                    }
                } else if (cameFrom.startsWith("newCategory")) {
                    Log.d("currentLoad", "from newCategory");

                    Log.d("singleitem", "not null args");

                    loadingAVI.smoothToShow();
                    mChildsCategoriesRV.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    loadingAVI.setVisibility(View.VISIBLE);
                    internetBody.setVisibility(View.GONE);
                    initVolleyCallback();
                    init();

                    this.categoryID = getArguments().getInt("catId");
                    // The "parentID" argument must hold a decimal integer; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    int parentId = Integer.valueOf(getArguments().getString("parentID"));


                    Log.d("currentLoad", "from newCategory : " + String.valueOf(parentId) + " : " + String.valueOf(this.categoryID));
                    String id = "";
                    if (categoryID == 0) {
                        id = "";
                    } else {

                        id = String.valueOf(this.categoryID);
                    }

                    initVolleyCallback();
                    init();

                    childCategoriesListApi = new Api(mResultChildCategoryCallback, getActivity());
                    Log.d("childcheckFr", "CategoryActivity.openedCategoriesIDs.size : " + String.valueOf(CategoryActivity.openedCategoriesIDs.size()));

                    // Fetches the level-two children of this category; the child callback rebuilds
                    // the horizontal strip from the result.
                    childCategoriesListApi.productList("GET", "", UrlBuilder.getChildCategoryByLevelUrl("level2", String.valueOf(categoryID)));

                    // Sub-category products are requested with the parent id and this category's
                    // id (empty when catId is 0), and the same pair forms the paging base below.
                    productListApi.productList("GET", "", UrlBuilder.getProductListInSubCategoryUrl(
                            String.valueOf(parentId),
                            id,
                            productPage, sort, fromPrice, toPrice, selectedSupplier));

                    Log.d("urlARgFilter", UrlBuilder.getProductListInSubCategoryUrl(
                            parentID,
                            id,
                            productPage, sort, fromPrice, toPrice, selectedSupplier));
                    url_for_pagination = UrlBuilder.getProductListInSubCategoryUrl(
                            parentID,
                            id,
                            productPage, sort, fromPrice, toPrice, selectedSupplier);
                    mRecyclerView.setHasFixedSize(true);
                } else {
                    Log.d("currentLoad", "from 3");
                    Log.d("singleitem", "not null args");
                    initVolleyCallback();
                    init();

                    String id = "";
                    if (categoryID == 0) {
                        id = "";
                    } else {
                        id = String.valueOf(categoryID);
                    }

                    getArguments().getBoolean("hasChild");
                    if (CategoryActivity.intentFrom.equals("newCategory")) {
                    }

                    // child categories are always loaded here, whatever "hasChild" says
                    if (isHasChild) {

                        Log.d("childcheckFr", "has child true");
                        // Stores this category's name through UserController; the child and
                        // category error handlers reset the stored value to null.
                        UserController.saveParentCat(categoryName);

                        initVolleyCallback();
                        init();


                        childCategoriesListApi = new Api(mResultChildCategoryCallback, getActivity());
                        Log.d("childcheckFr", "CategoryActivity.openedCategoriesIDs.size : " + String.valueOf(CategoryActivity.openedCategoriesIDs.size()));
                        if (CategoryActivity.intentFrom.equals("newCategory")) {
                            if (CategoryActivity.openedCategoriesIDs.size() == 2) {
                                childCategoriesListApi.productList("GET", "", UrlBuilder.getChildCategoryByLevelUrl("level3", String.valueOf(CategoryActivity.openedCategoriesIDs.get(2))));
                            }
                            // In the "newCategory" flow products come from the main parent id plus
                            // the full list of opened category ids.
                            productListApi.productList("GET", "", UrlBuilder.getProductListInChildNewCategoryUrl(
                                    Integer.valueOf(CategoryActivity.mainParentID),
                                    CategoryActivity.openedCategoriesIDs, productPage, sort, fromPrice, toPrice, selectedSupplier));
                            url_for_pagination = UrlBuilder.getProductListInChildNewCategoryUrl(
                                    Integer.valueOf(CategoryActivity.mainParentID),
                                    CategoryActivity.openedCategoriesIDs,
                                    productPage, sort, fromPrice, toPrice, selectedSupplier);

                        } else {
                            if (CategoryActivity.openedCategoriesIDs.size() == 2) {
                                childCategoriesListApi.productList("GET", "", UrlBuilder.getChildCategoryByLevelUrl("level2", String.valueOf(CategoryActivity.openedCategoriesIDs.get(2))));
                            } else if (CategoryActivity.openedCategoriesIDs.size() == 3) {
                                childCategoriesListApi.productList("GET", "", UrlBuilder.getChildCategoryByLevelUrl("level3", String.valueOf(CategoryActivity.openedCategoriesIDs.get(3))));
                            }

                            // Depth picks the URL: one opened id gives products by this id, two
                            // give sub-category products under parentID, three or more give
                            // child-category products under parentID with the whole id list.
                            // Example: two opened ids, parentID "5", catId 9 gives
                            // getProductListInSubCategoryUrl("5", "9", 1, sort, fromPrice,
                            // toPrice, selectedSupplier).
                            if (CategoryActivity.openedCategoriesIDs != null) {
                                if (CategoryActivity.openedCategoriesIDs.size() == 1) {
                                    productListApi.productList("GET", "", UrlBuilder.getProductListByIdUrl(
                                            id,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier));
                                    Log.d("urlARgFilter", UrlBuilder.getProductListByIdUrl(
                                            id,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier));
                                    url_for_pagination = UrlBuilder.getProductListByIdUrl(
                                            id,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier);
                                } else if (CategoryActivity.openedCategoriesIDs.size() == 2) {
                                    productListApi.productList("GET", "", UrlBuilder.getProductListInSubCategoryUrl(
                                            parentID,
                                            id,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier));
                                    Log.d("urlARgFilter", UrlBuilder.getProductListInSubCategoryUrl(
                                            parentID,
                                            id,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier));
                                    url_for_pagination = UrlBuilder.getProductListInSubCategoryUrl(
                                            parentID,
                                            id,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier);
                                } else if (CategoryActivity.openedCategoriesIDs.size() >= 3) {
                                    productListApi.productList("GET", "", UrlBuilder.getProductListInChildCategoryUrl(
                                            Integer.valueOf(parentID),
                                            CategoryActivity.openedCategoriesIDs,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier));
                                    url_for_pagination = UrlBuilder.getProductListInChildCategoryUrl(
                                            Integer.valueOf(parentID),
                                            CategoryActivity.openedCategoriesIDs,
                                            productPage, sort, fromPrice, toPrice, selectedSupplier);
                                }
                            }
                        }
                        Log.d("childcheckFr", "in home ture");
                        // The strip first shows the children passed in the arguments; when a child
                        // request was sent, its callback replaces them.
                        childCategoryList = getArguments().getParcelableArrayList("childsCategories");
                        int catId = getArguments().getInt("catId");
                        Log.d("childcheckFr", "childs in size : " + String.valueOf(childCategoryList));

                        initchildsCategories(childCategoryList, getContext(), "none");
                    } else {
                        Log.d("currentLoad", "has child false");
                    }
                }

            }

            mRecyclerView.setHasFixedSize(true);
        } else {
            Log.d("urlARgScroll", "case 2");

            Log.d("currentLoad", "from 4");

            Log.d("singleitem", " null args");
            initVolleyCallback();
            init();
            llFilterationName.setVisibility(View.GONE);

            // The all-products request carries only page and sort, so price and supplier choices
            // do not narrow it.
            productListApi.productList("GET", "", UrlBuilder.getProductsListUrl(productPage, sort));
            url_for_pagination = UrlBuilder.getProductsListUrl(productPage, sort);
            Log.d("url", UrlBuilder.getProductsListUrl(productPage, sort));
            mRecyclerView.setHasFixedSize(true);
        }

    }

    /**
     * Resets the list state and reinstalls the two-column grid with a new HomeActivityRecyAdpater
     * over a new empty productList. isLastPage is set true so the scroll listener stays idle until
     * a response reports further pages.
     */
    public void init() {
        taxesList = new HashMap<>();
        productList = new ArrayList<>();
        isLoading = true;
        isLastPage = true;

        lLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Before the list has been laid out this is RecyclerView.NO_POSITION (-1); the field is
        // static, so all instances share it.
        firstVisibleInListview = mLayoutManager.findFirstVisibleItemPosition();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HomeActivityRecyAdpater(productList, packagesList, getActivity(), "old");
        mRecyclerView.setAdapter(mAdapter);
        // Removing before adding keeps exactly one registration, since init runs several times for
        // one view.
        mRecyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        mRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);

    }

    private static int firstVisibleInListview;

    /**
     * Requests the next page when the bottom is reached. Example: a response with current_page 1
     * and last_page 3 leaves currentPage 2, LoadedPage 1, isLastPage false; with 10 items, 6
     * visible from position 4, 6 + 4 >= 10 and 2 > 1, so page 2 is requested and LoadedPage
     * becomes 2, which blocks repeats until the next response raises currentPage to 3.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = 0, totalItemCount = 0, firstVisibleItemPosition = 0;
            // The manager read must be the one attached to the list: the vertical one for offers,
            // the grid otherwise.
            if (cameFrom.startsWith("offers")) {
                visibleItemCount = lLayoutManager.getChildCount();
                totalItemCount = lLayoutManager.getItemCount();
                firstVisibleItemPosition = lLayoutManager.findFirstVisibleItemPosition();

            } else {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            }

            int currentPages = currentPage;
            int size = productList.size();

            if (isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && currentPages > LoadedPage) {

                    isFirstPage = false;
                    Log.d("searchscroll1L", String.valueOf(totalItemCount) + " go in check");

                    // LoadedPage is raised before sending so further scroll events on the same
                    // bottom position do not send the same page again.
                    LoadedPage = currentPage;
                    if (cameFrom.startsWith("offers")) {
                        productListApi.productList("POST", "", url_for_pagination + "&page=" + String.valueOf(currentPage));
                    } else {
                        productListApi.productList("GET", "", url_for_pagination + "&page=" + String.valueOf(currentPage));
                    }
                    Log.d("urlARgFilter", url_for_pagination + "&page=" + String.valueOf(currentPage));
                }
            }
        }

    };

    /**
     * The loop only logs up to two nested levels of the given list; the work is installing a
     * horizontal LinearLayoutManager and a new ChildCategoriesRecyclerAdapter over the list, which
     * may be null or empty, with the given type. The database handler is created on first use and
     * a "Sub Category" notification is shown each call.
     */
    public void initchildsCategories(List<ChildCategory> childCategoryList, Context context, String type) {
        if (childCategoryList != null && childCategoryList.size() > 0) {
            Log.d("childcheckF", " childs in fragment : ");
            for (int i = 0; i < childCategoryList.size(); i++) {
                ChildCategory childCategory = childCategoryList.get(i);
                Log.d("childcheckF", childCategoryList.get(i).getName() + " childs in name : " + String.valueOf(i));

                if (childCategory != null) {

                    List<ChildCategory> childCategories = childCategory.getInnerChildCategory();
                    if (childCategories != null) {

                        Log.d("childcheckF", childCategory.getName() + " childs in size : " + String.valueOf(childCategories.size()));

                        if (childCategories.size() > 0) {
                            Log.d("childcheckF", childCategory.getName() + " childs in names : " + childCategories.get(0).getName());
                            if (childCategories.get(0).getInnerChildCategory() != null
                                    && childCategories.get(0).getInnerChildCategory().size() > 0) {
                                Log.d("childcheckF", childCategory.getName() + " childs in childs size : " + String.valueOf(childCategories.get(0).getInnerChildCategory().size()));
                                Log.d("childcheckF", childCategory.getName() + " childs in childs name : " + childCategories.get(0).getInnerChildCategory().get(0).getName());
                            }
                        }
                    } else {
                        Log.d("childcheckF", childCategory.getName() + " childs in : is null");
                    }

                }
            }
        } else {
            Log.d("childcheckF", " childs in null : ");

        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mChildsCategoriesRV.setLayoutManager(mLayoutManager);
        mChildAdapter = new ChildCategoriesRecyclerAdapter(childCategoryList, context, type);
        mChildsCategoriesRV.setAdapter(mChildAdapter);


        if (db == null) {
            db = new DatabaseHandler(getActivity());
        }
        HelperMethods.showNotification(getActivity(), db, "Sub Category");

    }

    public ChildCategoriesRecyclerAdapter mChildAdapter;

    /**
     * Builds the five request callbacks. Each one reads and writes fragment fields when it fires,
     * and reassigning these fields does not change a callback already passed to an Api
     * constructor.
     */
    void initVolleyCallback() {

        mResultChildCategoryCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {
                Log.d("childcheckapi", "Volley requester " + requester);
                Log.d("childcheckapi", "Volley JSON post" + result_json_response);
                try {
                    // The child response is an array whose first element is the array of children,
                    // e.g. [[{"id":4,...},{"id":7,...}]].
                    JSONArray jsonResponse = new JSONArray(result_json_response).getJSONArray(0);
                    ArrayList<ChildCategory> childCategoryList = new ArrayList<>();

                    for (int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject innerCategoryJson = jsonResponse.getJSONObject(i);
                        ChildCategory childCategory = new ChildCategory();
                        int childCategoryID = innerCategoryJson.getInt("id");
                        String childCategoryImage = innerCategoryJson.getString("image");
                        String childCategoryName;
                        // The display name comes from name_ar when the language key is "ar" and
                        // from name_en otherwise; a missing key throws and ends parsing for the
                        // whole response.
                        if (UserController.getLanguageKey().equals("ar")) {
                            childCategoryName = innerCategoryJson.getString("name_ar");
                        } else {
                            childCategoryName = innerCategoryJson.getString("name_en");
                        }

                        String childCategoryHasChild = null;
                        if (innerCategoryJson.getString("has_child") != null) {
                            childCategoryHasChild = innerCategoryJson.getString("has_child");
                        } else {
                            childCategoryHasChild = "Yes";
                        }

                        childCategory.setId(childCategoryID);
                        childCategory.setParentCategoryID(String.valueOf(childCategoryID));
                        childCategory.setImage(UrlBuilder.getImageChildCategoryUrl(childCategoryImage));
                        childCategory.setName(childCategoryName);

                        // Only the exact text "Yes" marks a child as having children; any other
                        // value, including "yes", gives false.
                        if (childCategoryHasChild.equals("Yes")) {

                            childCategory.setHasChild(true);
                        } else {
                            childCategory.setHasChild(false);
                        }

                        childCategoryList.add(childCategory);
                    }


                    initchildsCategories(childCategoryList, getContext(), "none");

                    mRecyclerView.setHasFixedSize(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the loader is hidden, the product list made visible and the saved parent
            // category cleared. Volley's NoConnectionError is a subclass of NetworkError, so it is
            // caught by the first branch; connection, timeout and network errors show the
            // no-internet panel, and the rest are only logged.
            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                UserController.saveParentCat(null);
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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
        // Parses the category tree ([[...]] shape) and acts only on the entry whose id equals
        // this.categoryID: it saves the name, builds up to three child levels, shows them in the
        // strip and requests that category's first product page. When no entry matches, no product
        // request is sent.
        mResultCategoryCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {

                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + result_json_response);
                try {
                    JSONArray jsonResponse = new JSONArray(result_json_response).getJSONArray(0);

                    for (int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject productJsonObject = jsonResponse.getJSONObject(i);
                        int categoryID = productJsonObject.getInt("id");
                        String categoryName = productJsonObject.getString("name");
                        Categories category = new Categories();
                        Log.d("haschildcat", "name main : " + categoryName);

                        category.setId(categoryID);
                        category.setName(categoryName);
                        List<ChildCategory> childCategoryList = null;

                        if (categoryID == HomeFragment.this.categoryID) {
                            UserController.saveParentCat(categoryName);

                            // getJSONArray throws when "child_category" is missing, which lands in
                            // the outer catch and stops the whole parse.
                            JSONArray childs = productJsonObject.getJSONArray("child_category");

                            if (childs != null && childs.length() > 0) {
                                Log.d("haschildcat", "true");
                                category.setHasChild(true);

                                childCategoryList = new ArrayList<>();
                                ChildCategory childCategory = null;

                                for (int j = 0; j < childs.length(); j++) {
                                    childCategory = new ChildCategory();
                                    JSONObject childsCategoryJsonObject = childs.getJSONObject(j);
                                    int childCategoryID = childsCategoryJsonObject.getInt("id");
                                    String childCategoryNameEn = childsCategoryJsonObject.getString("name");
                                    String childCategoryImage = childsCategoryJsonObject.getString("image");
                                    String childCategoryBgColor = childsCategoryJsonObject.getString("bg_color");
                                    Log.d("haschildcat", "name : " + childCategoryNameEn);

                                    List<ChildCategory> secondChilds = null;
                                    // Errors in levels two and three are caught here, so the
                                    // level-one child is still added; level-two entries parsed
                                    // before the failure stay in secondChilds and are attached.
                                    try {
                                        JSONArray subChilds = childsCategoryJsonObject.getJSONArray("child_category_two");

                                        if (subChilds != null && subChilds.length() > 0) {
                                            Log.d("haschildcat", "true secondChilds");
                                            Log.d("haschildcat", "secondChilds size " + String.valueOf(subChilds.length()));

                                            childCategory.setHasChild(true);
                                            secondChilds = new ArrayList<>();
                                            for (int m = 0; m < subChilds.length(); m++) {
                                                Log.d("haschildcat", "in for second");
                                                JSONObject subChildArray = subChilds.getJSONObject(m);

                                                ChildCategory innerChildCategory = new ChildCategory();

                                                int threeChildCategoryID = subChildArray.getInt("id");

                                                String threeChildCategoryNameEn = subChildArray.getString("name");
                                                String childsCategoryImage2 = subChildArray.getString("image");

                                                Log.d("haschildcat", "true secondChilds " + threeChildCategoryNameEn);

                                                // Level three is read from "child_category_three"; a
                                                // missing key throws and drops this and every later
                                                // level-two entry of the current child.
                                                JSONArray thirdChilds = subChildArray.getJSONArray("child_category_three");

                                                List<ChildCategory> threeChild = null;

                                                if (thirdChilds != null && thirdChilds.length() > 0) {
                                                    Log.d("haschildcat", "true thirdChilds");

                                                    innerChildCategory.setHasChild(true);
                                                    threeChild = new ArrayList<>();
                                                    for (int k = 0; k < thirdChilds.length(); k++) {

                                                        JSONObject thirdChildArray = thirdChilds.getJSONObject(k);
                                                        int thirdChildCategoryID = thirdChildArray.getInt("id");
                                                        String threeChildCategoryNameEn3 = thirdChildArray.getString("name");

                                                        String childsCategoryImage3 = thirdChildArray.getString("image");

                                                        Log.d("haschildcat", "name third: " + threeChildCategoryNameEn3);

                                                        ChildCategory threeInnerChildCategory = new ChildCategory();
                                                        threeInnerChildCategory.setId(thirdChildCategoryID);
                                                        // Deeper levels get the top-level category's id as
                                                        // their parent id, not the id of their direct
                                                        // parent.
                                                        threeInnerChildCategory.setParentCategoryID(String.valueOf(categoryID));
                                                        threeInnerChildCategory.setImage(UrlBuilder.getImageChildCategoryUrl(childsCategoryImage3));
                                                        threeInnerChildCategory.setName(threeChildCategoryNameEn3);

                                                        threeChild.add(threeInnerChildCategory);
                                                    }
                                                }

                                                Log.d("haschildcat", "name 2en : " + threeChildCategoryNameEn);

                                                innerChildCategory.setId(threeChildCategoryID);
                                                innerChildCategory.setParentCategoryID(String.valueOf(categoryID));
                                                innerChildCategory.setImage(UrlBuilder.getImageChildCategoryUrl(childsCategoryImage2));
                                                innerChildCategory.setName(threeChildCategoryNameEn);
                                                innerChildCategory.setInnerChildCategory(threeChild);

                                                secondChilds.add(innerChildCategory);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    childCategory.setId(childCategoryID);
                                    childCategory.setBackgroundColor(childCategoryBgColor);
                                    childCategory.setParentCategoryID(String.valueOf(categoryID));
                                    childCategory.setImage(UrlBuilder.getImageChildCategoryUrl(childCategoryImage));
                                    childCategory.setName(childCategoryNameEn);
                                    if (secondChilds != null && secondChilds.size() > 0) {
                                        Log.d("haschildcat", "name 2en size : " + String.valueOf(secondChilds.size()));
                                        childCategory.setInnerChildCategory(secondChilds);
                                    }

                                    childCategoryList.add(childCategory);
                                }
                                initchildsCategories(childCategoryList, getContext(), "none");
                                category.setChildCategory(childCategoryList);

                                // The pagination base is built with productPage 1, and the request
                                // appends the page again, e.g. base + "&page=1".
                                url_for_pagination = UrlBuilder.getProductListByIdUrl(String.valueOf(categoryID),
                                        productPage, sort, fromPrice, toPrice, selectedSupplier);
                                productListApi.productList("GET", "", url_for_pagination + "&page=" + String.valueOf(productPage));
                                Log.d("hurryscroll", url_for_pagination + "&page=" + String.valueOf(productPage));
                                mRecyclerView.setHasFixedSize(true);
                            } else {
                                category.setHasChild(false);
                                Log.d("haschildcat", "false");
                                url_for_pagination = UrlBuilder.getProductListByIdUrl(String.valueOf(categoryID),
                                        productPage, sort, fromPrice, toPrice, selectedSupplier);
                                productListApi.productList("GET", "", url_for_pagination + "&page=" + String.valueOf(productPage));
                                Log.d("hurryscroll", url_for_pagination + "&page=" + String.valueOf(productPage));
                                Log.d("hurryscrollb", url_for_pagination);
                                mRecyclerView.setHasFixedSize(true);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                UserController.saveParentCat(null);
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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

        // Parses a normal product page: strips a leading prefix, updates the paging counters,
        // turns each entry of "data" into a ProductModel with its packages, appends it to
        // productList and refreshes the list. Afterwards it hides the loader and broadcasts
        // "NoData" with "no" or "yes".
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + result_json_response);
                Log.d("searchscroll1", "new request : " + result_json_response);

                // Cleared before parsing; the block below sets it true again only when the page
                // number lies within last_page.
                isLoading = false;

                try {
                    String decodedString = null;
                    // When the response starts with this fixed three-character prefix, those
                    // characters are cut off so JSONObject can parse the rest.
                    if (result_json_response.startsWith("ï»¿")) {
                        decodedString = result_json_response.substring(3);
                        Log.d("RESPONSE", "SUBSTRING : " + decodedString);
                    } else {
                        decodedString = result_json_response;
                    }


                    Log.d("RESPONSE", "NORMAOLSTRING : " + decodedString);

                    JSONObject responseObj = new JSONObject(decodedString);
                    Log.d("RESPONSE", "jsonArray : " + responseObj.toString());

                    currentPage = responseObj.getInt("current_page");

                    int lastPage = responseObj.getInt("last_page");
                    int lastPagenoe = responseObj.getInt("last_page");

                    LoadedPage = currentPage;

                    // Worked values: current 2, last 3 gives isLastPage false and currentPage 3;
                    // current 3, last 3 gives isLastPage true and currentPage 4, ending paging;
                    // current 4, last 3 gives isLoading false.
                    if (currentPage <= lastPage) {
                        isLoading = true;
                        if (currentPage == lastPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        currentPage++;
                    } else {
                        isLoading = false;
                        isLastPage = true;
                    }

                    totalpages = lastPagenoe;
                    Log.d("totalitems", String.valueOf(total) + " : in resposne");

                    JSONArray jsonResponse = responseObj.getJSONArray("data");
                    for (
                            int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject productJsonObject = jsonResponse.getJSONObject(i);

                        packagesList = new ArrayList<>();

                        int productID = productJsonObject.isNull("id") ? 0 : productJsonObject.getInt("id");
                        int productCategoryID = productJsonObject.isNull("product_category_id") ? 0 : productJsonObject.getInt("product_category_id");
                        int optionCategoryID = productJsonObject.isNull("option_category_id") ? 0 : productJsonObject.getInt("option_category_id");
                        double prodcuCostPrice = productJsonObject.isNull("cost") ? 0.0 : productJsonObject.getDouble("cost");
                        int productSupplierID = productJsonObject.isNull("supplier_id") ? 0 : productJsonObject.getInt("supplier_id");
                        String supplierName = "";

                        // The supplier comes from "supplier_name" first; a nested "supplier"
                        // object, when present, replaces both the id and the name, and a missing
                        // key keeps the earlier value.
                        try {
                            supplierName = productJsonObject.getString("supplier_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            supplierName = "";
                        }

                        try {
                            JSONObject supplierDataObject = productJsonObject.getJSONObject("supplier");
                            productSupplierID = supplierDataObject.getInt("id");
                            supplierName = supplierDataObject.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("supplierName", supplierName);

                        int tax_id = productJsonObject.isNull("tax_id") ? 0 : productJsonObject.getInt("tax_id");
                        int barcode = productJsonObject.isNull("barcode") ? 0 : productJsonObject.getInt("barcode");
                        String image = productJsonObject.getString("image");

                        int sumInvs = 0;
                        int available = 0;

                        String name = "";
                        String details = "";
                        // A non-null "sumInv" marks the product available with that inventory;
                        // otherwise availability and inventory stay 0.
                        if (!productJsonObject.isNull("sumInv")) {
                            sumInvs = productJsonObject.getInt("sumInv");
                            available = 1;
                        }

                        if (UserController.getLanguageKey().equals("ar")) {
                            name = productJsonObject.isNull("name_ar") ? "" : productJsonObject.getString("name_ar");
                            details = productJsonObject.isNull("details_ar") ? "" : productJsonObject.getString("details_ar");
                        } else {
                            name = productJsonObject.isNull("name_en") ? "" : productJsonObject.getString("name_en");
                            details = productJsonObject.isNull("details_en") ? "" : productJsonObject.getString("details_en");
                        }

                        String price = productJsonObject.isNull("low_price") ? "0.0" : productJsonObject.getString("low_price");

                        ProductModel product = new ProductModel();

                        // "campaign" is required: getJSONObject throws when it is missing, the
                        // outer catch ends the page, products already added stay in productList
                        // and the adapter update below is skipped.
                        JSONObject offerJsonObject = productJsonObject.getJSONObject("campaign");
                        String offerPrice = "";
                        // Offer fields fall back to an empty price and to 0 for the purchase limit
                        // and stock when the campaign holds null.
                        if (!offerJsonObject.isNull("price")) {
                            offerPrice = offerJsonObject.getString("price");
                            product.setOfferPrice(offerPrice);
                        } else {
                            offerPrice = "";
                            product.setOfferPrice(offerPrice);
                        }

                        if (!offerJsonObject.isNull("purchasesLimits")) {
                            int purchasesLimits = offerJsonObject.getInt("purchasesLimits");
                            product.setPurchasesLimits(purchasesLimits);
                        } else {
                            int purchasesLimits = 0;
                            product.setPurchasesLimits(purchasesLimits);
                        }

                        if (!offerJsonObject.isNull("stock")) {
                            int stockLimits = offerJsonObject.getInt("stock");
                            product.setStock(stockLimits);
                        } else {
                            int stockLimits = 0;
                            product.setStock(stockLimits);
                        }

                        try {
                            JSONArray packakes = productJsonObject.getJSONArray("packages");
                            if (packakes.length() > 0) {
                                Log.d("packages1", "lenghth : " + String.valueOf(packakes.length()));
                                for (int g = 0; g < packakes.length(); g++) {
                                    JSONObject startDateObj = packakes.getJSONObject(g);
                                    PackageModel obj = new PackageModel();
                                    obj.setId(startDateObj.getInt("package_id"));
                                    obj.setUnitCount(startDateObj.getInt("unit_count"));
                                    obj.setPrice(startDateObj.getString("package_price"));
                                    // A package with virtual > 0 gets inventory 100 and is
                                    // selectable; otherwise existing > 0 gives that count, e.g.
                                    // existing 7 gives inventory 7; otherwise inventory 0 and not
                                    // selectable. A missing key ends the packages of this product
                                    // without dropping the product.
                                    if (startDateObj.getInt("virtual") > 0) {
                                        obj.setInventory(100);
                                        obj.setClickable(true);
                                    } else if (startDateObj.getInt("existing") > 0) {
                                        obj.setInventory(startDateObj.getInt("existing"));
                                        obj.setClickable(true);
                                    } else {
                                        obj.setInventory(0);
                                        obj.setClickable(false);
                                    }

                                    obj.setOfferPercent(offerPrice);
                                    obj.setSelected(false);
                                    packagesList.add(obj);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        product.setAvailable(available);
                        product.setInventory(sumInvs);
                        product.setBarcode(barcode);
                        product.setDetails(details);
                        product.setName(name);
                        product.setImage(image);
                        product.setPrice(price);
                        product.setTaxId(tax_id);
                        product.setQuantity(String.valueOf(0));
                        product.setSupplierId(String.valueOf(productSupplierID));
                        product.setSupplierName(supplierName);
                        product.setProductCategoryId(String.valueOf(productCategoryID));
                        product.setId(String.valueOf(productID));
                        product.setCost(prodcuCostPrice);
                        product.setUnitCount(0);
                        product.setPackage_id(0);
                        product.setOptionCategoryId(optionCategoryID);
                        product.setPackage_id(0);

                        product.setPackageModelArrayList(packagesList);
                        productList.add(product);
                    }

                    Log.d("searchscrollP", "before load more size " + String.valueOf(productList.size()));

                    // A first page with items gets a new grid manager and adapter; pages after the
                    // first only notify the existing adapter about the grown productList.
                    if (isFirstPage) {
                        if (productList.size() > 0) {
                            mLayoutManager = new GridLayoutManager(getActivity(), 2);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            firstVisibleInListview = mLayoutManager.findFirstVisibleItemPosition();
                            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            // The adapter receives packagesList as it is after the loop, which
                            // holds the packages of the last parsed product.
                            mAdapter = new HomeActivityRecyAdpater(productList, packagesList, getActivity(), "old");

                            mAdapter.notifyDataSetChanged();

                            mRecyclerView.setAdapter(mAdapter);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount(), productList.size() - 1);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mChildsCategoriesRV.setVisibility(View.VISIBLE);

                // The "NoData" broadcast tells receivers whether products exist; an empty result
                // also hides the child strip and shows the no-data text. A detached fragment has
                // no activity, and the exception is only printed.
                if (productList.size() > 0) {
                    try {
                        Intent intent = new Intent("NoData");
                        intent.putExtra("NoData", "no");
                        getActivity().sendBroadcast(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        mChildsCategoriesRV.setVisibility(View.GONE);

                        tvNoData.setVisibility(View.VISIBLE);
                        Intent intent = new Intent("NoData");
                        intent.putExtra("NoData", "yes");
                        getActivity().sendBroadcast(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Hides both lists; connection, timeout and network errors show the no-internet panel,
            // the other types are only logged.
            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + error.toString());
                errorMessage = errorMessage + error.getMessage();
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mChildsCategoriesRV.setVisibility(View.GONE);

                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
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
        // Parses an offer product page with the same paging rules as mResultCallback, but reads
        // names from translations, packages from "package_id" with per-package inventories, and
        // computes each offer price from discount_percent. The first page switches the list to the
        // vertical manager with an OfferProductsRecyAdapter.
        mResultOfferProductsCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {
                Log.d("offerUP", "Volley requester " + requester);
                Log.d("offerUP", "Volley JSON post" + result_json_response);
                Log.d("searchscroll1", "new request : " + result_json_response);

                isLoading = false;

                try {
                    Log.d("offerUP", "mResultOfferProductsCallback on response");

                    String decodedString = null;

                    if (result_json_response.startsWith("ï»¿")) {
                        decodedString = result_json_response.substring(3);
                        Log.d("RESPONSE", "SUBSTRING : " + decodedString);
                    } else {
                        decodedString = result_json_response;
                    }

                    Log.d("RESPONSE", "NORMAOLSTRING : " + decodedString);

                    JSONObject responseObj = new JSONObject(decodedString);

                    currentPage = responseObj.getInt("current_page");

                    int lastPage = responseObj.getInt("last_page");
                    int lastPagenoe = responseObj.getInt("last_page");

                    totalpages = lastPagenoe;

                    LoadedPage = currentPage;

                    if (currentPage <= lastPage) {
                        isLoading = true;
                        if (currentPage == lastPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        currentPage++;
                    } else {
                        isLoading = false;
                        isLastPage = true;
                    }

                    JSONArray jsonResponse = responseObj.getJSONArray("data");
                    for (
                            int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject productJsonObject = jsonResponse.getJSONObject(i);

                        packagesList = new ArrayList<>();

                        int productID = productJsonObject.isNull("id") ? 0 : productJsonObject.getInt("id");
                        int productCategoryID = productJsonObject.isNull("product_category_id") ? 0 : productJsonObject.getInt("product_category_id");
                        int optionCategoryID = productJsonObject.isNull("option_category_id") ? 0 : productJsonObject.getInt("option_category_id");
                        double prodcuCostPrice = productJsonObject.isNull("cost") ? 0.0 : productJsonObject.getDouble("cost");
                        int productSupplierID = productJsonObject.isNull("supplier_id") ? 0 : productJsonObject.getInt("supplier_id");

                        String supplierName = "";

                        try {
                            supplierName = productJsonObject.getString("supplier_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            supplierName = "";
                        }

                        try {
                            JSONObject supplierDataObject = productJsonObject.getJSONObject("supplier");
                            productSupplierID = supplierDataObject.getInt("id");
                            supplierName = supplierDataObject.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("supplierName", supplierName);

                        int tax_id = productJsonObject.isNull("tax_id") ? 0 : productJsonObject.getInt("tax_id");
                        int barcode = productJsonObject.isNull("barcode") ? 0 : productJsonObject.getInt("barcode");
                        String image = productJsonObject.getString("image");
                        int disableEnable = productJsonObject.isNull("disable_enable") ? 0 : productJsonObject.getInt("disable_enable");
                        int available = productJsonObject.isNull("available") ? 0 : productJsonObject.getInt("available");
                        String name = "";
                        // The value from "name" is replaced in both language branches below, and a
                        // translation whose locale equals the language key replaces name and
                        // details again.
                        if (!productJsonObject.isNull("name")) {
                            name = productJsonObject.getString("name");
                        }

                        String details = "";
                        if (UserController.getLanguageKey().equals("ar")) {
                            name = productJsonObject.isNull("name_ar") ? "" : productJsonObject.getString("name_ar");
                            details = productJsonObject.isNull("details_ar") ? "" : productJsonObject.getString("details_ar");
                        } else {
                            name = productJsonObject.isNull("name_en") ? "" : productJsonObject.getString("name_en");
                            details = productJsonObject.isNull("details_en") ? "" : productJsonObject.getString("details_en");
                        }

                        try {
                            JSONArray translations = productJsonObject.getJSONArray("translations");
                            for (int x = 0; x < translations.length(); x++) {
                                JSONObject translationsJsonObj = translations.getJSONObject(x);
                                if (translationsJsonObj.getString("locale").equals(UserController.getLanguageKey())) {
                                    name = translationsJsonObj.getString("name");
                                    details = translationsJsonObj.getString("details");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String price = productJsonObject.isNull("low_price") ? "0.0" : productJsonObject.getString("low_price");

                        int allPackagesQty = 0;
                        try {
                            // Packages for offers come from an array under "package_id"; each
                            // package's stock is summed from its "pck_inventories" entries and
                            // added to allPackagesQty, which becomes the product inventory.
                            JSONArray packakes = productJsonObject.getJSONArray("package_id");
                            if (packakes.length() > 0) {
                                Log.d("packages", "lenghth : " + String.valueOf(packakes.length()));

                                for (int g = 0; g < packakes.length(); g++) {
                                    PackageModel packageModel = new PackageModel();
                                    JSONObject packProductJsonObject = packakes.getJSONObject(g);
                                    packageModel.setId(packProductJsonObject.getInt("id"));
                                    packageModel.setUnitCount(packProductJsonObject.getInt("unit_count"));
                                    packageModel.setPrice(packProductJsonObject.getString("price"));
                                    packageModel.setOfferPercent(String.valueOf(discount_percent));
                                    packageModel.setSelected(false);

                                    JSONArray pck_inventories = null;
                                    try {
                                        pck_inventories = packProductJsonObject.getJSONArray("pck_inventories");
                                        if (pck_inventories.length() > 0) {

                                            JSONObject objectInventory;
                                            // running total of this package's inventory amounts
                                            int packageQuantity = 0;

                                            // Example: [{existing, 3}, {existing, 2}] gives 5, and
                                            // the last entry makes it selectable with inventory 5.
                                            // [{virtual, 0}, {existing, 4}] gives 0, then 100 from
                                            // the virtual entry, then 104 at the last entry, which
                                            // is selectable with inventory 104.
                                            for (int u = 0; u < pck_inventories.length(); u++) {
                                                objectInventory = pck_inventories.getJSONObject(u);
                                                packageQuantity += objectInventory.getInt("amount");

                                                Log.d("inventory1", "not null " + String.valueOf(packageQuantity));
                                                packageModel.setInventory(packageQuantity);

                                                if (objectInventory.getString("type").equals("existing")) {
                                                    if (u == pck_inventories.length() - 1) {
                                                        if (packageQuantity > 0) {
                                                            packageModel.setClickable(true);
                                                            packageModel.setInventory(packageQuantity);
                                                        } else {
                                                            packageModel.setClickable(false);
                                                            packageModel.setInventory(0);
                                                        }
                                                    }
                                                } else if (objectInventory.getString("type").equals("virtual")) {
                                                    packageModel.setInventory(100);
                                                    packageModel.setClickable(true);
                                                    packageQuantity = 100;
                                                }

                                            }
                                            allPackagesQty += packageQuantity;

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

                        ProductModel product = new ProductModel();

                        product.setAvailable(available);
                        product.setInventory(allPackagesQty);
                        product.setBarcode(barcode);
                        product.setDetails(details);
                        product.setName(name);
                        product.setDisableEnable(disableEnable);
                        product.setImage(image);
                        product.setPrice(price);
                        product.setTaxId(tax_id);
                        product.setQuantity(String.valueOf(0));
                        product.setSupplierId(String.valueOf(productSupplierID));
                        product.setSupplierName(supplierName);
                        product.setProductCategoryId(String.valueOf(productCategoryID));
                        product.setId(String.valueOf(productID));
                        product.setCost(prodcuCostPrice);
                        product.setUnitCount(0);
                        product.setPackage_id(0);
                        product.setOptionCategoryId(optionCategoryID);
                        product.setPackage_id(0);

                        product.setPackageModelArrayList(packagesList);

                        // Example: price "200" with discount_percent 15 gives discount 200 * 15 /
                        // 100 = 30.0 and offer price 170.0.
                        float discount = (Float.valueOf(price) * discount_percent) / 100;
                        float offerPrice = Float.valueOf(price) - discount;

                        Log.d("offerUP", "discount" + discount_percent);
                        Log.d("offerUP", "offer" + String.valueOf(offerPrice));
                        Log.d("offerUP", "main" + price);
                        Log.d("offerUP", "saving" + String.valueOf(discount));

                        product.setOfferPrice(String.valueOf(offerPrice));

                        // Offer products get a fixed purchase limit and stock of 1 instead of
                        // values from the response.
                        int purchasesLimits = 1;

                        product.setPurchasesLimits(purchasesLimits);

                        int stockLimits = 1;

                        product.setStock(stockLimits);

                        // Labels are Arabic text when the language key is "ar", otherwise English
                        // with the percent, the saving and "SAR" as currency.
                        if (UserController.getLanguageKey().equals("ar")) {
                            product.setOfferPercent(String.valueOf(discount_percent) + " % خصم");
                            product.setOfferMessage("وفر " + String.valueOf(discount) + " ريال");
                            product.setProduct_currency("ريال");
                        } else {
                            product.setOfferPercent(String.valueOf(discount_percent) + " % OFF");
                            product.setOfferMessage("Save " + String.valueOf(discount) + " SAR");
                            product.setProduct_currency("SAR");
                        }

                        productList.add(product);
                    }
                    Log.d("offerUP", "on list finished");

                    if (productList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                    // A first page with items installs the vertical manager and offer adapter and
                    // re-registers the scroll listener once; an empty first page leaves the
                    // adapter from init in place and shows the no-data text.
                    if (isFirstPage) {
                        if (productList.size() > 0) {
                            mRecyclerView.setLayoutManager(lLayoutManager);
                            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            mAdapter = new OfferProductsRecyAdapter(productList, packagesList, getActivity(), "old");
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
                            mRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mChildsCategoriesRV.setVisibility(View.VISIBLE);

                if (productList.size() > 0) {
                    try {
                        Intent intent = new Intent("NoData");
                        intent.putExtra("NoData", "no");
                        getActivity().sendBroadcast(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mChildsCategoriesRV.setVisibility(View.GONE);

                        tvNoData.setVisibility(View.VISIBLE);
                        Intent intent = new Intent("NoData");
                        intent.putExtra("NoData", "yes");
                        getActivity().sendBroadcast(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Same handling as the normal product error, and it also shows the error text.
            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + error.toString());
                errorMessage = errorMessage + error.getMessage();
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mChildsCategoriesRV.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);

                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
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
        // Parses the tax array of {id, tax_value} into taxesList, where a later duplicate id
        // overwrites an earlier one, then calls loadData; every product load is chained behind
        // this step. A parse error skips loadData, so no product request follows.
        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + result_json_response);
                try {

                    String decodedString = null;

                    if (result_json_response.startsWith("ï»¿")) {
                        decodedString = result_json_response.substring(3);
                    } else {
                        decodedString = result_json_response;
                    }

                    JSONArray jsonResponse = new JSONArray(decodedString);
                    for (int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject productJsonObject = jsonResponse.getJSONObject(i);

                        int taxID = productJsonObject.isNull("id") ? 0 : productJsonObject.getInt("id");
                        String discount = productJsonObject.isNull("tax_value") ? "0" : productJsonObject.getString("tax_value");
                        taxesList.put(taxID, discount);

                    }
                    loadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + error.toString());
                errorMessage = errorMessage + error.getMessage();
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mChildsCategoriesRV.setVisibility(View.GONE);

                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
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
     * Resets this fragment's filters field and builds the supplier and filter callbacks;
     * onCreateView calls it before creating supplierApi.
     */
    private void initFilterVolleyCallback() {
        filters = new ArrayList<>();

        mSupplierResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("suppliersData", "Volley JSON post" + result_json_response);

                try {
                    String decodedString = "";

                    if (result_json_response.startsWith("ï»¿")) {
                        decodedString = result_json_response.substring(3);
                    } else {
                        decodedString = result_json_response;
                    }

                    // The list is rebuilt on each response, starting with an "all suppliers" entry
                    // whose id is "0". Entries with a null id also get "0", so
                    // spinnerSupplierItemSelected treats them as no restriction too.
                    suppliers = new ArrayList<>();

                    if (UserController.getLanguageKey().equals("ar")) {
                        suppliers.add(new SupplierData("جميع الموردين", "0"));
                    } else {
                        suppliers.add(new SupplierData("All suppliers", "0"));
                    }

                    JSONArray array = new JSONArray(decodedString);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject filterObject = array.getJSONObject(i);
                        SupplierData filterData = new SupplierData();

                        int supplierID = filterObject.isNull("id") ? 0 : filterObject.getInt("id");
                        String supplierName = filterObject.isNull("name") ? null : filterObject.getString("name");

                        filterData.setName(supplierName);
                        filterData.setSupplier_id(String.valueOf(supplierID));
                        suppliers.add(filterData);
                    }

                    Log.d("suppliersDataC", String.valueOf(suppliers.size()));

                    SuppliersAdapter suppliersAdapter = new SuppliersAdapter(getActivity(), suppliers);
                    suppliersSpinner.setAdapter(suppliersAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + error.toString());
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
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

        // Builds Filter items from {id, key, filter}, replacing the display text with the
        // translation whose locale equals the language key, then calls loadData.
        mFiltersResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String result_json_response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + result_json_response);

                try {
                    String decodedString = "";

                    if (result_json_response.startsWith("ï»¿")) {
                        decodedString = result_json_response.substring(3);
                    } else {
                        decodedString = result_json_response;
                    }

                    JSONArray array = new JSONArray(decodedString);
                    filters = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject filterObject = array.getJSONObject(i);
                        Log.d("filtersDataf", "filtersData : " +
                                filterObject.getString("key") + " : " + filterObject.getString("filter"));

                        Filter filterData = new Filter();

                        int id = filterObject.isNull("id") ? 0 : filterObject.getInt("id");
                        String key = filterObject.isNull("key") ? "0" : filterObject.getString("key");
                        String value = filterObject.isNull("filter") ? "0" : filterObject.getString("filter");
                        Log.d("filtersDataf", key);

                        try {
                            JSONArray translations = filterObject.getJSONArray("translations");
                            for (int x = 0; x < translations.length(); x++) {
                                JSONObject translationsJsonObj = translations.getJSONObject(x);
                                if (translationsJsonObj.getString("locale").equals(UserController.getLanguageKey())) {
                                    value = translationsJsonObj.getString("filter");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        filterData.setId(id);
                        filterData.setKey(key);
                        filterData.setFilter(value);

                        Log.d("filtersDataf", "filter single fragment : " + filterData.getFilter());
                        filters.add(filterData);
                        Log.d("filtersDataf", "filter fragment : " + String.valueOf(filters.size()));
                    }

                    loadData();
                    Log.d("filtersDataf", "filter fragment : " + String.valueOf(filters.size()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + error.toString());
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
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
     * Apply copies the price fields into the bounds, clears the list, toggles the panel (closing
     * it when open) and reloads from page one through the tax request. Reset sets the fields to 0
     * and 500, moves the seekbar thumbs, deselects every filter in CategoryActivity.filters and
     * clears the sort, without reloading.
     */
    @OnClick({R.id.apply_filter_btn, R.id.reset_filter_btn})
    public void onclickToolbarActions(View view) {
        switch (view.getId()) {
            case R.id.apply_filter_btn:
                fromPrice = from_Price_et.getText().toString().trim();
                toPrice = to_price_et.getText().toString().trim();

                init();
                showFilters();
                productPage = 1;
                taxApi.tax("get", UrlBuilder.getTaxesUrl());
                break;
            case R.id.reset_filter_btn:
                from_Price_et.setText("0");
                to_price_et.setText("500");

                // The thumbs are positioned from the texts just written, max 500 then min 0, and
                // apply() redraws the bar.
                rangeSeekbar.setMaxStartValue(Float.parseFloat(to_price_et.getText().toString())).apply();
                rangeSeekbar.setMinStartValue(Float.parseFloat(from_Price_et.getText().toString())).apply();

                fromPrice = from_Price_et.getText().toString().trim();
                toPrice = to_price_et.getText().toString().trim();

                for (Filter filter1 : CategoryActivity.filters) {
                    filter1.setSelected(false);
                }

                Constants.selected_sort = "";
                sort = "";

                mFilterAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Tapping the overlay toggles the panel, which only shows while it is open, so this closes it.
     */
    @OnClick(R.id.outside_filter_layout)
    public void onClickOutside() {
        showFilters();
        Log.d("homeswipe", "outside clicked");
    }


    /**
     * Rebuilds callbacks and a productListApi for the current mode (a null cameFrom counts as
     * normal), then restarts the chain through taxApi, which keeps its original callback.
     */
    @OnClick(R.id.r_btn)
    public void retry() {
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        initVolleyCallback();

        productListApi = new Api(cameFrom != null && cameFrom.startsWith("offers")
                ? mResultOfferProductsCallback : mResultCallback, getActivity());
        taxApi.tax("get", UrlBuilder.getTaxesUrl());

    }

    @OnClick(R.id.ll_category)
    public void click() {
        startActivity(new Intent(getActivity(), CategoryActivity.class));
    }

    /**
     * Runs only when CategoryActivity.filters is non-null; toggles the panel and rebuilds the
     * two-column filter grid with this fragment as listener on each call. Any exception is only
     * printed.
     */
    private void showFilters() {
        try {
            if (CategoryActivity.filters != null) {
                showFilterWithAnimation();
                mFilterLayoutManager = new GridLayoutManager(getActivity(), 2);
                mFilterRecyclerView.setLayoutManager(mFilterLayoutManager);

                mFilterAdapter = new FilterRecyclerAdapter(HomeFragment.this, CategoryActivity.filters, false, getActivity());
                mFilterRecyclerView.setAdapter(mFilterAdapter);
                mFilterRecyclerView.hasFixedSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With opened false the buttons slide in from the right by their width, the panel slides up by
     * its height, the overlay shows and "open" is saved. With opened true both slide out, the
     * panel moves down by its height plus the buttons' height, and the views go GONE after the
     * delay in setLayoutVisibilityToGone.
     */
    private void showFilterWithAnimation() {
        Log.d("filterOpen", "before if" + String.valueOf(opened));
        if (!opened) {
            Log.d("filterOpen", "recycler visiblity" + String.valueOf(mFilterRecyclerView.getVisibility()));
            Log.d("filterOpen", "!opened" + String.valueOf(opened));
            Log.d("filterOpen", "layout visiblity" + String.valueOf(filter_layout.getVisibility()));

            Log.d("filternew", "layout visiblity" + String.valueOf(filter_layout.getVisibility()));
            Log.d("filternew", "!opened" + String.valueOf(opened));

            filter_buttons_layout.setVisibility(View.VISIBLE);
            TranslateAnimation animate3 = new TranslateAnimation(
                    filter_buttons_layout.getWidth(), 0, 0, 0);
            animate3.setDuration(500);
            animate3.setFillAfter(true);
            filter_buttons_layout.startAnimation(animate3);

            TranslateAnimation animate2 = new TranslateAnimation(
                    0, 0, filter_layout.getHeight(), 0);

            filter_layout.setVisibility(View.INVISIBLE);

            if (filter_layout.getVisibility() == View.INVISIBLE) {
                filter_layout.setVisibility(View.VISIBLE);
                outside_filter_layout.setVisibility(View.VISIBLE);

                animate2.setDuration(500);
                animate2.setFillAfter(true);
                filter_layout.startAnimation(animate2);
                UserController.saveFilterCase("open");
            }
            Log.d("filterOpen", "layout visiblity" + String.valueOf(filter_layout.getVisibility()));

        } else {
            Log.d("filterOpen", "recycler visiblity" + String.valueOf(mFilterRecyclerView.getVisibility()));
            Log.d("filterOpen", "opened" + String.valueOf(opened));
            Log.d("filterOpen", "layout visiblity" + String.valueOf(filter_layout.getVisibility()));

            Log.d("filternew", "layout visiblity" + String.valueOf(filter_layout.getVisibility()));
            Log.d("filternew", "!opened" + String.valueOf(opened));


            filter_buttons_layout.setVisibility(View.INVISIBLE);
            TranslateAnimation animate3 = new TranslateAnimation(
                    0, filter_buttons_layout.getWidth(), 0, 0);
            animate3.setDuration(500);
            animate3.setFillAfter(true);
            filter_buttons_layout.startAnimation(animate3);

            TranslateAnimation animate2 = new TranslateAnimation(
                    0, 0, 0, filter_layout.getHeight() + filter_buttons_layout.getHeight());

            filter_layout.setVisibility(View.INVISIBLE);

            animate2.setDuration(500);
            animate2.setFillAfter(true);
            filter_layout.startAnimation(animate2);

            setLayoutVisibilityToGone();
        }
        Log.d("filterOpen", "after if" + String.valueOf(opened));

        // The flip comes last, so each branch above acts on the state before this call.
        opened = !opened;
    }

    /**
     * The key becomes the sort for the next reload, which happens on apply or on a "filter_dialog"
     * broadcast.
     */
    @Override
    public void onItemSelected(Filter item) {
        mFilterAdapter.getSelectedItems();
        Log.d("filterOpen", "selected : " + String.valueOf(item.getKey()));

        sort = item.getKey();
    }

    /**
     * The 500 ms delay matches the slide-out duration, so the views are hidden after the animation
     * ends; the Handler uses the calling thread's looper, which is the main thread here.
     */
    private void setLayoutVisibilityToGone() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                filter_layout.setVisibility(View.GONE);
                filter_buttons_layout.setVisibility(View.GONE);
                outside_filter_layout.setVisibility(View.GONE);
                UserController.saveFilterCase("close");
            }
        }, 500);
    }

    /**
     * Returns the value under the index-th key in the map's key set order; for a HashMap that
     * order is not insertion order, and an index outside 0..size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getElementByIndex(HashMap myMap, int index) {
        return myMap.get(myMap.keySet().toArray()[index]);
    }

}
