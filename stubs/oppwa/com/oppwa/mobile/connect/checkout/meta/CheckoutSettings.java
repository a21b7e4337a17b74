/*
 * Stand-in for the OPPWA mobile connect SDK (not served by Maven Central): a payment-service
 * stand-in that never takes a payment, with only the members this app uses.
 */
package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.provider.Connect;

import java.util.ArrayList;
import java.util.Set;

/**
 * What a checkout is for: its id, the card brands offered and the provider mode. It makes the
 * intent that opens the checkout screen ({@link CheckoutActivity}), which in this stand-in closes
 * at once as cancelled, so nothing is ever paid.
 */
public class CheckoutSettings {

    private static final String EXTRA_PREFIX = "com.oppwa.mobile.connect.checkout.dialog.";

    private final String checkoutId;
    private final Set<String> paymentBrands;
    private final Connect.ProviderMode providerMode;
    private CheckoutSkipCVVMode skipCVVMode;
    private String shopperResultUrl;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
        this.paymentBrands = paymentBrands;
        this.providerMode = providerMode;
    }

    public CheckoutSettings setSkipCVVMode(CheckoutSkipCVVMode mode) {
        this.skipCVVMode = mode;
        return this;
    }

    public CheckoutSettings setShopperResultUrl(String url) {
        this.shopperResultUrl = url;
        return this;
    }

    /** The intent that opens the checkout screen for these settings. */
    public Intent createCheckoutActivityIntent(Context context) {
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra(EXTRA_PREFIX + "EXTRA_CHECKOUT_ID", checkoutId);
        if (paymentBrands != null) {
            intent.putStringArrayListExtra(EXTRA_PREFIX + "EXTRA_PAYMENT_BRANDS", new ArrayList<String>(paymentBrands));
        }
        if (providerMode != null) {
            intent.putExtra(EXTRA_PREFIX + "EXTRA_PROVIDER_MODE", providerMode.name());
        }
        if (skipCVVMode != null) {
            intent.putExtra(EXTRA_PREFIX + "EXTRA_SKIP_CVV_MODE", skipCVVMode.name());
        }
        if (shopperResultUrl != null) {
            intent.putExtra(EXTRA_PREFIX + "EXTRA_SHOPPER_RESULT_URL", shopperResultUrl);
        }
        return intent;
    }

    /** As {@link #createCheckoutActivityIntent(Context)}, naming the receiver told before a submit. */
    public Intent createCheckoutActivityIntent(Context context, ComponentName receiver) {
        Intent intent = createCheckoutActivityIntent(context);
        if (receiver != null) {
            intent.putExtra(EXTRA_PREFIX + "EXTRA_RECEIVER_COMPONENT_NAME", receiver);
        }
        return intent;
    }
}
