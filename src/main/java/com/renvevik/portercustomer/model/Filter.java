/*
 * Sort or filter option with an int id, a key, a display text and a selected flag. It can travel
 * in a Parcel; writeToParcel and the Parcel constructor both use the order id, key, filter,
 * selected. Equality and hashing use only the id and the key.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A product sort/filter option; {@link #getKey()} is the value sent to the server. */
public class Filter implements Parcelable {

    private int id;
    private String key;
    private String filter;
    private boolean selected;

    public Filter() {
    }

    protected Filter(Parcel in) {
        id = in.readInt();
        key = in.readString();
        filter = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as selected.
        selected = in.readByte() != 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(filter);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Two filters are equal when they have the same id and key; the selection state is ignored. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also returns false for null, so equals(null) is false without a separate
        // check.
        if (!(o instanceof Filter)) {
            return false;
        }
        Filter other = (Filter) o;
        // A null key matches only another null key, so id 3 with key null does not equal id 3 with
        // key "price".
        return id == other.id && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so changing selected never changes the hash and a
        // Filter stays findable in a HashSet. For example, id 2 with a null key hashes to 31 * 2 +
        // 0 = 62.
        return 31 * id + (key == null ? 0 : key.hashCode());
    }
}
