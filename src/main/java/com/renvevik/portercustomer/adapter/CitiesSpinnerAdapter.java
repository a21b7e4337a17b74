/*
 * Feeds a spinner from a list of CitiesModel, one row per city showing its name.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.CitiesModel;

import java.util.List;

public class CitiesSpinnerAdapter extends BaseAdapter {

	Context context;
	/**
	 * The list is typed as List<?>, but every element must be a CitiesModel, or getView throws
	 * ClassCastException.
	 */
	List<?> cityNames;
	LayoutInflater inflter;

	public CitiesSpinnerAdapter(Context applicationContext, List<?> cityNames) {
		this.context = applicationContext;
		this.cityNames = cityNames;
		inflter = (LayoutInflater.from(applicationContext));
	}

	@Override
	public int getCount() {
		return cityNames.size();
	}

	@Override
	public Object getItem(int i) {
		return cityNames.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A new row is inflated on every call and convertView is not reused. BaseAdapter's default
		// drop-down view calls this method too, so the closed spinner and its list show the same
		// row.
		View view = inflter.inflate(R.layout.row_spinner_countries, null);
		TextView name = view.findViewById(R.id.tv_name);
		CitiesModel citiesModel = (CitiesModel) cityNames.get(i);
		name.setText(citiesModel.getName());
		return view;
	}
}
