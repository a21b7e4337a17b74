/*
 * Binds a list of Offer items into a RecyclerView, choosing a large or a small card layout from
 * each offer's type (1 or 2). onCreateViewHolder inflates the layout for the view type that
 * getItemViewType reads from the offer. onBindViewHolder casts the holder back to the matching
 * class, fills the discount text and up to three images through Glide, and wires a click that
 * opens OfferActivity. The shared list is read on every bind, so its size drives both the card
 * width and the single-item layout rule. The context passed in must be an Activity, because
 * binding casts it to one to measure the screen.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.OfferActivity;
import com.renvevik.portercustomer.model.Offer;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OffersRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, held by reference. getItemCount treats null as empty, but binding and
     * getItemViewType index into it directly.
     */
    private ArrayList<Offer> itemsList;
    /**
     * Used to load images with Glide and to start OfferActivity, and cast to Activity in
     * onBindViewHolder to read the display size.
     */
    private Context mContext;


    public OffersRecyAdapter(Context context, ArrayList<Offer> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types 1 and 2 come from Offer.getType through getItemViewType. Each picks its own
        // layout and holder class, and onBindViewHolder later casts to the same class for the same
        // type.
        switch (viewType) {
            // large offer
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item_large, null);
                LargeCategoryHolder lch = new LargeCategoryHolder(v1);
                return lch;
            // small offer
            case 2:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item, null);
                SingleItemRowHolder sh = new SingleItemRowHolder(v2);
                return sh;

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Offer singleItem = itemsList.get(position);
        FrameLayout.LayoutParams p2;

        //BEGIN SETTING WIDTH FOR ITEMS RECYCLERVIEW DEPENDING ON SIZE OF LIST ITEMS

        ////// get device screen size
        Activity act = (Activity) mContext;
        // Binding happens only for an existing position, so itemsize is at least 1 here and the
        // width division below is never by zero.
        int itemsize = itemsList.size();
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize reports the full display size without subtracting system decorations. On old
        // platforms that lack the method, the call throws NoSuchMethodError and getSize is used
        // instead.
        try {
            display.getRealSize(size);
        } catch (NoSuchMethodError e) {
            display.getSize(size);
        }
        int width = size.x;
        int height = size.y;

        int bestWidth;

        Log.d("oitemsize", String.valueOf(width) + " : size : " + String.valueOf(itemsize));

        // The screen width is shared among up to three items. At 1080 px wide, 1 item gives 1080,
        // 2 items give 540, and 5 or more items give 360.
        if (itemsize <= 3) {
            bestWidth = width / itemsize;
        } else {
            bestWidth = width / 3;
        }

        Log.d("oitemsize", String.valueOf(width) + " : item size : " + String.valueOf(bestWidth));

        //// end get device screen size

        p2 = new FrameLayout.LayoutParams(bestWidth, FrameLayout.LayoutParams.MATCH_PARENT);

        switch (singleItem.getType()) {

            case 1:

                // The computed width is applied only when the list holds exactly one offer, so
                // that lone card spans the whole screen width. With more offers, the layout's own
                // sizes are kept.
                if (itemsList.size() == 1) {
                    LargeCategoryHolder mainProductHolder = (LargeCategoryHolder) holder;
                    mainProductHolder.cvMainRow.setLayoutParams(p2);
                    mainProductHolder.constraintLayout.setLayoutParams(p2);
                }

                // Shows the discount as a percentage, so a discount value of 25 displays as "25%".
                if (UserController.getLanguageKey().equals("ar")) {
                    ((LargeCategoryHolder) holder).offerTitle.setText(String.valueOf(singleItem.getDiscount_value()) + "%");

                } else {
                    ((LargeCategoryHolder) holder).offerTitle.setText(String.valueOf(singleItem.getDiscount_value()) + "%");

                }

                // Loads the offer's main image. setIsRecyclable(false) stops RecyclerView from
                // reusing this holder for other positions, so the visibility changes made below
                // stay with this offer.
                Glide.with(mContext)
                        .load(singleItem.getImage())

                        .into(((LargeCategoryHolder) holder).itemImage);
                ((LargeCategoryHolder) holder).setIsRecyclable(false);
                // With exactly one extra image, the main view is hidden and the two side views
                // show the main image and images[0]. With two or more, images[0] and images[1]
                // fill the side views and the main view stays visible. With none or a null list,
                // both side views are hidden.
                if (singleItem.getImages() != null && singleItem.getImages().size() > 0) {
                    Log.d("responseoffers", "in adapter");

                    Log.d("responseoffers", "in adapter" + String.valueOf(singleItem.getImages().size()));
                    if (singleItem.getImages().size() == 1) {

                        ((LargeCategoryHolder) holder).itemImage.setVisibility(View.GONE);
                        Glide.with(mContext)
                                .load(singleItem.getImage())

                                .into(((LargeCategoryHolder) holder).itemImage2);
                        ((LargeCategoryHolder) holder).setIsRecyclable(false);
                        Glide.with(mContext)
                                .load(singleItem.getImages().get(0))
                                .into(((LargeCategoryHolder) holder).itemImage3);
                        ((LargeCategoryHolder) holder).setIsRecyclable(false);
                    } else {
                        Glide.with(mContext)
                                .load(singleItem.getImages().get(0))
                                .into(((LargeCategoryHolder) holder).itemImage2);
                        ((LargeCategoryHolder) holder).setIsRecyclable(false);

                        Glide.with(mContext)
                                .load(singleItem.getImages().get(1))
                                .into(((LargeCategoryHolder) holder).itemImage3);
                        ((LargeCategoryHolder) holder).setIsRecyclable(false);
                    }

                } else {
                    ((LargeCategoryHolder) holder).itemImage2.setVisibility(View.GONE);
                    ((LargeCategoryHolder) holder).itemImage3.setVisibility(View.GONE);
                }


                ((LargeCategoryHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens OfferActivity with the offer's name, discount and id, tagged with
                        // "from" = "newhome". This listener replaces the empty one the holder
                        // constructor set on the same itemView.
                        mContext.startActivity(new Intent(mContext, OfferActivity.class).putExtra("from", "newhome")
                                .putExtra("name", singleItem.getName())
                                .putExtra("discount", singleItem.getDiscount_value())
                                .putExtra("id", singleItem.getId()));
                    }
                });
                break;

            case 2:

                // Same full-width rule, image handling and click wiring as type 1, applied through
                // the small layout's holder.
                if (itemsList.size() == 1) {
                    SingleItemRowHolder mainProductHolder = (SingleItemRowHolder) holder;
                    mainProductHolder.cvMainRow.setLayoutParams(p2);
                    mainProductHolder.constraintLayout.setLayoutParams(p2);
                }

                if (UserController.getLanguageKey().equals("ar")) {
                    ((SingleItemRowHolder) holder).offerTitle.setText(String.valueOf(singleItem.getDiscount_value()) + "%");

                } else {
                    ((SingleItemRowHolder) holder).offerTitle.setText(String.valueOf(singleItem.getDiscount_value()) + "%");

                }

                Glide.with(mContext)
                        .load(singleItem.getImage())

                        .into(((SingleItemRowHolder) holder).itemImage);
                ((SingleItemRowHolder) holder).setIsRecyclable(false);
                if (singleItem.getImages() != null && singleItem.getImages().size() > 0) {
                    Log.d("responseoffers", "in adapter");
                    Log.d("responseoffers", "in adapter" + String.valueOf(singleItem.getImages().size()));
                    // One extra image: the main view is hidden, the second view shows the main
                    // image, and the third shows images[0]. Otherwise the first two entries of
                    // images fill the side views.
                    if (singleItem.getImages().size() == 1) {

                        ((SingleItemRowHolder) holder).itemImage.setVisibility(View.GONE);
                        Glide.with(mContext)
                                .load(singleItem.getImage())

                                .into(((SingleItemRowHolder) holder).itemImage2);
                        ((SingleItemRowHolder) holder).setIsRecyclable(false);
                        Glide.with(mContext)
                                .load(singleItem.getImages().get(0))
                                .into(((SingleItemRowHolder) holder).itemImage3);
                        ((SingleItemRowHolder) holder).setIsRecyclable(false);
                    } else {
                        Glide.with(mContext)
                                .load(singleItem.getImages().get(0))
                                .into(((SingleItemRowHolder) holder).itemImage2);
                        ((SingleItemRowHolder) holder).setIsRecyclable(false);

                        Glide.with(mContext)
                                .load(singleItem.getImages().get(1))
                                .into(((SingleItemRowHolder) holder).itemImage3);
                        ((SingleItemRowHolder) holder).setIsRecyclable(false);
                    }

                } else {
                    ((SingleItemRowHolder) holder).itemImage2.setVisibility(View.GONE);
                    ((SingleItemRowHolder) holder).itemImage3.setVisibility(View.GONE);
                }

                ((SingleItemRowHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, OfferActivity.class).putExtra("from", "newhome")
                                .putExtra("name", singleItem.getName())
                                .putExtra("discount", singleItem.getDiscount_value())
                                .putExtra("id", singleItem.getId()));
                    }
                });
                break;


        }
    }

    /**
     * Uses the offer's own type as the view type, or 0 for a null entry. onCreateViewHolder has
     * layouts for types 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {

        Offer itemRow = itemsList.get(position);

        if (itemRow != null) {
            return itemRow.getType();
        }

        return 0;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * True only for the first position.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Holder for type-1 offers, built from the large layout. It looks up views by the same ids as
     * SingleItemRowHolder, so the bind code can treat both types alike.
     */
    public class LargeCategoryHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage, itemImage2, itemImage3;
        protected TextView offerTitle;
        FrameLayout frameLayout;
        CardView cvMainRow;
        ConstraintLayout constraintLayout;

        public LargeCategoryHolder(View view) {
            super(view);

            this.itemImage = (ImageView) view.findViewById(R.id.offer_item_img);
            this.itemImage2 = (ImageView) view.findViewById(R.id.offer_item_two);
            this.itemImage3 = (ImageView) view.findViewById(R.id.offer_item_three);
            this.offerTitle = (TextView) view.findViewById(R.id.offerTitle_tv);
            this.cvMainRow = (CardView) view.findViewById(R.id.card_view);

            this.frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
            this.constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout);


            // Listener with no action. onBindViewHolder sets a new listener on this same view,
            // replacing it.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });


        }


    }

    /**
     * Holder for type-2 offers, built from the small layout, reading the same view ids as
     * LargeCategoryHolder.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage, itemImage2, itemImage3;
        protected TextView offerTitle;
        FrameLayout frameLayout;
        CardView cvMainRow;
        ConstraintLayout constraintLayout;

        public SingleItemRowHolder(View view) {
            super(view);

            this.itemImage = (ImageView) view.findViewById(R.id.offer_item_img);
            this.itemImage2 = (ImageView) view.findViewById(R.id.offer_item_two);
            this.itemImage3 = (ImageView) view.findViewById(R.id.offer_item_three);
            this.offerTitle = (TextView) view.findViewById(R.id.offerTitle_tv);
            this.cvMainRow = (CardView) view.findViewById(R.id.card_view);

            this.frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
            this.constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout);

            // Empty listener, replaced at bind time as in LargeCategoryHolder.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });


        }


    }


}
