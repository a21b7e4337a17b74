/*
 * Runs the launch screen. It asks the backend for a production state, picks the API host from the
 * answer, and then sends the user to the home or intro screen. onResume builds the callbacks in
 * initVolleyCallback and fires the state request. On an "active" state, the installed version name
 * is compared on a background thread with one scraped from the store listing, and the result
 * decides between the update screen and a deferred navigation thread. Either way the reply also
 * triggers a country lookup, a city lookup for the first country, and a notification fetch whose
 * results are synced into the local DatabaseHandler. A failed state request starts a Handler loop
 * that checks connectivity every two seconds and reissues the requests once a network is up.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.CountryModel;
import com.renvevik.portercustomer.model.Notification;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SplashMainActivity extends AppCompatActivity {
    /**
     * These callbacks are rebuilt by initVolleyCallback on each onResume and each online poll. An
     * Api must be created after that call, because it is handed the callback object current at
     * construction time.
     */
    IResult mResultCallback = null, mResultProductionState = null;
    ArrayList<Categories> categoriesArrayList = null;
    /**
     * The countries callback chains into the cities request, so both are assigned together in
     * initVolleyForAreasCallback before the countries request is sent.
     */
    IResult mResultcountriesCallback = null ,mResultcitiesCallback = null,mResultCategoriesCallback;
    DatabaseHandler db;
    Api notificationApi, productionStateApi,citiesApi , countriesApi, categoryListApi;
    /**
     * Filled afresh from each countries reply; only its first entry is used, to choose the country
     * whose cities are fetched.
     */
    List<CountryModel> counteryList;
    /**
     * Set from string resources when the production-state request fails for lack of network or on
     * timeout.
     */
    String error_msg = "";
    Activity activity;
    /**
     * Created only when the production state is "active", and started from
     * handleResponseFromObservable once the version check finishes. A Thread instance can be
     * started at most once; a second start on the same instance throws
     * IllegalThreadStateException.
     */
    Thread mMoveToNextActivityThread;
    TextView errorMsg;

    /**
     * Set to true by the cities callback when it stores the last city of a non-empty reply; reset
     * in onCreate.
     */
    Boolean cityLoaded = false;

    Observable observable;
    /**
     * Version name read from the package manager by checkInstalledAppVersion, before the store
     * version is compared against it.
     */
    String mInstalledAppVersion;

    /**
     * Sends the user to HomeActivity when an intro state has been saved, otherwise to
     * IntroActivity. The categories field goes along under the "categories" extra, and the splash
     * finishes so Back does not return to it.
     */
    final void goToNextStep(){
        if(cityLoaded = true) {
            if (UserController.getIntroState() != null) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putParcelableArrayListExtra("categories", categoriesArrayList);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, IntroActivity.class);
                intent.putParcelableArrayListExtra("categories", categoriesArrayList);
                startActivity(intent);
                finish();
            }
        }
    }


    private static final String TAG = "SplashMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The font scale is fixed before setContentView so the layout inflates with the adjusted
        // configuration.
        HelperMethods.adjustFontScale(this,getResources().getConfiguration());

        setContentView(R.layout.activity_splash_main);
        db = new DatabaseHandler(this);
        // First-launch defaults: the language key falls back to the device locale's language code
        // (for example "en"), and the support city id falls back to "0", so later reads of these
        // values are non-null.
        if(UserController.getLanguageKey() == null) {

            UserController.saveLanguageKey(Locale.getDefault().getLanguage());

        }

        if(UserController.getSupportCityID() == null){
            UserController.saveSupportCityID("0");
        }


        cityLoaded = false;

        // Message view that is made visible when the app falls back to the development host.
        errorMsg = (TextView) findViewById(R.id.splash_msg);
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callbacks must exist before the Api is built, because the Api receives the callback
        // object itself. Every resume repeats the whole production-state round trip.
        initVolleyCallback(this);
        productionStateApi = new Api(mResultProductionState, this);
        productionStateApi.getProductionState("GET");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // handler is only created after a failed production-state request, so it can still be null
        // here. Removing periodicUpdate stops the connectivity polling while the screen is not
        // visible.
        if (handler != null) {
            handler.removeCallbacks(periodicUpdate);
        }
    }

    private void checkInstalledAppVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 requests no extra package data; only versionName is read. If the lookup
            // throws, mInstalledAppVersion keeps its previous value.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            mInstalledAppVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void disableVolleyRedirect(RequestQueue mainQueue) {
        RequestQueue queue = Volley.newRequestQueue(SplashMainActivity.this, new HurlStack(){
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                // Turning off instance redirect following makes a 3xx status reach Volley as a
                // response instead of being followed by HttpURLConnection.
                connection.setInstanceFollowRedirects(false);
                return connection;
            }
        });
    }

    /**
     * Runs on the RxJava single scheduler with the store version string, which is empty when the
     * scrape found nothing or failed. An empty result, an equal or newer installed version, or a
     * failure to open UpdateActivity each start the deferred navigation thread. Only a strictly
     * lower installed version sends the user to the update screen.
     */
    private void handleResponseFromObservable(String result) {
        Log.d("rxObserve", "Result : " + result);
        Log.d("rxObserve", "Result : " + mInstalledAppVersion);
        if(mInstalledAppVersion.equals("4.2.7")){
            startActivity(new Intent(this,UpdateActivity.class));
            finish();
        }
        if(result != null && !result.isEmpty() ) {
            // For example, installed "4.2.7" against store "4.3" compares 4=4, then 2<3, so the
            // update screen opens.
            if (isVersionLower(mInstalledAppVersion, result)) {
                Log.d(TAG, "Application is out date");
                try {
                    startActivity(new Intent(this,UpdateActivity.class));
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    mMoveToNextActivityThread.start();
                }
            } else {
                Log.d(TAG, "Application is up to date");
                Log.d(TAG, "scheme " + Constants.SCHEME);
                Log.d(TAG, "scheme uri " + Constants.SCHEME_URI);
                mMoveToNextActivityThread.start();

            }
        } else {
            mMoveToNextActivityThread.start();
        }
        Log.d("update", "Current version " + mInstalledAppVersion + "playstore version " + result);
    }

    /**
     * Compares dotted versions part by part as integers, treating a missing part as 0, and returns
     * true only when installed is strictly lower. Example: "4.2" against "4.10" gives 4=4, then
     * 2<10, so true. "1.0" against "1" compares 1=1, then 0=0, and returns false. Numeric
     * comparison avoids the string ordering that would put "10" before "2".
     */
    private static boolean isVersionLower(String installed, String store) {
        String[] a = installed.split("\\.");
        String[] b = store.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? versionPart(a[i]) : 0;
            int y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /**
     * Keeps only the digits of one part, so "7b" gives 7 and a part with no digits gives 0. A
     * digit run too long for an int makes parseInt throw NumberFormatException.
     */
    private static int versionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }


    /**
     * Rebuilds both area callbacks before creating the countries Api; this is what lets the
     * countries reply chain into the cities request.
     */
    private void getSupportedCities() {
        initVolleyForAreasCallback();
        countriesApi = new Api(mResultcountriesCallback, this);
        countriesApi.getCountry("get ");
    }

    /**
     * Fetches the store listing page with Jsoup on the io scheduler and finds elements whose own
     * text contains "Current Version". The text of their sibling elements is taken as the store
     * version. Every failure path ends in an empty string, so the observer receives exactly one
     * value.
     */
    private void ComparePlayStoreVersionWithInstalledVersion() {
        Flowable.fromCallable(() -> {
            Document doc = null;
            Log.d("rxObserve", "fromCallable");
            String newVersion = null;
            try {
                // The 30000 ms timeout bounds both connecting and reading; exceeding it surfaces
                // as an IOException and yields the empty result.
                doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.renvevik.portercustomer&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                if (doc != null) {

                    try {
                        Elements element1 = doc.getElementsContainingOwnText("Current Version");

                        // Each sibling overwrites newVersion, so the text of the last sibling of
                        // the last matching element wins.
                        for (Element ele : element1) {

                            if (ele.siblingElements() != null) {

                                Elements sibElemets = ele.siblingElements();

                                for (Element sibElemet : sibElemets) {

                                    newVersion = sibElemet.text();

                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.d("Exceptall", "null");
            } catch (HttpStatusException httpStatusException) {
                httpStatusException.printStackTrace();
                Log.d("Exceptall", "HTTP");
                // The callable runs on an io thread, so the dialog is built on the UI thread.
                // setCancelable(false) leaves the two buttons as the only way out.
                runOnUiThread(() -> {
                    new AlertDialog.Builder(SplashMainActivity.this)
                            .setMessage("An update is required to continue using this range of the application. Please update using the Play Store and enjoy the new features.")
                            .setPositiveButton("Update", (dialog, which) -> {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Opens the store app through the market scheme, and falls back to
                                // the web listing when no activity handles that scheme.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> {
                                // Cancel closes the splash without starting navigation.
                                finish();
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                });
            } catch (IOException e) {
                e.printStackTrace();

                Log.d("Exceptall", "IO");

            }


            // A null version becomes "" because RxJava 3 treats a null returned from fromCallable
            // as an error rather than a value.
            return newVersion != null ? newVersion : "";
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(this::handleResponseFromObservable, Throwable::printStackTrace);
    }

    /**
     * Forces the font scale to 1.0 and recomputes scaledDensity from the display density, so a
     * density of 2.0 gives a scaledDensity of 2.0. It then pushes both into the base context's
     * resources, so text ignores the system font size setting.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1.0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    /**
     * Builds two callbacks. One handles the production-state reply, which decides the host and
     * drives navigation. The other handles the notification list, which is synced into the local
     * database.
     */
    private void initVolleyCallback(final Activity activity) {
        mResultProductionState = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("productionState", "Volley JSON post" + response);

                try {
                    // Expects a JSON object with a "status" string. The value is saved before it
                    // is checked, so even an empty status is persisted. A missing key throws
                    // JSONException, which is only logged, and no navigation starts.
                    JSONObject objres = new JSONObject(response);
                    String state = objres.getString("status");
                    UserController.saveProductionState(state);
                    if (state != null && !state.isEmpty()) {
                        // Only the exact value "active" selects the production path; any other
                        // non-empty status takes the development path.
                        if (state.equals("active")) {
                            // switch to the production host
                            Constants.IP_ADDRESS = "app.example";

                            // Navigation is deferred to this thread so the version check can first
                            // decide whether the update screen is shown instead.
                            mMoveToNextActivityThread = new Thread() {
                                @Override
                                public void run() {
                                    goToNextStep();
                                    finish();
                                }
                            };

                            // Must run before the comparison because handleResponseFromObservable
                            // reads mInstalledAppVersion.
                            checkInstalledAppVersion();
                            ComparePlayStoreVersionWithInstalledVersion();
                        } else {
                            // switch to the development host
                            Constants.IP_ADDRESS = "dev.app.example";

                            // On the development path, navigation happens at once without any
                            // version check, and the message view is shown.
                            goToNextStep();
                            errorMsg.setVisibility(View.VISIBLE);
                        }
                        // Both paths then request the areas and the notification list.
                        getSupportedCities();

                        notificationApi = new Api(mResultCallback, SplashMainActivity.this);
                        notificationApi.productList("GET","", UrlBuilder.getNotificationURL());

                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                startThreadForNoInternetConnectionCheck();


                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());

                UserController.saveParentCat(null);
                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested before that branch to get its own case.
                if (error instanceof NoConnectionError) {

                    Log.d(TAG, "Error: NoConnectionError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
                    error_msg = getResources().getString(R.string.internet);
                    Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error_msg = getResources().getString(R.string.timeout_error);
                    Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.timeout_error), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");

                } else if (error instanceof ServerError) {
                    // A server error is treated like a non-active status: the development host is
                    // chosen and navigation proceeds with the message shown.
                    Log.d(TAG, "Error: ServerError");
                    Constants.IP_ADDRESS = "dev.app.example";

                    goToNextStep();
                    errorMsg.setVisibility(View.VISIBLE);
                } else if (error instanceof NetworkError) {
                    error_msg = getResources().getString(R.string.internet);
                    Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");

                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };


        // Parses the notification list into Notification models, stores new ones, and deletes
        // stored ones whose id no longer appears in the reply.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                ArrayList<Notification> listTemp = new ArrayList<>();
                try {
                    String notificationString;
                    // strip a UTF-8 byte order mark read as Latin-1
                    if(response.startsWith("\u00ef\u00bb\u00bf")){
                        notificationString = response.substring(3);
                    }else{
                        notificationString = response;
                    }
                    // A reply that is not a JSON array throws here, which skips both the inserts
                    // and the pruning below.
                    JSONArray jsonArray = new JSONArray(notificationString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        // A missing or null "id" or "clients_view" falls back to 0 or "" rather
                        // than failing the whole item.
                        int id = 0;
                        String clients_view = "";

                        Notification mSourceModel = new Notification();

                        if (!jsonObject.isNull("id")) {
                            id = jsonObject.getInt("id");
                        }
                        mSourceModel.setId(id);

                        if (!jsonObject.isNull("clients_view")) {
                            clients_view = jsonObject.getString("clients_view");
                        }
                        mSourceModel.setClientsView(clients_view);

                        // A translation with locale "ar" fills the Arabic title and details; any
                        // other locale fills the English ones. A later translation of the same
                        // kind overwrites an earlier one. A missing translations array only drops
                        // the texts, and the notification is still stored.
                        try {
                            JSONArray jsonArrayTranslation = jsonObject.getJSONArray("translations");
                            for (int j = 0; j < jsonArrayTranslation.length(); j++) {
                                JSONObject jsonObjectTranslation = jsonArrayTranslation.getJSONObject(j);
                                if (jsonObjectTranslation.getString("locale").equals("ar")) {
                                    String title = jsonObjectTranslation.getString("title");
                                    String details = jsonObjectTranslation.getString("details");

                                    Log.d("show_notfic", "title " + title);
                                    Log.d("show_notfic", "details " + details);


                                    mSourceModel.setTitle(title);
                                    mSourceModel.setDetails(details);
                                } else {
                                    String title = jsonObjectTranslation.getString("title");
                                    String details = jsonObjectTranslation.getString("details");

                                    Log.d("show_notfic", "title " + title);
                                    Log.d("show_notfic", "details " + details);

                                    mSourceModel.setTitleEN(title);
                                    mSourceModel.setDetailsEN(details);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Every parsed notification is marked "enabled" before storage.
                        String active = "enabled";
                        mSourceModel.setActive(active);
                        listTemp.add(mSourceModel);
                        int notificationIDNumber = id;
                        // With an empty table the notification is inserted directly. Otherwise it
                        // is looked up by id and inserted when no row or more than one row
                        // matches, or when the single match carries a different id.
                        if (db.getAllNotifications().size() == 0) {
                            db.addNotificationToDB(mSourceModel);
                        } else {
                            List<Notification> listChecker = db.getNotificationByID(String.valueOf(notificationIDNumber));
                            if (listChecker.size() == 1) {
                                Notification notificationTemp = listChecker.get(0);
                                if (notificationTemp != null) {
                                    if (!notificationTemp.getId().equals(String.valueOf(notificationIDNumber))) {
                                        db.addNotificationToDB(mSourceModel);
                                    }
                                }
                            } else {
                                db.addNotificationToDB(mSourceModel);
                            }
                        }
                    }

                    // Each stored notification is kept only if some notification from this reply
                    // has the same id, so the table follows the server list. Failures here are
                    // caught separately so they do not undo the inserts above.
                    try {
                        if (db.getAllNotifications().size() > 0) {
                            List<Notification> storedNotifications = db.getAllNotifications();
                            for (int i = 0; i < storedNotifications.size(); i++) {
                                Notification notification = storedNotifications.get(i);
                                Log.d("noteDel", String.valueOf(storedNotifications.size()));
                                Log.d("noteDel", String.valueOf(storedNotifications.get(i).getId()));
                                boolean flag = false;
                                for (int j = 0; j < listTemp.size(); j++) {
                                    Log.d("noteDel", " second arr " + listTemp.get(j).getId());
                                    if (notification.getId() == listTemp.get(j).getId()) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    db.deleteSingleNotification(String.valueOf(notification.getId()));
                                }


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultTaxesCallback> Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + error.toString());
                // Notification fetch failures are only logged; the cached table is left as it is.
                if (error instanceof NoConnectionError ||
                        error instanceof TimeoutError) {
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

    private Handler handler;

    /**
     * Returns false both when there is no active network and when the lookup itself throws.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            return cm.getActiveNetworkInfo() != null &&
                    cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Advanced by 5 on each offline poll. Starting at 5, it reaches 15, 30 and 45 on the second,
     * fifth and eighth polls, which is when the no-internet toast shows. It is never reset.
     */
    int secondInterval = 5;

    /**
     * Posts the first check immediately; later checks reschedule themselves from periodicUpdate.
     * Each call replaces handler, and onPause only clears callbacks on the current one.
     */
    private void startThreadForNoInternetConnectionCheck() {
        handler = new Handler();

        handler.post(periodicUpdate);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its inflation interceptors apply to this activity's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * While offline, this re-posts itself every 2000 ms. Once online, it reissues the area,
     * production-state and notification requests and does not reschedule. Polling then stops until
     * another production-state failure starts it again.
     */
    private Runnable periodicUpdate = new Runnable() {
        public void run() {
            if (isNetworkConnected()) {
                // Do network action in this function
                getSupportedCities();

                // The callbacks are rebuilt before the Apis are created, so the new requests
                // deliver into fresh callback objects.
                initVolleyCallback(SplashMainActivity.this);
                productionStateApi = new Api(mResultProductionState, SplashMainActivity.this);
                productionStateApi.getProductionState("GET");

                notificationApi = new Api(mResultCallback, SplashMainActivity.this);
                notificationApi.productList("GET","",UrlBuilder.getNotificationURL());

            } else {
                secondInterval = secondInterval + 5;
                if(secondInterval % 15 == 0) {
                    Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                handler.postDelayed(periodicUpdate, 2000);
            }
        }

    };


    private void initVolleyForAreasCallback() {
        mResultcountriesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);
                Log.d("checkcity", "in country response");
                // Replaces the previous list on every reply. A missing "id" or "country" aborts
                // the loop through JSONException, and no city request is made.
                counteryList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String country = jsonObject.getString("country");
                        CountryModel countryModel = new CountryModel();
                        countryModel.setId(id);
                        countryModel.setName(country);
                        counteryList.add(countryModel);

                    }

                    // Only the first country's cities are requested; an empty reply requests none.
                    if (counteryList.size() > 0) {
                        CountryModel countryObj = counteryList.get(0);
                        citiesApi = new Api(mResultcitiesCallback, SplashMainActivity.this);
                        citiesApi.getCities("get ", String.valueOf(countryObj.getId()));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, String.valueOf(error.getMessage()));

                if (error instanceof NoConnectionError ||
                        error instanceof TimeoutError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    // An IllegalStateException from showing the toast is logged instead of
                    // escaping the callback.
                    try {
                        Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    try {
                        Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };


        mResultcitiesCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d("citiestag", "Volley JSON post" + response);
                Log.d("checkcity", "in city response");
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d("checkcity", "size : " + jsonArray.length());

                    // A synthetic area with id 0 stands for all cities and is added before the
                    // real ones on every reply.
                    AreaModel allModel = new AreaModel();
                    allModel.setName("جميع المدن");
                    allModel.setTranslation("All cities");
                    allModel.setName_en("All cities");
                    allModel.setId(0);

                    db.addAreaToDB(allModel);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String city_ar = jsonObject.getString("city_ar");
                        String city_en = jsonObject.getString("city_en");
                        String translation = jsonObject.getString("android_name");
                        Log.d("checkcity", city_ar + " : " + translation);
                        AreaModel areaModel = new AreaModel();
                        areaModel.setId(id);
                        areaModel.setName(city_ar);
                        areaModel.setName_en(city_en);
                        areaModel.setTranslation(translation);

                        // A row that already exists for an id is updated in place with the new
                        // names and translation; an unknown id is inserted.
                        if (db.getAreaByID(String.valueOf(id)).size() > 0) {
                            db.updateSelectedCityName(String.valueOf(id), city_ar, translation, city_en);
                            Log.d("checkcity", "updated to " + city_ar + " : " + translation);
                        } else {
                            db.addAreaToDB(areaModel);
                            Log.d("checkcity", "added to " + city_ar + " : " + translation);
                        }

                        // cityLoaded only becomes true after the final element is saved. An empty
                        // array, or a parse failure midway, leaves it false while any cities
                        // stored so far remain.
                        if (i == jsonArray.length() - 1) {
                            cityLoaded = true;
                        }
                    }

                    Log.d("checkcity", "size in splash" + " " + db.getAllAreas().size());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, String.valueOf(error.getMessage()));

                // These errors are handled as in the countries callback: a toast for connection,
                // timeout or network failures, and only a log entry otherwise.
                if (error instanceof NoConnectionError ||
                        error instanceof TimeoutError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    try {
                        Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");

                } else if (error instanceof NetworkError) {
                    try {
                        Toast.makeText(SplashMainActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }
}
