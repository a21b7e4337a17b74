/*
 * Holds a range given by from and to, three amounts named for the cases below from, above to and
 * between the two, and a delivery condition text. It can be passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them: five doubles, then the string.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BasketConditionModel implements Parcelable {
    double from;
    double to;
    double conLessThanFrom;
    double conGreaterThanTo;
    double conBetweenFromTo;
    String deliveryCondition;


    /**
     * Reads must keep the exact order and types used in writeToParcel; swapping two reads here
     * would silently exchange their values, for example from and to.
     */
    public BasketConditionModel(Parcel in) {
        from = in.readDouble();
        to = in.readDouble();
        conLessThanFrom = in.readDouble();
        conGreaterThanTo = in.readDouble();
        conBetweenFromTo = in.readDouble();
        deliveryCondition = in.readString();
    }

    /**
     * Leaves all doubles at 0.0 and deliveryCondition null until the setters are called.
     */
    public BasketConditionModel() {

    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<BasketConditionModel> CREATOR = new Creator<BasketConditionModel>() {
        @Override
        public BasketConditionModel createFromParcel(Parcel in) {
            return new BasketConditionModel(in);
        }

        @Override
        public BasketConditionModel[] newArray(int size) {
            return new BasketConditionModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(from);
        parcel.writeDouble(to);
        parcel.writeDouble(conLessThanFrom);
        parcel.writeDouble(conGreaterThanTo);
        parcel.writeDouble(conBetweenFromTo);
        parcel.writeString(deliveryCondition);

    }

    public double getFrom() {
        return from;
    }

    public void setFrom(double from) {
        this.from = from;
    }

    public double getTo() {
        return to;
    }

    public void setTo(double to) {
        this.to = to;
    }

    public double getConLessThanFrom() {
        return conLessThanFrom;
    }

    public void setConLessThanFrom(double conLessThanFrom) {
        this.conLessThanFrom = conLessThanFrom;
    }

    public double getConGreaterThanTo() {
        return conGreaterThanTo;
    }

    public void setConGreaterThanTo(double conGreaterThanTo) {
        this.conGreaterThanTo = conGreaterThanTo;
    }

    public double getConBetweenFromTo() {
        return conBetweenFromTo;
    }

    public void setConBetweenFromTo(double conBetweenFromTo) {
        this.conBetweenFromTo = conBetweenFromTo;
    }

    public String getDeliveryCondition() {
        return deliveryCondition;
    }

    public void setDeliveryCondition(String deliveryCondition) {
        this.deliveryCondition = deliveryCondition;
    }
}
