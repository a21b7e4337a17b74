/*
 * Mutable record of one order: ids, a state id, dates, a comment, delivery fees, a location and an
 * order text, plus a text colour and a background colour for display. Apart from the int id, the
 * ids, dates and state are kept as raw strings, and no parsing happens here.
 */
package com.renvevik.portercustomer.model;

/** An order of the user's order history. */
public class Order {

    private int id;
    /**
     * userId has a setter but no getter.
     */
    private String userId;
    private String orderStateId;
    private String date;
    private String comment;
    private String deliverDate;
    /**
     * A boxed Double, so it stays null when no fee is set; unboxing that null into a double throws
     * NullPointerException.
     */
    private Double deliveryFees;
    /**
     * Colour ints that live next to the order data; they are stored as given and never checked.
     */
    private int textColor;
    private int backgroundColor;
    /**
     * location and order have getters only, and no method of this class assigns them.
     */
    private String location;
    private String order;

    public Order() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderStateId() {
        return orderStateId;
    }

    public void setOrderStateId(String orderStateId) {
        this.orderStateId = orderStateId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public Double getDeliveryFees() {
        return deliveryFees;
    }

    public void setDeliveryFees(Double deliveryFees) {
        this.deliveryFees = deliveryFees;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLocation() {
        return location;
    }

    public String getOrder() {
        return order;
    }
}
