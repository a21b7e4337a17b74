/*
 * Base for screens that take an online card payment. A subclass calls requestCheckoutId, and the
 * server's id arrives in onCheckoutIdReceived, which keeps it in checkoutId.
 * createCheckoutSettings then builds the payment service's checkout from it. When that checkout
 * returns the success code, onActivityResult asks for the payment status. Each request shows the
 * shared progress dialog, and each listener callback hides it, so subclasses that override a
 * callback should call through.
 */
package com.renvevik.portercustomer.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.provider.Connect;
import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.PaymentResult;
import com.renvevik.portercustomer.utils.CheckoutIdRequestAsyncTask;
import com.renvevik.portercustomer.utils.CheckoutIdRequestListener;
import com.renvevik.portercustomer.utils.PaymentStatusRequestAsyncTask;
import com.renvevik.portercustomer.utils.PaymentStatusRequestListener;
import com.renvevik.portercustomer.utils.UserController;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Online card payment: asks the server for a checkout id, opens the payment service's checkout
 * with it, and asks the server for the payment's status when the checkout reports a result.
 */
public abstract class BasePaymentActivity extends AppCompatActivity
        implements CheckoutIdRequestListener, PaymentStatusRequestListener {

    // Result code of the payment service's checkout screen when the transaction went through.
    protected static final int CHECKOUT_RESULT_OK = 100;

    /**
     * A single dialog, created on first use and reused for every later request.
     */
    protected ProgressDialog progressDialog;
    protected String checkoutId;

    protected void requestCheckoutId(String callbackScheme) {
        showProgressDialog();
        // The entity id and the checkout total come from UserController, and the brand comes from
        // the shared Constants.
        new CheckoutIdRequestAsyncTask(this, this, UserController.getENTITYID())
                .execute(Constants.payment_brand, UserController.getCHECKOUT_TOTAL());
    }

    protected CheckoutSettings createCheckoutSettings(String checkoutId, String callbackScheme) {
        Set<String> paymentBrands = new LinkedHashSet<>();
        // CreditState 2 offers the VISA and MASTER card brands; any other value, including the
        // default 0, offers MADA only.
        if (Constants.CreditState == 2) {
            paymentBrands.add("VISA");
            paymentBrands.add("MASTER");
        } else {
            paymentBrands.add("MADA");
        }
        return new CheckoutSettings(checkoutId, paymentBrands, Connect.ProviderMode.TEST)
                .setShopperResultUrl(callbackScheme + "://callback");
    }

    @Override
    public void onCheckoutIdReceived(String checkoutId) {
        hideProgressDialog();
        this.checkoutId = checkoutId;
    }

    public void onEntityIdReceived(String entityId) {
    }

    @Override
    public void onPaymentStatusReceived(String resultCode, PaymentResult paymentResult) {
        hideProgressDialog();
    }

    @Override
    public void onErrorOccurred() {
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs checkoutId, which an earlier onCheckoutIdReceived sets. If it is missing, or the
        // result code is any other value, no status is requested.
        if (resultCode == CHECKOUT_RESULT_OK && checkoutId != null) {
            requestPaymentStatus(UrlBuilder.getPaymentStatusURL(Constants.authorization_token, checkoutId));
        }
    }

    protected void requestPaymentStatus(String paymentStatusUrl) {
        showProgressDialog();
        new PaymentStatusRequestAsyncTask(this, this, UserController.getENTITYID()).execute(paymentStatusUrl);
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can throw, so the dialog is only shown while
        // the activity is still running.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
