/*
 * Describes one shipment: its supplier, products, delivery areas, basket condition, cost totals
 * and a location with a supported flag, and carries it between Android components as a Parcelable.
 * The Parcel constructor reads fields in the order writeToParcel writes them, so both must change
 * together. Product and area lists are written element by element through each element's own
 * parcel code, so a change to ProductModel's layout affects shipments too. Boxed Double and
 * Boolean fields pass through writeValue and readValue so that nulls survive.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Shipment  implements Parcelable {

    private int id;
    /**
     * Package-private boxed values; they stay null until set or read from a Parcel.
     */
    Double lat,lng;
    Boolean supported;
    private String delivery_message;
    private String supplierName;
    private String product_number;
    private Double total_cost;
    private Double delivery_fees;
    private ArrayList<ProductModel> shipmentProducts;
    private ArrayList<AreaModel> shipmentAreas;
    private BasketConditionModel basketConditionModel;



    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Boolean getSupported() {
        return supported;
    }

    public void setSupported(Boolean supported) {
        this.supported = supported;
    }

    public ArrayList<AreaModel> getShipmentAreas() {
        return shipmentAreas;
    }

    public void setShipmentAreas(ArrayList<AreaModel> shipmentAreas) {
        this.shipmentAreas = shipmentAreas;
    }

    /**
     * Each read consumes the next written value, so this order must match writeToParcel exactly.
     */
    public Shipment(Parcel in) {
        id = in.readInt();
        delivery_message = in.readString();
        supplierName = in.readString();
        product_number = in.readString();
        shipmentProducts = in.readArrayList(ProductModel.class.getClassLoader());
        shipmentAreas = in.readArrayList(AreaModel.class.getClassLoader());
        // Restores the basket condition through its own CREATOR; a null written by writeParcelable
        // comes back as null.
        basketConditionModel = in.readParcelable(BasketConditionModel.class.getClassLoader());
        // readValue returns null when the writer stored null, so total_cost and the later boxed
        // fields can be missing without breaking the read.
        total_cost = (Double) in.readValue(Double.class.getClassLoader());
        delivery_fees = (Double) in.readValue(Double.class.getClassLoader());
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        supported = (Boolean) in.readValue(Boolean.class.getClassLoader());

    }

    public static final Creator<Shipment> CREATOR = new Creator<Shipment>() {
        @Override
        public Shipment createFromParcel(Parcel in) {
            return new Shipment(in);
        }

        @Override
        public Shipment[] newArray(int size) {
            return new Shipment[size];
        }
    };



    /**
     * Leaves id at zero and every object field null, including both lists, until the setters fill
     * them.
     */
    public Shipment(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(delivery_message);
        dest.writeString(supplierName);
        dest.writeString(product_number);
        // Each ProductModel is written with its own writeToParcel, nested inside this parcel.
        dest.writeList(shipmentProducts);
        dest.writeList(shipmentAreas);
        // Passes the caller's flags through so the nested object is written under the same
        // conditions as this one.
        dest.writeParcelable(basketConditionModel, flags);
        dest.writeValue(total_cost);
        dest.writeValue(delivery_fees);
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeValue(supported);

    }

    public Double getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(Double total_cost) {
        this.total_cost = total_cost;
    }

    public Double getDelivery_fees() {
        return delivery_fees;
    }

    public void setDelivery_fees(Double delivery_fees) {
        this.delivery_fees = delivery_fees;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDelivery_message() {
        return delivery_message;
    }

    public void setDelivery_message(String delivery_message) {
        this.delivery_message = delivery_message;
    }

    public BasketConditionModel getBasketConditionModel() {
        return basketConditionModel;
    }

    public void setBasketConditionModel(BasketConditionModel basketConditionModel) {
        this.basketConditionModel = basketConditionModel;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }

    public ArrayList<ProductModel> getShipmentProducts() {
        return shipmentProducts;
    }

    public void setShipmentProducts(ArrayList<ProductModel> shipmentProducts) {
        this.shipmentProducts = shipmentProducts;
    }


}
