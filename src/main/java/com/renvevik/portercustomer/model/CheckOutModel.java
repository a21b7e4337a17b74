/*
 * Holds one cart product's tax, price, id, quantity, name and details as strings, filled through
 * the empty constructor and the setters. Only tax and price have getters; the other four fields
 * can be written but not read back through this class.
 */
package com.renvevik.portercustomer.model;

/** Price and tax details of one cart product, sent when an order item is placed. */
public class CheckOutModel {

    /**
     * Tax and price are text, not numbers, so a caller that adds them up has to parse them first.
     */
    private String tax;
    private String price;
    private String productId;
    private String quantity;
    private String productName;
    private String productDetails;

    public CheckOutModel() {
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }
}
