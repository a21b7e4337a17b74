/*
 * Stand-in for the thoughtbot expandablerecyclerview library (its Maven Central AAR is built on the
 * old android.support RecyclerView): a working replacement on androidx.recyclerview with only the
 * members this app calls or overrides.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/** A titled group of child items, shown as one row that expands to show a row per item. */
public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** Number of child items (those of {@link #getItems()}, which subclasses may override). */
    public int getItemCount() {
        List<T> list = getItems();
        return list == null ? 0 : list.size();
    }
}
