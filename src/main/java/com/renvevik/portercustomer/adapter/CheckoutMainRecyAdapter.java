/*
 * Builds a checkout screen as one list of mixed rows, where each CheckoutMainModel's type picks
 * the row kind: 1 is a policy text with an accept checkbox, 2 an address block with add and change
 * buttons, 3 a choice of cash or online payment, and 4 a confirm button. getItemViewType hands the
 * model type to RecyclerView, which passes it to onCreateViewHolder to inflate the matching layout
 * and holder. onBindViewHolder then switches on the same type to cast the holder back and fill it.
 * The two payment rows and the confirm button each start CategoryActivity with the extra "from"
 * set to "Home".
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.model.CheckoutMainModel;

import java.util.ArrayList;

/**
 * Uses the base ViewHolder type because four unrelated holder classes share one list.
 */
public class CheckoutMainRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<CheckoutMainModel> dataList;
    public CheckoutMainRecyAdapter(Context mContext, ArrayList<CheckoutMainModel> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is not 1 to 4, since no case assigns it.
        RecyclerView.ViewHolder viewHolder=null;
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_policy_item,parent, false);
                viewHolder = new TermsItemHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_address_item,parent, false);
                viewHolder = new AddressItemHolder(v);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_payment_item,parent, false);
                viewHolder = new PaymentItemHolder(v);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_button_item,parent, false);
                viewHolder = new ButtonItemHolder(v);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type read here must match the one getItemViewType returned for this position, or the
        // holder casts below throw ClassCastException.
        CheckoutMainModel object = dataList.get(position);
        Log.d("itemType",String.valueOf(object.getType()));
        Log.d("lastitem"  ,":ii:" +String.valueOf(position));
        // The context given to the constructor must be an Activity; any other Context makes this
        // cast throw ClassCastException on every bind.
        final Activity activity = (Activity) mContext;
        switch (object.getType()) {
            case 1:
                String title = dataList.get(position).getTitle();
                String app_policy = dataList.get(position).getApp_policy();
                TermsItemHolder termsHolder = (TermsItemHolder) holder;
                termsHolder.termsTitle.setText(title);
                termsHolder.termsDetails.setText(app_policy);
                // Setting a listener on each bind replaces whatever listener a recycled checkbox
                // carried from its previous row.
                termsHolder.accept_policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    }
                });
                break;
            case 2:
                AddressItemHolder addressHolder = (AddressItemHolder) holder;
                addressHolder.addressTitle.setText("adress title");
                addressHolder.addressDetails.setText("addressDetails");

                addressHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                addressHolder.changeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case 3:
                Log.d("lastitem"  ,":iin:" +String.valueOf(position));
                String paymentTitle = dataList.get(position).getTitle();
                PaymentItemHolder paymentItemHolder = (PaymentItemHolder) holder;
                paymentItemHolder.paymentTitle.setText(paymentTitle);
                // Both payment rows build the same intent, whose only extra is "from" set to
                // "Home", and start it from mContext.
                paymentItemHolder.cashCL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intend = new Intent(mContext, CategoryActivity.class);
                        intend.putExtra("from", "Home");
                        mContext.startActivity(intend);

                    }
                });
                paymentItemHolder.onlinePaymentCl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intend = new Intent(mContext, CategoryActivity.class);
                        intend.putExtra("from", "Home");
                        mContext.startActivity(intend);
                    }
                });

                break;

            case 4:

                ButtonItemHolder buttonItemHolder = (ButtonItemHolder) holder;
                buttonItemHolder.confirmBtn.setText("confirm btn");
                // The confirm row ends in the same CategoryActivity launch as the payment rows.
                buttonItemHolder.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intend = new Intent(mContext, CategoryActivity.class);
                        intend.putExtra("from", "Home");
                        mContext.startActivity(intend);

                    }
                });

                break;

        }


    }

    /**
     * Returns the model's own type field as the view type, or 0 when the list holds null at that
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        CheckoutMainModel object= dataList.get(position);

        if(object != null)
        {
            return object.getType();
        }

        return 0;
    }



    /**
     * Ids equal positions, so a row's id changes whenever rows before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so this count works even if the constructor was given null.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Policy row: the title, the policy text and the accept checkbox, found by id in
     * checkout_policy_item.
     */
    public class TermsItemHolder extends RecyclerView.ViewHolder {
        protected TextView termsTitle, termsDetails;
        protected CheckBox accept_policy;
        public TermsItemHolder(View v) {
            super(v);
            termsTitle = (TextView) v.findViewById(R.id.policy_title);
            termsDetails = (TextView) v.findViewById(R.id.policy_messge);
            accept_policy = (CheckBox) v.findViewById(R.id.checkBox_policy);
        }
    }
    /**
     * Single-button row inflated from checkout_button_item.
     */
    public class ButtonItemHolder extends RecyclerView.ViewHolder {
        protected Button confirmBtn;
        public ButtonItemHolder(View v) {
            super(v);
            confirmBtn = (Button) v.findViewById(R.id.checkout_item_btn);

        }
    }
    /**
     * Payment row: a title plus two clickable ConstraintLayout areas, one for cash and one for
     * online payment, each with its own label.
     */
    public class PaymentItemHolder extends RecyclerView.ViewHolder {
        protected TextView paymentTitle,cashText,creditText;
        protected ConstraintLayout cashCL,onlinePaymentCl;
        public PaymentItemHolder(View v) {
            super(v);
            paymentTitle = (TextView) v.findViewById(R.id.payment_method_title);
            cashText = (TextView) v.findViewById(R.id.cash_tv);
            creditText = (TextView) v.findViewById(R.id.onlinePayment_tv);
            cashCL = (ConstraintLayout) v.findViewById(R.id.cash_cl);
            onlinePaymentCl= (ConstraintLayout) v.findViewById(R.id.credit_cl);
        }
    }
    /**
     * Address row: title, details, the add and change buttons, and a nested RecyclerView looked up
     * from address_rv_checkout.
     */
    public class AddressItemHolder extends RecyclerView.ViewHolder {
        protected TextView addressTitle,addressDetails;
        protected Button addBtn,changeBtn;
        protected RecyclerView recycler_view_list;
        public AddressItemHolder(View v) {
            super(v);
            addressTitle = (TextView) v.findViewById(R.id.addressTitleCheckout);
            recycler_view_list = (RecyclerView) v.findViewById(R.id.address_rv_checkout);
            addressDetails = (TextView) v.findViewById(R.id.address_details);
            addBtn=(Button) v.findViewById(R.id.add_address_btn);
            changeBtn=(Button) v.findViewById(R.id.change_address_btn);

        }
    }
}
