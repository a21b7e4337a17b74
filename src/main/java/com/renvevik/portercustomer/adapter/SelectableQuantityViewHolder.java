/*
 * Holds one quantity row for QuantityRecyclerAdapter and turns taps into selection changes. A tap
 * switches the row's border, writes the Quantity's selected flag, stores its value in the shared
 * static Constants.QuantityValue, and then calls the listener. In QuantityRecyclerAdapter that
 * listener clears the other rows when single selection is active.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Quantity;

public class SelectableQuantityViewHolder extends RecyclerView.ViewHolder {
    Quantity mItem;
    OnItemSelectedListener itemSelectedListener;
    TextView tvQuantity;
    ConstraintLayout quantity_layout;
    Context mContext;


    public SelectableQuantityViewHolder(View itemView,
                                        OnItemSelectedListener itemSelectedListener
            , Context context) {
        super(itemView);
        this.itemSelectedListener = itemSelectedListener;
        tvQuantity = itemView.findViewById(R.id.quantity_number_value);
        quantity_layout = itemView.findViewById(R.id.quantity_layout);
        mContext = quantity_layout.getContext();

        quantity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a multi-selection row can be deselected by tapping it again.
                // QuantityRecyclerAdapter returns 2 for every row in that mode.
                if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }

                // Written on every tap, including one that deselects, so it holds the last tapped
                // value, which may not be a selected one.
                Constants.QuantityValue = mItem.getValue();

                itemSelectedListener.onItemSelected(mItem);
            }
        });
    }

    /**
     * Selected rows get border_blue and unselected rows get border_gray. The model flag is written
     * last so the view and the data agree.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            // setBackground exists from API 16 (JELLY_BEAN); older versions need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                quantity_layout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_blue));
            } else {
                quantity_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_blue));//for Jelly Bean and higher version
            }

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                quantity_layout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_gray));
            } else {
                quantity_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_gray));//for Jelly Bean and higher version
            }


        }
        mItem.setSelected(isChecked);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(Quantity item);
    }

    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;

}
