/*
 * Lists the products in a checkout with their name, quantity, package size, total units and image,
 * plus a price that applies a per-product offer only up to a limit on discounted units. The limits
 * come in as a map from product id to remaining discounted units. The constructor keeps both the
 * caller's map, which onBindViewHolder writes back into as limits are used, and a copy taken as
 * the starting limits. Because RecyclerView binds rows in any order and any number of times,
 * remainingOfferLimit recomputes each row's limit from that copy and from earlier rows with the
 * same id.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckoutProductsRecyAdapter extends RecyclerView.Adapter<CheckoutProductsRecyAdapter.ViewHolder> {

    Context context;
    ArrayList<ProductModel> itemsList = new ArrayList<>();
    /**
     * The caller's map, written back into on every bind; the caller sees these writes because only
     * the reference is stored.
     */
    HashMap<Integer, Integer> productOfferLimits = new HashMap<Integer, Integer>();
    /**
     * Snapshot of the limits taken at construction and never written afterward, used as the
     * starting point for each recomputation.
     */
    private HashMap<Integer, Integer> initialOfferLimits;

    public CheckoutProductsRecyAdapter(ArrayList<ProductModel> itemsList,  HashMap<Integer, Integer> productOfferLimits, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        this.productOfferLimits= productOfferLimits;
        this.initialOfferLimits = new HashMap<Integer, Integer>(productOfferLimits);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_shipment_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ProductModel model = itemsList.get(position);
        holder.tvName.setText(model.getName());

        // getPackageModelArrayList must not be empty: this log and the reads below take element 0,
        // and only that first package's unit count and offer percent are used.
        Log.d("detectIreal","size : "+String.valueOf(model.getPackageModelArrayList().size()));
        Log.d("detectIreal","id in size: "+model.getPackageModelArrayList().get(0).getId());
        Log.d("detectIreal","id out size: "+model.getPackage_id());

        int product_packages_count;
        String offeredPercent;
        // The price is treated as the price of one package holding this many units, and quantity
        // as the number of packages.
        product_packages_count=model.getPackageModelArrayList().get(0).getUnitCount();
        offeredPercent = model.getPackageModelArrayList().get(0).getOfferPercent();
        holder.tvQuantity.setText(context.getResources().getString(R.string.total_quantity)+" "+ model.getQuantity());
        if (product_packages_count>10){
            holder.tvPackage.setText(product_packages_count+" "+ context.getResources().getString(R.string.total_package));
        }
        else{
            holder.tvPackage.setText(product_packages_count+" "+ context.getResources().getString(R.string.total_package_less_ten));
        }

        double totalpriceDouble,policypriceDouble;
        // Quantity, price and offer percent are numeric strings; Integer.valueOf or Double.valueOf
        // throws NumberFormatException if one of them is not.
        int totalQuantityUnits= Integer.valueOf(model.getQuantity())*product_packages_count;
        totalpriceDouble=(Double.valueOf(model.getPrice()));
        double packages_count_double= product_packages_count;
        // price of a single unit inside the package
        policypriceDouble= totalpriceDouble/packages_count_double;
        Double totalpriceDetect =Double.valueOf(0);
        Double offerprice =Double.valueOf(0);
        int currentLimit;
        // The offer views are hidden first so that a recycled row from an offered product does not
        // keep showing them for a product without one.
        holder.tvPriceBeforeOffer.setVisibility(View.GONE);
        holder.currencyTV.setVisibility(View.GONE);
        holder.tvOfferLimitMsg.setVisibility(View.GONE);

        if (productOfferLimits.containsKey(Integer.valueOf(model.getId())) ){
            // The number of discounted units still left for this id after earlier rows of the same
            // product have taken their share.
            currentLimit= remainingOfferLimit(position, Integer.valueOf(model.getId()));
            // The discounted unit price: with a price of 30 for a package of 6 units and an offer
            // of 20, the unit price is 5 and this is 4.
            Double policypricenew= ( policypriceDouble*(100-Double.valueOf(offeredPercent)))/100;
            Log.d("offerpass","total "+ model.getName()+" not apply: "+String.valueOf(totalQuantityUnits)+" : "+String.valueOf(productOfferLimits.get(Integer.valueOf(model.getId()))));
            Log.d("offerpass","total "+ model.getName()+" not apply: "+ offeredPercent +" : "+String.valueOf(productOfferLimits.get(Integer.valueOf(model.getId()))));
            Log.d("offerpass","current limit "+ model.getName()+" not apply: "+ String.valueOf(currentLimit) +" : "+String.valueOf(productOfferLimits.get(Integer.valueOf(model.getId()))));
            // Partial offer: only currentLimit units get the discounted price. With 2 packages of
            // 6 units (12 units), a limit of 5 and the prices above, the total is 5 * 7 + 4 * 5 =
            // 55.00, the struck-through price is 30 * 2 = 60.00, and this id's limit becomes 0.
            if ((totalQuantityUnits> currentLimit) && currentLimit!=0){  //there is an offer and it has ended
                    totalpriceDetect= (policypriceDouble*(totalQuantityUnits-currentLimit))+(policypricenew*currentLimit);
                    productOfferLimits.put(Integer.valueOf(model.getId()),0);
                    offerprice= Double.valueOf(model.getPrice())*Double.valueOf(model.getQuantity());
                    // The %.2f text uses the default locale's digits and passes through
                    // HelperMethods.convertToEnglishDigits before it is shown.
                    holder.tvTotalPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalpriceDetect))+" "+ context.getResources().getString(R.string.currency_sa));
                    holder.tvOfferLimitMsg.setVisibility(View.VISIBLE);
                    holder.tvOfferLimitMsg.setText(context.getResources().getString(R.string.offermsg_part_one)+" "+ String.valueOf(currentLimit)+" "+context.getResources().getString(R.string.offermsg_part_two));
                    holder.tvPriceBeforeOffer.setVisibility(View.VISIBLE);
                    holder.tvPriceBeforeOffer.setPaintFlags(holder.tvPriceBeforeOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.currencyTV.setVisibility(View.VISIBLE);
                    holder.currencyTV.setText(" " + context.getResources().getString(R.string.currency_sa));
                    holder.tvPriceBeforeOffer.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", offerprice)));
            }
            else if ((totalQuantityUnits <= currentLimit) && currentLimit!=0) {  //there is an offer and valid
                // The whole order fits in the limit, so the package price is discounted and
                // multiplied by quantity. With a limit of 20, the same order costs 24 * 2 = 48.00
                // and 20 - 12 = 8 units stay in the map.
                totalpriceDetect = (((Double.valueOf(100) - Double.valueOf(offeredPercent)) * Double.valueOf(model.getPrice())) / 100)*Double.valueOf(model.getQuantity());
                offerprice= Double.valueOf(model.getPrice())*Double.valueOf(model.getQuantity());
                holder.tvTotalPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalpriceDetect))+" "+ context.getResources().getString(R.string.currency_sa));
                holder.tvPriceBeforeOffer.setVisibility(View.VISIBLE);
                holder.tvPriceBeforeOffer.setPaintFlags(holder.tvPriceBeforeOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.currencyTV.setVisibility(View.VISIBLE);
                holder.currencyTV.setText(" " + context.getResources().getString(R.string.currency_sa));
                holder.tvPriceBeforeOffer.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", offerprice)));
                productOfferLimits.put(Integer.valueOf(model.getId()),currentLimit-totalQuantityUnits);
            }
            else if (currentLimit==0){ // the offer limit for this package is used up
                totalpriceDetect = Double.valueOf(model.getPrice())*Double.valueOf(model.getQuantity());
                holder.tvTotalPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalpriceDetect))+" "+ context.getResources().getString(R.string.currency_sa));


            }
        }
        else{  //there is no offer mapped with this package
            // Products with no limit entry are charged price times quantity, and the offer views
            // stay hidden.
            totalpriceDetect = Double.valueOf(model.getPrice())*Double.valueOf(model.getQuantity());
            holder.tvTotalPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", totalpriceDetect))+" "+ context.getResources().getString(R.string.currency_sa));
        }
        Log.d("offeraplly","model "+ model.getName()+" : "+String.valueOf(product_packages_count)+" : "+String.valueOf(productOfferLimits.get(Integer.valueOf(model.getId()))));
        holder.tvTotalUnits.setText(context.getResources().getString(R.string.total_unit_part_one)+String.valueOf(totalQuantityUnits)+ context.getResources().getString(R.string.total_unit_part_two));
        // Glide loads the image from the URL that UrlBuilder builds and shows the placeholder
        // drawable until it arrives.
        Glide.with(context).load(UrlBuilder.getImageUrl(model.getImage())).placeholder(R.drawable.placeholder).into(holder.productImage);

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Replays earlier rows to find what is left of a product's limit at this position. Starting
     * from the snapshot, each earlier row with the same id subtracts its quantity times its first
     * package's unit count, dropping to 0 when it takes more than remains; once the limit is 0,
     * later rows are skipped. For a limit of 10 and two earlier rows of 6 units each, the first
     * leaves 4 and the second leaves 0. Ids missing from the snapshot fall back to the current
     * shared value.
     */
    private int remainingOfferLimit(int position, int productId) {
        if (!initialOfferLimits.containsKey(productId)) {
            return productOfferLimits.get(productId);
        }
        int limit = initialOfferLimits.get(productId);
        for (int i = 0; i < position; i++) {
            ProductModel other = itemsList.get(i);
            if (Integer.valueOf(other.getId()).intValue() == productId && limit != 0) {
                int units = Integer.valueOf(other.getQuantity()) * other.getPackageModelArrayList().get(0).getUnitCount();
                limit = units > limit ? 0 : limit - units;
            }
        }
        return limit;
    }




    /**
     * Caches the row's text views, product image and currency label, found by id in
     * product_shipment_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvPackage, tvQuantity,tvTotalUnits,tvTotalPrice,tvPriceBeforeOffer,tvDiscountValue,tvOfferLimitMsg,currencyTV;
    public ImageView productImage;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.product_name_tv);
            tvPackage = (TextView) view.findViewById(R.id.product_package_count_tv);
            tvQuantity = (TextView) view.findViewById(R.id.product_value_quantity_tv);
            tvTotalUnits = (TextView) view.findViewById(R.id.product_total_value_count_tv);
            tvTotalPrice = (TextView) view.findViewById(R.id.product_price_value_tv);
            tvPriceBeforeOffer= (TextView) view.findViewById(R.id.price_before_offer);
            tvDiscountValue = (TextView) view.findViewById(R.id.discount_value_tv);
            tvOfferLimitMsg = (TextView) view.findViewById(R.id.offer_msg_tv);
            productImage = (ImageView) view.findViewById(R.id.product_image);
            currencyTV= (TextView)view.findViewById(R.id.currencyTV);
        }
    }


}
