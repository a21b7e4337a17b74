/*
 * Sale package of a product holding an id, a product id, a unit count, a price and an offer
 * percent as strings, an inventory count, and clickable and selected flags. It is Parcelable:
 * writeToParcel writes the eight fields in declaration order and the Parcel constructor reads them
 * in that same order, so a new field must go into both at the same position. Equality and hashing
 * use only the id, so the UI flags can change without breaking lookups.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A sale package of a product: a unit count with its own price, offer and inventory. */
public class PackageModel implements Parcelable {

    private int id;
    /**
     * Has no setter; within this class, only the Parcel constructor assigns it.
     */
    private String productId;
    private int unitCount;
    private String price;
    /**
     * Price and offer percent are text, so any arithmetic on them needs parsing by the caller.
     */
    private String offerPercent;
    private int inventory;
    /**
     * clickable and selected are display state, and neither one takes part in equals or hashCode.
     */
    private boolean clickable;
    private boolean selected;

    public PackageModel() {
    }

    protected PackageModel(Parcel in) {
        id = in.readInt();
        productId = in.readString();
        unitCount = in.readInt();
        price = in.readString();
        offerPercent = in.readString();
        inventory = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte is read as true.
        clickable = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public static final Creator<PackageModel> CREATOR = new Creator<PackageModel>() {
        @Override
        public PackageModel createFromParcel(Parcel in) {
            return new PackageModel(in);
        }

        @Override
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(productId);
        dest.writeInt(unitCount);
        dest.writeString(price);
        dest.writeString(offerPercent);
        dest.writeInt(inventory);
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfferPercent() {
        return offerPercent;
    }

    public void setOfferPercent(String offerPercent) {
        this.offerPercent = offerPercent;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Two packages are equal when they have the same id; the selection state is ignored. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PackageModel)) {
            return false;
        }
        // Compares ids only, so a package whose selected or clickable flag has changed still
        // equals its earlier copy, and contains or indexOf on a list still finds it.
        return id == ((PackageModel) o).id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which agrees with equals; for example, every package with id 7
        // hashes to 7.
        return id;
    }
}
