/*
 * Binds each cart product in orderList to a row_list_cart view that shows its name, image, stored
 * quantity, option, tax and totals, priced either at full price or at an offer price where
 * offerPrice is read as a percentage off the pre-tax price. Each bind, and each plus, minus or
 * delete action, adjusts the shared running fields totalPrice and totalTax. Each action also
 * writes to DatabaseHandler, refreshes the product's entry in the static checkOutlist through
 * CheckOut, and sends a local "custom-message" broadcast carrying price and tax. countedRows and
 * the delete flag keep a row's amount from being added again when views are rebound. removeItem
 * drops a row, rebinds the list and broadcasts the totals, adding a size extra once the cart is
 * empty.
 */
package com.renvevik.portercustomer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.OnItemClick;
import com.renvevik.portercustomer.api.UrlBuilder;
import com.renvevik.portercustomer.model.CheckOutModel;
import com.renvevik.portercustomer.model.OptionsCartModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The constructor passes no objects to ArrayAdapter, so its own String storage stays empty;
 * getCount and getView are overridden to read orderList instead, and all rows come from there.
 */
public class CartListViewAdapter extends ArrayAdapter<String> {
    /**
     * These view fields are reassigned on every getView, so after a bind they point at the most
     * recently bound row rather than at any particular one.
     */
    ImageView ivDelete, ivModelImg;
    CardView cvMainRow;
    Button btnPluss, btnMinus;
    private List<ProductModel> orderList;
    /**
     * Static, so one map is shared by every adapter instance and lives beyond this one. It is
     * keyed by the product id string, so each CheckOut for a product replaces that product's
     * earlier entry rather than adding a second one.
     */
    public static HashMap<String, CheckOutModel> checkOutlist = new HashMap<>();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    Typeface typeface;
    /**
     * Like the image and button fields, these hold the last bound row's views; listeners that must
     * update their own row use final local copies taken in getView.
     */
    public TextView tvProductName, tvProductPrice, tvProductTax, tvProducTotal,tvProducTotalOffer, tvProductQuantity, tvProductQuantityLable, tvProductSupliers, tvCartProductOption;
    private OnItemClick mCallback;
    /**
     * Scratch holder for database query results, overwritten on each bind and on each plus click.
     */
    private List<ProductModel> storedList = new ArrayList<>();
    Context context;
    /**
     * Maps a tax id to its percentage as a numeric string; getView and the click handlers parse
     * the entry for the product's tax id, so every product's tax id is expected to be present.
     */
    HashMap<Integer, String> taxesList = new HashMap<>();
    /**
     * Keyed by product id string. A positive value keeps a row at full price with the offer label;
     * a zero or negative value, or no entry at all, applies offer pricing.
     */
    HashMap<String, Integer> campainLimitArray = new HashMap<>();
    /**
     * Keyed by product id; a row shows its option name only when its id is present here.
     */
    HashMap<String, OptionsCartModel> optionsList = new HashMap<>();
    DatabaseHandler db;
    /**
     * quantity is scratch for whichever row was clicked last. delete becomes 1 after a removal and
     * 0 again on any plus or minus click, and while it is 1 the end of getView adds nothing to the
     * totals.
     */
    int quantity = 0, delete = 0;
    LinearLayout llOption, llOfferLable;
    /**
     * Running cart total built up from per-row additions and subtractions, and sent in every
     * "custom-message" broadcast.
     */
    double totalPrice = 0;
    /**
     * Running tax total, adjusted alongside totalPrice and broadcast with it.
     */
    double totalTax = 0;
    /**
     * Product ids whose row amount has already been added to the totals; entries are added at the
     * end of getView and never removed here.
     */
    HashSet<String> countedRows = new HashSet<>();

    /**
     * Keeps the given list and maps by reference, so removeItem's removals shrink the caller's
     * orderList too.
     */
    public CartListViewAdapter(List<ProductModel> orderList, HashMap<Integer, String> taxesList, HashMap<String, Integer> campainLimitArray, HashMap<String, OptionsCartModel> optionsList, Context context) {
        super(context, R.layout.row_list_cart);
        // The adapter reads and removes from this list by position; it is not copied.
        this.orderList = orderList;
        this.context = context;
        this.taxesList = taxesList;
        this.campainLimitArray = campainLimitArray;
        this.optionsList = optionsList;
        // Opens a handler here, though getView replaces it with a fresh one on every bind.
        this.db = new DatabaseHandler(context);
    }

