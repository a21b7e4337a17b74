/*
 * Shows payment methods as selectable rows, each with a title and an icon taken from the drawable
 * resource id that PaymentMethod supplies. SelectablePaymentViewHolder reports taps to this
 * adapter. In single-selection mode the adapter clears the other selected methods and rebinds
 * every row, and the item is then passed to the outer listener. Selection state is kept on the
 * PaymentMethod objects in mValues.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodsRecyAdapter extends RecyclerView.Adapter implements SelectablePaymentViewHolder.OnItemSelectedListener {
    SelectablePaymentViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled = false;
    Context mContext;
    private final List<PaymentMethod> mValues;

    public PaymentMethodsRecyAdapter(SelectablePaymentViewHolder.OnItemSelectedListener listener,
                                     List<PaymentMethod> items, boolean isMultiSelectionEnabled, Context mContext) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.mContext = mContext;
        // The constructor keeps the caller's list object, so selection changes made here are seen
        // by the caller and the caller's changes are seen here.
        this.mValues = items;
    }

    @Override
    public SelectablePaymentViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_payment_item, parent, false);

        // The holder is given this adapter, not the outer listener, so every tap first goes
        // through onItemSelected below.
        return new SelectablePaymentViewHolder(view, this, mContext);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        SelectablePaymentViewHolder viewHolderSelectable = (SelectablePaymentViewHolder) holder;
        PaymentMethod paymentMethod = mValues.get(position);
        paymentMethod.getId();

        String paymentName = paymentMethod.getTitle();
        viewHolderSelectable.tvPaymentName.setText(paymentName);
        // getDrawable expects a resource id, and an id with no matching drawable throws
        // Resources.NotFoundException.
        viewHolderSelectable.paymentIcon.setImageDrawable(mContext.getResources().getDrawable(paymentMethod.getDrawable()));
        viewHolderSelectable.mItem = paymentMethod;
        // mItem is assigned before setChecked, so the holder already knows which method its check
        // state belongs to when it shows the stored selection.
        viewHolderSelectable.setChecked(viewHolderSelectable.mItem.isSelected());

    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * If the multi selection enabled. You should get selected items from
     * here.
     *
     * @return List of selected items.
     */
    public List<PaymentMethod> getSelectedItems() {
        List<PaymentMethod> selectedItems = new ArrayList<>();

        for (PaymentMethod item : mValues) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    /**
     * We need override this method to specify which ViewHolder type to
     * create.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isMultiSelectionEnabled) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * We will implement the selectable logic in our adapter. If the multi
     * selection disabled then we will mark others as un-checked.
     */
    public void onItemSelected(PaymentMethod item) {
        // In single-selection mode, every other selected method is cleared, and the passed item
        // keeps the state it arrived with. Example: with A selected and B passed in as selected, A
        // becomes unselected and B stays selected.
        if (!isMultiSelectionEnabled) {
            for (PaymentMethod model : mValues) {
                if (!model.equals(item) && model.isSelected()) {
                    model.setSelected(false);
                } else if (model.equals(item)) {
                    if (item.isSelected()) {
                        model.setSelected(true);
                    }
                }
            }
            // notifyDataSetChanged rebinds every row so the cleared checks disappear. In
            // multi-selection mode nothing is rebound here and the listener is called directly.
            notifyDataSetChanged();
        }
        listener.onItemSelected(item);

    }

}
