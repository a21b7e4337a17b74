/*
 * Lists areas by name and reports a tapped area through a broadcast rather than a callback. The
 * broadcast intent has action "selecedCity" and carries the displayed name and the area id. The
 * same id is also saved as the support city through UserController. The Arabic name is used when
 * the language key is "ar", and the English name otherwise.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;

public class CityRecyAdapter extends RecyclerView.Adapter<CityRecyAdapter.ViewHolder> {


    ArrayList<AreaModel> itemsList = new ArrayList<>();
    Context context;


    public CityRecyAdapter(ArrayList<AreaModel> areas, Context context) {
        this.itemsList = areas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AreaModel model = itemsList.get(position);

        String name;
        if (UserController.getLanguageKey().equals("ar")){
            name = model.getName();;
        }else {
            name = model.getName_en();
        }

        holder.tvName.setText(name);

        // The listener captures the name that was displayed, so receivers get the name matching
        // the current language.
        String finalName = name;
        holder.cv_city_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The log always uses getName, whatever the language.
                Log.d("selecedCity",model.getName());
                Intent intent = new Intent("selecedCity");

                intent.putExtra("name",finalName);
                //Set data
                intent.putExtra("id",model.getId());
                // The id is saved as a string before the broadcast is sent, so a receiver that
                // reads UserController already sees the new city.
                UserController.saveSupportCityID(String.valueOf(model.getId()));
                // No package is set on the intent; any receiver registered for the action string
                // gets the "name" and "id" extras.
                context.sendBroadcast(intent);

            }
        });
    }

    @Override
    public int getItemCount() {

        return itemsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ConstraintLayout cv_city_row;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.city_name);

            cv_city_row = (ConstraintLayout) itemView.findViewById(R.id.city_item);

        }
    }
}
