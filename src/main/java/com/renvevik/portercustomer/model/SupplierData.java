/*
 * Holds a supplier's id, an amount, a name, a delivery fee and its cities as plain fields with
 * getters and setters. Each constructor fills a different subset and leaves the rest null, so
 * callers must know which constructor built an instance before reading a field.
 */
package com.renvevik.portercustomer.model;

import java.util.ArrayList;

public class SupplierData {
    String supplier_id;
    String amount;
    String name;
    Double delivery_fees;
    ArrayList<AreaModel> supplierCities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes the name first and the id second, the reverse of the id-first order of the other
     * constructors; both are Strings, so swapped arguments still compile.
     */
    public SupplierData(String name, String supplier_id) {
        this.name = name;
        this.supplier_id = supplier_id;
    }

    /**
     * Leaves name and supplierCities null; the amount is kept as text and the fee as a boxed
     * Double.
     */
    public SupplierData(String supplier_id, String amount, Double delivery_fees) {
        this.supplier_id = supplier_id;
        this.amount = amount;
        this.delivery_fees = delivery_fees;
    }

    public SupplierData(String supplier_id, String amount, Double delivery_fees, ArrayList<AreaModel> supplierCities) {
        this.supplier_id = supplier_id;
        this.amount = amount;
        this.delivery_fees = delivery_fees;
        this.supplierCities = supplierCities;
    }

    public SupplierData(){}


    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Double getDelivery_fees() {
        return delivery_fees;
    }

    public void setDelivery_fees(Double delivery_fees) {
        this.delivery_fees = delivery_fees;
    }

    public ArrayList<AreaModel> getSupplierCities() {
        return supplierCities;
    }

    public void setSupplierCities(ArrayList<AreaModel> supplierCities) {
        this.supplierCities = supplierCities;
    }
}
