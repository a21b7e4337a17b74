/*
 * Stand-in for the OPPWA mobile connect SDK (not served by Maven Central): a payment-service
 * stand-in that never takes a payment, with only the members this app uses.
 */
package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * The checkout screen. In this stand-in it takes no card: it closes at once with the "cancelled"
 * result code (101) the app's onActivityResult handles, so the order stays unpaid.
 * Needs a manifest entry.
 */
public class CheckoutActivity extends Activity {

    private static final int RESULT_CHECKOUT_CANCELED = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CHECKOUT_CANCELED);
        finish();
    }
}
