package com.renvevik.portercustomer.model;

/** A section row of the checkout screen list. */
public class CheckoutMainModel {

    private int type;
    private String title;
    private String app_policy;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_policy() {
        return app_policy;
    }
}
