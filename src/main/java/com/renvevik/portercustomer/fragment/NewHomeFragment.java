/*
 * Builds a home screen that loads its sections through a chain of network requests and shows them
 * in one vertical list, next to a collapsible city picker filled from the local database. Loading
 * starts with the header banners. Their callback builds the section list and asks for taxes, whose
 * callback asks for one product list. That callback asks for a second product list (only with a
 * saved token) and for categories, and the categories callback asks for offers. Each step appends
 * a NewHomeItemsModel section to allSampleData, the offers step sorts and shows them, and reload,
 * swipe refresh or a chosen city clear the sections and restart from the banners.
 */
package com.renvevik.portercustomer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.adapter.CityRecyAdapter;
import com.renvevik.portercustomer.adapter.HeaderPagerAdapter;
import com.renvevik.portercustomer.adapter.HomeRecyclerViewDataAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.Banner;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.NewHomeItemsModel;
import com.renvevik.portercustomer.model.Offer;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.VolleyError;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every view, request object and parsed list in fields so the chained callbacks can reach
 * them. Most lists are replaced with new ones on each load rather than emptied in place;
 * allSampleData is also cleared directly by reload, refresh and a city change.
 */
public class NewHomeFragment extends Fragment {

    @BindView(R.id.city_rv)
    RecyclerView cityRV;
    /**
     * The two expandable panels are always opened and closed together: the change-city button
     * expands both, and a press on the main layout or a chosen city collapses both.
     */
    @BindView(R.id.layout_expandable)
    ExpandableLayout layout_expandable;
    @BindView(R.id.layout_location_state)
    ExpandableLayout layout_location_state;

    /**
     * Shows the chosen city's name: set in onCreateView from the saved city id, and replaced with
     * the broadcast name when a city is chosen.
     */
    @BindView(R.id.city_name)
    TextView cityName;

    /**
     * Expands both panels together; the binding covers only change_city, so the id check holds for
     * every click routed here.
     */
    @OnClick(R.id.change_city)
    public void onclickChangeCity(View v) {

        if (v.getId() == R.id.change_city) {
            layout_location_state.expand();
            layout_expandable.expand();

        }
    }

    /**
     * A finger press anywhere on the main layout collapses both panels and consumes the event.
     * Moves are consumed as well, and every other action returns false so it is not treated as
     * handled.
     */
    @OnTouch(R.id.layout_main)
    boolean onPointTouch(View v, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                layout_location_state.collapse();
                layout_expandable.collapse();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }

    /**
     * Every area read from DatabaseHandler, in the order it returns them; the same list backs the
     * city adapter.
     */
    ArrayList<AreaModel> mCityList;
    CityRecyAdapter mListAdapter;

