/*
 * Receives the requested checkout id, or null when the request fails.
 */
package com.renvevik.portercustomer.utils;

public interface CheckoutIdRequestListener {
    void onCheckoutIdReceived(String checkoutId);
    }
