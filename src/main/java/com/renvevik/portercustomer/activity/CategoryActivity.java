/*
 * Hosts a drill-down category browser: the "from" extra picks between opening a HomeFragment for a
 * passed category ("newhome" or "newCategory") and, for other launches, a CategoriesFragment list.
 * Each EventBusModel received afterwards replaces the container with a deeper HomeFragment and
 * pushes a back-stack entry. Static maps keyed by depth level (1, 2, 3...) hold the names and ids
 * of the opened categories, and clickOnBack uses the back-stack count to trim them and restore the
 * action-bar title before popping. When no filter list is passed in, filters (and, for "newhome",
 * suppliers) are fetched with Volley and parsed into static lists that other code reads. The
 * broadcast receiver lives from onResume to onPause, EventBus registration spans onStart to
 * onStop, and onDestroy resets shared static selection state.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.fragment.CategoriesFragment;
import com.renvevik.portercustomer.fragment.HomeFragment;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.model.SupplierData;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are public static so other classes can read the current filters, suppliers and
 * category path; each new instance resets the maps in onCreate, so the most recently created
 * instance's state is what they see.
 */
public class CategoryActivity extends AppCompatActivity {

    /**
     * Set to 1 in onCreate and decremented once per back step in the numbered branches of
     * clickOnBack; being public static, code outside this class can also change it.
     */
    public static int auto_increment;
    @BindView(R.id.back_home_action)
    ImageView back_home_action;
    @BindView(R.id.content_second_bar_category)
    ConstraintLayout contentBarToHome;
    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;
    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;
    /**
     * Public so other code can reach it; onCreate hides it until filters are known and the
     * "NoData" broadcast toggles it.
     */
    @BindView(R.id.iv_filter_sort)
    public ImageView iv_filter_Sort;
    /**
     * Only assigned on the "newCategory" path, from the child category's parent id; other paths
     * keep whatever value this static already held.
     */
    public static String mainParentID ;
    /**
     * Points at the latest created instance; onDestroy clears it only if it still points at the
     * instance being destroyed, so a newer instance's reference survives an older one's teardown.
     */
    public static Activity categoryActivity;
    /**
     * Both callbacks stay null until initVolleyCallback runs, and the Api objects receive them at
     * construction, so that call must come first.
     */
    IResult mResultCallback = null;
    IResult mResultSuppliersCallback = null;
    Api filterApi;
    Api supplierApi;
    String TAG = "CategoryActivity";
    /**
     * Either taken from the launching intent or rebuilt when the filters response arrives, which
     * assigns a fresh list.
     */
    public static ArrayList<Filter> filters;
    /**
     * Only requested on the "newhome" path; once a response is parsed, index 0 is the
     * all-suppliers entry.
     */
    public static ArrayList<SupplierData> suppliers;
    /**
     * One receiver serves both actions: "filter_dialog" only logs its payload, while "NoData"
     * hides the sort icon for the extra "yes" and shows it for any other value.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("filter_dialog".equals(intent.getAction())) {
                String filterDialogData = intent.getStringExtra("filterDialogKey");
                Log.d("filterDialog", " from activity: " + filterDialogData);
            } else if ("NoData".equals(intent.getAction())) {
                String data = intent.getStringExtra("NoData");
                Log.d("NoData", " from activity: " + data);
                if (data.equals("yes")) {
                    iv_filter_Sort.setVisibility(View.GONE);
                } else {
                    iv_filter_Sort.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Home and back_home_action both clear Constants.selected_sort; home_action also clears the
     * task and finishes this activity, while back_home_action starts HomeActivity on top and
     * leaves this one in place.
     */
    @OnClick({R.id.home_action,R.id.search_action,R.id.back_home_action,R.id.iv_filter_sort})
    public void onclickSecondaryActions(View view) {
        switch (view.getId()) {
            case R.id.home_action:
                Constants.selected_sort="";
                Intent goHome  = new Intent(CategoryActivity.this, HomeActivity.class);
                goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goHome );
                finish();
                break;
            case R.id.search_action:
                startActivity(new Intent(CategoryActivity.this,SearchActivity.class));
                break;
            case R.id.back_home_action:
                Constants.selected_sort="";
                startActivity(new Intent(CategoryActivity.this,HomeActivity.class));
                break;
            case R.id.iv_filter_sort:

                    // The sort icon opens nothing itself; it broadcasts "filter_open_view" with
                    // "open" for whichever receiver shows the filter view, the same request
                    // clickOnBack re-sends while the filter is open.
                    Intent intent = new Intent("filter_open_view");
                    intent.putExtra("filter_open_case", "open");
                    sendBroadcast(intent);
                    Log.d("filterOpen","button clicked");
                    break;
        }
    }

    /**
     * Adds f on top of the current container content and records it on the back stack under its
     * simple class name, which is also its tag; the saved parent category is cleared first.
     */
    protected void showFragment(Fragment f) {
        UserController.saveParentCat(null);

        String backStateName = f.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container_home, f, backStateName);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    /**
     * Logs an analytics event named after TAG ("CategoryActivity") with the category name as a
     * parameter; called each time the title changes to a category.
     */
    private void sendOpenedCategoryToFirebase(String s) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", s);
        bundle.putString("firebase_event_origin", "most_opened_category");
        bundle.putString("firebase_screen_id", "Category");
        bundle.putString("firebase_screen_class", "CategoryActivity.class");
        mFirebaseAnalytics.logEvent(TAG, bundle);
    }

    /**
     * Like showFragment but replaces the container's content; onStart uses it for
     * CategoriesFragment, which gives the tag "CategoriesFragment" that clickOnBack looks up.
     */
    protected void showFragmentWithReplace(Fragment f) {
        UserController.saveParentCat(null);

        String backStateName = f.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container_home, f, backStateName);
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    /**
     * The toolbar back arrow and the system back button share one path through clickOnBack.
     */
    @OnClick({R.id.iv_filter_back})
    public void onClick() {
        clickOnBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Font scale and language are applied before setContentView so the inflated layout uses
        // them.
        HelperMethods.adjustFontScale(CategoryActivity.this, getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
        setContentView(R.layout.activity_category);
        // Binding must follow setContentView; every bound view used below is null before it.
        ButterKnife.bind(this);
        categoryActivity = this;
        // The path maps are recreated on every onCreate, so a new instance starts with an empty
        // category path.
        openedCategories=new HashMap<>();
        openedCategoriesIDs=new HashMap<>();
        openedCategoriesNames=new HashMap<>();
        auto_increment=1;   // for knowing that category clicked is the first time
        DatabaseHandler db;


        db=new DatabaseHandler(CategoryActivity.this);
        HelperMethods.showNotification(CategoryActivity.this,db,"Category");

        // Clearing the filter case puts clickOnBack in navigation mode instead of re-sending the
        // filter-open request.
        UserController.saveFilterCase("");

        // For the "ar" language key the window is mirrored and the back arrow rotated 180 degrees
        // to point the other way; setLayoutDirection first appeared in API 17, hence the guard.
        if (UserController.getLanguageKey().equals("ar")){
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ivFilterBack.setRotation(180);
            }
        }else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);}

        // Generic title; the "newhome" and "newCategory" paths overwrite it with the category
        // name.
        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.categories));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // intentFrom is static, so when the intent has no extras it keeps the previous value,
            // which then drives onStart, onResume and clickOnBack.
            intentFrom = extras.getString("from");
            if (intentFrom != null) {
                if (!intentFrom.isEmpty()) {
                    if (intentFrom.equals("newhome")) {
                        Log.d("filterbug","get filter");

                        back_home_action.setVisibility(View.GONE);

                        String title=extras.getString("name");

                        Categories cat=(Categories)extras.getParcelable("category");
                        filters=extras.getParcelableArrayList("filters");
                        // With no filter list in the intent the sort icon stays hidden and both
                        // filters and suppliers are requested; initVolleyCallback must run before
                        // the Api objects capture the callback fields.
                        if (filters==null){

                            iv_filter_Sort.setVisibility(View.GONE);
                            initVolleyCallback();
                            filterApi = new Api(mResultCallback,CategoryActivity.this);
                            filterApi.productList("GET", "", UrlBuilder.getFiltersUrl());

                            supplierApi = new Api(mResultSuppliersCallback,CategoryActivity.this);
                            supplierApi.productList("GET", "", UrlBuilder.getSuppliersUrl());

                        }

                        tvFilterNAmeForActionBar.setText(title);
                        sendOpenedCategoryToFirebase(title);

                        Log.d("childcheckAD", "event out : " + cat.getId());
                        Log.d("childcheckAD", "event out : " + cat.getName());

                        // The maps were recreated a few lines earlier, so level 1 is always absent
                        // here and the launched category is always recorded as depth 1.
                        if (!openedCategoriesIDs.containsKey(1)) {
                            Log.d("hashadded","case from key 1 "+String.valueOf(cat.getId()));
                            Log.d("hashadded","case from key 1 "+ cat.getName());

                            openedCategories.put(cat.getId(), cat.getName());
                            openedCategoriesNames.put(1,cat.getName());
                            openedCategoriesIDs.put(1,cat.getId());
                        }

                        Log.d("categMap", "cat name : " + cat.getName() + " cat id : " + cat.getId());
                        // This post happens before onStart registers this instance with EventBus,
                        // so it reaches only subscribers already registered; the fragment below is
                        // built from an equal model directly.
                        EventBus.getDefault().post(new EventBusModel(cat.getName(), cat.getId(),
                                cat.isHasChild(), cat.getChildCategory()));

                        // The replace is pushed onto the back stack, so the launched category
                        // gives a back-stack count of 1, which clickOnBack answers with finish;
                        // commitAllowingStateLoss avoids an exception if state was already saved.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container_home,
                                        HomeFragment.newInstance(new EventBusModel(cat.getName(), cat.getId(),
                                                cat.isHasChild(), cat.getChildCategory()), "newhome"), "HomeFragment").
                                addToBackStack(null).commitAllowingStateLoss();

                    }
                    else if(intentFrom.equals("newCategory"))
                    {
                        back_home_action.setVisibility(View.GONE);
                        Log.d("onexpandclick","go to categoryActivity");
                        String title=extras.getString("name");

                        // This path carries a ChildCategory whose parent id is stored in
                        // mainParentID and passed into the EventBusModel; suppliers are not
                        // requested here.
                        ChildCategory cat=(ChildCategory) extras.getParcelable("category");
                        mainParentID = cat.getParentCategoryID();

                        filters=extras.getParcelableArrayList("filters");
                        if (filters==null){

                            iv_filter_Sort.setVisibility(View.GONE);
                            initVolleyCallback();
                            filterApi = new Api(mResultCallback,CategoryActivity.this);
                            filterApi.productList("GET", "", UrlBuilder.getFiltersUrl());

                        }

                        tvFilterNAmeForActionBar.setText(title);
                        sendOpenedCategoryToFirebase(title);

                        if (!openedCategoriesIDs.containsKey(1)) {
                            Log.d("hashadded","case from key 1 "+String.valueOf(cat.getId()));
                            Log.d("hashadded","case from key 1 "+ cat.getName());

                            openedCategories.put(cat.getId(), cat.getName());
                            openedCategoriesNames.put(1,cat.getName());
                            openedCategoriesIDs.put(1,cat.getId());
                        }

                        Log.d("categMap", "cat name : " + cat.getName() + " cat id : " + cat.getId());
                        EventBus.getDefault().post(new EventBusModel(cat.getName(), cat.getId(), cat.getParentCategoryID(),
                                cat.isHasChild(), cat.getInnerChildCategory()));

                        // As on the newhome path, this transaction is the single back-stack entry
                        // for depth 1.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container_home,
                                        HomeFragment.newInstance(new EventBusModel(cat.getName(), cat.getId(), cat.getParentCategoryID(),
                                                cat.isHasChild(), cat.getInnerChildCategory()), "newCategory"), "HomeFragment").
                                addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            }
        }

    }

    /**
     * openedCategories maps category id to name; openedCategoriesIDs and openedCategoriesNames map
     * depth level (1 is the first category opened) to that level's id and name, and clickOnBack
     * relies on their keys running 1..size.
     */
    public static HashMap<Integer,String> openedCategories;
    public static HashMap<Integer,Integer> openedCategoriesIDs;
    public static HashMap<Integer,String> openedCategoriesNames;
    /**
     * Values acted on are "newhome", "newCategory" and "backFromDetails" (set in onResume); any
     * other value leads to the CategoriesFragment flow.
     */
    public static String intentFrom;   // from home or from category

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so the receiver only runs while the activity
        // is in the foreground.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After returning from details in the plain categories flow, intentFrom becomes
        // "backFromDetails", so later back presses only pop the stack without retitling; the two
        // category-launched modes keep their own handling.
        if (Constants.backFromDetails.equals("yes") &&
                (!intentFrom.equals("newhome") && !intentFrom.equals("newCategory")) ){
            intentFrom="backFromDetails";
        }

        Log.d("haschildnew",
                "fragment count category :: " + String.valueOf(getSupportFragmentManager().getBackStackEntryCount()));

        // The same receiver is registered once per action; RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts from this app.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("filter_dialog"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("NoData"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Decides what back means from the saved filter case, intentFrom and the fragment back-stack
     * count read before any pop.
     */
    private void clickOnBack(){

        int count = getSupportFragmentManager().getBackStackEntryCount();
        Log.d("haschildnew", "fragment back clicked  ");
        Log.d("haschildnew", "fragment count category :: " + String.valueOf(count));

        // While the filter case is "open", back re-sends the open request instead of leaving the
        // screen.
        if (UserController.getFilterCase().equals("open")) {

            Intent intent = new Intent("filter_open_view");
            intent.putExtra("filter_open_case", "open");
            sendBroadcast(intent);

        } else {
            if (intentFrom.equals("newhome"))
            {
                Log.d("childCase", "in one");
                int c = getSupportFragmentManager().getBackStackEntryCount();
                Log.d("haschildnew", "fragment count category :: " + String.valueOf(c));
                Log.d("haschildnew", "in else");

                // A count of 1 is the launched category's single entry, so back leaves the
                // activity.
                if ( c <= 1)
                {
                    UserController.saveParentCat(null);
                    finish();
                }
                else if ( c == 2) {
                    Constants.selected_sort="";
                    openedCategoriesIDs.remove(openedCategoriesIDs.size());
                    openedCategoriesNames.remove(openedCategoriesNames.size());
                    tvFilterNAmeForActionBar.setText(openedCategoriesNames.get(1));
                    auto_increment--;
                    Log.d("haschildnew", "category name : " + String.valueOf(openedCategoriesNames.get(1)));
                    Log.d("haschildnew", "openedCategoriesIDs : " + String.valueOf(openedCategoriesIDs.size()));
                    Log.d("haschildnew", "openedCategories : " + String.valueOf(openedCategoriesNames.size()));
                    Log.d("haschildnew", "autoincrment : " + String.valueOf(auto_increment));

                    super.onBackPressed();
                }
                else if ( c == 3) {
                    Constants.selected_sort="";
                    openedCategoriesIDs.remove(openedCategoriesIDs.size());
                    openedCategoriesNames.remove(openedCategoriesNames.size());
                    tvFilterNAmeForActionBar.setText(openedCategoriesNames.get(2));
                    auto_increment--;
                    Log.d("haschildnew", "category name : " + String.valueOf(openedCategoriesNames.get(2)));
                    Log.d("haschildnew", "openedCategoriesIDs : " + String.valueOf(openedCategoriesIDs.size()));
                    Log.d("haschildnew", "openedCategories : " + String.valueOf(openedCategoriesNames.size()));
                    Log.d("haschildnew", "autoincrment : " + String.valueOf(auto_increment));

                    super.onBackPressed();
                }
                else if ( c == 4) {
                    Constants.selected_sort="";
                    tvFilterNAmeForActionBar.setText(openedCategoriesNames.get(3));
                    openedCategoriesIDs.remove(openedCategoriesIDs.size());
                    openedCategoriesNames.remove(openedCategoriesNames.size());
                    auto_increment--;
                    Log.d("haschildnew", "category name : " + String.valueOf(openedCategoriesNames.get(3)));
                    Log.d("haschildnew", "openedCategoriesIDs : " + String.valueOf(openedCategoriesIDs.size()));
                    Log.d("haschildnew", "openedCategories : " + String.valueOf(openedCategoriesNames.size()));
                    Log.d("haschildnew", "autoincrment : " + String.valueOf(auto_increment));

                    super.onBackPressed();
                }

            }
            else if (intentFrom.equals("newCategory"))
            {
                Log.d("childCase", "in category");
                int c = getSupportFragmentManager().getBackStackEntryCount();
                Log.d("haschildnew", "fragment count category :: " + String.valueOf(c));
                Log.d("haschildnew", "in else");

                if ( c <= 1)
                {
                    UserController.saveParentCat(null);
                    finish();
                }
                else if ( c == 2) {
                    Constants.selected_sort="";
                    openedCategoriesIDs.remove(openedCategoriesIDs.size());
                    openedCategoriesNames.remove(openedCategoriesNames.size());
                    tvFilterNAmeForActionBar.setText(openedCategoriesNames.get(1));
                    auto_increment--;
                    Log.d("haschildnew", "category name : " + String.valueOf(openedCategoriesNames.get(1)));
                    Log.d("haschildnew", "openedCategoriesIDs : " + String.valueOf(openedCategoriesIDs.size()));
                    Log.d("haschildnew", "openedCategories : " + String.valueOf(openedCategoriesNames.size()));
                    Log.d("haschildnew", "autoincrment : " + String.valueOf(auto_increment));

                    super.onBackPressed();
                }
                else if ( c == 3) {
                    Constants.selected_sort="";
                    openedCategoriesIDs.remove(openedCategoriesIDs.size());
                    openedCategoriesNames.remove(openedCategoriesNames.size());
                    tvFilterNAmeForActionBar.setText(openedCategoriesNames.get(2));
                    auto_increment--;
                    Log.d("haschildnew", "category name : " + String.valueOf(openedCategoriesNames.get(2)));
                    Log.d("haschildnew", "openedCategoriesIDs : " + String.valueOf(openedCategoriesIDs.size()));
                    Log.d("haschildnew", "openedCategories : " + String.valueOf(openedCategoriesNames.size()));
                    Log.d("haschildnew", "autoincrment : " + String.valueOf(auto_increment));

                    super.onBackPressed();
                }
                else if ( c == 4) {
                    Constants.selected_sort="";
                    tvFilterNAmeForActionBar.setText(openedCategoriesNames.get(3));
                    openedCategoriesIDs.remove(openedCategoriesIDs.size());
                    openedCategoriesNames.remove(openedCategoriesNames.size());
                    auto_increment--;
                    Log.d("haschildnew", "category name : " + String.valueOf(openedCategoriesNames.get(3)));
                    Log.d("haschildnew", "openedCategoriesIDs : " + String.valueOf(openedCategoriesIDs.size()));
                    Log.d("haschildnew", "openedCategories : " + String.valueOf(openedCategoriesNames.size()));
                    Log.d("haschildnew", "autoincrment : " + String.valueOf(auto_increment));

                    super.onBackPressed();
                }
            }
            else if (intentFrom.equals("backFromDetails"))
            {
                Log.d("childCase", "in two");

                Log.d("haschildnew", "fragment back clicked in  ");
                Log.d("haschildnew", "fragment count category :: " + String.valueOf(getSupportFragmentManager().getBackStackEntryCount()));
                super.onBackPressed();
            }
            else
            {
                Log.d("childCase", "in three");
                Log.d("haschildnew", "out");
                // A visible CategoriesFragment means the list is at its top, so back finishes the
                // activity; super.onBackPressed at the end of this branch runs in both cases.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("CategoriesFragment");
                if(fragment!=null && fragment.isVisible()) {
                    finish();
                }

                else {
                    fragment = getSupportFragmentManager().findFragmentByTag("CategoriesFragment");

                    // The count is read before popping, so c1 == 2 leaves one entry after the pop:
                    // the sort choice is cleared and, with a parent category saved, the title
                    // returns to the generic string. With 3 or more, the saved parent category
                    // name becomes the title and is logged.
                    int c1 = getSupportFragmentManager().getBackStackEntryCount();
                    Log.d("haschildcat", "fragment count category :: " + String.valueOf(c1));
                    if ( c1 == 2){
                        Constants.selected_sort="";
                    }

                    if(UserController.getParentCat() != null) {
                        if ( c1 == 2){
                            tvFilterNAmeForActionBar.setText(getResources().getString(R.string.categories));
                        }
                        else if (c1 >= 3){
                            tvFilterNAmeForActionBar.setText(UserController.getParentCat());
                            sendOpenedCategoryToFirebase(UserController.getParentCat());
                        }

                    }
                    else{ // other cases
                        // With no saved parent category the title falls back to the generic string
                        // whatever the count.
                        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.categories));
                    }
                }
                super.onBackPressed();
            }
        }

    }

    /**
     * The system back button uses the same decision logic as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        clickOnBack();
    }


    /**
     * Events with null data are ignored. Each accepted event retitles the bar, logs the category
     * and replaces the container with a HomeFragment for it, adding one back-stack entry that
     * raises the count clickOnBack reads. MAIN delivery keeps the view and fragment calls on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusModel event) {

        if (event.getData()!=null) {
            Log.d("childcheckAD", "event : on event");
            Log.d("childcheckAD", "event : " + event.getData());

            tvFilterNAmeForActionBar.setText(event.getData());
            sendOpenedCategoryToFirebase(event.getData());

            Log.d("childcheckAD", "event : " + event.getData() + " : " + event.getId() + " : " + event.getParentID());
            Log.d("childcheckAD", "event : hashmap size : " + openedCategories.size());
            Log.d("childcheckAD", "event : category in hashmap size : " + openedCategories.get(Integer.valueOf(event.getParentID())));

            getSupportFragmentManager().beginTransaction().
                    replace(R.id.container_home, HomeFragment.newInstance(event), "HomeFragment").
                    addToBackStack(null).commitAllowingStateLoss();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so events only arrive while the activity is started.
        EventBus.getDefault().register(this);
        // For launches other than the two category modes, CategoriesFragment is shown once; the
        // empty back-stack check stops it being stacked again on every later onStart.
        if (!intentFrom.startsWith("newhome") && !intentFrom.startsWith("newCategory")
                && getSupportFragmentManager().getBackStackEntryCount() == 0){
            showFragmentWithReplace(new CategoriesFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryActivity == this) {
            categoryActivity = null;
        }
        // Clears shared selection state so the next screen starts with no parent category or sort
        // choice.
        UserController.saveParentCat(null);
        Constants.selected_sort="";
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // registered interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds both callbacks; a JSONException while parsing is printed and leaves whatever list was
     * built up to that point.
     */
    private void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                String newResponse = response;
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                try {

                    // strip a UTF-8 byte order mark read as single bytes
                    if (response.startsWith("\u00ef\u00bb\u00bf")) {
                        newResponse = response.substring(3);
                    }
                    // The response must be a JSON array of filter objects; filters is replaced
                    // before the loop, so an exception part way through leaves a partial list in
                    // the static field.
                    JSONArray jObj = new JSONArray(newResponse);
                    filters=new ArrayList<>();

                    for (int i = 0; i < jObj.length(); i++) {
                        JSONObject json_data = jObj.getJSONObject(i);
                        Log.d("filtersData","filtersData : "+json_data.getString("key")+" : "+
                                json_data.getString("filter"));
                        Filter filter=new Filter();

                        // Null fields fall back to id 0, key "0" and filter text "0".
                        int id = 0;
                        String key = "0";
                        String filterText = "0";
                        if (!json_data.isNull("id")) {
                            id = json_data.getInt("id");
                        }
                        if (!json_data.isNull("key")) {
                            key = json_data.getString("key");
                        }
                        if (!json_data.isNull("filter")) {
                            filterText = json_data.getString("filter");
                        }
                        Log.d("filtersData",key);
                        try {
                            // If translations exist, the last entry whose locale equals the
                            // language key sets the text; a missing array throws inside this inner
                            // try and keeps the default text, so the loop continues.
                            JSONArray jsonArray = json_data.getJSONArray("translations");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject arObject = jsonArray.getJSONObject(j);

                                if (arObject.getString("locale").equals(UserController.getLanguageKey())) {
                                    filterText = arObject.getString("filter");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        filter.setId(id);
                        filter.setKey(key);
                        filter.setFilter(filterText);

                        Log.d("filtersData","filter single : "+filter.getFilter());

                        filters.add(filter);
                        Log.d("filtersData","filter : "+String.valueOf(filters.size()));

                    }

                    Log.d("filtersData","filter : "+String.valueOf(filters.size()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());

                // Volley's NoConnectionError is a subclass of NetworkError, so it is tested before
                // NetworkError to be logged under its own case. Errors are only logged and filters
                // is left unchanged.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");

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

        mResultSuppliersCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {

                Log.d(TAG, "Volley requester " + requestType);
                Log.d("suppliersData", "Volley JSON post" + response);
                try {

                    // Same byte-order-mark strip as the filters callback, done before parsing.
                    if (response.startsWith("\u00ef\u00bb\u00bf")) {
                        response = response.substring(3);
                    }

                    // A first entry with supplier id "0" is inserted before the server's entries,
                    // with an Arabic label for the "ar" key and "All suppliers" otherwise.
                    suppliers = new ArrayList<>();
                    if (UserController.getLanguageKey().equals("ar")){
                        suppliers.add(new SupplierData("جميع الموردين","0"));
                    }
                    else {
                        suppliers.add(new SupplierData("All suppliers","0"));
                    }
                    JSONArray jObj = new JSONArray(response);
                    for (int i = 0; i < jObj.length(); i++) {
                        JSONObject json_data = jObj.getJSONObject(i);
                        SupplierData item = new SupplierData();

                        // A missing id becomes "0", the same id as the first entry, and a missing
                        // name stays null.
                        int id = 0;
                        String name = null;
                        if (!json_data.isNull("id")) {
                            id = json_data.getInt("id");
                        }
                        if (!json_data.isNull("name")) {
                            name = json_data.getString("name");
                        }

                        item.setName(name);
                        item.setSupplier_id(String.valueOf(id));

                        suppliers.add(item);

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Handled like the filters callback's errors: logged only, suppliers left
                // unchanged.
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.toString());

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");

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
     * Returns the display width in pixels; getRealSize includes system decorations, and if that
     * method is absent on the platform the NoSuchMethodError falls back to getSize.
     */
    public int getLayoutWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }
        int screenWidth = size.x;
        int screenHeight = size.y;
        return screenWidth;
    }

    /**
     * Concatenates the ids of levels 1..size in order into a decimal string and parses it: {1:12,
     * 2:5} gives "125", so 125. A missing level key is skipped; an empty path gives "" and
     * Integer.valueOf throws NumberFormatException, as it does when the digits exceed the int
     * range.
     */
    private int getChildsNewID(){

        String currentID="";
        for (int i=0;i< openedCategoriesIDs.size();i++){
            if (openedCategoriesIDs.get(i+1)!=null) {
                currentID += String.valueOf(openedCategoriesIDs.get(i+1));
            }
        }

        return Integer.valueOf(currentID);
    }

}
