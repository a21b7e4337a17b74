/*
 * Holds one payment-method row and turns taps into selection changes. A tap shows or hides the
 * check icon, writes the same state to the PaymentMethod's selected flag, and then passes the item
 * to the listener given at construction.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.PaymentMethod;

public class SelectablePaymentViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter must assign this before binding or any tap, since both the click handler and
     * setChecked dereference it.
     */
    PaymentMethod mItem;
    OnItemSelectedListener itemSelectedListener;
    TextView tvPaymentName;
    ImageView paymentIcon;
    ConstraintLayout payment_layout;
    Context mContext;
    ImageView paymentCheck;


    public SelectablePaymentViewHolder(View itemView,
                                       OnItemSelectedListener itemSelectedListener
            , Context context) {
        super(itemView);
        this.itemSelectedListener = itemSelectedListener;
        tvPaymentName = itemView.findViewById(R.id.payment_title);
        paymentIcon = itemView.findViewById(R.id.payment_iv);
        paymentCheck = itemView.findViewById(R.id.payment_check);
        payment_layout = itemView.findViewById(R.id.payment_cl);
        mContext = payment_layout.getContext();

        payment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only in a multi-selection row does tapping a selected item clear it. Every other
                // tap selects, so in single mode a tap never deselects.
                if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                itemSelectedListener.onItemSelected(mItem);

            }
        });
    }

    /**
     * Keeps view and model in step: the check icon is hidden when unchecked, and the same flag is
     * written to mItem.
     */
    public void setChecked(boolean isChecked) {
        if (!isChecked)
            paymentCheck.setVisibility(View.GONE);
        else
            paymentCheck.setVisibility(View.VISIBLE);
        mItem.setSelected(isChecked);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(PaymentMethod item);
    }

    /**
     * View-type values the adapter is expected to return from getItemViewType. Only
     * MULTI_SELECTION is compared here.
     */
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;

}
