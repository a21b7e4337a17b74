/*
 * Feeds a spinner with option names. Each row inflates row_spinner_condition and shows, in a font
 * loaded from the app's assets, the option name of the element at that position. The list is typed
 * as Object, but each element must be an OptionsCartModel because getView casts it. getCount is
 * the list size. getItem and getItemId return null and 0 for every position, so callers must map a
 * selection back through the list they passed in.
 */
package com.renvevik.portercustomer.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.OptionsCartModel;

import java.util.ArrayList;

public class ConditionSpinnerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Object> countryNames = new ArrayList<>();
    LayoutInflater inflter;

    public ConditionSpinnerAdapter(Context applicationContext, ArrayList<Object> countryNames) {
        this.context = applicationContext;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countryNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so each call inflates a fresh row and reloads the typeface
        // from assets.
        view = inflter.inflate(R.layout.row_spinner_condition, null);
        TextView conditionTV = (TextView) view.findViewById(R.id.tv_condition);
        conditionTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf"));
        conditionTV.setText(((OptionsCartModel) countryNames.get(i)).getOption_name());
        return view;
    }
}
