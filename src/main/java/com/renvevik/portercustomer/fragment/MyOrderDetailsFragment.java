/*
 * Shows the line items of one order, fetched from the server by order id, with a subtotal, a
 * delivery fee and a grand total, and lets the user cancel the order after a confirmation dialog.
 * newInstance packs the order id, status, comment and numeric status into the arguments.
 * onActivityCreated reads them, builds the callbacks in initVolleyCallback and requests the
 * order's rows. The order-history callback passes the JSON to parseProducts, which fills cartList
 * with ProductModel rows and binds the RecyclerView. showPricing then sums cartList and the
 * delivery fee into the price labels, while failures switch between a loading indicator, a retry
 * panel and the list.
 */
package com.renvevik.portercustomer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.activity.OrderHistoryActivity;
import com.renvevik.portercustomer.adapter.OrderHistoryRecAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailsFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "status";
    private static final String ARG_PARAM3 = "comment";

    /**
     * statusID is stored as an int, unlike the three string arguments, and decides whether the
     * cancel button stays visible.
     */
    private static final String  ARG_PARAM4 = "statusID";

    /**
     * Maps a tax id to its tax_value string as filled by the taxes callback; a repeated id keeps
     * the last value parsed.
     */
    HashMap<Integer,String> taxesList = new HashMap<>();
/**
 * Holds the parsed ProductModel rows typed as Object; getBasketTotalPriceWithTaxes casts each
 * element back, so only ProductModel instances may be added. It is replaced by a new empty list in
 * retry and on every call to initVolleyCallback.
 */
ArrayList<Object> cartList = new ArrayList<>();
    /**
     * Order id from the arguments; it stays empty until onActivityCreated sets it, and retry
     * refuses to send a request while it is empty.
     */
    String mainId = "";
    /**
     * Panel made visible in place of the list when a request fails for lack of connectivity.
     */
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;

    @BindView(R.id.rv_order_history)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;

    RecyclerView.Adapter mAdapter;

    RecyclerView.LayoutManager mlayoutManager;

    @BindView(R.id.ll_confirm)
    LinearLayout orderPricingAndActions;

    @BindView(R.id.tv_cart_product_total_price)
    TextView orderTotalPriceTextView;
    @BindView(R.id.tv_cart_product_total_fees)
    TextView orderDeliveryFeesTextView;
    @BindView(R.id.tv_cart_product_total_price_shipping)
    TextView orderTotalPriceWithShipping;

    @BindView(R.id.ll_total_layer)
    ConstraintLayout pricingLayerLayout;
    @BindView(R.id.ll_no_product)
    LinearLayout llNoProduct;


    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.cv_home_row)
    CardView cvComment;

    @BindView(R.id.btn_canel_order)
    Button btnCancelOrder;

    /**
     * Each IResult is rebuilt by initVolleyCallback, so an Api must be constructed after that call
     * to receive the current instance.
     */
    IResult mResultTaxesCallback = null;
    IResult mOrderHistoryCallback = null;
    IResult mResultOrderCancelCallback = null;
    String TAG = "tesssst";

    /**
     * Delivery charge read from each row's order_id object; with several rows, the value from the
     * last parsed row is the one shown.
     */
    Double orderDeliveryFees = 0.0;
/**
 * A new Api is created for each request, paired with the callback that should receive its result.
 */
Api taxApi,orderHistoryApi;

