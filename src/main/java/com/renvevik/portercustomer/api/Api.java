/*
 * Makes the shop's HTTP calls as Volley StringRequests, all of them built in send. send maps the
 * request type to GET or POST and adds an Accept header, an optional Accept-Language header from
 * UserController and an optional Bearer token. It then attaches either form parameters or a JSON
 * body. Replies and errors both go to the IResult given to the constructor, tagged with the
 * request type string, so a caller that shares one callback tells answers apart only by that
 * string. One static RequestQueue on the application context serves every Api instance. The call
 * methods differ only in the URL, token, parameters or body they pass to send.
 */
package com.renvevik.portercustomer.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.model.CheckOutModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.SocialUserModel;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.UserController;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The shop's web API over Volley: every call answers through the IResult given to the constructor,
 * with the request method as the request type.
 */
public class Api {

    private static final String TAG = "Api";
    /**
     * Shared by every Api instance; getRequestQueue replaces it when a different application
     * context arrives.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;

    private final IResult mResultCallback;
    private final Context mContext;

    /**
     * resultCallback may be null, and send then drops every answer. context is used only to reach
     * the application context for the queue.
     */
    public Api(IResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * Returns false when there is no ConnectivityManager or no connected active network. send
     * never calls it, so requests are queued whether or not the device is online.
     */
    public boolean checknetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * synchronized keeps two threads from building two queues at once. The queue is rebuilt only
     * when none exists or the application context differs from the one it was made with, and the
     * old queue is stopped first so its dispatcher threads end.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return requestQueue;
    }

    // URL of a customer API call that UrlBuilder has no builder for.
    private static String customerUrl(String path) {
        // For example, customerUrl("countries") gives SCHEME + IP_ADDRESS +
        // "/index.php/api/customer/countries". path is appended as it is, with no encoding.
        return Constants.SCHEME + Constants.IP_ADDRESS + "/index.php/api/customer/" + path;
    }

