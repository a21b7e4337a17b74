/*
 * Feeds an expandable drawer menu built on the thoughtbot expandable RecyclerView library. Group
 * rows come from row_list_drawer through TitleViewHolder, which also receives this adapter, and
 * child rows come from sub_menu_item through SubTitleViewHolder. Binding a group sets its title.
 * Binding the first child of a group fills its nested sub-menu with the adapter's whole
 * expandableCategories list.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.ExpandableCategory;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class NavMenuAdapter extends ExpandableRecyclerViewAdapter<TitleViewHolder, SubTitleViewHolder> {
    ArrayList<Categories> categories;
    Context mContext;
    Boolean isHasChild;
    ArrayList<ExpandableCategory> expandableCategories;

    public NavMenuAdapter(List<? extends ExpandableGroup> groups, Context context, ArrayList<Categories> categories, ArrayList<ExpandableCategory> expandableCategories, Activity activity) {
        super(groups);
        this.categories = categories;
        this.mContext = context;
        this.expandableCategories = expandableCategories;

    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_drawer, parent, false);
        TitleViewHolder titleViewHolder = new TitleViewHolder(view, this);
        // Group holders are kept out of the recycle pool, so each group keeps its own row view.
        titleViewHolder.setIsRecyclable(false);
        return titleViewHolder;
    }

    @Override
    public SubTitleViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_item, parent, false);
        return new SubTitleViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(SubTitleViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every child item of a group must be an ExpandableCategory, or this cast throws
        // ClassCastException.
        final ExpandableCategory expandableCategory = (ExpandableCategory) group.getItems().get(childIndex);
        // The sub menu list is set up on the first child
        if (childIndex==0){
            // Holders for later children get no binding, and the same expandableCategories list
            // goes in whichever group is expanded.
            holder.setSubMenuRecyclerView(expandableCategories, mContext);
        }
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        // Hands the context and the group to the holder, which sets the row's title from them.
        holder.setGenreTitle(mContext, group);
    }

}
