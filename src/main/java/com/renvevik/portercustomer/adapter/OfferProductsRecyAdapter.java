/*
 * Shows products as offer cards in a RecyclerView, filling each from a ProductModel with its name,
 * details, price and offer fields, and opens ProductActivity with that product's data on tap. The
 * from string passed to the constructor chooses the sizing: for "new", card width is derived from
 * the real screen width and the product count, and a second image request with a logging listener
 * is made. When the language key is "ar", the details area switches to right-to-left and the badge
 * and margins use mirrored forms. The list can be changed through add and remove, or replaced
 * through updateListItems, which computes a DiffUtil diff before swapping the contents.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.ProductActivity;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class OfferProductsRecyAdapter extends RecyclerView.Adapter<OfferProductsRecyAdapter.ViewHolder> {


    /**
     * The empty initial lists are replaced by the constructor's arguments, so the adapter works
     * directly on the caller's list objects.
     */
    List<ProductModel> productList = new ArrayList<>();
    List<PackageModel> packageList = new ArrayList<>();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    Context context;
    Typeface t1;
    /**
     * Selects the layout mode; it is compared with equals on every bind, so it must not be null.
     */
    String from;

    public OfferProductsRecyAdapter(List<ProductModel> modelList, List<PackageModel> packageList, Context context, String from) {
        this.productList = modelList;
        this.packageList = packageList;
        this.context = context;
        this.from = from;
    }

    /**
     * Inserts and notifies only that one row; position must be between 0 and the current size, or
     * List.add throws IndexOutOfBoundsException.
     */
    public void add(int position, ProductModel item) {
        productList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Finds the item by equals; if it is not found the method returns without change, otherwise
     * that row is removed and the removal is notified.
     */
    public void remove(String item) {
        int position = productList.indexOf(item);
        if (position < 0) return;
        productList.remove(position);
        notifyItemRemoved(position);
    }


    @NonNull
    @Override
    public OfferProductsRecyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_product_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // setLayoutDirection exists only from API 17, hence the version check alongside the
        // language test.
        if (UserController.getLanguageKey().equals("ar") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.llDetailsConstraint.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        ConstraintLayout.LayoutParams params = null;
        final ProductModel model = productList.get(position);

        holder.tvModelName.setText(model.getName());
        holder.tvModelDescr.setText(model.getDetails());
        holder.tvModelCurrency.setText(model.getProduct_currency());
        holder.tvOfferPercent.setText(model.getOfferPercent());
        holder.tvOfferBatch.setText(model.getOfferMessage());
        // Arabic uses a mirrored badge drawable so the badge sits on the opposite side.
        if (UserController.getLanguageKey().equals("ar")) {
            holder.tvOfferBatch.setBackground(context.getResources().getDrawable(R.drawable.android_top_badge_rtl));
        } else {
            holder.tvOfferBatch.setBackground(context.getResources().getDrawable(R.drawable.android_top_badge));
        }
        // The price is parsed, formatted to two decimals, passed through
        // HelperMethods.convertToEnglishDigits and followed by the currency string; a price of
        // 12.5 becomes 12.50 plus that suffix.
        holder.tvModelPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(model.getPrice()))) + " " + context.getResources().getString(R.string.sr));
        if (from.equals("new")) {
            int productSize = productList.size();
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int width = 0;
            int height = 0;

            // getRealSize includes system decorations; the catch falls back to getSize where that
            // method is missing at runtime.
            try {
                display.getRealSize(size);
            } catch (NoSuchMethodError err) {
                display.getSize(size);
            }
            width = size.x;
            height = size.y;
            Log.d("itemsize", String.valueOf(width) + " : size : " + String.valueOf(productSize));
            int itemSize = 0;
            // Up to three products share the width minus 20, and more than three get a third of
            // the width each. With a width of 1080, 2 products give 530 each and 5 give 360.
            // productSize is at least 1, because a bind only happens for an existing position.
            if (productSize <= 3)
                itemSize = (width - 20) / productSize;
            else
                itemSize = width / 3;
            Log.d("itemsize", String.valueOf(width) + " : item size : " + String.valueOf(itemSize));
            // The first card gets margins left 1 and right 3, reversed for Arabic; with a single
            // product only this branch runs.
            if (position == 0) {
                params = new ConstraintLayout.LayoutParams(
                        itemSize, ConstraintLayout.LayoutParams.MATCH_PARENT);
                if (UserController.getLanguageKey().equals("ar")) {
                    params.setMargins(3, 0, 1, 0);
                } else {
                    params.setMargins(1, 0, 3, 0);
                }
                holder.cvMainRow.setLayoutParams(params);
            } else if (position == productList.size() - 1) {
                params = new ConstraintLayout.LayoutParams(
                        itemSize, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (UserController.getLanguageKey().equals("ar")) {
                    params.setMargins(1, 0, 3, 0);
                } else {
                    params.setMargins(3, 0, 1, 0);
                }
                holder.cvMainRow.setLayoutParams(params);
            } else {
                params = new ConstraintLayout.LayoutParams(
                        itemSize, ConstraintLayout.LayoutParams.MATCH_PARENT);
                if (UserController.getLanguageKey().equals("ar")) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                holder.cvMainRow.setLayoutParams(params);
            }
        }

        // a product with purchase limits is shown with its offer price
        if (model.getPurchasesLimits() > 0) {

            Log.d("cheeck",String.valueOf(model.getPurchasesLimits()+"  name  "+model.getName()));

            // Both prices are parsed with Double.valueOf, which throws NumberFormatException on
            // text that is not numeric.
            double currentPrice = Double.valueOf(model.getOfferPrice());
            double lastPrice = Double.valueOf(model.getPrice());
            double percentage = lastPrice - currentPrice;
            holder.tvModelOfferPrice.setVisibility(View.VISIBLE);
            holder.tvOfferBatch.setVisibility(View.VISIBLE);
            holder.tvModelOfferPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(model.getOfferPrice()))));
            // The regular price is struck through so the offer price reads as the current one.
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        } else {
            // The flag is cleared explicitly because a reused holder may still carry the
            // strike-through and visible offer views from an earlier product.
            holder.tvModelOfferPrice.setVisibility(View.GONE);
            holder.tvOfferBatch.setVisibility(View.GONE);
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }


        Log.d("newhomefragment", "iamge : " + model.getImage());
        Log.d("newhomefragment", "iamge builder : " + UrlBuilder.getImageUrl(model.getImage()));
        // The placeholder drawable shows until the image loads or fails.
        Glide.with(context)
                .load(UrlBuilder.getImageUrl(model.getImage()))
                .placeholder(R.drawable.placeholder).into(holder.ivModelImg);

        // In "new" mode, a second request into the same ImageView replaces the first and adds a
        // listener that logs failures with their root causes.
        if (from.equals("new"))
            Glide.with(context)
                    .load(UrlBuilder.getImageUrl(model.getImage()))
                    .placeholder(R.drawable.placeholder).
                    listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            Log.d("newhomefragment", "glide : e " + e.toString());
                            e.logRootCauses("newhomefragment");
                            // Returning false lets Glide continue its normal failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Log.d("newhomefragment", "glide : onResourceReady");
                            // Returning false lets Glide set the loaded image on the target as
                            // usual.
                            return false;
                        }

                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            Log.d("newhomefragment", "glide : onException");
                            Log.d("newhomefragment", "glide exception to string : " + e.toString());
                            return false;
                        }

                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Log.d("newhomefragment", "glide : onResourceReady");
                            return false;
                        }
                    })
                    .into(holder.ivModelImg);

        // The tap copies the product's fields into extras for ProductActivity.
        holder.cvMainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;

                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("details", String.valueOf(model.getDetails()));
                intent.putExtra("tax_id", model.getTaxId());
                intent.putExtra("barcode", model.getBarcode());
                intent.putExtra("price", String.valueOf(model.getPrice()));
                intent.putExtra("image", String.valueOf(model.getImage()));
                intent.putExtra("disable_enable", model.getDisableEnable());
                intent.putExtra("available", model.getAvailable());
                intent.putExtra("name", String.valueOf(model.getName()));
                intent.putExtra("supplier_id", model.getSupplierId());
                intent.putExtra("supplier_name", model.getSupplierName());
                intent.putExtra("quantity", model.getQuantity());
                // offerPrice is taken from the bound text view, which holds the formatted string,
                // while offerDiscount carries the model's raw value.
                intent.putExtra("offerPrice", holder.tvModelOfferPrice.getText().toString());
                intent.putExtra("limits", model.getPurchasesLimits());
                intent.putExtra("offerDiscount", String.valueOf(model.getOfferPrice()));
                intent.putExtra("stock", model.getStock());
                intent.putExtra("optionCategoryId", model.getOptionCategoryId());
                intent.putExtra("inventory", model.getInventory());
                for (PackageModel packageModel : model.getPackageModelArrayList()) {
                    Log.d("packages", packageModel.getPrice());
                }
                // The package list travels as a parcelable list, so PackageModel must be
                // Parcelable.
                intent.putParcelableArrayListExtra("packages", model.getPackageModelArrayList());
                intent.putExtra("package_id", model.getPackage_id());
                // The package id is also written to the static Constants.packageID, which other
                // code can read after this tap.
                Constants.packageID = model.getPackage_id();
                Log.d("quantity", String.valueOf(model.getQuantity()));
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing ProductActivity
                // in the task, rather than stacking another instance on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // overridePendingTransition applies to the startActivity just before it, so it
                // must follow that call directly.
                activity.overridePendingTransition(R.anim.enter_from_left,
                        R.anim.exit_out_right);

            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Looks up the card's views once per inflated row. cvMainRow is the card whose size, margins
     * and click listener are set during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvModelName, tvModelPrice, tvModelDescr, tvModelCurrency, tvOfferBatch, tvOfferPercent, tvModelOfferPrice;
        ImageView ivModelImg;
        CardView cvMainRow;
        ConstraintLayout llDetailsConstraint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvModelName = itemView.findViewById(R.id.new_product_name_tv);
            tvModelPrice = itemView.findViewById(R.id.new_product_old_Price_tv);
            tvModelDescr = itemView.findViewById(R.id.new_product_desc_tv);
            tvModelOfferPrice = itemView.findViewById(R.id.new_product_offer_price_tv);
            tvOfferBatch = itemView.findViewById(R.id.new_product_item_msg_tv);
            tvOfferPercent = itemView.findViewById(R.id.new_product_offer_percent_tv);
            tvModelCurrency = itemView.findViewById(R.id.new_product_currency_tv);
            ivModelImg = itemView.findViewById(R.id.new_product_iv);
            cvMainRow = itemView.findViewById(R.id.cv_offet_products_row);
            llDetailsConstraint = itemView.findViewById(R.id.clNewDetailsConstraint);
        }
    }


    /**
     * Tints with DrawableCompat on API 21 and later, and with a SRC_IN colour filter on older
     * versions.
     */
    private void setRatingStarColor(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

    }

    public void updateListItems(List<ProductModel> modelList) {
        // The callback is given the current list object and calculateDiff runs synchronously, so
        // the diff must be calculated before clear empties that list.
        final ProductDiffCallback diffCallback = new ProductDiffCallback(this.productList, modelList);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        // The contents are copied into the same list object, and then only the rows that changed
        // are notified.
        this.productList.clear();
        this.productList.addAll(modelList);
        diffResult.dispatchUpdatesTo(this);
    }
}
