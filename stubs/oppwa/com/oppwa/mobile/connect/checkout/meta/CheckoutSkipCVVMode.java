/*
 * Stand-in for the OPPWA mobile connect SDK (not served by Maven Central): a payment-service
 * stand-in that never takes a payment, with only the members this app uses.
 */
package com.oppwa.mobile.connect.checkout.meta;

/** When the card security code may be left out. */
public enum CheckoutSkipCVVMode {
    FOR_STORED_CARDS
}
