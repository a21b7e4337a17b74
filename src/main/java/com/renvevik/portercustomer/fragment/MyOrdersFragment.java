/*
 * Loads the signed-in user's orders and shows them in a RecyclerView, grouped into pending,
 * undelivered, delivered and canceled sections. Two chained requests drive it: onActivityCreated
 * sends the history request, and its success callback parses and groups the orders in parseOrders,
 * which then sends the order-status request. The status callback builds the localized state labels
 * and only then installs the adapter. Shared fields (the order lists, classifiedOrders,
 * mergedOrders, orderStatusList) carry data between these steps, so the status request must follow
 * parsing. Failures hide the loading indicator and show the connection-error view, a toast, or
 * close the host activity.
 */
package com.renvevik.portercustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.activity.LoginActivity;
import com.renvevik.portercustomer.activity.OrderHistoryActivity;
import com.renvevik.portercustomer.adapter.OrderClassificationRecyclerAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.ClassifiedOrder;
import com.renvevik.portercustomer.model.Order;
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
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 ** This Fragment is a List of Orders that back from Api, grouped by Pending, Delivered, Undelivered and Canceled Status
 * {@link Fragment} subclass.
 * create an instance of this fragment.
 */

public class MyOrdersFragment extends Fragment {

    /**
     * All these fields are filled by MyOrdersFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, so they are null before that.
     */
    @BindView(R.id.rv_order_history)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    @BindView(R.id.ll_no_product)
    LinearLayout llNoProduct;
    @BindView(R.id.ll_profile_error)
    LinearLayout llProfileError;

    /**
     * Created only in the status callback and only when at least one order was parsed.
     */
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mlayoutManager;
    /**
     * orderList collects every parsed order, while the other four lists hold only the orders whose
     * state falls in their group; all five are recreated on each successful history response.
     */
    ArrayList<Order> orderList, orderDeliveredList, orderCanceledList, orderUndeliveredList, orderPendingList;
    /**
     * Maps order_state_id to the state label in the user's language; the status callback fills it
     * and the adapter reads it.
     */
    HashMap<Integer, String> orderStatusList = new HashMap<>();
    /**
     * One Api client per request; each is tied at construction to the callback it will report to.
     */
    Api orderHistoryApi, orderStatus;
    /**
     * Both callbacks stay null until initVolleyCallback runs, and it must run before the Api
     * objects are built because they receive the callback reference then.
     */
    IResult mOrderHistoryCallback = null;
    IResult mResultStatusCallback = null;
    String TAG = "tesssst";

    /**
     * Maps a merge_id to the id of the last order seen with it, e.g. orders 10 and 11 both with
     * merge_id 3 leave 3 -> 11.
     */
    HashMap<Integer, Integer> mergedOrders;
    /**
     * Holds only the non-empty groups, always in the order pending, undelivered, delivered,
     * canceled.
     */
    ArrayList<ClassifiedOrder> classifiedOrders;

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    /**
     * Login button on the profile-error view: opens LoginActivity and finishes the host so Back
     * does not return to this screen.
     */
    @OnClick(R.id.btn_profile_login)
    public void onClick() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyOrdersFragment.
     */
    public static MyOrdersFragment newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields because the framework keeps
        // arguments when it recreates the fragment; onCreate reads them back.
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public MyOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        // Binding must happen before onActivityCreated, which touches the bound views immediately.
        ButterKnife.bind(this, view);

