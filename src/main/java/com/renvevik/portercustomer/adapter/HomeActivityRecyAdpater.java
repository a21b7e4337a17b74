/*
 * Binds a list of products into product cards for a RecyclerView and opens a product detail screen
 * when a card is tapped. Each bind fills in the name, description and price text. It shows a
 * discounted price when a purchase limit is set and greys the card out when inventory is zero.
 * When the mode string is "new", each card's width is also derived from the screen width and the
 * list size. The context must be an Activity, because the sizing code and the click handler both
 * cast it. updateListItems and addToCurrentList replace or extend the same list that getItemCount
 * reads.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityRecyAdpater extends RecyclerView.Adapter<HomeActivityRecyAdpater.ViewHolder> {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    Typeface t1;
    List<ProductModel> productList = new ArrayList<>();
    List<PackageModel> packageList = new ArrayList<>();
    Context context;
    String from;

    /**
     * Stores the caller's list references rather than copies, so add, remove and updateListItems
     * change the caller's lists too. from must be non-null because several methods call
     * from.equals.
     */
    public HomeActivityRecyAdpater(List<ProductModel> productList, List<PackageModel> packageList, Context context, String from) {
        this.productList = productList;
        this.packageList = packageList;
        this.context = context;
        this.from = from;
    }

    /**
     * Only the inserted row is notified. In "new" mode the other cards keep the widths computed
     * for the old list size until they are rebound.
     */
    public void add(int position, ProductModel item) {
        productList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * indexOf returns -1 when nothing matches, and the early return stops remove(-1) from
     * throwing.
     */
    public void remove(String item) {
        int position = productList.indexOf(item);
        if (position < 0) return;
        productList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Every branch inflates the same product_item layout. attachToRoot is false because
     * RecyclerView attaches the row view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        if (from.equals("new")) {

        if (productList.size() > 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        }
        }
        else { view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false); }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // setLayoutDirection exists only from API 17, so the inner check keeps older devices from
        // calling a missing method.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= 17) {
                holder.llDetailsConstraint.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        // final so the click listener created below can capture this row's model.
        final ProductModel model = productList.get(position);
        holder.tvModelName.setText(model.getName());
        holder.tvModelDescr.setText(model.getDetails());
        // The price is printed with two decimals and the currency string appended. For a price of
        // 12.5 the text is "12.50" followed by the sr resource text.
        holder.tvModelPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(model.getPrice())))+" "+this.context.getResources().getString(R.string.sr));
        if(from.equals("new")) {
            int product_size = productList.size();

            // Precondition: the context must be an Activity, or this cast throws
            // ClassCastException.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point point = new Point();
            // fall back to getSize where getRealSize is not available
            try {
                // getRealSize reports the full display size in pixels, including system
                // decorations. On platforms without it, the call throws NoSuchMethodError and
                // getSize, which excludes them, is used instead.
                display.getRealSize(point);
            } catch (NoSuchMethodError e) {
                display.getSize(point);

            }
            // card width: split the screen width across up to three items
            int widthDIP = point.x;
            int heightDIP = point.y;
            int itemsize = 0;
            Log.d("itemsize", String.valueOf(widthDIP) + " : size : " + String.valueOf(product_size));
            // product_size is at least 1 here, because a row is being bound, so the division is
            // safe. For 1080 px and two products: (1080 - 20) / 2 = 530. For five products the
            // width is 1080 / 3 = 360, so about three cards fit and the rest scroll.
            if (product_size <= 3) {
                itemsize = ((widthDIP) - 20) / product_size;
            } else {
                itemsize = widthDIP / 3;
            }

            Log.d("itemsize", String.valueOf(widthDIP) + " : item size : " + String.valueOf(itemsize));
            // The first card gets a thin margin on its leading side and a wider one on its
            // trailing side. The Arabic branch mirrors the left and right values. With a single
            // product this branch wins, and the last-item branch is never reached.
            if (position == 0) {
                ConstraintLayout.LayoutParams paramsArabic = new ConstraintLayout.LayoutParams(itemsize, ConstraintLayout.LayoutParams.MATCH_PARENT);
                if (UserController.getLanguageKey().equals("ar")) {
                    paramsArabic.setMargins(3, 0, 1, 0);
                } else {
                    paramsArabic.setMargins(1, 0, 3, 0);
                }
                holder.cvMainRow.setLayoutParams(paramsArabic);
            } else if (position == productList.size() - 1) {
                ConstraintLayout.LayoutParams paramsArabic = new ConstraintLayout.LayoutParams(itemsize, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (UserController.getLanguageKey().equals("ar")) {
                    paramsArabic.setMargins(1, 0, 3, 0);
                } else {
                    paramsArabic.setMargins(3, 0, 1, 0);
                }
                holder.cvMainRow.setLayoutParams(paramsArabic);
            } else {
                ConstraintLayout.LayoutParams paramsArabic = new ConstraintLayout.LayoutParams(itemsize, ConstraintLayout.LayoutParams.MATCH_PARENT);
                if (UserController.getLanguageKey().equals("ar")) {
                    paramsArabic.setMargins(0, 0, 0, 0);
                } else {
                    paramsArabic.setMargins(0, 0, 0, 0);
                }
                holder.cvMainRow.setLayoutParams(paramsArabic);
            }
        }

        // A positive purchase limit turns on the discount display. In that case getOfferPrice is
        // used as a percentage of the price: price 50 with offer 20 gives 50*20/100 = 10 off, and
        // "40.00" is shown.
        if (model.getPurchasesLimits()>0){
            Log.d("cheeck", String.valueOf(model.getPurchasesLimits()+"  name  "+model.getName()));
            double offer=Double.valueOf(model.getOfferPrice())*Double.valueOf(model.getPrice())/100;
            double modelPrice=Double.valueOf(model.getPrice())-offer;
            holder.tvModelOfferPrice.setVisibility(View.VISIBLE);
            holder.tvOfferBatch.setVisibility(View.VISIBLE);

            holder.tvOfferBatch.setBackgroundColor(context.getResources().getColor(R.color.colorOfferTransparent));
            holder.tvOfferBatch.setTextColor(context.getResources().getColor(R.color.colorTextOffer));
            holder.tvModelOfferPrice.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", modelPrice))+" "+context.getResources().getString(R.string.sr));
            // OR-ing the flag strikes through the original price. The else branch clears only that
            // bit with AND-NOT, so other paint flags on a recycled view stay intact.
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.tvModelOfferPrice.setVisibility(View.GONE);
            holder.tvOfferBatch.setVisibility(View.GONE);
            holder.tvModelPrice.setPaintFlags(holder.tvModelPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Recycled holders may still carry the greyed look from an earlier out-of-stock bind.
        // These lines restore the defaults captured when the holder was built, before the
        // inventory check runs.
        holder.ivModelImg.setAlpha(255);
        holder.tvModelName.setTextColor(holder.defaultNameColors);
        holder.tvModelPrice.setTextColor(holder.defaultPriceColors);
        holder.tvModelDescr.setTextColor(holder.defaultDescrColors);
        holder.tvModelOfferPrice.setTextColor(holder.defaultOfferPriceColors);
        // newDrawable gives this view its own background instance built from the saved constant
        // state, rather than reusing a drawable object.
        holder.view.setBackgroundDrawable(holder.defaultViewBackground != null ? holder.defaultViewBackground.newDrawable() : null);
        holder.tvOfferBatch.setText(holder.defaultOfferBatchText);

        //out of stock
        if(model.getInventory() != null){
            if(model.getInventory() == 0){
                holder.tvOfferBatch.setVisibility(View.VISIBLE);
                // 127 is about half of the 255 restored above, so the image shows at roughly 50%
                // opacity.
                holder.ivModelImg.setAlpha(127);
                holder.tvModelName.setTextColor(context.getResources().getColor(R.color.colorGray));
                holder.tvModelPrice.setTextColor(context.getResources().getColor(R.color.colorGray));
                holder.tvModelDescr.setTextColor(context.getResources().getColor(R.color.colorGray));
                holder.tvModelOfferPrice.setTextColor(context.getResources().getColor(R.color.colorGray));
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
                holder.tvOfferBatch.setBackgroundColor(context.getResources().getColor(R.color.colorOutOfStockTransparent));
                holder.tvOfferBatch.setTextColor(context.getResources().getColor(R.color.colorTextOutOfStock));
                holder.tvOfferBatch.setText(context.getResources().getString(R.string.out_of_stock_msg_product));
            }
        }

        Log.d("newhomefragment", "iamge : "+model.getImage());

        Log.d("newhomefragment", "iamge builder : "+UrlBuilder.getImageUrl(model.getImage()));

        ((RequestBuilder) Glide.with(context).load(UrlBuilder.getImageUrl(model.getImage())).placeholder(R.drawable.placeholder)).into(holder.ivModelImg);
        // In "new" mode a second request loads into the same ImageView with a logging listener.
        // Glide clears the earlier request on that target, so this one is the request that
        // finishes.
        if(from.equals("new")) {
            ((RequestBuilder) Glide.with(context).load(UrlBuilder.getImageUrl(model.getImage())).placeholder(R.drawable.placeholder))
                    .listener(new RequestListener() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            Log.d("newhomefragment", "glide : e " + e.toString());
                            e.logRootCauses("newhomefragment");
                            // Returning false lets Glide continue its normal handling, so the
                            // error or placeholder is still shown.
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
                            Log.d("newhomefragment", "glide exception to string : "+e.toString());
                            return false;
                        }

                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Log.d("newhomefragment", "glide : onResourceReady");
                            return false;
                        }
                    }).into(holder.ivModelImg);
        }
        // The listener reads model and holder when it is tapped. The offer price it passes is
        // whatever text the offer view holds then, which may be stale when offers are hidden.
        holder.cvMainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                intent.putExtra("supplier_name",model.getSupplierName());
                intent.putExtra("quantity", model.getQuantity());
                intent.putExtra("offerPrice",holder.tvModelOfferPrice.getText().toString());
                intent.putExtra("limits",model.getPurchasesLimits());
                intent.putExtra("offerDiscount",String.valueOf(model.getOfferPrice()));
                intent.putExtra("stock", model.getStock());
                intent.putExtra("optionCategoryId", model.getOptionCategoryId());
                intent.putExtra("inventory", model.getInventory());

                // getPackageModelArrayList must not be null, or this loop throws before the
                // activity starts.
                ArrayList<PackageModel> packagesArrayList = model.getPackageModelArrayList();
                for (PackageModel pac : packagesArrayList) {
                    Log.d("packages", pac.getPrice());
                }
                intent.putParcelableArrayListExtra("packages",model.getPackageModelArrayList());
                intent.putExtra("package_id", model.getPackage_id());
                // Constants.packageID is static state shared with other screens, and it is set
                // just before the product screen starts.
                Constants.packageID=model.getPackage_id();
                Log.d("quantity", String.valueOf(model.getQuantity()));
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ProductActivity in the task and
                // finishes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // overridePendingTransition must come right after startActivity to apply the enter
                // and exit animations to this transition.
                activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);

            }
        });
        // The cast assumes the rating bar's progress drawable is a LayerDrawable with at least
        // three layers. Indices 2 and 1 are tinted gold, and index 0 gets the background colour.
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(context, R.color.colorGold));
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(context, R.color.colorGold));
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(context, R.color.background));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Tints one star layer in place.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        // On API 21 and later the drawable is tinted through DrawableCompat. Below that, SRC_IN
        // paints the colour only where the drawable already has pixels, so the star shapes keep
        // their outline.
        if (Build.VERSION.SDK_INT >= 21) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Holds the row's views and the default text colours, background and badge text they had when
     * inflated. onBindViewHolder uses these defaults to undo out-of-stock styling on recycled
     * rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvModelName, tvModelPrice, tvModelDescr, tvModelOfferPrice,tvOfferBatch;
        ImageView ivModelImg;
        public RelativeLayout rlColorsContaier;
        LinearLayout llDetails;
        CardView cvMainRow;
        ConstraintLayout llDetailsConstraint;
        RatingBar ratingBar;
        View view;
        ColorStateList defaultNameColors, defaultPriceColors, defaultDescrColors, defaultOfferPriceColors;
        Drawable.ConstantState defaultViewBackground;
        CharSequence defaultOfferBatchText;


        /**
         * The defaults are read here, once, before any bind can change the views. They therefore
         * always reflect the layout as inflated.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvModelName = (TextView) itemView.findViewById(R.id.tv_model_name_home);
            tvModelPrice = (TextView) itemView.findViewById(R.id.tv_model_price_home);
            tvModelDescr = itemView.findViewById(R.id.tv_model_descri);
            tvModelOfferPrice = itemView.findViewById(R.id.tv_model_offer_price);
            tvOfferBatch = itemView.findViewById(R.id.tv_offer_batch);
            ivModelImg = (ImageView) itemView.findViewById(R.id.iv_model_home);
            cvMainRow = (CardView) itemView.findViewById(R.id.cv_home_row);
            llDetailsConstraint = (ConstraintLayout) itemView.findViewById(R.id.llDetailsConstraint);
            ratingBar =  (RatingBar) itemView.findViewById(R.id.MyRating);
            view = itemView.findViewById(R.id.view);
            defaultNameColors = tvModelName.getTextColors();
            defaultPriceColors = tvModelPrice.getTextColors();
            defaultDescrColors = tvModelDescr.getTextColors();
            defaultOfferPriceColors = tvModelOfferPrice.getTextColors();
            // A background without constant state is stored as null, and binding then clears the
            // background instead of restoring it.
            defaultViewBackground = view.getBackground() != null ? view.getBackground().getConstantState() : null;
            defaultOfferBatchText = tvOfferBatch.getText();
        }


    }


    /**
     * The diff is calculated before the list is cleared, so it compares the old contents with the
     * new ones. The lists are then swapped, and the computed insert, remove, move and change
     * events are dispatched.
     */
    public void updateListItems(List<ProductModel> products) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProductDiffCallback(productList, products));
        productList.clear();
        productList.addAll(products);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * notifyDataSetChanged rebinds every row. This matters in "new" mode, because while the list
     * has at most three items each card's width depends on its size.
     */
    public void addToCurrentList(ProductModel model) {
        productList.add(model);
        notifyDataSetChanged();
    }
}
