/*
 * Stand-in for the OPPWA mobile connect SDK (not served by Maven Central): a payment-service
 * stand-in that never takes a payment, with only the members this app uses.
 */
package com.oppwa.mobile.connect.provider;

/** The payment provider; only its modes are used. */
public final class Connect {

    private Connect() {
    }

    /** Which payment server a checkout talks to. */
    public enum ProviderMode {
        TEST
    }
}
