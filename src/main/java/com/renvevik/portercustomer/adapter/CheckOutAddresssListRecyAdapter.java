/*
 * Offers saved addresses at checkout and hands the picked one back to the screen below. Each row
 * shows only the address name. Tapping the card pushes that address id, as a string, to CachePot
 * under checkOut and finishes the hosting activity. The context must therefore be an Activity for
 * the cast in the click listener.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.AddressModel;
import com.renvevik.portercustomer.utils.UserController;
import com.github.kimkevin.cachepot.CachePot;

import java.util.ArrayList;

public class CheckOutAddresssListRecyAdapter extends RecyclerView.Adapter<CheckOutAddresssListRecyAdapter.ViewHolder> {
    ArrayList<Object> itemsList = new ArrayList<>();
    Context context;
    public CheckOutAddresssListRecyAdapter(ArrayList<Object> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;

    }

    @Override
    public CheckOutAddresssListRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_check_out_list_address, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Arabic turns the card right-to-left, only on API 17 and up, where setLayoutDirection
        // exists.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        // Every entry must be an AddressModel, since it is cast here.
        final AddressModel model = (AddressModel) itemsList.get(position);
        holder.tvName.setText(model.getName());

        holder.cv_home_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is stored as text, so id 12 is pushed as "12".
                int addId = model.getId();

                // CachePot keeps the value in memory, so it is still there after finish() closes
                // this activity.
                CachePot.getInstance().push("checkOut",String.valueOf(addId));

                    ((Activity)context).finish();


            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();

    }

    /**
     * Only tvName and cv_home_row are looked up here. tvName is filled from tv_address_name, and
     * the other declared fields stay unassigned.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        public TextView tvName, tvEmail, tvMobile, tvAddress,tvCountery,tvCity;
        ImageView ivEdite;
        public CardView cv_home_row;





        public ViewHolder(View itemView) {
            super(itemView);
            // Find views by ID
            tvName = itemView.findViewById(R.id.tv_address_name);
            cv_home_row = itemView.findViewById(R.id.cv_home_row);










        }
    }





}
