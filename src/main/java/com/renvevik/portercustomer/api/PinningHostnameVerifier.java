/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvevik.portercustomer.api;

public class PinningHostnameVerifier {
}
