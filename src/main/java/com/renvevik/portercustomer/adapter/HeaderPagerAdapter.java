/*
 * Supplies ViewPager pages for a banner header, one page per Banner in the given list.
 * instantiateItem inflates a page, sizes its image to at least the screen and loads the banner's
 * image with Glide, adding the page to the container itself. The page view is the key object
 * returned to the pager, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Banner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HeaderPagerAdapter extends PagerAdapter {
    LayoutInflater layoutInflater;
    ArrayList<Banner> images = new ArrayList<>();
    Activity activity;

    public HeaderPagerAdapter(Activity activity, ArrayList<Banner> arrayList) {
        this.activity = activity;
        this.images = arrayList;

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;

        // The inflater is fetched on every page creation from the application context.
        layoutInflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.header_pager, container,
                false);
        imageView = (ImageView) rootView.findViewById(R.id.header_pager_image);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // getMetrics fills in the display size in pixels, for example 1080 by 1920, which becomes
        // the image's minimum size.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        int height = displaymetrics.heightPixels;

        int width = displaymetrics.widthPixels;
        imageView.setMinimumHeight(height);
        imageView.setMinimumWidth(width);

        Glide.with(activity.getApplicationContext())
                .load(images.get(position).getImage())
                .into(imageView);

        // The pager expects instantiateItem to add the page to the container before returning it.
        container.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
