/*
 * Wraps a Categories value in an ExpandableGroup of ChildCategory items so the expandable
 * RecyclerView library can show it, and makes the group Parcelable. writeToParcel writes the
 * title, then the child list, then the Categories object, and the Parcel constructor reads them
 * back in that same order. A change to one side needs the same change on the other.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/** A category of the navigation menu: an expandable group of its child categories. */
public class ExpandableCategory extends ExpandableGroup<ChildCategory> implements Parcelable {

    private Categories categories;

    public ExpandableCategory(String title, List<ChildCategory> items, Categories categories) {
        super(title, items);
        this.categories = categories;
    }

    protected ExpandableCategory(Parcel in) {
        // arguments are evaluated left to right: title, then items
        super(in.readString(), in.createTypedArrayList(ChildCategory.CREATOR));
        // Read last because it was written last; the class loader of Categories is used to find
        // that type's creator.
        categories = in.readParcelable(Categories.class.getClassLoader());
    }

    public static final Creator<ExpandableCategory> CREATOR = new Creator<ExpandableCategory>() {
        @Override
        public ExpandableCategory createFromParcel(Parcel in) {
            return new ExpandableCategory(in);
        }

        @Override
        public ExpandableCategory[] newArray(int size) {
            return new ExpandableCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        // Each child is written through its own writeToParcel, which the read side undoes with
        // createTypedArrayList and ChildCategory.CREATOR.
        dest.writeTypedList(getItems());
        dest.writeParcelable(categories, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Categories getCategories() {
        return categories;
    }
}
