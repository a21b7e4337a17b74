/*
 * Shows the signed-in user's saved addresses as a checkout list, fetched over the network when the
 * activity is created and again on each retry tap. Both entry points hide the list, show the
 * loading indicator, build a fresh IResult through initVolleyCallback, and only then pass it to a
 * new Api that requests the list with the stored token. The callback parses the JSON reply into
 * AddressModel objects and fills the RecyclerView. On failure it either shows the retry panel or
 * sends the user back to login. ButterKnife binds the views in onCreateView, and every later step
 * uses them.
 */
package com.renvevik.portercustomer.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.renvevik.portercustomer.adapter.CheckOutAddresssListRecyAdapter;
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

public class ListAddressForCheckOutFragment extends Fragment {

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    @BindView(R.id.rv_list_addressses)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mlayoutManager;
    String TAG="addressesCheckList";
    Api addressApi;
    /**
     * Stays null until initVolleyCallback runs; Api receives it at construction, so it must be set
     * before each new Api is created.
     */
    IResult mResultCallback = null;

    public ListAddressForCheckOutFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_list_addresses, container, false);

        // Binding has to happen here because onActivityCreated touches the bound views straight
        // away.
        ButterKnife.bind(this,view);

        //sets layout direction from the language
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17)
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {

            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setVisibility(View.GONE);
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);

        // The callback is built first because the Api constructor takes mResultCallback; creating
        // the Api earlier would pass null on the first load.
        initVolleyCallback();

        addressApi=new Api(mResultCallback,getActivity());
        // Requests the address list with the stored token; the reply arrives later through
        // notifySuccess or notifyError.
        addressApi.addressesList("post", UserController.getTokenKey());

    }

    void initVolleyCallback(){
        // A new list is made on each call and captured by the callback, so a retry starts empty
        // instead of appending to earlier results.
        final ArrayList<AddressModel> addressesList=new ArrayList<>();

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {

                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                try {

                    // Expects a JSON array of objects, each carrying every key read below; a
                    // non-array body or a missing key throws JSONException, which skips the rest
                    // of this block and shows the retry panel.
                    JSONArray jsonArray=new JSONArray(response);

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject=jsonArray.getJSONObject(i);


                        int id=jsonObject.getInt("id");
                        String name=jsonObject.getString("name");
                        String email=jsonObject.getString("email");
                        String mobile=jsonObject.getString("mobile");
                        String address=jsonObject.getString("address");
                        String city=jsonObject.getString("city");
                        String country=jsonObject.getString("country");
                        double lat=jsonObject.getDouble("lat");
                        double lng=jsonObject.getDouble("lng");
                        int userId=jsonObject.getInt("user_id");

                        AddressModel addressModel=new AddressModel();
                        addressModel.setId(id);
                        addressModel.setAddress(address);
                        addressModel.setName(name);
                        addressModel.setEmail(email);
                        addressModel.setMobile(mobile);
                        addressModel.setCountry(country);
                        addressModel.setCity(city);
                        addressModel.setLat(lat);
                        addressModel.setLng(lng);
                        addressModel.setUserId(userId);

                        addressesList.add(addressModel);
                    }

                    // The layout manager and adapter are created anew on every successful reply,
                    // replacing any earlier ones.
                    mlayoutManager=new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mlayoutManager);

                    mAdapter=new CheckOutAddresssListRecyAdapter((ArrayList) addressesList,getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setHasFixedSize(true);


                    // An empty array still shows the empty list, and the no-data text is revealed
                    // as well.
                    if(addressesList.size()==0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }

                    mRecyclerView.setVisibility(View.VISIBLE);
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);

                    internetBody.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {

                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + "That didn't work!");

                mRecyclerView.setVisibility(View.GONE);

                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                if (!isAdded()) return;


                // Timeouts and missing connections show a toast and the retry panel, whose button
                // calls retry.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: " + "NoConnectionError TimeoutError");

                    Toast.makeText(getActivity(), getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();

                    internetBody.setVisibility(View.VISIBLE);
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: " + "AuthFailureError");

                    UserController.clearLoggedUserData();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();

                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: " + "ServerError");
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(getActivity(), getResources().getString(R.string.internet),Toast.LENGTH_SHORT).show();

                    internetBody.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Error: " + "NetworkError");

                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: " + "ParseError");
                }


            }
        };

    }

    /**
     * Repeats the loading sequence of onActivityCreated with a fresh callback and Api, which also
     * starts a new empty address list.
     */
    @OnClick(R.id.btn_retry)
    public void retry() {

        mRecyclerView.setVisibility(View.GONE);
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);

        initVolleyCallback();

        addressApi=new Api(mResultCallback,getActivity());
        addressApi.addressesList("post",UserController.getTokenKey());

    }

}