    /**
     * Wires the city RecyclerView with a vertical linear layout, a divider between rows and a
     * CityRecyAdapter over the given list. Each call adds one more divider decoration to cityRV;
     * onCreateView calls it once per created view.
     */
    private void setupCityList(ArrayList<AreaModel> list) {
        Log.d("checkcity", "size in new home : " + list.size());
        mListAdapter = new CityRecyAdapter(list, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(cityRV.getContext(), mLayoutManager.getOrientation());
        cityRV.addItemDecoration(dividerItemDecoration);
        cityRV.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
        // full relayout when items change.
        cityRV.setHasFixedSize(true);
        cityRV.setAdapter(mListAdapter);
    }

    /**
     * Rebuilt each time showCaseAddress runs; the field holds the latest sequence.
     */
    TapTargetSequence sequence;
    /**
     * Loaded from assets in onCreateView and used for the showcase text, so showCaseAddress relies
     * on onCreateView having run first.
     */
    Typeface custom_font;

    /**
     * Highlights the change-city button with a single tap target. Finishing or cancelling the
     * sequence both save the support location state as "closed"; a step alone saves nothing. It is
     * started from the receiver when a location_state broadcast carries locationShow equal to yes.
     */
    private void showCaseAddress() {
        sequence = new TapTargetSequence(getActivity())
                .targets(
                        TapTarget.forView(getActivity().findViewById(R.id.change_city), getResources().getString(R.string.showcase_address_title), getResources().getString(R.string.showcase_address_details))
                                .textTypeface(custom_font)
                                .transparentTarget(true)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        Log.d("targetListen", "onSequenceFinish");
                        UserController.saveSupportLocationState("closed");
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        Log.d("targetListen", "onSequenceStep");
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        Log.d("targetListen", "onSequenceCanceled");
                        UserController.saveSupportLocationState("closed");
                    }

                });
        sequence.start();
    }

    /**
     * Switches the app's resources to the given language code, such as "ar". It makes that code
     * the default Locale and pushes a fresh Configuration, holding only that locale, into the
     * context's resources. onCreateView calls it before inflating, so the inflated layout's
     * strings use the chosen language.
     */
    public static void setLanguage(Context context, String languageKey) {
        Locale locale = new Locale(languageKey);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setLanguage(getContext(),UserController.getLanguageKey());
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        // Binding fills cityRV, cityName and the two panels, which the city-name loop and
        // setupCityList below use straight away.
        ButterKnife.bind(this, view);
        // Starts the load chain. initHeader, reached from this request's callback, finds its views
        // through getView(), which is only non-null once onCreateView has returned the view.
        getHeaderImages();
        custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");

        // Areas come from the local database; getAllAreas is read twice, once to fill the list and
        // once for the logged size.
        DatabaseHandler db = new DatabaseHandler(getContext());
        mCityList = new ArrayList<>();
        mCityList.addAll(db.getAllAreas());
        Log.d("checkcity", "size 1 in new home " + db.getAllAreas().size());

        // Picks the city name to show. With no saved city id, every pass sets the first area's
        // name, so the result is the first area. With a saved id, the matching area's name is set
        // and the loop stops. If nothing matches, or the list is empty, cityName keeps the text
        // from the layout.
        for (AreaModel d : mCityList) {

            if (UserController.getSupportCityID() == null) {
                try {
                    // Arabic uses getName; any other language key, for example "en", uses
                    // getName_en.
                    if (UserController.getLanguageKey().equals("ar")) {
                        cityName.setText(mCityList.get(0).getName());
                    } else {
                        cityName.setText(mCityList.get(0).getName_en());
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else if (UserController.getSupportCityID().equals(String.valueOf(d.getId()))) {
                try {
                    if (UserController.getLanguageKey().equals("ar")) {
                        cityName.setText(d.getName());
                    } else {
                        cityName.setText(d.getName_en());
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // The adapter receives mCityList itself, so the rows show the same list used for the name
        // lookup above.
        setupCityList(mCityList);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * First step of the load chain. headerBanners is replaced with an empty list so banners from
     * an earlier load are not mixed in. The callbacks are rebuilt first so mResultHeaderCallback
     * is non-null when handed to the Api.
     */
    private void getHeaderImages() {
        headerBanners = new ArrayList<>();
        initVolleyCallback();
        headerImagesApi = new Api(mResultHeaderCallback, getActivity());
        headerImagesApi.productList("GET", "", UrlBuilder.getHeaderImagesUrl());
    }

    /**
     * Runs after the banners are parsed. It starts a fresh section list with the banner slider as
     * section type 1 and sort number 1, then looks up the list's views through getView() and
     * installs the reload and refresh handlers. Finally it asks for taxes, which continues the
     * chain.
     */
    private void initHeader(Activity activity) {
        // Shared flag set to 1 here and back to 0 by reload, refresh, a city change and onDestroy;
        // within this code the scroll listener only logs it.
        Constants.createScolling = 1;
        allSampleData = new ArrayList<NewHomeItemsModel>();
        NewHomeItemsModel sliderModel = new NewHomeItemsModel();
        sliderModel.setType(1);
        sliderModel.setHeaderImages(headerBanners);
        sliderModel.setSortNumber(1);
        // Added through addToList so the same section object is never put in twice.
        addToList(sliderModel);

        // Everything that touches views sits in one try. If the fragment's view is gone, getView()
        // returns null, and the catch shows the reload button only when the needed views were
        // already found.
        try {
            my_recycler_view = (RecyclerView) getView().findViewById(R.id.new_home_rv);
            errorMsg = (TextView) getView().findViewById(R.id.response_error_msg);
            reloadBtn = (Button) getView().findViewById(R.id.reload_btn);
            reloadBtn.setVisibility(View.GONE);
            errorMsg.setVisibility(View.GONE);
            loading_Av = (AVLoadingIndicatorView) getView().findViewById(R.id.loading_avi);
            mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
            // The list stays hidden and the loading indicator stays on until the offers callback
            // makes the list visible at the end of the chain.
            my_recycler_view.setVisibility(View.GONE);
            loading_Av.setVisibility(View.VISIBLE);
            // Reload shows the loading indicator, empties the recycled view pool and the sections,
            // resets both shared flags and restarts from the banner request.
            reloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reloadBtn.setVisibility(View.GONE);
                    errorMsg.setVisibility(View.GONE);
                    loading_Av.setVisibility(View.VISIBLE);
                    loading_Av.smoothToShow();
                    // Clearing the pool drops view holders built for the previous sections, so the
                    // new adapter cannot be handed holders from the old one.
                    my_recycler_view.getRecycledViewPool().clear();
                    my_recycler_view.setVisibility(View.GONE);
                    allSampleData.clear();
                    // "no" marks the sections as not loaded; only a successful offers parse sets
                    // it back to "yes".
                    Constants.save_State = "no";
                    Constants.createScolling = 0;
                    getHeaderImages();
                }
            });
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    android.R.color.holo_green_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_blue_dark);

            // Swipe refresh does the same reset as reload but hides the loading indicator, because
            // the swipe spinner already shows progress. The spinner is stopped later by
            // showRecyclerView or by an error handler.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    my_recycler_view.getRecycledViewPool().clear();
                    my_recycler_view.setVisibility(View.GONE);
                    loading_Av.setVisibility(View.GONE);
                    allSampleData.clear();
                    Constants.save_State = "no";
                    Constants.createScolling = 0;
                    getHeaderImages();
                }
            });

            // Callbacks are rebuilt before the Api objects are created so each Api receives the
            // current instances.
            initVolleyCallback();
            // productListApi is paired with mResultUserProductsCallback, so the product request
            // that loadData later sends through it is parsed into userProductsList.
            productListApi = new Api(mResultUserProductsCallback, getActivity());
            taxApi = new Api(mResultTaxesCallback, getActivity());

            // Taxes are requested only when checknetwork passes and the active network is Wi-Fi or
            // mobile. Otherwise no request goes out and the loading indicator stays on. A null
            // from getActiveNetworkInfo makes getType throw, and the catch shows the reload
            // button.
            if (productListApi.checknetwork(getActivity())) {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    taxApi.tax("get", UrlBuilder.getTaxesUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The reload button appears only if both loading_Av and reloadBtn were found before
            // the failure. The spinner call has its own catch because mSwipeRefreshLayout may
            // still be null at this point.
            if (loading_Av != null && reloadBtn != null) {
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                loading_Av.setVisibility(View.GONE);
                reloadBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles two actions while the fragment is resumed. location_state may start the address
     * showcase; selecedCity saves the chosen city and reloads every section.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("location_state".equals(intent.getAction())) {
                // The sender must include locationShow, since a missing extra is null and the
                // equals call needs a value; only the exact text yes starts the showcase.
                String s = intent.getStringExtra("locationShow");
                Log.d("filterDialog", " from fragment: " + s);
                if (s.equals("yes")) {
                    showCaseAddress();
                }
            } else if ("selecedCity".equals(intent.getAction())) {
                String s = intent.getStringExtra("name");
                // A missing id extra defaults to 0, which is then saved as "0".
                int id = intent.getIntExtra("id", 0);
                UserController.saveSupportCityID(String.valueOf(id));
                // The list view is null until some load has reached initHeader, so its reset is
                // guarded. loading_Av and allSampleData below are used without a guard and also
                // need that load to have happened.
                try {
                    my_recycler_view.getRecycledViewPool().clear();
                    my_recycler_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading_Av.setVisibility(View.GONE);
                allSampleData.clear();
                Constants.save_State = "no";
                Constants.createScolling = 0;
                getHeaderImages();
                layout_location_state.collapse();
                layout_expandable.collapse();
                // The shown name comes straight from the broadcast, not from the area list, so the
                // sender decides which language it is in.
                cityName.setText(s);

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered twice, once per action, and onReceive tells them apart
        // by the intent's action.
        getContext().registerReceiver(mReceiver, new IntentFilter("location_state"));
        getContext().registerReceiver(mReceiver, new IntentFilter("selecedCity"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver removes every filter registered for mReceiver, so this one call
        // undoes both registrations made in onResume.
        getContext().unregisterReceiver(mReceiver);
    }

    /**
     * Puts allSampleData on screen. Each call stops the refresh spinner, builds a new adapter and
     * layout manager over the current sections and swaps the scroll listener. Several callbacks
     * call it, so the list may be rebuilt more than once per load. It never changes the view's
     * visibility.
     */
    private void showRecyclerView(Activity activity) {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        my_recycler_view.setHasFixedSize(true);
        adapter = new HomeRecyclerViewDataAdapter(activity, allSampleData);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        my_recycler_view.setAdapter(adapter);
        // Read back from the view so the listener works with the layout manager just installed.
        final LinearLayoutManager myLayoutManager = (LinearLayoutManager) my_recycler_view.getLayoutManager();

        // Removing the previous listener first keeps exactly one scroll listener attached across
        // repeated calls.
        if (homeScrollListener != null) {
            my_recycler_view.removeOnScrollListener(homeScrollListener);
        }
        homeScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = myLayoutManager.getChildCount();
                int totalItemCount = myLayoutManager.getItemCount();
                int firstVisibleItemPosition = myLayoutManager.findFirstVisibleItemPosition();
                myLayoutManager.findLastCompletelyVisibleItemPosition();
                Log.d("lastitem", ":visibleItemCount:" + String.valueOf(visibleItemCount));
                Log.d("lastitem", ":totalItemCount:" + String.valueOf(totalItemCount));
                Log.d("lastitem", ":firstVisibleItemPosition:" + String.valueOf(firstVisibleItemPosition));
                Log.d("lastitem", ":firstCompleteVisibleItemPosition:" + String.valueOf(firstVisibleItemPosition));
                Log.d("lastitem", ":scolling constant:" + String.valueOf(Constants.createScolling));

            }
        };
        my_recycler_view.addOnScrollListener(homeScrollListener);
    }

    RecyclerView my_recycler_view;
    private RecyclerView.OnScrollListener homeScrollListener;
    /**
     * Ordered sections of the home list. initHeader replaces it; reload, refresh and a city change
     * clear it; the offers callback sorts it by sort number.
     */
    ArrayList<NewHomeItemsModel> allSampleData;
    HomeRecyclerViewDataAdapter adapter;

    /**
     * Skips an object already in the list, as judged by NewHomeItemsModel.equals. Without an
     * override that means the same instance, so two separate models with equal content are both
     * added.
     */
    public void addToList(NewHomeItemsModel myObject) {
        if (!allSampleData.contains(myObject)) {
            allSampleData.add(myObject);
        }
    }

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One callback per request type. Each initVolleyCallback call replaces all six, and they stay
     * null until the first call.
     */
    IResult mResultCategoryCallback = null;
    IResult mResultCallback = null;
    IResult mResultHeaderCallback = null;
    IResult mResultUserProductsCallback = null;
    IResult mResultTaxesCallback = null;
    IResult mResultOffersCallback = null;
    TextView errorMsg;
    AVLoadingIndicatorView loading_Av;
    Button reloadBtn;
    Api productListApi;
    Api userProductListApi;
    Api categoryListApi;
    Api headerImagesApi;
    Api taxApi;
    Api offersListApi;
    /**
     * Tax id mapped to the tax value as text. The taxes callback fills it, and init resets it to
     * an empty map.
     */
    HashMap<Integer, String> taxesList = new HashMap<>();
    String TAG = "NewHomeFragment";
    /**
     * Replaced with a new list at the start of every parsed product, so each ProductModel keeps
     * its own package list; afterwards the field points at the last product's list.
     */
    ArrayList<PackageModel> packagesList = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared flag to 0. my_recycler_view is still null when initHeader never ran,
        // so clearing its pool is guarded.
        Constants.createScolling = 0;
        try {
            my_recycler_view.getRecycledViewPool().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the six callbacks that move the load chain forward. Each success handler parses its
     * JSON, adds a section when there is enough data and starts the next request: banners, then
     * taxes, then one product list, then the second product list and categories, then offers. Most
     * error handlers stop the swipe spinner, show the error through HelperMethods and reveal the
     * reload button.
     */
    void initVolleyCallback() {
        mResultCategoryCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "responseCat " + requester);
                Log.d(TAG, "responseCat" + response);
                try {
                    // The category response is an array of rows, each row an array of category
                    // objects. Every object needs id, name, bg_color, image and child_category; a
                    // missing key throws and the rest of the parse stops in the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONArray jsonObject = jsonArray.getJSONArray(i);
                        for (int o = 0; o < jsonObject.length(); o++) {
                            JSONObject jsonCat = jsonObject.getJSONObject(o);

                            if (jsonCat != null) {
                                int id = jsonCat.getInt("id");
                                String name = jsonCat.getString("name");
                                String backgroundColor = jsonCat.getString("bg_color");
                                String image = jsonCat.getString("image");

                                Categories categoryItem = new Categories();
                                categoryItem.setId(id);
                                categoryItem.setName(name);
                                // Layout type per category. In a row with an odd count, the first
                                // category gets type 1 and the rest type 2; in an even row, all
                                // get type 2. A row of 3 gives 1, 2, 2 and a row of 4 gives 2, 2,
                                // 2, 2.
                                if (jsonObject.length() % 2 == 1) {

                                    if (o == 0) {
                                        categoryItem.setType(1);
                                    } else {
                                        categoryItem.setType(2);
                                    }

                                } else {
                                    categoryItem.setType(2);

                                }

                                categoryItem.setImage(image);
                                categoryItem.setColor(backgroundColor);

                                // An empty child_category array marks the category as having no
                                // children. Each child records the parent id as a string.
                                JSONArray jsonChild = jsonCat.getJSONArray("child_category");

                                if (jsonChild != null && jsonChild.length() > 0) {
                                    Log.d("haschildcat", "true");
                                    categoryItem.setHasChild(true);
                                    ArrayList<ChildCategory> childList = new ArrayList<>();
                                    for (int c = 0; c < jsonChild.length(); c++) {
                                        JSONObject jsonChildObject = jsonChild.getJSONObject(c);
                                        int childID = jsonChildObject.getInt("id");
                                        String childName = jsonChildObject.getString("name");
                                        String childImage = jsonChildObject.getString("image");
                                        String childBg = jsonChildObject.getString("bg_color");

                                        Log.d("haschildcat", "name : " + childName);

                                        ChildCategory childItem = new ChildCategory();
                                        childItem.setId(childID);
                                        childItem.setBackgroundColor(childBg);
                                        childItem.setParentCategoryID(String.valueOf(id));
                                        // Child images are turned into full URLs here, while the
                                        // category's own image is stored exactly as sent.
                                        childItem.setImage(UrlBuilder.getImageChildCategoryUrl(childImage));
                                        childItem.setName(childName);
                                        Log.d("singleitem", "api child" + childItem.getName());
                                        childList.add(childItem);
                                    }

                                    categoryItem.setChildCategory(childList);


                                } else {
                                    categoryItem.setHasChild(false);
                                    Log.d("haschildcat", "false");
                                }
                                // categoryList is appended to, not replaced, so it relies on the
                                // user products callback having set a new list before sending this
                                // request.
                                categoryList.add(categoryItem);
                            }
                        }
                    }
                    // Categories become section type 3 with sort number 2, titled in Arabic when
                    // the language key is ar and in English otherwise.
                    NewHomeItemsModel sliderModel = new NewHomeItemsModel();
                    sliderModel.setType(3);
                    if (UserController.getLanguageKey().equals("ar")) {
                        sliderModel.setTitle("الاقسام");
                    } else {
                        sliderModel.setTitle("Categories");

                    }
                    sliderModel.setSortNumber(2);
                    sliderModel.setCategories(categoryList);
                    addToList(sliderModel);
                    // Offers are requested only after the categories parse succeeds. A failed
                    // category parse therefore leaves offers unrequested and the list hidden
                    // behind the loading indicator.
                    offersList = new ArrayList<>();

                    initVolleyCallback();
                    offersListApi = new Api(mResultOffersCallback, getActivity());
                    // The offers request reuses the product category URL and passes the language
                    // key.
                    offersListApi.getOffers("GET", UserController.getLanguageKey(), UrlBuilder.getProductCategoryUrl());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int length = categoryList.size();
                // Runs whether parsing succeeded or not, clearing the saved parent category.
                UserController.saveParentCat(null);
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                HelperMethods.showErrorMessage(errorMsg, loading_Av, TAG, error);
                reloadBtn.setVisibility(View.VISIBLE);
                UserController.saveParentCat(null);
            }
        };
        mResultOffersCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "responseoffers " + requester);
                Log.d(TAG, "responseoffers" + response);
                try {
                    // Each offer needs id, details, discount_value, active, image and
                    // campaign_ad_image. A missing key throws and sends the whole response to the
                    // catch, which shows the reload button.
                    JSONArray jsonOffers = new JSONArray(response);
                    for (int i = 0; i < jsonOffers.length(); i++) {

                        JSONObject jsonObject = jsonOffers.getJSONObject(i);
                        if (jsonObject != null) {
                            int offerID = jsonObject.getInt("id");
                            String details = jsonObject.getString("details");
                            int discount = jsonObject.getInt("discount_value");
                            int active = jsonObject.getInt("active");
                            String image = jsonObject.getString("image");


                            ArrayList<String> images = null;

                            Offer offer = new Offer();
                            if (jsonObject.getJSONArray("campaign_ad_image") != null) {


                                JSONArray jsonArrayAds = jsonObject.getJSONArray("campaign_ad_image");
                                if (jsonArrayAds.length() > 0) {
                                    // Offer type 1 needs exactly two side images and a non-empty
                                    // main image; anything else is type 2. Two side images with an
                                    // empty image give type 2, and so does one side image with any
                                    // image.
                                    if (jsonArrayAds.length() == 2 && !image.isEmpty()) {
                                        offer.setType(1);
                                    } else {
                                        offer.setType(2);
                                    }
                                    // images stays null when there are no side images, and
                                    // setImages then receives null.
                                    images = new ArrayList<>();
                                    for (int t = 0; t < jsonArrayAds.length(); t++) {
                                        JSONObject jsonSideImage = jsonArrayAds.getJSONObject(t);
                                        String sideImage = jsonSideImage.getString("side_image");
                                        Log.d(TAG, "responseoffers side image : " + UrlBuilder.getOfferImageUrl(sideImage));
                                        images.add(UrlBuilder.getOfferImageUrl(sideImage));
                                    }
                                } else {
                                    offer.setType(2);
                                }
                            } else {
                                offer.setType(2);
                            }

                            offer.setId(offerID);
                            offer.setName(details);
                            // The main image always goes through getOfferImageUrl, even when the
                            // text is empty.
                            offer.setImage(UrlBuilder.getOfferImageUrl(image));
                            Log.d(TAG, "responseoffers image : " + UrlBuilder.getOfferImageUrl(image));
                            offer.setActive(active);
                            offer.setImages(images);
                            offer.setDiscount_value(discount);
                            offersList.add(offer);
                        }
                    }
                    // Offers become section type 2 with sort number 5, but only when at least one
                    // offer was parsed.
                    if (offersList.size() > 0) {
                        NewHomeItemsModel offersModel = new NewHomeItemsModel();
                        offersModel.setType(2);
                        if (UserController.getLanguageKey().equals("ar")) {
                            offersModel.setTitle("أفضل العروض");
                        } else {
                            offersModel.setTitle("Best Offers");
                        }
                        Log.d("responseoffers", "responseoffers :" + String.valueOf(allSampleData.size()));
                        offersModel.setSortNumber(5);
                        offersModel.setOffers(offersList);
                        addToList(offersModel);
                    }

                    // The only sort of the sections: 1 slider, 2 categories, 3 suggested products,
                    // 4 most purchases, 5 offers. A section that addToList appends after this
                    // point is not resorted by anything here.
                    Collections.sort(allSampleData, NewHomeItemsModel.compareSortNumber);
                    // The adapter is installed before the view is made visible, so the list
                    // appears with its sections in place.
                    showRecyclerView(getActivity());
                    my_recycler_view.setVisibility(View.VISIBLE);
                    loading_Av.setVisibility(View.GONE);
                    reloadBtn.setVisibility(View.GONE);
                    errorMsg.setVisibility(View.GONE);
                    // Marks the load as complete in the shared flag; every reset sets it back to
                    // "no".
                    Constants.save_State = "yes";

                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    // A parse failure stops both spinners and shows the reload button. Unlike the
                    // error handler, it leaves errorMsg hidden and the saved parent category
                    // alone.
                    loading_Av.setVisibility(View.GONE);
                    reloadBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                Log.d(TAG, error.getStackTrace().toString());
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                HelperMethods.showErrorMessage(errorMsg, loading_Av, TAG, error);

                reloadBtn.setVisibility(View.VISIBLE);
                UserController.saveParentCat(null);
            }
        };

        // Parses the product list sent with getSuggestedProducts into productList. With more than
        // one product, it adds that list as section type 4 with sort number 4, titled Most
        // Purchases in English.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                int length;
                try {
                    String str = response;
                    // Some responses begin with a fixed three-character prefix ahead of the JSON;
                    // dropping exactly those three characters lets JSONArray parse the rest.
                    if (response.startsWith("ï»¿")) {
                        str = response.substring(3);
                        Log.d("RESPONSE", "SUBSTRING : " + str);
                    }
                    Log.d("RESPONSE", "NORMAOLSTRING : " + str);
                    JSONArray responseArray = new JSONArray(str);
                    // Optional numeric fields fall back to 0 through isNull, which is true for
                    // both a null value and an absent key. image and campaign are required: if one
                    // is missing, the parse throws and stops, products already parsed stay in
                    // productList and no section is added.
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject object = responseArray.getJSONObject(i);
                        packagesList = new ArrayList<>();
                        int id = 0;
                        if (!object.isNull("id")) {
                            id = object.getInt("id");
                        }
                        int proCatId = 0;
                        if (!object.isNull("product_category_id")) {
                            proCatId = object.getInt("product_category_id");
                        }
                        int optionCatId = 0;
                        if (!object.isNull("option_category_id")) {
                            optionCatId = object.getInt("option_category_id");
                        }
                        double cost = 0;
                        if (!object.isNull("cost")) {
                            cost = object.getDouble("cost");
                        }
                        double price1 = 0;
                        if (!object.isNull("low_price")) {
                            price1 = object.getDouble("low_price");
                        }
                        int supplierId = 0;
                        if (!object.isNull("supplier_id")) {
                            supplierId = object.getInt("supplier_id");
                        }
                        String supplierName = "";
                        JSONObject supplier = null;
                        // The nested supplier object overrides supplier_id when present. If it is
                        // missing, the catch keeps the id from supplier_id and an empty name.
                        try {
                            supplier = object.getJSONObject("supplier");
                            supplierId = supplier.getInt("id");
                            supplierName = supplier.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("supplierName", supplierName);
                        int taxId = 0;
                        if (!object.isNull("tax_id")) {
                            taxId = object.getInt("tax_id");
                        }

                        int barcode = 0;
                        if (!object.isNull("barcode")) {
                            barcode = object.getInt("barcode");
                        }

                        // The product image is stored as sent, without being turned into a URL.
                        String image = object.getString("image");
                        int disableEnable = 0;
                        if (!object.isNull("disable_enable")) {
                            disableEnable = object.getInt("disable_enable");
                        }
                        int available = 0;
                        if (!object.isNull("available")) {
                            available = object.getInt("available");
                        }
                        // Quantity defaults to 50 here when null or absent, while the user
                        // products parser defaults it to 0.
                        int quantity = 50;
                        if (!object.isNull("quantity")) {
                            quantity = object.getInt("quantity");
                        }

                        String origin_name;
                        String origin_detail1;

                        if (!object.isNull("name")) {
                            origin_name = object.getString("name");
                        }
                        if (!object.isNull("details")) {
                            origin_detail1 = object.getString("details");
                        }
                        String name = "";
                        String detail = "";

                        // Name and details come first from name_ar/details_ar for Arabic, or from
                        // name_en/details_en otherwise. Any translations entry whose locale equals
                        // the language key then overrides both, and with several matches the last
                        // one wins. A missing translations array keeps the first choice.
                        if (UserController.getLanguageKey().equals("ar")) {
                            if (!object.isNull("name_ar")) {
                                name = object.getString("name_ar");
                            }
                            if (!object.isNull("details_ar")) {
                                detail = object.getString("details_ar");
                            }
                        } else {
                            if (!object.isNull("name_en")) {
                                name = object.getString("name_en");
                            }
                            if (!object.isNull("details_en")) {
                                detail = object.getString("details_en");
                            }
                        }

                        try {
                            JSONArray translation = object.getJSONArray("translations");
                            for (int l = 0; l < translation.length(); l++) {
                                JSONObject transObject = translation.getJSONObject(l);
                                if (transObject.getString("locale").equals(UserController.getLanguageKey())) {
                                    name = transObject.getString("name");
                                    detail = transObject.getString("details");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // price keeps the low_price text as sent and defaults to "0.0" when null
                        // or absent.
                        String price = "0.0";
                        if (!object.isNull("low_price")) {
                            price = object.getString("low_price");
                        }
                        String offerPrice = "";
                        ProductModel item = new ProductModel();
                        // Only the first campaign entry is read. Its price becomes the product's
                        // offer price and is also handed to every package. With an empty campaign
                        // array the offer price is empty, and the purchase limit and stock are 0.
                        JSONArray campaignObject1 = object.getJSONArray("campaign");
                        if (campaignObject1.length() > 0) {
                            JSONObject campaignObject = campaignObject1.getJSONObject(0);
                            offerPrice = campaignObject.getString("price");
                            int purchasesLimit = campaignObject.getInt("purchasesLimits");
                            int stock1 = campaignObject.getInt("stock");
                            item.setOfferPrice(offerPrice);
                            item.setPurchasesLimits(purchasesLimit);
                            item.setStock(stock1);
                        } else {
                            item.setOfferPrice("");
                            item.setPurchasesLimits(0);
                            item.setStock(0);

                        }
                        int inventory = 0;
                        int pckId = 0;
                        int pckUnitCount = 0;

                        try {

                            // Every element of package_id becomes a PackageModel, but the
                            // product's unit count and package id come from the last element. A
                            // missing package_id leaves both at 0 and the package list empty.
                            JSONArray pckObjects = object.getJSONArray("package_id");

                            if (pckObjects.length() > 0) {
                                JSONObject pckObjectFirst;

                                pckObjectFirst = pckObjects.getJSONObject(pckObjects.length() - 1);
                                pckUnitCount = pckObjectFirst.getInt("unit_count");
                                pckId = pckObjectFirst.getInt("id");
                                Log.d("packages", "lenghth : " + String.valueOf(pckObjects.length()));

                                for (int r = 0; r < pckObjects.length(); r++) {
                                    JSONObject pckObject = pckObjects.getJSONObject(r);
                                    PackageModel packageModel = new PackageModel();
                                    packageModel.setId(pckObject.getInt("id"));
                                    packageModel.setUnitCount(pckObject.getInt("unit_count"));
                                    packageModel.setPrice(pckObject.getString("price"));
                                    // setOfferPercent receives the campaign price text, the same
                                    // value stored as the product's offer price.
                                    packageModel.setOfferPercent(offerPrice);
                                    int inv = 0;

                                    try {
                                        JSONArray pckInvObject = pckObject.getJSONArray("pck_inventories");
                                        if (pckInvObject.length() > 0) {
                                            // Amounts are summed across the package's inventory
                                            // entries. An "existing" entry in the last position
                                            // makes the package clickable when the sum is above 0,
                                            // otherwise unclickable with inventory 0. A "virtual"
                                            // entry sets the running sum to 100 and makes the
                                            // package clickable. Existing 5 then virtual 7 ends at
                                            // 100; virtual then existing 4 ends at 104 and
                                            // clickable.
                                            for (int y = 0; y < pckInvObject.length(); y++) {
                                                JSONObject pckinv = pckInvObject.getJSONObject(y);
                                                inv = inv + pckinv.getInt("amount");
                                                Log.d("inventory1", "not null " + String.valueOf(inv));
                                                packageModel.setInventory(inv);
                                                if (pckinv.getString("type").equals("existing")) {
                                                    if (y == pckInvObject.length() - 1) {
                                                        if (inv > 0) {
                                                            packageModel.setClickable(true);
                                                            packageModel.setInventory(inv);
                                                        } else {
                                                            packageModel.setClickable(false);
                                                            packageModel.setInventory(0);

                                                        }
                                                    }
                                                } else if (pckinv.getString("type").equals("virtual")) {
                                                    inv = 100;
                                                    packageModel.setClickable(true);
                                                    packageModel.setInventory(100);
                                                }
                                            }
                                            // The product inventory adds up each package's final
                                            // running total: packages ending at 2 and 100 give
                                            // 102. A package with no inventory entries adds
                                            // nothing.
                                            inventory = inventory + inv;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    packagesList.add(packageModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        item.setAvailable(available);
                        item.setInventory(inventory);
                        item.setBarcode(barcode);
                        item.setDetails(detail);
                        item.setName(name);
                        item.setDisableEnable(disableEnable);
                        item.setImage(image);
                        item.setPrice(price);
                        item.setTaxId(taxId);
                        item.setQuantity(String.valueOf(quantity));
                        // Ids are stored as strings, so a supplier id of 12 becomes "12".
                        item.setSupplierId(String.valueOf(supplierId));
                        item.setSupplierName(supplierName);
                        item.setProductCategoryId(String.valueOf(proCatId));
                        item.setId(String.valueOf(id));
                        item.setCost(cost);
                        item.setUnitCount(pckUnitCount);
                        item.setPackage_id(pckId);
                        item.setOptionCategoryId(optionCatId);

                        item.setPackageModelArrayList(packagesList);

                        productList.add(item);
                    }

                    // A section needs at least two products; with exactly one, the product is
                    // parsed but not shown.
                    if (!productList.isEmpty() && productList.size() > 1) {
                        NewHomeItemsModel productListModel = new NewHomeItemsModel();
                        productListModel.setType(4);
                        if (UserController.getLanguageKey().equals("ar")) {
                            productListModel.setTitle("الأكثر طلباً");
                        } else {
                            productListModel.setTitle("Most Purchases");
                        }
                        productListModel.setSortNumber(4);
                        productListModel.setProducts(productList);
                        addToList(productListModel);
                    }

                    // Rebuilds the adapter with the sections present now, so it can run while the
                    // offers request is still pending.
                    showRecyclerView(getActivity());

                    if (productList.size() == 1) {
                        try {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    length = productList.size();
                } catch (JSONException e) {
                    e.printStackTrace();
                    length = productList.size();
                }
            }

            // Shows the error and the reload button without clearing the saved parent category,
            // unlike the category and offers error handlers.
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                HelperMethods.showErrorMessage(errorMsg, loading_Av, TAG, error);
                reloadBtn.setVisibility(View.VISIBLE);
            }

        };

        // Parses the product list that loadData requests through productListApi into
        // userProductsList. With at least two products, it adds section type 4 with sort number 3,
        // titled Suggested Products in English. It then sends the next requests in the chain.
        mResultUserProductsCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                int length;
                try {
                    String str = response;
                    if (response.startsWith("ï»¿")) {
                        str = response.substring(3);
                        Log.d("RESPONSE", "SUBSTRING : " + str);
                    }
                    Log.d("RESPONSE", "NORMAOLSTRING : " + str);
                    JSONArray responseArray = new JSONArray(str);
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject object = responseArray.getJSONObject(i);
                        packagesList = new ArrayList<>();
                        int id = 0;
                        if (!object.isNull("id")) {
                            id = object.getInt("id");
                        }
                        int proCatId = 0;
                        if (!object.isNull("product_category_id")) {
                            proCatId = object.getInt("product_category_id");
                        }
                        int optionCatId = 0;
                        if (!object.isNull("option_category_id")) {
                            optionCatId = object.getInt("option_category_id");
                        }
                        double cost = 0;
                        if (!object.isNull("cost")) {
                            cost = object.getDouble("cost");
                        }

                        int suplierId = 0;
                        if (!object.isNull("supplier_id")) {
                            suplierId = object.getInt("supplier_id");
                        }
                        String suplierName = "";
                        JSONObject suplier = null;
                        try {
                            suplier = object.getJSONObject("supplier");
                            suplierId = suplier.getInt("id");
                            suplierName = suplier.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("supplierName", suplierName);

                        int taxId = 0;
                        if (!object.isNull("tax_id")) {
                            taxId = object.getInt("tax_id");
                        }

                        int barcode = 0;
                        if (!object.isNull("barcode")) {
                            barcode = object.getInt("barcode");
                        }

                        String image = object.getString("image");
                        int disableEnable = 0;
                        if (!object.isNull("disable_enable")) {
                            disableEnable = object.getInt("disable_enable");
                        }
                        int available = 0;
                        if (!object.isNull("available")) {
                            available = object.getInt("available");
                        }
                        // Quantity defaults to 0 here when null or absent.
                        int quantity = 0;
                        if (!object.isNull("quantity")) {
                            quantity = object.getInt("quantity");
                        }
                        String origin_name;
                        String origin_detail1;
                        String name = "";
                        String detail = "";

                        if (!object.isNull("name")) {
                            origin_name = object.getString("name");
                        }

                        if (!object.isNull("details")) {
                            origin_detail1 = object.getString("details");
                        }

                        if (UserController.getLanguageKey().equals("ar")) {
                            if (!object.isNull("name_ar")) {
                                name = object.getString("name_ar");
                            }
                            if (!object.isNull("details_ar")) {
                                detail = object.getString("details_ar");
                            }
                        } else {
                            if (!object.isNull("name_en")) {
                                name = object.getString("name_en");
                            }
                            if (!object.isNull("details_en")) {
                                detail = object.getString("details_en");
                            }
                        }

                        try {
                            JSONArray meltiLangName = object.getJSONArray("translations");
                            for (int l = 0; l < meltiLangName.length(); l++) {
                                JSONObject jsonMeltiLangName = meltiLangName.getJSONObject(l);
                                if (jsonMeltiLangName.getString("locale").equals(UserController.getLanguageKey())) {
                                    name = jsonMeltiLangName.getString("name");
                                    detail = jsonMeltiLangName.getString("details");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String price = "0.0";

                        if (!object.isNull("low_price")) {
                            price = object.getString("low_price");
                        }
                        String offerPrice = "";
                        ProductModel item = new ProductModel();
                        JSONArray campaignObject1 = object.getJSONArray("campaign");
                        if (campaignObject1.length() > 0) {
                            JSONObject campaignObject = campaignObject1.getJSONObject(0);
                            offerPrice = campaignObject.getString("price");
                            int purchasesLimit = campaignObject.getInt("purchasesLimits");
                            int stock1 = campaignObject.getInt("stock");
                            item.setOfferPrice(offerPrice);
                            item.setPurchasesLimits(purchasesLimit);
                            item.setStock(stock1);

                        } else {
                            item.setOfferPrice("");
                            item.setPurchasesLimits(0);
                            item.setStock(0);
                        }
                        int inventory = 0;
                        int pckId = 0;
                        int pckUnitCount = 0;

                        try {
                            JSONArray pckObjects = object.getJSONArray("package_id");

                            if (pckObjects.length() > 0) {
                                JSONObject pckObjectFirst = pckObjects.getJSONObject(pckObjects.length() - 1);
                                pckUnitCount = pckObjectFirst.getInt("unit_count");
                                pckId = pckObjectFirst.getInt("id");
                                Log.d("packages", "lenghth : " + String.valueOf(pckObjects.length()));

                                for (int r = 0; r < pckObjects.length(); r++) {
                                    JSONObject pckObject = pckObjects.getJSONObject(r);
                                    PackageModel packageModel = new PackageModel();
                                    packageModel.setId(pckObject.getInt("id"));
                                    packageModel.setUnitCount(pckObject.getInt("unit_count"));
                                    packageModel.setPrice(pckObject.getString("price"));
                                    packageModel.setOfferPercent(offerPrice);
                                    int inv = 0;

                                    try {
                                        JSONArray pckInvObject = pckObject.getJSONArray("pck_inventories");
                                        if (pckInvObject.length() > 0) {
                                            for (int y = 0; y < pckInvObject.length(); y++) {
                                                JSONObject pckinv = pckInvObject.getJSONObject(y);
                                                inv = inv + pckinv.getInt("amount");
                                                Log.d("inventory1", "not null " + String.valueOf(inv));
                                                packageModel.setInventory(inv);
                                                if (pckinv.getString("type").equals("existing")) {
                                                    if (y == pckInvObject.length() - 1) {
                                                        if (inv > 0) {
                                                            packageModel.setClickable(true);
                                                            packageModel.setInventory(inv);
                                                        } else {
                                                            packageModel.setClickable(false);
                                                            packageModel.setInventory(0);
                                                        }
                                                    }
                                                } else if (pckinv.getString("type").equals("virtual")) {
                                                    inv = 100;
                                                    packageModel.setInventory(100);
                                                    packageModel.setClickable(true);
                                                }
                                            }
                                            inventory = inventory + inv;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    packagesList.add(packageModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        item.setAvailable(available);
                        item.setInventory(inventory);
                        item.setBarcode(barcode);
                        item.setDetails(detail);
                        item.setName(name);
                        item.setDisableEnable(disableEnable);
                        item.setImage(image);
                        item.setPrice(price);
                        item.setTaxId(taxId);
                        item.setQuantity(String.valueOf(quantity));
                        item.setSupplierId(String.valueOf(suplierId));
                        item.setSupplierName(suplierName);
                        item.setProductCategoryId(String.valueOf(proCatId));
                        item.setId(String.valueOf(id));
                        item.setCost(cost);
                        item.setUnitCount(pckUnitCount);
                        item.setPackage_id(pckId);
                        item.setOptionCategoryId(optionCatId);

                        item.setPackageModelArrayList(packagesList);

                        userProductsList.add(item);
                    }

                    if (userProductsList.size() > 1) {
                        NewHomeItemsModel userProductListModel = new NewHomeItemsModel();
                        userProductListModel.setType(4);
                        if (UserController.getLanguageKey().equals("ar")) {
                            userProductListModel.setTitle("المنتجات المقترحة");
                        } else {
                            userProductListModel.setTitle("Suggested Products");
                        }
                        userProductListModel.setSortNumber(3);
                        userProductListModel.setProducts(userProductsList);
                        addToList(userProductListModel);

                    }

                    // With a non-empty saved token, productList is renewed and the second product
                    // request goes out. Without one, the current sections are shown right away.
                    // The category request follows in both cases.
                    if (UserController.getTokenKey() != null && !UserController.getTokenKey().isEmpty()) {
                        productList = new ArrayList<>();
                        initVolleyCallback();
                        userProductListApi = new Api(mResultCallback, getActivity());
                        userProductListApi.getSuggestedProducts("GET", UserController.getTokenKey(), "");
                    } else {
                        showRecyclerView(getActivity());
                    }

                    // categoryList must be a new list before the category request, because that
                    // callback appends to it.
                    categoryList = new ArrayList<>();

                    initVolleyCallback();
                    categoryListApi = new Api(mResultCategoryCallback, getActivity());
                    // Categories are fetched with the same productList method used for banners,
                    // only with the category URL.
                    categoryListApi.productList("GET", "", UrlBuilder.getProductCategoryUrl());


                    if (productList.size() == 1) {
                        try {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    length = productList.size();
                } catch (JSONException e) {
                    e.printStackTrace();
                    length = productList.size();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                HelperMethods.showErrorMessage(errorMsg, loading_Av, TAG, error);
                reloadBtn.setVisibility(View.VISIBLE);

            }

        };

        // Keeps only banners whose local field equals the current language key, then calls
        // initHeader, which builds the section list around them. A parse failure skips initHeader,
        // so the chain stops here without showing the reload button.
        mResultHeaderCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                try {
                    String str = response;
                    if (response.startsWith("ï»¿")) {
                        str = response.substring(3);
                    }
                    JSONArray responseArray = new JSONArray(str);
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject object = responseArray.getJSONObject(i);
                        // Every banner needs a local field; a missing one throws and drops the
                        // rest of the response.
                        Log.d("bannerImg", "lang" + object.getString("local") + " : " + UserController.getLanguageKey());
                        if (object.getString("local").equals(UserController.getLanguageKey())) {
                            Banner item = new Banner();
                            int bannerID = 0;
                            if (!object.isNull("id")) {
                                bannerID = object.getInt("id");
                            }

                            String bannerImage = "";
                            if (!object.isNull("image")) {
                                // A banner without an image still gets a URL, built from "0".
                                bannerImage = UrlBuilder.getHeaderImageUrl(object.getString("image"));
                            } else {
                                bannerImage = UrlBuilder.getHeaderImageUrl("0");

                            }
                            Log.d("bannerImg", bannerImage);
                            item.setId(bannerID);
                            item.setImage(bannerImage);
                            headerBanners.add(item);
                        }
                    }
                    initHeader(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On a first load, initHeader has not run yet, so the view fields are null. The
            // spinner call then throws and is caught, and the loading_Av check skips the error
            // display.
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (loading_Av != null) {
                    HelperMethods.showErrorMessage(errorMsg, loading_Av, TAG, error);
                    reloadBtn.setVisibility(View.VISIBLE);
                }
            }

        };

        mResultTaxesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                try {
                    String str = response;
                    if (response.startsWith("ï»¿")) {
                        str = response.substring(3);
                    }
                    JSONArray responseArray = new JSONArray(str);
                    // Builds a map from tax id to tax value text. A null id maps to 0, a null
                    // value becomes "0", and a repeated id keeps the later value.
                    HashMap<Integer, String> taxes = new HashMap<>();
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject object = responseArray.getJSONObject(i);
                        int taxID = 0;
                        if (!object.isNull("id")) {
                            taxID = object.getInt("id");
                        }

                        String taxValue = "0";
                        if (!object.isNull("tax_value")) {
                            taxValue = object.getString("tax_value");
                        }
                        taxes.put(taxID, taxValue);
                    }

                    // loadData calls init, which replaces taxesList with an empty map, so the
                    // parsed map is assigned afterwards; in the reverse order the parsed taxes
                    // would be replaced.
                    loadData();
                    taxesList = taxes;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (loading_Av != null) {
                    HelperMethods.showErrorMessage(errorMsg, loading_Av, TAG, error);
                    reloadBtn.setVisibility(View.VISIBLE);
                }
            }

        };
    }

    /**
     * Gives each item a bottom offset of -60 pixels, which pulls the next item up by 60 so
     * neighbouring items overlap.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        private int overlapValue = -60;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, overlapValue);
        }

    }

    /**
     * Resets the product lists and sends the product request through productListApi with the saved
     * token. With fragment arguments, a category marked hasChild also saves its filter name as the
     * parent category. In that case childsCategories must be a non-empty list, because its first
     * image is logged.
     */
    public void loadData() {
        if (getArguments() != null) {
            initVolleyCallback();
            init();

            String cat_name = getArguments().getString("filterName");
            String cat_id;
            int id = getArguments().getInt("catId");
            // A catId of 0, which is also what getInt returns when the key is absent, becomes
            // null.
            if (id != 0) {
                cat_id = String.valueOf(id);
            } else {
                cat_id = null;
            }

            Boolean hasChild = getArguments().getBoolean("hasChild");
            if (hasChild) {
                UserController.saveParentCat(cat_name);
                ArrayList<ChildCategory> childObject = getArguments().getParcelableArrayList("childsCategories");
                Log.d("haschildcat", "in home ture");
                Log.d("haschildcat", "child + " + childObject.get(0).getImage());

                Log.d("haschildcat", "parent + " + UserController.getParentCat());
            }

            productListApi.getMostPurchasesProducts("GET", UserController.getTokenKey(), "");
        } else {
            initVolleyCallback();
            init();
            productListApi.getMostPurchasesProducts("GET", UserController.getTokenKey(), "");
        }
    }

    /**
     * Gives the product lists and tax map fresh containers. It runs before each product request so
     * later callbacks append to empty lists.
     */
    public void init() {

        taxesList = new HashMap<>();
        productList = new ArrayList<>();
        userProductsList = new ArrayList<>();
    }

    private ArrayList<ProductModel> productList;
    private ArrayList<ProductModel> userProductsList;
    private ArrayList<Categories> categoryList;
    /**
     * Replaced by getHeaderImages and filled by the header callback; the slider section holds this
     * same list.
     */
    ArrayList<Banner> headerBanners;
    private ArrayList<Offer> offersList;
    private Handler handler;
    HeaderPagerAdapter headerPagerAdapter;
    Parcelable recylerViewState;
    String saveState;
    ViewPager viewPager;
    int create = 0;
    ArrayList<String> images = new ArrayList<>();
    int page = 0;
    /**
     * Removes its own pending posts from handler, so handler has to be assigned before this runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
        }
    };
    private int delay = 5000;

}
