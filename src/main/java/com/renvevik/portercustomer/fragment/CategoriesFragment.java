/*
 * Shows the product category list. When the fragment is attached, it announces itself over a local
 * broadcast and requests categories if a network is available; otherwise it shows the retry panel.
 * initVolleyCallback must run before each Api is built, because the Api receives whichever
 * callback object is current at construction. The callback parses the JSON reply into Categories
 * with nested ChildCategory lists and puts an all-products entry first. It then hands the list to
 * a vertical RecyclerView adapter. Every branch toggles loader, retry panel and list visibility by
 * hand, and onDetach sends the closing broadcast.
 */
package com.renvevik.portercustomer.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.adapter.CategriesRecyAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ChildCategory;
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

public class CategoriesFragment extends Fragment {
    public CategoriesFragment() {
    }

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_internet)
    LinearLayout internetBody;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    /**
     * Reassigned by initVolleyCallback and passed into each new Api, so it must be set before the
     * Api is constructed.
     */
    IResult mResultCallback = null;
    Api categoryListApi;
    String TAG = "CategoryFragment";

    /**
     * Bound to the retry button. It rebuilds the callback and Api and repeats the category request
     * without the network check that onActivityCreated makes, hiding the retry panel while the
     * loader shows.
     */
    @OnClick(R.id.btn_retry)
    public void retry() {
        loadingAVI.smoothToShow();
        loadingAVI.setVisibility(View.VISIBLE);
        internetBody.setVisibility(View.GONE);
        initVolleyCallback();
        categoryListApi = new Api(mResultCallback, getActivity());
        categoryListApi.productList("GET", "", UrlBuilder.getProductCategoryUrl());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.bind(this, view);
        // The list is looked up directly rather than through a binding, so the binding's unbind
        // does not clear this field.
        mRecyclerView = view.findViewById(R.id.rv_categories);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells local receivers of "category-message" that the category screen is open (opened =
        // 1); onDetach sends the same action with 0.
        Intent localIntent = new Intent("category-message");
        localIntent.putExtra("opened", 1);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);
        initVolleyCallback();
        categoryListApi = new Api(mResultCallback, getActivity());
        // The request starts only when checknetwork passes and the active network is Wi-Fi or
        // mobile; any other active network type leaves loader and retry panel as the layout sets
        // them.
        if (categoryListApi.checknetwork(getActivity())) {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                loadingAVI.smoothToShow();
                loadingAVI.setVisibility(View.VISIBLE);
                internetBody.setVisibility(View.GONE);
                categoryListApi.productList("GET", "", UrlBuilder.getProductCategoryUrl());
            }
        } else {
            // No network: the loader is hidden and the retry panel is shown; its button leads to
            // retry().
            loadingAVI.smoothToHide();
            loadingAVI.setVisibility(View.GONE);
            internetBody.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Contract for row taps and long presses, keyed by adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    @Override
    public void onDetach() {
        // Pairs with the opened = 1 broadcast from onActivityCreated so receivers can tell the
        // screen has closed.
        super.onDetach();
        Intent localIntent = new Intent("category-message");
        localIntent.putExtra("opened", 0);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);
    }

    /**
     * Each call creates a fresh list captured by the new anonymous callback, so each request's
     * categories start from empty and are filled only inside notifySuccess.
     */
    void initVolleyCallback() {
        final ArrayList<Categories> categoryList = new ArrayList<>();

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                try {
                    // Expected reply shape: an outer array whose first element is the array of
                    // categories, e.g. [[{"id":3,"name":"Tools","child_category":[]}]]. Any other
                    // shape throws JSONException and ends in the catch branch.
                    JSONArray jSON_ = new JSONArray(response);
                    JSONArray data_ = jSON_.getJSONArray(0);
                    // Synthetic first row with id 0 and a localized all-products name (the Arabic
                    // text when the language key is "ar"). On a successful parse it therefore
                    // precedes every server category.
                    Categories category = new Categories();
                    category.setId(0);
                    if (UserController.getLanguageKey().equals("ar")) {
                        category.setId(0);
                        category.setName("جميع المنتجات");

                    } else {
                        category.setId(0);
                        category.setName("All products");
                    }
                    categoryList.add(category);

                    for (int i = 0; i < data_.length(); i++) {
                        JSONObject json_categories = data_.getJSONObject(i);
                        int id = json_categories.getInt("id");
                        String name = json_categories.getString("name");
                        Categories category_ = new Categories();
                        Log.d("haschildcat", "name main : " + name);
                        category_.setId(id);
                        category_.setName(name);
                        // getJSONArray throws when the key is absent, so a category without
                        // child_category sends the whole reply to the catch branch. An empty array
                        // only marks hasChild false and leaves childCategory unset.
                        JSONArray child_category_array = json_categories.getJSONArray("child_category");
                        if (child_category_array != null && child_category_array.length() > 0) {
                            Log.d("haschildcat", "true");
                            category_.setHasChild(true);
                            ArrayList<ChildCategory> childCategories = new ArrayList<>();
                            for (int j = 0; j < child_category_array.length(); j++) {
                                JSONObject child_category = child_category_array.getJSONObject(j);
                                int child_id = child_category.getInt("id");
                                String child_name = child_category.getString("name");
                                String child_image = child_category.getString("image");
                                String bg_color = child_category.getString("bg_color");
                                Log.d("haschildcat", "name : " + child_name);
                                ChildCategory childCategory = new ChildCategory();
                                childCategory.setId(child_id);
                                childCategory.setBackgroundColor(bg_color);
                                // Each child keeps its parent's id as a string, and its image name
                                // is passed through UrlBuilder.getImageChildCategoryUrl before
                                // storing.
                                childCategory.setParentCategoryID(String.valueOf(id));
                                childCategory.setImage(UrlBuilder.getImageChildCategoryUrl(child_image));
                                childCategory.setName(child_name);
                                childCategories.add(childCategory);
                            }
                            category_.setChildCategory(childCategories);
                        } else {
                            category_.setHasChild(false);
                            Log.d("haschildcat", "false");
                        }
                        categoryList.add(category_);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingAVI.smoothToHide();
                    loadingAVI.setVisibility(View.GONE);
                    internetBody.setVisibility(View.VISIBLE);
                    UserController.saveParentCat(null);
                    return;
                }

                // Example: a reply with two server categories yields three rows, with the
                // all-products entry at position 0.
                if (categoryList.size() > 0) {
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new CategriesRecyAdapter((ArrayList) categoryList, getActivity());
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.hasFixedSize();
                }
                loadingAVI.smoothToHide();
                loadingAVI.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // saveParentCat(null) is called on success, on parse failure and on request error
                // alike.
                UserController.saveParentCat(null);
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
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is handled by
                // this first branch before the NetworkError case is reached.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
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


    }
}
