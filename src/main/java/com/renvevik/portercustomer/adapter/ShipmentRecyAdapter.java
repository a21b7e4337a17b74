/*
 * Binds a list of shipments to cards, each hosting a nested product list driven by
 * CheckoutProductsRecyAdapter. A card shows a computed product cost, the delivery fee or a
 * free-delivery text, a numbered title and localized detail text. It also shows a warning and
 * delete control when the shipment is flagged unsupported. The product offer-limits map is handed
 * unchanged to every nested adapter, while each cost calculation runs on its own copy so that
 * consuming offer quota never changes the shared map. Pressing delete sends a broadcast with
 * action delete_shipment carrying the shipment id and supplier name.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.Shipment;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;
import java.util.HashMap;

//Store checkout products
public class ShipmentRecyAdapter extends RecyclerView.Adapter<ShipmentRecyAdapter.ViewHolder> {
    /**
     * The empty initializer is replaced by the constructor argument, and getItemCount and
     * onBindViewHolder read whatever list was passed in.
     */
    ArrayList<Shipment> itemsList = new ArrayList<>();

    Context context;
    /**
     * Reassigned on every bind, so these two fields only ever point at the nested adapter and
     * layout manager of the row bound last.
     */
    CheckoutProductsRecyAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Keyed by product id; each value is the number of units still allowed at the offer price. The
     * same map object goes to every nested adapter, while cost calculation works on a copy.
     */
    HashMap<Integer, Integer> productOfferLimits;

    /**
     * The first argument is the shipment list despite its name; the list and the map are kept by
     * reference, not copied.
     */
    public ShipmentRecyAdapter(ArrayList<Shipment> distance, HashMap<Integer, Integer> productLimits, Context context) {
        this.itemsList = distance;
        this.context = context;
        this.productOfferLimits = productLimits;


    }

    @NonNull
    @Override
    public ShipmentRecyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipment_item, parent, false);
        return new ShipmentRecyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShipmentRecyAdapter.ViewHolder holder, int position) {


        final Shipment model = itemsList.get(position);
        // Both warning views are hidden first because holders are recycled, and a row that last
        // showed an unsupported shipment would otherwise keep its warning. A null flag leaves them
        // hidden; only an explicit false shows them.
        holder.warn_support.setVisibility(View.GONE);
        holder.deleteShipment.setVisibility(View.GONE);
        if(model.getSupported()!=null){
            Log.d("shipmentAddress",String.valueOf(model.getSupported()));
            if(!model.getSupported()){
                holder.warn_support.setVisibility(View.VISIBLE);
                holder.deleteShipment.setVisibility(View.VISIBLE);
            }
        }

        ArrayList<ProductModel> product_list = model.getShipmentProducts();

        layoutManager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(layoutManager);
        // A fresh nested adapter is built per bind from this shipment's products and the shared
        // limits map.
        mAdapter = new CheckoutProductsRecyAdapter(product_list, productOfferLimits, context);

        //if its the last product ==> no divider
        DividerItemDecorator decor = new DividerItemDecorator(ContextCompat.getDrawable(this.context, R.drawable.divider));
        holder.recyclerView.addItemDecoration(decor);

        holder.recyclerView.setAdapter(mAdapter);
        holder.recyclerView.setHasFixedSize(true);

        // A new copy of the limits map is passed because calculateShipmentCost writes consumed
        // quota into its argument. Without the copy, each bind would drain the shared map, and
        // later rows or rebinds would lose the offer price. The sum is formatted to two decimals
        // before digit conversion.
        holder.Shipment_total_value.setText(this.context.getResources().getString(R.string.shipment_cost) + " " + HelperMethods.convertToEnglishDigits(String.format("%.2f", calculateShipmentCost(product_list, new HashMap<Integer, Integer>(productOfferLimits)))) + " " + context.getResources().getString(R.string.currency_sa));

        // Any fee of zero or below shows the free-delivery text instead of an amount.
        if (model.getDelivery_fees() > 0.00) {
            holder.tvDeliveryTime.setText(context.getResources().getString(R.string.shipment_delivery_cost) + " " + HelperMethods.convertToEnglishDigits(String.format("%.2f", model.getDelivery_fees())) + " " + context.getResources().getString(R.string.currency_sa));
        } else {
            holder.tvDeliveryTime.setText(context.getResources().getString(R.string.shipment_delivery_cost_free));
        }


        // Only the key "ar" selects Arabic text, and every other key falls back to English. The
        // number is position + 1, so the first card reads 1.
        if (UserController.getLanguageKey().equals("ar")) {
            holder.tvName.setText("الشحنة " + String.valueOf(position + 1));
        } else {
            holder.tvName.setText("Shipment " + String.valueOf(position + 1));
        }


        // The product count picks singular or plural wording below: exactly 1 is singular, and
        // every other value, including 0, is plural.
        int prod_number = Integer.valueOf(model.getProduct_number());
        if (UserController.getLanguageKey().equals("ar")) {
            // The Arabic branch switches the card to right-to-left and right-aligns the three text
            // views, but only on API 17 and above, where setLayoutDirection exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                holder.tvName.setGravity(Gravity.RIGHT);
                holder.tvDetails.setGravity(Gravity.RIGHT);
                holder.tvDeliveryTime.setGravity(Gravity.RIGHT);
                if (prod_number == 1) {


                    holder.tvDetails.setText(model.getProduct_number() + " منتج تشحن من البائع : " + model.getSupplierName());
                } else {

                    holder.tvDetails.setText(model.getProduct_number() + " منتجات تشحن من البائع : " + model.getSupplierName());
                }

            }
        } else {
            holder.cv_home_row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.tvName.setGravity(Gravity.LEFT);
            holder.tvDetails.setGravity(Gravity.LEFT);
            holder.tvDeliveryTime.setGravity(Gravity.LEFT);
            if (prod_number == 1) {
                holder.tvDetails.setText(model.getProduct_number() + " Product shipped by Seller : " + model.getSupplierName());
            } else {
                holder.tvDetails.setText(model.getProduct_number() + " Products shipped by Seller : " + model.getSupplierName());
            }

        }

        holder.cv_home_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The listener captures this bind's model, so a click reports the shipment shown at bind
        // time. The adapter removes nothing from itemsList itself; it only sends the broadcast.
        holder.deleteShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("delete_shipment", "action clicked");
                Intent intent = new Intent("delete_shipment");
                intent.putExtra("shipment_id", String.valueOf(model.getId()));
                intent.putExtra("supplier_name", String.valueOf(model.getSupplierName()));
                context.sendBroadcast(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    /**
     * Caches the views of one shipment_item card; each is looked up once here and reused every
     * time the holder is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvDetails, tvDeliveryTime, Shipment_total_value, Shipment_delivery_value, warn_support;
        public CardView cv_home_row;
        public RecyclerView recyclerView;
        public LinearLayout deleteShipment;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.shippment_title);
            tvDetails = view.findViewById(R.id.shippment_details);
            tvDeliveryTime = view.findViewById(R.id.shippment_delivery_time);
            Shipment_total_value = view.findViewById(R.id.Shipment_total_value);
            Shipment_delivery_value = view.findViewById(R.id.Shipment_delivery_value);
            cv_home_row = view.findViewById(R.id.card_view);
            recyclerView = (RecyclerView) view.findViewById(R.id.shipment_products_rv);
            warn_support=view.findViewById(R.id.warn_msg);
            deleteShipment=view.findViewById(R.id.delete_shipment_LL);
        }
    }


    /**
     * Sums the price of every product, charging offer price only for units still inside that
     * product's quota. It writes the remaining quota back into productLimits, so a later line of
     * the same product id in this list sees what is left. Example: price 30, unitCount 3, quantity
     * 2, offer 20, remaining 4 gives 6 units, unit price 10 and offer unit price 8. The cost is
     * then 4×8 + 2×10 = 52 and remaining becomes 0. With remaining 10 instead, the cost is
     * 30×0.8×2 = 48 and remaining becomes 4.
     */
    private Double calculateShipmentCost(ArrayList<ProductModel> products, HashMap<Integer, Integer> productLimits) {
        int unitCount = 1;
        String offerPercent = "0";
        Double totalCost = 0.0;
        for (int i = 0; i < products.size(); i++) {
            ProductModel productModel = products.get(i);
            // The first package is the default when no package id matches. This assumes each
            // product has at least one package, since index 0 is read unconditionally.
            unitCount = productModel.getPackageModelArrayList().get(0).getUnitCount();
            offerPercent = productModel.getPackageModelArrayList().get(0).getOfferPercent();

            // Every package is scanned, so if several share the selected id, the last one wins.
            for (int j = 0; j < productModel.getPackageModelArrayList().size(); j++) {
                if (productModel.getPackage_id() == productModel.getPackageModelArrayList().get(j).getId()) {
                    unitCount = productModel.getPackageModelArrayList().get(j).getUnitCount();
                    offerPercent = productModel.getPackageModelArrayList().get(j).getOfferPercent();

                }
            }


            // Total single units bought: quantity times units per package.
            int productAmount = (Integer.valueOf(productModel.getQuantity()) * unitCount);

            // Price per single unit; the package price is split evenly across its units.
            double unitPrice = (Double.valueOf(productModel.getPrice()) / unitCount);

            Double productCost = 0.0;
            Double productFinalPrice = 0.0;


            // Only products with an entry in the limits map can get a discount; all others fall to
            // full price below.
            if ((productLimits.containsKey(Integer.valueOf(productModel.getId())))) {

                int remainAmount = productLimits.get(Integer.valueOf(productModel.getId()));

                Double unitOfferPrice = unitPrice * (100 - Double.valueOf(offerPercent)) / 100;


                // The quantity exceeds the remaining quota: the quota is charged at offer price
                // and the overflow at full unit price. The quota is then set to 0, so later lines
                // of the same product pay full price.
                if (productAmount > remainAmount && remainAmount != 0) {
                    Double unitLimitPrice = unitPrice;
                    productCost = (unitLimitPrice * (productAmount - remainAmount)) + (unitOfferPrice * remainAmount);
                    productLimits.put(Integer.valueOf(productModel.getId()), 0);
                    productFinalPrice = Double.valueOf(productModel.getQuantity()) * Double.valueOf(productModel.getPrice());
                    totalCost = totalCost + productCost;
                } else if (productAmount <= remainAmount && remainAmount != 0) {
                    // The whole quantity fits the quota: the offer percent comes off the package
                    // price, and the quota shrinks by the units used.
                    productCost = ((100 - Double.valueOf(offerPercent)) * Double.valueOf(productModel.getPrice()) / 100) * Double.valueOf(productModel.getQuantity());
                    productFinalPrice = Double.valueOf(productModel.getQuantity()) * Double.valueOf(productModel.getPrice());
                    productLimits.put(Integer.valueOf(productModel.getId()), (remainAmount - productAmount));
                    totalCost = totalCost + productCost;

                } else if (remainAmount == 0) {
                    // The quota is already used up, so the line is charged at full price.
                    productCost = Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                    totalCost = totalCost + productCost;
                }
            } else {
                productCost = Double.valueOf(productModel.getPrice()) * Double.valueOf(productModel.getQuantity());
                totalCost = totalCost + productCost;
            }


        }

        return totalCost;
    }


    /**
     * Draws the given drawable as a horizontal line under each attached child except the last,
     * spanning the list's width inside its left and right padding.
     */
    public class DividerItemDecorator extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public DividerItemDecorator(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops at childCount - 2 so the last attached child gets no line; with zero or one
            // child the loop does not run.
            for (int i = 0; i <= childCount - 2; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. No item offsets are added, so no extra space is
                // reserved for it.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
    }
}
