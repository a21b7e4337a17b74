/*
 * Callback pair for a payment-status lookup: a success with its code and PaymentResult, or a bare
 * error.
 */
package com.renvevik.portercustomer.utils;

import com.renvevik.portercustomer.model.PaymentResult;

public interface PaymentStatusRequestListener {
    public void onPaymentStatusReceived(String resultCode, PaymentResult paymentResult);
    void onErrorOccurred();
}
