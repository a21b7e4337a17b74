/*
 * Shows one ViewPager page per image name in a list shared with the caller. instantiateItem
 * inflates the header_pager layout, has Glide load the URL that UrlBuilder builds from the name,
 * and adds the page to the container; destroyItem takes it off again. addImages parses a JSON
 * array of objects that have an "image" field and appends the names not yet in the list. It then
 * calls notifyDataSetChanged so the pager reads the new count from getCount. The list is the
 * caller's own object, so it must allow add for addImages to work.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Pages through a product's images (image names of the server's product images).
 */
public class DetailsImagRecyAdapter extends PagerAdapter {
    /**
     * Assigned again on every instantiateItem call, and nothing reads it before then.
     */
    LayoutInflater layoutInflater;
    List<String> images;
    Activity activity;

    public DetailsImagRecyAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    /** Adds the images of a product image list reply ([{image}, ...]) that the pager doesn't show yet. */
    public void addImages(String response) throws JSONException {
        JSONArray list = new JSONArray(response);
        for (int i = 0; i < list.length(); i++) {
            String image = list.getJSONObject(i).getString("image");
            // contains scans the whole list, so duplicates inside the reply and against the
            // current list are both dropped; a reply [a, b, a] on a list [b] leaves [b, a].
            if (!images.contains(image)) images.add(image);
        }
        // Without this the pager keeps its old count and never creates pages for the new names.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their root view, because instantiateItem returns that view as the
        // page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false keeps inflate from attaching the view, so the explicit addView below
        // attaches it exactly once.
        View rootView = layoutInflater.inflate(R.layout.header_pager, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.header_pager_image);

        // Loading through the application context ties the load to the application's lifecycle
        // instead of the activity's.
        Glide.with(activity.getApplicationContext())
                .load(UrlBuilder.getImageUrl(images.get(position)))
                .into(imageView);

        container.addView(rootView);
        return rootView;
    }

    /**
     * The key object is the page view returned by instantiateItem, so it can be removed from the
     * pager directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
