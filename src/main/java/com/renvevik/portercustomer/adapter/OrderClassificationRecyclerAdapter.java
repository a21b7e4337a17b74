/*
 * Shows orders grouped into titled sections, each row being a heading plus a nested vertical
 * RecyclerView. For every section bound, onBindViewHolder builds a fresh LinearLayoutManager and
 * an OrderHistoryMainRowRecyAdapter over that section's orders. It hands down the shared
 * status-name map, merged-order map and Activity so the inner rows can label statuses and send
 * click broadcasts. It also declares a divider decoration that draws a line under every visible
 * child except the last.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.ClassifiedOrder;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderClassificationRecyclerAdapter extends RecyclerView.Adapter<OrderClassificationRecyclerAdapter.ViewHolder> {

    ArrayList<ClassifiedOrder> itemsList = new ArrayList<>();
    RecyclerView.Adapter mAdapter;
    LinearLayoutManager layoutManager;
    HashMap<Integer,String> orderStatusList= new HashMap<>();
    /**
     * Maps an order id to the id it was merged into. It is passed unchanged to each inner adapter.
     */
    private final HashMap<Integer, Integer> mergedOrders;

    Activity activity;

    Context context;

    public OrderClassificationRecyclerAdapter(ArrayList<ClassifiedOrder> itemsList, HashMap<Integer,String> orderStatusList,HashMap<Integer, Integer> mergedOrders,
                                              Context context, Activity activity) {
        this.itemsList = itemsList;
        this.context = context;
        this.mergedOrders = mergedOrders;
        this.orderStatusList=orderStatusList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_classified_item, viewGroup, false);
        ViewHolder orderViewHolder = new ViewHolder(v);
        return orderViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        ClassifiedOrder orders = itemsList.get(i);

        holder.orderStateTitle.setText(orders.getTitle());

        // These fields are overwritten on every bind, so after several binds they refer to the
        // last section bound. Each nested list keeps its own manager and adapter.
        layoutManager = new LinearLayoutManager(context);

        holder.recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        mAdapter = new OrderHistoryMainRowRecyAdapter((ArrayList) orders.getOrderList(),orderStatusList,mergedOrders,activity);

        holder.recyclerView.setAdapter(mAdapter);

        // Tells the nested list that changes in its adapter's content do not change its own size.
        holder.recyclerView.setHasFixedSize(true);

        if (UserController.getLanguageKey().equals("ar")) {
            int currentapiVersion = Build.VERSION.SDK_INT;
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView orderStateTitle;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            orderStateTitle = (TextView) itemView.findViewById(R.id.order_state_title);
            recyclerView= (RecyclerView) itemView.findViewById(R.id.classified_order_rv);

        }

    }

    public class DividerItemDecorator extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public DividerItemDecorator(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops at childCount - 2 so no divider follows the last visible child. With 3
            // children, dividers are drawn under children 0 and 1.
            for (int i = 0; i <= childCount - 2; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom edge plus its bottom margin, is as tall
                // as the drawable's intrinsic height, and spans the list width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

        }
    }



}
