/*
 * Shows child categories as tappable title rows. A tap deselects every filter in CategoryActivity,
 * clears the shared sort value and posts an EventBusModel for the category. It then appends the
 * category to the static breadcrumb maps on CategoryActivity under the next auto_increment key, so
 * the order of those keys matters to everything that reads them. A helper sizes card views from
 * the screen width and mirrors their margins for Arabic.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildCategoriesRecyclerAdapter extends RecyclerView.Adapter<ChildCategoriesRecyclerAdapter.ViewHolder> {


    /**
     * Backing list. The constructor replaces it with the caller's list by reference, and positions
     * given to onBindViewHolder index into it.
     */
    public List<ChildCategory> itemsList = new ArrayList<>();

    Context context;
    String upDown ;

    public ChildCategoriesRecyclerAdapter(List<ChildCategory> subCategories, Context context, String side) {
        this.itemsList = subCategories;
        this.context = context;
        upDown = side;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_categories_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {
        int sdkVersion = 0;

        if(UserController.getLanguageKey().equals("ar")){
            sdkVersion = Build.VERSION.SDK_INT;
        }

        final ChildCategory categories = itemsList.get(position);

        // Converts 140 dp to pixels for the current display density, e.g. 140 × 3.0 = 420 px on a
        // density-3 screen. The int cast drops any fraction.
        int heightM = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140,
                context.getResources().getDisplayMetrics()
        );
        int heightW = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 140,
                context.getResources().getDisplayMetrics()
        );

        if (categories != null) {
            holder.tvTitle.setText(categories.getName());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Deselects every filter in the static CategoryActivity.filters list
                        // before the new category is announced. A null list throws
                        // NullPointerException, which the catch below logs.
                        for (Filter filter: CategoryActivity.filters) {
                            filter.setSelected(false);

                        }

                        Constants.selected_sort="";
                        // Subscribers receive the name, id, parent id, whether the category has
                        // children, and its inner children.
                        EventBus.getDefault().post(new EventBusModel(categories.getName(), categories.getId(),categories.getParentCategoryID(), categories.isHasChild(),categories.getInnerChildCategory()));



                        // Pre-incrementing gives this tap a key one above the last. The id map and
                        // the name map share that key, so each id stays paired with its name.
                        CategoryActivity.auto_increment++;
                        CategoryActivity.openedCategoriesIDs.put(CategoryActivity.auto_increment,categories.getId());
                        CategoryActivity.openedCategoriesNames.put(CategoryActivity.auto_increment,categories.getName());
                        // Key of the opened category is the concatenation of all opened IDs in order
                        String parent_key = "";
                        // Reads keys 1 through the map size, in order, and skips any key with no
                        // entry. For example, ID 12 under key 1 and ID 7 under key 2 give "127".
                        for (int i=0; i<CategoryActivity.openedCategoriesIDs.size(); i++) {

                            if(CategoryActivity.openedCategoriesIDs.get(i+1)!=null) {
                                parent_key += String.valueOf(CategoryActivity.openedCategoriesIDs.get(i + 1));
                            }
                        }
                        // Parses the concatenation to an Integer. An empty string, or a value
                        // beyond the int range, throws NumberFormatException; the catch logs it
                        // and nothing is stored.
                        CategoryActivity.openedCategories.put(Integer.valueOf(parent_key.trim()), categories.getName());

                    }catch (NullPointerException | NumberFormatException Ex){
                        Ex.printStackTrace();
                    }
                }
            });
        }
    }



    /**
     * Width is chosen by item count. Fewer than three items share the real screen width less 20
     * px, e.g. (1080 − 20) / 2 = 530 px each for two items; three or more use heightW. Height is
     * always heightW.
     */
    private void handleInCaseOneItems(List<ChildCategory> itemsList, ViewHolder holder, int position,int heightW) {
        int size = itemsList.size();

        Display display = ((Activity)
                context).getWindowManager().getDefaultDisplay();
        Point size2 = new Point();
        int screenWidth = 0, screenHeight = 0, itemsize = 0;
        try {
            // Tries getRealSize first; if that method is missing at runtime, the NoSuchMethodError
            // falls back to getSize.
            display.getRealSize(size2);
        }
        catch (NoSuchMethodError err)
        {
            display.getSize(size2);
        }
        screenWidth = size2.x;
        screenHeight = size2.y;
        Log.d("itemsize", String.valueOf(screenWidth) + " : size : " + String.valueOf(size));
        if (size < 3) {

            itemsize = (screenWidth - 20) / size;

        } else {
            itemsize = heightW;
        }
        Log.d("itemsize", String.valueOf(screenWidth) + " : item size : " + String.valueOf(itemsize));

        // The first card gets 1 px on its start side and 3 px on its end, with left and right
        // swapped for Arabic to follow right-to-left order. The last card mirrors this, and middle
        // cards get no margin. With a single item, only this first branch applies.
        if (position == 0) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    itemsize, heightW); // Width , height

            if(UserController.getLanguageKey().equals("ar")){
                params.setMargins(3, 0, 1, 0);
            }else {
                params.setMargins(1, 0, 3, 0);
            }
            holder.card_view.setLayoutParams(params);


        } else if (position == itemsList.size() - 1) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    itemsize, heightW); // Width , height

            if(UserController.getLanguageKey().equals("ar")){
                params.setMargins(1, 0, 3, 0);
            }else {
                params.setMargins(3, 0, 1, 0);
            }
            holder.card_view.setLayoutParams(params);



        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    itemsize, heightW); // Width , height

            if(UserController.getLanguageKey().equals("ar")){
                params.setMargins(0, 0, 0, 0);
            }else {
                params.setMargins(0, 0, 0, 0);
            }

            holder.card_view.setLayoutParams(params);



        }
    }

    @Override
    public int getItemCount() {
        // A null itemsList throws NullPointerException here, which is caught so the list reports
        // zero items.
        try {
            return itemsList.size();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView itemImage;
        public ConstraintLayout itemLayout;
        public CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.category_item_name);
            itemImage = itemView.findViewById(R.id.category_item_img);
            itemLayout = itemView.findViewById(R.id.child_categroy_Cl);


        }
    }
}