        // The fragment must be hosted by OrderHistoryActivity; any other host makes this cast
        // throw ClassCastException.
        OrderHistoryActivity activity = (OrderHistoryActivity) getActivity();
        String myDataFromActivity = activity.getActivityBundleString();
        if (myDataFromActivity != null && !myDataFromActivity.isEmpty()) {
            if (myDataFromActivity.equals("Home")) {

            } else {

            }
        }


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh DatabaseHandler is passed to showNotification along with the screen title.
        DatabaseHandler db = new DatabaseHandler(getActivity());
        HelperMethods.showNotification(getActivity(), db, "Order history");
        // Without a stored token no request is made and only the profile-error view, with its
        // login button, is shown.
        if (UserController.getTokenKey() != null) {
            orderList = new ArrayList<>();
            // Callbacks must exist before the two Api objects below capture them.
            initVolleyCallback();
            orderHistoryApi = new Api(mOrderHistoryCallback, getActivity());
            // The status client is created here but used only later, from parseOrders after the
            // history response is parsed.
            orderStatus = new Api(mResultStatusCallback, getActivity());
            orderHistoryApi.orderHistory("GEt", UserController.getTokenKey(), UrlBuilder.getOrderHistoryUrl());
            // The loading indicator stays visible until one of the callbacks hides it.
            loadingAVI.smoothToShow();
            loadingAVI.setVisibility(View.VISIBLE);
            internetBody.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            llProfileError.setVisibility(View.VISIBLE);
        }
    }

    void initVolleyCallback() {
        // Handles the order-history response: it resets all shared collections so a repeated load
        // never mixes with earlier results, then hands the raw text to parseOrders.
        mOrderHistoryCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("OrdeDetails", "Volley JSON post" + response);
                orderList = new ArrayList<>();
                orderDeliveredList = new ArrayList<>();
                orderCanceledList = new ArrayList<>();
                orderUndeliveredList = new ArrayList<>();
                orderPendingList = new ArrayList<>();
                classifiedOrders = new ArrayList<>();
                orderStatusList = new HashMap<>();
                try {
                    // parseOrders sends the status request itself, so the list appears only after
                    // that second response.
                    parseOrders(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                // Volley's NoConnectionError is a subclass of NetworkError, so it is matched here
                // before the later NetworkError branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    internetBody.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                    UserController.clearLoggedUserData();
                    getActivity().finish();
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    internetBody.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

        // Handles the order-status response: for each state it keeps the translation whose locale
        // equals the user's language key, then shows the grouped orders.
        mResultStatusCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    // If the response is not a JSON array the outer catch leaves the labels empty,
                    // but the list below is still shown.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        JSONArray trans = null;
                        try {
                            // A state without a translations array, or with a malformed entry,
                            // only skips the rest of that state's translations because of this
                            // inner try.
                            trans = object.getJSONArray("translations");
                            for (int j = 0; j < trans.length(); j++) {
                                JSONObject tran = trans.getJSONObject(j);
                                String locale = tran.getString("locale");
                                // States with no translation in the current language get no label;
                                // if two entries share an order_state_id, the last one wins.
                                if (locale.equals(UserController.getLanguageKey())) {
                                    int orderStateId = tran.getInt("order_state_id");
                                    String states = tran.getString("states");
                                    orderStatusList.put(orderStateId, states);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not label parsing succeeded.
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                internetBody.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Reversing orderList does not affect what is shown, since the adapter receives
                // classifiedOrders; the list is used only for the emptiness check.
                Collections.reverse(orderList);
                if (orderList.size() > 0) {
                    mlayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mlayoutManager);
                    // The adapter receives the groups, the labels and the merge map, so all three
                    // must be complete before this point.
                    mAdapter = new OrderClassificationRecyclerAdapter(classifiedOrders, orderStatusList, mergedOrders, getContext(), getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setHasFixedSize(true);
                } else {
                    // No orders at all: only the empty-state view is visible.
                    llNoProduct.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }

            // Same handling as the history error path, except that an auth failure here is only
            // logged and the activity stays open.
            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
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
     * Turns the history JSON array into Order objects, sorts each one into a status group, and
     * builds the non-empty ClassifiedOrder sections before requesting the state labels.
     */
    private void parseOrders(String response) {
        String orderCustomerComment;
        int orderId, orderUserId, orderStateId, mergeId;
        Double deliveryFees;
        try {
            JSONArray array = new JSONArray(response);
            // Rebuilt on every parse so merges from a previous load do not remain.
            mergedOrders = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Missing or null numeric fields default to 0, which for order_state_id places the
                // order in no group.
                if (!object.isNull("id")) {
                    orderId = object.getInt("id");
                } else {
                    orderId = 0;
                }
                if (!object.isNull("user_id")) {
                    orderUserId = object.getInt("user_id");
                } else {
                    orderUserId = 0;
                }
                if (!object.isNull("merge_id")) {
                    mergeId = object.getInt("merge_id");
                } else {
                    mergeId = 0;
                }

                // Only positive merge ids are recorded; 0 means the order is not merged.
                if (mergeId > 0) {
                    mergedOrders.put(mergeId, orderId);
                }
                if (!object.isNull("order_state_id")) {
                    orderStateId = object.getInt("order_state_id");
                } else {
                    orderStateId = 0;
                }
                Log.d("orderState", "order : " + orderId + " is state : " + String.valueOf(orderStateId));
                // created_at is not null-checked, so if the key is absent getString throws
                // JSONException and the whole parse ends in the outer catch with the
                // connection-error view shown.
                String orderDate = object.getString("created_at");
                if (!object.isNull("customer_comments")) {
                    orderCustomerComment = object.getString("customer_comments");
                } else {
                    orderCustomerComment = "";
                }
                String orderDeliverDate;
                if (!object.isNull("deliver_date")) {
                    orderDeliverDate= object.getString("deliver_date");
                } else {
                    orderDeliverDate = "";
                }
                Log.d("orderState", "order : " + orderId + " is deliver date : " + orderDeliverDate);

                // A null extra charge becomes 0.0, so setDeliveryFees always receives a number.
                if (!object.isNull("delivery_extra_charge")) {
                    deliveryFees = object.getDouble("delivery_extra_charge");
                } else {
                    deliveryFees = 0.0;
                }

                Order order = new Order();
                order.setId(orderId);
                // User id and state id are stored as strings; a missing value becomes "0".
                order.setUserId(String.valueOf(orderUserId));
                order.setOrderStateId(String.valueOf(orderStateId));
                order.setDate(orderDate);
                order.setComment(orderCustomerComment);
                order.setDeliverDate(orderDeliverDate);
                order.setDeliveryFees(deliveryFees);
                // States 1-2 are pending, 3 canceled, 4 and 6 delivered, any other state above 3 undelivered
                try{
                    // Worked cases: state 4 or 6 goes to delivered, 5 or 7 to undelivered, 1 or 2
                    // to pending, 3 to canceled, and 0 or negative states match no branch.
                    if (orderStateId > 3) {
                        if (orderStateId == 6 || orderStateId == 4) {
                            order.setTextColor(getActivity().getResources().getColor(R.color.approved_text));
                            order.setBackgroundColor(getActivity().getResources().getColor(R.color.approved_background));
                            orderDeliveredList.add(order);
                        } else {

                            order.setTextColor(getActivity().getResources().getColor(R.color.approved_problem_text));
                            order.setBackgroundColor(getActivity().getResources().getColor(R.color.approved_problem_background));
                            orderUndeliveredList.add(order);
                        }


                    } else {
                        if (orderStateId == 1 || orderStateId == 2) {
                            order.setTextColor(getActivity().getResources().getColor(R.color.pending_text));
                            order.setBackgroundColor(getActivity().getResources().getColor(R.color.pending_background));
                            orderPendingList.add(order);
                        } else if (orderStateId == 3) {
                            order.setTextColor(getActivity().getResources().getColor(R.color.canceled_text));
                            order.setBackgroundColor(getActivity().getResources().getColor(R.color.canceled_background));
                            orderCanceledList.add(order);
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                // Every order is added here, grouped or not, so orderList.size() counts all parsed
                // orders.
                orderList.add(order);
            }
            // Each group reuses the same text and background colours as its orders, so a section
            // and its rows match.
            try {
                ClassifiedOrder classifiedOrderPending = new ClassifiedOrder();
                classifiedOrderPending.setTitle(getResources().getString(R.string.order_title_pending));
                classifiedOrderPending.setTextColor(getActivity().getResources().getColor(R.color.pending_text));
                classifiedOrderPending.setBackgroundColor(getActivity().getResources().getColor(R.color.pending_background));
                // Reversing flips the response order, e.g. pending orders arriving as ids 5, 8, 9
                // are listed as 9, 8, 5.
                Collections.reverse(orderPendingList);
                classifiedOrderPending.setOrderList(orderPendingList);

                ClassifiedOrder orderItemUndelivered = new ClassifiedOrder();
                orderItemUndelivered.setTitle(getResources().getString(R.string.order_title_undelivered));
                orderItemUndelivered.setTextColor(getActivity().getResources().getColor(R.color.approved_problem_text));
                orderItemUndelivered.setBackgroundColor(getActivity().getResources().getColor(R.color.approved_problem_background));
                Collections.reverse(orderUndeliveredList);
                orderItemUndelivered.setOrderList(orderUndeliveredList);


                ClassifiedOrder orderItemDelivered = new ClassifiedOrder();
                orderItemDelivered.setTitle(getResources().getString(R.string.order_title_delivered));
                orderItemDelivered.setTextColor(getActivity().getResources().getColor(R.color.approved_text));
                orderItemDelivered.setBackgroundColor(getActivity().getResources().getColor(R.color.approved_background));
                Collections.reverse(orderDeliveredList);
                orderItemDelivered.setOrderList(orderDeliveredList);


                ClassifiedOrder classifiedOrderCanceled = new ClassifiedOrder();
                classifiedOrderCanceled.setTitle(getResources().getString(R.string.order_title_canceled));
                classifiedOrderCanceled.setTextColor(getActivity().getResources().getColor(R.color.canceled_text));
                classifiedOrderCanceled.setBackgroundColor(getActivity().getResources().getColor(R.color.canceled_background));
                Collections.reverse(orderCanceledList);
                classifiedOrderCanceled.setOrderList(orderCanceledList);

                // Empty groups are left out so no section appears without orders.
                if (orderPendingList.size() > 0) {
                    classifiedOrders.add(classifiedOrderPending);
                }
                if (orderUndeliveredList.size() > 0) {
                    classifiedOrders.add(orderItemUndelivered);
                }
                if (orderDeliveredList.size() > 0) {
                    classifiedOrders.add(orderItemDelivered);
                }
                if (orderCanceledList.size() > 0) {
                    classifiedOrders.add(classifiedOrderCanceled);
                }
                // Sent last, after every group is ready, because its callback immediately hands
                // classifiedOrders to the adapter.
                orderStatus.orderStatus("GEt", UrlBuilder.getOrderStatus());
            } catch (Exception r) {
            }
        } catch (JSONException e) {
            // A malformed history response is shown as the connection-error view, which offers
            // retry.
            e.printStackTrace();
            loadingAVI.smoothToHide();
            loadingAVI.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            internetBody.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry button on the connection-error view: it shows the loading indicator again and repeats
     * the history request.
     */
    @OnClick(R.id.btn_retry)
    public void retry() {
        // The history success callback recreates these collections anyway, so the reset only
        // matters until that response arrives.
        orderList = new ArrayList<>();
        orderStatusList = new HashMap<>();
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        // New callback objects are created, but only orderHistoryApi is rebuilt with them; the
        // status request still goes through the orderStatus client built in onActivityCreated.
        initVolleyCallback();
        orderHistoryApi = new Api(mOrderHistoryCallback, getActivity());
        orderHistoryApi.orderHistory("GEt", UserController.getTokenKey(), UrlBuilder.getOrderHistoryUrl());
    }

}
