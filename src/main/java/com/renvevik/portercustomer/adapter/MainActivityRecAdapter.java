/*
 * Shows orders as cards with their location and order text. Tapping a card opens
 * MapDetailsActivity with a slide transition, but only when fine location permission is granted;
 * otherwise it requests the permission and shows a toast. The constructor runs the same check, so
 * the permission prompt can appear as soon as the adapter is built.
 */
package com.renvevik.portercustomer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.MapDetailsActivity;
import com.renvevik.portercustomer.model.Order;

import java.util.ArrayList;
import java.util.List;

public class MainActivityRecAdapter extends RecyclerView.Adapter<MainActivityRecAdapter.ViewHolder> {

    Typeface t1;
    Context context;
    /**
     * Held as Object but cast to Order when bound, so any other element type throws
     * ClassCastException.
     */
    private ArrayList<Object> orderList;
    /**
     * Request code passed to requestPermissions; the host Activity's permission result callback
     * receives it.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Inserts at the given slot and notifies only that slot.
     */
    public void add(int position, Order item) {
        orderList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes the first element equal to item and notifies its old slot; when nothing matches, the
     * list is left unchanged.
     */
    public void remove(String item) {
        int position = orderList.indexOf(item);
        if (position < 0) {
            return;
        }
        orderList.remove(position);
        notifyItemRemoved(position);
    }

    public MainActivityRecAdapter(final ArrayList<Object> listdata, Context cnx) {
        this.orderList = listdata;
        this.context = cnx;
        checkAndRequestPermissions();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_list_main_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Order myOrder = (Order) orderList.get(position);

        holder.tvLocation.setText(myOrder.getLocation());
        holder.tvOrder.setText(myOrder.getOrder());

        holder.cvMainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Activity mActivity = (Activity) context;
                Intent intent = new Intent(context, MapDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Checked on every tap. When the permission is missing, a request is issued and
                // the toast shows, so the user has to tap again after granting it.
                if (checkAndRequestPermissions()) {
                    context.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.enter_from_left, R.anim.enter_from_right);
                } else {
                    Toast.makeText(mActivity, "You must Allow the permission.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLocation;
        public TextView tvOrder;
        public RelativeLayout rlColorsContaier;
        CardView cvMainRow;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvLocation = (TextView) itemView.findViewById(R.id.tv_row_list_main_activity_loction);
            this.tvOrder = (TextView) itemView.findViewById(R.id.tv_row_list_main_activity_order);
            this.cvMainRow = (CardView) itemView.findViewById(R.id.cv_main_activity_row);
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts the request and
     * returns false at once, because the result arrives later through the Activity, which the
     * context must be.
     */
    private boolean checkAndRequestPermissions() {
        Activity mActivity = (Activity) context;
        int permissionLocation = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


}
