/*
 * Builds, as strings, the HTTP addresses the customer app requests, all from one base of
 * Constants.SCHEME_URI and Constants.IP_ADDRESS. Each static method starts a new
 * android.net.Uri.Builder, adds fixed path segments, then any caller-supplied segments and query
 * parameters, builds the Uri, logs it at debug level under TAG and returns its text. No state is
 * kept between calls, so the methods can be called in any order. The only outside reads are
 * UserController.getSupportCityID and getLanguageKey, made at call time for the city- and
 * language-dependent addresses. Most API routes sit under index.php/api/customer, image files sit
 * under an images folder, and a few routes skip index.php.
 */
package com.renvevik.portercustomer.api;

import android.net.Uri;
import android.util.Log;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.UserController;

import java.util.HashMap;

public class UrlBuilder {

    /**
     * Log tag for the "built url" debug line each method writes; the two map-based category
     * methods also log under a separate tag of their own.
     */
    private final static String TAG = "UrlBuilder";

    /**
     * Sends mobile_name and msg as query parameters to the add-debug route, so both values travel
     * inside the URL itself. appendQueryParameter percent-encodes them, so spaces or ampersands in
     * msg do not split it into extra parameters.
     */
    public static String AddDebugMsg(String mobile_name, String msg) {
        // A new builder is created on every call because Uri.Builder keeps each appendPath call,
        // and a shared builder would carry segments from one URL into the next.
        Uri.Builder builder = new Uri.Builder();
        // Scheme and authority are set first, and path segments are then joined with slashes in
        // call order, giving
        // <SCHEME_URI>://<IP_ADDRESS>/index.php/api/customer/add-debug?mobile_name=...&msg=....
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("add-debug")
                .appendQueryParameter("mobile_name", mobile_name)
                .appendQueryParameter("msg", msg);
        // build() turns the builder into an immutable Uri, and its toString is the encoded address
        // returned to the caller.
        String url = builder.build().toString();
        // Every method logs its result in this same form, so the exact address requested can be
        // read from logcat.
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Builds the product's web page address rather than an API route. The segment after index.php
     * is the current language key, followed by products and the given id, with the supported city
     * sent as city_id; no api or customer segment is added.
     */
    public static String getShareableProductUrl(String FacebookProductId) {
        Uri.Builder builder = new Uri.Builder();
        // Example: language key en, id 77 and city 3 give
        // <SCHEME_URI>://<IP_ADDRESS>/index.php/en/products/77?city_id=3.
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath(UserController.getLanguageKey())
                .appendPath("products")
                .appendPath(FacebookProductId)
                .appendQueryParameter("city_id", UserController.getSupportCityID());
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Takes no arguments and adds no query, so the returned address is identical on every call.
     */
    public static String getOrderStatus() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("order-status");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Without an id this returns the order-history collection route; the overload below appends an
     * id as one more segment.
     */
    public static String getOrderHistoryUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("order-history");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * The id becomes its decimal text and is added as the last segment, so 42 gives
     * .../api/customer/order-history/42.
     */
    public static String getOrderHistoryUrl(int orderId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("order-history")
                .appendPath(String.valueOf(orderId));
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * The product id becomes a segment after products/details, and the supported city is sent as
     * city_id, so the address changes whenever the user's supported city changes.
     */
    public static String getProductDetailsByIdUrl(int productId){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendPath("details")
                .appendPath(String.valueOf(productId))
                .appendQueryParameter("city_id", UserController.getSupportCityID());
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Same route as getProductDetailsByIdUrl, with the package id as one more segment after the
     * product id. Product 5, package 9 and city 2 give .../products/details/5/9?city_id=2.
     */
    public static String getProductDetailsByIdPackageUrl(int productId, int packageId){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendPath("details")
                .appendPath(String.valueOf(productId))
                .appendPath(String.valueOf(packageId))
                .appendQueryParameter("city_id", UserController.getSupportCityID());
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Parameterless route ending in home-slider, so it returns the same address on every call.
     */
    public static String getHeaderImagesUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("home-slider");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * level and productId are added as segments in that order after class-level-childes, followed
     * by city_id. appendPath encodes each value as a single segment, so a value containing a slash
     * stays one segment and does not add a level.
     */
    public static String getChildCategoryByLevelUrl(String level, String productId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("class-level-childes")
                .appendPath(level)
                .appendPath(productId)
                .appendQueryParameter("city_id", UserController.getSupportCityID());
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Category route for the supported city; the city is read from UserController at call time,
     * not taken as a parameter.
     */
    public static String getProductCategoryUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendPath("category")
                .appendQueryParameter("city_id", UserController.getSupportCityID());
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Fixed route with no parameters, so nothing about the user is placed in this address.
     */
    public static String getRegistrationUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("registration");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Same base as registration, with login as the last segment and no query.
     */
    public static String getLoginUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("login");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Builds the profile-update address with the user's fields in the query string; model.getId()
     * becomes the last path segment after customer/customer.
     */
    public static String getEditProfileUrl(UserModel model) {
        Uri.Builder builder = new Uri.Builder();
        // city_id is sent as the fixed text 1 instead of being read from
        // UserController.getSupportCityID, so the user's current city does not change this
        // address.
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("customer")
                .appendPath(String.valueOf(model.getId()))
                .appendQueryParameter("name", String.valueOf(model.getName()))
                .appendQueryParameter("last_name", String.valueOf(model.getLastName()))
                .appendQueryParameter("mobile1", String.valueOf(model.getPhone1()))
                .appendQueryParameter("city_id", String.valueOf(1))
                .appendQueryParameter("email", String.valueOf(model.getEmail()));
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Produces exactly the same address as getTaxesUrl, ending in api/customer/taxes.
     */
    public static String getServerEntryPointUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("taxes");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Puts every order and payment field into the place-order query string, so the order is
     * described entirely by the URL. platform is not taken from the caller but filled from
     * Constants.ANDROID.
     */
    public static String getCreateOrderUrl(
            String customer_comments,
            String deliver_date,
            String user_id,
            String address_id,
            String delivery_extra_charge,
            String supplier_id,
            String status,
            String merchantTransactionId,
            String status_msg,
            String bank,
            String transactionstatus,
            String payment_response) {
        Uri.Builder builder = new Uri.Builder();
        // The caller's status argument is sent under the key olp_status. delivery_extra_charge is
        // appended after the payment fields even though it is the fifth argument, because the
        // query order follows these append calls and not the parameter list.
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("place-order")
                .appendQueryParameter("customer_comments", customer_comments)
                .appendQueryParameter("deliver_date", deliver_date)
                .appendQueryParameter("user_id", user_id)
                .appendQueryParameter("platform", Constants.ANDROID)
                .appendQueryParameter("address_id", address_id)
                .appendQueryParameter("supplier_id", supplier_id)
                .appendQueryParameter("olp_status", status)
                .appendQueryParameter("merchantTransactionId", merchantTransactionId)
                .appendQueryParameter("status_msg", status_msg)
                .appendQueryParameter("bank", bank)
                .appendQueryParameter("transactionstatus", transactionstatus)
                .appendQueryParameter("delivery_extra_charge", delivery_extra_charge)
                .appendQueryParameter("payment_response", payment_response);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        // Besides the usual log line, the full address is also passed to
        // UserController.saveDebugMsg for this request.
        UserController.saveDebugMsg("full request path : "+url);
        return url;
    }

    /**
     * The image methods build a file address, not an API route: images/products/<image_name>, with
     * no index.php. image_name is a single segment, so a slash inside it is encoded as %2F rather
     * than opening a subfolder.
     */
    public static String getImageUrl(String image_name) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("images")
                .appendPath("products")
                .appendPath(image_name);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Same layout as getImageUrl, but under images/homeSlider.
     */
    public static String getHeaderImageUrl(String image_name) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("images")
                .appendPath("homeSlider")
                .appendPath(image_name);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Category image files are addressed as images/productCategories/<image_name>.
     */
    public static String getImageCategoryUrl(String image_name) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("images")
                .appendPath("productCategories")
                .appendPath(image_name);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Unlike the images folders, this is an API route keyed by product id,
     * api/customer/products/images/<id>, and it has no index.php segment.
     */
    public static String getProductImageUrl(int productId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendPath("images")
                .appendPath(String.valueOf(productId));
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Child category image files are addressed under images/childCategories.
     */
    public static String getImageChildCategoryUrl(String image_name) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("images")
                .appendPath("childCategories")
                .appendPath(image_name);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Offer image files are addressed as images/campaignAds/<image_name>.
     */
    public static String getOfferImageUrl(String image_name) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("images")
                .appendPath("campaignAds")
                .appendPath(image_name);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Lies outside the customer API at admin/filters, with no index.php and no city or paging
     * parameters.
     */
    public static String getFiltersUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("admin")
                .appendPath("filters");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Like getPaymentMethods and getSuppliersUrl below, this route starts directly at
     * api/customer, without index.php.
     */
    public static String getNotificationURL() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("api")
                .appendPath("customer")
                .appendPath("customer-notifications");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Fixed route ending in customer-payment-method, with no parameters.
     */
    public static String getPaymentMethods() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("api")
                .appendPath("customer")
                .appendPath("customer-payment-method");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Fixed route ending in all-suppliers; it carries no city_id, unlike the product-list routes.
     */
    public static String getSuppliersUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("api")
                .appendPath("customer")
                .appendPath("all-suppliers");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Builds the same address as getServerEntryPointUrl.
     */
    public static String getTaxesUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("taxes");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * page is written as decimal text, then city_id and sort are added. Page 2 sorted by price
     * gives ...products?page=2&city_id=<city>&sort=price.
     */
    public static String getProductsListUrl(int page_id, String sort) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendQueryParameter("page", String.valueOf(page_id))
                .appendQueryParameter("city_id", UserController.getSupportCityID())
                .appendQueryParameter("sort", sort);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * offerId and the supported city id both become path segments,
     * pro-campaign-ads/<offerId>/<city>, and only page goes in the query string.
     */
    public static String getProductListInOfferByIdUrl(String offerId, int page, String filter_json) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("pro-campaign-ads")
                .appendPath(offerId)
                .appendPath(UserController.getSupportCityID())
                .appendQueryParameter("page", String.valueOf(page));
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    // Category ids are keyed 1..n in path order; only 2 to 4 levels produce a URL.
    public static String getProductListInChildCategoryUrl(int category_id, HashMap<Integer, Integer> categories, int page, String sort, String min, String max,String supplier_id) {
        // The builder is filled only inside one of the size branches. For any other size (0, 1, or
        // 5 and more) it stays empty, so the returned string has no scheme, host, path or query.
        Uri.Builder builder = new Uri.Builder();

        // The opendurk lines only print the map and do not change the URL. The fixed reads of keys
        // 1 to 4 print null for any key that is absent.
        Log.d("opendurk", "size : " + String.valueOf(categories.size()));

        Log.d("opendurk", "for loop 1: " + String.valueOf(categories.get(1)));
        Log.d("opendurk", "for loop 2: " + String.valueOf(categories.get(2)));
        Log.d("opendurk", "for loop 3: " + String.valueOf(categories.get(3)));
        Log.d("opendurk", "for loop 4: " + String.valueOf(categories.get(4)));

        // Walks keys 1 through size, which assumes consecutive keys starting at 1. A map keyed
        // from 0 would print null for its last entry and never print key 0.
        for (int i = 1; i <= categories.size(); i++) {
            Log.d("opendurk", "for loop : " + String.valueOf(categories.get(i)));
        }

        // Each branch appends get(1) up to get(size) as path segments in key order. An absent key
        // goes into the path as the text null, since String.valueOf on a null Integer returns
        // "null". Example: {1=10, 2=25} and page 1 give
        // .../products/10/25?page=1&sort=...&city_id=...&from=<min>&to=<max>&supplier_id=....
        if (categories.size() == 2) {
            Log.d("opendurk", "2");

            builder.scheme(Constants.SCHEME_URI)
                    .authority(Constants.IP_ADDRESS)
                    .appendPath("index.php")
                    .appendPath("api")
                    .appendPath("customer")
                    .appendPath("products")
                    .appendPath(String.valueOf(categories.get(1)))
                    .appendPath(String.valueOf(categories.get(2)))
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("sort", sort)
                    .appendQueryParameter("city_id", UserController.getSupportCityID())
                    .appendQueryParameter("from", min)
                    .appendQueryParameter("to", max)
                    .appendQueryParameter("supplier_id", supplier_id);
        } else if (categories.size() == 3) {
            // Three levels add key 3 after keys 1 and 2; the query parameters are the same in
            // every branch.
            Log.d("opendurk", "3");

            builder.scheme(Constants.SCHEME_URI)
                    .authority(Constants.IP_ADDRESS)
                    .appendPath("index.php")
                    .appendPath("api")
                    .appendPath("customer")
                    .appendPath("products")
                    .appendPath(String.valueOf(categories.get(1)))
                    .appendPath(String.valueOf(categories.get(2)))
                    .appendPath(String.valueOf(categories.get(3)))
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("sort", sort)
                    .appendQueryParameter("city_id", UserController.getSupportCityID())
                    .appendQueryParameter("from", min)
                    .appendQueryParameter("to", max)
                    .appendQueryParameter("supplier_id", supplier_id);
        } else if (categories.size() == 4) {
            // Four levels is the deepest path built here; a fifth key makes the size fall outside
            // every branch and leaves the builder empty.
            Log.d("opendurk", "4");

            builder.scheme(Constants.SCHEME_URI)
                    .authority(Constants.IP_ADDRESS)
                    .appendPath("index.php")
                    .appendPath("api")
                    .appendPath("customer")
                    .appendPath("products")
                    .appendPath(String.valueOf(categories.get(1)))
                    .appendPath(String.valueOf(categories.get(2)))
                    .appendPath(String.valueOf(categories.get(3)))
                    .appendPath(String.valueOf(categories.get(4)))
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("sort", sort)
                    .appendQueryParameter("city_id", UserController.getSupportCityID())
                    .appendQueryParameter("from", min)
                    .appendQueryParameter("to", max)
                    .appendQueryParameter("supplier_id", supplier_id);
        }

        // Reached for every size, so the log line also records the empty result when no branch
        // ran.
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }


    // The top category comes first, followed by the child ids keyed 1..n (1 to 3 levels).
    public static String getProductListInChildNewCategoryUrl(int category_id, HashMap<Integer, Integer> categories, int page, String sort, String min, String max,String supplier_id) {
        // Unlike the method above, category_id itself is the first category segment, and the map
        // supplies only the levels beneath it, so size 1 here gives the same depth as size 2
        // there. Sizes outside 1 to 3 leave the builder empty.
        Uri.Builder builder = new Uri.Builder();

        Log.d("opendurk", "size : " + String.valueOf(categories.size()));

        // These lines are logging only: the value printed for slot 1 is category_id, while slots 2
        // to 4 read the map.
        Log.d("opendurk", "for loop 1: " + String.valueOf(category_id));
        Log.d("opendurk", "for loop 2: " + String.valueOf(categories.get(2)));
        Log.d("opendurk", "for loop 3: " + String.valueOf(categories.get(3)));
        Log.d("opendurk", "for loop 4: " + String.valueOf(categories.get(4)));

        for (int i = 1; i <= categories.size(); i++) {
            Log.d("opendurk", "for loop : " + String.valueOf(categories.get(i)));
        }

        // Example: category_id 4 and {1=12} give .../products/4/12?page=..., two category segments
        // in all, which matches the logged "2".
        if (categories.size() == 1) {

            Log.d("opendurk", "2");
            builder.scheme(Constants.SCHEME_URI)
                    .authority(Constants.IP_ADDRESS)
                    .appendPath("index.php")
                    .appendPath("api")
                    .appendPath("customer")
                    .appendPath("products")
                    .appendPath(String.valueOf(category_id))
                    .appendPath(String.valueOf(categories.get(1)))
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("sort", sort)
                    .appendQueryParameter("city_id", UserController.getSupportCityID())
                    .appendQueryParameter("from", min)
                    .appendQueryParameter("to", max)
                    .appendQueryParameter("supplier_id", supplier_id);

        } else if (categories.size() == 2) {
            // Two map entries give three category segments: category_id, then keys 1 and 2.
            Log.d("opendurk", "3");

            builder.scheme(Constants.SCHEME_URI)
                    .authority(Constants.IP_ADDRESS)
                    .appendPath("index.php")
                    .appendPath("api")
                    .appendPath("customer")
                    .appendPath("products")
                    .appendPath(String.valueOf(category_id))
                    .appendPath(String.valueOf(categories.get(1)))
                    .appendPath(String.valueOf(categories.get(2)))
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("sort", sort)
                    .appendQueryParameter("city_id", UserController.getSupportCityID())
                    .appendQueryParameter("from", min)
                    .appendQueryParameter("to", max)
                    .appendQueryParameter("supplier_id", supplier_id);
        } else if (categories.size() == 3) {
            // Three map entries give four segments, the deepest path this method builds.
            Log.d("opendurk", "4");

            builder.scheme(Constants.SCHEME_URI)
                    .authority(Constants.IP_ADDRESS)
                    .appendPath("index.php")
                    .appendPath("api")
                    .appendPath("customer")
                    .appendPath("products")
                    .appendPath(String.valueOf(category_id))
                    .appendPath(String.valueOf(categories.get(1)))
                    .appendPath(String.valueOf(categories.get(2)))
                    .appendPath(String.valueOf(categories.get(3)))
                    .appendQueryParameter("page", String.valueOf(page))
                    .appendQueryParameter("sort", sort)
                    .appendQueryParameter("city_id", UserController.getSupportCityID())
                    .appendQueryParameter("from", min)
                    .appendQueryParameter("to", max)
                    .appendQueryParameter("supplier_id", supplier_id);
        }

        // Builds whatever the builder holds, which is empty when no branch matched.
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Fixed two-level form of the category list. category_id and child_0 are given directly as
     * strings, followed by the same page, sort, city_id, from, to and supplier_id query as the
     * map-based methods; min and max go under the keys from and to.
     */
    public static String getProductListInSubCategoryUrl(String category_id, String child_0, int page, String sort, String min, String max,String supplier_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendPath(category_id)
                .appendPath(child_0)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("sort", sort)
                .appendQueryParameter("city_id", UserController.getSupportCityID())
                .appendQueryParameter("from", min)
                .appendQueryParameter("to", max)
                .appendQueryParameter("supplier_id", supplier_id);

        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }


    /**
     * One-level form with only category_id in the path. It adds no page parameter, unlike the
     * deeper list methods, but keeps sort, city, price range and supplier.
     */
    public static String getProductListByIdUrl(String category_id, int page, String sort, String min, String max,String supplier_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("products")
                .appendPath(category_id)
                .appendQueryParameter("sort", sort)
                .appendQueryParameter("city_id", UserController.getSupportCityID())
                .appendQueryParameter("from", min)
                .appendQueryParameter("to", max)
                .appendQueryParameter("supplier_id", supplier_id);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * option_id becomes the final segment after option-items, for example 3 gives
     * .../api/customer/option-items/3.
     */
    public static String getOrderStatusOptionUrl(int option_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("option-items")
                .appendPath(String.valueOf(option_id));

        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * The privacy route is index.php/api/get-privacy, with no customer segment.
     */
    public static String getPolicyURL() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("get-privacy");
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * platform and payment_brand are query values taken from the caller, whereas getCreateOrderUrl
     * fixes platform to Constants.ANDROID.
     */
    public static String getOlpInfo(String platform, String payment_brand) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("olp-info")
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("payment_brand", payment_brand);

        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Sends amount, olp_info_id, the buyer's email and names, street1, city and
     * merchantTransactionId to prepare-checkout as query parameters, in argument order. amount is
     * passed as text, so the caller decides its formatting.
     */
    public static String getCheckoutIDURL(
            String amount,
            String olp_info_id,
            String user_email,
            String given_name,
            String sur_name,
            String street1,
            String city,
            String merchantTransactionId
    ) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("prepare-checkout")
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("olp_info_id", olp_info_id)
                .appendQueryParameter("user_email", user_email)
                .appendQueryParameter("given_name", given_name)
                .appendQueryParameter("sur_name", sur_name)
                .appendQueryParameter("street1", street1)
                .appendQueryParameter("city", city)
                .appendQueryParameter("merchantTransactionId", merchantTransactionId);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * apiToken and checkoutId are path segments with the token first,
     * get-payment-status/<apiToken>/<checkoutId>. Passing them in swapped order produces a
     * different route without any error being raised here.
     */
    public static String getPaymentStatusURL(String apiToken, String checkoutId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("get-payment-status")
                .appendPath(apiToken)
                .appendPath(checkoutId);

        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * id and status are both sent as query parameters on update-status, unchanged from the caller.
     */
    public static String getUpdatePaymentStatusUrl(String id, String status) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("update-status")
                .appendQueryParameter("id", id)
                .appendQueryParameter("status", status);
        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }

    /**
     * Fixed payment-logs route with no parameters.
     */
    public static String getPaymentLogsURL() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(Constants.SCHEME_URI)
                .authority(Constants.IP_ADDRESS)
                .appendPath("index.php")
                .appendPath("api")
                .appendPath("customer")
                .appendPath("payment-logs");

        String url = builder.build().toString();
        Log.d(TAG, "built url: " + url);
        return url;
    }
}
