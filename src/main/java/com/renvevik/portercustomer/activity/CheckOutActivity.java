package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.CheckoutAddressRecyAdapter;
import com.renvevik.portercustomer.adapter.CheckoutMainRecyAdapter;
import com.renvevik.portercustomer.adapter.PaymentMethodsRecyAdapter;
import com.renvevik.portercustomer.adapter.PaymentRecyclerAdapter;
import com.renvevik.portercustomer.adapter.SelectablePaymentViewHolder;
import com.renvevik.portercustomer.adapter.ShipmentRecyAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.BasketConditionModel;
import com.renvevik.portercustomer.model.CheckOutModel;
import com.renvevik.portercustomer.model.CheckoutMainModel;
import com.renvevik.portercustomer.model.PaymentLogs;
import com.renvevik.portercustomer.model.PaymentMethod;
import com.renvevik.portercustomer.model.PaymentResult;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.Shipment;
import com.renvevik.portercustomer.model.SupplierData;
import com.renvevik.portercustomer.service.PaymentOfflineService;
import com.renvevik.portercustomer.utils.CheckoutBroadcastReceiver;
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
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the payment list's selection callback, so the PaymentMethodsRecyAdapter built in
 * setupPaymentRV reports picks to onItemSelected. The inherited BasePaymentActivity supplies the
 * checkout-id, entity-id and payment-status hooks that are overridden below.
 */
