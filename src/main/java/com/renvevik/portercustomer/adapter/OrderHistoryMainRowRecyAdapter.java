/*
 * Renders one section's orders as cards showing number, date, status and delivery date, coloured
 * per order. Status text comes from the status-name map keyed by state id. If the order is in the
 * merged-orders map and in state 3, the status instead names the order it was merged into. Tapping
 * a card stores the delivery fee in the CachePot singleton. It then sends a local broadcast with
 * action "my-order-fragment" carrying the order's id, comment, status name and state id, so the
 * receiver reads the fee from CachePot and the rest from the intent.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.Order;
import com.renvevik.portercustomer.utils.UserController;
import com.github.kimkevin.cachepot.CachePot;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryMainRowRecyAdapter extends RecyclerView.Adapter<OrderHistoryMainRowRecyAdapter.ViewHolder> {
    ArrayList<Order> itemsList = new ArrayList<>();
    HashMap<Integer,String> orderStatusList= new HashMap<>();
    /**
     * Maps an order id to the id it was merged into. A positive value marks a merged order.
     */
    private final HashMap<Integer, Integer> mergedOrders;
    Activity context;

    public OrderHistoryMainRowRecyAdapter(ArrayList<Order> itemsList, HashMap<Integer,String> orderStatusList, HashMap<Integer, Integer> mergedOrders, Activity context) {
        this.itemsList = itemsList;
        this.context = context;
        this.orderStatusList=orderStatusList;
        this.mergedOrders = mergedOrders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_list_order, viewGroup, false);
        ViewHolder orderViewHolder = new ViewHolder(v);
        return orderViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // check if Default language is Arabic to handle RTL Lang
        if (UserController.getLanguageKey().equals("ar")) {
            // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), hence the version
            // check. For Arabic, the card is laid out right to left.
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.llRowCategories.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
        }

        final Order order = itemsList.get(i);

        // Colours come from the order itself, and all eight labels share one text colour.
        holder.itemLayout.setBackgroundColor(order.getBackgroundColor());
        holder.tvDeliveryDateTitle.setTextColor(order.getTextColor());
        holder.tvDeliveryDate.setTextColor(order.getTextColor());
        holder.tvOrderStatusTitle.setTextColor(order.getTextColor());
        holder.tvOrderStatus.setTextColor(order.getTextColor());
        holder.tvdateTitle.setTextColor(order.getTextColor());
        holder.tvdate.setTextColor(order.getTextColor());
        holder.tvOrderNoTitle.setTextColor(order.getTextColor());
        holder.tvOrderNo.setTextColor(order.getTextColor());


        // The date string must contain a space, as in "D T", which gives datePart D and timePart
        // T. With no space, splits[1] throws ArrayIndexOutOfBoundsException. Only the date part is
        // shown.
        String[] splits = order.getDate().toString().split(" ");

        String datePart = splits[0];
        String timePart = splits[1];


        holder.tvdate.setText(datePart);
        holder.tvOrderNo.setText(String.valueOf(order.getId()));


        // Example: with mergedOrders {12=15}, order 12 in state 3 shows the order_merged_in string
        // followed by " 15". The same order in another state, or mapped to 0, falls back to the
        // status-name map.
        if(mergedOrders.containsKey(order.getId()) && mergedOrders.get(order.getId())>0 &&Integer.valueOf( order.getOrderStateId())==3) {
            holder.tvOrderStatus.setText(context.getResources().getString(R.string.order_merged_in)+" "+String.valueOf(mergedOrders.get(order.getId())));


        }else {
            // Integer.valueOf turns the state id into an Integer key to match the map. A state id
            // missing from the map displays as the text "null".
            holder.tvOrderStatus.setText(String.valueOf(orderStatusList.get(Integer.valueOf(order.getOrderStateId()))));
        }
        // A blank or all-zero delivery date hides the delivery row. The else branch sets it
        // visible again, since a recycled holder may still carry the hidden state from an earlier
        // order.
        if(order.getDeliverDate().trim().equals("0000-00-00") || order.getDeliverDate().trim().equals("")){
            holder.llDelivery.setVisibility(View.GONE);
        }
        else {

            holder.llDelivery.setVisibility(View.VISIBLE);
            holder.tvDeliveryDate.setText(order.getDeliverDate());
        }
        holder.llRowCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fee travels through CachePot rather than the intent, so the receiver must
                // pull it from there.
                CachePot.getInstance().push("deliveryFees", order.getDeliveryFees());

                // Sent through LocalBroadcastManager, so only receivers registered in this app
                // process for this action receive it.
                Intent intent = new Intent("my-order-fragment");

                intent.putExtra( "fromFragment","OrderHistoryMainRowRecyAdapter");

                intent.putExtra( "id", String.valueOf(order.getId()));

                intent.putExtra( "comment", String.valueOf(order.getComment()));
                intent.putExtra( "status", String.valueOf(orderStatusList.get(Integer.valueOf(order.getOrderStateId()))));
                Log.d("statusODA", String.valueOf(order.getOrderStateId()));

                // Sent as an Integer extra, while the other values are strings.
                intent.putExtra( "statusID", Integer.valueOf(order.getOrderStateId()));

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        public ImageView ivOrderHistoryImg;
        public TextView tvOrderNo;
        public TextView tvdate;
        public TextView tvOrderNoTitle;
        public TextView tvdateTitle;
        public CardView llRowCategories;
        public TextView tvOrderStatus;
        public TextView tvDeliveryDate;
        public TextView tvOrderStatusTitle;
        public TextView tvDeliveryDateTitle;
        LinearLayout itemLayout;
        LinearLayout llDelivery;


        public ViewHolder(View itemView) {
            super(itemView);

            tvOrderNo = (TextView) itemView.findViewById(R.id.tv_order_history_no);
            tvdate = (TextView) itemView.findViewById(R.id.tv_order_history_date);
            tvOrderNoTitle = (TextView) itemView.findViewById(R.id.tv_history_order_no_title);
            tvdateTitle = (TextView) itemView.findViewById(R.id.tv_history_order_date_title);
            llRowCategories = (CardView) itemView.findViewById(R.id.card_view_cart_history);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.row_item_layout);


            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);

            tvDeliveryDate = (TextView) itemView.findViewById(R.id.tv_order_history_deliver_date);

            tvOrderStatusTitle = (TextView) itemView.findViewById(R.id.tv_history_order_status_title);
            tvDeliveryDateTitle = (TextView) itemView.findViewById(R.id.tv_history_order_deliveryDate_title);

            llDelivery = (LinearLayout) itemView.findViewById(R.id.ll_delivery);
        }
    }
}
