/*
 * Shows the user's favourite products as rows of a RecyclerView. Each ProductModel in productList
 * is bound to a card showing its name, details, price, an optional discounted price and an
 * out-of-stock badge. Tapping a card copies the product's fields into an Intent for
 * ProductActivity, but the activity starts only when ACCESS_FINE_LOCATION is already granted;
 * otherwise the permission is requested and a toast is shown. The remove icon deletes the product
 * from the favourites table and from the list, and a local "wishlist" broadcast is sent once the
 * list is empty. Each ViewHolder records its views' default colours and texts so a recycled row
 * can be restored after it was greyed out.
 */
package com.renvevik.portercustomer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.ProductActivity;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FavRecyAdapter extends RecyclerView.Adapter<FavRecyAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list object, so add, remove and
     * removeItem change the caller's list as well.
     */
    List<ProductModel> productList = new ArrayList<>();
    List<PackageModel> packageList = new ArrayList<>();
    Context context;

    Typeface t1;


    public FavRecyAdapter(List<ProductModel> productList, List<PackageModel> packageList, Context context) {
        this.productList = productList;
        this.context = context;
        this.packageList = packageList;

    }

    /**
     * Notifies only the inserted slot so RecyclerView animates one insertion; position must lie in
     * 0..size, or List.add throws IndexOutOfBoundsException.
     */
    public void add(int position, ProductModel item) {
        productList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Looks the item up with equals; when nothing matches, indexOf gives -1 and the method returns
     * without touching the list or notifying.
     */
    public void remove(String item){
        int position = productList.indexOf(item);
        if (position < 0) return;
        productList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_favourite, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // setLayoutDirection exists only from API 17, so older devices keep the layout's default
        // direction even for the Arabic language key.
        if (UserController.getLanguageKey().equals("ar") && Build.VERSION.SDK_INT >= 17) {
            holder.llDetails.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        final ProductModel model = productList.get(position);

        holder.tvModelDescr.setText(model.getDetails());
        holder.tvModelName.setText(model.getName());
        // String.format uses the device's default locale, whose digits need not be ASCII, so the
        // text goes through HelperMethods.convertToEnglishDigits before the currency string is
        // appended; a price of 12.5 shows as "12.50" plus that string.
        holder.tvModelPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(model.getPrice()))) + " " + context.getResources().getString(R.string.sr));

        // The offer layout is chosen by a positive purchase limit, not by the offer value;
        // offerPrice is then read as a percentage off the price.
        if (model.getPurchasesLimits() > 0) {
            Log.d("cheeck", String.valueOf(model.getPurchasesLimits() + "  name  " + model.getName()));

            //discount amount from the offer percentage
            double percentage = (Double.valueOf(model.getOfferPrice()) * Double.valueOf(model.getPrice())) / 100;
            //discounted price after applying offer
            double discountPricePerItem = Double.valueOf(model.getPrice()) - percentage;

            //Set field visibility and format
            holder.tvModelOfferPrice.setVisibility(View.VISIBLE);
            holder.tvOfferBatch.setVisibility(View.VISIBLE);
            holder.tvOfferBatch.setBackgroundColor(context.getResources().getColor(R.color.colorOfferTransparent));
            holder.tvOfferBatch.setTextColor(context.getResources().getColor(R.color.colorTextOffer));

            holder.tvModelOfferPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", discountPricePerItem)) + " " + context.getResources().getString(R.string.sr));
            // The strike-through flag is OR-ed in here and masked out in the else branch, because
            // holders are reused and a flag from an earlier row would otherwise stay.
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Hiding both views clears what an earlier offer row left on this reused holder.
            holder.tvModelOfferPrice.setVisibility(View.GONE);
            holder.tvOfferBatch.setVisibility(View.GONE);
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //Handle out of stock product
        if (model.getInventory() != null && model.getInventory() == 0) {
            holder.tvOfferBatch.setVisibility(View.VISIBLE);
            // ImageView alpha runs from 0 to 255, so 127 draws the image at about half opacity.
            holder.ivModelImg.setAlpha(127);
            holder.tvModelName.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.tvModelPrice.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.tvModelDescr.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.tvModelOfferPrice.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
            holder.tvOfferBatch.setBackgroundColor(context.getResources().getColor(R.color.colorOutOfStockTransparent));
            holder.tvOfferBatch.setTextColor(context.getResources().getColor(R.color.colorTextOutOfStock));
            holder.tvOfferBatch.setText(context.getResources().getString(R.string.out_of_stock_msg_product));
        } else {
            // Restores the defaults captured in the ViewHolder constructor so a reused row does
            // not stay grey; only the badge text is reset here, its visibility stays as the offer
            // branch set it.
            holder.ivModelImg.setAlpha(255);
            holder.tvModelName.setTextColor(holder.nameColors);
            holder.tvModelPrice.setTextColor(holder.priceColors);
            holder.tvModelDescr.setTextColor(holder.descrColors);
            holder.tvModelOfferPrice.setTextColor(holder.offerPriceColors);
            // newDrawable builds a separate drawable from the stored state for each bind instead
            // of reusing one instance.
            holder.view.setBackgroundDrawable(holder.viewBackground.newDrawable());
            holder.tvOfferBatch.setText(holder.offerBatchText);
        }

        // Glide shows the placeholder until the image built from the model's image path has
        // loaded.
        Glide.with(context)
                .load(UrlBuilder.getImageUrl(model.getImage()))
                .placeholder(R.drawable.placeholder)
                .into(holder.ivModelImg);


        holder.cvMainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the adapter was built with an Activity context; any other
                // Context throws ClassCastException on click.
                Activity activity = (Activity) context;
                Intent i = new Intent(context, ProductActivity.class);
                i.putExtra("id", model.getId());
                i.putExtra("details", String.valueOf(model.getDetails()));
                i.putExtra("tax_id", model.getTaxId());
                i.putExtra("barcode", model.getBarcode());
                i.putExtra("price", String.valueOf(model.getPrice()));
                i.putExtra("image", String.valueOf(model.getImage()));
                i.putExtra("disable_enable", model.getDisableEnable());
                i.putExtra("available", model.getAvailable());
                i.putExtra("name", String.valueOf(model.getName()));
                i.putExtra("supplier_id", model.getSupplierId());

                i.putExtra("supplier_name", model.getSupplierName());

                i.putExtra("quantity", model.getQuantity());
                // This extra is the offer TextView's shown text, a formatted number plus the
                // currency string, as last set on this holder, not a raw number.
                i.putExtra("offerPrice", holder.tvModelOfferPrice.getText().toString());
                i.putExtra("limits", model.getPurchasesLimits());
                i.putExtra("stock", model.getStock());
                i.putExtra("optionCategoryId",model.getOptionCategoryId());
                i.putParcelableArrayListExtra("packages",model.getPackageModelArrayList());
                i.putExtra("package_id", model.getPackage_id());
                i.putExtra("inventory",model.getInventory());
                // Static field shared across the app; FilterRecyclerAdapter logs it when it marks
                // the stored sort as selected.
                Constants.packageID = model.getPackage_id();
                Log.d("price", String.valueOf(model.getId()));
               
                // If a ProductActivity is already in the back stack, the activities above it are
                // finished so it returns to the top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The first tap without the permission only triggers the request and the toast, so
                // the user must tap again after granting it.
                if(checkAndRequestPermissions()){
                    context.startActivity(i);

                    // overridePendingTransition applies to the transition just started, so it must
                    // follow startActivity.
                    activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);

                }
                else{
                    Toast.makeText(activity, "You must Allow the permission.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.ivFavRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new DatabaseHandler is made on each click and kept in the db field.
                db = new DatabaseHandler(context);
                // The row and the database entry are removed only when a favourite with this id
                // exists; otherwise the click does nothing.
                if (db.getProductFavouriteById(Integer.valueOf(model.getId())).size() > 0) {
                    db.deleteSingleFavouriteProduct(model.getId());

                    removeItem(position);

                }

            }
        });

        // A RatingBar's default progress drawable is a LayerDrawable with background, secondary
        // progress and progress at layers 0, 1 and 2, so the filled stars turn gold and the empty
        // ones take the background colour; a non-layer drawable would throw ClassCastException
        // here.
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(context, R.color.colorGold));
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(context, R.color.colorGold));
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(context, R.color.background));

    }

    /**
     * Removes the row, animates its removal and rebinds the rows after it so their positions shift
     * down, then rebinds all rows; a position outside the list throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        productList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, productList.size());
        notifyDataSetChanged();


        // Once the last favourite is gone, a local broadcast with action "wishlist" and size 1 is
        // sent.
        if (productList.size() == 0){

            Intent intent = new Intent("wishlist");
            intent.putExtra("size",1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Request code passed to requestPermissions; the activity receives it back in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    /**
     * Returns true only when ACCESS_FINE_LOCATION is already granted; otherwise it starts the
     * asynchronous permission request and returns false at once, without waiting for the answer.
     */
    private boolean checkAndRequestPermissions() {
        int camerapermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (camerapermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }



    /**
     * From API 21 DrawableCompat.setTint tints the layer; older versions use a SRC_IN colour
     * filter, which replaces the drawable's colours while keeping its alpha, so the star shape
     * stays.
     */
    private void setRatingStarColor(Drawable tint, int z) {
        if (Build.VERSION.SDK_INT >= 21) {
            DrawableCompat.setTint(tint, z);
            return;
        }
        tint.setColorFilter(z, PorterDuff.Mode.SRC_IN);

    }

    DatabaseHandler db;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvModelName;
        public TextView tvModelPrice;
        public TextView tvModelDescr;
        public TextView tvModelOfferPrice;
        public TextView tvOfferBatch;
        ImageView ivModelImg;
        ImageView ivFavRemove;
        CardView cvMainRow;
        //colors container
        public RelativeLayout rlColorsContaier;
        LinearLayout llDetails;
        View view;
        RatingBar ratingBar;
        ColorStateList nameColors, priceColors, descrColors, offerPriceColors;
        Drawable.ConstantState viewBackground;
        CharSequence offerBatchText;

        public ViewHolder(View v) {
            super(v);

            tvModelName =  v.findViewById(R.id.tv_model_name_home);
            tvModelPrice = v.findViewById(R.id.tv_model_price_home);

            ivModelImg = v.findViewById(R.id.iv_model_home);
            ivFavRemove = v.findViewById(R.id.iv_delete_fav);

            tvModelDescr = v.findViewById(R.id.tv_model_descri);
            tvModelOfferPrice = v.findViewById(R.id.tv_model_offer_price);
            tvOfferBatch = v.findViewById(R.id.tv_offer_batch);
            cvMainRow = v.findViewById(R.id.cv_home_row);
            llDetails = v.findViewById(R.id.ll_row_list_home);

            ratingBar=v.findViewById(R.id.MyRating);


            view = v.findViewById(R.id.view);

            // Captured right after inflation, before any bind, so these are the layout's own
            // defaults that onBindViewHolder restores.
            nameColors = tvModelName.getTextColors();
            priceColors = tvModelPrice.getTextColors();
            descrColors = tvModelDescr.getTextColors();
            offerPriceColors = tvModelOfferPrice.getTextColors();
            // The layout's view with id "view" must have a background, or getBackground returns
            // null and this line throws.
            viewBackground = view.getBackground().getConstantState();
            offerBatchText = tvOfferBatch.getText();

        }
    }

}