    private void send(final String requestType, String url, final String token,
                      final Map<String, String> params, final String jsonBody) {
        // trim and equalsIgnoreCase make " post " count as POST, and every other value, "PUT"
        // included, becomes GET. A null requestType throws here. Volley writes a request body only
        // for POST here, so with GET any params or jsonBody are not sent.
        int method = "POST".equalsIgnoreCase(requestType.trim()) ? Request.Method.POST : Request.Method.GET;
        Log.d(TAG, requestType + " " + url);
        StringRequest request = new StringRequest(method, url,
                response -> {
                    if (mResultCallback != null) {
                        mResultCallback.notifySuccess(requestType, response);
                    }
                },
                error -> {
                    if (mResultCallback != null) {
                        mResultCallback.notifyError(requestType, error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when the request is performed, not when it is queued, so the
                // language and token values are the ones current at that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                String language = UserController.getLanguageKey();
                if (language != null && !language.isEmpty()) {
                    headers.put("Accept-Language", language);
                }
                // A null or empty token sends no Authorization header at all.
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // With null params, Volley writes no form body for this request.
                return params;
            }

            @Override
            public String getBodyContentType() {
                // A JSON body replaces the form body and its content type, so when both are given
                // the params are never encoded.
                return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonBody != null ? jsonBody.getBytes(StandardCharsets.UTF_8) : super.getBody();
            }
        };
        // With caching off, a repeated GET always reaches the server instead of getting a stored
        // reply.
        request.setShouldCache(false);
        getRequestQueue(mContext).add(request);
    }

    /**
     * Reads the arguments as key, value pairs, so a trailing key with no value is dropped and a
     * repeated key keeps its last value. String.valueOf turns a null value into the text "null",
     * so params("mobile2", null) sends mobile2=null instead of leaving the field out.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return map;
    }

    // Calls whose URL the caller builds.

    public void productList(String requestType, String token, String url) {
        send(requestType, url, token, null, null);
    }

    public void productListByID(String requestType, String url) {
        send(requestType, url, null, null, null);
    }

    public void productImgList(String requestType, String token, String url) {
        send(requestType, url, token, null, null);
    }

    public void orderStatusOption(String requestType, String url) {
        send(requestType, url, null, null, null);
    }

    public void tax(String requestType, String url) {
        send(requestType, url, null, null, null);
    }

    public void orderHistory(String requestType, String token, String url) {
        send(requestType, url, token, null, null);
    }

    public void orderStatus(String requestType, String url) {
        send(requestType, url, null, null, null);
    }

    public void add_Debug(String requestType, String url) {
        send(requestType, url, null, null, null);
    }

    public void getPaymentStatus(String requestType, String url, String entityId) {
        // Always sends the token stored in UserController and sends entity_id as a form field,
        // which reaches the server only when requestType is POST.
        send(requestType, url, UserController.getTokenKey(), params("entity_id", entityId), null);
    }

    public void updatePaymentStatus(String requestType, String url, String token) {
        send(requestType, url, token, null, null);
    }

    public void postPaymentLogs(String requestType, String url, String json, String token) {
        // json becomes the raw request body with a JSON content type, so requestType must be POST
        // for the body to be sent.
        send(requestType, url, token, null, json);
    }

    public void login(String requestType, String token, String url, String email, String password) {
        // The credentials travel as form fields, not in the URL.
        send(requestType, url, token, params("email", email, "password", password), null);
    }

    public void register(String requestType, String token, String url, UserModel model) {
        // Any field the model leaves null is sent as the text "null" through params.
        send(requestType, url, token, params(
                "name", model.getName(),
                "last_name", model.getLastName(),
                "email", model.getEmail(),
                "password", model.getPassword(),
                "password_confirmation", model.getRepeatPassword(),
                "mobile1", model.getPhone1(),
                "mobile2", model.getPhone2(),
                "phone1", model.getTelephone1(),
                "phone2", model.getTelephone2()), null);
    }

    // Calls whose URL is built here.

    public void getProductionState(String requestType) {
        send(requestType, customerUrl("production-state"), null, null, null);
    }

    public void getCountry(String requestType) {
        send(requestType, customerUrl("countries"), null, null, null);
    }

    public void getCities(String requestType, String countryId) {
        send(requestType, customerUrl("cities/" + countryId), null, null, null);
    }

    public void basketCondition(String requestType) {
        send(requestType, customerUrl("basket-conditions"), null, null, null);
    }

    public void getOffers(String requestType, String lang, String url) {
        // lang goes into the query string without encoding. The city id is read from
        // UserController when this call is made.
        send(requestType, customerUrl("offers?lang=" + lang + "&city_id=" + UserController.getSupportCityID()),
                null, null, null);
    }

    public void searchProducts(String requestType, String name) {
        // Uri.encode escapes the search text, so "milk tea" becomes "milk%20tea" and a space or &
        // in a name can't break the query string.
        send(requestType, customerUrl("search?name=" + Uri.encode(name) + "&city_id=" + UserController.getSupportCityID()),
                null, null, null);
    }

    public void getSuggestedProducts(String requestType, String token, String page) {
        // The city id is read from UserController each time this call is made.
        send(requestType, customerUrl("suggested-products?city_id=" + UserController.getSupportCityID()),
                token, null, null);
    }

    public void getMostPurchasesProducts(String requestType, String token, String page) {
        send(requestType, customerUrl("most-purchases?city_id=" + UserController.getSupportCityID()),
                token, null, null);
    }

    public void userPurchasesLimitCheck(String requestType, String token, String campaignId) {
        send(requestType, customerUrl("purchases-limit/" + campaignId), token, null, null);
    }

    public void addressesList(String requestType, String token) {
        send(requestType, customerUrl("addresses"), token, null, null);
    }

    // AddAddressesFragment gives the country and city ids of its spinners as the country and city.
    private static Map<String, String> addressParams(AddressModel model) {
        // lat and lng go as decimal text from String.valueOf(double). country_id and city_id are
        // filled from the model's text fields getCountry and getCity, not from its int ids.
        return params(
                "name", model.getName(),
                "address_title", model.getAddressName(),
                "email", model.getEmail(),
                "mobile", model.getMobile(),
                "address", model.getAddress(),
                "lat", String.valueOf(model.getLat()),
                "lng", String.valueOf(model.getLng()),
                "country_id", model.getCountry(),
                "city_id", model.getCity());
    }

    public void addNewAddresse(String requestType, String token, AddressModel model) {
        send(requestType, customerUrl("add-address"), token, addressParams(model), null);
    }

    public void updateNewAddresse(String requestType, String token, AddressModel model) {
        // Sends the same fields as addNewAddresse, with the address's id added to the path.
        send(requestType, customerUrl("update-address/" + model.getId()), token, addressParams(model), null);
    }

    public void deleteAddress(String requestType, String token, String id) {
        send(requestType, customerUrl("delete-address/" + id), token, null, null);
    }

    public void socialLogin(String requestType, String token, String socialId, String email) {
        send(requestType, customerUrl("social-login"), token, params("social_id", socialId, "email", email), null);
    }

    public void socialRegister(String requestType, String token, SocialUserModel model) {
        send(requestType, customerUrl("social-register"), token, params(
                "social_platform", model.getSocialPlatform(),
                "social_id", model.getAccessToken(),
                "name", model.getName(),
                "last_name", model.getLastName(),
                "email", model.getEmail(),
                "mobile1", model.getPhone()), null);
    }

    public void profileData(String requestType, String token) {
        send(requestType, customerUrl("profile"), token, null, null);
    }

    public void editProfile(String requestType, String token, UserModel model) {
        // The profile fields travel in the URL that UrlBuilder builds, not as form parameters.
        send(requestType, UrlBuilder.getEditProfileUrl(model), token, null, null);
    }

    public void changePassword(String requestType, String token, UserModel model, String currentPassword) {
        send(requestType, customerUrl("change-password"), token, params(
                "current_password", currentPassword,
                "password", model.getPassword(),
                "password_confirmation", model.getRepeatPassword()), null);
    }

    public void restPassword(String requestType, String email) {
        send(requestType, customerUrl("reset-password"), null, params("email", email), null);
    }

    public void cancelOrder(String requestType, String token, String orderId) {
        send(requestType, customerUrl("cancel-order/" + orderId), token, null, null);
    }

    public void deleteProductFromOrder(String requestType, String token, String orderItemId) {
        send(requestType, customerUrl("delete-order-item/" + orderItemId), token, null, null);
    }

    public void createOrder(String requestType, String token, String userId, String addressId, String comment,
                            String deliverDate, String deliveryExtraCharge, String supplierId, String status,
                            String merchantTransactionId, String statusMsg, String bank,
                            String transactionStatus, String paymentResponse) {
        // All order fields are put into the URL by UrlBuilder, and no form body is sent.
        send(requestType, UrlBuilder.getCreateOrderUrl(comment, deliverDate, userId, addressId, deliveryExtraCharge,
                supplierId, status, merchantTransactionId, statusMsg, bank, transactionStatus, paymentResponse),
                token, null, null);
    }

    public void placeOrder(String requestType, String token, ProductModel product, String orderId,
                           CheckOutModel checkOutModel, String orderListsId, Integer packageId,
                           String last, String paymentMethod) {
        // A null checkOutModel sends empty price and tax fields instead of "null". A null
        // packageId still becomes the text "null" through String.valueOf.
        send(requestType, customerUrl("place-order-item"), token, params(
                "order_id", orderId,
                "order_lists_id", orderListsId,
                "product_id", product.getId(),
                "supplier_id", product.getSupplierId(),
                "tax_id", String.valueOf(product.getTaxId()),
                "package_id", String.valueOf(product.getPackage_id()),
                "quantity", product.getQuantity(),
                "item_option", product.getCondition(),
                "user_id", product.getUserId(),
                "price", checkOutModel == null ? "" : checkOutModel.getPrice(),
                "tax", checkOutModel == null ? "" : checkOutModel.getTax(),
                "first_package_id", String.valueOf(packageId),
                "last", last,
                "payment_method", paymentMethod), null);
    }

    public void getOlpInfo(String requestType, String platform, String paymentBrand) {
        // Uses the token stored in UserController instead of one passed in.
        send(requestType, UrlBuilder.getOlpInfo(platform, paymentBrand), UserController.getTokenKey(), null, null);
    }

    public void getCheckoutIDForPayment(String requestType, String amount, String olpInfoId, String userEmail,
                                        String givenName, String surName, String street, String city,
                                        String merchantTransactionId) {
        send(requestType, UrlBuilder.getCheckoutIDURL(amount, olpInfoId, userEmail, givenName, surName, street,
                city, merchantTransactionId), UserController.getTokenKey(), null, null);
    }
}
