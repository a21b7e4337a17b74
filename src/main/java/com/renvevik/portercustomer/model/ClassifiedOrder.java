/*
 * Groups a list of Order objects under one title with a text colour and a background colour, all
 * assigned after the empty constructor. The title and the list can be read back; the two colours
 * have setters only.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;

/** A titled group of the user's orders that share one state (pending, delivered, canceled...). */
public class ClassifiedOrder {

    private String title;
    private int textColor;
    private int backgroundColor;
    /**
     * The list given to setOrderList is stored as is, not copied, so later changes to that list
     * show here.
     */
    private ArrayList<Order> orderList;

    public ClassifiedOrder() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ArrayList<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<Order> orderList) {
        this.orderList = orderList;
    }
}
