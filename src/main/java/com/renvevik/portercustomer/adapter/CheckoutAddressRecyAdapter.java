/*
 * Shows each saved address as a card with its name and address text, laid out right-to-left when
 * the app language key is "ar". Tapping a card changes nothing here; it broadcasts the chosen
 * address's id, name, details and coordinates as string extras under the action "change_address",
 * for a receiver elsewhere in the app to act on.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;

/**
 * Keeps the caller's list itself rather than a copy, so changes the caller makes show up only
 * after it notifies the adapter.
 */
public class CheckoutAddressRecyAdapter extends RecyclerView.Adapter<CheckoutAddressRecyAdapter.ViewHolder> {

    Context context;
    ArrayList<AddressModel> itemsList = new ArrayList<>();

    public CheckoutAddressRecyAdapter(ArrayList<AddressModel> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_address_item, parent, false);
        return new CheckoutAddressRecyAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CheckoutAddressRecyAdapter.ViewHolder holder, int position) {

        // Direction and gravity are reset on every bind, because a recycled holder keeps whatever
        // its previous bind set.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                holder.tvName.setGravity(Gravity.RIGHT);
                holder.tvDetails.setGravity(Gravity.RIGHT);
            }
        } else {
            holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.tvName.setGravity(Gravity.LEFT);
            holder.tvDetails.setGravity(Gravity.LEFT);
        }

        // Position must be within itemsList; the model is final so the click listener below can
        // capture it.
        final AddressModel model = itemsList.get(position);

        holder.tvName.setText(model.getName());
        holder.tvDetails.setText(model.getAddress());

        // setPackage limits delivery to receivers in this app's own package. Each value goes
        // through String.valueOf, so a null field arrives as the text "null" rather than as a
        // missing extra.
        holder.cv_home_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("addresize", "clicked");
                Intent intent = new Intent("change_address");
                intent.setPackage(context.getPackageName());
                intent.putExtra("address_id", String.valueOf(model.getId()));
                intent.putExtra("address_name", String.valueOf(model.getName()));
                intent.putExtra("address_details", String.valueOf(model.getAddress()));
                intent.putExtra("address_lat", String.valueOf(model.getLat()));
                intent.putExtra("address_lng", String.valueOf(model.getLng()));
                context.sendBroadcast(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    /**
     * Looks up the title, details and card views once per inflated row, so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvDetails;
        public CardView cv_home_row;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.new_address_title);
            tvDetails = (TextView) view.findViewById(R.id.new_address_details);
            cv_home_row = (CardView) view.findViewById(R.id.card_view);

        }
    }

}
