/*
 * Lists search-result products as cards showing name, details, price, an optional offer price, an
 * image and a rating bar, and opens DetailsActivity when a card is tapped. Rows come from
 * productList, and the tap handler sends the product's fields, including its package list, to the
 * details screen as intent extras. The context is cast to Activity for permission requests and
 * transitions. Fine location permission is checked, and requested when missing, both on
 * construction and on each tap, and the details screen opens only once that permission is granted.
 */
package com.renvevik.portercustomer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.DetailsActivity;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyAdapter extends RecyclerView.Adapter<SearchRecyAdapter.ViewHolder> {
    List<ProductModel> productList = new ArrayList<>();
    List<PackageModel> packageList = new ArrayList<>();
    Context context;
    Typeface t1;
    /**
     * Request code passed to requestPermissions; the host activity's permission-result callback
     * receives it.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * The context must be an Activity, because the permission check at the end of the constructor
     * casts it.
     */
    public SearchRecyAdapter(List<ProductModel> productList, List<PackageModel> packageList, Context context) {
        this.productList = productList;
        this.context = context;
        this.packageList = packageList;
        // Starts the permission prompt early so it is likely settled by the first tap; the boolean
        // result is not used here.
        checkAndRequestPermissions();

    }

    // Method to add an item to data set
    public void add(int position, ProductModel item) {
        // Position must be between 0 and the list size; later rows shift down and only the
        // inserted row is announced, so RecyclerView can animate it.
        productList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        // A negative index means the argument is not in the list, and the method returns without
        // any change.
        int position = productList.indexOf(item);
        if (position < 0) {
            return;
        }
        productList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_search, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlColorsContaier;
        public TextView tvModelName, tvModelPrice, tvModelDescr, tvModelOfferPrice, tvOfferBatch;
        ImageView ivModelImg;
        CardView cvMainRow;
        LinearLayout llDetails;
        RatingBar ratingBar;

        public ViewHolder(View view) {
            super(view);
            tvModelName = view.findViewById(R.id.tv_model_name_home);
            tvModelPrice = view.findViewById(R.id.tv_model_price_home);
            ivModelImg = view.findViewById(R.id.iv_model_home);
            tvModelDescr = view.findViewById(R.id.tv_model_descri);
            tvModelOfferPrice = view.findViewById(R.id.tv_model_offer_price);
            tvOfferBatch = view.findViewById(R.id.tv_offer_batch);
            cvMainRow = view.findViewById(R.id.cv_home_row);
            llDetails = view.findViewById(R.id.ll_row_list_home);
            ratingBar = view.findViewById(R.id.MyRating);

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String languageKey = UserController.getLanguageKey();
        // Arabic switches the details block to right-to-left. setLayoutDirection exists only from
        // API 17 (JELLY_BEAN_MR1).
        if (languageKey.equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.llDetails.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        final ProductModel model = productList.get(position);


        holder.tvModelDescr.setText(model.getDetails());
        holder.tvModelName.setText(model.getName());
        // Shown with two decimals and the sr string resource appended, e.g. a price of 12.5
        // becomes "12.50" followed by that text. String.format uses the default locale, so the
        // decimal separator can differ.
        holder.tvModelPrice.setText(String.format("%.2f", Double.valueOf(model.getPrice())) + " " + context.getResources().getString(R.string.sr));


        // A positive purchases limit is what turns on the offer display. The offer value itself is
        // not checked.
        if (model.getPurchasesLimits() > 0) {
            Log.d("cheeck", String.valueOf(model.getPurchasesLimits() + "  name  " + model.getName()));

            // offerPrice is used as a percentage off. For example, price 200 with offerPrice 10
            // gives offer = 10*200/100 = 20, and 200 - 20 = 180 is shown as "180.00".
            double offer = Double.valueOf(model.getOfferPrice()) * Double.valueOf(model.getPrice());
            offer = offer / 100;
            double o = Double.valueOf(model.getPrice()) - offer;
            holder.tvModelOfferPrice.setVisibility(View.VISIBLE);
            holder.tvOfferBatch.setVisibility(View.VISIBLE);
            holder.tvModelOfferPrice.setText(String.format("%.2f", o) + " " + context.getResources().getString(R.string.sr));
            // Strikes through the original price while the offer is shown. The else branch clears
            // the flag, because recycled rows keep their paint flags.
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.tvModelOfferPrice.setVisibility(View.GONE);
            holder.tvOfferBatch.setVisibility(View.GONE);
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Glide fetches the image from the URL that UrlBuilder builds from the model's image field
        // and places it in the row.
        Glide.with(context).load(UrlBuilder.getImageUrl(model.getImage()))
                .into(holder.ivModelImg);

        holder.cvMainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity myactivity = (Activity) context;
                Intent intent = new Intent(context, DetailsActivity.class);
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
                intent.putExtra("quantity", model.getQuantity());
                // Read from the view's current text, already formatted with the currency suffix,
                // rather than recomputed from the model.
                intent.putExtra("offerPrice", holder.tvModelOfferPrice.getText().toString());
                intent.putExtra("limits", model.getPurchasesLimits());
                intent.putExtra("stock", model.getStock());
                intent.putExtra("optionCategoryId", model.getOptionCategoryId());
                for (PackageModel p: model.getPackageModelArrayList()) {
                    Log.d("packages" , p.getPrice());
                }
                // putParcelableArrayListExtra needs an ArrayList of Parcelable, so the product's
                // package list must be one.
                intent.putParcelableArrayListExtra("packages", model.getPackageModelArrayList());
                intent.putExtra("package_id", model.getPackage_id());
                // Shared static state: SelectableViewHolder overwrites this value when the user
                // taps a package.
                Constants.packageID = model.getPackage_id();
                Log.d("quantity", String.valueOf(model.getQuantity()));
                // If a DetailsActivity is already in the task, the activities above it are
                // finished, so details screens do not pile up.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens only if the permission is already granted. Otherwise this call requests it
                // again, shows a toast, and the user has to tap again.
                if (checkAndRequestPermissions()) {
                    context.startActivity(intent);
                    myactivity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
                } else {
                    Toast.makeText(myactivity, "You must Allow the permission.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        /* Rating bar settings */
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        // A RatingBar's progress drawable holds layers 0 (background), 1 (secondary progress) and
        // 2 (progress). Filled and partial stars become gold, and empty ones use the background
        // color.
        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(context, R.color.colorGold));
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(context, R.color.colorGold));
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(context, R.color.background));
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    private boolean checkAndRequestPermissions() {
        // Returns true only when fine location is already granted. Otherwise it starts the system
        // request, which runs asynchronously, and returns false at once, so the user's answer
        // never changes the current result.
        int locationPermission = ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(((Activity) context), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private void setRatingStarColor(Drawable drawable, int color) {
        // API 21 and above tint through DrawableCompat. Older versions use a SRC_IN color filter,
        // which keeps the star's alpha shape and replaces its color.
        if (Build.VERSION.SDK_INT >= 21) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
