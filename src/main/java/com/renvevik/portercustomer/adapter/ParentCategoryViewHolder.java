/*
 * Binds one parent-category row of the expandable list and decides whether it acts as an
 * expandable header or as a direct link. Rows with children show an arrow, rotate it when they
 * expand or collapse, and leave title taps to the row. Leaf rows hide the arrow. On a title tap
 * they save the parent name, post an EventBusModel and open CategoryActivity with the category and
 * the filters. The isHasChild flag stored during binding decides whether expand and collapse do
 * anything.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.model.EventBusModel;
import com.renvevik.portercustomer.model.ExpandableCategory;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.utils.UserController;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ParentCategoryViewHolder extends GroupViewHolder {


    private TextView categoryTitle;
    private ImageView arrowIV;
    /**
     * Null until setCategoryTitle runs. expand and collapse unbox it, so calling either before the
     * first bind throws NullPointerException.
     */
    private Boolean isHasChild;

    public ParentCategoryViewHolder(View itemView) {
        super(itemView);
        categoryTitle = itemView.findViewById(R.id.category_title);
        arrowIV = itemView.findViewById(R.id.arrow_iv);
    }

    public void setCategoryTitle(ExpandableGroup category, final Context context, final ArrayList<Filter> filters, final Boolean isHasChild) {
        final String title = category.getTitle();
        categoryTitle.setText(category.getTitle());
        this.isHasChild=isHasChild;


        // The group must be an ExpandableCategory, or this cast throws ClassCastException.
        final ExpandableCategory expandableCategory = ((ExpandableCategory) category);
        if (!isHasChild) {
            arrowIV.setVisibility(View.INVISIBLE);
            categoryTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("onexpandclick", title);
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("from", "newhome");

                    intent.putExtra("name", title);
                    intent.putExtra("category", expandableCategory.getCategories());

                    intent.putParcelableArrayListExtra("filters", filters);
                    UserController.saveParentCat(title);
                    EventBus.getDefault().post(new EventBusModel(title, expandableCategory.getCategories().getId(),false,expandableCategory.getCategories().getChildCategory()));


                    context.startActivity(intent);

                }
            });
        } else {
            // Holders are reused, so the listener and clickability are cleared here. A row that
            // was a leaf before must not keep opening CategoryActivity, and a non-clickable title
            // no longer consumes taps meant for the row.
            arrowIV.setVisibility(View.VISIBLE);
            categoryTitle.setOnClickListener(null);
            categoryTitle.setClickable(false);
        }
    }

    @Override
    public void expand() {
        if(isHasChild) {
            super.expand();
            animateExpand();
        }
    }

    @Override
    public void collapse() {
        if(isHasChild){
        super.collapse();
        animateCollapse();
    } }

    private void animateExpand() {
        // Expanding turns the arrow from 360 to 180 degrees about its centre over 300 ms, and
        // setFillAfter keeps it at the final angle. animateCollapse runs the reverse, from 180
        // back to 360.
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowIV.setAnimation(rotate);
    }

    private void animateCollapse() {
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowIV.setAnimation(rotate);
    }
}
