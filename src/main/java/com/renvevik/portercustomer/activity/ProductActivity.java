/*
 * Shows one product's detail screen from the extras of the launching Intent, lets the user pick a
 * package and a quantity, and writes the choice to the local basket and favourites tables through
 * DatabaseHandler. onCreate reads the extras, fills the texts and image pager, and starts the
 * network calls: the taxes request, whose success fills taxesList and then chains the
 * product-details request, plus the product images and order-status options. Picking a package
 * sets package_id, maxInventory and package_price; the add button then runs handleQuantityChanges,
 * which calls changeQuantity to insert or update the basket row keyed by product id and package
 * id. onResume resyncs the quantity picker with the basket, so package_id and currentQuantity are
 * state shared by all of these paths.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.DetailsImagRecyAdapter;
import com.renvevik.portercustomer.adapter.PackagesRecyclerAdapter;
import com.renvevik.portercustomer.adapter.QuantityRecyclerAdapter;
import com.renvevik.portercustomer.adapter.SelectableQuantityViewHolder;
import com.renvevik.portercustomer.adapter.SelectableViewHolder;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.dialog.PickCityDialog;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.OptionsCartModel;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.Quantity;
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
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.notificationbadge.NotificationBadge;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity implements SelectableViewHolder.OnItemSelectedListener, SelectableQuantityViewHolder.OnItemSelectedListener {

    /**
     * Static handle to the running instance: set in onCreate and cleared in onDestroy only while
     * it still points at this instance, so a newer screen's handle is not wiped by an older one
     * being destroyed.
     */
    public static Activity productDetails;

    @BindView(R.id.packages_rv)
    RecyclerView packages_rv;
    /**
     * Built only in setupPackages, which runs only when the Intent carried a non-empty packages
     * list; without packages it stays null.
     */
    PackagesRecyclerAdapter mListAdapter;

    @BindView(R.id.quantity_rv)
    RecyclerView quantityRV;
    /**
     * Replaced by a new adapter each time initQuantities runs with an inventory of at least 1;
     * several callers then call notifyDataSetChanged on it, which relies on the first build in
     * onCreate (maxInventory starts at 100).
     */
    QuantityRecyclerAdapter mQuantityAdpter;

    @BindView(R.id.layout_quantity_view)
    ExpandableLayout quantity_layout_view;
    @BindView(R.id.quantity_cl)
    ConstraintLayout quantity_cl;
    @BindView(R.id.quantity_value)
    TextView quantity_value;
    /**
     * Mirrors whether quantity_layout_view is expanded; flipped only in
     * showQuantityLayoutWithAnimation, so every expand or collapse of that layout must go through
     * that method or the toggle inverts.
     */
    boolean opened;
    boolean openedCartState;
    LinearLayoutManager layoutManager;
    private Uri.Builder builder;

    @BindView(R.id.btn_details_add_to_cart)
    Button addToCartBtn;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.productDetailsTitle)
    TextView tvDetailsTitle;
    @BindView(R.id.productDetailsSupplierName)
    TextView tvDetailsSupplierName;
    @BindView(R.id.tv_activity_details_price)
    TextView tvPrice;

    @BindView(R.id.tv_activity_details_offer_price)
    TextView tvOfferPrice;
    @BindView(R.id.tv_offer_batch)
    TextView tvOfferBatch;

    @BindView(R.id.tv_activity_detail_description)
    TextView tvDescription;
    @BindView(R.id.tv_activity_detail_supliers)
    TextView tvSupliers;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.ivShareItem)
    ImageView btnShare;
    @BindView(R.id.iv_details_fav)
    ImageView btnFav;

    String image, details, id, name;

    @BindView(R.id.vp_viewpager_details_img)
    ViewPager imgViewPager;
    DetailsImagRecyAdapter detailsImagRecyAdapter;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;

    /**
     * available must be 1 for handleQuantityChanges to touch the basket; limits is clipped down to
     * stock, and a positive limits switches on the struck-through price and offer views in
     * onCreate; taxId selects the tax percentage from taxesList.
     */
    int limits, stock, available, disable_enable, taxId, baccode;
    String discount;
    Dialog dialog;
    List<Object> itemsList;

    DatabaseHandler db;

    Api productImgListApi, optionsApi, taxApi, productListApi;
    String productCategoryId, supplierId, price, tax_value, supplierName;

    @BindView(R.id.cc_body)
    ConstraintLayout cBody;


    String offerPrice, offerPercentage, quantity;
    @BindView(R.id.layout_cart_state)
    ExpandableLayout layout_cart_state;
    @BindView(R.id.layout_expandable)
    ExpandableLayout layout_expandable;
    /**
     * maxInventory bounds the quantity picker: 100 until a package is chosen, then that package's
     * inventory; inventory comes from the Intent, and 0 disables the add button and blocks the
     * button-label updates.
     */
    int maxInventory = 100, inventory;

    String package_price;
    List<PackageModel> packageModels = new ArrayList<>();
    /**
     * A package_id of 0 means no package is chosen yet: the add button and the quantity row both
     * refuse with a toast. optionCategoryId defaults to 1 when absent, and options are only
     * requested when it is above 0.
     */
    int package_id = 0, optionCategoryId;
    /**
     * Tax id to tax-percentage string, filled by the taxes callback; the product-details request
     * is only sent after it is filled, so that callback can read it.
     */
    HashMap<Integer, String> taxesList = new HashMap<>();
    /**
     * Only logs each new longitude; registered in checkCurrentLocationSupport and removed in
     * onDestroy so updates stop with the screen.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            Log.d("locatnew", "in listener : " + String.valueOf(location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    protected LocationManager mLocationManager;
    Location currentLocation;

    @BindView(R.id.cart_total_value)
    TextView totalValueInCart;

    @BindView(R.id.product_name_c)
    TextView cart_product_name;

    TapTargetSequence sequence;

    Boolean supportDialogOpened = false;

    @BindView(R.id.price_title)
    TextView priceTitle;
    /**
     * Package price after the selected package's offer percentage, or null when that package has
     * no offer; when set it wins over every other price in changeQuantity and the favourite
     * branch. Example: price 50 and offer 10 give 50 - 10 * 50 / 100 = 45.0.
     */
    Double newPackagePrice;
    String TAG = "DetailsActivity";
    Typeface custom_font;
    /**
     * Quantity the user has picked, starting at 1; written by the quantity picker, package
     * selection and handleQuantityChanges, and read by changeQuantity as the quantity to store.
     */
    int currentQuantity = 1;
    IResult mResultTaxesCallback = null;
    IResult mResultProductListCallback = null, mResultCallback = null, mResultOptionsCallback = null;
    List<String> productImgList = new ArrayList<>();
    ArrayList<Object> optionsList = new ArrayList<>();
    /**
     * Stored as the condition of every basket row written here; nothing in this class changes it
     * from 0.
     */
    int conditionId = 0;
    ArrayList<Object> conditiionList = new ArrayList<>();
    List<Quantity> quantities;
    int tax_id;
    double taxValue;
    ArrayList<PackageModel> packagesList;

    @BindView(R.id.badge)
    NotificationBadge notificationBadge;
    int badgeCount = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;
    String type = "image/*";
    String filename = "/myPhoto.jpg";


    /**
     * Tapping the quantity row only opens the picker when the product is in stock and a package is
     * chosen; with inventory 0 the tap does nothing at all, not even a toast. The close icon
     * toggles the picker unconditionally.
     */
    @OnClick({R.id.close_iv, R.id.quantity_cl})
    public void onclickQuantity(View view) {
        switch (view.getId()) {
            case R.id.quantity_cl:
                if (inventory > 0) {
                    if (package_id != 0) {
                        showQuantityLayoutWithAnimation();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.must_choosen_package), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.close_iv:
                showQuantityLayoutWithAnimation();
                break;
        }
    }


    /**
     * Every button of the added-to-cart panel collapses both expandable layouts; only the cart
     * button also opens CartDetailsActivity.
     */
    @OnClick({R.id.go_to_cart_btn, R.id.background_outside, R.id.see_more_btn})
    public void onclickLayoutCartButtons(View view) {
        switch (view.getId()) {
            case R.id.go_to_cart_btn:
                layout_cart_state.collapse();
                layout_expandable.collapse();
                startActivity(new Intent(this, CartDetailsActivity.class));
                break;
            case R.id.background_outside:
                Log.d("cartState", "outside click");
                layout_cart_state.collapse();
                layout_expandable.collapse();
                break;
            case R.id.see_more_btn:
                layout_cart_state.collapse();
                layout_expandable.collapse();
                break;
        }
    }

    /**
     * Returning true for down and move consumes touches on the backdrop so they do not reach views
     * beneath the panel; the down event alone collapses it, and other actions fall through with
     * false.
     */
    @OnTouch(R.id.background_outside)
    boolean onPointTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout_cart_state.collapse();
                layout_expandable.collapse();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;

        }
        return false;
    }

    /**
     * Wraps the base context so view inflation for this activity goes through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The first back press only dismisses an expanded cart panel; only when it is already
     * collapsed does back set Constants.backFromDetails, mark the quantity showcase closed and
     * finish.
     */
    @Override
    public void onBackPressed() {

        if (layout_cart_state.isExpanded()) {
            layout_cart_state.collapse();
            layout_expandable.collapse();
        } else {
            Constants.backFromDetails = "yes";
            UserController.saveShowCaseQuantity("closed");
            finish();


        }
    }

    /**
     * Shows the favourite-button tap target only while no flag is stored; finishing or cancelling
     * the sequence stores "closed", so it appears at most once until that flag is cleared.
     */
    private void showCaseFavourite() {
        if (UserController.getShowCaseFAV() == null) {
            sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forView(findViewById(R.id.iv_details_fav), getResources().getString(R.string.show_case_Fav_title), getResources().getString(R.string.show_case_Fav_details)).textTypeface(custom_font).outerCircleColor(R.color.turquoise).textColor(R.color.white).descriptionTextColor(R.color.white).transparentTarget(true)

                    );
            sequence.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    Log.d("targetListen", "onSequenceFinish");
                    UserController.saveShowCaseFAV("closed");
                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    Log.d("targetListen", "onSequenceStep");
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                    Log.d("targetListen", "onSequenceCanceled");
                    UserController.saveShowCaseFAV("closed");
                }
            });

            sequence.start();
        }

    }

    /**
     * Same one-time pattern for the quantity row; it must run after ButterKnife.bind and
     * setContentView so findViewById can find quantity_cl.
     */
    private void showCaseQuantity() {
        if (UserController.getShowCaseQuantity() == null) {
            sequence = new TapTargetSequence(this)
                    .targets(TapTarget.forView(findViewById(R.id.quantity_cl), getResources().getString(R.string.show_case_quantity_title), getResources().getString(R.string.show_case_quantity_details)).textTypeface(custom_font).transparentTarget(true)

                    );
            sequence.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    Log.d("targetListen", "onSequenceFinish");
                    UserController.saveShowCaseQuantity("closed");
                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    Log.d("targetListen", "onSequenceStep");
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                    Log.d("targetListen", "onSequenceCanceled");
                    UserController.saveShowCaseQuantity("closed");

                }
            });

            sequence.start();
        }

    }

    @OnClick({R.id.btn_details_add_to_cart, R.id.iv_back, R.id.iv_share, R.id.iv_details_fav, R.id.ivShareItem, R.id.iv_basket})
    public void onclick(View view) {
        switch (view.getId()) {
            // Collapses without animation before leaving so the panels are already closed when
            // this screen comes back.
            case R.id.iv_basket:
                if (layout_cart_state.isExpanded()) {
                    layout_cart_state.collapse(false);
                }
                if (layout_expandable.isExpanded()) {
                    layout_expandable.collapse(false);
                }
                startActivity(new Intent(this, CartDetailsActivity.class));
                break;
            // Shares a plain-text link built from Constants.SCHEME, Constants.IP_ADDRESS, the
            // language key and the product id; for language "en" and id "42" the text ends in
            // "/index.php/en/products/42". The subject and chooser title switch on the "ar" key.
            case R.id.ivShareItem:
                String shareTitle;
                Intent inShare = new Intent(Intent.ACTION_SEND);
                inShare.setType("text/plain");
                if (UserController.getLanguageKey().equals("ar")) {
                    inShare.putExtra(Intent.EXTRA_SUBJECT, "جرب تشترى " + name + " من ساعى");
                    shareTitle = "مشاركة المنتج";
                } else {
                    inShare.putExtra(Intent.EXTRA_SUBJECT, "try to buy " + name + " From porter");
                    shareTitle = "Share product";
                }
                inShare.putExtra(Intent.EXTRA_TEXT, Constants.SCHEME + Constants.IP_ADDRESS + "/index.php/" + UserController.getLanguageKey() + "/products/"
                        + id);
                startActivity(Intent.createChooser(inShare, shareTitle));
                break;
            case R.id.btn_details_add_to_cart:
                // A package must be chosen first; handleQuantityChanges("add") then decides
                // between inserting a new row and updating the existing one.
                if (package_id != 0) {
                    handleQuantityChanges("add");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.must_choosen_package), Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.iv_back:

                Constants.backFromDetails = "yes";
                finish();
                break;

            case R.id.iv_share:
                Intent mSearch = new Intent(this, SearchActivity.class);
                startActivity(mSearch);

                break;
            // Toggles the favourite: an existing row for this id is deleted and the add icon
            // shown; otherwise a row is built from the screen fields, logged as a wishlist event
            // and inserted.
            case R.id.iv_details_fav:
                String favId = String.valueOf(id);
                Log.d("favchec", String.valueOf(favId));

                if (db == null) {
                    db = new DatabaseHandler(this);
                }

                // id must be a numeric string, since Integer.valueOf throws on null or non-digits.
                List<ProductModel> productModel = db.getProductFavouriteById(Integer.valueOf(id));
                if (productModel.size() > 0) {
                    btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_add));

                    db.deleteSingleFavouriteProduct(id);
                } else {
                    btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_remove));

                    ProductModel mProductModel = new ProductModel();
                    mProductModel.setAvailable(available);
                    mProductModel.setBarcode(baccode);
                    mProductModel.setDetails(details);
                    mProductModel.setName(name);
                    mProductModel.setDisableEnable(disable_enable);
                    mProductModel.setImage(image);

                    // Price choice for the favourite row: without both offerPrice and
                    // offerPercentage it is package_price; otherwise newPackagePrice if set, else
                    // price less the percentage. Example: price "80" and offerPercentage "25" give
                    // discount 20.0 and new_price 60.0.
                    if ((offerPrice == null || offerPrice.isEmpty()) || (offerPercentage == null || offerPercentage.isEmpty())) {

                        mProductModel.setPrice(HelperMethods.convertToEnglishDigits(package_price));

                    } else {

                        Double discount = Double.valueOf(price) * Double.valueOf(offerPercentage) / 100;
                        Double new_price = Double.valueOf(price) - discount;
                        mProductModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice != null ? newPackagePrice : new_price)));

                    }
                    mProductModel.setTaxId(taxId);

                    mProductModel.setSupplierId(String.valueOf(supplierId));
                    mProductModel.setProductCategoryId(String.valueOf(productCategoryId));
                    mProductModel.setId(String.valueOf(id));
                    // Favourite rows carry quantity 0 and the current package_id, which is 0 when
                    // no package has been chosen.
                    mProductModel.setQuantity(String.valueOf(0));
                    mProductModel.setPackage_id(package_id);


                    sendProductAddedToFavToFirebase(mProductModel);

                    db.addProductToFavouritet(mProductModel);
                }
                break;

        }
    }

    /**
     * Called from onResume to rebuild the picker from the basket row for (id, package_id): a
     * stored quantity is capped at maxInventory and the button reads as an edit; with no row, the
     * picker resets to 1 and the button reads add. Example: maxInventory 5 and a stored 8 give a
     * label and selection of 5.
     */
    private void onBackDataChanged() {
        if (db == null) {
            db = new DatabaseHandler(this);
        }
        if (db.getBasketCount() > 0) {
            // The row lookup is keyed by both product id and package_id, so before a package is
            // chosen it looks for package 0.
            if (db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id)).size() > 0) {
                List<ProductModel> ProductList = db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id));

                int qty;
                if (maxInventory < Integer.valueOf(ProductList.get(0).getQuantity())) {
                    quantity_value.setText(String.valueOf(maxInventory));
                    qty = maxInventory;
                } else {
                    quantity_value.setText(String.valueOf(ProductList.get(0).getQuantity()));

                    qty = Integer.valueOf(ProductList.get(0).getQuantity());
                }

                initQuantities(maxInventory, qty, "update");
                if (inventory > 0) {
                    addToCartBtn.setText(getResources().getString(R.string.edit_package_quantity));
                }


                mQuantityAdpter.notifyDataSetChanged();

            } else {

                initQuantities(maxInventory, 1, "new");
                quantity_value.setText(String.valueOf(1));
                if (inventory > 0) {
                    addToCartBtn.setText(getResources().getString(R.string.add_to_cart));
                }

                mQuantityAdpter.notifyDataSetChanged();

            }

        } else {

            initQuantities(maxInventory, 1, "new");
            quantity_value.setText(String.valueOf(1));
            if (inventory > 0) {
                addToCartBtn.setText(getResources().getString(R.string.add_to_cart));
            }
            mQuantityAdpter.notifyDataSetChanged();

        }
    }

    /**
     * Sets currentQuantity to the stored quantity of the (id, package_id) row, or to 1 when the
     * basket is empty or has no such row.
     */
    private void afterPackageAddedOrUpdated() {

        if (db == null) {
            db = new DatabaseHandler(this);
        }
        if (db.getBasketCount() > 0) {
            if (db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id)).size() > 0) {
                List<ProductModel> ProductList = db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id));

                currentQuantity = Integer.valueOf(ProductList.get(0).getQuantity());

            } else {
                currentQuantity = 1;
            }
        } else {
            currentQuantity = 1;
        }
    }

    /**
     * Re-reads the product fields from the Intent on every call, overwriting the values set in
     * onCreate, then branches on available, on whether the basket holds a row for (id,
     * package_id), and on clickStatus. "add" with an existing row updates it unless the quantity
     * is unchanged; "add" with no row inserts one and shows the cart panel; any other status only
     * resyncs the picker and button label like onBackDataChanged.
     */
    private void handleQuantityChanges(String clickStatus) {


        db = new DatabaseHandler(ProductActivity.this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        productCategoryId = intent.getStringExtra("product_category_id");
        supplierId = intent.getStringExtra("supplier_id");
        supplierName = intent.getStringExtra("supplier_name");
        taxId = intent.getIntExtra("tax_id", 0);
        baccode = intent.getIntExtra("barcode", 0);
        price = intent.getStringExtra("price");
        image = intent.getStringExtra("image");
        disable_enable = intent.getIntExtra("disable_enable", 0);
        available = intent.getIntExtra("available", 0);
        name = intent.getStringExtra("name");
        details = intent.getStringExtra("details");
        limits = intent.getIntExtra("limits", 0);
        discount = intent.getStringExtra("offerDiscount");
        stock = intent.getIntExtra("stock", 0);
        optionCategoryId = intent.getIntExtra("optionCategoryId",1);
        packagesList = intent.getParcelableArrayListExtra("packages");
        offerPercentage = discount;
        // Same clipping as in onCreate: stock 3 and limits 5 leave limits at 3.
        if (stock < limits) {
            limits = stock;
        }

        if (available == 1) {
            if (db.getBasketCount() > 0) {
                if (db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id)).size() > 0) {
                    Log.d(TAG, "check item  >>>  this item exsit");
                    Log.d("cartChanges", String.valueOf(db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id)).size()));

                    List<ProductModel> ProductList = db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id));

                    if (clickStatus.equals("add")) {

                        Log.d("currentQty", "Case 0 : " + String.valueOf(currentQuantity));

                        if (db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id)).size() > 0) {
                            Log.d("currentQty", "Case 1 : " + String.valueOf(currentQuantity));

                            List<ProductModel> ProductModelList1 = db.getProductModelById(Integer.valueOf(id), Integer.valueOf(package_id));

                            quantity_value.setText(String.valueOf(currentQuantity));

                            // When the picked quantity equals the stored one nothing is written;
                            // the user only gets a toast asking for a different quantity.
                            if (currentQuantity == Integer.valueOf(ProductModelList1.get(0).getQuantity())) {
                                Log.d("currentQty", "Case 2 : " + String.valueOf(currentQuantity));

                                Toast.makeText(this, getResources().getString(R.string.choose_different_quantity), Toast.LENGTH_SHORT).show();

                            } else {
                                Log.d("currentQty", "Case 3 : " + String.valueOf(currentQuantity));

                                // The update branch of changeQuantity writes currentQuantity and
                                // conditionId to the row for this package_id and then refreshes
                                // the badge.
                                changeQuantity(ProductModelList1.get(0).getId(), Integer.valueOf(ProductModelList1.get(0).getQuantity()), String.valueOf(ProductModelList1.get(0).getCondition()), "update");

                            }
                        }


                    } else {//change quantity
                        // Resync path: the stored quantity is capped at maxInventory, becomes
                        // currentQuantity and is preselected in the picker.
                        int qty;
                        if (maxInventory < Integer.valueOf(ProductList.get(0).getQuantity())) {
                            quantity_value.setText(String.valueOf(maxInventory));
                            qty = maxInventory;
                        } else {
                            quantity_value.setText(String.valueOf(ProductList.get(0).getQuantity()));

                            qty = Integer.valueOf(ProductList.get(0).getQuantity());
                        }

                        initQuantities(maxInventory, qty, "update");
                        Log.d("currentQty", "Case 4 : " + String.valueOf(currentQuantity));
                        currentQuantity = qty;
                        Log.d("currentQty", "Case 4 after: " + String.valueOf(currentQuantity));

                        initQuantities(maxInventory, qty, "update");
                        quantity_value.setText(String.valueOf(qty));
                        if (inventory > 0) {
                            addToCartBtn.setText(getResources().getString(R.string.edit_package_quantity));
                        }

                        mQuantityAdpter.notifyDataSetChanged();

                    }

                } else {
                    Log.d("currentQty", "Case 5 : " + String.valueOf(currentQuantity));

                    if (clickStatus.equals("add")) {

                        Log.d("currentQty", "Case 6 : " + String.valueOf(currentQuantity));

                        // The "new" branch of changeQuantity ignores these arguments and builds
                        // the row from the screen fields, storing currentQuantity as the quantity.
                        changeQuantity("", 1, "0", "new");
                        quantity_value.setText(String.valueOf(currentQuantity));
                        // The success label and the cart panel with the basket total only appear
                        // for an in-stock product.
                        if (inventory > 0) {
                            addToCartBtn.setText(getResources().getString(R.string.added_success_msg_on_btn));
                            showCartState();
                        }


                    } else {//change quantity
                        // No row for this package: the picker and currentQuantity go back to 1.
                        Log.d("currentQty", "Case 7 : " + String.valueOf(currentQuantity));

                        currentQuantity = 1;
                        Log.d("currentQty", "Case 7 after: " + String.valueOf(currentQuantity));
                        initQuantities(maxInventory, 1, "new");
                        quantity_value.setText(String.valueOf(1));
                        if (inventory > 0) {
                            addToCartBtn.setText(getResources().getString(R.string.add_to_cart));
                        }
                        mQuantityAdpter.notifyDataSetChanged();

                    }

                }

            } else {
                Log.d("currentQty", "Case 8 : " + String.valueOf(currentQuantity));

                if (clickStatus.equals("add")) {
                    Log.d("currentQty", "Case 9 : " + String.valueOf(currentQuantity));

                    changeQuantity("", 1, "0", "new");
                    quantity_value.setText(String.valueOf(currentQuantity));
                    if (inventory > 0) {
                        addToCartBtn.setText(getResources().getString(R.string.added_success_msg_on_btn));
                        showCartState();
                    }

                } else {
                    Log.d("currentQty", "Case 10 : " + String.valueOf(currentQuantity));

                    initQuantities(maxInventory, 1, "new");
                    quantity_value.setText(String.valueOf(1));
                    if (inventory > 0) {
                        addToCartBtn.setText(getResources().getString(R.string.add_to_cart));
                    }
                    mQuantityAdpter.notifyDataSetChanged();

                }

            }
        } else {

            // Products whose available flag is not 1 are never written to the basket; the user
            // only sees a toast.
            Toast.makeText(ProductActivity.this, getResources().getString(R.string.product_details_not_avilable), Toast.LENGTH_SHORT).show();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Font scale and language are applied before setContentView, so the layout inflates with
        // them.
        HelperMethods.adjustFontScale(ProductActivity.this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(ProductActivity.this, UserController.getLanguageKey());

        custom_font = Typeface.createFromAsset(getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
        // Creates a separate DatabaseHandler just for this call; the db field is filled later.
        HelperMethods.showNotification(this, new DatabaseHandler(this), "Product Details");

        logger = AppEventsLogger.newLogger(this);

        setContentView(R.layout.activity_product);
        // All @BindView fields are null until this bind, which is why the showcase, picker and
        // layout-direction steps come after it.
        ButterKnife.bind(this);

        // Starts with the cart panel closed and without animation.
        if (layout_cart_state.isExpanded()) {
            layout_cart_state.collapse(false);
            layout_expandable.collapse(false);
        }


        // Runs before the packages and quantity views are filled, using only the bound quantity_cl
        // view.
        showCaseQuantity();
        productDetails = this;
        btnShare.setBackground(getResources().getDrawable(R.drawable.ic_share_dark));
        iv_share.setBackground(getResources().getDrawable(R.drawable.ic_magnifier));
        // Local handler that shadows the db field; it serves the favourite-icon check below, while
        // checkCurrentLocationSupport fills the field itself.
        DatabaseHandler db = new DatabaseHandler(this);

        checkCurrentLocationSupport();
        // Initial picker holds 1 to 100 with 1 selected; this first build creates mQuantityAdpter,
        // which onResume's notifyDataSetChanged relies on.
        initQuantities(maxInventory, 1, "new");
        // For "ar" the whole window, back arrow and description switch to right-to-left; on other
        // keys everything is set left-to-right.
        if (UserController.getLanguageKey().equals("ar")) {
            tvDetailsTitle.setGravity(Gravity.RIGHT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ivBack.setRotation(180);
                tvDescription.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                tvDescription.setGravity(Gravity.RIGHT);
            }


        } else {
            tvDetailsTitle.setGravity(Gravity.LEFT);
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvDescription.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvDescription.setGravity(Gravity.LEFT);
        }


        itemsList = new ArrayList<Object>();
        // The callbacks must exist before the Api objects are built, because each Api receives its
        // callback reference at construction and would otherwise get null.
        initVolleyCallback();

        productImgListApi = new Api(mResultCallback, ProductActivity.this);
        optionsApi = new Api(mResultOptionsCallback, ProductActivity.this);

        taxApi = new Api(mResultTaxesCallback, ProductActivity.this);
        // Taxes are fetched first; their success handler chains the product-details request.
        taxApi.tax("get", UrlBuilder.getTaxesUrl());

        itemsList = new ArrayList<Object>();
        Intent intent = getIntent();

        id = intent.getStringExtra("id");
        productCategoryId = intent.getStringExtra("product_category_id");
        supplierId = intent.getStringExtra("supplier_id");
        supplierName = intent.getStringExtra("supplier_name");
        taxId = intent.getIntExtra("tax_id", 0);
        baccode = intent.getIntExtra("barcode", 0);
        price = intent.getStringExtra("price");
        price = HelperMethods.convertToEnglishDigits(price);
        image = intent.getStringExtra("image");
        disable_enable = intent.getIntExtra("disable_enable", 0);
        available = intent.getIntExtra("available", 0);
        name = intent.getStringExtra("name");
        details = intent.getStringExtra("details");
        // Fixed at "50" rather than read from the Intent.
        quantity = "50";
        offerPrice = intent.getStringExtra("offerPrice");
        limits = intent.getIntExtra("limits", 0);
        stock = intent.getIntExtra("stock", 0);
        optionCategoryId = intent.getIntExtra("optionCategoryId",1);
        packagesList = intent.getParcelableArrayListExtra("packages");


        inventory = intent.getIntExtra("inventory", 0);


        // Until a package is picked, package_price falls back to the Intent price, so
        // changeQuantity always has a base price.
        if (package_price == null) {
            package_price = price;

        }
        Log.d("imageUrl", "image intent " + image);
        // The Intent image is the first page of the pager; the images callback appends the rest.
        productImgList.add(image);


        detailsImagRecyAdapter = new DetailsImagRecyAdapter(ProductActivity.this, productImgList);
        imgViewPager.setAdapter(detailsImagRecyAdapter);
        pageIndicatorView.setAnimationType(AnimationType.SWAP);
        pageIndicatorView.setUnselectedColor(getResources().getColor(R.color.colorWhite));
        pageIndicatorView.setSelectedColor(getResources().getColor(R.color.colorOrange));
        pageIndicatorView.setViewPager(imgViewPager);


        Log.d(TAG, "product id: " + id);
        Log.d(TAG, "product image: " + image);

        tvDetailsTitle.setVisibility(View.VISIBLE);
        tvDescription.setVisibility(View.VISIBLE);
        tvDetailsTitle.setText(name);
        tvDescription.setText(details);

        // The packages grid is built only for a non-empty list; otherwise no package can be chosen
        // and the add button keeps refusing.
        if (packagesList != null && packagesList.size() > 0) {
            Log.d("inventory", String.valueOf(packagesList.size()) + " : " + packagesList.get(0).getInventory());
            packagesList.get(0).getInventory();
            setupPackages();
        } else {
            Log.d("inventory", " null in product");

        }


        if (stock < limits) {
            Log.d("stock", String.valueOf(limits));

            limits = stock;
            Log.d("stock", String.valueOf(limits));

        }


        // The favourite icon starts from whether a favourite row exists for this id.
        if (db.getProductFavouriteById(Integer.valueOf(id)).size() > 0) {
            btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_remove));
        } else {
            btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_add));

        }
        // A positive limits shows the struck-through regular price next to the Intent's
        // offerPrice; with no limits, an in-stock product hides the offer views; an out-of-stock
        // product gets a grey, non-clickable add button.
        if (limits > 0) {
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOfferPrice.setVisibility(View.VISIBLE);
            tvOfferBatch.setVisibility(View.VISIBLE);
            tvOfferBatch.setBackgroundColor(getResources().getColor(R.color.colorOfferTransparent));
            tvOfferPrice.setText(offerPrice);

        } else if (inventory != 0) {
            tvOfferPrice.setVisibility(View.GONE);
            tvOfferBatch.setVisibility(View.GONE);
        }
        if (inventory == 0) {
            tvOfferBatch.setVisibility(View.GONE);
            addToCartBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryGray));
            addToCartBtn.setTextColor(getResources().getColor(R.color.white));
            addToCartBtn.setText(getResources().getString(R.string.out_of_stock_msg_product));
            addToCartBtn.setClickable(false);

        }

        // price must parse as a double; a positive value is shown with two decimals, so "12.5"
        // becomes "12.50" followed by the currency label, and zero or less shows the no-price
        // text.
        if (Double.valueOf(price) > 0) {
            tvPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(price))) + " " + getResources().getString(R.string.sr) + " ");
        } else {
            tvPrice.setText(getResources().getString(R.string.no_price));
        }

        // The supplier line comes from the Intent here; when the Intent gave no name it stays
        // hidden until the product-details callback fills it.
        if (supplierName != null && !supplierName.isEmpty()) {
            if (UserController.getLanguageKey().equals("ar")) {
                tvDetailsSupplierName.setText("البائع : " + supplierName);

            } else {
                tvDetailsSupplierName.setText("Sold by : " + supplierName);

            }
        } else {
            tvDetailsSupplierName.setVisibility(View.GONE);
        }

        if (details != null && !details.isEmpty()) {
            tvDescription.setText(details);
        } else {
            tvDescription.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvDescription.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        tvSupliers.setText(String.valueOf(supplierId));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("productName", name);
        mFirebaseAnalytics.logEvent(TAG, bundle);
        //***********text title length**********
        int titleLength = name.length();
        if (titleLength > 14 && titleLength <= 20) {
            tvTitle.setText(name);
        } else if (titleLength > 20) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
            // extra small
            tvTitle.setText(name);
        } else {

            tvTitle.setText(name);
        }


        // Requests are sent only on a Wi-Fi or mobile connection: first the images, then the
        // options when optionCategoryId is above 0. With no network the spinner and the whole body
        // are hidden.
        if (productImgListApi.checknetwork(this)) {

            ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the internet
                Log.d("detailsimg", "id : " + id);
                productImgListApi.productImgList("Get", "", UrlBuilder.getProductImageUrl(Integer.valueOf(id)));
                if(optionCategoryId>0) {
                    optionsApi.orderStatusOption("Get", UrlBuilder.getOrderStatusOptionUrl(optionCategoryId));
                }
            }


        } else {
            loadingAVI.smoothToHide();
            loadingAVI.setVisibility(View.GONE);
            cBody.setVisibility(View.GONE);


        }

        // Logs a Base64 SHA digest of each signing certificate of the named package; a missing
        // package or algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.renvevik.portercustomer",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }//end onCreate

    /**
     * Builds the four response handlers; it must run before the Api objects in onCreate, since
     * they capture these references.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                // the product's images, besides the one already shown
                try {
                    // The pager adapter parses the response itself; a JSONException leaves only
                    // the Intent image shown.
                    detailsImagRecyAdapter.addImages(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley JSON post" + "That didn't work!");
            }
        };

        // Expects an array whose first element is the option list of {id, option_name}. A
        // placeholder with id 0 and the product-option label goes first; the list is appended to,
        // not cleared, on each response.
        mResultOptionsCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("optionssss", "Volley JSON post" + response);
                OptionsCartModel optionsCartModel = new OptionsCartModel();

                optionsCartModel.setId(0);
                optionsCartModel.setOption_name(getResources().getString(R.string.product_option));
                optionsList.add(optionsCartModel);


                try {
                    JSONArray array = new JSONArray(response);

                    JSONArray array1 = array.getJSONArray(0);

                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObj = array1.getJSONObject(i);


                        int id = jsonObj.getInt("id");
                        String name = jsonObj.getString("option_name");

                        OptionsCartModel mOptionsCartModel = new OptionsCartModel();

                        mOptionsCartModel.setId(id);
                        mOptionsCartModel.setOption_name(name);
                        optionsList.add(mOptionsCartModel);
                        Log.d("conditionme", response.toString());
                    }
                    // The body and spinner are switched on a parse failure as on success, so a
                    // malformed options reply still reveals the screen.
                    cBody.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    cBody.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester condition " + requester);
                Log.d(TAG, "Volley JSON post conditionThat didn't work!");

                // An options error hides the body as well as the spinner, leaving an empty screen.
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                cBody.setVisibility(View.GONE);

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
        // Expects an array of {id, tax_value} entries. The loop leaves tax_id and tax_value at the
        // last entry, then tax_value is replaced by the entry for this product's taxId, which is
        // null when that id is absent. Example: [{1,"15"},{2,"0"}] with taxId 1 gives "15".
        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {

                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObj = array.getJSONObject(i);
                        tax_id = jsonObj.getInt("id");
                        tax_value = jsonObj.getString("tax_value");
                        Log.d("taxresult", "Volley JSON post" + response);
                        Log.d("taxresult", tax_value);

                        taxesList.put(tax_id, tax_value);

                    }
                    tax_value = taxesList.get(taxId);


                    // The product-details request is sent only after taxesList is filled, so its
                    // handler can look taxes up; a taxes error means product details are never
                    // requested.
                    productListApi = new Api(mResultProductListCallback, ProductActivity.this);
                    productListApi.productListByID("GET", UrlBuilder.getProductDetailsByIdUrl(Integer.valueOf(id)));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + "That didn't work!");


                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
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

        // For each non-null entry the fields are read with JSON nulls skipped; the visible effects
        // are the supplier label when the Intent gave no name, the taxValue field, and
        // offerPercentage taken from the first campaign. The spinner is hidden only when the whole
        // array parses.
        mResultProductListCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "mResultProductListCallback> Success> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                Log.d("taxresult", "Volley JSON post" + response);

                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        int productId, productcategory_id = 0;
                        int supplier_Id = 0;
                        String supplier_name = "";
                        int tax_id = 0, quantity = 0;
                        double sost = 0.0;
                        String price = "";
                        JSONObject jsonObj = null;
                        if (!array.isNull(i)) {
                            jsonObj = array.getJSONObject(i);
                        } else {
                            continue;
                        }

                        if (!jsonObj.isNull("id")) {
                            productId = jsonObj.getInt("id");
                        }

                        if (!jsonObj.isNull("product_category_id")) {
                            productcategory_id = jsonObj.getInt("product_category_id");
                        }

                        if (!jsonObj.isNull("supplier_id")) {
                            supplier_Id = jsonObj.getInt("supplier_id");
                        }
                        try {

                            // A missing supplier object throws into this catch, leaving
                            // supplier_id from the top-level field and an empty supplier_name.
                            JSONObject supplierObj = jsonObj.getJSONObject("supplier");
                            supplier_Id = supplierObj.getInt("id");
                            // the contact name stays when the supplier has no name
                            supplier_name = supplierObj.getString("contact_name");
                            supplier_name = supplierObj.getString("name");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The label is only written when the Intent carried no supplier name, so
                        // an Intent name is never replaced.
                        if (supplierName == null || supplierName.isEmpty()) {
                            tvDetailsSupplierName.setVisibility(View.VISIBLE);
                            if (UserController.getLanguageKey().equals("ar")) {
                                tvDetailsSupplierName.setText("البائع : " + supplier_name);

                            } else {
                                tvDetailsSupplierName.setText("Sold by : " + supplier_name);

                            }

                        }


                        if (!jsonObj.isNull("tax_id")) {
                            tax_id = jsonObj.getInt("tax_id");
                        }

                        if (!jsonObj.isNull("available")) {
                            jsonObj.getInt("available");
                        }

                        if (!jsonObj.isNull("quantity")) {
                            quantity = jsonObj.getInt("quantity");
                        }
                        if (!jsonObj.isNull("cost")) {
                            sost = jsonObj.getDouble("cost");
                        }


                        if (!jsonObj.isNull("price")) {
                            price = jsonObj.getString("price");

                            // taxValue becomes this entry's percentage, or 0 when its tax id is
                            // not in taxesList. Example: price "100" with a 15 percent tax gives
                            // total1 15.0 and t 115.0.
                            if (taxesList.size() > 0) {
                                if (taxesList.get(tax_id) == null) {
                                    taxValue = 0;
                                } else {
                                    taxValue = Double.valueOf(taxesList.get(Integer.valueOf(tax_id)));
                                }
                                String price_t = jsonObj.getString("price");
                                Double total1 = Double.valueOf(price_t) * taxValue / 100;
                                Double t = total1 + Double.valueOf(price_t);
                                Log.d("totalAA", String.valueOf(price_t));

                            } else {
                                price = jsonObj.getString("price");

                            }

                        }

                        // Reset for each product so a product without a campaign clears any
                        // earlier value; only the first campaign is read. A missing campaign array
                        // throws to the outer catch, which skips hiding the spinner.
                        offerPercentage = "";
                        JSONArray array1 = jsonObj.getJSONArray("campaign");
                        if (array1.length() > 0) {
                            for (int j = 0; j < 1; j++) {

                                JSONObject jsonObj1 = array1.getJSONObject(j);

                                int campaign_id = jsonObj1.getInt("id");
                                offerPercentage = jsonObj1.getString("price");
                                int campaign_purchases_limits = jsonObj1.getInt("purchasesLimits");
                                int campaign_stock = jsonObj1.getInt("stock");


                            }
                        }


                    }

                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void notifyError(String requester, VolleyError error) {

                Log.d(TAG, "mResultProductListCallback> Error> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post That didn't work!");

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(ProductActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError X");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(ProductActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();


                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };


    }

    /**
     * Logs an add-to-cart analytics event using the stored price as both price and value; price
     * and quantity must be numeric strings.
     */
    private void sendProductAddedToFirebase(ProductModel product) {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CURRENCY, getResources().getString(R.string.currency_sa));
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getName());
        bundle.putString("ProductName", product.getName());
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.valueOf(product.getPrice()));
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Long.valueOf(product.getQuantity()));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(product.getPrice()));


        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

    }

    /**
     * Same shape as the add-to-cart event but with price and value fixed at 0.
     */
    private void sendProductAddedToFavToFirebase(ProductModel product) {

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CURRENCY, getResources().getString(R.string.currency_sa));
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.getId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getName());
        bundle.putString("ProductName", product.getName());
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, 0);
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Long.valueOf(product.getQuantity()));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, 0);


        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, bundle);

    }

    public Uri getUriFromUrl(String url) {
        URL url1 = null;
        try {
            url1 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        builder = new Uri.Builder()
                .scheme(url1.getProtocol())
                .authority(url1.getAuthority())
                .encodedPath(url1.getPath());

        return builder.build();

    }

    /**
     * mediaPath must be a full URL, because the stream extra is produced by getUriFromUrl, which
     * parses it with java.net.URL.
     */
    private void createInstagramIntent(String type, String mediaPath) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        share.setType(type);

        File media = new File(mediaPath);
        Uri uri = Uri.parse(mediaPath);
        share.putExtra(Intent.EXTRA_STREAM, getUriFromUrl(mediaPath));

        startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * "update" overwrites the (itemId, package_id) row with currentQuantity and conditionId; any
     * other status builds and inserts a new row from the screen fields. Either way the badge is
     * refreshed at the end.
     */
    public void changeQuantity(String itemId, int itemQuantity, String condition, String STATUS) {

        if (STATUS.equals("update")) {
            Log.d("updateeed", String.valueOf(itemId));
            db.updateSelectedProductQuantity(itemId, package_id, currentQuantity, String.valueOf(conditionId));
            Toast.makeText(ProductActivity.this, getResources().getString(R.string.change_successfully_quantity), Toast.LENGTH_SHORT).show();

        } else {

            ProductModel mProductModel = new ProductModel();
            mProductModel.setAvailable(available);
            mProductModel.setBarcode(baccode);
            mProductModel.setDetails(details);
            mProductModel.setName(name);
            mProductModel.setDisableEnable(disable_enable);
            mProductModel.setImage(image);

            Log.d("calculateBasket", "new offerPrice " + offerPrice);
            Log.d("calculateBasket", "new price " + offerPercentage);
            // Same price choice as the favourite branch, except a non-positive newPackagePrice
            // falls back to package_price. Example: no offer, newPackagePrice null and
            // package_price "30" store "30".
            if ((offerPrice == null || offerPrice.isEmpty()) || (offerPercentage == null || offerPercentage.isEmpty())) {
                if (newPackagePrice != null) {
                    if (newPackagePrice > 0) {
                        mProductModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice)));

                    } else {
                        mProductModel.setPrice(HelperMethods.convertToEnglishDigits(package_price));
                    }
                } else {
                    mProductModel.setPrice(HelperMethods.convertToEnglishDigits(package_price));

                }
            } else {

                Double discount = Double.valueOf(price) * Double.valueOf(offerPercentage) / 100;
                Double new_price = Double.valueOf(price) - discount;
                mProductModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice != null ? newPackagePrice : new_price)));
                Log.d("calculateBasket", "in if" + new_price);
            }
            // tax_value is null until the taxes reply arrives, or when this product's tax id is
            // missing from it; the row then gets a 5.0 percent tax.
            if (tax_value == null || tax_value.isEmpty()) {

                mProductModel.setTaxValue(5.0);

            } else {

                mProductModel.setTaxValue(Double.valueOf(tax_value));

                Log.d("calculateBasket", String.valueOf(taxValue));

            }

            mProductModel.setSupplierId(String.valueOf(supplierId));
            mProductModel.setProductCategoryId(String.valueOf(productCategoryId));
            mProductModel.setId(String.valueOf(id));
            mProductModel.setCondition(String.valueOf(conditionId));
            mProductModel.setQuantity(String.valueOf(currentQuantity));
            mProductModel.setPackage_id(package_id);
            Log.d("cartChanges", "details 1 package id " + package_id);
            Log.d("cartChanges", "details 1 price " + package_price);
            Log.d("cartChanges", "details 1 product id " + id);
            // Stores the navigation flag before the insert, then logs the analytics and app events
            // for the new row.
            UserController.saveUpdateNavCase("yes");
            db.addProductToBasket(mProductModel);
            sendProductAddedToFirebase(mProductModel);
            logAddedToCartEvent(id, name, price, taxId);

        }
        updateBasketIcon();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resync first so the badge count and picker reflect changes made on the cart screen.
        onBackDataChanged();
        updateBasketIcon();

    }

    /**
     * Stops location updates and clears the static handle only when it still refers to this
     * instance.
     */
    @Override
    protected void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        if (productDetails == this) {
            productDetails = null;
        }
        super.onDestroy();
    }

    /**
     * The badge shows the basket count and is hidden at 0; any database error is printed and
     * leaves the badge as it was.
     */
    public void updateBasketIcon() {
        try {
            if (db == null) {
                db = new DatabaseHandler(this);
            }


            badgeCount = db.getBasketCount();


            if (badgeCount > 0) {
                notificationBadge.setNumber(badgeCount);
                notificationBadge.setVisibility(View.VISIBLE);
            } else {
                notificationBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays the packages out in a two-column grid; this activity is the selection listener, so taps
     * arrive in onItemSelected(PackageModel).
     */
    private void setupPackages() {

        mListAdapter = new PackagesRecyclerAdapter(ProductActivity.this, packagesList, false, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductActivity.this, 2);
        packages_rv.setLayoutManager(gridLayoutManager);
        packages_rv.setHasFixedSize(true);
        packages_rv.setAdapter(mListAdapter);

    }

    /**
     * Bounds the picker by the package's inventory. If the current quantity is larger, a positive
     * inventory clamps it and updates the stored row; zero inventory deletes the row whose key is
     * the product id followed by the package id, so product 12 and package 3 give "123". The
     * price, id and maxInventory are then taken from the package and the picker is resynced.
     */
    @Override
    public void onItemSelected(PackageModel item) {
        Log.d("inventSelect", String.valueOf(item.getInventory()));
        initQuantities(item.getInventory(),currentQuantity,"");

        if(item.getInventory()<currentQuantity){
            if (db == null) {
                db = new DatabaseHandler(this);
            }
            if (item.getInventory()>0) {
                currentQuantity = item.getInventory();
                initQuantities(item.getInventory(),currentQuantity,"");

                db.updateSelectedProductQuantity(String.valueOf(item.getProductId()), item.getId(), item.getInventory(), "0");

            }else {
                currentQuantity = item.getInventory();

                initQuantities(item.getInventory(),currentQuantity,"");

                String key = "";
                key = key + item.getProductId() + item.getId();
                db.deleteSingleProduct(key.trim());
            }

        }
        maxInventory = item.getInventory();
        List<PackageModel> selectedItemsPositions = mListAdapter.getSelectedItems();
        package_price = item.getPrice();
        package_id = item.getId();

        tvPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(item.getPrice()))) + " " + getResources().getString(R.string.sr) + " ");

        // Runs with package_id already set, so the basket lookup uses the new package.
        handleQuantityChanges("no");
         if(!item.getOfferPercent().isEmpty()){
             tvPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(item.getPrice()))) + " " + getResources().getString(R.string.sr) + " ");

             // Offer price of the package: price "40" with offer "25" gives 40 - 25 * 40 / 100 =
             // 30.0, shown as "30.00". getOfferPercent must not be null.
             newPackagePrice = (Double.valueOf(item.getPrice())) - ( Double.valueOf(item.getOfferPercent()) * Double.valueOf(item.getPrice())/100);
             tvOfferPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(newPackagePrice)) + " " + getResources().getString(R.string.sr)));
         } else {
             newPackagePrice = null;
         }
          priceTitle.setText(getResources().getString(R.string.choosen_package));

        Log.d("cartChanges", "selected : " + item.getId());
        Log.d("cartChanges", "selected : " + package_id);

    }

    /**
     * Logs the added-to-cart app event with the price string parsed as the value and a fixed "SAR"
     * currency; productPrice must be numeric.
     */
    public void logAddedToCartEvent(String productId, String productName, String productPrice, int quantity) {
        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "DATA");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, productName);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "SAR");
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.valueOf(productPrice), params);

    }

    /**
     * A new adapter and horizontal layout manager are made on every call, and the list scrolls so
     * the 0-based selected index sits at the start. Example: currentQuantity 4 scrolls to position
     * 3.
     */
    private void setupQuantitiesRV(List<Quantity> onBoardingList, int selected) {

        mQuantityAdpter = new QuantityRecyclerAdapter(ProductActivity.this, onBoardingList, false, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPositionWithOffset(selected, 0);
        quantityRV.setLayoutManager(layoutManager);
        quantityRV.setHasFixedSize(true);
        mQuantityAdpter.notifyDataSetChanged();
        quantityRV.setAdapter(mQuantityAdpter);

    }

    /**
     * Stores the tapped value as currentQuantity and toggles the picker, which closes it because
     * it was open for the tap.
     */
    @Override
    public void onItemSelected(Quantity item) {
        List<Quantity> selectedItemsPositions = mQuantityAdpter.getSelectedItems();
        currentQuantity = item.getValue();
        quantity_value.setText(String.valueOf(currentQuantity));

        showQuantityLayoutWithAnimation();
    }

    /**
     * Builds entries 1 to inventory with currentQuantity marked selected; the adapter is only
     * replaced on the last iteration, so an inventory of 0 leaves the old list on screen. Example:
     * inventory 3 and quantity 2 give [1, 2 selected, 3] and scroll to index 1.
     */
    private void initQuantities(int inventory,int currentQuantity,String selected) {

        Quantity model;
        quantities = new ArrayList<>();
        Log.d("inventSelect",  "max " + String.valueOf(inventory));

        for (int i = 1; i <= inventory; i++) {
            model = new Quantity();
            if(i==currentQuantity){
                model.setSelected(true);
            }else {
                model.setSelected(false);

            }


            model.setValue(i);
            quantities.add(model);
            if (i == inventory) {
                setupQuantitiesRV(quantities,currentQuantity-1);
            }
        }


    }


    /**
     * Flips the picker between expanded and collapsed, keeping opened in step.
     */
    private void showQuantityLayoutWithAnimation() {
        if (!opened) {
            quantity_layout_view.expand();
        } else {
            quantity_layout_view.collapse();
        }
        opened = !opened;
    }

    /**
     * Fills the added-to-cart panel with the product name and the whole basket's total, then
     * expands both layouts.
     */
    private void showCartState() {
        cart_product_name.setText(name);
        totalValueInCart.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", calculatePriceInCart())) + " " + getResources().getString(R.string.sr) + " ");
        layout_cart_state.expand();
        layout_expandable.expand();

        Log.d("cartState", "opened:expand");


    }

    /**
     * Sums every basket row as (price + price * tax / 100) * quantity. Example: price 10.00, tax
     * 15 and quantity 2 add (10 + 1.5) * 2 = 23.0. Each row's price and quantity must be numeric
     * strings.
     */
    private Double calculatePriceInCart() {
        if (db == null) {
            db = new DatabaseHandler(this);
        }
        Double totalPrice = 0.0;

        ArrayList<ProductModel> productList = (ArrayList) db.getAllProduct();
        for (ProductModel product : productList) {
            Double valuePrice = Double.valueOf(product.getPrice());
            int quantity = Integer.valueOf(product.getQuantity());
            Double valueTax = product.getTaxValue();


            Double valueTaxx = (valuePrice * valueTax) / 100;
            Double t = valuePrice + valueTaxx;
            totalPrice = totalPrice + (t * quantity);
            Log.d("totalInProduct", String.valueOf(totalPrice));
        }

        return totalPrice;

    }

    /**
     * With more than one area and no saved city, asks the network provider for updates at any
     * interval but only after 1000 m of movement; otherwise saves the first area's id as the city.
     * An empty area table makes get(0) throw.
     */
    private void checkCurrentLocationSupport() {
        Log.d("locatnew", "checkCurrentLocationSupport");

        if (db == null) {
            db = new DatabaseHandler(this);
        }

        List<AreaModel> myArea = (List) db.getAllAreas();
        if (myArea.size() > 1) {
            if (UserController.getSupportLocationCity() == null || UserController.getSupportLocationCity().isEmpty()) {


                mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);


                // Needs the location permission, since requestLocationUpdates throws a
                // SecurityException without it.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 1000.0f, mLocationListener);
            }

        } else {
            UserController.saveSupportLocationCity(String.valueOf(myArea.get(0).getId()));

        }
    }

    /**
     * Reverse-geocodes one English address. The pick-city dialog opens unless both the admin area
     * and the sub-admin area start with the checked names; a null result list from a failed lookup
     * is caught with no dialog, while an empty list throws IndexOutOfBounds and opens the dialog.
     */
    private void checkLocationCity(Location currentLocation) {
        Geocoder gcd = new Geocoder(this, Locale.ENGLISH);
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            String cityName = addresses.get(0).getAddressLine(0);
            String stateName = addresses.get(0).getLocality();
            String countryName = addresses.get(0).getAdminArea();
            String city_name = addresses.get(0).getSubAdminArea();

            Log.d("locatnew", "city name " + cityName);
            Log.d("locatnew", "stateName  " + stateName);
            Log.d("locatnew", "countryName " + countryName + " : " + city_name);


            if (countryName.startsWith("Riyadh")) {

                if (city_name != null) {
                    if (!city_name.startsWith("Al Riyadh")) {


                        openPickCityDialog();


                    }
                } else {
                    openPickCityDialog();


                }


            } else {
                openPickCityDialog();


            }

        } catch (NullPointerException px) {
            px.printStackTrace();
        } catch (IndexOutOfBoundsException p1) {
            p1.printStackTrace();

            openPickCityDialog();


        }
    }

    /**
     * Opens the city picker at the helper's layout width; any exception is printed and swallowed,
     * so no dialog appears.
     */
    private void openPickCityDialog() {
        try {
            PickCityDialog pickCityDialog = new PickCityDialog();
            pickCityDialog.showDialog(ProductActivity.this, null, HelperMethods.getLayoutWidth(ProductActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
