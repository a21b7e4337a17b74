/*
 * Stand-in for the thoughtbot expandablerecyclerview library (its Maven Central AAR is built on the
 * old android.support RecyclerView): a working replacement on androidx.recyclerview with only the
 * members this app calls or overrides.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row of a group. A click on the row toggles the group (the adapter listens to it);
 * {@link #expand()} and {@link #collapse()} are then called so a subclass can react, for example by
 * turning an arrow.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    /** Called after the group of this row has been expanded by a click. */
    public void expand() {
    }

    /** Called after the group of this row has been collapsed by a click. */
    public void collapse() {
    }
}
