/*
 * Shows one product's details screen. Title, description, price and first image come from the
 * launching Intent's extras. The screen then asks the server for more images, the option list and
 * the tax table, and only once the taxes arrive does it request the product record itself. Picking
 * a package in the two-column grid sets the shown price and the package id that each cart write
 * needs; the add button then opens a quantity dialog that updates the basket row for that product
 * and package or inserts a new one through DatabaseHandler. Favourites, sharing and analytics
 * events run from the same fields.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.TextJustification;
import com.renvevik.portercustomer.adapter.DetailsImagRecyAdapter;
import com.renvevik.portercustomer.adapter.PackagesRecyclerAdapter;
import com.renvevik.portercustomer.adapter.SelectableViewHolder;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.fragment.ConditionSpinnerAdapter;
import com.renvevik.portercustomer.model.OptionsCartModel;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.renvevik.portercustomer.utils.UtilTwitter;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nex3z.notificationbadge.NotificationBadge;
import com.rd.PageIndicatorView;
import com.rd.animation.AnimationType;
import com.robertsimoes.shareable.Shareable;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity implements SelectableViewHolder.OnItemSelectedListener {
    @BindView(R.id.vp_viewpager_details_img)
    ViewPager imgViewPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.iv_details_fav)
    ImageView btnFav;
    @BindView(R.id.ivShareItem)
    ImageView btnShare;
    @BindView(R.id.productDetailsTitle)
    TextView tvDetailsTitle;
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
    /**
     * Static handle to the live instance. onCreate sets it, and onDestroy clears it only while it
     * still points at this activity.
     */
    public static Activity productDetails;
    AppEventsLogger logger;
    @BindView(R.id.cc_body)
    ConstraintLayout cBody;
    private Uri.Builder builder;
    /**
     * offerPrice comes from the Intent and is only checked for presence before a discount is
     * applied. offerPercentage is the discount percent applied to price: each parsed product
     * record's first campaign overwrites it, and each add-to-cart press resets it from the
     * "offerDiscount" extra.
     */
    String offerPrice, offerPercentage;
    String discount;
    String image;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    /**
     * Wherever both are read, limits is clamped down to stock. In onCreate, a positive limits is
     * what switches on the struck-through price and the offer labels.
     */
    int stock, limits, optionCategoryId;
    @BindView(R.id.search_action)
    ImageView searchAction;
    @BindView(R.id.home_action)
    ImageView homeAction;
    @BindView(R.id.category_action)
    ImageView categoryAction;
    /**
     * Tax percent of the product record being parsed; it is 0 when the tax table has no entry for
     * that record's tax id.
     */
    double taxValue;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.cl_content_details)
    CoordinatorLayout clMain;
    @BindView(R.id.price_title)
    TextView priceTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.badge)
    NotificationBadge notificationBadge;
    /**
     * Holds whichever dialog was built last, either the share dialog or the quantity dialog. The
     * click handlers in both dismiss through this field, so building one replaces the reference to
     * the other.
     */
    Dialog dialog;
    @BindView(R.id.packages_rv)
    RecyclerView packages_rv;
    /**
     * Package list handed to the grid adapter comes from packagesList below; this list stays
     * empty.
     */
    List<PackageModel> packageModels = new ArrayList<>();
    PackagesRecyclerAdapter mListAdapter;
    /**
     * Read from the Intent's "packages" parcelable list. When the extra is absent, setupPackages
     * never runs, package_id stays 0 and add-to-cart only shows the must-choose-package toast.
     */
    ArrayList<PackageModel> packagesList;
    /**
     * 0 means no package has been chosen. onItemSelected sets it, and it keys both the basket
     * lookup and every basket row written by changeQuantity.
     */
    int package_id = 0;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * Opens an HTTP connection, decodes the whole body as a Bitmap and returns it. The finally
     * block closes the stream and disconnects even when decoding throws. Any IOException,
     * including a malformed URL, is printed and gives null. The I/O blocks the calling thread, and
     * Android refuses network access on the main thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap;
            try {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handler for the search, category and home shortcuts in the bottom bar. Only home closes this
     * screen.
     */
    @OnClick({R.id.search_action, R.id.category_action, R.id.home_action})
    public void onclickSecondaryActions(View view) {
        switch (view.getId()) {
            case R.id.category_action:
                startActivity(new Intent(DetailsActivity.this, CategoryActivity.class));
                break;
            case R.id.home_action:
                Intent intent = new Intent(DetailsActivity.this, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK starts HomeActivity as the only activity of a fresh
                // task, discarding this screen and everything beneath it; finish() ends this
                // instance right away.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.search_action:
                startActivity(new Intent(DetailsActivity.this, SearchActivity.class));
                break;
        }
    }


    /**
     * Product fields read from the launching Intent in onCreate and read again on each add-to-cart
     * press. The favourite and basket ProductModels are built from them.
     */
    String supplierId, id, name, details;
    int baccode, available, disable_enable, taxId;
    String productCategoryId, price, quantity;
    DetailsImagRecyAdapter detailsImagRecyAdapter;
    DatabaseHandler db;

    /**
     * Each Api object keeps the callback reference it was given when constructed, so the callbacks
     * must exist before these objects are created.
     */
    Api productImgListApi, productListApi, optionsApi;
    /**
     * All three callbacks, plus mResultTaxesCallback further down, stay null until
     * initVolleyCallback assigns them.
     */
    IResult mResultProductListCallback = null;
    IResult mResultCallback = null;
    IResult mResultOptionsCallback = null;
    List<String> productImgList = new ArrayList<>();
    /**
     * Choices for the quantity dialog's spinner. Element 0 is the placeholder with id 0, and the
     * rest come from the options response. The list stays empty until that response arrives, and
     * add-to-cart treats an empty list as "wait".
     */
    ArrayList<Object> optionsList = new ArrayList<>();
    /**
     * Option id picked in the quantity dialog. changeQuantity resets it to 1 and a spinner choice
     * overwrites it; 0 means the placeholder is selected, which blocks saving when the product has
     * an option category.
     */
    int conditionId = 0;

    ArrayList<Object> conditiionList = new ArrayList<>();
    List<Object> itemsList;

    /**
     * Last basket count read by updateBasketIcon.
     */
    int badgeCount = 0;


    /**
     * Retry button handler. It hides the offline panel and the body, shows the loader, then asks
     * only for the product images. A successful image response reveals the body again, while an
     * image error goes to the options error handler, which can show the offline panel once more.
     * Options and taxes are not requested again here.
     */
    @OnClick(R.id.btn_try_again)
    public void retry() {
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        cBody.setVisibility(View.GONE);

        int productId = Integer.valueOf(getIntent().getStringExtra("id"));
        // The callbacks are rebuilt before the new Api is made, because Api takes the callback
        // reference at construction.
        initVolleyCallback();
        productImgListApi = new Api(mResultCallback, DetailsActivity.this);
        productImgListApi.productImgList("Get", "", UrlBuilder.getProductImageUrl(productId));

    }

    /**
     * Logs the Facebook added-to-cart event. The price string, parsed as a double, is the summed
     * value, the currency is fixed to SAR, and FavoriteName goes in as the content type. A price
     * that does not parse throws NumberFormatException.
     */
    public void logAddedToCartEvent(String productId, String FavoriteName, String price, int taxId) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "DATA");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, FavoriteName);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "SAR");

        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.valueOf(price), params);
    }


    /**
     * Wraps the base context with ViewPump so its interceptors apply to every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sets the shared Constants.backFromDetails flag to "yes" before closing, the same as the back
     * arrow does.
     */
    @Override
    public void onBackPressed() {
        Constants.backFromDetails = "yes";
        finish();
    }

    /**
     * Click handler for the share, back, basket, favourite, search and add-to-cart views.
     */
    @OnClick({R.id.ivShareItem, R.id.iv_back, R.id.iv_basket, R.id.iv_details_fav, R.id.iv_share, R.id.btn_details_add_to_cart})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_details_add_to_cart:
                // Adding needs a package, because package_id only becomes non-zero after a
                // selection in the grid.
                if (package_id != 0) {

                    // Reloads every product field from the raw Intent extras. Values changed since
                    // onCreate are reset: price loses its convertToEnglishDigits pass, and
                    // offerPercentage is replaced by the "offerDiscount" extra.
                    db = new DatabaseHandler(DetailsActivity.this);
                    id = getIntent().getStringExtra("id");
                    productCategoryId = getIntent().getStringExtra("product_category_id");
                    supplierId = getIntent().getStringExtra("supplier_id");
                    taxId = getIntent().getIntExtra("tax_id", 0);
                    baccode = getIntent().getIntExtra("barcode", 0);
                    price = getIntent().getStringExtra("price");
                    image = getIntent().getStringExtra("image");
                    disable_enable = getIntent().getIntExtra("disable_enable", 0);
                    available = getIntent().getIntExtra("available", 0);
                    name = getIntent().getStringExtra("name");
                    details = getIntent().getStringExtra("details");
                    limits = getIntent().getIntExtra("limits", 0);
                    discount = getIntent().getStringExtra("offerDiscount");
                    stock = getIntent().getIntExtra("stock", 0);
                    optionCategoryId = getIntent().getIntExtra("optionCategoryId", 1);
                    packagesList = getIntent().getParcelableArrayListExtra("packages");
                    offerPercentage = discount;
                    // Purchase limit cannot exceed stock: stock 3 with limits 5 leaves limits 3.
                    if (stock < limits) {
                        Log.d("stock", String.valueOf(limits));

                        limits = stock;
                        Log.d("stock", String.valueOf(limits));
                    }
                    Log.d("Add", String.valueOf(id));
                    // Only a product with available == 1 can reach the quantity dialog; any other
                    // value shows the not-available toast.
                    if (available == 1) {

                        // If a basket row already exists for this product and package, the dialog
                        // opens in update mode with that row's id, quantity and condition.
                        // Otherwise it opens in new mode with quantity 1.
                        if (db.getBasketCount() > 0) {
                            if (db.getProductModelById(Integer.valueOf(id), package_id).size() > 0) {
                                Log.d(TAG, "check item  >>>  this item exsit");
                                Log.d("cartChanges", String.valueOf(db.getProductModelById(Integer.valueOf(id), package_id).size()));

                                List<ProductModel> getProductModelByIdList = db.getProductModelById(Integer.valueOf(id), package_id);
                                // With an option category, the options must already be loaded,
                                // otherwise the user is told to wait and no dialog opens.
                                if (optionCategoryId > 0) {
                                    if (optionsList.size() > 0) {
                                        changeQuantity(getProductModelByIdList.get(0).getId(), Integer.valueOf(getProductModelByIdList.get(0).getQuantity()), String.valueOf(getProductModelByIdList.get(0).getCondition()), "update");
                                    } else {
                                        Toast.makeText(DetailsActivity.this, "" + getResources().getString(R.string.wait), Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    changeQuantity(getProductModelByIdList.get(0).getId(), Integer.valueOf(getProductModelByIdList.get(0).getQuantity()), String.valueOf(getProductModelByIdList.get(0).getCondition()), "update");

                                }

                            } else {
                                if (optionCategoryId > 0) {
                                    if (optionsList.size() > 0) {

                                        List<ProductModel> list = db.getProductModelById(Integer.valueOf(id), package_id);
                                        // An empty condition shows the options spinner. A
                                        // condition of "0", used when there is no option category,
                                        // hides it.
                                        changeQuantity("", 1, "", "new");

                                    } else {
                                        Toast.makeText(DetailsActivity.this, "" + getResources().getString(R.string.wait), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    changeQuantity("", 1, "0", "new");
                                }

                            }

                        } else {
                            if (optionCategoryId > 0) {
                                if (optionsList.size() > 0) {
                                    changeQuantity("", 1, "", "new");
                                } else {
                                    Toast.makeText(DetailsActivity.this, "" + getResources().getString(R.string.wait), Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                changeQuantity("", 1, "0", "new");
                            }
                            Log.d("ADDDDD", "Product size   >>> " + id);
                        }
                    } else {

                        Toast.makeText(DetailsActivity.this, getResources().getString(R.string.product_details_not_avilable), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(DetailsActivity.this, getResources().getString(R.string.must_choosen_package), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivShareItem:
                shateDialog();
                break;
            case R.id.iv_basket:
                startActivity(new Intent(DetailsActivity.this, CartDetailsActivity.class));
                break;
            // Favourite toggle. An existing favourite for this id is deleted and the icon set to
            // the add drawable. Otherwise the icon switches, and a ProductModel with quantity 0
            // and the current package_id is logged to Firebase and stored. The database handler is
            // created lazily here as well.
            case R.id.iv_details_fav:

                Log.d("favchec", String.valueOf(id));
                if (db == null) {
                    db = new DatabaseHandler(DetailsActivity.this);
                }
                if (db.getProductFavouriteById(Integer.valueOf(id)).size() > 0) {
                    btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_add));
                    db.deleteSingleFavouriteProduct(id);
                } else {

                    btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_remove));

                    ProductModel productModel = new ProductModel();
                    productModel.setAvailable(available);
                    productModel.setBarcode(baccode);
                    productModel.setDetails(details);
                    productModel.setName(name);
                    productModel.setDisableEnable(disable_enable);
                    productModel.setImage(image);

                    // With an offer, price 100 and offerPercentage 15 give discountAmount 15 and
                    // newPrice 85. A chosen package with its own offer replaces that with
                    // newPackagePrice. Without an offer, the package price is stored, which equals
                    // the base price until a package is picked.
                    if (offerPrice != null && !offerPrice.isEmpty() && offerPercentage != null && !offerPercentage.isEmpty()) {
                        Double discountAmount = Double.valueOf(price) * Double.valueOf(offerPercentage) / 100;
                        Double newPrice = Double.valueOf(price) - discountAmount;
                        productModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice != null ? newPackagePrice : newPrice)));

                    } else {

                        productModel.setPrice(HelperMethods.convertToEnglishDigits(package_price));
                    }
                    productModel.setTaxId(taxId);

                    productModel.setSupplierId(String.valueOf(supplierId));
                    productModel.setProductCategoryId(String.valueOf(productCategoryId));
                    productModel.setId(String.valueOf(id));
                    productModel.setQuantity(String.valueOf(0));
                    productModel.setPackage_id(package_id);


                    sendProductAddedToFavToFirebase(productModel);
                    db.addProductToFavouritet(productModel);

                }


                break;
            case R.id.iv_share:
                startActivity(new Intent(DetailsActivity.this, SearchActivity.class));
                break;
            case R.id.iv_back:
                Constants.backFromDetails = "yes";
                finish();
                break;

        }
    }


    /**
     * Lists every activity that handles a plain-text SEND by its label in a dialog. Tapping the
     * Facebook app's entry only shows a toast. Any other entry gets the intent with its package
     * set and is started directly.
     */
    private void ShareSub() {


        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "text");
        final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(sendIntent, 0);
        List<String> appNames = new ArrayList<String>();
        for (ResolveInfo info : activities) {
            appNames.add(info.loadLabel(getPackageManager()).toString());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
        builder.setTitle("شارك مع");
        builder.setItems(appNames.toArray(new CharSequence[appNames.size()]), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                ResolveInfo info = activities.get(which);
                if (info.activityInfo.packageName.equals("com.facebook.katana")) {
                    Toast.makeText(DetailsActivity.this, "facebook", Toast.LENGTH_SHORT).show();
                } else {
                    sendIntent.setPackage(info.activityInfo.packageName);
                    startActivity(sendIntent);
                }

            }

        });
        builder.create().show();


    }

    /**
     * Builds one targeted text SEND intent for each app that handles plain text. The Facebook app
     * is skipped from the list and given a link through the Facebook ShareDialog instead. The
     * first remaining intent becomes the chooser's main target and the rest are passed as
     * EXTRA_INITIAL_INTENTS.
     */
    public void shareIt(View v) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        List<ResolveInfo> resInfos = v.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "share");


            if (TextUtils.equals(packageName, "com.facebook.katana")) {

                // If the Facebook share dialog cannot show, the whole method returns and no
                // chooser opens.
                if (!ShareDialog.canShow(ShareLinkContent.class)) {
                    return;
                }
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://www.google.com"))
                        .build();

                ShareDialog.show(this,linkContent);


            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "string of text  more text! Get the app at http://someapp.com");
                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }

        }
        // remove(0) takes the first collected intent out of the list, so it is not offered twice
        // through the initial intents.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Idea");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    /**
     * Fills the screen from the Intent extras, then starts the network work. The tax request goes
     * out unconditionally, while images and options wait for the connectivity check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale and language are applied before setContentView, so the inflated layout uses
        // them.
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
        HelperMethods.showNotification(this, new DatabaseHandler(this), "Product Details");
        logger = AppEventsLogger.newLogger(this);

        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        productDetails = this;
        btnShare.setBackground(getResources().getDrawable(R.drawable.ic_share_dark));
        iv_share.setBackground(getResources().getDrawable(R.drawable.ic_magnifier));

        DatabaseHandler handler = new DatabaseHandler(DetailsActivity.this);

        // The Arabic key turns the whole window, the main layout and the description right-to-left
        // and rotates the back arrow 180 degrees. This branch only runs on API 17 (JELLY_BEAN_MR1)
        // or later.
        if (UserController.getLanguageKey().equals("ar")) {

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow()
                        .getDecorView()
                        .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ivBack.setRotation(180);
                clMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                tvDescription.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                tvDescription.setGravity(Gravity.RIGHT);

            }
        } else {
            getWindow()
                    .getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            clMain.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvDescription.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tvDescription.setGravity(Gravity.LEFT);
        }


        itemsList = new ArrayList<>();
        // Must run before the Api objects below are built, since each Api keeps the callback
        // reference it receives.
        initVolleyCallback();
        productImgListApi = new Api(mResultCallback, DetailsActivity.this);
        optionsApi = new Api(mResultOptionsCallback, DetailsActivity.this);

        // Taxes are fetched first; their success handler is what requests the product record.
        taxApi = new Api(mResultTaxesCallback, this);
        taxApi.tax("get", UrlBuilder.getTaxesUrl());


        itemsList = new ArrayList<>();


        Intent intent = getIntent();

        id = intent.getStringExtra("id");
        productCategoryId = intent.getStringExtra("product_category_id");
        supplierId = intent.getStringExtra("supplier_id");

        taxId = intent.getIntExtra("tax_id", 0);
        baccode = intent.getIntExtra("barcode", 0);
        price = intent.getStringExtra("price");
        // Price is normalised once here; add-to-cart later re-reads the raw extra.
        price = HelperMethods.convertToEnglishDigits(price);

        image = intent.getStringExtra("image");

        disable_enable = intent.getIntExtra("disable_enable", 0);
        available = intent.getIntExtra("available", 0);
        name = intent.getStringExtra("name");
        details = intent.getStringExtra("details");


        quantity = "50";
        offerPrice = intent.getStringExtra("offerPrice");


        limits = intent.getIntExtra("limits", 0);
        stock = intent.getIntExtra("stock", 0);
        optionCategoryId = intent.getIntExtra("optionCategoryId", 1);

        packagesList = getIntent().getParcelableArrayListExtra("packages");

        // Without a selected package, package_price falls back to the product's base price, so the
        // favourite and cart paths always have a price string.
        if (package_price == null) {
            package_price = price;
        }
        Log.d("imageUrl", "image intent " + image);

        // The Intent's image is the pager's first page; the image response appends the rest.
        productImgList.add(image);

        detailsImagRecyAdapter = new DetailsImagRecyAdapter(DetailsActivity.this, productImgList);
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

        // The package grid is only built when the Intent carried a package list.
        if (packagesList != null) {
            setupPackages();
        }
        if (stock < limits) {
            Log.d("stock", String.valueOf(limits));

            limits = stock;
            Log.d("stock", String.valueOf(limits));
        }

        // Icon reflects the stored state: an existing favourite shows the remove drawable.
        if (handler.getProductFavouriteById(Integer.valueOf(id)).size() > 0) {

            btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_remove));
        } else {

            btnFav.setBackground(getResources().getDrawable(R.drawable.ic_fav_add));

        }
        // A positive purchase limit strikes through the normal price and shows the offer price
        // followed by the rather-than text, along with the offer badge. At zero, both offer views
        // are removed from the layout.
        if (limits > 0) {
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            tvOfferPrice.setVisibility(View.VISIBLE);
            tvOfferBatch.setVisibility(View.VISIBLE);
            tvOfferPrice.setText(offerPrice + " " + getResources().getString(R.string.rather_than));

        } else {
            tvOfferPrice.setVisibility(View.GONE);
            tvOfferBatch.setVisibility(View.GONE);

        }

        // A price of 0 or less shows the no-price string. Otherwise the price is shown with two
        // decimals, so "12.5" appears as 12.50 followed by the currency string. A null or
        // non-numeric price extra throws here.
        if (Double.valueOf(price) > 0) {
            tvPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(price))) + " " + getResources().getString(R.string.sr) + " ");

        } else {
            tvPrice.setText(getResources().getString(R.string.no_price));

        }
        tvDescription.setText(details);
        // Justification runs after the final setText, on the description text just set.
        TextJustification.justify(tvDescription);
        tvSupliers.setText(String.valueOf(supplierId));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Bundle bundle = new Bundle();
        bundle.putString("productName", name);
        mFirebaseAnalytics.logEvent(TAG, bundle);


        // Names longer than 20 characters shrink the toolbar title to 8dip; every other length
        // keeps the layout's size. For example, a 25-character name is drawn at 8dip, while a
        // 15-character name is unchanged.
        int len = name.length();

        if (len > 14 && len <= 20) {
            tvTitle.setText(name);
        } else if (len > 20) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            tvTitle.setText(name);

        } else {
            tvTitle.setText(name);
        }


        // Requests only go out on a Wi-Fi or mobile connection. For any other connection type,
        // nothing is sent and the panels stay as they are. With no connection, the offline panel
        // replaces the body.
        if (productImgListApi.checknetwork(DetailsActivity.this)) {
            ConnectivityManager conMgr;
            conMgr = (ConnectivityManager) DetailsActivity.this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                loadingAVI.smoothToShow();
                loadingAVI.setVisibility(View.VISIBLE);
                internetBody.setVisibility(View.GONE);

                Log.d("detailsimg", "id : " + id);
                productImgListApi.productImgList("Get", "", UrlBuilder.getProductImageUrl(Integer.valueOf(id)));
                if (optionCategoryId > 0) {
                    // Options are only fetched for products with an option category;
                    // optionCategoryId defaults to 1 when the extra is missing.
                    optionsApi.orderStatusOption("Get", UrlBuilder.getOrderStatusOptionUrl(optionCategoryId));

                }

            }
        } else {
            loadingAVI.smoothToHide();
            loadingAVI.setVisibility(View.GONE);
            internetBody.setVisibility(View.VISIBLE);
            cBody.setVisibility(View.GONE);
        }

        // For each signing certificate of this app's package, computes its SHA digest and logs it
        // Base64-encoded under the "KeyHash:" tag. Both checked exceptions are ignored.
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.renvevik.portercustomer", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String Hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", Hash);
            }
        } catch (PackageManager.NameNotFoundException e1) {

        } catch (NoSuchAlgorithmException e) {

        }


    }

    /**
     * Creates the four response handlers the Api objects report to: images, options, taxes and the
     * product record. The tax handler starts the product-record request, so taxes are always
     * parsed before product details.
     */
    void initVolleyCallback() {

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                // the product's images, besides the one already shown
                try {
                    detailsImagRecyAdapter.addImages(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cBody.setVisibility(View.VISIBLE);
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                // Image errors reuse the options error handling, which hides the body and may show
                // the offline panel.
                mResultOptionsCallback.notifyError(requester, error);
            }
        };

        mResultOptionsCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("optionssss", "Volley JSON post" + response);

                // first entry is the "choose an option" placeholder
                OptionsCartModel selectOption = new OptionsCartModel();
                selectOption.setId(0);
                selectOption.setOption_name(getResources().getString(R.string.product_option));

                optionsList.add(selectOption);

                try {
                    // Response is an array whose first element is itself an array of objects with
                    // "id" and "option_name"; only that first element is read.
                    JSONArray jsonOptArray = new JSONArray(response);
                    JSONArray jsonOptsubArray = jsonOptArray.getJSONArray(0);
                    for (int i = 0; i < jsonOptsubArray.length(); i++) {

                        JSONObject jsonOptObj = jsonOptsubArray.getJSONObject(i);


                        int id = jsonOptObj.getInt("id");
                        String optionName = jsonOptObj.getString("option_name");

                        OptionsCartModel optionsCartModel = new OptionsCartModel();
                        optionsCartModel.setId(id);
                        optionsCartModel.setOption_name(optionName);

                        optionsList.add(optionsCartModel);

                        Log.d("conditionme", response.toString());

                    }
                    // The body is revealed and the loader hidden on both success and parse
                    // failure, so a malformed response still leaves the screen usable with
                    // whatever options were added before the failure.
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
                Log.d(TAG, "Volley JSON post" + "conditionThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                cBody.setVisibility(View.GONE);
                // In Volley, NoConnectionError is a subclass of NetworkError, so this first branch
                // catches it before the NetworkError branch. Timeouts and network failures show
                // the offline panel. Auth, server and parse errors only log, leaving the body
                // hidden.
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

        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "mResultTaxesCallback> " + "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);


                try {
                    // Response is a JSON array of objects with "id" and "tax_value", and each pair
                    // goes into taxesList. tax_value is then looked up for this product's taxId;
                    // it is null when that id is absent, and the basket then falls back to a tax
                    // value of 5.0.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject_i = jsonArray.getJSONObject(i);

                        tax_id = jsonObject_i.getInt("id");
                        tax_value = jsonObject_i.getString("tax_value");
                        Log.d("taxresult", "Volley JSON post" + response);
                        Log.d("taxresult", tax_value);

                        taxesList.put(tax_id, tax_value);

                    }
                    tax_value = taxesList.get(taxId);


                    // product details are requested once the taxes are known
                    productListApi = new Api(mResultProductListCallback, DetailsActivity.this);
                    // Product details are requested only after the tax table is parsed; a tax
                    // parse failure skips this request.
                    productListApi.productListByID("GET", UrlBuilder.getProductDetailsByIdUrl(Integer.valueOf(id)));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> " + "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + "That didn't work!");
                // Unlike the options handler, this one leaves the body's visibility unchanged, and
                // shows the offline panel only for timeout, no-connection and network errors.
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

        mResultProductListCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {

                Log.d(TAG, "mResultProductListCallback> Success> " + "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                Log.d("taxresult", "Volley JSON post" + response);


                try {
                    // Each array element describes one product. Every field is read only when its
                    // key is present and non-null; otherwise the default of 0 (or "0" for price)
                    // stays.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String price = "0";


                        int productId = 0;
                        int productCategoryId = 0;
                        int supplierId = 0, taxId = 0, available = 0, quantity = 0, purchasesLimits, stock;
                        double cost = 0;

                        if (jsonArray.isNull(i) != true) {

                            JSONObject jsonObject_i = jsonArray.getJSONObject(i);

                            if (jsonObject_i.isNull("id") != true) {
                                productId = jsonObject_i.getInt("id");
                            }

                            if (jsonObject_i.isNull("product_category_id") != true) {
                                productCategoryId = jsonObject_i.getInt("product_category_id");
                            }
                            if (jsonObject_i.isNull("supplier_id") != true) {
                                supplierId = jsonObject_i.getInt("supplier_id");
                            }
                            if (jsonObject_i.isNull("tax_id") != true) {
                                taxId = jsonObject_i.getInt("tax_id");
                            }
                            if (jsonObject_i.isNull("available") != true) {
                                available = jsonObject_i.getInt("available");
                            }
                            if (jsonObject_i.isNull("quantity") != true) {
                                quantity = jsonObject_i.getInt("quantity");
                            }
                            if (jsonObject_i.isNull("cost") != true) {
                                cost = jsonObject_i.getDouble("cost");
                            }
                            if (jsonObject_i.isNull("price") != true) {
                                price = jsonObject_i.getString("price");

                                // taxValue becomes the product's tax percent from the table, or 0
                                // when the table lacks its tax id. At 15 percent, a price of 100
                                // gives a tax part of 15.
                                if (taxesList.size() > 0) {
                                    if (taxesList.get(taxId) == null) {
                                        taxValue = 0;

                                    } else {
                                        taxValue = Double.valueOf(taxesList.get(taxId));
                                    }
                                    String total = jsonObject_i.getString("price");
                                    Double price_value = Double.valueOf(total);
                                    price_value = Double.valueOf(jsonObject_i.getString("price"));
                                    double newPrice = Double.valueOf(total) * Double.valueOf(taxValue) / 100;
                                    String novalueRes = String.valueOf(price_value + newPrice);
                                    Log.d("totalAA", String.valueOf(total));
                                } else {
                                    price = jsonObject_i.getString("price");
                                }


                            }
                            // offerPercentage is cleared for each product and then set from the
                            // first campaign's "price" field. A product without a campaign leaves
                            // it empty, and the cart and favourite paths then skip the discount.
                            // getJSONArray throws if "campaign" is missing, which ends the whole
                            // parse in the catch block.
                            offerPercentage = "";
                            JSONArray jsonArrayCampaign = jsonObject_i.getJSONArray("campaign");
                            if (jsonArrayCampaign.length() > 0) {
                                JSONObject jsonCampaignObj = jsonArrayCampaign.getJSONObject(0);
                                int campaignId = jsonCampaignObj.getInt("id");
                                offerPercentage = jsonCampaignObj.getString("price");
                                purchasesLimits = jsonCampaignObj.getInt("purchasesLimits");
                                stock = jsonCampaignObj.getInt("stock");
                            }

                        }

                    }


                    // Loader is hidden only after the whole array parses; a JSONException leaves
                    // it as it was.
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultProductListCallback> Error> " + "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + " That didn't work!");

                // Connection failures only toast the internet message here; the body and offline
                // panel are not changed.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(DetailsActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError X");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(DetailsActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }

        };


    }


    /**
     * Inflates the share dialog with Facebook, Instagram and Twitter icons and stores it in the
     * shared dialog field that each icon's handler dismisses.
     */
    public void shateDialog() {
        AlertDialog.Builder dialogBuilder;

        dialogBuilder = new AlertDialog.Builder(DetailsActivity.this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_share, null);

        ImageView ivFacebook = layoutView.findViewById(R.id.iv_facebook);
        ImageView ivInstagram = layoutView.findViewById(R.id.iv_instagram);
        ImageView ivTwitter = layoutView.findViewById(R.id.iv_twitter);

        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog only closes when the Facebook share dialog can show. The shared link
                // is the product page built from the server scheme and address, the language key
                // and the product id.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(Constants.SCHEME + Constants.IP_ADDRESS + "/index.php/" + UserController.getLanguageKey() + "/products/" + id))
                            .build();

                    Log.d(TAG, "onClick: facebook " + linkContent.getContentUrl().toString());
                    ShareDialog.show(DetailsActivity.this, linkContent);
                    dialog.dismiss();
                }

            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Constants.SCHEME + Constants.IP_ADDRESS + "/index.php/" + UserController.getLanguageKey() + "/products/" + id;


                // With the Twitter app installed, Shareable posts the name, details and product
                // URL. Otherwise a browser intent opens the tweet page with the product page URL
                // as its text.
                if (UtilTwitter.isPackageExisted(DetailsActivity.this, "com.twitter.android")) {
                    final Shareable shareable = new Shareable.Builder(DetailsActivity.this)
                            .message(name + " " + details)
                            .url(UrlBuilder.getShareableProductUrl(id))
                            .socialChannel(2)
                            .build();
                    shareable.share();
                } else {
                    Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
                dialog.dismiss();


            }
        });

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createInstagramIntent(type, UrlBuilder.getImageUrl(image));
                Log.d("imagePath", UrlBuilder.getImageUrl(image));

                dialog.dismiss();


            }
        });

        dialogBuilder.setView(layoutView);
        dialog = dialogBuilder.create();

        // show it
        dialog.show();


    }

    public Uri getUriFromUrl(String url) {
        URL mURL = null;
        try {
            mURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        builder = new Uri.Builder()
                .scheme(mURL.getProtocol())
                .authority(mURL.getAuthority())
                .encodedPath(mURL.getPath());
        return builder.build();
    }


    /**
     * MIME type for the image share.
     */
    String type = "image/*";

    /**
     * Logs Firebase ADD_TO_CART with the item id and name. Price and value are both the parsed
     * model price, and quantity comes from the model's quantity string, so both strings must be
     * numeric.
     */
    private void sendProductAddedToFirebase(ProductModel productModel) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, getResources().getString(R.string.currency_sa));
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productModel.getId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productModel.getName());
        bundle.putString("ProductName", productModel.getName());

        bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.valueOf(productModel.getPrice()));
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Long.valueOf(productModel.getQuantity()));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(productModel.getPrice()));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

    }

    /**
     * Logs Firebase ADD_TO_WISHLIST. Price and value are fixed at 0, and quantity is the model's,
     * which the favourite path sets to "0".
     */
    private void sendProductAddedToFavToFirebase(ProductModel productModel) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, getResources().getString(R.string.currency_sa));
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productModel.getId());
        bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productModel.getName());
        bundle.putString("ProductName", productModel.getName());

        bundle.putDouble(FirebaseAnalytics.Param.PRICE, 0);
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Long.valueOf(productModel.getQuantity()));
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, 0);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, bundle);

    }

    /**
     * Sends imagePath as EXTRA_STREAM after getUriFromUrl strips any query, and lets the user pick
     * the target app through a chooser.
     */
    private void createInstagramIntent(String type, String imagePath) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        share.setType(type);

        File media = new File(imagePath);

        Uri uri = Uri.parse(imagePath);
        share.putExtra(Intent.EXTRA_STREAM, getUriFromUrl(imagePath));

        startActivity(Intent.createChooser(share, "Share to"));
    }


    String filename = "/myPhoto.jpg";

    /**
     * tax_id and tax_value are overwritten by each tax entry during parsing; after the loop,
     * tax_value holds this product's rate.
     */
    int tax_id;
    String tax_value;
    /**
     * Tax table from the server, keyed by tax id, with the tax value kept as a string.
     */
    HashMap<Integer, String> taxesList = new HashMap<>();


    Api taxApi;
    String TAG = "DetailsActivity";
    IResult mResultTaxesCallback = null;

    /**
     * Builds and shows the quantity dialog. productId is the existing basket row id in update mode
     * and empty in new mode. quantity seeds the counter, and condition "0" hides the option
     * spinner. stutes "update" picks the update branch, while any other value inserts a new basket
     * row.
     */
    public void changeQuantity(String productId, int quantity, String condition, String stutes) {
        // Starts at 1 so that a dialog without a spinner still passes the conditionId != 0 check.
        // With a spinner, selecting the placeholder sets it to 0, and saving is refused until a
        // real option is chosen.
        conditionId = 1;

        TextView tvQuantity;
        Button btnPlus, btnMinus, btnUpdate;
        TextView tvAddStatus;
        Spinner ivBtnSpinner;
        AlertDialog.Builder dialogBuilder;


        dialogBuilder = new AlertDialog.Builder(DetailsActivity.this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_add_order_quantity, null);
        btnPlus = layoutView.findViewById(R.id.btn_cart_details_plus);
        btnMinus = layoutView.findViewById(R.id.btn_cart_details_minus);
        btnUpdate = layoutView.findViewById(R.id.btn_cart_update_quantity);
        tvAddStatus = layoutView.findViewById(R.id.tv_add_status);


        tvQuantity = layoutView.findViewById(R.id.tv_cart_details_quantity);
        ivBtnSpinner = layoutView.findViewById(R.id.spinner_cart_details_status);
        tvQuantity.setVisibility(View.VISIBLE);

        if (condition.equals("0")) {
            ivBtnSpinner.setVisibility(View.GONE);

        } else {

            // The spinner shows optionsList with the placeholder first, and each selection copies
            // that entry's id into conditionId.
            ivBtnSpinner.setAdapter(new ConditionSpinnerAdapter(getApplicationContext(), optionsList));

            ivBtnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    OptionsCartModel listPrice = (OptionsCartModel) optionsList.get(position);

                    conditionId = listPrice.getId();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // New-product mode replaces the dialog heading with the add-new text; update mode keeps
        // the layout's text.
        if (!stutes.equals("update")) {
            tvAddStatus.setText(getResources().getString(R.string.add_new_product));

        }

        tvQuantity.setText(String.valueOf(quantity));


        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counter state lives only in the TextView text, parsed on each press.
                int qty = Integer.valueOf(tvQuantity.getText().toString());

                qty = qty + 1;

                tvQuantity.setText(String.valueOf(qty));

            }
        });
        btnMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int qty = Integer.valueOf(tvQuantity.getText().toString());
                // Quantity never drops below 1: 3 becomes 2, 1 stays 1, and a 0 passed in stays 0.
                if (qty > 0 && qty != 1) {
                    qty = qty - 1;
                }

                tvQuantity.setText(String.valueOf(qty));
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty;

                // With an option category, nothing is saved and the dialog stays open until a
                // non-placeholder option is chosen.
                if (optionCategoryId > 0) {
                    if (conditionId != 0) {
                        // Update mode rewrites the existing row, keyed by its row id and
                        // package_id, with the counter value and conditionId.
                        if (stutes.equals("update")) {
                            Log.d("updateeed", String.valueOf(productId));
                            if (optionCategoryId > 0) {

                                Log.d("updateeed", "conditionId  > " + String.valueOf(conditionId));

                                db.updateSelectedProductQuantity(productId, package_id, Integer.valueOf(tvQuantity.getText().toString()), String.valueOf(conditionId));
                            } else {
                                db.updateSelectedProductQuantity(productId, package_id, Integer.valueOf(tvQuantity.getText().toString()), String.valueOf(conditionId));

                            }
                        } else {

                            qty = Integer.valueOf(tvQuantity.getText().toString());


                            ProductModel productModel = new ProductModel();
                            productModel.setAvailable(available);
                            productModel.setBarcode(baccode);
                            productModel.setDetails(details);
                            productModel.setName(name);
                            productModel.setDisableEnable(disable_enable);
                            productModel.setImage(image);
                            Log.d("calculateBasket", "new offerPrice " + offerPrice);
                            Log.d("calculateBasket", "new price " + offerPercentage);
                            // Price choice: an offer present in both offerPrice and
                            // offerPercentage gives the discounted price, or newPackagePrice when
                            // a package offer exists. Otherwise a positive newPackagePrice is
                            // used, and failing that package_price.
                            if (offerPrice != null && !offerPrice.isEmpty() && offerPercentage != null && !offerPercentage.isEmpty()) {
                                Double discountAmount = Double.valueOf(price) * Double.valueOf(offerPercentage) / 100;
                                Double newPrice = Double.valueOf(price) - discountAmount;
                                productModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice != null ? newPackagePrice : newPrice)));

                                Log.d("calculateBasket", "new price " + newPrice);
                            } else {
                                if (newPackagePrice != null && newPackagePrice > 0) {
                                    productModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice)));

                                } else {
                                    productModel.setPrice(HelperMethods.convertToEnglishDigits(package_price));
                                }

                            }
                            // Without a tax value from the server the row stores 5.0.
                            if (tax_value != null && !tax_value.isEmpty()) {


                                productModel.setTaxValue(Double.valueOf(tax_value));
                                Log.d("calculateBasket", tax_value);

                            } else {

                                productModel.setTaxValue(5.0);
                            }
                            productModel.setSupplierId(String.valueOf(supplierId));
                            productModel.setProductCategoryId(String.valueOf(productCategoryId));
                            productModel.setId(String.valueOf(id));
                            productModel.setCondition(String.valueOf(conditionId));


                            productModel.setQuantity(String.valueOf(qty));
                            productModel.setPackage_id(package_id);
                            Log.d("cartChanges", "details package id " + package_id);
                            Log.d("cartChanges", "details price " + package_price);
                            Log.d("cartChanges", "details product id " + id);


                            sendProductAddedToFirebase(productModel);
                            UserController.saveUpdateNavCase("yes");

                            // Inserts the row with the chosen condition, quantity and package_id.
                            db.addProductToBasket(productModel);
                            Toast.makeText(DetailsActivity.this, getResources().getString(R.string.cart_add_submit), Toast.LENGTH_SHORT).show();
                        }

                        // Dialog closes after either an update or an insert, but only once an
                        // option was chosen.
                        dialog.dismiss();

                    } else {
                        Toast.makeText(DetailsActivity.this, "" + getResources().getString(R.string.choose_from_option), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without an option category, the same update or insert runs without any
                    // option check, using the conditionId of 1 unless a spinner choice changed it.
                    if (stutes.equals("update")) {
                        Log.d("updateeed", String.valueOf(productId));

                        db.updateSelectedProductQuantity(productId, package_id, Integer.valueOf(tvQuantity.getText().toString()), String.valueOf(conditionId));
                    } else {

                        qty = Integer.valueOf(tvQuantity.getText().toString());


                        ProductModel productModel = new ProductModel();
                        productModel.setAvailable(available);
                        productModel.setBarcode(baccode);
                        productModel.setDetails(details);
                        productModel.setName(name);
                        productModel.setDisableEnable(disable_enable);
                        productModel.setImage(image);
                        Log.d("calculateBasket", "new offerPrice " + offerPrice);
                        Log.d("calculateBasket", "new price " + offerPercentage);
                        if (offerPrice != null && !offerPrice.isEmpty() && offerPercentage != null && !offerPercentage.isEmpty()) {
                            Double discountAmount = Double.valueOf(price) * Double.valueOf(offerPercentage) / 100;
                            Double newPrice = Double.valueOf(price) - discountAmount;
                            productModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice != null ? newPackagePrice : newPrice)));

                            Log.d("calculateBasket", "in if" + newPrice);
                        } else {
                            if (newPackagePrice != null && newPackagePrice > 0) {
                                productModel.setPrice(HelperMethods.convertToEnglishDigits(String.valueOf(newPackagePrice)));

                            } else {
                                productModel.setPrice(HelperMethods.convertToEnglishDigits(package_price));
                            }

                        }
                        if (tax_value != null && !tax_value.isEmpty()) {


                            productModel.setTaxValue(Double.valueOf(tax_value));
                            Log.d("calculateBasket", String.valueOf(taxValue));

                        } else {

                            productModel.setTaxValue(5.0);
                        }
                        productModel.setSupplierId(String.valueOf(supplierId));
                        productModel.setProductCategoryId(String.valueOf(productCategoryId));
                        productModel.setId(String.valueOf(id));
                        productModel.setCondition(String.valueOf(conditionId));


                        productModel.setQuantity(String.valueOf(qty));
                        productModel.setPackage_id(package_id);
                        Log.d("cartChanges", "details 1 package id " + package_id);
                        Log.d("cartChanges", "details 1 price " + package_price);
                        Log.d("cartChanges", "details 1 product id " + id);


                        UserController.saveUpdateNavCase("yes");

                        db.addProductToBasket(productModel);
                        sendProductAddedToFirebase(productModel);

                        // Only this branch also logs the Facebook added-to-cart event, using the
                        // raw price string from the Intent.
                        logAddedToCartEvent(id, name, price, taxId);

                        Toast.makeText(DetailsActivity.this, getResources().getString(R.string.cart_add_submit), Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();

                }
                // Badge is refreshed on every press, including one refused for a missing option.
                updateBasketIcon();


            }
        });


        // Dialog is stored in the shared field before showing, so the update button's dismiss
        // targets it.
        dialogBuilder.setView(layoutView);
        dialog = dialogBuilder.create();

        // show it
        dialog.show();

    }


    /**
     * Tints a drawable: on API 21 (Lollipop) or later through DrawableCompat.setTint, and on older
     * versions through a SRC_IN colour filter.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Maps the SslError's primary error to a message, or keeps the generic text for any other
     * code. It then asks the user, calling handler.proceed() on continue and handler.cancel() on
     * cancel.
     */
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "SSL Certificate error.";
        switch (error.getPrimaryError()) {

            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }
        message += " Do you want to continue anyway?";

        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Re-reads the basket count each time the screen returns, for example after leaving the cart
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBasketIcon();

    }

    /**
     * Clears the static handle only if it still points at this instance, so a newer instance's
     * reference survives an older one being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productDetails == this) {
            productDetails = null;
        }
    }

    /**
     * Creates the database handler if needed, then shows the badge with the basket count when it
     * is positive and hides it at 0. Any exception, such as a database error, is printed and
     * leaves the badge as it was.
     */
    public void updateBasketIcon() {
        try {
            if (db == null) {
                db = new DatabaseHandler(this);
            }

            int basketSize = db.getBasketCount();
            badgeCount = basketSize;
            if (basketSize > 0) {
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
     * Shows packagesList in a two-column grid whose adapter reports selections back to this
     * activity.
     */
    private void setupPackages() {

        mListAdapter = new PackagesRecyclerAdapter(this, packagesList, false, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        GridLayoutManager mLayoutManagerG = new GridLayoutManager(this, 2);
        packages_rv.setLayoutManager(mLayoutManagerG);
        packages_rv.setHasFixedSize(true);
        packages_rv.setAdapter(mListAdapter);
    }


    /**
     * Price string of the selected package, defaulted to the product's base price in onCreate.
     */
    String package_price;

    /**
     * Stores the chosen package's price and id, and shows its price with two decimals. When the
     * package has an offer percent, newPackagePrice is computed and shown as the offer price:
     * price 50 with offer 10 gives 50 - 10 * 50 / 100 = 45.00. An empty offer percent resets
     * newPackagePrice to null.
     */
    @Override
    public void onItemSelected(PackageModel packageModel) {
        mListAdapter.getSelectedItems();

        package_price = packageModel.getPrice();
        package_id = packageModel.getId();
        tvPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(packageModel.getPrice()))) + " " + getResources().getString(R.string.sr) + " ");
        if (!packageModel.getOfferPercent().isEmpty()) {
            tvPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(packageModel.getPrice()))) + " " + getResources().getString(R.string.sr) + " ");

            newPackagePrice = Double.valueOf(packageModel.getPrice()) - Double.valueOf(packageModel.getOfferPercent()) * Double.valueOf(packageModel.getPrice()) / 100;

            tvOfferPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", newPackagePrice)) + " " + getResources().getString(R.string.rather_than));
        } else {
            newPackagePrice = null;
        }
        priceTitle.setText(getResources().getString(R.string.choosen_package));


        Log.d("cartChanges", "selected : " + packageModel.getId());
        Log.d("cartChanges", "selected : " + package_id);
    }

    /**
     * Discounted price of the selected package; it is null until a package with an offer is
     * picked, and reset to null by a package without one.
     */
    Double newPackagePrice;

}
