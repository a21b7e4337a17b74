/*
 * Drops a list of filter choices from the top of the screen without dimming what lies behind, and
 * reports the one picked. FilterRecyclerAdapter draws the rows. A tap or long press writes that
 * row's key to the shared static Constants.selected_sort, broadcasts it under extra
 * "filterDialogKey" on action "filter_dialog", and closes the dialog. The touch position indexes
 * the same filters list the adapter shows, so rows and keys line up only while that list is
 * unchanged.
 */
package com.renvevik.portercustomer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.FilterRecyclerAdapter;
import com.renvevik.portercustomer.model.Filter;
import com.renvevik.portercustomer.utils.RecyclerItemClickListener;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;

public class FilterDialog  {
    Activity currentActivity;
    RecyclerView mRecyclerView;
    FilterRecyclerAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    public void showDialog(Activity activity, final ArrayList<Filter> filters, int width){

        currentActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // TOP gravity anchors the window to the top edge, and y then moves it down 112 px. Here
        // the window takes the caller's full width, with no 20 px reduction.
        wlp.gravity = Gravity.TOP;
        wlp.y = 112;
        wlp.width = width;
        // AND-NOT clears only the dim bit and leaves every other window flag as it was, so the
        // screen behind stays visible at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);


        FrameLayout layout_dialog_filter = (FrameLayout)dialog.findViewById(R.id.layout_dialog_filter);
        // The content container matches the window width exactly.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_dialog_filter.setLayoutParams(params);

        mRecyclerView = dialog.findViewById(R.id.rv_filters);

        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // the touch listener below sends the chosen filter
        mAdapter = new FilterRecyclerAdapter(item -> { }, filters, false, activity);
        // Rows are chosen only through the item touch listener below, because the adapter is given
        // a callback that does nothing.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.hasFixedSize();

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent("filter_dialog");
                        // The position is an index into the caller's list, so a position outside
                        // it would throw here before anything is stored or sent.
                        intent.putExtra("filterDialogKey",filters.get(position).getKey());
                        // The shared static is written before the broadcast, so any receiver that
                        // reads Constants.selected_sort already sees the new key.
                        Constants.selected_sort= filters.get(position).getKey();
                        currentActivity.sendBroadcast(intent);
                        dialog.dismiss();
                        Log.d("filterDialog", " : " + filters.get(position).getKey() + " : " + filters.get(position).getFilter());
                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                        Intent intent = new Intent("filter_dialog");
                        intent.putExtra("filterDialogKey",filters.get(position).getKey());
                        Constants.selected_sort= filters.get(position).getKey();

                        currentActivity.sendBroadcast(intent);
                        dialog.dismiss();
                        Log.d("filterDialog", " : " + filters.get(position).getKey() + " : " + filters.get(position).getFilter());
                    }
                })
        );

        // Direction is set after the content is built but before show, so the dialog first appears
        // already mirrored.
        if (UserController.getLanguageKey().equals("ar")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        } else {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.getWindow().getDecorView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        dialog.show();
    }
}
