/*
 * Runs a payment-status lookup off the main thread and turns the JSON reply into a PaymentResult
 * for a PaymentStatusRequestListener. doInBackground takes one URL and builds an IResult callback.
 * It then hands the URL to Api.getPaymentStatus together with the entity id read from
 * UserController. When the reply arrives, the callback reads "result.code" and tests it against
 * two prefix patterns. It reports a match through onPaymentStatusReceived("OK", ...) and anything
 * else through onErrorOccurred. The background method always returns null, so onPostExecute gets
 * nothing and the listener is the only channel for outcomes.
 */
package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.PaymentResult;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatusRequestAsyncTask  extends AsyncTask<String, Void, String> {

    /**
     * Null until initVolleyCallbackForOnlinePaymentInfo builds it, which happens before each
     * request.
     */
    IResult mResultPaymentStatusUpdatesCallback = null;
    private PaymentStatusRequestListener listener;

    Api paymentStatusUpdateApi;
    Context context;
    String entityID;

    String TAG = "HyprtStatus";
    String checkoutID;

    public PaymentStatusRequestAsyncTask(PaymentStatusRequestListener listener, Context context,String entityID) {

            this.listener = listener;
        this.context = context;
        this.entityID = entityID;




    }
    @Override
    protected String doInBackground(String... params) {

        // Exactly one argument, the status URL, is expected; with zero or several the task ends
        // without a request and without any listener call.
        if (params.length != 1) {
            return null;
        }
        String paymentStatusURL = params[0];

        if (paymentStatusURL != null) {
            Log.d("UrlBuilder", paymentStatusURL);
            return requestPaymentStatus(paymentStatusURL);
        } else return null;
    }

    private String requestPaymentStatus(String paymentStatusURL) {


        // The callback has to exist before Api is constructed, because Api receives it through its
        // constructor.
        initVolleyCallbackForOnlinePaymentInfo();
        paymentStatusUpdateApi = new Api(mResultPaymentStatusUpdatesCallback, context);
        paymentStatusUpdateApi.getPaymentStatus("GET", paymentStatusURL,UserController.getENTITYID());
        // The outcome arrives later through the callback, not through this return value.
        return null;

    }
    private void initVolleyCallbackForOnlinePaymentInfo(){
        mResultPaymentStatusUpdatesCallback = new IResult() {


            @Override
            public void notifySuccess(String requestType,String response) {

                Log.d(TAG, "Volley requester " + requestType);
                String code = "";
                Log.d("hyperPay2","Volley JSON post" + response);
                PaymentResult paymentResult = new PaymentResult();
                // The raw response is stored on the result before parsing, so it is kept even when
                // later fields are missing.
                paymentResult.setPaymentResponse(response);



                try {
                    // "result" and its "code" are required, and a missing key throws JSONException
                    // and ends in onErrorOccurred; the other fields use opt methods and fall back
                    // to empty strings.
                    JSONObject Jobject =  new JSONObject(response);
                    JSONObject paymentResultObject = Jobject.getJSONObject("result");
                    code = paymentResultObject.getString("code");
                    String merchantTransactionId = Jobject.optString("merchantTransactionId");
                    JSONObject resultDetails = Jobject.optJSONObject("resultDetails");
                    // optString treats the dotted name as one literal key rather than a path; a
                    // missing resultDetails object leaves the bank empty.
                    String merchantResultDetailsObject = resultDetails != null ? resultDetails.optString("sourceOfFunds.provided.card.issuer") : "";

                    paymentResult.setMerchantTransactionId(merchantTransactionId);
                    paymentResult.setBank(merchantResultDetailsObject);


                    Log.d("hyperPay2","code"+code);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorOccurred();
                    // Returning here skips the code matching, so a malformed response is reported
                    // only as an error.
                    return;

                }
                // Without a listener the code is parsed, but no pattern check runs and nobody is
                // told.
                if (listener != null) {





                    //^(000\.000\.|000\.100\.1|000\.[36])  successful REGEX
                    //^(000\.400\.0[^3]|000\.400\.100) successful with Manual Review

                    Pattern successregex1 = Pattern.compile("^(000\\.000\\.|000\\.100\\.1|000\\.[36])");
                    // find() with a "^"-anchored pattern matches only at the start, so this is a
                    // prefix test; for example, "000.100.110" matches the alternative "000.100.1".
                    Matcher match1 = successregex1.matcher(code);

                    String regex1 = String.valueOf(match1.find());

                    Log.d("hyperPay","regex a "+ match1.find());
                    Log.d("hyperPay","regex c "+ regex1);

                    // Both pattern groups produce the same "ENROLLED"/"SUCCESS" result; only codes
                    // that match neither group reach onErrorOccurred.
                    if (regex1.equals("true")){
                        paymentResult.setStatusMsg("ENROLLED");

                        paymentResult.setTransactionStatus("SUCCESS");


                        listener.onPaymentStatusReceived("OK", paymentResult);
                        Log.d("hyperPay","regex success");

                    } else {

                        // Manual-review group: "000.400.020" matches "000.400.0[^3]", while
                        // "000.400.030" fails, because the digit after "000.400.0" is 3 and it is
                        // not "000.400.100".
                        Pattern successregex2 = Pattern.compile("^(000\\.400\\.0[^3]|000\\.400\\.100)");
                        Matcher match2 = successregex2.matcher(code);

                        String regex2 = String.valueOf(match2.find());


                        Log.d("hyperPay", "regex b " + match2.find());

                        if (regex2.equals("true")) {
                            paymentResult.setStatusMsg("ENROLLED");
                            paymentResult.setTransactionStatus("SUCCESS");
                            listener.onPaymentStatusReceived("OK", paymentResult);

                            Log.d("hyperPay", "regex success 2");
                        } else {
                            listener.onErrorOccurred();

                            Log.d("hyperPay", "regex fail");


                        }
                    }


                }
            }

            @Override
            public void notifyError(String requestType,VolleyError error) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON postThat didn't work!");
                Log.d(TAG, error.toString());
                Log.d(TAG, error.getStackTrace().toString());
                // Any request failure clears the stored parent category through UserController
                // before the listener is told.
                UserController.saveParentCat(null);
                // The listener is notified before the error type is examined, so the instanceof
                // chain below only affects logging.
                listener.onErrorOccurred();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Log.d(TAG, error.toString());
                    Log.d(TAG, error.getStackTrace().toString());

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


    @Override
    protected void onPostExecute(String responseJsonString) {

    }
}
