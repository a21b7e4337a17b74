/*
 * Spinner adapter that draws each entry's country name, casting the untyped list entries to
 * CountryModel as each row is drawn.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class CountriesSpinnerAdapter extends BaseAdapter {

	Context context;
	List<Object> countryNames = new ArrayList<>();
	LayoutInflater inflter;
	public CountriesSpinnerAdapter(Context applicationContext, List<Object> countryNames) {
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
		// Always returns null, and getItemId always returns 0, so callers must read the selection
		// from countryNames by position.
		return null;
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates a fresh row on every call and never reuses convertView. Inflating with a null
        // root drops the row layout's own layout parameters.
        View view = inflter.inflate(R.layout.row_spinner_countries, null);
        TextView name = view.findViewById(R.id.tv_name);

        // Every entry must be a CountryModel, or this cast throws ClassCastException.
        CountryModel countryModel = (CountryModel) countryNames.get(i);

        name.setText(countryModel.getName());

        return view;
    }
}
