/*
 * Shows the line items of a past order as cards, one row per ProductModel in the caller's list.
 * Each row shows the name, package count, option, supplier, quantity, date, unit price, tax, a
 * price-plus-tax total and a product image loaded through Glide. Each row also has a delete icon,
 * hidden when the list holds a single item or when the status matches one of two fixed strings.
 * Confirming a delete in deleteDialog does not edit the list. It sends a local broadcast with
 * action "my-order-fragment" that carries the product id and the main order id.
 */
package com.renvevik.portercustomer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryRecAdapter extends RecyclerView.Adapter<OrderHistoryRecAdapter.ViewHolder> {

    /**
     * Entries must be ProductModel instances, because onBindViewHolder casts each one and any
     * other type throws ClassCastException. The constructor keeps the caller's own list object, so
     * its size drives the single-item rules for the delete icon and the dialog.
     */
    ArrayList<Object> itemsList;
    Context context;
    HashMap<String, String> productImgList;

    public OrderHistoryRecAdapter(ArrayList<Object> itemList, HashMap<String, String> productImgList, Context context) {

        this.itemsList = new ArrayList<>();
        this.itemsList = itemList;
        this.context = context;
        this.productImgList = productImgList;

    }

    @Override
    public OrderHistoryRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_order_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderHistoryRecAdapter.ViewHolder holder, int position) {

        // Rows switch to right-to-left layout when the app language key is "ar".
        // setLayoutDirection only exists from API 17 (JELLY_BEAN_MR1), which is why the version
        // check is there.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.llRowCategories.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

        }

        final ProductModel categories = (ProductModel) itemsList.get(position);
        Log.d("iiiddddd", String.valueOf(categories.getId()));

        // When the option name is empty, the whole option row is hidden. Otherwise the row is made
        // visible again and shows the name, which matters because a recycled holder may have
        // hidden it earlier.
        if (categories.getOptionName().equals("")) {
            holder.llOption.setVisibility(View.GONE);
        } else {
            holder.llOption.setVisibility(View.VISIBLE);
            holder.tvCartProductOption.setText(categories.getOptionName());
        }

        holder.tvProductName.setText(categories.getName());
        // The package label uses a fixed Arabic prefix for the "ar" language key and an English
        // prefix otherwise; the package description follows in both cases.
        if (UserController.getLanguageKey().equals("ar")) {
            holder.tvProductPackage.setText("عدد القطع: " + categories.getPackageDescription());
        } else

            holder.tvProductPackage.setText("Items Number: " + categories.getPackageDescription());

        holder.tvProductSupliers.setText(categories.getSupplierId());
        holder.tvProductQunatity.setText(categories.getQuantity());
        holder.tvdate.setText(categories.getCreatedAt());

        // The total is tax plus price for one unit, and multiplying by 1.0 leaves it unchanged, so
        // the quantity shown is not applied. Example: tax 1.5 and price 10 give 11.5, displayed as
        // 11.50.
        Double priceForOne = Double.valueOf(categories.getTaxValue()) + (Double.valueOf(categories.getPrice()));
        Double totalPrice = (priceForOne) * (1.0);
        // String.format with "%.2f" uses the default locale, so its digits can follow that locale.
        // Each amount therefore goes through HelperMethods.convertToEnglishDigits before it is
        // displayed.
        holder.tvProductTax.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(categories.getTaxValue()))));
        holder.tvProductPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(categories.getPrice()))));
        holder.tvProducTotal.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(totalPrice))));
        // The icon is made visible first because holders are recycled. Without this reset, a
        // holder that was hidden for an earlier row would stay hidden for a row that should show
        // it.
        holder.ivDelateProduct.setVisibility(View.VISIBLE);
        // With only one item left, the delete icon is hidden, so a product cannot be removed from
        // a single-item order.
        if (itemsList.size() == 1) {
            holder.ivDelateProduct.setVisibility(View.GONE);
        }
        // The icon is also hidden when the trimmed status equals either of two fixed Arabic status
        // strings.
        if (categories.getStatus().trim().equals("الطلب ملغي") || categories.getStatus().trim().equals("تمت الموافقة")) {

            holder.ivDelateProduct.setVisibility(View.GONE);

        }

        Log.d("imageUrlResponse", categories.getStatus());
        Log.d("imageUrlResponse", UrlBuilder.getImageUrl(categories.getImage()));

        // Glide shows the placeholder drawable until the image at the URL built by UrlBuilder has
        // loaded into this row.
        Glide.with(context).load(UrlBuilder.getImageUrl(categories.getImage())).placeholder(R.drawable.placeholder).into(holder.ivOrderHistoryImg);


        holder.ivDelateProduct.setOnClickListener(new View.OnClickListener() {


            // The status is checked again at tap time: a matching status shows the order_canceled
            // toast, and any other status opens the confirmation dialog.
            public void onClick(View v) {
                if (categories.getStatus().equals("الطلب ملغى") || categories.getStatus().trim().equals("تمت الموافقة")) {
                    Toast.makeText(context, context.getResources().getString(R.string.order_canceled), Toast.LENGTH_SHORT).show();
                } else {
                    deleteDialog(categories);
                }
            }
        });
    }

    /**
     * Asks the user to confirm removing a product. On yes, if the list still has more than one
     * item, it broadcasts locally to action "my-order-fragment" with fromFragment
     * "delete_product", product_id and main_order_id. With one item left it shows the
     * must_cancel_order toast instead. The adapter neither changes itemsList nor rebinds rows
     * here. No only dismisses the dialog.
     */
    public void deleteDialog(ProductModel categories) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, 5);
        alert.setTitle(context.getResources().getString(R.string.delete_product));
        alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (itemsList.size() > 1) {
                    Intent intent = new Intent("my-order-fragment");
                    intent.putExtra("fromFragment", "delete_product");
                    intent.putExtra("product_id", categories.getId());
                    intent.putExtra("main_order_id", categories.getOrderMainId());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.must_cancel_order), Toast.LENGTH_SHORT).show();

                }

            }
        });
        alert.setNegativeButton(context.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Looks up each row view once by id when the holder is created, so binding only sets text,
     * visibility and images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivOrderHistoryImg;
        public TextView tvProductName;
        public TextView tvProductPackage;
        public TextView tvProductSupliers;
        public TextView tvProductQunatity;
        public TextView tvdate;
        public TextView tvProductPrice;
        public TextView tvProductTax;

        public TextView tvProducTotal;

        public TextView tvProductQunatityTitle;
        public TextView tvProductPriceTitle;
        public TextView tvProductTaxTitle;

        public TextView tvProducTotalTitle;
        public TextView tvCartProductOption,tvCartProductOptionTitle;
        public CardView llRowCategories;

        public ImageView ivDelateProduct;
        LinearLayout llOption;

        public ViewHolder(View view) {
            super(view);

            ivOrderHistoryImg = view.findViewById(R.id.iv_cart_history_img);
            ivDelateProduct = view.findViewById(R.id.iv_delete_product);
            llRowCategories = view.findViewById(R.id.card_view_cart_history);
            tvProductName = view.findViewById(R.id.tv_order_history_product_name);
            tvProductPackage = view.findViewById(R.id.tv_order_history_product_package);
            tvProductSupliers = view.findViewById(R.id.tv_history_supliers);
            tvProductQunatity = view.findViewById(R.id.tv_history_order_quantity);
            tvProductQunatityTitle = view.findViewById(R.id.tv_history_order_quantity_title);
            tvdate = view.findViewById(R.id.tv_history_date);
            tvProductPrice = view.findViewById(R.id.tv_cart_product_price);
            tvProductPriceTitle = view.findViewById(R.id.tv_cart_product_price_title);
            tvProductTax = view.findViewById(R.id.tv_cart_product_price_tax);
            tvProductTaxTitle = view.findViewById(R.id.tv_cart_product_price_tax_title);
            tvProducTotal = view.findViewById(R.id.tv_cart_product_price_total);
            tvProducTotalTitle = view.findViewById(R.id.tv_cart_product_price_total_title);

            llOption = view.findViewById(R.id.ll_option);
            tvCartProductOption = view.findViewById(R.id.tv_cart_product_option);
            tvCartProductOptionTitle = view.findViewById(R.id.tv_cart_product_option_title);
        }
    }

}
