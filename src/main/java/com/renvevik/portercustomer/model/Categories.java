/*
 * Holds a top-level category with its child categories and parcels the whole tree. writeToParcel
 * writes the nullable id behind a presence byte, the flag as a byte and the children with
 * writeTypedList. The Parcel constructor reads them back in the same order, building the children
 * through ChildCategory.CREATOR. Because both sides depend on that order, any new field must be
 * added at the same place in both.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A top level product category with its child categories. */
public class Categories implements Parcelable {

    /**
     * Integer rather than int, so it can be null; the parcel code keeps that null through a marker
     * byte.
     */
    private Integer id;
    private String name;
    private String image;
    private String color;
    private int type;
    private boolean hasChild;
    private List<ChildCategory> childCategory;

    public Categories() {
    }

    protected Categories(Parcel in) {
        // A 0 byte marks a null id and a 1 byte a present one, because writeInt can't carry null;
        // id 7 is written as byte 1 followed by int 7.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        image = in.readString();
        color = in.readString();
        type = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        hasChild = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given null, so a missing child
        // list stays null after parcelling.
        childCategory = in.createTypedArrayList(ChildCategory.CREATOR);
    }

    public static final Creator<Categories> CREATOR = new Creator<Categories>() {
        @Override
        public Categories createFromParcel(Parcel in) {
            return new Categories(in);
        }

        @Override
        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read in the Parcel constructor: the marker byte comes first, then the
        // int only when the id is present.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(color);
        dest.writeInt(type);
        dest.writeByte((byte) (hasChild ? 1 : 0));
        dest.writeTypedList(childCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set on its own and not derived from childCategory, so the two can disagree.
     */
    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public List<ChildCategory> getChildCategory() {
        return childCategory;
    }

    public void setChildCategory(List<ChildCategory> childCategory) {
        this.childCategory = childCategory;
    }
}
