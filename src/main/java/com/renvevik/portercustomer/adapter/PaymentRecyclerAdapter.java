/*
 * Lists payment methods as tappable rows and reports the tapped PaymentMethod to an
 * OnItemClickListener. All rows share one click listener that reports the clickedPayment field.
 * Each row's touch or click handler sets that field to its own method just before. Because the
 * field is shared across rows, it holds the method of the row most recently touched or clicked.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.PaymentMethod;

import java.util.ArrayList;

public class PaymentRecyclerAdapter extends RecyclerView.Adapter<PaymentRecyclerAdapter.ViewHolder> {
    private ArrayList<PaymentMethod> itemsList;
    private Context context;
    private PaymentMethod clickedPayment;
    private final OnItemClickListener listener;

    public PaymentRecyclerAdapter(ArrayList<PaymentMethod> itemsList, Context context, OnItemClickListener listener) {
        this.itemsList = itemsList;
        this.context = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public PaymentRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_item, parent, false);
        return new PaymentRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PaymentRecyclerAdapter.ViewHolder holder, int position) {
        final PaymentMethod paymentMethod = itemsList.get(position);

        holder.arrowIV.setVisibility(View.GONE);
        holder.paymentTitle.setText(paymentMethod.getTitle());
        holder.paymentImage.setImageDrawable(context.getResources().getDrawable(paymentMethod.getDrawable()));
        // Touch events arrive before the click. This handler stores this row's method and installs
        // the shared listener. Returning false lets the view handle the tap as normal, so the
        // click that follows is reported through the shared listener.
        holder.constraintLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickedPayment = paymentMethod;
                holder.constraintLayout.setOnClickListener(onClickListener);
                return false;
            }
        });
        // Clicks that arrive without a touch first, such as a programmatic performClick, reach
        // this listener instead. It only stores the method and installs the shared listener, so
        // that first click reports nothing.
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedPayment = paymentMethod;
                holder.constraintLayout.setOnClickListener(onClickListener);

            }
        });

    }

    /**
     * A single listener instance serves every row; it reports whatever clickedPayment holds when
     * the click fires.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onItemClick(clickedPayment);
        }
    };


    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PaymentMethod item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView paymentTitle;
        public ImageView paymentImage;
        public ImageView arrowIV;
        public ConstraintLayout constraintLayout;

        public ViewHolder(View view) {
            super(view);
            paymentTitle = view.findViewById(R.id.payment_title);
            paymentImage = view.findViewById(R.id.payment_iv);
            arrowIV = view.findViewById(R.id.arrow_iv);
            constraintLayout = view.findViewById(R.id.payment_cl);
        }
    }
}
