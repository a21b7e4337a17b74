/*
 * Runs the order-history screen, in which one fragment container (container_order) shows either
 * the order list or an order's details under a title bar. The list fragment is shown first. Local
 * broadcasts with action "my-order-fragment" then drive navigation: they open an order's details,
 * return to the list after a cancel, or delete a product through Api and reopen the parent order's
 * details. While a delete request runs, the container is hidden and a spinner is shown, and the
 * Volley callback restores both views. Back and Up return to the list or finish the activity, and
 * an Arabic language key flips the layout to right-to-left.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.fragment.MyOrderDetailsFragment;
import com.renvevik.portercustomer.fragment.MyOrdersFragment;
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

public class OrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvFilterNAmeForActionBar;
    ImageView ivFilterBack,iv_home,iv_searchAction;
    String intentFrom;
    /**
     * Holds the instance most recently created, assigned in onCreate and cleared in onDestroy, so
     * other code can reach this activity statically.
     */
    public static Activity orderHistoryActivity;
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.container_order)
    CoordinatorLayout body;

    /**
     * Chooses the action from the "fromFragment" extra. A null or unrecognised value makes the
     * broadcast do nothing.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
              String fromFragment = intent.getStringExtra("fromFragment");
              if (fromFragment != null) {
                  if (fromFragment.equals("OrderHistoryMainRowRecyAdapter")) {
                      String orderId = intent.getStringExtra("id");
                      String status = intent.getStringExtra("status");
                      String comment = intent.getStringExtra("comment");
                      // Defaults to 0 when the broadcast carries no "statusID" extra.
                      int statusId = intent.getIntExtra("statusID",0);
                      // Builds the title from the localised label, a space and the id. For
                      // example, id "125" gives "<label> 125".
                      String mainTitle = getResources().getString(R.string.order_no_activity) + " " + orderId;
                      tvFilterNAmeForActionBar.setText(mainTitle);

                      // The details fragment is tagged "MyOrderDetailsFragment" and pushed on the
                      // back stack. commitAllowingStateLoss lets the commit go through even when
                      // the broadcast arrives after the activity saved its state.
                      getSupportFragmentManager().beginTransaction().replace(R.id.container_order,
                              MyOrderDetailsFragment.newInstance(orderId, status,comment,statusId)
                              , "MyOrderDetailsFragment").addToBackStack(null).commitAllowingStateLoss();
                  }
                  else if (fromFragment.equals("cancel_order")) {
                      tvFilterNAmeForActionBar.setText(getResources().getString(R.string.cart_history_details_activity));
                      showFragment(new MyOrdersFragment());
                  }
                  else if (fromFragment.equals("delete_product")) {

                      // Hides the fragment container and shows the spinner. Only the delete
                      // callback, on success or on error, reverses this.
                      body.setVisibility(View.GONE);
                      loadingAVI.setVisibility(View.VISIBLE);
                      loadingAVI.smoothToShow();
                      String productId= intent.getStringExtra("product_id");
                      String MainOrderId= intent.getStringExtra("main_order_id");
                      // Must run before Api is constructed, because the field's value at that
                      // moment is what gets passed to Api. Without this call the field would still
                      // be null.
                      initVolleyCallback();
                      orderHistoryDeleteProductApi = new Api(mResultDeleteProductFromOrderCallback,OrderHistoryActivity.this);
                      // Kept so the success callback can reopen the parent order's details.
                      deleteMainOrderId = MainOrderId;
                      orderHistoryDeleteProductApi.deleteProductFromOrder("Post", UserController.getTokenKey(),productId);
              }

              }
          }
    };

    IResult mResultDeleteProductFromOrderCallback = null;
    Api orderHistoryDeleteProductApi;
    String deleteMainOrderId;
    /**
     * Creates the delete callback. Both outcomes show the container again and hide the spinner
     * before any toast.
     */
    void initVolleyCallback() {
        mResultDeleteProductFromOrderCallback = new IResult() {

            @Override
            public void notifySuccess(String requester, String jsonPost) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + jsonPost);
                Toast.makeText(OrderHistoryActivity.this,
                        getResources().getString(R.string.succesfully_removed), Toast.LENGTH_SHORT).show();
                body.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                // Reopens the parent order's details, with an empty status and comment and
                // status 0, once the delete has succeeded.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_order,
                        MyOrderDetailsFragment.newInstance(deleteMainOrderId,"","",0)
                        , "MyOrderDetailsFragment").addToBackStack(null).commitAllowingStateLoss();
            }

            @Override
            public void notifyError(String requester, VolleyError volleyError) {

                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                body.setVisibility(View.VISIBLE);
                loadingAVI.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                // Timeout and no-connection errors show the internet toast. NoConnectionError is a
                // NetworkError subclass in Volley, so it is caught here first, and the later
                // NetworkError branch only sees other network failures. Auth, server and parse
                // errors are only logged.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(OrderHistoryActivity.this,getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (volleyError instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(OrderHistoryActivity.this,getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");
                } else if (volleyError instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }

    String TAG = "OrderHistoryActi";

    /**
     * Uses the fragment's simple class name as both its tag and its back-stack name, so
     * MyOrdersFragment is tagged "MyOrdersFragment", which is the tag the back handlers look up.
     * Each call adds a back-stack entry. Any exception is printed and swallowed.
     */
    protected void showFragment(Fragment fragment) {
        try {
            String backStateName = fragment.getClass().getSimpleName();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container_order, fragment, backStateName);
            ft.addToBackStack(backStateName);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the "from" extra, or null when the launching intent had no extras.
     */
    public String getActivityBundleString() {
        return intentFrom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Font scale and language are applied before setContentView so that the inflated layout
        // uses them.
        HelperMethods.adjustFontScale(this,getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());

        setContentView(R.layout.activity_order_history);

        // Fills loadingAVI and body. It must come after setContentView, because the views have to
        // exist by then.
        ButterKnife.bind(this);

        orderHistoryActivity = this;

        tvFilterNAmeForActionBar = findViewById(R.id.tv_actionbar_filter_name);
        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.cart_history_details_activity));

        ivFilterBack = findViewById(R.id.iv_filter_back);
        iv_home = findViewById(R.id.back_home_action);
        iv_searchAction= findViewById(R.id.search_action);

        ivFilterBack.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        iv_searchAction.setOnClickListener(this);
        iv_searchAction.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            intentFrom = bundle.getString("from");
            // Calling equals on the literal avoids a NullPointerException when "from" is absent.
            // Launches from Home hide the home button.
            if ("Home".equals(intentFrom)) {
                iv_home.setVisibility(View.GONE);
            }
        }
        // For Arabic the back arrow is rotated 180 degrees to point the other way, and the window
        // is switched to RTL on API 17 and above.
        if (UserController.getLanguageKey().equals("ar")) {
            ivFilterBack.setRotation(180);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }else{
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        showFragment(new MyOrdersFragment());


        // Registers the receiver for local broadcasts carrying the action "my-order-fragment".
        // This works only inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("my-order-fragment"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (orderHistoryActivity == this) {
            orderHistoryActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stores "yes" through UserController before either branch runs.
        UserController.saveUpdateNavCase("yes");

        // Finds the list fragment by the tag set in showFragment. If it is visible the activity
        // finishes. Otherwise the title is reset and that same instance is shown again.
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("MyOrdersFragment");

        if (homeFragment != null && homeFragment.isVisible()) {
            finish();
        } else {
            tvFilterNAmeForActionBar.setText(getResources().getString(R.string.cart_history_details_activity));
            showFragment(homeFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up mirrors back, except that it shows a new MyOrdersFragment instead of reusing the
        // tagged one.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("MyOrdersFragment");

                if (homeFragment != null && homeFragment.isVisible()) {
                    finish();
                } else {
                    tvFilterNAmeForActionBar.setText(getResources().getString(R.string.cart_history_details_activity));
                    showFragment(new MyOrdersFragment());
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onClick(View view) {
        // Back delegates to onBackPressed. Home restarts HomeActivity and finishes this activity.
        // Search opens SearchActivity, though its button is hidden in onCreate.
        switch (view.getId()) {
            case R.id.iv_filter_back:
                onBackPressed();
                break;
            case R.id.back_home_action:
                Intent intent = new Intent(OrderHistoryActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the current task, so HomeActivity
                // becomes its only root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.search_action:
                Intent intent1 = new Intent(OrderHistoryActivity.this, SearchActivity.class);
                startActivity(intent1);
                break;
        }

    }
}
