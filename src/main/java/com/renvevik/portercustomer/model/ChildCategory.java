/*
 * Describes a category node with an id, image, name, timestamps, parent id, background colour and
 * a list of nested child categories, and can be written to and rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor handle the same eleven fields in the same order. Nested
 * children are written and read recursively through CREATOR. additionalProperties and
 * secondChildCategories are not part of the parcel, so a rebuilt object has an empty map and a
 * null list for them.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildCategory implements Parcelable {
    private Integer id;
    private String image;
    private String softDelete;
    /**
     * Defaults to 0 rather than null, unlike id.
     */
    private Integer productCategoryId = 0;
    private String createdAt;
    private String updatedAt;
    private String parentCategoryID;
    private String backgroundColor;
    private String name;
    private boolean hasChild;
    /**
     * Holds extra key-value pairs; it starts empty for every instance, including ones rebuilt from
     * a Parcel.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    ArrayList<ChildCategory> secondChildCategories = null;
    private List<ChildCategory> innerCchildCategory = null;

    /**
     * Each getter returns the same field it is assigned back to, so the fields keep their initial
     * values: productCategoryId 0, additionalProperties an empty map, hasChild false and the rest
     * null.
     */
    public ChildCategory() {
        id = getId();
        image = getImage();
        softDelete = getSoftDelete();
        productCategoryId = getProductCategoryId();
        createdAt = getCreatedAt();
        updatedAt = getUpdatedAt();
        parentCategoryID = getParentCategoryID();
        backgroundColor = getBackgroundColor();
        name = getName();
        additionalProperties = getAdditionalProperties();
        innerCchildCategory = getInnerChildCategory();
        hasChild = isHasChild();

    }

    protected ChildCategory(Parcel in) {
        // readValue with a class loader restores the Integer written by writeValue, including
        // null, which a plain int read could not hold.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        image = in.readString();
        softDelete = in.readString();
        productCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        createdAt = in.readString();
        updatedAt = in.readString();
        parentCategoryID = in.readString();
        backgroundColor = in.readString();
        name = in.readString();
        // Rebuilds each nested child with CREATOR, recursing down the tree; a list written as null
        // comes back as null.
        innerCchildCategory = in.createTypedArrayList(ChildCategory.CREATOR);
        // hasChild travels as one byte: 1 for true, 0 for false.
        hasChild = in.readByte() != 0;
    }

    public static final Creator<ChildCategory> CREATOR = new Creator<ChildCategory>() {
        @Override
        public ChildCategory createFromParcel(Parcel in) {
            return new ChildCategory(in);
        }

        @Override
        public ChildCategory[] newArray(int size) {
            return new ChildCategory[size];
        }
    };

    public List<ChildCategory> getInnerChildCategory() {
        return innerCchildCategory;
    }

    public void setInnerChildCategory(List<ChildCategory> innerCchildCategory) {
        this.innerCchildCategory = innerCchildCategory;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getParentCategoryID() {
        return parentCategoryID;
    }

    public void setParentCategoryID(String parentCategoryID) {
        this.parentCategoryID = parentCategoryID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSoftDelete() {
        return softDelete;
    }

    public void setSoftDelete(String softDelete) {
        this.softDelete = softDelete;
    }

    public Integer getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(Integer productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns the live map, so changes made by callers show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Putting a name that already exists replaces its value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(id);
        parcel.writeString(image);
        parcel.writeString(softDelete);
        parcel.writeValue(productCategoryId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(parentCategoryID);
        parcel.writeString(backgroundColor);
        parcel.writeString(name);
        parcel.writeTypedList(innerCchildCategory);
        parcel.writeByte((byte) (hasChild ? 1 : 0));
    }
}
