/*
 * Shows saved addresses in a RecyclerView and lets the user update or delete one. Each row binds
 * one AddressModel, and its edit icon opens a dialog with two buttons. Either button sends a local
 * broadcast with action addresses-fragment, told apart by the fromFragment extra, and then
 * dismisses the dialog held in the dialog field. The update path also caches the model in CachePot
 * under editeModelAddress. The context must be an Activity, because editeAddress casts it to
 * inflate the dialog.
 */
package com.renvevik.portercustomer.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.utils.UserController;
import com.github.kimkevin.cachepot.CachePot;

import java.util.ArrayList;

public class AddressesRecyAdapter extends RecyclerView.Adapter<AddressesRecyAdapter.ViewHolder> {
    /**
     * Every entry must be an AddressModel, since onBindViewHolder casts each one.
     */
    ArrayList<Object> itemsList = new ArrayList<>();
    private static final int PERMISSION_REQUEST_CODE = 1040;
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
/**
 * Holds the dialog most recently opened by editeAddress. The dialog's buttons dismiss whatever
 * this field holds when they are clicked.
 */
Dialog dialog=null;
    Context context;
    public AddressesRecyAdapter(ArrayList<Object> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;

    }

    @Override
    public AddressesRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_address, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Arabic mirrors the card to right-to-left. setLayoutDirection exists only from API 17,
        // hence the version check.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            // Other languages reset the card to left-to-right, so a holder reused from an Arabic
            // row does not stay mirrored.
            holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        final AddressModel model = (AddressModel) itemsList.get(position);
        holder.tvName.setText(model.getName());
        holder.tvAddressName.setText(model.getAddressName());

        holder.tvEmail.setText(model.getEmail());
        holder.tvMobile.setText(model.getMobile());
        holder.tvAddress.setText(model.getAddress());
        holder.tvCity.setText(model.getCity());
        holder.tvCountery.setText(model.getCountry());
        // model is final, so each listener captures its own row's address.
        holder.ivEdite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                    editeAddress(model);

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        public TextView tvName, tvAddressName, tvEmail, tvMobile, tvAddress,tvCountery,tvCity;
        ImageView ivEdite;
        public CardView cv_home_row;





        public ViewHolder(View itemView) {
            super(itemView);
            // Find views by ID
            tvName = itemView.findViewById(R.id.tv_address_details_name);
            tvAddressName = itemView.findViewById(R.id.tv_address_name);
            tvEmail = itemView.findViewById(R.id.tv_address_details_email);
            tvMobile = itemView.findViewById(R.id.tv_address_details_mobile);
            tvAddress = itemView.findViewById(R.id.tv_address_details_address);
            tvCountery =  itemView.findViewById(R.id.tv_address_details_countery);
            tvCity =  itemView.findViewById(R.id.tv_address_details_city);
            ivEdite = itemView.findViewById(R.id.iv_edite_address);
            cv_home_row = itemView.findViewById(R.id.cv_home_row);









        }
    }

    /**
     * Inflates the update/delete dialog for one address. It wires both buttons to broadcast within
     * the app through LocalBroadcastManager, then shows the dialog and keeps it in the dialog
     * field.
     */
    public void editeAddress(final AddressModel model) {
        Activity contextTemp = (Activity) context;
        AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(context);
        View popup_layout = contextTemp.getLayoutInflater().inflate(R.layout.dialog_update_address, null);

        final Button btUpdate =   popup_layout.findViewById(R.id.btn_update_address);

        final Button btDelete =   popup_layout.findViewById(R.id.btn_delete_address);
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole model is cached for the receiver. The extras repeat its fields, with
                // id, email and mobile turned into strings by String.valueOf.
                CachePot.getInstance().push("editeModelAddress",model);
                Intent intent = new Intent("addresses-fragment");
                intent.putExtra("fromFragment", "addressesRecyAdpater");
                intent.putExtra("id", String.valueOf(model.getId()));
                intent.putExtra("name", model.getName());
                intent.putExtra("address_name", model.getAddressName());
                intent.putExtra("email", String.valueOf(model.getEmail()));
                intent.putExtra("mobile", String.valueOf(model.getMobile()));
                intent.putExtra("lat", model.getLat());
                intent.putExtra("lng", model.getLng());
                intent.putExtra("address", model.getAddress());
                intent.putExtra("city", model.getCity());
                intent.putExtra("country", model.getCountry());
                intent.putExtra("user_id", model.getUserId());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // dialog was assigned at the end of editeAddress before show(), so it is set by
                // the time a button can be clicked.
                dialog.dismiss();


            }
        });
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent("addresses-fragment");
                // Delete sends only the id, with a fromFragment value that differs from the update
                // case.
                intent.putExtra("fromFragment", "addressesRecyAdpaterDelete");
                intent.putExtra("id", String.valueOf(model.getId()));

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
dialog.dismiss();


            }
        });

        dialogBuilder.setView(popup_layout);
        dialog = dialogBuilder.create();
        dialog.show();

    }


}
