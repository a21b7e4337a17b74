package com.renvevik.portercustomer.activity;

/**
 * Callback from a cart row to its screen.
 */
public interface OnItemClick {
}
