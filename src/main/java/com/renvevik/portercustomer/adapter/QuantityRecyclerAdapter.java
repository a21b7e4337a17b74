/*
 * Shows a list of Quantity values as selectable rows and reports taps to an outer listener. Each
 * row is a SelectableQuantityViewHolder that gets this adapter as its listener, so a tap flows
 * from the holder to onItemSelected here and then to the listener given at construction. The
 * selected flags on the Quantity objects are the only selection state: binding reads them and
 * getSelectedItems collects them. In single-selection mode the adapter clears the other flags and
 * redraws every row.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Quantity;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;
import java.util.List;

public class QuantityRecyclerAdapter extends RecyclerView.Adapter implements SelectableQuantityViewHolder.OnItemSelectedListener {

    SelectableQuantityViewHolder.OnItemSelectedListener listener;
    /**
     * Assigned from the constructor argument without copying, so the flags that holders write land
     * on the caller's objects.
     */
    private final List<Quantity> mValues;
    private boolean isMultiSelectionEnabled = false;
    Context mContext;

    public QuantityRecyclerAdapter(SelectableQuantityViewHolder.OnItemSelectedListener listener, List<Quantity> items, boolean isMultiSelectionEnabled, Context context) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.mContext = context;
        mValues = items;
    }

    @Override
    public SelectableQuantityViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_item, parent, false);
        return new SelectableQuantityViewHolder(view, this, mContext);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SelectableQuantityViewHolder itemHolder = (SelectableQuantityViewHolder) holder;
        Quantity itemModel = mValues.get(position);
        // The holder must get its model here before setChecked writes to mItem and before any tap
        // reads it.
        itemHolder.mItem = itemModel;

        String languageKey = UserController.getLanguageKey();
        if (languageKey.equals("ar")) {

        }
        int quantityValue = itemModel.getValue();
        itemHolder.tvQuantity.setText(String.valueOf(quantityValue));

        // Restores the border from the model flag, because a recycled holder still shows the state
        // of the row it held before.
        itemHolder.setChecked(itemHolder.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public List<Quantity> getSelectedItems() {
        List<Quantity> items = new ArrayList<>();
        for (Quantity item : mValues) {
            if (item.isSelected()) {
                items.add(item);
            }
        }

        return items;
    }


    @Override
    public int getItemViewType(int position) {
        // 2 and 1 match the holders' MULTI_SELECTION and SINGLE_SELECTION; the holder compares
        // against MULTI_SELECTION to let a second tap clear a row.
        if (isMultiSelectionEnabled) {
            return 2;
        } else
            return 1;
    }

    @Override
    public void onItemSelected(Quantity item) {
        // By the time this runs the holder has already marked the tapped item selected, so the
        // loop only clears the others, and notifyDataSetChanged rebinds every row so the borders
        // match the flags; in multi mode only the tapped row changes.
        if (!isMultiSelectionEnabled) {
            for (Quantity itemInList : mValues) {
                if (!itemInList.equals(item) && itemInList.isSelected()) {
                    itemInList.setSelected(false);
                } else if (itemInList.equals(item) && item.isSelected()) {
                    itemInList.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        // The outer listener is called in both modes, after the flags are settled.
        listener.onItemSelected(item);
    }


}
