/*
 * Lays out home-screen categories as cards in two sizes and opens CategoryActivity for the one
 * tapped. Each item's getType() is both its view type and the case taken in onBindViewHolder: 1
 * gives LargeCategoryHolder and 2 gives SingleItemRowHolder. A tap saves the name through
 * UserController and posts an EventBusModel with the name, id, child flag and child list. It then
 * starts CategoryActivity with the category as an extra. mContext must be an Activity, because
 * onBindViewHolder casts it.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategoriesRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Categories> itemsList;
    private Context mContext;

    public CategoriesRecyAdapter(Context context, ArrayList<Categories> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View v;

        // Only view types 1 and 2 create a holder.
        switch (viewType) {
            case 1:
                // Inflated without a parent, so the item gets default layout params from the
                // RecyclerView rather than those on its own root.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_home_large_item, null);
                viewHolder = new LargeCategoryHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_home_item, null);
                viewHolder = new SingleItemRowHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Categories singleItem = itemsList.get(position);

        Activity contextTemp = (Activity) mContext;

        switch (singleItem.getType()) {
            case 1:
                LargeCategoryHolder holder1 = (LargeCategoryHolder) holder;
                holder1.tvTitleLarge.setText(singleItem.getName());
                // Glide loads the image asynchronously from the URL that UrlBuilder builds out of
                // the item's image value.
                Glide.with(mContext).load(UrlBuilder.getImageCategoryUrl(singleItem.getImage()))
                        .into(holder1.itemImageLarge);
                // A non-recyclable holder is not reused for another position, so an image loading
                // late cannot land in a different row.
                holder1.setIsRecyclable(false);
                holder1.categoryLargeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.d("singleitem", "in adatper : " + String.valueOf(singleItem.isHasChild()));
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("from", "newhome");
                        intent.putExtra("name", singleItem.getName());
                        // putExtra accepts the category only because Categories is Serializable or
                        // Parcelable. CategoryActivity gets it along with from set to newhome.
                        intent.putExtra("category", singleItem);
                        UserController.saveParentCat(singleItem.getName());
                        // EventBus delivers this post only to subscribers registered at this
                        // moment, before startActivity runs.
                        EventBus.getDefault().post(new EventBusModel(singleItem.getName(), singleItem.getId(), singleItem.isHasChild(), singleItem.getChildCategory()));
                        mContext.startActivity(intent);

                    }
                });
                break;
            case 2:
                SingleItemRowHolder holder2 = (SingleItemRowHolder) holder;
                holder2.tvTitle.setText(singleItem.getName());
                Glide.with(mContext).load(UrlBuilder.getImageCategoryUrl(singleItem.getImage()))
                        .into(holder2.itemImage);
                holder2.setIsRecyclable(false);
                holder2.categoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Child names are only logged here. The null check covers categories with
                        // no child list.
                        if (singleItem.getChildCategory() != null) {
                            for (int i = 0; i < singleItem.getChildCategory().size(); i++) {
                                Log.d("singleitem", "in array " + singleItem.getChildCategory().get(i).getName());
                            }
                        }
                        Log.d("singleitem", "in adatper : " + String.valueOf(singleItem.isHasChild()));
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("from", "newhome");
                        intent.putExtra("name", singleItem.getName());
                        intent.putExtra("category", singleItem);
                        UserController.saveParentCat(singleItem.getName());
                        EventBus.getDefault().post(new EventBusModel(singleItem.getName(), singleItem.getId(), singleItem.isHasChild(), singleItem.getChildCategory()));
                        mContext.startActivity(intent);


                    }
                });
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides which layout and holder the row gets.
        Categories categories = itemsList.get(position);
        if (categories != null) {
            return categories.getType();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }


    /**
     * Holder for type-2 cards. Taps are handled on categoryLayout, whose listener is set in
     * onBindViewHolder.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;

        protected ImageView itemImage;
        protected ConstraintLayout categoryLayout;


        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.category_item_name);
            this.itemImage = view.findViewById(R.id.category_item_img);
            this.categoryLayout = view.findViewById(R.id.category_item_layout);

            // An empty listener still makes the root view clickable, but it does nothing with the
            // tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    /**
     * Holder for type-1 cards, laid out like SingleItemRowHolder but using the large-card view
     * ids.
     */
    public class LargeCategoryHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitleLarge;

        protected ImageView itemImageLarge;
        protected ConstraintLayout categoryLargeLayout;


        public LargeCategoryHolder(View view) {
            super(view);
            this.tvTitleLarge = view.findViewById(R.id.category_item_name_large);
            this.itemImageLarge = view.findViewById(R.id.category_item_img_large);
            this.categoryLargeLayout = view.findViewById(R.id.category_item_layout_large);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    /**
     * True only for position 0, because the odd-size and even-size branches give the same answer.
     * Size 5 (rem 1) and size 4 (rem 0) both mark just position 0.
     */
    public boolean isHeader(int position) {
        int rem = itemsList.size() % 2;
        boolean isHeader = false;
        if (rem == 1) {
            if (position == 0) {
                isHeader = true;
            }
        } else {
            if (position == 0) {
                 isHeader = true;
            }
        }
        return isHeader;
    }

}
