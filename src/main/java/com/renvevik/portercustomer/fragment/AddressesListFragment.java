/*
 * Shows the signed-in user's saved addresses in a list loaded from the server, with a loading
 * indicator, an empty-list message and a retry panel for connection failures and unreadable replies. Each load runs three
 * steps in a fixed order: initVolleyCallback builds the result callback, a new Api is created with
 * that callback, and addressesList requests the data with the stored token. notifySuccess parses
 * the JSON into AddressModel objects and installs a fresh adapter, while notifyError chooses a
 * recovery by error type. The first load starts from onActivityCreated and later ones from the
 * retry button. The fragment also relays announcements between screens through local broadcasts.
 */
package com.renvevik.portercustomer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renvevik.portercustomer.adapter.AddressesRecyAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.AddressModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressesListFragment extends Fragment {

    public AddressesListFragment() {
        // Required empty public constructor
    }
    @BindView(R.id.rv_user_address) RecyclerView mRecyclerView;
    @BindView(R.id.loading_avi) AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_internet) LinearLayout internetBody;
    @BindView(R.id.tv_no_data) TextView tv_no_data;
    RecyclerView.LayoutManager mlayoutManager;
    RecyclerView.Adapter mAdapter;
    String TAG = "addressesList";
    Api addressApi;
    IResult mResultCallback = null;
    /**
     * Listens on the "addresses-list" action. It answers only an intent whose fromFragment extra
     * equals "AddAddressesFragmentCreated", by sending that same value back out on
     * "addresses-fragment". A missing extra, "EditeAddresses" or any other value is ignored.
     */
    public BroadcastReceiver mMessageAddressRecyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String fromFragment = intent.getStringExtra("fromFragment");
            if(fromFragment != null) {
                if (!fromFragment.equals("EditeAddresses")){
                    if (fromFragment.equals("AddAddressesFragmentCreated")){
                        Intent intentR = new Intent("addresses-fragment");
                        intentR.putExtra( "fromFragment", "AddAddressesFragmentCreated");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intentR);
                    }
                }

            }

        }
    };
    /**
     * Repeats the first load after a failure and puts the screen back into its loading state
     * first. A new callback is built before the Api, because the Api is given the callback when it
     * is constructed.
     */
    @OnClick(R.id.btn_retry) public void retry (){
        mRecyclerView.setVisibility(View.GONE);
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        initVolleyCallback();
        addressApi = new Api(mResultCallback, getActivity());
        addressApi.addressesList("post",  UserController.getTokenKey() );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View kView = inflater.inflate(R.layout.fragment_addresses_list, container, false);
        // Binding here fills the @BindView fields and wires btn_retry to retry; onActivityCreated
        // and the callbacks rely on both.
        ButterKnife.bind(this, kView);
        return kView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setVisibility(View.GONE);
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        // The callback has to exist before the Api is constructed. With the order swapped, the Api
        // would receive the previous callback, or null on first load.
        initVolleyCallback();
        addressApi = new Api(mResultCallback, getActivity());
        addressApi.addressesList("post",  UserController.getTokenKey() );

        // Announces on "addresses-fragment" that this list is showing, then starts listening on
        // "addresses-list" for messages from other fragments.
        Intent intent = new Intent("addresses-fragment");
        intent.putExtra( "fromFragment", "AddressesListFragment");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageAddressRecyReceiver,
                new IntentFilter("addresses-list"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageAddressRecyReceiver);
        super.onDestroyView();
    }

    void initVolleyCallback(){

        // Each call creates a new list that the callback captures, so a retry starts from an empty
        // list instead of adding to earlier results.
        final ArrayList<AddressModel> addressAry = new ArrayList<>();
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    // The response must be a JSON array of address objects. A missing key or a
                    // wrong type in any entry throws and abandons the whole list for the retry panel.
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i=0 ; i < jsonarray.length() ; i++){
                        JSONObject addressObject = jsonarray.getJSONObject(i);
                        int id = addressObject.getInt("id");
                        String name = addressObject.getString("name");
                        String addressTitle = addressObject.getString("address_title");
                        String email = addressObject.getString("email");
                        String moblie = addressObject.getString("mobile");
                        String address = addressObject.getString("address");
                        double lat = addressObject.getDouble("lat");
                        double ing = addressObject.getDouble("lng");
                        int userId = addressObject.getInt("user_id");
                        JSONObject cityObject = addressObject.getJSONObject("city");
                        String cityName = null;
                        // Among the city's translations, the one whose locale equals the app
                        // language key supplies the name. With several matches the last one wins,
                        // and with none the city name stays null. The country lookup below works
                        // the same way.
                        JSONArray translationarray = cityObject.getJSONArray("translations");
                        for (int b=0 ; b<translationarray.length() ; b++){
                            JSONObject translationobj = translationarray.getJSONObject(b);
                            if (UserController.getLanguageKey().equals(translationobj.getString("locale"))){
                                cityName = translationobj.getString("city");
                            }
                        }
                        int cityId = cityObject.getInt("id");
                        JSONObject countryObject = addressObject.getJSONObject("country");
                        String countryName = null;
                        JSONArray countrytranslationarray = countryObject.getJSONArray("translations");
                        for (int d=0 ; d<countrytranslationarray.length() ; d++){
                            JSONObject translationobj = countrytranslationarray.getJSONObject(d);
                            if (UserController.getLanguageKey().equals(translationobj.getString("locale"))){
                                countryName = translationobj.getString("country");
                            }
                        }
                        int countryId = countryObject.getInt("id");

                        AddressModel address_details = new AddressModel();
                        address_details.setId(id);
                        address_details.setAddress(address);
                        address_details.setName(name);
                        address_details.setAddressName(addressTitle);
                        address_details.setEmail(email);
                        address_details.setMobile(moblie);
                        address_details.setCountry(countryName);
                        address_details.setCountryId(countryId);
                        address_details.setCity(cityName);
                        address_details.setCityId(cityId);
                        address_details.setLat(lat);
                        address_details.setLng(ing);
                        address_details.setUserId(userId);
                        addressAry.add(address_details);
                    }
                    // A new layout manager and adapter are set on every success, replacing
                    // whatever the list showed before.
                    mlayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mlayoutManager);
                    mAdapter = new AddressesRecyAdapter((ArrayList) addressAry, getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setHasFixedSize(true);
                    // The no-data text is shown for an empty array, and the list itself is still
                    // made visible.
                    if(addressAry.size()==0)
                        tv_no_data.setVisibility(View.VISIBLE);

                    mRecyclerView.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.GONE);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                mRecyclerView.setVisibility(View.GONE);
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                if (!isAdded()) return;

                // Timeout and no-connection are tested before the broader NetworkError branch,
                // because in Volley NoConnectionError is a subtype of NetworkError. These cases
                // show a toast and the retry panel.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG,"Error: NoConnectionError TimeoutError");
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    internetBody.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG,"Error: AuthFailureError");
                    UserController.clearLoggedUserData();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    Log.d(TAG,"Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    internetBody.setVisibility(View.VISIBLE);
                    Log.d(TAG,"Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG,"Error: ParseError");
                }
            }
        };
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
