/*
 * Switches container_user_addresses between AddressesListFragment and AddAddressesFragment,
 * keeping the action-bar title and the add button in step with the one shown. Neither transaction
 * goes on the back stack, so onBackPressed checks which fragment is in the container and itself
 * returns from the form to the list. The broadcast receiver, live from onCreate to onDestroy,
 * turns the fragments' messages into showForm, deleteAddress or showList. A delete posts through a
 * fresh Api and, on success, puts back a new list fragment.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.github.kimkevin.cachepot.CachePot;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.fragment.AddAddressesFragment;
import com.renvevik.portercustomer.fragment.AddressesListFragment;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The user's addresses (drawer item "addresses"): the list in container_user_addresses, and the
 * address form for a new address or for the one the list asks to edit. The fragments tell this
 * screen what they need on the local broadcast "addresses-fragment": the list's edit and delete
 * buttons, and the form when its address is saved.
 */
public class UserAddressesActivity extends AppCompatActivity {

    /**
     * Static handle, cleared in onDestroy only while it still refers to this instance.
     */
    public static Activity userAddressesActivity;
    String TAG = "UserAddressesActivity";
    TextView tvFilterNAmeForActionBar;
    ImageView ivFilterBack;
    Button addAddressBtn;
    Api deleteAddressApi;
    IResult mResultDeleteCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.activity_user_addresses);
        userAddressesActivity = this;

        tvFilterNAmeForActionBar = findViewById(R.id.tv_actionbar_filter_name);
        ivFilterBack = findViewById(R.id.iv_filter_back);
        addAddressBtn = findViewById(R.id.add_address_btn);
        // The custom back icon goes through onBackPressed, so it follows the same form-to-list
        // rule as the system back.
        ivFilterBack.setOnClickListener(view -> onBackPressed());
        addAddressBtn.setOnClickListener(view -> showForm(null));
        if (UserController.getLanguageKey().equals("ar")) {
            // In Arabic the back arrow is turned 180 degrees and the window is laid out
            // right-to-left.
            ivFilterBack.setRotation(180);
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(mAddressesReceiver,
                new IntentFilter("addresses-fragment"));
        // On recreation the fragment manager restores the fragment shown before, so showList runs
        // only on a first start.
        if (savedInstanceState == null) {
            showList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userAddressesActivity == this) {
            userAddressesActivity = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAddressesReceiver);
        // The delete callback and Api are dropped along with the activity.
        mResultDeleteCallback = null;
        deleteAddressApi = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /** Back from the form goes to the list. */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_user_addresses);
        if (shown instanceof AddAddressesFragment) {
            // The form is replaced by a new list fragment rather than popped, because it was never
            // on the back stack.
            showList();
        } else {
            super.onBackPressed();
        }
    }

    void showList() {
        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.title_activity_user_addresses));
        addAddressBtn.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets the switch go through even when a broadcast or a response
        // arrives after the state is saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_user_addresses, new AddressesListFragment(), "AddressesListFragment")
                .commitAllowingStateLoss();
    }

    /** The form for a new address (null) or for editing the given one. */
    void showForm(AddressModel addressModel) {
        tvFilterNAmeForActionBar.setText(getResources().getString(addressModel == null
                ? R.string.title_add_activity_user_addresses : R.string.lbl_edit_address));
        addAddressBtn.setVisibility(View.GONE);
        // An edit passes its address through AddAddressesFragment.newInstance; a new address gets
        // an empty form.
        Fragment form = addressModel == null ? new AddAddressesFragment() : AddAddressesFragment.newInstance(addressModel);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_user_addresses, form, "AddAddressesFragment")
                .commitAllowingStateLoss();
    }

    public BroadcastReceiver mAddressesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String fromFragment = intent.getStringExtra("fromFragment");
            Log.d(TAG, "addresses-fragment : " + fromFragment);
            // A message without "fromFragment", or with an unknown value, changes nothing.
            if (fromFragment == null) {
                return;
            }
            switch (fromFragment) {
                case "addressesRecyAdpater":
                    // the list's edit button left the address to edit in CachePot
                    showForm((AddressModel) CachePot.getInstance().pop("editeModelAddress"));
                    break;
                case "addressesRecyAdpaterDelete":
                    // The id arrives as a string extra and goes unchanged into the delete request,
                    // together with the user's token.
                    deleteAddress(intent.getStringExtra("id"));
                    break;
                case "AddAddressesFragment":
                    // the form saved its address
                    showList();
                    break;
            }
        }
    };

    void deleteAddress(String id) {
        // Each delete builds a new callback and Api, replacing the previous ones.
        initDeleteVolleyCallback();
        deleteAddressApi = new Api(mResultDeleteCallback, this);
        deleteAddressApi.deleteAddress("post", UserController.getTokenKey(), id);
    }

    void initDeleteVolleyCallback() {
        mResultDeleteCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.d(TAG, "delete address : " + response);
                Toast.makeText(UserAddressesActivity.this, getResources().getString(R.string.succesfully_removed), Toast.LENGTH_SHORT).show();
                // On success the container gets a new AddressesListFragment, which also leaves the
                // form if it was shown.
                showList();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "delete address failed : " + error);
                // Timeout and connection failures show the internet message. An authentication
                // failure clears the stored user, opens LoginActivity and closes this screen. A
                // server error shows a general message, and any other error is only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                    Toast.makeText(UserAddressesActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    UserController.clearLoggedUserData();
                    startActivity(new Intent(UserAddressesActivity.this, LoginActivity.class));
                    finish();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UserAddressesActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
