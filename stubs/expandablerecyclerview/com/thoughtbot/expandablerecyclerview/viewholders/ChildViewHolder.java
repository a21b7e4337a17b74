/*
 * Stand-in for the thoughtbot expandablerecyclerview library (its Maven Central AAR is built on the
 * old android.support RecyclerView): a working replacement on androidx.recyclerview with only the
 * members this app calls or overrides.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the row of one child item of an expanded group. */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
