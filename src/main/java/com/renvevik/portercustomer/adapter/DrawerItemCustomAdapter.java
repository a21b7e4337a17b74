/*
 * Builds navigation drawer rows from a NavDataModel array of icons and names, with fixed extras by
 * position. The row at position 1 can show a count badge, and divider lines are shown at set
 * positions. The badge count is fixed when the adapter is constructed.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.NavDataModel;

public  class DrawerItemCustomAdapter extends ArrayAdapter<NavDataModel> {

    Context mContext;
    int layoutResourceId;

    NavDataModel data[] = null;

    /**
     * Count shown on the position 1 row; only a value above zero makes the badge visible.
     */
    int badageNo;



    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, NavDataModel[] data,int badageNo) {

        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.badageNo = badageNo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is overwritten by a new inflation, so every call builds a fresh row.
        // mContext must be an Activity, or the cast throws ClassCastException.
        View listItem=convertView;

        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        listItem = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) listItem.findViewById(R.id.textViewName);
        TextView tvBadgeCount = (TextView) listItem.findViewById(R.id.tv_row_list_drawer_badge_count);

        ConstraintLayout llDrawerRow  = (ConstraintLayout) listItem.findViewById(R.id.ll_drawer_row);
        ConstraintLayout llDrawerMainRow  = (ConstraintLayout) listItem.findViewById(R.id.ll_drawer_main_row);
        View vLine =listItem.findViewById(R.id.v_line);

        // Only position 1 gets the badge, and only when badageNo is positive, e.g. 3 shows "3".
        // Otherwise the badge keeps the visibility set in the layout.
        if(position == 1 && badageNo > 0){
            tvBadgeCount.setVisibility(View.VISIBLE);
            tvBadgeCount.setText(String.valueOf(badageNo));
        }

        // findViewById returns null when the layout has no v_line, hence the check. The divider is
        // made visible at positions 0, 2 and 5 only.
        if(vLine  != null){
            if(position == 0){
                vLine.setVisibility(View.VISIBLE);
            }
            if(position == 2){
                vLine.setVisibility(View.VISIBLE);
            }
            if(position == 5){
                vLine.setVisibility(View.VISIBLE);
            }
        }

        // data is the same array given to the superclass, so the row count and this index agree.
        NavDataModel folder = data[position];

        imageViewIcon.setImageResource(folder.icon);
        textViewName.setText(folder.name);

        return listItem;
    }
}
