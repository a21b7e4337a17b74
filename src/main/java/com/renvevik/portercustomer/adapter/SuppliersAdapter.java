/*
 * Backs a spinner or list of suppliers, where each row is a new row_spinner_countries view showing
 * the supplier's name and each item id is its position.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.SupplierData;

import java.util.ArrayList;

public class SuppliersAdapter extends BaseAdapter {

	Context context;
	ArrayList<SupplierData> suppliers;
	/**
	 * Built once from the context passed to the constructor and reused for every row.
	 */
	LayoutInflater inflter;

	public SuppliersAdapter(Context applicationContext, ArrayList<SupplierData> suppliers) {
		this.context = applicationContext;
		this.suppliers = suppliers;
		inflter = (LayoutInflater.from(applicationContext));
	}

	@Override
	public int getCount() {
		return suppliers.size();
	}

	@Override
	public Object getItem(int i) {
		return suppliers.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are plain positions, so they shift when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// convertView is ignored, so each call inflates a new view. With a null parent the layout
		// root's XML layout params are dropped.
		View view = inflter.inflate(R.layout.row_spinner_countries, null);
		TextView name = view.findViewById(R.id.tv_name);
		name.setText(suppliers.get(i).getName());
		return view;
	}
}
