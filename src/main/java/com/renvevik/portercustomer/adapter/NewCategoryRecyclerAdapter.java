/*
 * Binds a list of categories into a RecyclerView with two card styles chosen by each item's type:
 * type 1 gets a full-width large card and type 2 a half-width card. getItemViewType hands the
 * category's type to onCreateViewHolder, which inflates the matching layout. onBindViewHolder
 * switches on the same type again to size and fill the holder, so the two switches must stay in
 * step. Card sizes come from the width given to the constructor. Tapping a card saves the parent
 * category name, posts an EventBusModel on the default EventBus and then opens CategoryActivity
 * with the category in the intent.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NewCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Categories in display order; each item's type picks both its layout and its sizing rule.
     */
    ArrayList<Categories> itemsList;
    ArrayList<Filter> filters;
    Context mContext;
    /**
     * Width in pixels that every card size is derived from.
     */
    int width;

    /**
     * The lists are stored by reference, so later changes to the caller's lists are seen on the
     * next bind.
     */
    public NewCategoryRecyclerAdapter(Context context, ArrayList<Categories> list, ArrayList<Filter> filters, int width) {
        this.itemsList = list;
        this.filters = filters;
        this.mContext = context;
        this.width = width;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // The view type comes from getItemViewType, which returns the category's own type: 1
        // inflates the large layout and 2 the regular one.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_category_item_large, parent, false);
                return new LargeCategoryHolder(v);
            case 2:
                // inflate your layout and pass it to view holder
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_category_item, parent, false);
                return new SingleItemRowHolder(v);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Categories singleItem = itemsList.get(position);
        ConstraintLayout.LayoutParams params = null;
        int itemSize = 0;
        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        final Activity context = (Activity) mContext;
        //holder is the where you get view to set data to them
        switch (singleItem.getType()) {
            case 1:
                //first convert your holder to correct type
                itemSize = width / 2 - 20;

                Log.d("categitem", "in large : " + String.valueOf(itemSize));
                params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        itemSize);
                LargeCategoryHolder largeCategoryHolder = (LargeCategoryHolder) holder;
                largeCategoryHolder.cardView.setLayoutParams(params);
                largeCategoryHolder.tvTitleLarge.setText(singleItem.getName());
                // Large cards always load the same fixed remote image rather than the category's
                // own image.
                Glide.with(this.mContext)
                        .load("https://i.ibb.co/k0gNvCq/Catergory.png")
                        .into(largeCategoryHolder.itemImageLarge);
                // Non-recyclable holders keep their own views and click listener instead of being
                // rebound to another position.
                largeCategoryHolder.setIsRecyclable(false);
                // The large card passes the hasChild flag as an extra, while the regular card
                // passes the filter list instead.
                largeCategoryHolder.categoryLargeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("singleitem", "in adatper : " + String.valueOf(singleItem.isHasChild()));
                        final Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("from", "newhome");
                        intent.putExtra("name", singleItem.getName());
                        intent.putExtra("category", singleItem);
                        intent.putExtra("hasChild", singleItem.isHasChild());
                        // The name is saved and the event posted before startActivity, so both are
                        // already in place when CategoryActivity starts.
                        UserController.saveParentCat(singleItem.getName());
                        EventBus.getDefault().post(new EventBusModel(singleItem.getName(), singleItem.getId(), singleItem.isHasChild(), singleItem.getChildCategory()));
                        mContext.startActivity(intent);
                    }
                });

                break;
            case 2:
                // Regular cards are square with each side half the width, so a width of 1080 gives
                // 540 by 540.
                itemSize = width / 2;
                Log.d("categitem", "in normal : " + String.valueOf(itemSize));
                params = new ConstraintLayout.LayoutParams(
                        itemSize, itemSize);
                Log.d("categitem", "out if : " + String.valueOf(itemsList.size()));
                Log.d("categitem", "reminder if : " + String.valueOf(itemsList.size() % 2));
                // With an even item count, the last item is stretched to full width at the same
                // height; with 6 items and a width of 1080, position 5 becomes MATCH_PARENT by
                // 540.
                if (itemsList.size() % 2 == 0) {
                    Log.d("categitem", "in if 1 : " + String.valueOf(itemsList.size()));
                    if (position == (itemsList.size() - 1)) {
                        Log.d("categitem", "in if 2 : " + String.valueOf(position));
                        params = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                itemSize);

                    }
                }
                SingleItemRowHolder singleItemRowHolder = (SingleItemRowHolder) holder;
                singleItemRowHolder.cardView.setLayoutParams(params);
                singleItemRowHolder.tvTitle.setText(singleItem.getName());
                Glide.with(this.mContext)
                        .load(UrlBuilder.getImageCategoryUrl(singleItem.getImage()))

                        .into(singleItemRowHolder.itemImage);
                singleItemRowHolder.setIsRecyclable(false);

                singleItemRowHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Child categories are only logged here, and the loop is skipped when the
                        // category has none.
                        if (singleItem.getChildCategory() != null) {
                            for (int i = 0; i < singleItem.getChildCategory().size(); i++)
                                Log.d("singleitem", "in array " + singleItem.getChildCategory().get(i).getName());
                        }
                        Log.d("singleitem", "in adatper : " + String.valueOf(singleItem.isHasChild()));
                        final Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("from", "newhome");
                        intent.putExtra("name", singleItem.getName());
                        intent.putExtra("category", singleItem);
                        // putParcelableArrayListExtra requires the Filter elements to be
                        // Parcelable.
                        intent.putParcelableArrayListExtra("filters", filters);
                        UserController.saveParentCat(singleItem.getName());
                        EventBus.getDefault().post(new EventBusModel(singleItem.getName(), singleItem.getId(), singleItem.isHasChild(), singleItem.getChildCategory()));
                        mContext.startActivity(intent);

                    }
                });
                break;
        }
    }

    /**
     * Views of the regular card. The root view's click listener does nothing; the real handler is
     * attached to categoryLayout during binding.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected ImageView itemImage;
        protected ConstraintLayout categoryLayout;
        protected CardView cardView;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = (TextView) view.findViewById(R.id.category_item_name);
            this.itemImage = (ImageView) view.findViewById(R.id.category_item_img);
            this.categoryLayout = (ConstraintLayout) view.findViewById(R.id.category_item_layout);
            this.cardView = (CardView) view.findViewById(R.id.card_view);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }

    /**
     * Uses the same view ids as SingleItemRowHolder, but looks them up in the large layout.
     */
    public class LargeCategoryHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitleLarge;
        protected ImageView itemImageLarge;
        protected ConstraintLayout categoryLargeLayout;
        protected CardView cardView;

        public LargeCategoryHolder(View view) {
            super(view);

            this.tvTitleLarge = (TextView) view.findViewById(R.id.category_item_name);
            this.itemImageLarge = (ImageView) view.findViewById(R.id.category_item_img);
            this.categoryLargeLayout = (ConstraintLayout) view.findViewById(R.id.category_item_layout);
            this.cardView = (CardView) view.findViewById(R.id.card_view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the category's own type, and 0 for a null entry.
        Categories item = itemsList.get(position);
        if (item != null) {
            return item.getType();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Returns true for position 0 and, when the size is even, for the last position. With 6 items,
     * positions 0 and 5 are true; with 5 items, only position 0 is. The odd-size branch only runs
     * for positions above 0, so its position == 0 test is false there.
     */
    public boolean isHeader(int position) {
        if (position > 0) {
            if (itemsList.size() % 2 == 0) {
                if (position == (itemsList.size() - 1))
                    return true;
                else
                    return false;
            } else {
                if (position == 0)
                    return true;
                else
                    return false;
            }
        } else if (position == 0) {
            return true;
        }
        return false;
    }
}
