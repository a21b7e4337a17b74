/*
 * Holds one filter row, showing the Filter's name and a check image, and turns clicks into
 * selection changes. The click handler picks the new state: in multi-selection mode a click on a
 * selected item unselects it, otherwise the item is selected. It then stores the item's key in
 * Constants.selected_sort and calls the listener, which is the adapter. mItem is set by the
 * adapter in onBindViewHolder and must be set before a click or setChecked uses it.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Filter;

public class FiltersSelectableViewHolder extends RecyclerView.ViewHolder {
    /**
     * View type values returned by FilterRecyclerAdapter.getItemViewType and compared in the click
     * handler.
     */
    public static final int MULTI_SELECTION = 2;
    public static final int SINGLE_SELECTION = 1;
    ImageView selectIV;
    OnItemSelectedListener itemSelectedListener;
    Context mContext;

    ConstraintLayout filter_layout;

    TextView filterNameTV;

    // this object holds item data
    Filter mItem;


    public FiltersSelectableViewHolder(View itemView, OnItemSelectedListener listener, Context mContext) {
        super(itemView);

        this.itemSelectedListener = listener;

        filter_layout = (ConstraintLayout) itemView.findViewById(R.id.filter_item_layout);
        filterNameTV = (TextView) itemView.findViewById(R.id.tv_filter);
        selectIV = (ImageView) itemView.findViewById(R.id.iv_select);

        this.mContext = filter_layout.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // in multi-selection mode a second click cancels the selection
                if (mItem.isSelected() && getItemViewType() == FiltersSelectableViewHolder.MULTI_SELECTION)
                    setChecked(false);
                else
                    setChecked(true);
                // The key is stored even when the click unselects the item.
                Constants.selected_sort = FiltersSelectableViewHolder.this.mItem.getKey();
                itemSelectedListener.onItemSelected(mItem);
            }
        });

    }


    /**
     * Shows or hides the check image, with GONE so the hidden image takes no space, and writes the
     * same state into mItem so the adapter's selection logic sees it.
     */
    public void setChecked(boolean isChecked) {


        if (isChecked)
            if (Build.VERSION.SDK_INT < 16) {
                selectIV.setVisibility(View.VISIBLE);
            } else {
                selectIV.setVisibility(View.VISIBLE);
            }
        else if (Build.VERSION.SDK_INT < 16) {
            selectIV.setVisibility(View.GONE);
        } else {
            selectIV.setVisibility(View.GONE);
        }

        mItem.setSelected(isChecked);

    }

    /**
     * Implemented by FilterRecyclerAdapter, which forwards each call to its own listener.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Filter item);
    }

}
