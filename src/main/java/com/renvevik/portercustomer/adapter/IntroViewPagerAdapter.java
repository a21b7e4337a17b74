/*
 * Supplies the pages of an intro slider. Each page inflates intro_slider_item, fills its title,
 * description and image from the IntroModel at that position, and adds itself to the container;
 * destroyItem removes it. The inflated view is also the key object, so isViewFromObject matches by
 * identity.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.IntroModel;

import java.util.List;
import java.util.Locale;

public class IntroViewPagerAdapter extends PagerAdapter {

    Context mContext ;
    List<IntroModel> introModels;
    private boolean enabled;

    public IntroViewPagerAdapter(Context mContext, List<IntroModel> introModels) {
        this.mContext = mContext;
        this.introModels = introModels;
        enabled = true;

    }

    @Override
    public int getCount() {
        // The page count follows the model list size.
        return introModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == o;
    }



    @Override
    public void  destroyItem(ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes are not applied at
        // inflation.
        View view = layoutInflater.inflate(R.layout.intro_slider_item,null);

        ImageView ig_intro = view.findViewById(R.id.intro_image);
        TextView intro_title = view.findViewById(R.id.intro_title_tv);
        TextView intro_details = view.findViewById(R.id.intro_details_tv);

        ConstraintLayout constraintLayout= view.findViewById(R.id.viewpager_cl);

        // Mirror the page for Arabic
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // Rotating 180 degrees about the Y axis flips the whole page layout horizontally.
            constraintLayout.setRotationY(180);
        }


        intro_title.setText(introModels.get(position).getTitle());
        intro_details.setText(introModels.get(position).getDescription());
        ig_intro.setImageResource(introModels.get(position).getScreen_image());

        // The page is added to the container before its view is returned as the key.
        container.addView(view);
        return view;
    }

}
