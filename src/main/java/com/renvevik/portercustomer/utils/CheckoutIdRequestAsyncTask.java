/*
 * Asks the backend for a payment checkout id off the main thread and reports it through
 * CheckoutIdRequestListener. doInBackground checks its parameters and calls requestCheckoutID.
 * That method builds the Volley callback, wraps it in an Api with the stored context, and posts
 * the amount plus user and checkout details read from UserController. The callback decides what
 * the listener gets: the response's "id" on success, or null on a JSON error or any Volley error.
 * onPostExecute is empty, so the listener is the only way the id reaches the caller.
 */
package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.api.Api;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutIdRequestAsyncTask extends AsyncTask<String, Void, String> {


    private CheckoutIdRequestListener listener;

    /**
     * Starts empty and is set by the success callback only after the listener has been called;
     * requestCheckoutID returns whatever it holds at that moment.
     */
    String checkoutID="";

    Api checkoutIDApi;

    /**
     * Rebuilt on every requestCheckoutID call, before the Api is created from it.
     */
    IResult mResultCheckoutIDCallback = null;
    String TAG = "Hyperpay";

    String entityID;

    Context context;

    public CheckoutIdRequestAsyncTask(CheckoutIdRequestListener listener, Context context, String entityID) {
        this.listener = listener;
        this.context=context;
        this.entityID=entityID;
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects exactly a payment brand and an amount; any other count returns null before any
        // request is sent.
        if (params.length != 2) {
            return null;
        }

        final String paymentBrand = params[0];
        final String amount = params[1];

        final String checkoutId = requestCheckoutID();
        return checkoutId;
    }

    private void initVolleyCallbackForOnlinePaymentInfo() {
        mResultCheckoutIDCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);

                Log.d("hyperPay","Volley JSON post" + response);
                String id="";
                JSONObject object ;

                // A response that is not a JSON object, or has no string "id", throws
                // JSONException, and the listener gets null instead.
                try {
                    object = new JSONObject(response);
                    id=object.getString("id");
                    Log.d("hyperPay","before add : "+id);
                    if(listener!=null){   listener.onCheckoutIdReceived(id); }
                    checkoutID=id;
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(listener!=null){   listener.onCheckoutIdReceived(null); }
                }


            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG,error.toString());
                Log.d(TAG,error.getStackTrace().toString());
                // Every error, whatever its type, clears the saved parent category and ends by
                // handing null to the listener; the instanceof chain only picks the log line.
                UserController.saveParentCat(null);
                // In Volley, NoConnectionError extends NetworkError, so it is matched here before
                // the NetworkError branch below could take it.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG,"Error: NoConnectionError TimeoutError");
                    Log.d(TAG,error.toString());
                    Log.d(TAG,error.getStackTrace().toString());

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG,"Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG,"Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d(TAG,"Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG,"Error: ParseError");
                }
                if(listener!=null){   listener.onCheckoutIdReceived(null); }
            }
        };
    }


    private String requestCheckoutID() {
        initVolleyCallbackForOnlinePaymentInfo();
        checkoutIDApi = new Api(mResultCheckoutIDCallback, context);

        // Any state other than exactly "production" posts the fixed amount "100"; for example, a
        // state of "test" sends 100 rather than the checkout total.
        String amount="100";
        if (UserController.getOlpState().equals("production")) { amount=UserController.getCHECKOUT_TOTAL(); }

        checkoutIDApi.getCheckoutIDForPayment("POST",amount,Constants.olp_ID, UserController.getUserData().getEmail(),
                UserController.getUserData().getName(), UserController.getUserData().getLastName(),
                UserController.getCHECKOUT_Street(),UserController.getCHECKOUT_City(),
                UserController.getCustomerTransactionID());

        Log.d(TAG,"before return : "+checkoutID);
        return checkoutID;
    }

    @Override
    protected void onPostExecute(String checkoutId) {
    }

}