Api orderCancelApi;

    /**
     * Order status string from the arguments, copied into every ProductModel that parseProducts
     * builds.
     */
    String status = "";


    //// image handel
    IResult mResultImageCallback = null;
    Api productImgListApi;
    /**
     * Product id to image string, handed to the adapter together with cartList; only the callback
     * built in initVolleyImageCallBack writes to it.
     */
    HashMap<String, String> productImgList = new HashMap<>();


    /**
     * Reloads the order after a failure by clearing cartList, showing the spinner, hiding the
     * retry panel and the list, and repeating the same request as onActivityCreated. Without an
     * order id it shows a toast instead.
     */
    @OnClick(R.id.btn_retry)
    public void retry(){

        if(!mainId.equals("")) {
            cartList = new ArrayList<>();

            loadingAVI.smoothToShow();
            loadingAVI.setVisibility(View.VISIBLE);
            internetBody.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);

            // Callbacks are rebuilt before the Api is created so that it receives fresh instances;
            // this also resets cartList a second time.
            initVolleyCallback();

            Log.d(TAG, UserController.getTokenKey());

            orderHistoryApi = new Api(mOrderHistoryCallback, getActivity());
            orderHistoryApi.orderHistory("GEt", UserController.getTokenKey(), UrlBuilder.getOrderHistoryUrl(Integer.valueOf(mainId)));
        }else {
            Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Opens the confirmation dialog; no request is sent until the user picks Yes.
     */
    @OnClick(R.id.btn_canel_order)
    public void onclick(){
        canelOrder();
    }
    private String mParam1;
    private String mParam2;

    public MyOrderDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the four values under the ARG_ keys; param4 is written with putInt and must be read
     * with getInt, and the others are strings.
     */
    public static MyOrderDetailsFragment newInstance(String param1, String param2,String param3,int param4) {
        MyOrderDetailsFragment fragment = new MyOrderDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id and status are copied here; onActivityCreated reads all four arguments again on
     * its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myOrderDetailsFragmentView = inflater.inflate(R.layout.fragment_my_order_details, container, false);


        // Binds the @BindView fields and @OnClick methods to this view; every later view access
        // depends on this having run first.
        ButterKnife.bind(this, myOrderDetailsFragmentView);


        // The cast requires the host activity to be an OrderHistoryActivity; any other host throws
        // ClassCastException here.
        String activityBundleString = ((OrderHistoryActivity) getActivity()).getActivityBundleString();
        if (activityBundleString != null && !activityBundleString.isEmpty() ) {
            if (activityBundleString.equals("Home")) {

            }
        }
        return myOrderDetailsFragmentView;
    }

    /**
     * Runs after the view has been bound, so the comment card and the cancel button can be
     * configured before the first request is sent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DatabaseHandler db = new DatabaseHandler(getActivity());
        HelperMethods.showNotification(getActivity(), db, "Order details");


        if (getArguments() != null) {

            String id = getArguments().getString(ARG_PARAM1);
            status = getArguments().getString(ARG_PARAM2);
         int statusId = getArguments().getInt(ARG_PARAM4);
            String comment = getArguments().getString(ARG_PARAM3);
             // A null comment, an empty string and the literal text "null" all count as no
             // comment: placeholder text is set and the card is hidden.
             if(comment == null || comment.equals("") || comment.equals("null")){
                 tvComment.setText("لا يوجد");
cvComment.setVisibility(View.GONE);
             }else{
                 cvComment.setVisibility(View.VISIBLE);

                 tvComment.setText(comment);

             }




               Log.d("statusOD", String.valueOf(statusId));

            // The condition amounts to statusId of 2 or more, so 1 keeps the cancel button while 2
            // or 5 hides it. The list's bottom margin is set to zero only when its layout params
            // support margins.
            if(statusId >=3 || statusId == 2){
                btnCancelOrder.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
                }
            }



            // Must be set before the request, because parseProducts copies mainId into each row
            // and both retry and canelOrder send requests with it.
            mainId=id;

            Log.d("editeModel", String.valueOf(id));

            // The callbacks must exist before the Api objects are created, since each Api takes
            // its callback at construction.
            initVolleyCallback();
            taxApi = new Api(mResultTaxesCallback, getActivity());

            orderHistoryApi = new Api(mOrderHistoryCallback, getActivity());
            // Integer.valueOf throws NumberFormatException if the id argument is null or not a
            // decimal integer: "12" works, but "12a" does not.
            orderHistoryApi.orderHistory("GEt", UserController.getTokenKey(), UrlBuilder.getOrderHistoryUrl(Integer.valueOf(mainId)));

            Log.d("editeModel", UrlBuilder.getOrderHistoryUrl(Integer.valueOf(mainId)));

            // The spinner stays up and the list stays hidden until a callback sets the final view
            // state.
            loadingAVI.smoothToShow();
            loadingAVI.setVisibility(View.VISIBLE);
            internetBody.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }


    }

    /**
     * Builds a callback that stores images for one product. Every entry in the response array is
     * stored under the same product_id key, so with three entries only the third image remains.
     * The anonymous class can capture the parameter because it is never reassigned.
     */
    void  initVolleyImageCallBack(String product_id) {
        mResultImageCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("imageUrlResponse", "Volley JSON post" + response);

                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObjectData = array.getJSONObject(i);

                        String image = jsonObjectData.getString("image");


                        productImgList.put(product_id, image);



                    }

                    // On success the spinner is hidden and the list shown even for an empty array;
                    // a JSON error leaves the views as they were.
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();



                }
            }

            @Override
            public void notifyError(String requestType, VolleyError volleyError) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch; TimeoutError is handled in the same branch, and
                // both show the retry panel.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);

                } else if (volleyError instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");

                } else if (volleyError instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (volleyError instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Error: NetworkError");

                } else if (volleyError instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");

                }

            }
        };
    }


    void initVolleyCallback() {

        // Parses an array of objects with id and tax_value into taxesList. Success changes no
        // views, so this result may arrive before or after the order rows without affecting the
        // display.
        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {

                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);

                try {
                    JSONArray jObj = new JSONArray(response);
                    for (int i = 0; i < jObj.length(); i++) {
                        JSONObject jsonObjectData = jObj.getJSONObject(i);
                        int id = jsonObjectData.getInt("id");
                        String taxData = jsonObjectData.getString("tax_value");


                        taxesList.put(id,taxData)      ;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void notifyError(String requestType, VolleyError volleyError) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                // Branches are in the same order as the image callback: connectivity failures show
                // the retry panel, and the other errors are only logged.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);

                } else if (volleyError instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");

                } else if (volleyError instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (volleyError instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Error: NetworkError");

                } else if (volleyError instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");

                }

            }
        };

        // Cancel Order

        mResultOrderCancelCallback = new IResult() {

            // Success ignores the response body and sends a local broadcast with action
            // my-order-fragment and extra fromFragment=cancel_order; a receiver must be registered
            // for that action for the cancellation to have any visible effect.
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);

                Intent goMyOrder = new Intent("my-order-fragment");
                goMyOrder.putExtra("fromFragment","cancel_order");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(goMyOrder);



            }

            // Cancel failures are reported with toasts, and the retry panel is not shown here;
            // retry would only reload the order, not resend the cancellation.
            @Override
            public void notifyError(String requestType, VolleyError volleyError) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                } else if (volleyError instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");   // check token error

                    // Logout  if  Token is expire
                    UserController.clearLoggedUserData();
                    // Finishing the host removes it from the back stack, so pressing Back on the
                    // login screen does not return to this order.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();

                } else if (volleyError instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                    Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                } else if (volleyError instanceof NetworkError) {

                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

                    Log.d(TAG, "Error: NetworkError");

                } else if (volleyError instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");

                }

            }
        };





        // Every call resets cartList, whether from onActivityCreated, retry or the cancel dialog,
        // so rows parsed earlier are dropped and totals reflect only rows parsed from the next
        // response.
        cartList = new ArrayList<>();
          // The response goes through parseProducts before showPricing; this order matters because
          // showPricing reads cartList and orderDeliveryFees, which parseProducts fills.
          mOrderHistoryCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d("OrderDetails", "Volley JSON post >>  " + response);


                parseProducts(response);
                showPricing();


            }

            @Override
            public void notifyError(String requestType, VolleyError volleyError) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                // Connectivity failures show the retry panel, and retry, bound to btn_retry,
                // repeats the request.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);

                } else if (volleyError instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");   // check token error


                    // Session handling is the same as in the cancel callback: stored user data is
                    // cleared, the login screen opens and the host finishes.
                    UserController.clearLoggedUserData();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();

                } else if (volleyError instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                    // A server error shows a toast and also shows the retry panel, so the user can
                    // request the order again.
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    internetBody.setVisibility(View.VISIBLE);

                } else if (volleyError instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);

                    Log.d(TAG, "Error: NetworkError");

                } else if (volleyError instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");

                }

            }
        };
    }

    /**
     * Turns the order-history array into ProductModel rows appended to cartList and binds them to
     * the RecyclerView. The keys id, order_lists_id, quantity, price, tax, created_at, supplier_id
     * and the order_id object are required; a missing one throws JSONException, which stops the
     * loop and keeps the rows added so far. product_id, item_option and related_package may be
     * null, leaving empty name, image, details, option and package text and a product id of 0.
     */
    private  void  parseProducts(String response){
        try {
            JSONArray jObj = new JSONArray(response);
            // An empty array shows the no-products message and hides the spinner, the retry panel
            // and the list. The loop then does nothing, and showPricing skips the totals because
            // cartList, reset before the request, stays empty.
            if(jObj.length() <= 0){
                llNoProduct.setVisibility(View.VISIBLE);
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                internetBody.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
            for (int i = 0; i < jObj.length(); i++) {
                JSONObject jsonObjectData = jObj.getJSONObject(i);

                // P_Details
                int id = jsonObjectData.getInt("id");
                int order_lists_id = jsonObjectData.getInt("order_lists_id");

                int quantity = jsonObjectData.getInt("quantity");
                String price = jsonObjectData.getString("price");

///tax
                String tax = jsonObjectData.getString("tax");
                // Tax is a percentage of the price: price "40" with tax "15" gives 15 × 40 / 100 =
                // 6.0. Both strings go through Double.valueOf.
                Double  taxValue = ((Double.valueOf(tax)) * (Double.valueOf(price)))/100 ;

                String created_at = jsonObjectData.getString("created_at");




                String image = "";
                String name = "";
                String details = "";
                int product_id = 0;
                // isNull is true both for a missing key and for a JSON null, so either case keeps
                // the defaults above.
                if (!jsonObjectData.isNull("product_id")) {
                    JSONObject product = jsonObjectData.getJSONObject("product_id");
                    image = product.getString("image");
                    name = product.getString("name");
                    details = product.getString("details");
                    product_id = product.getInt("id");
                }
                int supplier_id = jsonObjectData.getInt("supplier_id");
                // option
                String optionName = "";
                if (!jsonObjectData.isNull("item_option")) {
                    JSONObject optionObj = jsonObjectData.getJSONObject("item_option");
                    optionName = optionObj.getString("option_name");
                }
                // Pkg
                String packageDescription = "";

                if (!jsonObjectData.isNull("related_package")) {
                    JSONObject pkgObj = jsonObjectData.getJSONObject("related_package");
                    packageDescription = pkgObj.getString("unit_count");
                }

                 ///delivery fees
                JSONObject  orderObject = jsonObjectData.getJSONObject("order_id");
                // Each row overwrites the field, so the delivery fee shown comes from the last row
                // in the array.
                orderDeliveryFees = orderObject.getDouble("delivery_extra_charge");

                ProductModel productmodel = new ProductModel();
                productmodel.setDetails(details);
                productmodel.setName(name);
                productmodel.setPrice(price);

                productmodel.setTax(tax);
                productmodel.setTaxValue(taxValue);
                productmodel.setSupplierId(String.valueOf(supplier_id));
                productmodel.setId(String.valueOf(id));
                productmodel.setImage(image);

                productmodel.setProductId(String.valueOf(product_id));
                productmodel.setQuantity(String.valueOf(quantity));

                productmodel.setId(String.valueOf(id));
                productmodel.setCreatedAt(created_at);
                productmodel.setCreatedAt(created_at);
                // mainId and status are copied from fragment state, so every row carries the same
                // order id and status.
                productmodel.setOrderMainId(mainId);
                productmodel.setStatus(status);

                productmodel.setOptionName(optionName);
                productmodel.setPackageDescription(packageDescription);



                cartList.add(productmodel);


                // The views are updated inside the loop, once per row. The adapter built for the
                // last row is the one left on the RecyclerView, and it receives the same cartList
                // and productImgList instances.
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                internetBody.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (cartList.size() > 0) {
                    mlayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mlayoutManager);
                    mAdapter = new OrderHistoryRecAdapter(cartList, productImgList,getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setHasFixedSize(true);

                } else {
                    llNoProduct.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks for confirmation in a dialog: Yes sends the cancellation for mainId, and No only
     * dismisses it.
     */
    public void canelOrder(){


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5);
        builder.setTitle(getActivity().getResources().getString(R.string.cancel_order_confirm));

        builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // initVolleyCallback also replaces cartList with a new empty list, so any later
                // use of cartList sees no rows until the order is parsed again.
                initVolleyCallback();
                orderCancelApi = new Api(mResultOrderCancelCallback, getActivity());
                orderCancelApi.cancelOrder("post", UserController.getTokenKey(), mainId);
            }

        });
        builder.setNegativeButton(getActivity().getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Shows the pricing panel only when cartList has rows. Each amount is formatted with "%.2f",
     * which uses the default locale and may produce non-Latin digits, and the result passes
     * through convertToEnglishDigits. A subtotal of 92.0 with a delivery fee of 10.0 is shown as
     * 92.00, 10.00 and 102.00.
     */
    private void showPricing() {
        if (cartList.size() > 0) {
            orderPricingAndActions.setVisibility(View.VISIBLE);
            pricingLayerLayout.setVisibility(View.VISIBLE);
           Double orderTotalPrice = getBasketTotalPriceWithTaxes();
            orderTotalPriceTextView.setText(HelperMethods.convertToEnglishDigits(String.valueOf(String.format("%.2f", orderTotalPrice))));
            orderDeliveryFeesTextView.setText(HelperMethods.convertToEnglishDigits(String.valueOf(String.format("%.2f", orderDeliveryFees))));
            orderTotalPriceWithShipping.setText(HelperMethods.convertToEnglishDigits(String.valueOf(String.format("%.2f", orderTotalPrice + orderDeliveryFees))));
        }
    }

    /**
     * Sums price plus taxValue for each row, multiplied by 1: two rows at price 40 with tax value
     * 6.0 give (40 + 6) + (40 + 6) = 92.0. An empty list returns 0.0, and the cast fails if
     * cartList holds anything other than ProductModel.
     */
    private Double getBasketTotalPriceWithTaxes() {
        double totalPriceWithTax = 0d;
        for (int i = 0; i < cartList.size(); i++) {
           ProductModel productmodel = (ProductModel) cartList.get(i);
            totalPriceWithTax = totalPriceWithTax + (Double.valueOf(productmodel.getPrice() )+Double.valueOf(productmodel.getTaxValue()))  * (1);
        }
        return totalPriceWithTax;
    }
}
