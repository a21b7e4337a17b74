/*
 * Lists categories as plain text rows and reports the tapped one over EventBus instead of opening
 * a screen. Each row binds a Categories item cast from itemsList. A tap posts an EventBusModel
 * with the name, id, child flag and child list. It records the name through
 * UserController.saveParentCat only when the category has children.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategriesRecyAdapter extends RecyclerView.Adapter<CategriesRecyAdapter.ViewHolder> {
    ArrayList<Object> itemsList = new ArrayList<>();

    Context context;
    public CategriesRecyAdapter(ArrayList<Object> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;

    }

    @Override
    public CategriesRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_categories, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Arabic turns the row right-to-left, and only on API 17 and up, where setLayoutDirection
        // exists.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.llRowCategories.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        final Categories categories = (Categories) itemsList.get(position);
        holder.tvCategories.setText(categories.getName());
        // The listener sits on the text view, so only taps on the text itself count.
        holder.tvCategories.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {

                                                       // Only a parent category is remembered, so tapping a
                                                       // leaf leaves the last saved parent in place.
                                                       if (categories.isHasChild()) {
                                                           UserController.saveParentCat(categories.getName());
                                                           Log.d("haschildcat", "in adapter : " + categories.getName());
                                                       }

                                                       // The event is posted on every tap, leaf or parent.
                                                       EventBus.getDefault().post(new EventBusModel(categories.getName(), categories.getId(), categories.isHasChild(), categories.getChildCategory()));

                                                   }
                                               });

    }
    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        public TextView tvCategories;
        public LinearLayout llRowCategories ;



        public ViewHolder(View itemView) {
            super(itemView);
            tvCategories = itemView.findViewById(R.id.tv_row_list_category);
            llRowCategories =  itemView.findViewById(R.id.ll_row_categories);


        }
    }


}
