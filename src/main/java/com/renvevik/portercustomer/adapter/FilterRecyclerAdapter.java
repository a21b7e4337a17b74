/*
 * Lists Filter items as rows with a selection mark, in single-selection (sort) or multi-selection
 * mode, and passes each selection change to an outside listener. A FiltersSelectableViewHolder
 * changes its own item on click and calls this adapter, which in single mode clears the other
 * selected items and redraws before forwarding the item. In single mode, binding also marks the
 * item whose key equals the static Constants.selected_sort, which the holder writes on every
 * click, so an earlier choice shows again when the list is rebuilt.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterRecyclerAdapter extends RecyclerView.Adapter implements FiltersSelectableViewHolder.OnItemSelectedListener {


    FiltersSelectableViewHolder.OnItemSelectedListener listener;

    Context context;
    ArrayList<Filter> itemsList = new ArrayList<>();


    /**
     * Fixed at construction; getItemViewType reports it and the holder reads it back to decide
     * whether a click can unselect.
     */
    private boolean isMultiSelectionEnabled = false;

    public FilterRecyclerAdapter(FiltersSelectableViewHolder.OnItemSelectedListener listener, ArrayList<Filter> itemsList, boolean isMultiSelectionEnabled, Context context) {
        this.itemsList = itemsList;

        this.context = context;

        this.listener = listener;

        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
    }

    @Override
    public FiltersSelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item, parent, false);


        return new FiltersSelectableViewHolder(v, this, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FiltersSelectableViewHolder mHolder = (FiltersSelectableViewHolder) holder;

        Filter item = itemsList.get(position);

        // Only in single mode does the stored sort key select a row; getKey must not return null,
        // or equals throws.
        if (!isMultiSelectionEnabled && item.getKey().equals(Constants.selected_sort)){

            Log.d("packages","id selected : "+String.valueOf(Constants.packageID));
            item.setSelected(true);

        }

        ((FiltersSelectableViewHolder) holder).filterNameTV.setText(item.getFilter());

        // The holder's item must be assigned before setChecked, which writes the flag back into
        // it.
        mHolder.mItem = item;

        mHolder.setChecked(mHolder.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        try {
            return itemsList.size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return itemsList.size();

    }

    /**
     * Returns a new list of the selected items in list order; it is empty when nothing is
     * selected.
     */
    public List<Filter> getSelectedItems() {
        List<Filter> selectedItems = new ArrayList<>();
        for (Filter item : itemsList) {
            if (item.isSelected())
                selectedItems.add(item);
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        return isMultiSelectionEnabled ? FiltersSelectableViewHolder.MULTI_SELECTION : FiltersSelectableViewHolder.SINGLE_SELECTION;

    }

    @Override
    public void onItemSelected(Filter item) {
        // In single mode every other selected item is cleared and the clicked one keeps its flag,
        // then all rows are redrawn so only one mark shows; multi mode skips this because the
        // holder has already updated its own mark.
        if (!isMultiSelectionEnabled) {
            for (Filter listItem : itemsList) {
                if (!listItem.equals(item) && listItem.isSelected()) {
                    listItem.setSelected(false);
                } else if (listItem.equals(item) && item.isSelected()) {
                    listItem.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        // The outside listener is told in both modes, after the list has been updated.
        listener.onItemSelected(item);
    }
}