public class CheckOutActivity extends BasePaymentActivity implements SelectablePaymentViewHolder.OnItemSelectedListener {

    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    /**
     * Static handle to the live instance, set in onCreate. onDestroy clears it only while it still
     * points at this object, so a newer instance that has already replaced it is not wiped when an
     * older one is destroyed.
     */
    public static Activity checkOutActivity;
    /**
     * Static map from a product's getIdPackageProduct key to the line item built by checkOut in
     * onCreate. placeOrder looks each product up here and stops with a toast when the key is
     * absent. Because the map is static, entries outlive the instance, and a repeated key
     * overwrites the earlier line item.
     */
    public static HashMap<String, CheckOutModel> checkOutlist = new HashMap<>();
    /**
     * Static map from a server order id (the raw create-order response) to the product count of
     * the matching shipment. The create-order callback fills it and passes it to placeOrder.
     */
    public static HashMap<String, Integer> checkoutNumber = new HashMap<>();
    /**
     * Static map from order id to the number of cart products still to be sent for that order.
     * placeOrder fills it once per checkout and lowers it per product, to tell which product is
     * the last one of its order.
     */
    public static HashMap<String, Integer> orderListCount = new HashMap<>();
    public static HashMap<String, Integer> supportedCityMap = new HashMap<>();
    /**
     * placeOrder assigns orderListCount to this field, after which both names refer to one map, so
     * a change made through either is seen through the other.
     */
    public static HashMap<String, Integer> lastCountMap = new HashMap<>();
    /**
     * Static, so it can be read without an instance. It is set from totalCostString each time the
     * checkout button is pressed.
     */
    public static String totalCostForPayment;
    @BindView(R.id.success_tv)
    TextView success_tv;
    @BindView(R.id.error_tv)
    TextView errorTV;
    @BindView(R.id.arrow_iv)
    ImageView arrow_iv;
    @BindView(R.id.policy_messge)
    TextView policy_messge;
    @BindView(R.id.new_total_vat_value)
    TextView new_total_vat_value;
    @BindView(R.id.new_total_without_delivery_value)
    TextView new_total_without_delivery_value;
    @BindView(R.id.payment_method_RL)
    RelativeLayout relativeLayout;
    @BindView(R.id.include5)
    CardView policyLayout;
    @BindView(R.id.include4)
    CardView paymentLayout;
    @BindView(R.id.policy_title)
    TextView policy_title;
    @BindView(R.id.payment_title)
    TextView payment_title;
    @BindView(R.id.paymentOptions)
    LinearLayout paymentOptions;
    @BindView(R.id.change_tv)
    TextView change_tv;
    @BindView(R.id.payment_iv)
    ImageView payment_iv;
    @BindView(R.id.guideline)
    Guideline guideLine;
    @BindView(R.id.payment_cl)
    ConstraintLayout payment_cl;
    @BindView(R.id.payment_method_title)
    TextView paymentTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.checkBox_policy)
    CheckBox accept_policy;
    @BindView(R.id.new_total_with_delivery_value)
    TextView new_total_with_delivery_value;
    @BindView(R.id.new_delivery_value)
    TextView new_delivery_value;
    @BindView(R.id.total_price_delivery_checkout)
    TextView total_price_delivery_checkout;
    @BindView(R.id.ll_confirm)
    ConstraintLayout ll_confirm;
    @BindView(R.id.total_price_checkout)
    TextView total_price_checkout;
    @BindView(R.id.delivery_checkout)
    TextView delivery_checkout;
    @BindView(R.id.payment_methods_rv)
    RecyclerView paymentRV;
    @BindView(R.id.only_method_available)
    TextView payment_method_msg;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.cash_cl)
    ConstraintLayout cashCL;
    @BindView(R.id.credit_cl)
    ConstraintLayout onlinePaymentCl;
    @BindView(R.id.add_address_cl)
    ConstraintLayout add_address_cl;
    @BindView(R.id.checkout_msg)
    TextView checkout_msg;
    @BindView(R.id.shipments_rv)
    RecyclerView mShipmentRecyclerView;
    @BindView(R.id.checkout_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_address_btn)
    Button addBtn;
    @BindView(R.id.change_address_btn)
    Button changeBtn;
    @BindView(R.id.checkout_btn)
    Button checkoutBtn;
    @BindView(R.id.address_details)
    TextView addressDetails;
    @BindView(R.id.addressTitleCheckout)
    TextView addressTitle;
    @BindView(R.id.cash_tv)
    TextView cashText;
    @BindView(R.id.onlinePayment_tv)
    TextView creditText;
    @BindView(R.id.address_rv_checkout)
    RecyclerView addressesRV;
    @BindView(R.id.checkout_cl)
    ConstraintLayout mainBody;
    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;
    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;
    @BindView(R.id.search_action)
    ImageView search_action;
    @BindView(R.id.checkout_details_item_title)
    TextView shipmentTitle;
    @BindView(R.id.back_home_action)
    ImageView back_home_action;
    CheckoutMainRecyAdapter adapter;
    ArrayList<CheckoutMainModel> allSampleData;
    DatabaseHandler db;
    /**
     * Mirrors the policy check box through the listener set in onCreate. onclickSubmit will not
     * submit while it is false.
     */
    boolean checked = false;
    /**
     * Holds the selected address id. It is empty until an address is chosen, then an address id as
     * a string, or the marker "notSupported" that checkLocationCity writes when any shipment
     * cannot deliver there. onclickSubmit blocks on both the empty value and the marker.
     */
    String address_ID = "";
    RecyclerView.Adapter mAdapter;
    RecyclerView.Adapter mShippmentAdapter;
    RecyclerView.LayoutManager mlayoutManager;
    ArrayList<Shipment> newShipmentArrayList;
    ArrayList<Shipment> shipmentArrayList;
    /**
     * Offer limits from the launching intent, keyed by product id, each holding the number of
     * units that may still get the offer price. calculateShipmentCost is always given a copy, so
     * this map itself is not consumed.
     */
    HashMap<Integer, Integer> productOfferLimits;
    /**
     * Snapshot copy of productOfferLimits taken in onCreate before any pricing. Each broadcast
     * receiver copies it back into the other two maps, so a new pricing pass starts from the full
     * limits.
     */
    HashMap<Integer, Integer> productOfferLimitsForShipment;
    /**
     * Second limit map from the intent, consumed in place by the whole-cart totals in onCreate and
     * calculateOrder. Each product that uses its offer lowers its entry or sets it to zero.
     */
    HashMap<Integer, Integer> productOfferLimitsForActivity;
    /**
     * Delivery fee per supplier id, both as strings. onCreate fills it per shipment, and
     * createOrder sends the fee with that supplier's create-order request.
     */
    HashMap<String, String> deliveryFeesMap;
    Typeface custom_font;
    private JSONObject selectedGarment;
    private View googlePayButton;
    private JSONArray garmentList;
    private PaymentRecyclerAdapter paymentRecyclerAdapter;
    TapTargetSequence sequence;
    /**
     * "1" means card payment, "2" means cash, and null means no method picked yet. It decides the
     * submit path and which error text is shown.
     */
    private String payment_method;
    public String strName = "";
    public String strEmail = "";
    public String strMobile = "";
    public String strLastName = "";
    /**
     * Customer transaction number: the user id followed by the current epoch milliseconds, so user
     * 42 at 1234 ms gives "421234".
     */
    String strOrderNo = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Total delivery fee over all shipments, copied from totalDelivery after each pricing pass and
     * shown in the totals.
     */
    Double delivery_fees;
    String pickedDate = "";
    /**
     * Count of create-order responses received so far. It is compared with the number of suppliers
     * to know when every order exists, then reset to 0.
     */
    int check = 0;
    /**
     * Supplier ids whose order has been created, appended by the create-order callback.
     */
    ArrayList<String> supplierIdList = new ArrayList<>();
    ArrayList<AddressModel> addressesList;
    ArrayList<ProductModel> cartProductList;
    /**
     * Sum of the per-shipment delivery fees. onCreate adds to it starting from 0.0, and
     * calculateOrder resets it to 0.0 before summing again.
     */
    Double totalDelivery = 0.0;
    Double deliveryFees = 0.0;
    Api checkoutIDApi;
    Api paymentStatusUpdateApi;
    Api paymentInfoApi;
    Api paymentLogsApi;
    Api createOrderApi;
    Api productPlaceOrderApi;
    private String deletedShipmentID;
    private String deletedShipmentSupplierName;
    PaymentLogs paymentLogs;
    IResult mResultPaymentInfoCallback;
    IResult mResultPaymentLogsCallback;
    IResult mResultPaymentStatusUpdatesCallback;
    PaymentResult mPaymentResult;
    /**
     * Maps each supplier id to its server order id (the raw create-order response). Every
     * create-order callback shares it, and placeOrder reads it to tag each product with its order.
     */
    final HashMap<String, String> placeOrderArray = new HashMap<>();
    String TAG = "CheckOutActivity";

    public String strStatus = "";
    public String strStatusMsg = "";
    public String strbank = "";
    public String strTransactionStatus = "";
    boolean opened = false;
    /**
     * Flipped by the payment header click and by the payment list listener; it is read only for
     * logging.
     */
    Boolean expandState = false;
    int sent_queue = 0;
    String paymentAllResponse = "";
    Double totalCost;
    String totalCostString;
    /**
     * Supplier ids of the basket products. Being a set, a supplier with several products yields
     * one create-order request. Being a field, it still holds the ids from any earlier createOrder
     * call.
     */
    Set<String> supplierIDSet = new HashSet<>();
    int numberOfItems;
    String productTitle;
    String paymentAddresstitle;
    String paymentAddressDetails;
    /**
     * Id of the payment log record returned by the server. The card result handler sends it along
     * with the success, canceled or failed status. It holds 0 until that response arrives.
     */
    int idForUpdate;
    String entityId;
    Api addDebugApi;
    @SuppressWarnings("CanBeFinal")
    private PaymentRecyclerAdapter.OnItemClickListener onPaymentClickListener = new PaymentRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PaymentMethod item) {
            Log.d("expandPayment", "get Title : " + item.getId());
            // Ids 1 and 2 both mean card payment. They differ only in CreditState and in the brand
            // name sent to the payment-info request, and configurePaymentSetting later uses
            // CreditState to pick the card brands.
            if (item.getId() == 1 || item.getId() == 2) {
                payment_method = "1";
                if (item.getId() == 1) {
                    Constants.CreditState = 1;
                    UserController.saveENTITYID(entityId);
                    initVolleyCallbackForPaymentInfo();
                    paymentInfoApi = new Api(mResultPaymentInfoCallback, CheckOutActivity.this);
                    paymentInfoApi.getOlpInfo("POST", "android", "mada");
                } else {
                    Constants.CreditState = 2;
                    UserController.saveENTITYID(entityId);
                    initVolleyCallbackForPaymentInfo();
                    paymentInfoApi = new Api(mResultPaymentInfoCallback, CheckOutActivity.this);
                    paymentInfoApi.getOlpInfo("POST", "android", "mastercard");
                }
                try {
                    strName = UserController.getUserData().getName();
                    strEmail = UserController.getUserData().getEmail();
                    strMobile = UserController.getUserData().getPhone1();
                    strLastName = UserController.getUserData().getLastName();
                    strOrderNo = String.valueOf(UserController.getUserData().getId()) + new Date().getTime();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                payment_method = "2";
            }
            // With number 2, getAllPaymentMethods returns all three entries, so the list is
            // rebuilt with the full set whichever item was clicked.
            getPaymentMethods(item.getId(), 2);
            expandState = !expandState;

        }
    };

    public CheckOutActivity() {
    }

    @OnClick(R.id.payment_cl)
    public void onClickExpandPayment(View view) {
        if (view.getId() == R.id.payment_cl) {
            if (!expandState) {
                Log.d("expandstate", "expand : " + expandState);
            } else {
                Log.d("expandstate", "collpase : " + expandState);
            }
            expandState = !expandState;
        }
    }

    /**
     * Animates the arrow from 360 to 180 degrees around its centre over 300 ms; setFillAfter keeps
     * the final angle once the animation ends.
     */
    private void rotateExpandArrow() {
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow_iv.setAnimation(rotate);
    }

    /**
     * Reverse of rotateExpandArrow: from 180 back to 360 degrees, with the same pivot, duration
     * and fill-after.
     */
    private void rotateCollapseArrow() {
        RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow_iv.setAnimation(rotate);
    }


    @OnClick({R.id.iv_filter_back, R.id.tv_actionbar_filter_name, R.id.search_action})
    public void onclickToolbarActions(View view) {
        if (view.getId() == R.id.iv_filter_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(CheckOutActivity.this, CartDetailsActivity.class);
        startActivity(i);
        finish();
    }

    @OnClick({R.id.add_address_btn, R.id.change_address_btn})
    public void onclickAddressButtons(View view) {
        switch (view.getId()) {
            case R.id.add_address_btn:
                // Opens the basket screen in add-address mode. When an address is added, this
                // screen is updated by the add_address receiver, mAddReceiver.
                Intent addAddress = new Intent(CheckOutActivity.this, CheckOutBasketActivity.class);
                addAddress.putExtra("from", "addnewAddress");
                startActivity(addAddress);
                break;
            case R.id.change_address_btn:
                // The change_address receiver hides the address list again once an address is
                // picked. While the list is showing, another press only shows a hint toast.
                if (addressesRV.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, getResources().getString(R.string.checkout_toast_change_btn_msg), Toast.LENGTH_LONG).show();
                } else {
                    addressesRV.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @OnClick({R.id.cash_cl, R.id.credit_cl})
    public void onclickPaymentMethods(View view) {
        switch (view.getId()) {
            case R.id.cash_cl:
                onlinePaymentCl.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                cashCL.setBackgroundColor(getResources().getColor(R.color.colorBtnPress));
                payment_method = "2";
                break;
            case R.id.credit_cl:
                cashCL.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                onlinePaymentCl.setBackgroundColor(getResources().getColor(R.color.colorBtnPress));
                payment_method = "1";
                break;
        }
    }


    /**
     * Logs the add_payment_info analytics event with the method label that onclickSubmit passes,
     * "Credit Card" or "Cash".
     */
    private void sendPaymentMethodToFirebase(String payment_method) {
        Bundle bundle = new Bundle();
        bundle.putString("paymentMethod", payment_method);
        mFirebaseAnalytics.logEvent("add_payment_info", bundle);

    }


    /**
     * Builds the payment SDK settings for a checkout id and launches its UI with request code 242.
     * CreditState 2 allows two card brands; any other value allows one. The provider mode is TEST,
     * and stored cards skip the CVV prompt.
     */
    private void configurePaymentSetting(String checkoutId, String schemeName) {
        Set<String> paymentBrands = new LinkedHashSet<>();
        if (Constants.CreditState == 2) {
            paymentBrands.add("VISA");
            paymentBrands.add("MASTER");
        } else {
            paymentBrands.add("MADA");
        }
        CheckoutSettings checkoutSettings = new CheckoutSettings(checkoutId, paymentBrands, Connect.ProviderMode.TEST)
                .setSkipCVVMode(CheckoutSkipCVVMode.FOR_STORED_CARDS)
                .setShopperResultUrl(schemeName + "://callback");

        Intent intent = checkoutSettings.createCheckoutActivityIntent(this);
        startActivityForResult(intent, 242);

        checkoutSettings.setShopperResultUrl("companyname://result");
    }

    @Override
    public void onCheckoutIdReceived(String checkoutId) {
        super.onCheckoutIdReceived(checkoutId);
        if (checkoutId != null) {
            openCheckoutUI(checkoutId);
        }
    }

    @Override
    public void onEntityIdReceived(String entityId) {
        hideProgressDialog();
    }


    @Override
    public void onPaymentStatusReceived(String status, PaymentResult paymentResult) {
        super.onPaymentStatusReceived(status, paymentResult);
        Log.d("checkoutRecived", status);
        if (status.equals("OK")) {
            PaymentResult paymentResultCopy = new PaymentResult();
            paymentResultCopy.setBank(paymentResult.getBank());
            paymentResultCopy.setMerchantTransactionId(paymentResult.getMerchantTransactionId());
            paymentResultCopy.setStatusMsg(paymentResult.getStatusMsg());
            paymentResultCopy.setTransactionStatus(paymentResult.getTransactionStatus());
            paymentResultCopy.setPaymentResponse("already send the important info");
            mPaymentResult = paymentResultCopy;

            String json = new Gson().toJson(mPaymentResult);
            String msg = json;
            initVolleyCallbackForDebugInfo();
            addDebugApi = new Api(mResultDebug, this);
            addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, "payment received data : " + msg));
            // The comment text follows the language key, and any key other than "ar" gets the
            // English text. It must stay non-empty, because createOrder uses the card fields only
            // when the comment is non-empty.
            String comment = UserController.getLanguageKey().equals("ar") ? "تم الدفع ببطاقة الإئتمان" : "Paid with Credit card";
            createOrder(address_ID, comment);
        }
    }


    /**
     * Launches the checkout UI with the same request code 242 as configurePaymentSetting, using
     * settings from the inherited createCheckoutSettings and the app's callback scheme string.
     */
    private void openCheckoutUI(String checkoutId) {
        CheckoutSettings checkoutSettings = createCheckoutSettings(checkoutId, getString(R.string.checkout_ui_callback_scheme));
        // Component name lets the checkout UI deliver callbacks to the receiver
        Intent intent = checkoutSettings.createCheckoutActivityIntent(this, new ComponentName(this.getPackageName(), CheckoutBroadcastReceiver.class.getName()));

        startActivityForResult(intent, 242);
    }


    /**
     * Card path started from onclickSubmit. It posts a payment log whose response sets
     * idForUpdate, then asks the base class for a checkout id. mResultPaymentLogsCallback must
     * already exist; initVolleyCallbackForPaymentInfo creates it when a card method is selected in
     * the list.
     */
    private void doOnlinePay() {
        // upload payment log before starting the payment
        paymentLogs = new PaymentLogs(strOrderNo, "Go to payment", "2", "android", paymentAllResponse, supplierDataList);
        String json = new Gson().toJson(paymentLogs);
        Log.d("PaymentLogs", "Go to payment" + json);
        paymentLogsApi = new Api(mResultPaymentLogsCallback, CheckOutActivity.this);
        paymentLogsApi.postPaymentLogs("POST", UrlBuilder.getPaymentLogsURL(), json, UserController.getTokenKey());

        // The callback scheme string passed here is the same one openCheckoutUI uses for its
        // settings.
        requestCheckoutId(getString(R.string.checkout_ui_callback_scheme));
    }

    private void requestCheckoutID() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case 100:
                Log.d("hyperPay", "result ok");
                initVolleyCallbackForPaymentInfo();
                paymentStatusUpdateApi = new Api(mResultPaymentStatusUpdatesCallback, CheckOutActivity.this);
                paymentStatusUpdateApi.updatePaymentStatus("POST", UrlBuilder.getUpdatePaymentStatusUrl(String.valueOf(idForUpdate), "success"), UserController.getTokenKey());
                Transaction transaction = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");
                transaction.getTransactionType();
                break;
            case 101:
                Log.d("hyperPay", "result canceled");
                initVolleyCallbackForPaymentInfo();
                paymentStatusUpdateApi = new Api(mResultPaymentStatusUpdatesCallback, CheckOutActivity.this);
                paymentStatusUpdateApi.updatePaymentStatus("POST", UrlBuilder.getUpdatePaymentStatusUrl(String.valueOf(idForUpdate), "canceled"), UserController.getTokenKey());
                break;
            case 102:
                // payment was not successful
                initVolleyCallbackForPaymentInfo();
                paymentStatusUpdateApi = new Api(mResultPaymentStatusUpdatesCallback, CheckOutActivity.this);
                paymentStatusUpdateApi.updatePaymentStatus("POST", UrlBuilder.getUpdatePaymentStatusUrl(String.valueOf(idForUpdate), "failed"), UserController.getTokenKey());
                // The error extra is read only to log its info, message and code.
                PaymentError paymentError = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                Log.d("hyperPay", "result error info: " + paymentError.getErrorInfo());
                Log.d("hyperPay", "result error msg: " + paymentError.getErrorMessage());
                Log.d("hyperPay", "result error code: " + paymentError.getErrorCode());
                break;
        }

    }


    @OnClick({R.id.checkout_btn})
    public void onclickSubmit(View view) {
        if (view.getId() == R.id.checkout_btn) {
            // Set before validation, so the static total is updated even when submission stops at
            // one of the checks.
            totalCostForPayment = totalCostString;
            // An empty id means no address was ever selected, for example when onCreate received
            // an empty address list, so the add-address hint is shown.
            if (address_ID == null || address_ID.isEmpty()) {
                showCaseForAddress();
                return;
            } else {
                Log.d("locatnews", "address_ID : " + address_ID);
                if (!address_ID.equals("notSupported")) {
                    Log.d("locationSelected", "supported");
                } else {
                    Log.d("locationSelected", "not supported");
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.address_support_toast), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (payment_method == null || payment_method.isEmpty()) {
                showCaseForPayment();
            } else if (checked) {
                if (payment_method.equals("1")) {
                    // A fresh transaction number is made on every card submit and saved through
                    // UserController, so a second card attempt gets a new number.
                    strOrderNo = String.valueOf(UserController.getUserData().getId()) + new Date().getTime();
                    UserController.saveCustomerTransactionID(strOrderNo);
                    doOnlinePay();
                    sendPaymentMethodToFirebase("Credit Card");
                } else {
                    // Cash hides the form and shows the spinner, then creates the orders with an
                    // empty comment. The empty comment makes createOrder send the plain string
                    // payment fields instead of the card result.
                    mainBody.setVisibility(View.GONE);
                    loadingAVI.smoothToShow();
                    loadingAVI.setVisibility(View.VISIBLE);
                    String comment = "";
                    createOrder(address_ID, comment);
                    sendPaymentMethodToFirebase("Cash");
                }
            } else {
                showCaseCheckbox();
            }

        }
    }

    /**
     * Per-supplier subtotal and fee records built in onCreate and sent with the payment log in
     * doOnlinePay.
     */
    List<SupplierData> supplierDataList;

    /**
     * Writes the address coordinates into every shipment, reruns the area check for each, then
     * rebuilds the shipment list. supported is reset to true first, and checkLocationCity carries
     * a failure forward, so after the loop address_ID is "notSupported" if any shipment misses the
     * area. An empty lat skips the check and only rebuilds the list.
     */
    private void supportForShipment(String lat, String lng) {
        try {
            Log.d("shipmentTest", "case 3 " + String.valueOf(newShipmentArrayList.size()));
            Log.d("shipmentTest", "case 3 " + lat);
            if (!lat.isEmpty()) {
                supported = true;
                for (Shipment shipment : newShipmentArrayList) {
                    // The coordinates arrive as strings and are parsed back with Double.valueOf; a
                    // null or non-numeric value throws NumberFormatException or
                    // NullPointerException, which the catch here does not cover.
                    shipment.setLng(Double.valueOf(lng));
                    shipment.setLat(Double.valueOf(lat));
                    shipment.setSupported(checkLocationCity(Double.valueOf(lat), Double.valueOf(lng), shipment));
                    // Reads the first area of each shipment. A shipment with no areas throws
                    // IndexOutOfBoundsException here, and the catch then skips rebuilding the
                    // list.
                    Log.d("shipmentarea", shipment.getShipmentAreas().get(0).getTranslation());
                }
                mlayoutManager = new LinearLayoutManager(CheckOutActivity.this);
                mShipmentRecyclerView.setLayoutManager(mlayoutManager);
                mShippmentAdapter = new ShipmentRecyAdapter(newShipmentArrayList, productOfferLimits, CheckOutActivity.this);
                mShipmentRecyclerView.setAdapter(mShippmentAdapter);
                mShipmentRecyclerView.setHasFixedSize(true);
                mShippmentAdapter.notifyDataSetChanged();
            } else {
                mlayoutManager = new LinearLayoutManager(CheckOutActivity.this);
                mShipmentRecyclerView.setLayoutManager(mlayoutManager);
                mShippmentAdapter = new ShipmentRecyAdapter(newShipmentArrayList, productOfferLimits, CheckOutActivity.this);
                mShipmentRecyclerView.setAdapter(mShippmentAdapter);
                mShipmentRecyclerView.setHasFixedSize(true);
                mShippmentAdapter.notifyDataSetChanged();
            }

        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes one supplier's shipment: its products leave the basket database and cartProductList,
     * the other shipments are rechecked against their saved coordinates, and the totals are
     * recomputed. The caller, mDeleteShipmentReceiver, resets the offer limits first, so
     * calculateOrder prices the remaining cart with full limits.
     */
    private void deleteShipment(String id) {
        UserController.saveUpdateNavCase("yes");
        // Reset so the rechecks below start from supported, and only a failing shipment can turn
        // it off.
        supported = true;
        try {
            // This local list shadows the shipmentArrayList field. The field keeps the full set of
            // shipments that the create-order callback and the offline service read.
            ArrayList<Shipment> shipmentArrayList = new ArrayList<>();
            ArrayList<ProductModel> orderProductmodels = new ArrayList<>();
            HashMap<String, Integer> productIds = new HashMap<>();

            for (Shipment shipment : newShipmentArrayList) {
                if (shipment.getId() != Integer.valueOf(id)) {
                    shipmentArrayList.add(shipment);
                    checkLocationCity(shipment.getLat(), shipment.getLng(), shipment);
                } else {
                    for (int i = 0; i < shipment.getShipmentProducts().size(); i++) {
                        ProductModel productModel = shipment.getShipmentProducts().get(i);
                        // Collects the package keys of the deleted shipment, so the cart list can
                        // be filtered in one pass below.
                        productIds.put(productModel.getIdPackageProduct(), 0);
                        db.deleteSingleProduct(productModel.getIdPackageProduct());
                    }
                    for (ProductModel productModel : cartProductList) {
                        if (productIds.containsKey(productModel.getIdPackageProduct())) {
                        } else {
                            orderProductmodels.add(productModel);
                        }
                    }
                    // Cleared and refilled in place rather than reassigned, so every holder of
                    // this same list object sees the reduced cart.
                    cartProductList.clear();
                    cartProductList.addAll(orderProductmodels);
                }
            }

            //delete from shipment list
            newShipmentArrayList.clear();
            newShipmentArrayList.addAll(shipmentArrayList);

            // More than one remaining shipment shows the different-suppliers title. When none
            // remain the screen finishes, but calculateOrder and the list rebuild still run on the
            // empty lists first.
            if (newShipmentArrayList.size() > 1) {
                shipmentTitle.setText(getResources().getString(R.string.different_suppliers_msg));
            } else {
                shipmentTitle.setText(getResources().getString(R.string.one_supplier_msg));
                if (newShipmentArrayList.size() == 0) {
                    finish();
                }
            }
            calculateOrder();
            mlayoutManager = new LinearLayoutManager(CheckOutActivity.this);
            mShipmentRecyclerView.setLayoutManager(mlayoutManager);
            mShippmentAdapter = new ShipmentRecyAdapter(shipmentArrayList, productOfferLimits, CheckOutActivity.this);
            mShipmentRecyclerView.setAdapter(mShippmentAdapter);
            mShipmentRecyclerView.setHasFixedSize(true);
            mShippmentAdapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Card networks accepted by the card method: six entries in a fixed order.
     */
    private static JSONArray getAllowedCardNetworks() {
        return new JSONArray()
                .put("AMEX")
                .put("DISCOVER")
                .put("INTERAC")
                .put("JCB")
                .put("MASTERCARD")
                .put("VISA");
    }


    /**
     * Accepted card authentication methods: card number only, and a 3-D Secure cryptogram.
     */
    private static JSONArray getAllowedCardAuthMethods() {
        return new JSONArray()
                .put("PAN_ONLY")
                .put("CRYPTOGRAM_3DS");
    }

    /**
     * Builds a CARD payment method object whose parameters hold those auth methods and networks
     * and require a full billing address. The keys and values are fixed strings, arrays and a
     * boolean.
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException {

        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");

        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", getAllowedCardAuthMethods());
        parameters.put("allowedCardNetworks", getAllowedCardNetworks());
        parameters.put("billingAddressRequired", true);

        JSONObject billingAddressParameters = new JSONObject();
        billingAddressParameters.put("format", "FULL");

        parameters.put("billingAddressParameters", billingAddressParameters);

        cardPaymentMethod.put("parameters", parameters);

        return cardPaymentMethod;
    }


    /**
     * Picks the entries to show. A number above 1 gives all three, in the order card id 2, card id
     * 1, cash id 3. Otherwise action 2 gives the two card entries, and any other action gives cash
     * only. For example, (3, 2) gives all three and (3, 1) gives cash only.
     */
    private List<PaymentMethod> getAllPaymentMethods(int action, int number) {
        List<PaymentMethod> paymentMethodList = new ArrayList<>();
        if (number > 1) {
            paymentMethodList.add(new PaymentMethod(getResources().getString(R.string.online_payment), 2, R.drawable.credit_pay, false));
            paymentMethodList.add(new PaymentMethod(getResources().getString(R.string.mada_payment), 1, R.drawable.mada, false));
            paymentMethodList.add(new PaymentMethod(getResources().getString(R.string.cash_payment), 3, R.drawable.cash_pay, false));
        } else if (action == 2) {
            paymentMethodList.add(new PaymentMethod(getResources().getString(R.string.online_payment), 2, R.drawable.credit_pay, false));
            paymentMethodList.add(new PaymentMethod(getResources().getString(R.string.mada_payment), 1, R.drawable.mada, false));
        } else {
            paymentMethodList.add(new PaymentMethod(getResources().getString(R.string.cash_payment), 3, R.drawable.cash_pay, false));
        }
        return paymentMethodList;
    }


    private void getPaymentMethods(int action, int number) {
        // Rebuilds the payment list from getAllPaymentMethods with the same two arguments.
        setupPaymentRV(getAllPaymentMethods(action, number));
    }

    /** The terms title opens the shop's policy page with the title and details the server gives. */
    void openPolicyPage() {
        new Api(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                try {
                    // The response must be a JSON object with title and details strings. If either
                    // is missing, the JSONException is printed and no page opens.
                    JSONObject policy = new JSONObject(response);
                    Intent intent = new Intent(CheckOutActivity.this, PolicyActivity.class);
                    intent.putExtra("title", policy.getString("title"));
                    intent.putExtra("details", policy.getString("details"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // No connection shows the internet message; every other Volley error shows the
                // generic server error.
                Toast.makeText(CheckOutActivity.this, getString(error instanceof NoConnectionError ? R.string.internet : R.string.checkout_error_server), Toast.LENGTH_SHORT).show();
            }
        }, this).productList("GET", "", UrlBuilder.getPolicyURL());
    }

    private void setupPaymentRV(List<PaymentMethod> paymentItems) {
        // The adapter gets this activity as its selection listener, so picks arrive in
        // onItemSelected. The layout manager is vertical and not reversed.
        PaymentMethodsRecyAdapter paymentMethodsAdapter = new PaymentMethodsRecyAdapter(CheckOutActivity.this, paymentItems, false, this);
        RecyclerView.LayoutManager mLayoutManagerPayment;
        mLayoutManagerPayment = new LinearLayoutManager(CheckOutActivity.this, LinearLayoutManager.VERTICAL, false);
        paymentRV.setLayoutManager(mLayoutManagerPayment);
        paymentRV.setHasFixedSize(true);
        paymentMethodsAdapter.notifyDataSetChanged();
        paymentRV.setAdapter(paymentMethodsAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale and language are applied before setContentView, so the layout is inflated
        // with whatever configuration they set.
        HelperMethods.adjustFontScale(CheckOutActivity.this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(CheckOutActivity.this, UserController.getLanguageKey());

        setContentView(R.layout.activity_check_out);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        custom_font = Typeface.createFromAsset(getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");

        ButterKnife.bind(this);
        deliveryFeesMap = new HashMap<>();
        checkOutActivity = CheckOutActivity.this;
        search_action.setVisibility(View.GONE);
        back_home_action.setVisibility(View.GONE);
        add_address_cl.setVisibility(View.INVISIBLE);
        policy_title.setOnClickListener(v -> openPolicyPage());
        db = new DatabaseHandler(CheckOutActivity.this);
        HelperMethods.showNotification(CheckOutActivity.this, db, "Checkout");

        // Each basket row is copied into a ProductModel and registered through checkOut under its
        // package key, so placeOrder can later find the line item for every product.
        for (int i = 0; i < db.getAllProduct().size(); i++) {
            ProductModel model = new ProductModel();
            model.setId(db.getAllProduct().get(i).getId());
            model.setTax(String.valueOf(db.getAllProduct().get(i).getTaxValue()));

            model.setPackage_id(db.getAllProduct().get(i).getPackage_id());
            model.setPrice(db.getAllProduct().get(i).getPrice());
            model.setQuantity(db.getAllProduct().get(i).getQuantity());
            model.setName(db.getAllProduct().get(i).getName());
            model.setDetails(db.getAllProduct().get(i).getDetails());
            model.setSupplierId(db.getAllProduct().get(i).getSupplierId());

            checkOut(model);

            Log.d("newshipment", "id : " + db.getAllProduct().get(i).getId());
            Log.d("newshipment", "quantity : " + db.getAllProduct().get(i).getQuantity());
            Log.d("newshipment", "package : " + db.getAllProduct().get(i).getPackage_id());
            Log.d("newshipment", "details : " + db.getAllProduct().get(i).getDetails());
            Log.d("newshipment", "supplier id  : " + db.getAllProduct().get(i).getSupplierId());
            Log.d("newshipment", "name  : " + db.getAllProduct().get(i).getName());
        }

        Intent intent = getIntent();
        // The launching intent must carry shipment and limits, because both are dereferenced
        // before the try block. cart_list, addresses, payment_methods and limits_activity are
        // dereferenced inside the try block.
        addressesList = intent.getParcelableArrayListExtra("addresses");
        cartProductList = intent.getParcelableArrayListExtra("cart_list");
        ArrayList<String> paymentMethods = intent.getStringArrayListExtra("payment_methods");
        String policy_messageTXT = intent.getStringExtra("policy");
        intent.getStringExtra("buttonText");
        int number_of_products = db.getAllProduct().size();
        // Counts basket rows. The count is used for the product title text and passed to the
        // offline service.
        numberOfItems = number_of_products;
        // Defaults to 0 when the extra is absent; the value is only passed on to the offline
        // service.
        totalCost = intent.getDoubleExtra("total_cost", 0);
        shipmentArrayList = intent.getParcelableArrayListExtra("shipment");
        Log.d("shipmentTest", "case 1 " + String.valueOf(shipmentArrayList.size()));
        productOfferLimits = (HashMap<Integer, Integer>) intent.getSerializableExtra("limits");
        productOfferLimitsForShipment = new HashMap<>(productOfferLimits);
        productOfferLimitsForActivity = (HashMap<Integer, Integer>) intent.getSerializableExtra("limits_activity");
        // Still 0.0 at this point; delivery_fees gets its real value after the shipment loop.
        delivery_fees = totalDelivery;
        supplierDataList = new ArrayList<>();
        try {
            newShipmentArrayList = new ArrayList<>();
            // One pass per shipment: it gathers that supplier's cart products, their delivery
            // areas and their current quantities, then prices the shipment and looks up its
            // delivery fee.
            for (int i = 0; i < shipmentArrayList.size(); i++) {
                orderAreas = new ArrayList<>();
                Shipment shipmentModel = shipmentArrayList.get(i);
                Log.d("newshipmentA", "shipment before  : " + String.valueOf(shipmentModel.getId()));
                newproductsList = new ArrayList<>();
                for (int c = 0; c < cartProductList.size(); c++) {
                    Log.d("offeraplly","model "+cartProductList.get(c).getName()+" : in check activity : "+String.valueOf(productOfferLimits.get(Integer.valueOf(cartProductList.get(c).getId()))));
                    // A product belongs to a shipment when its supplier id string equals the
                    // shipment id; for example, supplier "7" goes to shipment 7.
                    if (cartProductList.get(c).getSupplierId().equals(String.valueOf(shipmentModel.getId()))) {
                        Log.d("newshipmentA", "in if  : " + String.valueOf(shipmentModel.getId()));
                        ProductModel productModel = cartProductList.get(c);
                        //Add Area
                        orderAreas.addAll(productModel.getSupplierAreas());
                        Log.d("supplierArea", String.valueOf(productModel.getSupplierAreas().size()));
                        //Get package Count
                        List<ProductModel> productModels = db.getProductModelById(Integer.valueOf(productModel.getId()), productModel.getPackage_id());
                        productModel.setQuantity(productModels.get(0).getQuantity());
                        productModel.setPackage_id(productModels.get(0).getPackage_id());

                        newproductsList.add(productModel);

                        for (int p = 0; p < cartProductList.get(c).getPackageModelArrayList().size(); p++) {
                            if (cartProductList.get(i).getPackage_id() == cartProductList.get(i).getPackageModelArrayList().get(p).getId()) {
                                Log.d("newshipmentA", "package count  : " + cartProductList.get(i).getPackageModelArrayList().get(p).getUnitCount());
                            }
                        }
                    }
                }
                if (db == null) {
                    db = new DatabaseHandler(CheckOutActivity.this);
                }
                // Priced with a fresh copy of the limits, so each shipment starts from the full
                // offer limits and productOfferLimits stays intact.
                Double shipmentTotal = calculateShipmentCost(newproductsList, new HashMap<>(productOfferLimits));
                // Uses the first basket condition stored for this supplier to turn the shipment
                // subtotal into a fee; see calculateDeliveryFees.
                Double shipmentFees = calculateDeliveryFees(db.getBasketConditionByID(String.valueOf(shipmentModel.getId())).get(0), shipmentTotal);
                totalDelivery = totalDelivery + shipmentFees;
                Log.d("PaymentLogs", "total fees : " + totalDelivery);
                // String.format uses the default locale, which can render non-Latin digits, so
                // convertToEnglishDigits runs before the value is parsed or stored; for example,
                // 12.5 becomes "12.50".
                supplierDataList.add(new SupplierData(String.valueOf(shipmentModel.getId()), HelperMethods.convertToEnglishDigits(String.format("%.2f", shipmentTotal)), Double.valueOf(HelperMethods.convertToEnglishDigits(String.format("%.2f", shipmentFees)))));
                shipmentModel.setShipmentProducts(newproductsList);
                shipmentModel.setTotal_cost(shipmentTotal);
                shipmentModel.setDelivery_fees(shipmentFees);
                shipmentModel.setShipmentAreas(orderAreas);
                // Shipments take the first address's coordinates, which is the same address chosen
                // as the default selection below.
                if (addressesList.size() > 0) {
                    shipmentModel.setLat(addressesList.get(0).getLat());
                    shipmentModel.setLng(addressesList.get(0).getLng());
                }
                // The fee is stored as a string keyed by supplier id, for example "7" to "15.0",
                // and createOrder sends it with that supplier's order.
                deliveryFeesMap.put(String.valueOf(shipmentModel.getId()), String.valueOf(shipmentModel.getDelivery_fees()));
                newShipmentArrayList.add(shipmentModel);
            }
            Log.d("shipmentTest", "case 2 " + String.valueOf(newShipmentArrayList.size()));
            // A second pass over the whole cart computes the displayed total, the VAT and the
            // pre-offer amount, using productOfferLimitsForActivity; calculateOrder repeats the
            // same math.
            Double total_price = 0.0, totalVat = 0.0, totalBeforeOffer = 0.0;
            for (int i = 0; i < cartProductList.size(); i++) {
                Log.d("newproductsList", " products in shipment : " + String.valueOf(i));
                ProductModel productModel = cartProductList.get(i);
                // Starts from the first package and is overridden by the package whose id equals
                // the product's package_id. Quantities and limits are then counted in units, not
                // packages.
                int packageUnit = productModel.getPackageModelArrayList().get(0).getUnitCount();
                String offerPercent = productModel.getPackageModelArrayList().get(0).getOfferPercent();
                for (int p = 0; p < productModel.getPackageModelArrayList().size(); p++) {
                    if (productModel.getPackage_id() == productModel.getPackageModelArrayList().get(p).getId()) {
                        packageUnit = productModel.getPackageModelArrayList().get(p).getUnitCount();
                        offerPercent = productModel.getPackageModelArrayList().get(p).getOfferPercent();
                    }
                }

                // Converts to units and per-unit price and VAT. For example, 2 packages of 6 units
                // at 30.0 each give 12 units at 5.0 per unit.
                int quantiy = Integer.valueOf(productModel.getQuantity()) * packageUnit;
                double productPrice = Double.valueOf(productModel.getPrice());
                Double productPriceWithoutVat = productPrice / packageUnit;
                double productVat = Double.valueOf(productModel.getTaxValue());
                Double productVatWithoutVat = productVat / packageUnit;

                Double recive = 0.0;
                Double vat = 0.0;

                // Only products with an entry in the limit map can get the offer price. Example:
                // offerPercent "20", 12 units at 5.0 and a limit of 8 give an offer unit price of
                // 4.0, so the total is 5.0*4 + 4.0*8 = 52.0, and the limit drops to 0 for any
                // later entry of the same product.
                if (productOfferLimitsForActivity.containsKey(Integer.valueOf(productModel.getId()))) {
                    //check productOfferLimitsForActivity value
                    int limit = productOfferLimitsForActivity.get(Integer.valueOf(productModel.getId()));
                    //default is percent value
                    Double recivePercent = ((100 - (Double.valueOf(offerPercent))) * (productPriceWithoutVat)) / 100;
                    Double taxPercent = ((100 - (Double.valueOf(offerPercent))) * (productVatWithoutVat)) / 100;

                    if (quantiy > limit && limit != 0) {
                        // only the units up to the limit get the offer price
                        recive = (productPriceWithoutVat * (quantiy - limit)) + (recivePercent * limit);
                        vat = (productVatWithoutVat * (quantiy - limit)) + (taxPercent * limit);

                        total_price = total_price + recive;
                        totalVat = totalVat + vat;
                        totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                        productOfferLimitsForActivity.put(Integer.valueOf(productModel.getId()), 0);

                    } else if (quantiy <= limit && limit != 0) {

                        // When the whole purchase fits in the remaining limit, each package gets
                        // the discount. For example, 2 packages at 30.0 with 20% off cost 24.0*2 =
                        // 48.0, and a limit of 20 units drops to 8.
                        Double response = (100 - (Double.valueOf(offerPercent))) * Double.valueOf(productModel.getPrice()) / 100;
                        Double tax = (100 - (Double.valueOf(offerPercent))) * Double.valueOf(productModel.getTaxValue()) / 100;

                        total_price = total_price + response * Double.valueOf(productModel.getQuantity());
                        totalVat = totalVat + tax * Double.valueOf(productModel.getQuantity());
                        totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                        productOfferLimitsForActivity.put(Integer.valueOf(productModel.getId()), limit - quantiy);
                    } else if (limit == 0) {
                        // A limit used up to 0 charges the full package price and full VAT.
                        total_price = total_price + (Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity()));
                        totalVat = totalVat + (Double.valueOf(productModel.getTaxValue()) * Double.valueOf(productModel.getQuantity()));
                        totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                    }

                } else {
                    // Products without a limit entry pay the full price and full VAT per package.
                    total_price = total_price + (Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity()));
                    totalVat = totalVat + (Double.valueOf(productModel.getTaxValue()) * Double.valueOf(productModel.getQuantity()));
                    totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                }

                Log.d("newproductsList", " total price : " + total_price);
            }

            // The saving is the pre-offer total minus the charged total. The message adds the
            // delivery_on text only when there is a saving and the delivery fee is 0.
            Double save = totalBeforeOffer - total_price;
            delivery_fees = totalDelivery;
            if (save > 0) {
                if (delivery_fees > 0) {
                    checkout_msg.setText(getResources().getString(R.string.you_are_saving) + " " + HelperMethods.convertToEnglishDigits(String.format("%.2f", save)) + " " + (getResources().getString(R.string.currency_sa)));
                } else {
                    checkout_msg.setText(getResources().getString(R.string.you_are_saving) + " " + HelperMethods.convertToEnglishDigits(String.format("%.2f", save)) + " " + (getResources().getString(R.string.currency_sa)) + " " + getResources().getString(R.string.delivery_on));
                }
            } else {
                checkout_msg.setText(getResources().getString(R.string.order_outline));
            }

            new_delivery_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", delivery_fees)) + " " + getResources().getString(R.string.currency_sa));
            // Prices include VAT, so the amount without VAT is the charged total minus totalVat.
            // Delivery is added only to the grand total.
            Double totalPrice = total_price + delivery_fees;
            new_total_with_delivery_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalPrice)) + " " + (getResources().getString(R.string.currency_sa)));
            Double total_without_delivery_value = total_price - totalVat;
            new_total_without_delivery_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_without_delivery_value) + " " + (getResources().getString(R.string.currency_sa))));
            new_total_vat_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalVat) + " " + (getResources().getString(R.string.currency_sa))));

            delivery_checkout.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", delivery_fees)));
            total_price_checkout.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_price)));

            total_price_delivery_checkout.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_price + delivery_fees)));
            // The grand total is also saved through UserController as a string with English
            // digits.
            UserController.saveCHECKOUT_TOTAL(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_price + delivery_fees)));
            Log.d("shipmentA", "fees: " + delivery_fees);

            // Every branch requests (3, 2), so all three payment methods are listed whatever
            // payment_methods holds. The list must still be non-empty, because get(0) is read.
            if (paymentMethods.size() > 1) {
                getPaymentMethods(3, 2);
                Log.d("paymentMe", String.valueOf(paymentMethods.size()));
                Log.d("paymentMe", "id: " + paymentMethods.get(0));
                Log.d("paymentMe", "id: " + paymentMethods.get(1));
            } else if (paymentMethods.get(0).equals("1")) {
                getPaymentMethods(3, 2);
            } else if (paymentMethods.get(0).equals("2")) {
                getPaymentMethods(3, 2);
            } else {
                getPaymentMethods(3, 2);
            }
            Log.d("shipmentA", String.valueOf(shipmentArrayList.size()));
            for (int p = 0; p < shipmentArrayList.size(); p++) {
                Log.d("shipmentA", "shipmentA Number : " + shipmentArrayList.get(p).getProduct_number());
                Log.d("shipmentA", "shipmentA name : " + shipmentArrayList.get(p).getSupplierName());
            }
            // The title counts the shipments from the intent; deleteShipment updates it later as
            // shipments are removed.
            if (shipmentArrayList.size() > 1) {
                shipmentTitle.setText(getResources().getString(R.string.different_suppliers_msg));
            } else {
                shipmentTitle.setText(getResources().getString(R.string.one_supplier_msg));
            }
            // The first address becomes the selection. Its id is saved, its coordinates are
            // checked against every shipment (which may replace address_ID with "notSupported"),
            // and its name and address fill the header. With no addresses, address_ID stays empty.
            if (addressesList.size() > 0) {
                address_ID = String.valueOf(addressesList.get(0).getId());
                UserController.saveSelectedAddressID(address_ID);
                supportForShipment(String.valueOf(addressesList.get(0).getLat()), String.valueOf(addressesList.get(0).getLng()));
                addressTitle.setText(addressesList.get(0).getName());
                addressDetails.setText(addressesList.get(0).getAddress());
                UserController.saveCHECKOUT_Street(addressesList.get(0).getAddress());
                paymentAddresstitle = addressesList.get(0).getName();
                paymentAddressDetails = addressesList.get(0).getAddress();
            } else {
                supportForShipment("", "");
            }

            Log.d("addresize", "address id : " + address_ID);
            // Hidden when there are zero or one addresses; mAddReceiver shows it again once more
            // than one address exists.
            if (addressesList.size() <= 1) {
                changeBtn.setVisibility(View.GONE);
            }
            mlayoutManager = new LinearLayoutManager(CheckOutActivity.this);
            addressesRV.setLayoutManager(mlayoutManager);
            mAdapter = new CheckoutAddressRecyAdapter(addressesList, CheckOutActivity.this);
            addressesRV.setAdapter(mAdapter);
            addressesRV.setHasFixedSize(true);
            Log.d("addresize", String.valueOf(addressesList.size()));
            Log.d("addresize", "cart list : " + String.valueOf(cartProductList.size()));

            Double price = total_price + delivery_fees;
            // The grand total is kept as a string; onclickSubmit copies it into the static
            // totalCostForPayment.
            totalCostString = HelperMethods.convertToEnglishDigits(String.format("%.2f", price));

            policy_messge.setText(policy_messageTXT);
            // Arabic switches the window to right-to-left, flips the back arrow and right-aligns
            // the address; "en" does the reverse. Any other language key hides the confirm bar
            // ll_confirm.
            if (UserController.getLanguageKey().equals("ar")) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ivFilterBack.setRotation(180);
                addressTitle.setGravity(Gravity.RIGHT);
                addressDetails.setGravity(Gravity.RIGHT);
                tvFilterNAmeForActionBar.setText("تأكيد الطلب");

                // The Arabic title has separate texts for one, two, and three or more items, while
                // English only tells one item from many.
                if (numberOfItems == 1) {
                    productTitle = String.valueOf(numberOfItems) + " منتج بـ ";
                } else if (numberOfItems == 2) {
                    productTitle = "منتجين بـ ";
                } else {
                    productTitle = String.valueOf(numberOfItems) + " منتجات بـ ";
                }
            } else if (UserController.getLanguageKey().equals("en")) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                addressTitle.setGravity(Gravity.LEFT);
                addressDetails.setGravity(Gravity.LEFT);
                tvFilterNAmeForActionBar.setText("Confirm order");

                if (numberOfItems == 1) {
                    productTitle = String.valueOf(numberOfItems) + " product for ";
                } else {
                    productTitle = String.valueOf(numberOfItems) + " products for ";
                }
            } else {
                ll_confirm.setVisibility(View.GONE);
            }

            Log.d("addresslistn", String.valueOf(addressesList.size()));

            // checked mirrors the box state, and onclickSubmit reads it.
            accept_policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkState) {
                    Log.d("checkedlis", String.valueOf(checkState));
                    if (checkState) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Starts the page scrolled to the top.
        nestedScrollView.scrollTo(0, nestedScrollView.getTop());
    }


    /**
     * Repeats the pricing part of onCreate on the current newShipmentArrayList and cartProductList
     * after a shipment is deleted. It rebuilds totalDelivery from 0, recomputes the cart totals
     * with productOfferLimitsForActivity and refreshes the same views. deliveryFeesMap and
     * supplierDataList keep the values set in onCreate.
     */
    private void calculateOrder() {
        totalDelivery = 0.0;
        for (int i = 0; i < newShipmentArrayList.size(); i++) {
            orderAreas = new ArrayList<>();
            Shipment shipmentModel = newShipmentArrayList.get(i);
            Log.d("newshipmentA", "shipment before  : " + String.valueOf(shipmentModel.getId()));
            Double shipmentTotal = calculateShipmentCost(new ArrayList<>(shipmentModel.getShipmentProducts()), new HashMap<>(productOfferLimits));
            // Needs db, which onCreate sets. Each shipment's fee uses its supplier's first basket
            // condition.
            Double shipmentFees = calculateDeliveryFees(db.getBasketConditionByID(String.valueOf(shipmentModel.getId())).get(0), shipmentTotal);
            totalDelivery = totalDelivery + shipmentFees;
            Log.d("PaymentLogs", "total fees : " + totalDelivery);

        }
        Double total_price = 0.0, totalVat = 0.0, totalBeforeOffer = 0.0;
        for (int i = 0; i < cartProductList.size(); i++) {
            Log.d("newproductsList", " products in shipment : " + String.valueOf(i));
            ProductModel productModel = cartProductList.get(i);
            int packageUnit = productModel.getPackageModelArrayList().get(0).getUnitCount();
            String offerPercent = productModel.getPackageModelArrayList().get(0).getOfferPercent();
            for (int p = 0; p < productModel.getPackageModelArrayList().size(); p++) {
                if (productModel.getPackage_id() == productModel.getPackageModelArrayList().get(p).getId()) {
                    packageUnit = productModel.getPackageModelArrayList().get(p).getUnitCount();
                    offerPercent = productModel.getPackageModelArrayList().get(p).getOfferPercent();
                }
            }

            int quantiy = Integer.valueOf(productModel.getQuantity()) * packageUnit;
            double productPrice = Double.valueOf(productModel.getPrice());
            Double productPriceWithoutVat = productPrice / packageUnit;
            double productVat = Double.valueOf(productModel.getTaxValue());
            Double productVatWithoutVat = productVat / packageUnit;

            Double recive = 0.0;
            Double vat = 0.0;

            if (productOfferLimitsForActivity.containsKey(Integer.valueOf(productModel.getId()))) {
                //check productOfferLimitsForActivity value
                int limit = productOfferLimitsForActivity.get(Integer.valueOf(productModel.getId()));

                //default is percent value
                Double recivePercent = ((100 - (Double.valueOf(offerPercent))) * (productPriceWithoutVat)) / 100;
                Double taxPercent = ((100 - (Double.valueOf(offerPercent))) * (productVatWithoutVat)) / 100;

                if (quantiy > limit && limit != 0) {
                    // only the units up to the limit get the offer price
                    recive = (productPriceWithoutVat * (quantiy - limit)) + (recivePercent * limit);
                    vat = (productVatWithoutVat * (quantiy - limit)) + (taxPercent * limit);

                    total_price = total_price + recive;
                    totalVat = totalVat + vat;
                    totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                    productOfferLimitsForActivity.put(Integer.valueOf(productModel.getId()), 0);

                } else if (quantiy <= limit && limit != 0) {

                    Double response = (100 - (Double.valueOf(offerPercent))) * Double.valueOf(productModel.getPrice()) / 100;
                    Double tax = (100 - (Double.valueOf(offerPercent))) * Double.valueOf(productModel.getTaxValue()) / 100;

                    total_price = total_price + response * Double.valueOf(productModel.getQuantity());
                    totalVat = totalVat + tax * Double.valueOf(productModel.getQuantity());
                    totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                    productOfferLimitsForActivity.put(Integer.valueOf(productModel.getId()), limit - quantiy);
                } else if (limit == 0) {
                    total_price = total_price + (Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity()));
                    totalVat = totalVat + (Double.valueOf(productModel.getTaxValue()) * Double.valueOf(productModel.getQuantity()));
                    totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                }

            } else {
                total_price = total_price + (Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity()));
                totalVat = totalVat + (Double.valueOf(productModel.getTaxValue()) * Double.valueOf(productModel.getQuantity()));
                totalBeforeOffer = totalBeforeOffer + Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
            }

            Log.d("newproductsList", " total price : " + total_price);
        }

        Double save = totalBeforeOffer - total_price;
        delivery_fees = totalDelivery;
        if (save > 0) {
            if (delivery_fees > 0) {
                checkout_msg.setText(getResources().getString(R.string.you_are_saving) + " " + HelperMethods.convertToEnglishDigits(String.format("%.2f", save)) + " " + (getResources().getString(R.string.currency_sa)));
            } else {
                checkout_msg.setText(getResources().getString(R.string.you_are_saving) + " " + HelperMethods.convertToEnglishDigits(String.format("%.2f", save)) + " " + (getResources().getString(R.string.currency_sa)) + " " + getResources().getString(R.string.delivery_on));
            }
        } else {
            checkout_msg.setText(getResources().getString(R.string.order_outline));
        }

        new_delivery_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalDelivery)) + " " + getResources().getString(R.string.currency_sa));
        Double totalPrice = total_price + totalDelivery;
        new_total_with_delivery_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalPrice)) + " " + (getResources().getString(R.string.currency_sa)));
        Double total_without_delivery_value = total_price - totalVat;
        new_total_without_delivery_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_without_delivery_value) + " " + (getResources().getString(R.string.currency_sa))));
        new_total_vat_value.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalVat) + " " + (getResources().getString(R.string.currency_sa))));

        delivery_checkout.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", delivery_fees)));
        total_price_checkout.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_price)));

        total_price_delivery_checkout.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_price + delivery_fees)));
        UserController.saveCHECKOUT_TOTAL(HelperMethods.convertToEnglishDigits(String.format("%.2f", total_price + delivery_fees)));
        Log.d("shipmentA", "fees: " + delivery_fees);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("change_address"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mAddReceiver, new IntentFilter("add_address"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mDeleteShipmentReceiver, new IntentFilter("delete_shipment"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkOutActivity == this) {
            checkOutActivity = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
        unregisterReceiver(mAddReceiver);
        unregisterReceiver(mDeleteShipmentReceiver);
    }

    /**
     * Handles an address picked from the list. It resets both limit maps from the snapshot, stores
     * the new id, reruns the area check with the coordinates from the extras, updates the header
     * and saved street, then hides the list.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("change_address".equals(intent.getAction())) {
                //offer
                productOfferLimits.putAll(productOfferLimitsForShipment);
                productOfferLimitsForActivity.putAll(productOfferLimitsForShipment);

                // getExtras() is dereferenced directly, so the broadcast must carry extras.
                address_ID = intent.getExtras().getString("address_id");
                UserController.saveSelectedAddressID(address_ID);
                String addressName = intent.getExtras().getString("address_name");
                String addressDetail = intent.getExtras().getString("address_details");
                String addressLat = intent.getExtras().getString("address_lat");
                String addressLng = intent.getExtras().getString("address_lng");
                // The coordinates arrive as strings. An empty latitude skips the area check, so
                // address_ID then keeps the id just stored.
                supportForShipment(addressLat, addressLng);
                Log.d("addresize", "address id : " + address_ID);
                Log.d("addresize", "addresLat  : " + addressLat);
                Log.d("addresize", "addresLng  : " + addressLng);
                addressTitle.setText(addressName);
                addressDetails.setText(addressDetail);
                UserController.saveCHECKOUT_Street(addressDetail);
                paymentAddresstitle = addressName;
                paymentAddressDetails = addressDetail;
                addressesRV.setVisibility(View.GONE);
                Log.d("broadcast", "change address : " + address_ID);
            }
        }
    };

    /**
     * Handles a newly added address. The list in the extras replaces addressesList, and the entry
     * whose id equals addressID becomes the selection, is rechecked and is shown. If no entry
     * matches, only the id and the change button are updated.
     */
    private BroadcastReceiver mAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("add_address".equals(intent.getAction())) {
                //offer
                productOfferLimits.putAll(productOfferLimitsForShipment);
                productOfferLimitsForActivity.putAll(productOfferLimitsForShipment);
                Log.d("broadcast", "add address : recieved");
                address_ID = intent.getExtras().getString("addressID");
                UserController.saveSelectedAddressID(address_ID);
                intent.getExtras().getString("address_lat");
                intent.getExtras().getString("address_lng");
                Log.d("broadcast", "add address out : " + address_ID);
                ArrayList<AddressModel> addressModels = intent.getParcelableArrayListExtra("addresses");
                Log.d("broadcast", "size on activity: " + String.valueOf(addressModels.size()));
                Log.d("broadcast", "size on main list activity: " + String.valueOf(addressesList.size()));
                if (addressModels.size() > 1) {
                    changeBtn.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < addressModels.size(); i++) {
                    // Integer.valueOf parses the stored id for the comparison; a non-numeric id
                    // throws NumberFormatException.
                    if (addressModels.get(i).getId() == Integer.valueOf(address_ID)) {
                        String addressName = addressModels.get(i).getName();
                        String addressDetail = addressModels.get(i).getAddress();
                        UserController.saveCHECKOUT_Street(addressDetail);
                        addressTitle.setText(addressName);
                        addressDetails.setText(addressDetail);
                        Double addLat = addressModels.get(i).getLat();
                        Double addLng = addressModels.get(i).getLng();
                        Log.d("addresize", "address id : " + address_ID);
                        Log.d("addresize", "addresLat  : " + addLat);
                        Log.d("addresize", "addresLng  : " + addLng);
                        supportForShipment(String.valueOf(addLat), String.valueOf(addLng));
                        paymentAddresstitle = addressName;
                        paymentAddressDetails = addressDetail;
                        Log.d("broadcast", "add address : " + address_ID);

                        addressesList = addressModels;
                        mlayoutManager = new LinearLayoutManager(CheckOutActivity.this);
                        addressesRV.setLayoutManager(mlayoutManager);
                        mAdapter = new CheckoutAddressRecyAdapter(addressModels, CheckOutActivity.this);
                        addressesRV.setAdapter(mAdapter);
                        addressesRV.setHasFixedSize(true);
                    }
                }
            }
        }
    };
    /**
     * Handles removal of a supplier's shipment. The limits are reset before deleteShipment, so
     * calculateOrder starts from full offers.
     */
    private BroadcastReceiver mDeleteShipmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("delete_shipment".equals(intent.getAction())) {
                //offer
                productOfferLimits.putAll(productOfferLimitsForShipment);
                productOfferLimitsForActivity.putAll(productOfferLimitsForShipment);
                productOfferLimits.get(6);
                Log.d("offeraplly", "delete : " + String.valueOf(productOfferLimitsForShipment.get(6)));
                deletedShipmentID = intent.getExtras().getString("shipment_id");
                deletedShipmentSupplierName = intent.getExtras().getString("supplier_name");

                Log.d("delete_shipment", deletedShipmentID + " : " + deletedShipmentSupplierName);

                // deleteShipment parses this id with Integer.valueOf to compare it with each
                // shipment id.
                deleteShipment(deletedShipmentID);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sends one create-order request per distinct supplier id in the basket. Each request gets its
     * own callback, created just before its Api because the Api is handed the callback field's
     * current value. The callback knows its supplier id and the total supplier count, which tells
     * it when every order exists. A non-empty comment sends the card fields from mPaymentResult;
     * an empty one sends the plain string fields used for cash.
     */
    public void createOrder(String address_id, String comment) {
        try {
            initVolleyCallbackForDebugInfo();
            addDebugApi = new Api(mResultDebug, this);
            addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, "you are in create order method"));
            final ArrayList<String> supplierIdList = new ArrayList<>();
            List<ProductModel> productModels = db.getAllProduct();
            if (productModels.size() > 0) {
                for (int i = 0; i < productModels.size(); i++) {
                    String supplier_id = productModels.get(i).getSupplierId();
                    Log.d("supplierIDSet_id", String.valueOf(supplier_id));
                    supplierIDSet.add(supplier_id);
                }
                Log.d("supplierIDSet", String.valueOf(supplierIDSet.size()));
                // The set is converted to an array on each pass and element d is taken, so
                // suppliers {3, 7} produce two requests, one for each id.
                for (int d = 0; d < supplierIDSet.size(); d++) {
                    String supplierid = productModels.get(d).getSupplierId();
                    Object[] orderID = supplierIDSet.toArray();
                    String orderIDD = orderID[d].toString();
                    Log.d("supplierIDSetK", String.valueOf(orderIDD));

                    // Must run before the Api below is built; otherwise the request would carry
                    // the previous supplier's callback.
                    initVolleyCreateOrderCallback(orderIDD.toString(), supplierIDSet.size());
                    createOrderApi = new Api(mResultCreateOrderCallback, CheckOutActivity.this);
                    String msg;
                    if (comment != null && !comment.isEmpty()) {
                        msg = "user_ID : " + String.valueOf(UserController.getUserData().getId()) +
                                " :: address_id : " + address_id +
                                " :: comment : " + comment +
                                " :: pickedDate : " + pickedDate +
                                " :: deliveryFees : " + String.valueOf(deliveryFeesMap.get(orderIDD.toString())) +
                                " :: supplier_ID : " + String.valueOf(orderIDD.toString()) +
                                " :: payment_method : " + payment_method +
                                " :: strOrderNo : " + mPaymentResult.getMerchantTransactionId() +
                                " :: strStatusMsg : " + mPaymentResult.getStatusMsg() +
                                " :: strbank : " + mPaymentResult.getBank() +
                                " :: strTransactionStatus : " + mPaymentResult.getTransactionStatus() +
                                " :: paymentAllResponse : " + mPaymentResult.getPaymentResponse() +
                                " ; ";
                        // Each debug post recreates mResultDebug first. The second post sends the
                        // stored debug message from UserController.
                        initVolleyCallbackForDebugInfo();
                        addDebugApi = new Api(mResultDebug, this);
                        addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, msg));

                        addDebugApi = new Api(mResultDebug, this);
                        addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, UserController.getDebugMsg()));
                        // The card branch sends the merchant transaction id, status message, bank,
                        // transaction status and the fixed response text from mPaymentResult.
                        createOrderApi.createOrder("post", UserController.getTokenKey(),
                                String.valueOf(UserController.getUserData().getId()), address_id, comment,
                                pickedDate, String.valueOf(deliveryFeesMap.get(orderIDD.toString())),
                                String.valueOf(orderIDD), payment_method, mPaymentResult.getMerchantTransactionId(), mPaymentResult.getStatusMsg(),
                                mPaymentResult.getBank(), mPaymentResult.getTransactionStatus(), mPaymentResult.getPaymentResponse());
                        Log.d("deliveryaexra", deliveryFeesMap.get(orderIDD.toString()));

                    } else {
                        msg = "user_ID : " + String.valueOf(UserController.getUserData().getId()) +
                                " :: address_id : " + address_id +
                                " :: comment : " + comment +
                                " :: pickedDate : " + pickedDate +
                                " :: deliveryFees : " + String.valueOf(deliveryFeesMap.get(orderIDD.toString())) +
                                " :: supplier_ID : " + String.valueOf(orderIDD.toString()) +
                                " :: payment_method : " + payment_method +
                                " :: strOrderNo : " + strOrderNo +
                                " :: strStatusMsg : " + strStatusMsg +
                                " :: strbank : " + strbank +
                                " :: strTransactionStatus : " + strTransactionStatus +
                                " :: paymentAllResponse : " + paymentAllResponse +
                                " ; ";
                        initVolleyCallbackForDebugInfo();
                        addDebugApi = new Api(mResultDebug, this);
                        addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, msg));
                        addDebugApi = new Api(mResultDebug, this);
                        addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, UserController.getDebugMsg()));
                        // The cash branch sends strOrderNo, strStatusMsg, strbank,
                        // strTransactionStatus and paymentAllResponse as they stand.
                        createOrderApi.createOrder("post", UserController.getTokenKey(),
                                String.valueOf(UserController.getUserData().getId()), address_id, comment,
                                pickedDate, String.valueOf(deliveryFeesMap.get(orderIDD.toString())),
                                String.valueOf(orderIDD), payment_method, strOrderNo, strStatusMsg,
                                strbank, strTransactionStatus, paymentAllResponse);
                        Log.d("deliveryaexra", deliveryFeesMap.get(orderIDD.toString()));
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception stops the remaining requests, and its message is posted to the debug
            // endpoint rather than shown to the user.
            initVolleyCallbackForDebugInfo();
            addDebugApi = new Api(mResultDebug, this);
            addDebugApi.add_Debug("POST", UrlBuilder.AddDebugMsg(Build.MANUFACTURER + Build.MODEL, "exception : " + ex.getMessage()));
        }
    }


    /**
     * Sends the first cart product as a line item of its supplier's order, one product per call.
     * The success callback deletes that product and calls back in, so products go out in cart
     * order. multiOrderID "yes" marks the first call, which also counts the products per order id
     * in orderListCount. responses maps each supplier id to its order id.
     */
    public void placeOrder(HashMap<String, String> responses, ArrayList<String> ids, HashMap<String, Integer> order_count, String supplier, String multiOrderID) {
        ArrayList<String> productIDs = new ArrayList<>();
        ArrayList<String> orderIDes = new ArrayList<>();
        List<ProductModel> productModels = db.getAllProduct();
        // Without a login token nothing is sent and the spinner is hidden.
        if (UserController.getTokenKey() != null) {
            if (db.getBasketCount() > 0) {
                List<ProductModel> products = db.getAllProduct();
                // products is the in-memory cartProductList, not the basket rows, so removing
                // index 0 in the success callback advances the queue; productModels still holds
                // the basket rows.
                products = cartProductList;

                if (multiOrderID.equals("yes")) {
                    for (int i = 0; i < products.size(); i++) {
                        ProductModel productModel = products.get(i);
                        // Counts products per order id. For example, supplier 7 with two products
                        // and order id "55" gives orderListCount {"55": 2}.
                        if (orderListCount.containsKey(responses.get(productModel.getSupplierId()))) {
                            int count = orderListCount.get(responses.get(productModel.getSupplierId()));
                            orderListCount.put(responses.get(productModel.getSupplierId()), count + 1);
                        } else {
                            orderListCount.put(responses.get(productModel.getSupplierId()), 1);
                        }
                        Log.d("checkOutModelUrl1", "current key : " + String.valueOf(responses.get(productModel.getSupplierId())));
                        Log.d("checkOutModelUrl1", "current size : " + String.valueOf(orderListCount.get(responses.get(productModel.getSupplierId()))));
                    }

                }
                if (products.size() > 0) {
                    Log.d("carttsize", String.valueOf(products.size()));
                    ProductModel productModel = products.get(0);
                    // The package id of the first basket row is sent with every product request.
                    ProductModel productModelFirst = productModels.get(0);
                    ProductModel models = new ProductModel();
                    models.setSupplierId(productModel.getSupplierId());
                    models.setId(productModel.getId());
                    models.setTaxId(productModel.getTaxId());
                    models.setPackage_id(productModel.getPackage_id());
                    // Quantity and condition come from the basket row for this product and
                    // package, so the request reflects the basket rather than the intent copy.
                    List<ProductModel> productsCheck = db.getProductModelById(Integer.valueOf(productModel.getId()), Integer.valueOf(productModel.getPackage_id().intValue()));

                    models.setQuantity(String.valueOf(productsCheck.get(0).getQuantity()));
                    models.setCondition(String.valueOf(productsCheck.get(0).getCondition()));

                    models.setUserId(String.valueOf(UserController.getUserData().getId()));

                    Log.d("dbdeletion", "init 5");
                    // The success callback must exist before the Api below is built, since the Api
                    // receives the current value of mResultCallback.
                    initVolleyCallback(productModel.getId(), String.valueOf(productModel.getPackage_id()), productModel.getCondition(), responses.get(models.getSupplierId()));
                    if (checkOutlist.containsKey(productModel.getIdPackageProduct())) {
                        Log.d("checkOutModelUrl1", "before save last valuse : " + String.valueOf(orderListCount.get(responses.get(models.getSupplierId()))));
                        // After this assignment both names refer to one map, so the decrement
                        // below also lowers orderListCount. Continuing the example, the first
                        // product takes "55" from 2 to 1 and gets lastStatus "0"; the second takes
                        // it to 0 and gets "1", marking the order's last product.
                        lastCountMap = orderListCount;
                        if (lastCountMap.get(responses.get(models.getSupplierId())) > 0) {
                            Log.d("lastmerge", "before save last valuse : " + String.valueOf(lastCountMap.get(responses.get(models.getSupplierId()))));
                            int count = lastCountMap.get(responses.get(models.getSupplierId()));
                            lastCountMap.put(responses.get(models.getSupplierId()), count - 1);
                        } else {
                            Log.d("lastmerge", "before save last valuse : " + String.valueOf(lastCountMap.get(responses.get(models.getSupplierId()))));
                            lastCountMap.remove(responses.get(models.getSupplierId()));
                        }
                        String lastStatus = "";
                        if (orderListCount.get(responses.get(models.getSupplierId())) == 0) {
                            lastStatus = "1";
                        } else {
                            lastStatus = "0";
                        }
                        Log.d("lastmerge", "after save last valuse : " + String.valueOf(orderListCount.get(responses.get(models.getSupplierId()))));
                        Log.d("lastmerge", "after save last valuse : last is " + lastStatus);

                        Log.d("checkOutModelUrl1", "after save last valuse : " + String.valueOf(orderListCount.get(responses.get(models.getSupplierId()))));
                        CheckOutModel checkOutModel = checkOutlist.get(productModel.getIdPackageProduct());

                        productPlaceOrderApi = new Api(mResultCallback, CheckOutActivity.this);
                        productPlaceOrderApi.placeOrder("Post", UserController.getTokenKey(), models, responses.get(models.getSupplierId()), checkOutModel, responses.get(models.getSupplierId()), productModelFirst.getPackage_id(), lastStatus, payment_method);

                        Log.d("checkOutModelTest", "name   >>" + productModel.getName() + " SupplierId   " + productModel.getSupplierId() + "  orderid  " + responses.get(models.getSupplierId()));
                    } else {
                        // With no line item for this package key, the chain stops here with a
                        // toast and the remaining products stay in the basket.
                        Toast.makeText(this, "" + getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            loadingAVI.smoothToHide();
            loadingAVI.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for debug posts, recreated by initVolleyCallbackForDebugInfo before each debug Api
     * is built.
     */
    IResult mResultDebug = null;

    /**
     * Creates the debug-post callback. Success and errors are only logged, errors by Volley error
     * type, and an error also saves a null parent category through UserController.
     */
    private void initVolleyCallbackForDebugInfo() {
        mResultDebug = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("debugInfo", "Volley JSON post" + response);
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("debugInfo", "Volley JSON postThat didn't work!");
                Log.d("debugInfo", error.toString());
                Log.d("debugInfo", error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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
     * Creates three callbacks. The payment-info callback, on status "active", copies the server's
     * payment settings into Constants and saves the id and state. The status-update callback only
     * logs. The payment-log callback keeps the returned record id in idForUpdate for
     * onActivityResult. All three error handlers log the Volley error type and save a null parent
     * category.
     */
    private void initVolleyCallbackForPaymentInfo() {
        mResultPaymentInfoCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("paymentInfo", "Volley JSON post" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    // Only an "active" status is copied. A missing key throws before any Constants
                    // field is assigned, so nothing from that response is stored.
                    if (status != null && !status.isEmpty()) {
                        if (status.equals("active")) {
                            //handle full data from olp info.
                            String id = jsonObject.getString("id");
                            String url = jsonObject.getString("url");
                            String currency = jsonObject.getString("currency");
                            String brand = jsonObject.getString("payment_brand");
                            String type = jsonObject.getString("payment_type");
                            String testMode = jsonObject.getString("test_mode");
                            String olpEntityId = jsonObject.getString("entity_id");
                            String token = jsonObject.getString("authorization_token");
                            String platform = jsonObject.getString("platform");
                            String ssl = jsonObject.getString("ssl_verify_peer");
                            String status_ = jsonObject.getString("status");
                            String olp_status = jsonObject.getString("olp_status");
                            UserController.saveOlpState(olp_status);
                            // Both the saved entity id and Constants.entity_id take the response's
                            // id field.
                            UserController.saveENTITYID(id);
                            Constants.olp_ID = id;
                            Constants.olp_Url = url;
                            Constants.currency = currency;
                            Constants.payment_brand = brand;
                            Constants.payment_type = type;
                            Constants.test_mode = testMode;

                            Constants.entity_id = id;
                            Constants.authorization_token = token;
                            Constants.ssl_verify_peer = ssl;
                            Constants.olp_status_state = status_;
                            Constants.olp_status = olp_status;
                            Constants.olp_platform = platform;
                            Log.d("paySetup", "paySetupDone");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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

        mResultPaymentStatusUpdatesCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("PaymentLogs", "Volley JSON post" + response);

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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

        mResultPaymentLogsCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("PaymentLogs", "Volley JSON post" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when id is missing or not numeric, and
                    // idForUpdate then keeps its previous value.
                    idForUpdate = jsonObject.getInt("id");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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
     * Checkout-id callback; on success it hands the returned id to configurePaymentSetting.
     */
    IResult mResultCheckoutIDCallback = null;

    /**
     * Works like initVolleyCallbackForPaymentInfo, except that its first callback reads a checkout
     * id from the response and launches the payment UI through configurePaymentSetting with the
     * scheme "checkoutui". The status-update and payment-log callbacks are recreated with the same
     * behaviour.
     */
    private void initVolleyCallbackForOnlinePaymentInfo() {
        mResultCheckoutIDCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("hyperPay", "Volley JSON post" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String checkoutID = object.getString("id");
                    configurePaymentSetting(checkoutID, "checkoutui");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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

        mResultPaymentStatusUpdatesCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("PaymentLogs", "Volley JSON post" + response);

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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

        mResultPaymentLogsCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("PaymentLogs", "Volley JSON post" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    idForUpdate = jsonObject.getInt("id");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                UserController.saveParentCat(null);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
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
     * Callback for the current product request, recreated by initVolleyCallback for each product.
     */
    IResult mResultCallback = null;
    /**
     * Callback for the current create-order request, recreated per supplier by
     * initVolleyCreateOrderCallback.
     */
    IResult mResultCreateOrderCallback = null;

    /**
     * Creates the product-request callback. On success it deletes the basket row for the captured
     * product and package, drops cart entry 0 and calls placeOrder for the next product. Once the
     * basket count reaches 0 it shows the success text and, after about one second, closes the
     * product and cart screens and this one, then opens the order history.
     */
    void initVolleyCallback(String id_product_IN, String packageIDIN, String condition, String supplierIDIN) {
        final String id_product = id_product_IN;
        final String package_id = packageIDIN;
        Log.d("dbdeletiona", "package in init : " + packageIDIN);
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "mResultCallback> notifySuccess> Volley requester " + requestType);
                Log.d(TAG, "notifySuccess> Volley JSON post" + response);

                mainBody.setVisibility(View.GONE);
                loadingAVI.smoothToShow();
                loadingAVI.setVisibility(View.VISIBLE);
                // The key is the two strings joined, so product "12" with package "3" gives "123".
                db.deleteSingleProduct(id_product + package_id);
                // placeOrder always sends index 0, so removing it here moves the next product to
                // the front.
                cartProductList.remove(0);
                if (cartProductList.size() > 0) {
                    Log.d("orderrrr", String.valueOf(placeOrderArray.size()));
                    // Later calls pass "no", so orderListCount is not recounted, and the supplier
                    // lookups keep using the same placeOrderArray.
                    placeOrder(placeOrderArray, supplierIdList, checkoutNumber, "", "no");

                }
                // The basket row count, not the cart list, decides when checkout is done.
                if (db.getBasketCount() <= 0) {
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    success_tv.setVisibility(View.VISIBLE);
                    // onFinish runs after about one second; onTick does nothing.
                    CountDownTimer number = new CountDownTimer(1000, 3000) {
                        @Override
                        public void onTick(long timeSend) {
                        }

                        @Override
                        public void onFinish() {
                            if (DetailsActivity.productDetails != null) {
                                DetailsActivity.productDetails.finish();
                            }
                            CartDetailsActivity.cartDetailsActivity.finish();
                            finish();
                            Intent intent = new Intent(CheckOutActivity.this, OrderHistoryActivity.class);
                            startActivity(intent);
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
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    // the offline service places the items left once the connection is back
                    openOfflineServiceForCheckout();
                    if (payment_method.equals("1")) {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_onlince_payment));
                    } else {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_cash_payment));
                    }

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                    mainBody.setVisibility(View.GONE);
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText(getResources().getString(R.string.checkout_error_server));
                } else if (error instanceof NetworkError) {
                    if (payment_method.equals("1")) {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_onlince_payment));
                    } else {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_cash_payment));
                    }
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

    }

    /**
     * Creates the callback for one supplier's create-order request. Each success records the
     * returned order id for that supplier, maps it to the shipment's product count and counts the
     * response. When the count reaches setSize the counter resets and placeOrder starts, so
     * products go out only after every supplier order exists, whatever order the responses arrive
     * in.
     */
    void initVolleyCreateOrderCallback(String supplierIDSet, int setSize) {

        mResultCreateOrderCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                try {

                    Log.d(TAG, "initVolleyCreateOrderCallback> mResultCreateOrderCallback> notifySuccess> Volley requester " + requestType);
                    Log.d(TAG + " order", "notifySuccess> Volley JSON post" + response);
                    placeOrderArray.put(supplierIDSet, response);
                    supplierIdList.add(supplierIDSet);
                    check = check + 1;

                    Log.d(TAG + " order", "supplierID " + String.valueOf(supplierIDSet) + "  order_lists_id" + response);
                    // Searches the full shipment list from the intent for this supplier's shipment
                    // and stores its product count under the order id, for example "55" to 2.
                    for (int a = 0; a < shipmentArrayList.size(); a++) {
                        if (shipmentArrayList.get(a).getId() == Integer.valueOf(supplierIDSet)) {
                            int number = Integer.valueOf(shipmentArrayList.get(a).getProduct_number());
                            checkoutNumber.put(response, number);
                        }
                    }

                    // place the products once every supplier order has been created
                    if (check == setSize) {
                        check = 0;
                        if (placeOrderArray.size() > 0 && supplierIdList.size() > 0) {
                            Log.d("orderrrr", String.valueOf(placeOrderArray.size()));
                            placeOrder(placeOrderArray, supplierIdList, checkoutNumber, supplierIDSet, "yes");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void notifyError(String requestType, VolleyError error) {

                Log.d(TAG, "mResultCreateOrderCallback> notifyError> Volley requester " + requestType);
                Log.d(TAG, "notifyError> Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    if (payment_method.equals("1")) {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_onlince_payment));
                    } else {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_cash_payment));
                    }

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    UserController.clearLoggedUserData();
                    startActivity(new Intent(CheckOutActivity.this, LoginActivity.class));
                    finish();
                    Toast.makeText(CheckOutActivity.this, "Error Request,Login again please.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    mainBody.setVisibility(View.GONE);
                    errorTV.setVisibility(View.VISIBLE);
                    errorTV.setText(getResources().getString(R.string.checkout_error_server));
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    if (payment_method.equals("1")) {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_onlince_payment));
                    } else {
                        mainBody.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                        errorTV.setText(getResources().getString(R.string.checkout_error_no_internet_cash_payment));
                    }
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

    }

    /**
     * Turns a basket product into the line item that placeOrder sends, stored in the static
     * checkOutlist under the product's package key. Calling it again with the same key replaces
     * the earlier line item.
     */
    public void checkOut(ProductModel productModel) {
        Log.d("checkhash", "tax " + productModel.getTax());
        Log.d("checkhash", "price " + productModel.getPrice());
        Log.d("checkhash", "name " + productModel.getName());
        Log.d("checkhash", "id " + productModel.getId());

        CheckOutModel checkOutModel = new CheckOutModel();
        checkOutModel.setTax(productModel.getTax());
        checkOutModel.setPrice(productModel.getPrice());
        checkOutModel.setProductId(productModel.getId());


        checkOutModel.setQuantity(productModel.getQuantity());
        checkOutModel.setProductName(productModel.getName());

        checkOutModel.setProductDetails(productModel.getDetails());

        checkOutlist.put(productModel.getIdPackageProduct(), checkOutModel);


    }

    /**
     * Sets the default Locale and the resource configuration to the given language code; a null or
     * empty code leaves both unchanged.
     */
    public void setLangRecreate(String languageToLoad) {
        if (languageToLoad != null && !languageToLoad.isEmpty()) {
            Configuration conf = getResources().getConfiguration();
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            conf.locale = locale;
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        }
    }

    /**
     * Hands the order to PaymentOfflineService with the address, payment method, item count,
     * totals, payment strings, shipments and remaining cart. Each scalar goes through
     * String.valueOf, so a null becomes "null". Constants.startTracking is set to "offline" first.
     */
    private void openOfflineServiceForCheckout() {
        Constants.startTracking = "offline";
        Intent i = PaymentOfflineService.newIntent(CheckOutActivity.this);

        i.putExtra("address_id", String.valueOf(address_ID));
        i.putExtra("payment_method", String.valueOf(payment_method));
        i.putExtra("items_number", String.valueOf(numberOfItems));
        i.putExtra("total_cost", String.valueOf(totalCost));
        i.putExtra("delivery_fees", String.valueOf(delivery_fees));
        i.putExtra("strStatus", strStatus);
        i.putExtra("strStatusMsg", strStatusMsg);
        i.putExtra("strbank", strbank);
        i.putExtra("strTransactionStatus", strTransactionStatus);
        i.putParcelableArrayListExtra("shipment", shipmentArrayList);
        i.putParcelableArrayListExtra("cartProducts", cartProductList);

        startService(i);
    }

    /**
     * Scrolls to the bottom and highlights the policy check box with a one-step tap-target hint.
     * The listener only logs.
     */
    private void showCaseCheckbox() {
        nestedScrollView.scrollTo(0, nestedScrollView.getBottom());

        sequence = new TapTargetSequence(CheckOutActivity.this)
                .targets(
                        TapTarget.forView(findViewById(R.id.checkBox_policy), getResources().getString(R.string.checkout_check_msg), getResources().getString(R.string.checkout_toast_approve_policy))
                                .textTypeface(custom_font)
                                .outerCircleColor(R.color.colorGray)      // Specify a color for the outer circle
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        Log.d("targetListen", "onSequenceFinish");
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        Log.d("targetListen", "onSequenceStep");
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        Log.d("targetListen", "onSequenceCanceled");
                    }
                });

        sequence.start();
    }

    /**
     * Same one-step hint, pointed at the payment title; it is shown when no payment method is
     * picked.
     */
    private void showCaseForPayment() {
        nestedScrollView.scrollTo(0, nestedScrollView.getBottom());

        sequence = new TapTargetSequence(CheckOutActivity.this)
                .targets(
                        TapTarget.forView(findViewById(R.id.layout_payment_title), getResources().getString(R.string.checkout_check_msg), getResources().getString(R.string.checkout_toast_choose_payment_method))
                                .textTypeface(custom_font)
                                .outerCircleColor(R.color.colorGray)      // Specify a color for the outer circle
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        Log.d("targetListen", "onSequenceFinish");
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        Log.d("targetListen", "onSequenceStep");
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        Log.d("targetListen", "onSequenceCanceled");
                    }
                });

        sequence.start();
    }

    /**
     * Same one-step hint, pointed at the add-address button; this one scrolls to the top instead
     * of the bottom.
     */
    private void showCaseForAddress() {
        nestedScrollView.scrollTo(0, nestedScrollView.getTop());

        sequence = new TapTargetSequence(CheckOutActivity.this)
                .targets(
                        TapTarget.forView(findViewById(R.id.add_address_btn), getResources().getString(R.string.checkout_check_msg), getResources().getString(R.string.checkout_toast_add_address))
                                .textTypeface(custom_font)
                                .outerCircleColor(R.color.colorGray)      // Specify a color for the outer circle
                                .titleTextColor(R.color.white)      // Specify the Color of the title text
                                .descriptionTextColor(R.color.white)  // Specify the Color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        Log.d("targetListen", "onSequenceFinish");
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        Log.d("targetListen", "onSequenceStep");
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        Log.d("targetListen", "onSequenceCanceled");
                    }
                });

        sequence.start();
    }

    /**
     * Chooses the fee tier from the supplier's basket condition. With from 50 and to 200, a
     * subtotal of 120 pays the between fee, 250 pays the greater-than fee and 30 pays the
     * less-than fee; both bounds count as between. A NaN subtotal matches no branch and costs 0.0.
     */
    private Double calculateDeliveryFees(BasketConditionModel Model, Double total_price) {
        Double delivery_fees_VALUE = 0.0;
        if (total_price >= Model.getFrom() && total_price <= Model.getTo()) {
            delivery_fees_VALUE = Model.getConBetweenFromTo();

        } else if (total_price > Model.getTo()) {
            delivery_fees_VALUE = Model.getConGreaterThanTo();
        } else if (total_price < Model.getFrom()) {
            delivery_fees_VALUE = Model.getConLessThanFrom();
        }
        return delivery_fees_VALUE;
    }

    /**
     * Scratch lists reset per shipment in onCreate. Each shipment keeps references to its own
     * lists after the loop.
     */
    ArrayList<ProductModel> newproductsList;
    private ArrayList<AreaModel> orderAreas;

    /**
     * Computes a shipment subtotal with the same offer math as the cart totals, but without VAT.
     * The map passed in is consumed as products use their offers, so a second entry for the same
     * product sees the reduced limit; both callers pass a copy. Example: 12 units at 5.0 with 20%
     * off and a limit of 8 give 4.0*8 + 5.0*4 = 52.0.
     */
    private Double calculateShipmentCost(ArrayList<ProductModel> products, HashMap<Integer, Integer> productOfferLimitsForActivity) {
        Double total_price = 0.0;
        for (int i = 0; i < products.size(); i++) {
            ProductModel productModel = products.get(i);
            int packageUnit = productModel.getPackageModelArrayList().get(0).getUnitCount();
            String offerPercent = productModel.getPackageModelArrayList().get(0).getOfferPercent();
            for (int p = 0; p < productModel.getPackageModelArrayList().size(); p++) {
                if (productModel.getPackage_id() == productModel.getPackageModelArrayList().get(p).getId()) {
                    packageUnit = productModel.getPackageModelArrayList().get(p).getUnitCount();
                    offerPercent = productModel.getPackageModelArrayList().get(p).getOfferPercent();
                }
            }
            int quantiy = Integer.valueOf(productModel.getQuantity()) * packageUnit;
            double productPrice = Double.valueOf(productModel.getPrice());
            Double productPriceWithoutVat = productPrice / packageUnit;

            Double responseOffer = 0.0;

            if (productOfferLimitsForActivity.containsKey(Integer.valueOf(productModel.getId()))) {
                //check productOfferLimitsForActivity value
                int limit = productOfferLimitsForActivity.get(Integer.valueOf(productModel.getId()));
                //default is percent value
                Double recivePercent = ((100 - (Double.valueOf(offerPercent))) * (productPriceWithoutVat)) / 100;

                if (quantiy > limit && limit != 0) {

                    Double totalRecive = recivePercent * limit;
                    Double totalReciveOffer = productPriceWithoutVat * (quantiy - limit);
                    responseOffer = totalRecive + totalReciveOffer;

                    productOfferLimitsForActivity.put(Integer.valueOf(productModel.getId()), 0);

                    total_price = total_price + responseOffer;
                } else if (quantiy <= limit && limit != 0) {

                    responseOffer = ((100 - (Double.valueOf(offerPercent))) * Double.valueOf(productModel.getPrice()) / 100) * Double.valueOf(productModel.getQuantity());
                    productOfferLimitsForActivity.put(Integer.valueOf(productModel.getId()), limit - quantiy);

                    total_price = total_price + responseOffer;
                } else if (limit == 0) {
                    total_price = total_price + (Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity()));

                }

            } else {
                total_price = total_price + (Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity()));
            }
        }

        return total_price;
    }

    String addressSupport = "";

    /**
     * Running result of the area checks. supportForShipment and deleteShipment set it to true, and
     * checkLocationCity keeps it true only while each shipment's city matches.
     */
    Boolean supported = true;

    /**
     * Reverse-geocodes the point with English names, takes the sub-admin area of the first result
     * and compares it with each of the shipment's area translations. A match returns true and
     * restores the flag held on entry, so an earlier failed shipment still leaves address_ID as
     * "notSupported". A geocoder IOException, a null city, no result or no match marks the address
     * unsupported and returns false.
     */
    private Boolean checkLocationCity(Double lat, Double lng, Shipment shipmentModel) {
        addressSupport = "";
        Boolean isSupported = true;
        Boolean earlierSupported = supported;
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
            address_ID = "notSupported";
            supported = false;
            return false;
        }
        try {
            String city = addresses.get(0).getAddressLine(0);
            String stateName = addresses.get(0).getLocality();
            addresses.get(0).getAdminArea();
            String cityArea = addresses.get(0).getSubAdminArea();
            UserController.saveCHECKOUT_City(cityArea);

            Log.d("locatnew", "city name " + city);
            Log.d("locatnew", "stateName  " + stateName);
            Log.d("locatnew", "countryName " + shipmentModel.getShipmentAreas().get(0).getTranslation() + " : " + cityArea);
            if (cityArea == null) {
                address_ID = "notSupported";
                supported = false;
                return false;
            }
            for (AreaModel areaModel : shipmentModel.getShipmentAreas()) {
                Log.d("locatnews", " " + supported);
                Log.d("locatnews", "shimment " + isSupported);
                // Example: with areas [A, B] and city B, area A first sets supported to false,
                // then B matches and supported goes back to its value on entry.
                if (areaModel.getTranslation().equals(cityArea)) {
                    isSupported = true;
                    supported = earlierSupported;
                    // A supported address gets back the id saved through
                    // UserController.saveSelectedAddressID, undoing any marker that a non-matching
                    // area wrote earlier in the loop.
                    address_ID = supported ? UserController.getSelectedAddressID() : "notSupported";
                    if (!supported) {
                        Log.d("locatnews", "true  case 1 " + stateName);
                    } else {
                        Log.d("locatnews", "true case 2  " + stateName);
                    }
                    return isSupported;
                } else {
                    Log.d("locatnews", "false  case 3 " + stateName);
                    address_ID = "notSupported";
                    supported = false;
                    isSupported = false;
                }

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            address_ID = "notSupported";
            supported = false;
            isSupported = false;
        }
        return isSupported;
    }

    @Override
    public void onItemSelected(PaymentMethod item) {
        if (item.getId() == 1 || item.getId() == 2) {
            payment_method = "1";
            if (item.getId() == 1) {
                Constants.CreditState = 1;
                UserController.saveENTITYID(entityId);
                initVolleyCallbackForPaymentInfo();
                paymentInfoApi = new Api(mResultPaymentInfoCallback, CheckOutActivity.this);
                paymentInfoApi.getOlpInfo("POST", "android", "mada");
            } else {
                Constants.CreditState = 2;
                UserController.saveENTITYID(entityId);
                initVolleyCallbackForPaymentInfo();
                paymentInfoApi = new Api(mResultPaymentInfoCallback, CheckOutActivity.this);
                paymentInfoApi.getOlpInfo("POST", "android", "mastercard");
            }
            try {
                strName = UserController.getUserData().getName();
                strEmail = UserController.getUserData().getEmail();
                strMobile = UserController.getUserData().getPhone1();
                strLastName = UserController.getUserData().getLastName();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            payment_method = "2";
        }
    }
}