    /**
     * Row count follows orderList, so removing from it and calling notifyDataSetChanged shortens
     * the list.
     */
    @Override
    public int getCount() {
        return orderList.size();
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Reuses the recycled row view when one is offered and inflates a new one only when it is
        // null.
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_list_cart, parent, false);
        }

        // Every lookup runs on every bind, even for a recycled view, because the fields must point
        // at this row before the listeners below are attached.
        ivDelete = rowView.findViewById(R.id.iv_delete);
        ivModelImg = rowView.findViewById(R.id.iv_cart_img);
        cvMainRow = rowView.findViewById(R.id.card_view_cart);
        tvProductName = rowView.findViewById(R.id.tv_cart_product_name);
        tvProductPrice = rowView.findViewById(R.id.tv_cart_product_price);
        tvProductTax = rowView.findViewById(R.id.tv_cart_product_price_tax);
        tvProducTotal = rowView.findViewById(R.id.tv_cart_product_price_total);
        tvProducTotalOffer = rowView.findViewById(R.id.tv_cart_product_price_offer_total);
        tvCartProductOption = rowView.findViewById(R.id.tv_cart_product_option);
        tvProductQuantity = rowView.findViewById(R.id.tv_cart_details_quantity);
        tvProductQuantityLable = rowView.findViewById(R.id.tv_quantity_lable);
        tvProductSupliers = rowView.findViewById(R.id.tv_cart_product_supliers);
        btnPluss = rowView.findViewById(R.id.btn_cart_details_plus);
        btnMinus = rowView.findViewById(R.id.btn_cart_details_minus);
        llOption = rowView.findViewById(R.id.ll_option);
        llOfferLable = rowView.findViewById(R.id.ll_offer_lable);
        // Final copies of the three views the click handlers change; the fields they shadow are
        // overwritten by the next bind, so the handlers must capture these locals to update their
        // own row.
        final TextView tvProductQuantity = this.tvProductQuantity, tvProducTotal = this.tvProducTotal, tvProducTotalOffer = this.tvProducTotalOffer;
        // A new handler per bind replaces the field; the plus handler also opens its own when
        // clicked.
        db = new DatabaseHandler(context);
        // An "ar" language key lays the card out right to left and right-aligns the quantity
        // label; any other key forces left to right, which also resets recycled rows. Layout
        // direction needs API 17 or later, hence the version checks.
        if (UserController.getLanguageKey().equals("ar")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cvMainRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                tvProductQuantityLable.setGravity(Gravity.RIGHT);
            }


        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cvMainRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                tvProductQuantityLable.setGravity(Gravity.LEFT);
            }
        }


        // Final so that the click and dialog handlers below keep this row's product.
        final ProductModel productModel;
        productModel = orderList.get(position);

        // Name and image are filled before the quantity, which the price calculations below then
        // read back from the quantity view.
        tvProductName.setText(productModel.getName());

            // Shows the loading drawable as a thumbnail until the product image URL from
            // UrlBuilder loads.
            Glide.with(context).load(UrlBuilder.getImageUrl(productModel.getImage()))
                    .thumbnail(Glide.with(context).load(R.drawable.loading))
                    .into(ivModelImg);


        // Looks up the saved cart entry for this product and package; the first match's quantity
        // is shown, and "1" is used when nothing is stored. All later totals read this text back
        // as the row's quantity.
        storedList = db.getProductModelById(Integer.valueOf(productModel.getId()), productModel.getPackage_id());
        if (storedList.size() > 0)
            tvProductQuantity.setText(storedList.get(0).getQuantity());
        else
            tvProductQuantity.setText("1");

        //--------------show option if found --------------------------------------------------------------
        if (optionsList.size() > 0) {
            // Both else branches hide the option row, which also clears the VISIBLE state a
            // recycled view may carry over from another product.
            if (optionsList.containsKey(productModel.getId())) {
                llOption.setVisibility(View.VISIBLE);
                tvCartProductOption.setText(String.valueOf(optionsList.get(productModel.getId()).getOption_name()));
            } else
                llOption.setVisibility(View.GONE);
        } else
            llOption.setVisibility(View.GONE);

        // Tax percentage for the product's tax id, parsed from taxesList; a missing tax id leaves
        // nothing to parse.
        final double taxpercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
        // Tax charged on the gross price. For example, price 115 at 15 percent gives 115 * 15 /
        // 100 = 17.25 per unit; the totals use this value for tax on every pricing branch.
        final double taxForProductRow = (Double.valueOf(productModel.getPrice()) * Double.valueOf(taxpercent)) / 100;
        // Full gross unit price, kept final so the handlers can show the struck-through original
        // total at any quantity.
        final double totalpriceForRow = Double.valueOf(productModel.getPrice());
        // Shows the product's own taxValue field, not the percentage result computed above.
        tvProductTax.setText(String.valueOf(String.format("%.2f", (Double.valueOf(productModel.getTaxValue())))));
        // Full-price row total; a quantity of 2 at 115 shows 230.00. The offer branches below may
        // overwrite it.
        tvProducTotal.setText(String.valueOf(String.format("%.2f", Double.valueOf(tvProductQuantity.getText().toString()) * totalpriceForRow)));
        // price of product without tax
        if (Double.valueOf(productModel.getPrice()) > 0) {
            // Shows the pre-tax unit price as gross price minus taxValue, so 115 and 15 show
            // 100.00. A zero or negative price shows the no_price string in smaller text instead.
            tvProductPrice.setText(String.format("%.2f", Double.valueOf(Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()))));
        } else {
            tvProductPrice.setTextSize(10);
            tvProductPrice.setText(context.getResources().getString(R.string.no_price));
        }

        // -------------- add data for first time ----------------------------------------------------
        final double priceForOrder = totalpriceForRow * Double.valueOf(tvProductQuantity.getText().toString());
        // Records the row in checkOutlist at full price first; when the offer branches below
        // apply, their CheckOut call replaces this entry under the same product id.
        final ProductModel order = new ProductModel();
        order.setTax(String.valueOf(taxForProductRow));
        order.setPrice(String.valueOf(priceForOrder));
        order.setProductId(productModel.getId().toString());
        order.setQuantity(tvProductQuantity.getText().toString());
        order.setName(productModel.getName());
        order.setDetails(productModel.getDetails());
        order.setId(productModel.getId());

        CheckOut(order);


        // -------------- check if order include offer -----------------------------------------------
        if (productModel.getPurchasesLimits() > 0) {

            // A positive campaign entry keeps full price. A zero or negative entry, like a missing
            // one in the else branch further down, gets offer pricing.
            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                    // Full-price case: hides the struck-through total, shows the offer label and
                    // restates the full total.
                    tvProducTotalOffer.setVisibility(View.GONE);
                    llOfferLable.setVisibility(View.VISIBLE);
                    tvProducTotal.setText(String.valueOf(String.format("%.2f", Double.valueOf(tvProductQuantity.getText().toString()) * totalpriceForRow)));
                } else {
                    // Offer pricing. With price 115, taxValue 15, offerPrice 10 and 15 percent
                    // tax: pre-tax 100, discount 10, discounted 90, tax 13.5, unit 103.5, and a
                    // quantity of 2 gives 207.
                    final double productPrice = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                    final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPrice)) / 100;
                    final double priceForProductAfterOffer = Double.valueOf(productPrice) - offerForProductprice;
                    final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                    final double totalpriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer) * Double.valueOf(tvProductQuantity.getText().toString());
                    // The unit price view switches to the discounted pre-tax price, or to no_price
                    // for a non-positive price.
                    if (Double.valueOf(productModel.getPrice()) > 0)
                        tvProductPrice.setText(String.format("%.2f", (Double.valueOf(priceForProductAfterOffer))));
                    else {
                        tvProductPrice.setTextSize(10);
                        tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                    }
                    // Tax shown is recomputed on the discounted price, so it differs from the
                    // taxValue shown in the full-price case.
                    tvProductTax.setText(String.valueOf(String.format("%.2f", (Double.valueOf(taxForProductOffer)))));
                    tvProducTotalOffer.setVisibility(View.VISIBLE);
                    // The main total carries the offer amount, while the offer view below carries
                    // the original full-price total (230 in the example) so that both appear.
                    tvProducTotal.setText(String.format("%.2f", totalpriceAfterOffer));
                    tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", Double.valueOf(tvProductQuantity.getText().toString()) * totalpriceForRow)));
                    tvProducTotalOffer.setPaintFlags(tvProducTotalOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);                      // set line through
                    llOfferLable.setVisibility(View.GONE);
                    // Replaces the full-price checkout entry for this product with the
                    // offer-priced one.
                    final ProductModel order2 = new ProductModel();
                    order2.setTax(String.valueOf(taxForProductOffer));
                    order2.setPrice(String.valueOf(totalpriceAfterOffer));
                    order2.setProductId(productModel.getId().toString());
                    order2.setQuantity(tvProductQuantity.getText().toString());
                    order2.setName(productModel.getName());
                    order2.setDetails(productModel.getDetails());
                    order2.setId(productModel.getId());
                    CheckOut(order2);
                }
            } else {
                // No campaign entry for the product: priced exactly like a zero or negative entry,
                // with the same formula and displays.
                final double productPrice = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPrice)) / 100;
                final double priceForProductAfterOffer = Double.valueOf(productPrice) - offerForProductprice;
                final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                final double totalpriceAfterOffer = (priceForProductAfterOffer + taxForProductOffer) * Double.valueOf(tvProductQuantity.getText().toString());
                if (Double.valueOf(productModel.getPrice()) > 0)
                    tvProductPrice.setText(String.format("%.2f", (Double.valueOf(priceForProductAfterOffer))));
                else {
                    tvProductPrice.setTextSize(10);
                    tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                }
                // Tax on the discounted price, 13.50 in the 115/15/10 example.
                tvProductTax.setText(String.valueOf(String.format("%.2f", taxForProductOffer)));
                tvProducTotalOffer.setVisibility(View.VISIBLE);
                tvProducTotal.setText(String.format("%.2f", totalpriceAfterOffer));

                tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", Double.valueOf(tvProductQuantity.getText().toString()) * totalpriceForRow)));

                tvProducTotalOffer.setPaintFlags(tvProducTotalOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);                      // set line through
                llOfferLable.setVisibility(View.GONE);
                // Overwrites the full-price checkout entry added earlier under the same product
                // id.
                final ProductModel order2 = new ProductModel();
                order2.setTax(String.valueOf(taxForProductOffer));
                order2.setPrice(String.valueOf(totalpriceAfterOffer));
                order2.setProductId(productModel.getId().toString());
                order2.setQuantity(tvProductQuantity.getText().toString());
                order2.setName(productModel.getName());
                order2.setDetails(productModel.getDetails());
                order2.setId(productModel.getId());
                CheckOut(order2);
            }
        } else {
            // Without a purchase limit the row stays at full price and only the struck-through
            // view is hidden.
            tvProducTotalOffer.setVisibility(View.GONE);
        }

        // -------------- pluss click --------------------------------------------------------------
        btnPluss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any plus click re-enables the totals addition at the end of getView that a
                // removal switched off.
                delete = 0;
                // Reads the product again by the position captured at bind time.
                final ProductModel model = orderList.get(position);
                db = new DatabaseHandler(context);
                storedList = db.getAllProduct();

                // Starts from the quantity this row currently shows, not from the database.
                quantity = Integer.valueOf(tvProductQuantity.getText().toString());

                // Percentage and per-unit tax on the gross price; each successful increment adds
                // one unit of this to totalTax.
                final double modelTaxPercent = Double.valueOf(taxesList.get(Integer.valueOf(model.getTaxId())));
                final double modelTaxRow = (Double.valueOf(model.getPrice()) * Double.valueOf(modelTaxPercent)) / 100;

                // Takes the smaller of stock and purchase limit as the cap. For example, stock 5
                // with limit 3 gives 3, and stock 2 with limit 3 gives 2. A zero result, from a
                // zero limit or zero stock, takes the uncapped else branch below.
                int stock;
                if (model.getStock() < model.getPurchasesLimits()) {
                    Log.d("stockLimit", String.valueOf(model.getPurchasesLimits()));
                    stock = model.getStock();
                    Log.d("stock", String.valueOf(stock));

                } else if (model.getStock() == model.getPurchasesLimits())
                    stock = model.getStock();

                else
                    stock = model.getPurchasesLimits();

                // A non-zero cap applies to the offer-priced cases; the full-price campaign case
                // below still increments without checking it.
                if (stock != 0) {
                    if (campainLimitArray.get(String.valueOf(model.getId())) != null) {
                        // Positive campaign entry: increments at full price without comparing
                        // against the cap.
                        if (campainLimitArray.get(String.valueOf(model.getId())) > 0) {
                            quantity++;
                            tvProductQuantity.setText(String.valueOf(quantity));
                            final double priceRow = Double.valueOf(model.getPrice());
                            // Total shows quantity times full price, and totalPrice grows by one
                            // full unit price.
                            tvProducTotal.setText(String.valueOf(String.format("%.2f", (double) quantity * priceRow)));
                            totalPrice = totalPrice + priceRow;
                            Log.d("campaintArray", "main >>>>  " + model.getPrice() + "  tax  " + String.valueOf(totalPrice));
                            totalTax = totalTax + modelTaxRow;

                            // Refreshes the checkout entry with the new quantity and full-price
                            // total; its tax is the row tax captured at bind time.
                            final ProductModel order3 = new ProductModel();
                            final double totalRow = (priceRow * Double.valueOf(tvProductQuantity.getText().toString()));
                            order3.setTax(String.valueOf(taxForProductRow));
                            order3.setPrice(String.valueOf(totalRow));
                            order3.setProductId(model.getId().toString());
                            order3.setQuantity(tvProductQuantity.getText().toString());
                            order3.setName(model.getName());
                            order3.setDetails(model.getDetails());
                            order3.setId(model.getId());
                            CheckOut(order3);
                        } else {
                            // Offer-priced increment only while below the cap; at the cap nothing
                            // in the row changes, though the database write and broadcast after
                            // the branches still run.
                            if (quantity < stock) {
                                quantity++;
                                tvProductQuantity.setText(String.valueOf(quantity));
                                // One offer unit as in the bind: price 115, taxValue 15, offer 10
                                // and 15 percent tax give 103.5, which is added to totalPrice for
                                // each increment.
                                final double productPriceNoTax = Double.valueOf(model.getPrice()) - Double.valueOf(model.getTaxValue());
                                final double offerForProductprice = (Double.valueOf(model.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                // The struck-through view restates the full-price total at the new
                                // quantity.
                                tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", (totalpriceForRow * Double.valueOf(tvProductQuantity.getText().toString())))));
                                tvProducTotal.setText(String.valueOf(String.format("%.2f", (totalPriceAfterOffer * (double) quantity))));
                                // totalPrice grows by the offer unit price, while totalTax grows
                                // by the full-price unit tax.
                                totalPrice = totalPrice + totalPriceAfterOffer;
                                Log.d("nologinn111", "main >>>>  " + model.getPrice() + "  tax  " + String.valueOf(totalPrice));
                                totalTax = totalTax + modelTaxRow;
                                // Refreshes the checkout entry with the offer total for the new
                                // quantity.
                                ProductModel order2 = new ProductModel();
                                final double totalRow = (totalPriceAfterOffer * Double.valueOf(tvProductQuantity.getText().toString()));

                                order2.setTax(String.valueOf(taxForProductRow));
                                order2.setPrice(String.valueOf(totalRow));
                                order2.setProductId(model.getId().toString());
                                order2.setQuantity(tvProductQuantity.getText().toString());

                                order2.setName(model.getName());
                                order2.setDetails(model.getDetails());
                                order2.setId(model.getId());

                                CheckOut(order2);
                            }

                        }
                    } else {
                        // No campaign entry: same capped offer-priced increment as the branch
                        // above.
                        if (quantity < stock) {

                            quantity++;
                            tvProductQuantity.setText(String.valueOf(quantity));
                            final double productPriceNoTax = Double.valueOf(model.getPrice()) - Double.valueOf(model.getTaxValue());
                            final double offerForProductprice = (Double.valueOf(model.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                            final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                            final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                            final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                            tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", (totalpriceForRow * Double.valueOf(tvProductQuantity.getText().toString())))));
                            tvProducTotal.setText(String.valueOf(String.format("%.2f", (totalPriceAfterOffer * (double) quantity))));
                            // One offer unit added to the running total.
                            totalPrice = totalPrice + totalPriceAfterOffer;
                            Log.d("nologinn", "main >>>>  " + model.getPrice() + "  tax  " + String.valueOf(totalPrice));
                            totalTax = totalTax + modelTaxRow;
                            // Checkout entry updated to the offer-priced total at the new
                            // quantity.
                            ProductModel order2 = new ProductModel();
                            final double totalRow = (totalPriceAfterOffer * Double.valueOf(tvProductQuantity.getText().toString()));

                            order2.setTax(String.valueOf(taxForProductRow));
                            order2.setPrice(String.valueOf(totalRow));
                            order2.setProductId(model.getId().toString());
                            order2.setQuantity(tvProductQuantity.getText().toString());
                            order2.setName(model.getName());
                            order2.setDetails(model.getDetails());
                            order2.setId(model.getId());
                            CheckOut(order2);
                        }
                    }
                } else {
                    // Zero cap: increments at full price with no upper bound.
                    quantity++;
                    tvProductQuantity.setText(String.valueOf(quantity));
                    final double priceRow = Double.valueOf(model.getPrice());
                    tvProducTotal.setText(String.valueOf(String.format("%.2f", priceRow * (double) quantity)));
                    // One full unit price and one unit tax are added to the running totals.
                    totalPrice = totalPrice + priceRow;
                    Log.d("priceaa", "main >>>>  " + model.getPrice() + "  tax  " + String.valueOf(totalPrice));
                    totalTax = totalTax + modelTaxRow;

                    // Checkout entry refreshed at full price for the new quantity.
                    ProductModel order2 = new ProductModel();
                    final double totalRow = (priceRow * Double.valueOf(tvProductQuantity.getText().toString()));
                    order2.setTax(String.valueOf(taxForProductRow));
                    order2.setPrice(String.valueOf(totalRow));
                    order2.setProductId(model.getId().toString());
                    order2.setQuantity(tvProductQuantity.getText().toString());
                    order2.setName(model.getName());
                    order2.setDetails(model.getDetails());
                    order2.setId(model.getId());
                    CheckOut(order2);
                }
                ProductModel productRest = new ProductModel();
                productRest.setAvailable(model.getAvailable());
                productRest.setBarcode(model.getBarcode());
                productRest.setDetails(model.getDetails());
                productRest.setName(model.getName());
                productRest.setDisableEnable(model.getDisableEnable());
                productRest.setImage(model.getImage());
                productRest.setPrice(model.getPrice());
                productRest.setTaxId(model.getTaxId());
                productRest.setSupplierId(model.getSupplierId());
                productRest.setProductCategoryId(model.getProductCategoryId());
                productRest.setId(model.getId());
                productRest.setQuantity(String.valueOf(quantity));
                // Persists the quantity whether or not it changed; at the cap this writes the
                // unchanged value. A null condition is stored as "0".
                db.updateSelectedProductQuantity(model.getId(), model.getPackage_id(), quantity, model.getCondition() != null ? model.getCondition() : "0");
                // Broadcasts the running totals after every plus click, including capped ones that
                // changed nothing.
                Intent intent = new Intent("custom-message");
                intent.putExtra("price", totalPrice);
                intent.putExtra("tax", totalTax);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });


        //------------------- minus btn clicked --------------------------------------------------------------------------
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enables the totals addition in getView, as the plus click does.
                delete = 0;
                quantity = Integer.valueOf(tvProductQuantity.getText().toString());
                // One is the floor: the quantity stays at 1, and there is no database write and no
                // broadcast.
                if (quantity == 1) {
                    tvProductQuantity.setText(String.valueOf(quantity));
                } else {
                    if (quantity >= 1) {
                        // Decrements and persists the new quantity before the totals are adjusted.
                        quantity--;
                        tvProductQuantity.setText(String.valueOf(quantity));
                        db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, productModel.getCondition() != null ? productModel.getCondition() : "0");
                        // Recomputed from this row's product, matching the values captured at bind
                        // time.
                        final double taxpercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                        final double taxForProductRow = (Double.valueOf(productModel.getPrice()) * Double.valueOf(taxpercent)) / 100;

                        // Same three-way pricing choice as in the bind, but each branch subtracts
                        // one unit instead of adding.
                        if (productModel.getPurchasesLimits() > 0) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {

                                    // Full-price campaign case: the total shows quantity times
                                    // price, and one full unit price and one unit tax are removed
                                    // from the running totals.
                                    final double priceRow = Double.valueOf(productModel.getPrice());
                                    tvProducTotal.setText(String.valueOf(String.format("%.2f", (double) quantity * priceRow)));
                                    totalPrice = totalPrice - priceRow;
                                    Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));
                                    totalTax = totalTax - taxForProductRow;

                                    // Checkout entry refreshed at full price for the lower
                                    // quantity.
                                    final ProductModel order3 = new ProductModel();
                                    final double totalRow = (priceRow * Double.valueOf(tvProductQuantity.getText().toString()));
                                    order3.setTax(String.valueOf(taxForProductRow));
                                    order3.setPrice(String.valueOf(totalRow));
                                    order3.setProductId(productModel.getId().toString());
                                    order3.setQuantity(tvProductQuantity.getText().toString());
                                    order3.setName(productModel.getName());
                                    order3.setDetails(productModel.getDetails());
                                    order3.setId(productModel.getId());
                                    CheckOut(order3);

                                } else {
                                    // Offer case: removes one offer unit, 103.5 in the 115/15/10
                                    // example, from totalPrice and one full-price unit tax from
                                    // totalTax.
                                    final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                    final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                    final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                    final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                    final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                    tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", (totalpriceForRow * Double.valueOf(tvProductQuantity.getText().toString())))));
                                    tvProducTotal.setText(String.valueOf(String.format("%.2f", (totalPriceAfterOffer * (double) quantity))));
                                    totalPrice = totalPrice - totalPriceAfterOffer;
                                    Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));
                                    totalTax = totalTax - taxForProductRow;

                                    // Checkout entry refreshed with the offer total for the lower
                                    // quantity.
                                    ProductModel order2 = new ProductModel();
                                    final double totalRow = (totalPriceAfterOffer * Double.valueOf(tvProductQuantity.getText().toString()));
                                    order2.setTax(String.valueOf(taxForProductRow));
                                    order2.setPrice(String.valueOf(totalRow));
                                    order2.setProductId(productModel.getId().toString());
                                    order2.setQuantity(tvProductQuantity.getText().toString());
                                    order2.setName(productModel.getName());
                                    order2.setDetails(productModel.getDetails());
                                    order2.setId(productModel.getId());
                                    CheckOut(order2);
                                }
                            } else {
                                // No campaign entry: same one-unit offer subtraction as the branch
                                // above.
                                final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", (totalpriceForRow * Double.valueOf(tvProductQuantity.getText().toString())))));
                                tvProducTotal.setText(String.valueOf(String.format("%.2f", (totalPriceAfterOffer * (double) quantity))));
                                totalPrice = totalPrice - totalPriceAfterOffer;
                                Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));
                                totalTax = totalTax - taxForProductRow;
                                // Checkout entry refreshed with the offer total for the lower
                                // quantity.
                                ProductModel order2 = new ProductModel();
                                final double totalRow = (totalPriceAfterOffer * Double.valueOf(tvProductQuantity.getText().toString()));
                                order2.setTax(String.valueOf(taxForProductRow));
                                order2.setPrice(String.valueOf(totalRow));
                                order2.setProductId(productModel.getId().toString());
                                order2.setQuantity(tvProductQuantity.getText().toString());
                                order2.setName(productModel.getName());
                                order2.setDetails(productModel.getDetails());
                                order2.setId(productModel.getId());
                                CheckOut(order2);
                            }
                        } else {
                            // No purchase limit: removes one full unit price and unit tax.
                            final double priceRow = Double.valueOf(productModel.getPrice());
                            tvProducTotal.setText(String.valueOf(String.format("%.2f", (double) quantity * priceRow)));
                            totalPrice = totalPrice - priceRow;
                            Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));
                            totalTax = totalTax - taxForProductRow;
                            // Checkout entry refreshed at full price for the lower quantity.
                            ProductModel order2 = new ProductModel();
                            final double totalRow = (priceRow * Double.valueOf(tvProductQuantity.getText().toString()));
                            order2.setTax(String.valueOf(taxForProductRow));
                            order2.setPrice(String.valueOf(totalRow));
                            order2.setProductId(productModel.getId().toString());
                            order2.setQuantity(tvProductQuantity.getText().toString());
                            order2.setName(productModel.getName());
                            order2.setDetails(productModel.getDetails());
                            order2.setId(productModel.getId());
                            CheckOut(order2);

                        }

                        // Sent only when a decrement actually happened.
                        Intent intent = new Intent("custom-message");
                        intent.putExtra("price", totalPrice);
                        intent.putExtra("tax", totalTax);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                }

            }
        });


        // Deletion asks for confirmation first; only the positive button changes totals, the
        // database and the list.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, 5);
                alertDialog.setMessage(context.getResources().getString(R.string.order_cart_cancel));
                //positive button
                alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Subtracts the whole row amount, quantity times the unit price chosen by
                        // the same three-way pricing as the bind. The inner branches use the tax
                        // percentage captured at bind time, since the local copy is declared only
                        // further down.
                        if (productModel.getPurchasesLimits() > 0) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                    final double priceRow = Double.valueOf(productModel.getPrice());
                                    totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * priceRow);
                                } else {
                                    final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                    final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                    final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                    final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                    final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                    totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * totalPriceAfterOffer);
                                }
                            } else {
                                final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * totalPriceAfterOffer);
                            }
                        } else {
                            final double priceRow = Double.valueOf(productModel.getPrice());
                            totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * priceRow);
                        }
                        // Recomputed after the price subtraction for the tax adjustment below.
                        final double taxpercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                        final double taxForProductRow = (Double.valueOf(productModel.getPrice()) * Double.valueOf(taxpercent)) / 100;
                        final double totalpriceForRow = Double.valueOf(productModel.getPrice());
                        // Removes the stored product by id alone; the package id used elsewhere is
                        // not passed.
                        db.deleteSingleProduct(productModel.getId());
                        // Subtracts quantity times the gross-price unit tax, mirroring what the
                        // end of getView added for this row.
                        totalTax = totalTax - (Double.valueOf(tvProductQuantity.getText().toString()) * taxForProductRow);
                        Log.d("qqqqqqqq", tvProductQuantity.getText().toString() + "  " + productModel.getPrice().toString() + "  " + String.valueOf(totalPrice));
                        // Set before removeItem, whose notifyDataSetChanged rebinds the rows. With
                        // delete at 1 those binds add nothing to the totals.
                        delete = 1;
                        removeItem(position);
                        dialog.dismiss();
                    }
                });
                //negative button
                alertDialog.setNegativeButton(getContext().getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });

        // Long-pressing the card offers the same confirmed removal as the delete icon, with
        // identical total adjustments.
        cvMainRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, 5);
                alertDialog.setMessage(context.getResources().getString(R.string.order_cart_cancel));
                //positive button
                alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same whole-row subtraction as the delete icon handler.
                        if (productModel.getPurchasesLimits() > 0) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                    final double priceRow = Double.valueOf(productModel.getPrice());
                                    totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * priceRow);
                                } else {
                                    final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                    final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                    final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                    final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                    final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                    totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * totalPriceAfterOffer);
                                }
                            } else {
                                final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                                final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                                final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                                final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                                totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * totalPriceAfterOffer);
                            }
                        } else {
                            final double priceRow = Double.valueOf(productModel.getPrice());
                            totalPrice = totalPrice - (Double.valueOf(tvProductQuantity.getText().toString()) * priceRow);
                        }
                        // Recomputed after the price subtraction for the tax adjustment below.
                        final double taxpercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                        final double taxForProductRow = (Double.valueOf(productModel.getPrice()) * Double.valueOf(taxpercent)) / 100;
                        final double totalpriceForRow = Double.valueOf(productModel.getPrice());
                        // Deletes the stored product by id, then removes the row's tax from the
                        // running total.
                        db.deleteSingleProduct(productModel.getId());
                        totalTax = totalTax - (Double.valueOf(tvProductQuantity.getText().toString()) * taxForProductRow);
                        Log.d("qqqqqqqq", tvProductQuantity.getText().toString() + "  " + productModel.getPrice().toString() + "  " + String.valueOf(totalPrice));
                        // Blocks totals additions during the rebind that removeItem triggers.
                        delete = 1;
                        removeItem(position);
                        dialog.dismiss();
                    }
                });
                //negative button
                alertDialog.setNegativeButton(getContext().getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });


        // Adds the row's amount to the totals only when no removal is pending and this product id
        // has not been counted yet. countedRows.add returns false for an id already seen, so
        // scrolling or rebinding the same row never adds it twice.
        if (delete == 0 && countedRows.add(String.valueOf(productModel.getId()))) {
            if (productModel.getPurchasesLimits() > 0) {
                if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                    // Full-price campaign case adds quantity times gross price, for example 2 *
                    // 115 = 230.
                    if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                        final double priceRow = Double.valueOf(productModel.getPrice());
                        totalPrice = totalPrice + (Double.valueOf(tvProductQuantity.getText().toString()) * priceRow);
                    } else {
                        // Offer case adds quantity times the offer unit price, for example 2 *
                        // 103.5 = 207.
                        final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                        final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                        final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                        final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                        final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                        final double totalpriceAfterOffer = (totalPriceAfterOffer * Double.valueOf(tvProductQuantity.getText().toString()));
                        totalPrice = totalPrice + totalpriceAfterOffer;
                    }
                } else {
                    // No campaign entry: the same offer amount is added.
                    final double productPriceNoTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                    final double offerForProductprice = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(productPriceNoTax)) / 100;
                    final double priceForProductAfterOffer = Double.valueOf(productPriceNoTax) - offerForProductprice;
                    final double taxForProductOffer = (priceForProductAfterOffer * taxpercent) / 100;
                    final double totalPriceAfterOffer = (Double.valueOf(priceForProductAfterOffer) + taxForProductOffer);
                    final double totalpriceAfterOffer = (totalPriceAfterOffer * Double.valueOf(tvProductQuantity.getText().toString()));
                    totalPrice = totalPrice + totalpriceAfterOffer;
                }
            } else {
                // No purchase limit: quantity times the gross price is added.
                final double priceRow = Double.valueOf(productModel.getPrice());
                totalPrice = totalPrice + (Double.valueOf(tvProductQuantity.getText().toString()) * priceRow);
                Log.d("total-all", String.valueOf(totalPrice + "   " + delete));
            }
            // Tax is always added as quantity times the gross-price unit tax, 2 * 17.25 = 34.5 in
            // the example, whichever price branch was taken.
            totalTax = totalTax + (Double.valueOf(tvProductQuantity.getText().toString()) * taxForProductRow);
            final double taxForRow = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
            final double singlePriceForOrder = Double.valueOf(productModel.getPrice());
            // Broadcasts the updated totals once per newly counted row.
            Intent intent = new Intent("custom-message");
            Log.d("prrrrceeeee", String.valueOf(totalPrice));
            intent.putExtra("price", totalPrice);
            intent.putExtra("tax", totalTax);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
        // Returns the bound view, reused or newly inflated.
        return rowView;
    }

    /**
     * Copies tax, price, quantity, name and details into a CheckOutModel and stores it in the
     * static map under model.getId(). Both productId and the key come from getId, so a later call
     * for the same product replaces this one.
     */
    public void CheckOut(ProductModel model) {
        // Parsed only for the log line below.
        final double singlePriceForOrder = Double.valueOf(model.getPrice());
        final CheckOutModel check = new CheckOutModel();
        check.setTax(String.valueOf(model.getTax()));
        check.setPrice(String.valueOf(model.getPrice()));
        check.setProductId(model.getId().toString());
        check.setQuantity(String.valueOf(model.getQuantity()));
        check.setProductName(model.getName());
        check.setProductDetails(model.getDetails());
        // Put replaces any earlier entry for the same id, keeping one checkout line per product.
        checkOutlist.put(model.getId().toString(), check);
        Log.d("checkOutlistPrice", String.valueOf(singlePriceForOrder));

    }


    /**
     * Callers adjust totalPrice and totalTax before calling this, so the broadcast below carries
     * the totals without the removed row.
     */
    public void removeItem(int position) {
        // Also set here so that the rebind triggered below adds nothing to the totals.
        delete = 1;
        // Removes from the caller's orderList, since the list is shared by reference.
        ProductModel removed = orderList.remove(position);
        // Rebinds every visible row; delete being 1 keeps those binds from adding amounts.
        notifyDataSetChanged();
        // Drops the product's checkout entry under the same id key CheckOut used.
        checkOutlist.remove(removed.getId().toString());
        // When the last row is gone, the broadcast also carries a size extra of 1 alongside the
        // totals.
        if (orderList.size() == 0) {
            Intent intent = new Intent("custom-message");
            intent.putExtra("price", totalPrice);
            intent.putExtra("tax", totalTax);
            intent.putExtra("size", 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            // Otherwise the broadcast carries only the updated price and tax.
            Intent intent = new Intent("custom-message");
            intent.putExtra("price", totalPrice);
            intent.putExtra("tax", totalTax);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
