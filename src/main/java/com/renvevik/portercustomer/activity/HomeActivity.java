/*
 * Runs the main screen. On create it applies the saved language and layout direction, binds views
 * and fills the drawer menu from categories, taken from the intent or loaded from the server. It
 * also puts NewHomeFragment in the container on a fresh start and registers one receiver for three
 * in-app actions. Each resume refreshes the drawer header, the cart badge from the local database,
 * and the menu. The receiver shows the log-in prompt or the language dialog, or switches the
 * language and restarts the screen.
 */
package com.renvevik.portercustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nex3z.notificationbadge.NotificationBadge;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.NavMenuAdapter;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.dialog.ConfirmLangDialog;
import com.renvevik.portercustomer.fragment.NewHomeFragment;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.ExpandableCategory;
import com.renvevik.portercustomer.model.TitleMenu;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The home screen: the action bar with search and the cart badge, the drawer (log-in header or the
 * user's welcome, the menu with the categories, logout) and the home page (NewHomeFragment).
 */
public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivity";

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_main_action_bar)
    ConstraintLayout llMainActionBar;
    @BindView(R.id.navigation_layout)
    LinearLayout navigation_layout;
    @BindView(R.id.ll_category_text_view)
    TextView categoryTextView;
    @BindView(R.id.ll_nav__drawer_main_icon)
    ConstraintLayout llDrawerMainHeaderIcon;
    @BindView(R.id.iv_nav__drawer_main_icon)
    ImageView ivDrawerMainHeaderIcon;
    @BindView(R.id.badge)
    NotificationBadge notificationBadge;
    @BindView(R.id.iv_nav_drawer_main_header)
    ImageView ivDrawerMainHeader;
    @BindView(R.id.iv_nav_drawer_main_header1)
    ImageView ivDrawerMainHeader1;
    @BindView(R.id.ll_nav_drawer_main_header)
    LinearLayout llDrawerMainHeader;
    @BindView(R.id.container_home)
    LinearLayout container_home;
    @BindView(R.id.version_type)
    TextView version_type;
    @BindView(R.id.ll_nav_drawer_welcome_header)
    LinearLayout llWelcomeHeader;
    @BindView(R.id.tv_header_login)
    TextView tvHeaderLogin;
    @BindView(R.id.tv_header_register)
    TextView tvHeaderregister;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_nav_drawer_user_name)
    TextView tvWelcomeName;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    /**
     * Found by id rather than bound; onCreate gives it a vertical LinearLayoutManager before any
     * adapter is set.
     */
    RecyclerView navMenu;
    DatabaseHandler db;
    /**
     * The parsed category tree, which buildMenu reads. It stays null until it comes from the
     * intent or from loadCategories.
     */
    ArrayList<Categories> categories;
    Api categoriesApi;

    /**
     * One receiver handles all three actions, telling them apart by action string. onCreate
     * registers it once per action, and a single unregister in onDestroy removes it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginCheck".equals(intent.getAction())) {
                loginCheck();
            } else if ("languageSelection".equals(intent.getAction())) {
                new ConfirmLangDialog().showDialog(HomeActivity.this, HelperMethods.getLayoutWidth(HomeActivity.this));
            } else if ("languageConfirm".equals(intent.getAction())) {
                // Toggles between the two languages: a stored "ar" becomes "en", and any other
                // value becomes "ar".
                String lang = UserController.getLanguageKey().equals("ar") ? "en" : "ar";
                UserController.saveLanguageKey(lang);
                HelperMethods.setLangRecreate(HomeActivity.this, lang);
                Intent home = new Intent(HomeActivity.this, HomeActivity.class);
                // CLEAR_TOP with NEW_TASK starts HomeActivity again, so the screen is rebuilt with
                // the new language; finish ends this instance.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so the layout's strings are inflated in the
        // stored language.
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        db = new DatabaseHandler(this);
        navMenu = findViewById(R.id.rv_nav_menu);
        navMenu.setLayoutManager(new LinearLayoutManager(this));

        // Arabic gets a right-to-left layout; any other language gets left-to-right.
        if (UserController.getLanguageKey().equals("ar")) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        categoryTextView.setText(getString(R.string.categories));
        try {
            // Shows the app's version name. If the lookup of its own package fails, only the stack
            // trace is printed and the text stays as the layout set it.
            version_type.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        llDrawerMainHeaderIcon.setOnClickListener(v -> drawer.openDrawer(Gravity.START));
        ivSearch.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        ((View) notificationBadge.getParent()).setOnClickListener(v ->
                startActivity(new Intent(this, CartDetailsActivity.class).putExtra("from", "Home")));
        tvHeaderLogin.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        tvHeaderregister.setOnClickListener(v -> startActivity(new Intent(this, RegisterationActivity.class)));
        btnLogout.setOnClickListener(v -> logout());

        // Categories handed over in the intent skip the network load. A missing or empty list
        // calls loadCategories, which builds the menu when the response arrives.
        categories = getIntent().getParcelableArrayListExtra("categories");
        if (categories == null || categories.isEmpty()) {
            loadCategories();
        } else {
            buildMenu();
        }

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment itself, so a second one is not created.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_home, new NewHomeFragment())
                    .commit();
        }

        // NOT_EXPORTED means only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("loginCheck"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("languageSelection"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("languageConfirm"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header and the badge are refreshed on each resume, so log-in, logout and cart
        // changes made on other screens show on return.
        updateHeader();
        notificationBadge.setNumber(db.getBasketCount());
        // The menu is rebuilt with a new adapter each time. While a network load is still pending
        // the list is null, and the load's callback builds the menu instead.
        if (categories != null && !categories.isEmpty()) {
            buildMenu();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the three registrations in onCreate; one unregister removes the receiver from
        // all its filters.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    // The log-in header for a guest, the welcome header with the user's name and logout otherwise.
    private void updateHeader() {
        // A stored token counts as logged in. The name line is set only when user data is also
        // stored; otherwise it keeps its earlier text.
        boolean loggedIn = UserController.getTokenKey() != null;
        llDrawerMainHeader.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        llWelcomeHeader.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        btnLogout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        UserModel user = UserController.getUserData();
        if (loggedIn && user != null) {
            tvWelcomeName.setText(user.getName() + " " + user.getLastName());
        }
    }

    private void logout() {
        // Clears the stored user data, then redraws the header in place without restarting the
        // screen.
        UserController.clearLoggedUserData();
        updateHeader();
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Asks the guest to log in: yes opens LoginActivity, and no only closes the dialog.
     */
    public void loginCheck() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.login_required))
                .setPositiveButton(getString(R.string.yes), (DialogInterface dialog, int which) -> {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.No), (DialogInterface dialog, int which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * For the drawer header views: the guest header opens log-in, and the welcome header opens the
     * profile. Any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_drawer_main_header:
            case R.id.ll_nav_drawer_main_header:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.iv_nav_drawer_main_header1:
            case R.id.ll_nav_drawer_welcome_header:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
        }
    }

    /**
     * For the floating buttons: compare, categories and customer service chat. An unknown id does
     * nothing.
     */
    public void onClickFabs(View view) {
        switch (view.getId()) {
            case R.id.compare_fab_btn:
                startActivity(new Intent(this, CheckProductActivity.class));
                break;
            case R.id.category_fab_btn:
                clickCategory();
                break;
            case R.id.chat_fab_btn:
                startActivity(new Intent(this, CustomerServiceChatActivity.class).putExtra("from", "Home"));
                break;
        }
    }

    public void clickCategory() {
        startActivity(new Intent(this, NewCategoryActivity.class));
    }

    // The drawer: the categories (expandable to their children), then the app's screens.
    private void buildMenu() {
        // Each category becomes an expandable entry. A category without children gets an empty
        // list, so no entry carries null children.
        ArrayList<ExpandableCategory> expandableCategories = new ArrayList<>();
        for (Categories category : categories) {
            List<ChildCategory> children = category.getChildCategory() == null
                    ? new ArrayList<ChildCategory>() : category.getChildCategory();
            expandableCategories.add(new ExpandableCategory(category.getName(), children, category));
        }
        List<TitleMenu> menu = new ArrayList<>();
        // The last argument numbers the entries 0 to 8 in list order. Only the categories entry
        // carries children; every other entry gets an empty list.
        menu.add(new TitleMenu(getString(R.string.categories), expandableCategories, R.drawable.ic_menu, 0));
        menu.add(new TitleMenu(getString(R.string.cart_details_activity), new ArrayList<ExpandableCategory>(), R.drawable.ic_cart, 1));
        menu.add(new TitleMenu(getString(R.string.fav), new ArrayList<ExpandableCategory>(), R.drawable.ic_fav_add, 2));
        menu.add(new TitleMenu(getString(R.string.menu_orders), new ArrayList<ExpandableCategory>(), R.drawable.ic_payment, 3));
        menu.add(new TitleMenu(getString(R.string.menu_options), new ArrayList<ExpandableCategory>(), R.drawable.ic_edit, 4));
        menu.add(new TitleMenu(getString(R.string.title_activity_user_addresses), new ArrayList<ExpandableCategory>(), R.drawable.ic_location, 5));
        menu.add(new TitleMenu(getString(R.string.menu_customer_service), new ArrayList<ExpandableCategory>(), R.drawable.ic_notification_2, 6));
        menu.add(new TitleMenu(getString(R.string.menu_contact_us), new ArrayList<ExpandableCategory>(), R.drawable.ic_home, 7));
        menu.add(new TitleMenu(getString(R.string.option_language), new ArrayList<ExpandableCategory>(), R.drawable.ic_arrow_forward, 8));
        // Besides the menu, the adapter receives the raw categories, the expandable list, and this
        // activity twice.
        navMenu.setAdapter(new NavMenuAdapter(menu, this, categories, expandableCategories, this));
    }

    private void loadCategories() {
        loadingAVI.smoothToShow();
        // Volley callbacks; both of them hide the loading indicator first.
        categoriesApi = new Api(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                loadingAVI.smoothToHide();
                // A fresh list, so each response replaces any earlier categories.
                categories = new ArrayList<>();
                try {
                    // The response is an array of groups, each an array of category objects,
                    // flattened in order into one list. For example, [[a,b],[c]] gives a, b, c.
                    JSONArray groups = new JSONArray(response);
                    for (int i = 0; i < groups.length(); i++) {
                        JSONArray group = groups.getJSONArray(i);
                        for (int c = 0; c < group.length(); c++) {
                            categories.add(parseCategory(group.getJSONObject(c)));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry stops parsing. Categories read before it are kept, and the
                    // menu is still built from them.
                    e.printStackTrace();
                }
                buildMenu();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                loadingAVI.smoothToHide();
                // On failure the menu is left unbuilt and the error is only logged; nothing here
                // retries.
                Log.d(TAG, "categories: " + error);
            }
        }, this);
        categoriesApi.productList("GET", "", UrlBuilder.getProductCategoryUrl());
    }

    // A category of the server's category tree, with its children.
    static Categories parseCategory(JSONObject json) throws JSONException {
        // Every key is read with a required getter, so a missing id, name, image, bg_color or
        // child_category throws JSONException to the caller.
        Categories category = new Categories();
        category.setId(json.getInt("id"));
        category.setName(json.getString("name"));
        category.setImage(json.getString("image"));
        category.setColor(json.getString("bg_color"));
        JSONArray jsonChildren = json.getJSONArray("child_category");
        // hasChild follows the length of the child array; with no children, the child list is left
        // unset.
        category.setHasChild(jsonChildren.length() > 0);
        if (jsonChildren.length() > 0) {
            ArrayList<ChildCategory> children = new ArrayList<>();
            for (int i = 0; i < jsonChildren.length(); i++) {
                JSONObject jsonChild = jsonChildren.getJSONObject(i);
                ChildCategory child = new ChildCategory();
                child.setId(jsonChild.getInt("id"));
                child.setBackgroundColor(jsonChild.getString("bg_color"));
                // Each child stores its parent's id as a string; for example, parent id 12 gives
                // "12".
                child.setParentCategoryID(String.valueOf(category.getId()));
                // Child images go through UrlBuilder to become URLs, while the parent's image
                // value is stored exactly as received.
                child.setImage(UrlBuilder.getImageChildCategoryUrl(jsonChild.getString("image")));
                child.setName(jsonChild.getString("name"));
                children.add(child);
            }
            category.setChildCategory(children);
        }
        return category;
    }
}
