/*
 * Holds a delivery city with its id, name, English name and translation, and parcels them in the
 * fixed order id, name, name_en, translation, which the Parcel constructor reads back in the same
 * order.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A city (area) that suppliers deliver to. */
public class AreaModel implements Parcelable {

    private int id;
    private String name;
    private String name_en;
    private String translation;

    public AreaModel() {
    }

    /**
     * Must follow writeToParcel's order exactly; reading one field out of place shifts every field
     * after it.
     */
    protected AreaModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        name_en = in.readString();
        translation = in.readString();
    }

    /**
     * Parcel finds this object by its exact name CREATOR when it rebuilds an AreaModel.
     */
    public static final Creator<AreaModel> CREATOR = new Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel in) {
            return new AreaModel(in);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(name_en);
        dest.writeString(translation);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
