/*
 * Binds one child-category row of an expandable list: the name in black and the arrow hidden. A
 * tap on the name stores the name through UserController, posts an EventBusModel for the category,
 * and opens CategoryActivity with the category and the filters as extras.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.model.ChildCategory;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.utils.UserController;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;


/**
 * ViewHolder for a {@link ChildCategory}
 *
 */
public class ChildCategoryViewHolder extends ChildViewHolder {

    private TextView childCategoryName;
    private ImageView arrowIV;

    public ChildCategoryViewHolder(View itemView) {
        super(itemView);
        childCategoryName = (TextView) itemView.findViewById(R.id.category_title);
        arrowIV = (ImageView) itemView.findViewById(R.id.arrow_iv);

    }

    /**
     * The filters travel as a parcelable list extra. The context must be able to start an
     * activity, because the click calls startActivity on it.
     */
    public void onBind(final ChildCategory childCategory, final Context context, final ArrayList<Filter> filters) {
        childCategoryName.setText(childCategory.getName());
        childCategoryName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            // INVISIBLE keeps the arrow's layout space, so the title stays in the same position;
            // GONE would free that space.
            arrowIV.setVisibility(View.INVISIBLE);
        childCategoryName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("onexpandclick", childCategory.getName());
                Intent intent = new Intent(context, CategoryActivity.class);
                // The "from" value "newCategory" and the "name" extra go to CategoryActivity
                // together with the parcelable category.
                intent.putExtra("from", "newCategory");
                intent.putExtra("name", childCategory.getName());
                intent.putExtra("category", childCategory);
                intent.putParcelableArrayListExtra("filters", filters);
                UserController.saveParentCat(childCategory.getName());
                // The event is posted before startActivity, so subscribers already registered see
                // it first. This constructor omits the parent category ID that the other adapter's
                // event includes.
                EventBus.getDefault().post(new EventBusModel(childCategory.getName(), childCategory.getId(), childCategory.isHasChild(),childCategory.getInnerChildCategory()));
                context.startActivity(intent);


            }
        });
    }
}
