/*
 * Child row of an expandable menu that shows a nested vertical list. setSubMenuRecyclerView fills
 * it with a ParentCategoryAdapter over the given categories, building a new adapter and layout
 * manager on each call.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.ExpandableCategory;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.ArrayList;

public class SubTitleViewHolder extends ChildViewHolder {

    private RecyclerView recyclerView;

    public SubTitleViewHolder(View itemView) {
        super(itemView);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.sub_menu_rv);


    }




    /**
     * The list must be non-null, since its size is logged first; the adapter gets null as its
     * third argument.
     */
    public void setSubMenuRecyclerView(final ArrayList<ExpandableCategory> subMenuList, Context mContext) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        Log.d("expandtest",String.valueOf(subMenuList.size()));
        final ParentCategoryAdapter mAdapter = new ParentCategoryAdapter(subMenuList,mContext,null);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

    }
}
