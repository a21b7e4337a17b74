/*
 * Drives a two-level expandable category list from the expandablerecyclerview library. Each group
 * is a parent category whose items are ChildCategory entries. Group rows and child rows both
 * inflate expandablecategory_item. Binding passes the context and the shared filter list down to
 * the holders, which handle taps themselves.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.Filter;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class ParentCategoryAdapter extends ExpandableRecyclerViewAdapter<ParentCategoryViewHolder, ChildCategoryViewHolder> {
    ArrayList<Filter> filters;
    Context mContext;
    /**
     * Rewritten on every group bind and used only to carry the result into setCategoryTitle.
     */
    Boolean isHasChild;
    public ParentCategoryAdapter(List<? extends ExpandableGroup> groups,Context mContext,ArrayList<Filter> filters) {
        super(groups);
        this.filters=filters;
        this.mContext = mContext;
        Log.d("expandtest","in 1 : "+String.valueOf(groups.size()));
    }

    @Override
    public ParentCategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandablecategory_item,
                parent, false);
        return new ParentCategoryViewHolder(view);
    }

    @Override
    public ChildCategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandablecategory_item,
                parent, false);
        return new ChildCategoryViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ChildCategoryViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {

        // Group items must be ChildCategory objects; any other type throws ClassCastException on
        // this cast.
        final ChildCategory childCategory = (ChildCategory) group.getItems().get(childIndex);
        holder.onBind(childCategory,mContext,filters);
    }

    @Override
    public void onBindGroupViewHolder(ParentCategoryViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        // A group with zero items is treated as a leaf, so its holder hides the arrow and opens
        // the category screen on tap instead of expanding.
        if(group.getItemCount()==0){isHasChild=false;}
        else{isHasChild=true;}

        holder.setCategoryTitle(group,mContext,filters,isHasChild);
    }
}
