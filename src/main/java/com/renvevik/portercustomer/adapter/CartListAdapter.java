/*
 * Shows the cart as a list of product rows. Each row shows a product's name, image, stored
 * quantity, unit price, tax and row total, and applies an offer discount when the product has
 * purchase limits and no positive campaign limit. getView binds each row, records a CheckOutModel
 * per product in the static checkOutlist, and adds the row's amount once to the running totals
 * totalPrice and totalTax. The plus, minus and delete handlers change the displayed quantity, the
 * local database and those totals. Every change is sent as a local broadcast with action
 * "custom-message" and "price"/"tax" extras. The view fields are shared across rows, so each
 * handler first calls bindRowViews on its own row before reading or writing them.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import static com.renvevik.portercustomer.utils.HelperMethods.convertToEnglishDigits;

/**
 * One instance holds running cart totals for its whole lifetime, so a new adapter starts again
 * from zero totals and an empty countedIds set.
 */
public class CartListAdapter extends BaseAdapter implements View.OnClickListener {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * The caller's list is stored as given, so removeItem shrinks the same list the caller holds.
     */
    private List<ProductModel> orderList;
    private LayoutInflater inflater = null;
    Context context;
    DatabaseHandler db;
    /**
     * These view fields are not per row: they point at whichever row bindRowViews last bound, and
     * getView and the click handlers rebind them before each use.
     */
    CardView cvMainRow;
    ImageView ivModelImg, ivDelete;
    public TextView tvProductName, tvProductPrice, tvProducTotal, tvProducTotalOffer,
            tvProductQuantity, tvProductTax, tvProductQuantityLable, tvProductSupliers, tvCartProductOption;
    Button btnPluss, btnMinus;
    /**
     * Static, so entries keyed by product id string are shared by every adapter instance and stay
     * until removeItem drops them or another put replaces them.
     */
    public static HashMap<String, CheckOutModel> checkOutlist = new HashMap<>();
    private OnItemClick mCallback;
    private List<ProductModel> storedList = new ArrayList<>();
    /**
     * Maps tax id to a percentage string; getView and the handlers parse the looked-up value
     * directly, so every product's tax id must have an entry here.
     */
    HashMap<Integer, String> taxesList = new HashMap<>();
    /**
     * Keyed by product id string; a missing entry or a value of zero or less selects the
     * discounted price path, a positive value the full price path.
     */
    HashMap<String, Integer> campainLimitArray = new HashMap<String, Integer>();
    /**
     * Keyed by product id; a row shows its option line only when its id has an entry here.
     */
    HashMap<String, OptionsCartModel> optionsList = new HashMap<String, OptionsCartModel>();
    /**
     * quantity is scratch space for the click handlers; delete is set to 1 by a removal so that
     * the getView passes triggered by notifyDataSetChanged do not add to the totals, and plus or
     * minus clicks reset it to 0.
     */
    int quantity = 0, delete = 0;
    LinearLayout llOption, llOfferLable;
    /**
     * Running cart totals, tax-inclusive price and tax, grown by getView and the plus handler and
     * shrunk by minus and delete; each broadcast carries their current values.
     */
    double totalPrice = 0.0d, totalTax = 0.0d;
    Typeface t1;
    /**
     * Pixel text size of the price view, read when a row is inflated; it is restored on priced
     * rows because the no-price case shrinks the text to 10sp and rows are recycled.
     */
    float priceTextSize;
    /**
     * Product ids already added to the running totals, so scrolling a row back into view does not
     * count it twice.
     */
    private final HashSet<String> countedIds = new HashSet<>();

    /**
     * Keeps references to the four collections without copying them and creates the database
     * handler and inflater from the given context.
     */
    public CartListAdapter(List<ProductModel> orderList, HashMap<Integer, String> taxesList, HashMap<String, Integer> campainLimitArray, HashMap<String, OptionsCartModel> optionsList, Context context) {
        this.orderList = orderList;
        this.context = context;
        this.taxesList = taxesList;
        this.campainLimitArray = campainLimitArray;
        this.optionsList = optionsList;
        db = new DatabaseHandler(context);
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list gives 0, the same value size() already returns.
        if (orderList.size() <= 0)
            return 0;
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the ProductModel; the product is
        // read from orderList by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when removeItem takes a row out.
        return position;
    }

    /**
     * Binds one cart row: it resolves the quantity, prices and option line, stores a checkout
     * entry and wires the plus, minus, delete and long-press handlers. On a product's first
     * appearance it then adds the row to the running totals and broadcasts them. The handlers
     * capture position, productModel, rowView and the computed row price values as final locals.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.row_list_cart, null);
            // Captured only when a fresh row is inflated, before any code path has shrunk the
            // price text to 10sp.
            priceTextSize = ((TextView) convertView.findViewById(R.id.tv_cart_product_price)).getTextSize();
            db = new DatabaseHandler(context);

        }
        final View rowView = convertView;
        // Points the shared view fields at this row before any text or visibility is set; without
        // it the writes would land on the previously bound row.
        bindRowViews(rowView);

        if (UserController.getLanguageKey().equals("ar")) {
            // View.setLayoutDirection exists only from API level 17 (JELLY_BEAN_MR1), so older
            // devices keep the layout's default direction and label gravity.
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


        final ProductModel productModel = orderList.get(position);

        tvProductName.setText(productModel.getName());


        Glide
                .with(context)
                .load(UrlBuilder.getImageUrl(productModel.getImage()))
                .into(ivModelImg);

        // Looks up the stored cart entry by product id and package id; the first match supplies
        // the quantity, and with no match the row shows 1.
        storedList = db.getProductModelById(Integer.valueOf(productModel.getId()), productModel.getPackage_id());
        if (storedList.size() > 0) {
            tvProductQuantity.setText(storedList.get(0).getQuantity());
        } else
            tvProductQuantity.setText("1");

        // An empty options map and a product id absent from it both hide the option line.
        if (optionsList.size() > 0) {
            if (optionsList.containsKey(productModel.getId())) {
                tvCartProductOption.setText(String.valueOf(optionsList.get(productModel.getId()).getOption_name()));
                llOption.setVisibility(View.VISIBLE);
            } else
                llOption.setVisibility(View.GONE);

        } else
            llOption.setVisibility(View.GONE);

        // For example a tax id mapped to "15" gives 15.0.
        final double taxPercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));

        // Tax on one unit at the full price, e.g. 15% of 115 is 17.25; the handlers below also
        // capture this value for their checkout entries.
        double taxForProductRow = taxPercent * Double.valueOf(productModel.getPrice()) / 100;
        // The model's price is treated as tax-inclusive, since the shown unit price below is this
        // price minus the tax value.
        final double totalpriceForRow =Double.valueOf(productModel.getPrice()) ;
        // Shows the model's own tax value rather than the percentage computed above.
        tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (Double.valueOf(productModel.getTaxValue()))))));

        // Undiscounted row total: price 115 with quantity 2 shows "230.00"; the offer branches
        // below may overwrite it.
        tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))))))));
        // A priced item shows the pre-tax unit price, e.g. 115 - 15 = "100.00"; a zero or negative
        // price shows the no_price text at 10sp instead.
        if (Double.valueOf(productModel.getPrice()) > 0) {
            tvProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize);
            tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue())))));
        } else {
            tvProductPrice.setTextSize(10);
            tvProductPrice.setText(context.getResources().getString(R.string.no_price));
        }


        // Full price checkout entry; the discounted branches below put a second entry under the
        // same product id, which replaces this one in checkOutlist.
        final ProductModel checkOutList = new ProductModel();
        double priceOfTotal = (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))));

        checkOutList.setTax(String.valueOf(taxForProductRow));
        checkOutList.setPrice(String.valueOf(priceOfTotal));
        checkOutList.setProductId(productModel.getId().toString());
        checkOutList.setQuantity(tvProductQuantity.getText().toString());
        checkOutList.setName(productModel.getName());
        checkOutList.setDetails(productModel.getDetails());
        checkOutList.setId(productModel.getId());

        CheckOut(checkOutList);
        // Products with a positive purchase limit get the offer logic; the rest just hide the
        // struck-through total.
        if (productModel.getPurchasesLimits() > 0) {
            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                // A positive campaign limit keeps full pricing: the offer label shows, the
                // struck-through total hides and the total is rewritten at full price.
                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                    tvProducTotalOffer.setVisibility(View.GONE);
                    llOfferLable.setVisibility(View.VISIBLE);
                    tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))))))));

                } else {

                    // discounted unit price: offer percentage off the pre-tax price, then tax re-applied
                    double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                    // offerPrice is a percentage of the pre-tax price: with price 115, tax value
                    // 15 and offer 10, priceWithoutTax is 100, the discount 10 and
                    // priceAfterDiscount 90.
                    double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                    double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                    // Tax is recomputed on the discounted amount, 15% of 90 gives 13.5, so the
                    // unit total is 103.5 and quantity 2 gives 207.00.
                    double tax = (priceAfterDiscount * taxPercent) / 100;

                    double totalPrice = Double.valueOf(priceAfterDiscount) + tax;
                    double t = totalPrice * Double.valueOf(tvProductQuantity.getText().toString());

                    // Same priced and no-price split as above, now showing the discounted pre-tax
                    // unit price.
                    if (Double.valueOf(productModel.getPrice()) > 0) {
                        tvProductPrice.setText(String.format("%.2f", (Double.valueOf(priceAfterDiscount))));
                    } else {
                        tvProductPrice.setTextSize(10);
                        tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                    }

                    tvProductTax.setText(String.valueOf(String.format("%.2f", tax)));
                    tvProducTotalOffer.setVisibility(View.VISIBLE);
                    tvProducTotal.setText(convertToEnglishDigits(String.format("%.2f", (Double.valueOf(t)))));
                    // The struck-through view keeps the undiscounted row total, e.g. 230.00 beside
                    // the discounted 207.00.
                    tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString())))))));
                    //strike through text
                    tvProducTotalOffer.setPaintFlags(tvProducTotalOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    llOfferLable.setVisibility(View.GONE);
                    // Discounted checkout entry; its price is the discounted row total t and its
                    // tax the recomputed unit tax.
                    final ProductModel checkOutList2 = new ProductModel();
                    checkOutList2.setTax(String.valueOf(tax));
                    checkOutList2.setPrice(String.valueOf(t));
                    checkOutList2.setProductId(productModel.getId().toString());
                    checkOutList2.setQuantity(tvProductQuantity.getText().toString());
                    checkOutList2.setName(productModel.getName());
                    checkOutList2.setDetails(productModel.getDetails());
                    checkOutList2.setId(productModel.getId());

                    CheckOut(checkOutList2);
                }
            } else {

                // No campaign entry for this product is treated like a non-positive campaign
                // limit: the same discount is applied.
                double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                double tax = (priceAfterDiscount * taxPercent) / 100;

                double totalPrice = Double.valueOf(priceAfterDiscount) + tax;
                double t = totalPrice * Double.valueOf(tvProductQuantity.getText().toString());

                if (Double.valueOf(productModel.getPrice()) > 0) {
                    tvProductPrice.setText(String.format("%.2f", (Double.valueOf(priceAfterDiscount))));
                } else {
                    tvProductPrice.setTextSize(10);
                    tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                }

                tvProductTax.setText(String.valueOf(String.format("%.2f", tax)));
                tvProducTotalOffer.setVisibility(View.VISIBLE);
                tvProducTotal.setText(convertToEnglishDigits(String.format("%.2f", (Double.valueOf(t)))));
                tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString())))))));
                //strike through text
                tvProducTotalOffer.setPaintFlags(tvProducTotalOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                llOfferLable.setVisibility(View.GONE);
                final ProductModel checkOutList2 = new ProductModel();
                checkOutList2.setTax(String.valueOf(tax));
                checkOutList2.setPrice(String.valueOf(t));
                checkOutList2.setProductId(productModel.getId().toString());
                checkOutList2.setQuantity(tvProductQuantity.getText().toString());
                checkOutList2.setName(productModel.getName());
                checkOutList2.setDetails(productModel.getDetails());
                checkOutList2.setId(productModel.getId());

                CheckOut(checkOutList2);
            }


        } else
            tvProducTotalOffer.setVisibility(View.GONE);

        // Handle Plus Button Clicked
        btnPluss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the removal flag lets later getView passes add products that are not
                // yet in countedIds.
                delete = 0;
                // The shared fields may now point at another row bound after this one, so they are
                // rebound to the clicked row first.
                bindRowViews(rowView);
                // Re-reads the product at the captured position, shadowing the productModel
                // captured from getView.
                ProductModel productModel = orderList.get(position);

                db = new DatabaseHandler(context);
                storedList = db.getAllProduct();

                // The quantity on screen is the source of truth for the increment.
                quantity = Integer.valueOf(tvProductQuantity.getText().toString());
                int finalStock;

                double taxPercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                // One unit's tax at the full price; this is what totalTax grows by on every
                // branch.
                double taxForProductRow2 = Double.valueOf(productModel.getPrice()) * taxPercent / 100 ;
                double priceOfTotal = (Double.valueOf(productModel.getPrice()));


                // finalStock is the smaller of stock and purchase limit: stock 5 with limit 3
                // gives 3, stock 2 with limit 3 gives 2, and equal values give that value.
                if (productModel.getStock() < productModel.getPurchasesLimits()) {
                    Log.d("stockLimit", String.valueOf(productModel.getPurchasesLimits()));
                    finalStock = productModel.getStock();
                    Log.d("stock", String.valueOf(finalStock));
                } else if (productModel.getStock() == productModel.getPurchasesLimits()) {
                    finalStock = productModel.getStock();
                } else {
                    finalStock = productModel.getPurchasesLimits();
                }


                // A zero cap, for example a purchase limit of 0, takes the uncapped full price
                // path in the final else.
                if (finalStock != 0) {
                    if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                        // A positive campaign limit increments without checking finalStock and
                        // charges the full tax-inclusive price per unit.
                        if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                            quantity += 1;
                            tvProductQuantity.setText(String.valueOf(quantity));
                            tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (priceOfTotal * quantity)))));

                            // One full-price unit is added to the running total, e.g. 115.
                            totalPrice = Double.valueOf(totalPrice) + Double.valueOf(priceOfTotal);
                            Log.d("campaintArray", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));

                            totalTax = Double.valueOf(totalTax) + Double.valueOf(taxForProductRow2);


                            final ProductModel checkOutList = new ProductModel();
                            double priceOfTotalWithQuantity = (priceOfTotal * Double.valueOf((tvProductQuantity.getText().toString())));

                            // taxForProductRow is the value captured from getView, so the entry
                            // holds one unit's full-price tax, not the tax for the whole row.
                            checkOutList.setTax(String.valueOf(taxForProductRow));
                            checkOutList.setPrice(String.valueOf(priceOfTotalWithQuantity));
                            checkOutList.setProductId(productModel.getId().toString());
                            checkOutList.setQuantity(tvProductQuantity.getText().toString());
                            checkOutList.setName(productModel.getName());
                            checkOutList.setDetails(productModel.getDetails());
                            checkOutList.setId(productModel.getId());


                            CheckOut(checkOutList);
                        } else {
                            // At the cap nothing here changes, but the database update and
                            // broadcast below still run with the unchanged quantity.
                            if (quantity < finalStock) {
                                quantity += 1;
                                tvProductQuantity.setText(String.valueOf(quantity));
                                double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                                double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                                double tax = (priceAfterDiscount * taxPercent) / 100;
                                double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                                // totalpriceForRow is the full unit price captured from getView,
                                // so the struck-through view shows the undiscounted total for the
                                // new quantity.
                                double total = (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))));
                                tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", total)));

                                // Discounted row total: unit total 103.5 with quantity 3 shows
                                // "310.50".
                                tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", ((totalPrice * quantity))))));

                                // Qualified with CartListAdapter.this because the local totalPrice
                                // above shadows the field; this adds one discounted unit, e.g.
                                // 103.5.
                                CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) + Double.valueOf(totalPrice);
                                Log.d("nologinn111", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(CartListAdapter.this.totalPrice));
                                // The tax total still grows by the full-price unit tax, not by the
                                // discounted tax computed above.
                                totalTax = Double.valueOf(totalTax) + Double.valueOf(taxForProductRow2);


                                final ProductModel checkOutList2 = new ProductModel();
                                double newPrice = totalPrice * Double.valueOf((tvProductQuantity.getText().toString()));
                                checkOutList2.setTax(String.valueOf(taxForProductRow));
                                checkOutList2.setPrice(String.valueOf(newPrice));
                                checkOutList2.setProductId(productModel.getId().toString());
                                checkOutList2.setQuantity(tvProductQuantity.getText().toString());
                                checkOutList2.setName(productModel.getName());
                                checkOutList2.setDetails(productModel.getDetails());
                                checkOutList2.setId(productModel.getId());

                                CheckOut(checkOutList2);

                            }
                        }
                    } else {
                        // No campaign entry: the same capped, discounted increment as the
                        // non-positive campaign branch.
                        if (quantity < finalStock) {
                            quantity += 1;
                            tvProductQuantity.setText(String.valueOf(quantity));
                            double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                            double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                            double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                            double tax = (priceAfterDiscount * taxPercent) / 100;
                            double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                            double total = (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))));
                            tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", total)));

                            tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", ((totalPrice * quantity))))));

                            CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) + Double.valueOf(totalPrice);
                            Log.d("nologinn", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(CartListAdapter.this.totalPrice));
                            totalTax = Double.valueOf(totalTax) + Double.valueOf(taxForProductRow2);


                            final ProductModel checkOutList2 = new ProductModel();
                            double newPrice = totalPrice * Double.valueOf((tvProductQuantity.getText().toString()));
                            checkOutList2.setTax(String.valueOf(taxForProductRow));
                            checkOutList2.setPrice(String.valueOf(newPrice));
                            checkOutList2.setProductId(productModel.getId().toString());
                            checkOutList2.setQuantity(tvProductQuantity.getText().toString());
                            checkOutList2.setName(productModel.getName());
                            checkOutList2.setDetails(productModel.getDetails());
                            checkOutList2.setId(productModel.getId());


                            CheckOut(checkOutList2);

                        }

                    }

                } else {
                    // Uncapped path: always increments and charges the full tax-inclusive unit
                    // price.
                    quantity += 1;
                    tvProductQuantity.setText(String.valueOf(quantity));
                    tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (priceOfTotal * quantity)))));

                    totalPrice = Double.valueOf(totalPrice) + Double.valueOf(priceOfTotal);
                    Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));
                    totalTax = Double.valueOf(totalTax) + Double.valueOf(taxForProductRow2);


                    final ProductModel checkOutList = new ProductModel();
                    double priceOfTotalWithQuantity = (priceOfTotal * Double.valueOf((tvProductQuantity.getText().toString())));

                    checkOutList.setTax(String.valueOf(taxForProductRow));
                    checkOutList.setPrice(String.valueOf(priceOfTotalWithQuantity));
                    checkOutList.setProductId(productModel.getId().toString());
                    checkOutList.setQuantity(tvProductQuantity.getText().toString());
                    checkOutList.setName(productModel.getName());
                    checkOutList.setDetails(productModel.getDetails());
                    checkOutList.setId(productModel.getId());

                    CheckOut(checkOutList);

                }

                final ProductModel model = new ProductModel();
                model.setAvailable(productModel.getAvailable());
                model.setBarcode(productModel.getBarcode());
                model.setDetails(productModel.getDetails());
                model.setName(productModel.getName());
                model.setDisableEnable(productModel.getDisableEnable());
                model.setImage(productModel.getImage());
                model.setPrice(productModel.getPrice());
                model.setTaxId(productModel.getTaxId());
                model.setSupplierId(productModel.getSupplierId());
                model.setProductCategoryId(productModel.getProductCategoryId());
                model.setId(productModel.getId());
                model.setQuantity(String.valueOf(quantity));
                // Persists the new quantity under the product id and package id; a null condition
                // is stored as "0".
                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, productModel.getCondition() != null ? productModel.getCondition() : "0");


                // Sends the running totals as doubles under the "price" and "tax" extras after
                // every plus click.
                Intent orderIntent = new Intent("custom-message");
                orderIntent.putExtra("price", totalPrice);
                orderIntent.putExtra("tax", totalTax);
                LocalBroadcastManager.getInstance(context).sendBroadcast(orderIntent);

            }
        });


        // Handle Minus Button Clicked
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete = 0;
                bindRowViews(rowView);
                // Quantity is read back from the bound row's text before it changes.
                quantity = Integer.valueOf(tvProductQuantity.getText().toString());
                // Quantity never drops below 1 here: at 1 the text is reset, and no database write
                // or broadcast follows.
                if (quantity == 1) {
                    tvProductQuantity.setText(String.valueOf(quantity));
                } else if (quantity >= 1) {

                    quantity -= 1;
                    tvProductQuantity.setText(String.valueOf(quantity));
                    // Unlike the plus handler, this uses the productModel captured when the row
                    // was bound, not a fresh read by position.
                    double taxPercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                    double taxForProductRow = taxPercent * Double.valueOf(productModel.getPrice()) / 100;
                    double priceOfTotal = (Double.valueOf(productModel.getPrice()));

                    // Chooses the same full price or discounted branch as getView, so the amount
                    // removed matches the amount a plus click adds.
                    if (productModel.getPurchasesLimits() > 0) {
                        if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (priceOfTotal * quantity)))));

                                // Subtracts one full-price unit, e.g. 115, and one full-price unit
                                // tax.
                                totalPrice = Double.valueOf(totalPrice) - Double.valueOf(priceOfTotal);
                                Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));

                                totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProductRow);


                                final ProductModel checkOutList = new ProductModel();
                                double priceOfTotalWithQuantity = (priceOfTotal * Double.valueOf((tvProductQuantity.getText().toString())));

                                checkOutList.setTax(String.valueOf(taxForProductRow));
                                checkOutList.setPrice(String.valueOf(priceOfTotalWithQuantity));
                                checkOutList.setProductId(productModel.getId().toString());
                                checkOutList.setQuantity(tvProductQuantity.getText().toString());
                                checkOutList.setName(productModel.getName());
                                checkOutList.setDetails(productModel.getDetails());
                                checkOutList.setId(productModel.getId());

                                CheckOut(checkOutList);
                            } else {
                                double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                                double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                                double tax = (priceAfterDiscount * taxPercent) / 100;
                                // This local shadows the field; one discounted unit total, e.g.
                                // 103.5, is subtracted from the field below.
                                double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                                double total = (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))));
                                tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", total)));

                                tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", ((totalPrice * quantity))))));

                                CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) - Double.valueOf(totalPrice);
                                Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(CartListAdapter.this.totalPrice));
                                totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProductRow);


                                final ProductModel checkOutList2 = new ProductModel();
                                // Discounted row total for the new, lower quantity.
                                double newPrice = totalPrice * Double.valueOf((tvProductQuantity.getText().toString()));
                                checkOutList2.setTax(String.valueOf(taxForProductRow));
                                checkOutList2.setPrice(String.valueOf(newPrice));
                                checkOutList2.setProductId(productModel.getId().toString());
                                checkOutList2.setQuantity(tvProductQuantity.getText().toString());
                                checkOutList2.setName(productModel.getName());
                                checkOutList2.setDetails(productModel.getDetails());
                                checkOutList2.setId(productModel.getId());

                                CheckOut(checkOutList2);

                            }
                        } else {
                            double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                            double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                            double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                            double tax = (priceAfterDiscount * taxPercent) / 100;
                            double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                            double total = (Double.valueOf(totalpriceForRow * Double.valueOf((tvProductQuantity.getText().toString()))));
                            tvProducTotalOffer.setText(String.valueOf(String.format("%.2f", total)));

                            tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", ((totalPrice * quantity))))));

                            CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) - Double.valueOf(totalPrice);
                            Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(CartListAdapter.this.totalPrice));
                            totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProductRow);


                            final ProductModel checkOutList2 = new ProductModel();
                            double newPrice = totalPrice * Double.valueOf((tvProductQuantity.getText().toString()));
                            checkOutList2.setTax(String.valueOf(taxForProductRow));
                            checkOutList2.setPrice(String.valueOf(newPrice));
                            checkOutList2.setProductId(productModel.getId().toString());
                            checkOutList2.setQuantity(tvProductQuantity.getText().toString());
                            checkOutList2.setName(productModel.getName());
                            checkOutList2.setDetails(productModel.getDetails());
                            checkOutList2.setId(productModel.getId());

                            CheckOut(checkOutList2);

                        }
                    } else {
                        tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (priceOfTotal * quantity)))));

                        totalPrice = Double.valueOf(totalPrice) - Double.valueOf(priceOfTotal);
                        Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));

                        totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProductRow);


                        final ProductModel checkOutList = new ProductModel();
                        double priceOfTotalWithQuantity = (priceOfTotal * Double.valueOf((tvProductQuantity.getText().toString())));

                        checkOutList.setTax(String.valueOf(taxForProductRow));
                        checkOutList.setPrice(String.valueOf(priceOfTotalWithQuantity));
                        checkOutList.setProductId(productModel.getId().toString());
                        checkOutList.setQuantity(tvProductQuantity.getText().toString());
                        checkOutList.setName(productModel.getName());
                        checkOutList.setDetails(productModel.getDetails());
                        checkOutList.setId(productModel.getId());

                        CheckOut(checkOutList);
                    }
                    // Stores the decreased quantity; a null condition is stored as "0", as in the
                    // plus handler.
                    db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, productModel.getCondition() != null ? productModel.getCondition() : "0");

                    // Broadcasts the reduced totals only when the quantity actually went down.
                    Intent orderIntent = new Intent("custom-message");
                    orderIntent.putExtra("price", totalPrice);
                    orderIntent.putExtra("tax", totalTax);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(orderIntent);

                }

            }
        });


        // Handle Delete Button Clicked
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion is confirmed in a dialog; all total and database changes happen
                // only in the positive button handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
                builder.setMessage(context.getResources().getString(R.string.order_cart_cancel));
                builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebinds so the quantity read below is this row's, not the last bound
                        // row's.
                        bindRowViews(rowView);
                        double totalpriceForRow;
                        // Takes the row's whole amount off totalPrice using the same pricing
                        // branch as its display, e.g. 2 × 103.5 = 207 for a discounted row.
                        if (productModel.getPurchasesLimits() > 0) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                    totalpriceForRow = Double.valueOf(productModel.getPrice());
                                    totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalpriceForRow));
                                } else {
                                    double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                    double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                                    double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                                    // taxPercent here is the value captured from getView; the
                                    // local of the same name declared further down is not yet in
                                    // scope.
                                    double tax = (priceAfterDiscount * taxPercent) / 100;
                                    double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                                    CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalPrice));
                                }
                            } else {
                                double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                                double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                                double tax = (priceAfterDiscount * taxPercent) / 100;
                                double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                                CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalPrice));
                            }


                        } else {
                            totalpriceForRow = Double.valueOf(productModel.getPrice());
                            totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalpriceForRow));
                        }


                        // Recomputed only for the tax subtraction below.
                        double taxPercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                        double taxForProductRow = taxPercent * Double.valueOf(productModel.getPrice()) / 100;
                        double priceOfTotal = (Double.valueOf(productModel.getPrice()));

                        // Removes the stored cart entry by product id alone, with no package id.
                        db.deleteSingleProduct(productModel.getId());

                        // The tax total drops by quantity × full-price unit tax, e.g. 2 × 17.25 =
                        // 34.5.
                        totalTax = Double.valueOf(totalTax) - Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(taxForProductRow);
                        Log.d("qqqqqqqq", tvProductQuantity.getText().toString() + "  " + productModel.getPrice().toString() + "  " + String.valueOf(totalPrice));


                        // Set before removeItem, whose notifyDataSetChanged rebinds the rows, so
                        // those getView passes add nothing to the totals.
                        delete = 1;

                        // Uses the position captured when this row was bound; removeItem then
                        // broadcasts the reduced totals.
                        removeItem(position);

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(context.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        });
        // Handle long press on the row (same removal as the delete button)

        cvMainRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press opens the same confirmation and removal as the delete icon.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
                builder.setMessage(context.getResources().getString(R.string.order_cart_cancel));
                builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindRowViews(rowView);
                        double totalpriceForRow;
                        if (productModel.getPurchasesLimits() > 0) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                                if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                    totalpriceForRow = Double.valueOf(productModel.getPrice());
                                    totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalpriceForRow));
                                } else {
                                    double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                    double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                                    double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                                    double tax = (priceAfterDiscount * taxPercent) / 100;
                                    double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                                    // Subtracts quantity × discounted unit total from the field,
                                    // which the local totalPrice shadows.
                                    CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalPrice));
                                }
                            } else {
                                double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                                double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                                double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                                double tax = (priceAfterDiscount * taxPercent) / 100;
                                double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                                CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalPrice));
                            }


                        } else {
                            totalpriceForRow = Double.valueOf(productModel.getPrice());
                            totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalpriceForRow));
                        }


                        double taxPercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
                        double taxForProductRow = taxPercent * Double.valueOf(productModel.getPrice()) / 100;
                        double priceOfTotal = (Double.valueOf(productModel.getPrice()));

                        // Same id-only database removal as the delete icon handler.
                        db.deleteSingleProduct(productModel.getId());

                        totalTax = Double.valueOf(totalTax) - Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(taxForProductRow);
                        Log.d("qqqqqqqq", tvProductQuantity.getText().toString() + "  " + productModel.getPrice().toString() + "  " + String.valueOf(totalPrice));


                        // Blocks the totals from being added again while the list redraws after
                        // removal.
                        delete = 1;

                        removeItem(position);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(context.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });


        // A product is added to the totals at most once per adapter. Because && short-circuits, an
        // id is not recorded while delete is 1, so it can still be counted on a later pass after a
        // plus or minus click resets delete.
        if (delete == 0 && countedIds.add(String.valueOf(productModel.getId()))) {

            double totalpriceForRow2;
            if (productModel.getPurchasesLimits() > 0) {
                if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                    // A positive campaign limit counts the row at full price, e.g. quantity 2 ×
                    // 115 = 230.
                    if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                        totalpriceForRow2 = Double.valueOf(productModel.getPrice());
                        totalPrice = Double.valueOf(totalPrice) + (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalpriceForRow2));

                    } else {

                        double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                        double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                        double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                        double tax = (priceAfterDiscount * taxPercent) / 100;
                        // This local shadows the field: the discounted unit total, e.g. 103.5,
                        // multiplied by the quantity below.
                        double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                        CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) + (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalPrice));


                    }
                } else {

                    // No campaign entry is counted with the same discount as a non-positive limit.
                    double priceWithoutTax = Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue());
                    double discountOffer = (Double.valueOf(productModel.getOfferPrice()) * Double.valueOf(priceWithoutTax)) / 100;

                    double priceAfterDiscount = Double.valueOf(priceWithoutTax) - discountOffer;

                    double tax = (priceAfterDiscount * taxPercent) / 100;
                    double totalPrice = Double.valueOf(priceAfterDiscount) + tax;

                    CartListAdapter.this.totalPrice = Double.valueOf(CartListAdapter.this.totalPrice) + (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalPrice));
                }

            } else {

                // Products without a purchase limit count at the full tax-inclusive price times
                // quantity.
                totalpriceForRow2 = Double.valueOf(productModel.getPrice());
                totalPrice = Double.valueOf(totalPrice) + (Double.valueOf(tvProductQuantity.getText().toString()) * Double.valueOf(totalpriceForRow2));
                Log.d("total-all", String.valueOf(String.valueOf(totalPrice + "   " + delete)));
            }


            double taxPercent2 = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));
            double priceOfTotal2 = (Double.valueOf(productModel.getPrice()));
            // Tax is always counted on the full price: quantity 2 at 15% of 115 adds 34.5, even
            // for discounted rows.
            totalTax = Double.valueOf(totalTax) + Double.valueOf(tvProductQuantity.getText().toString()) * taxPercent2 * priceOfTotal2 / 100;

            // Broadcast once per newly counted product, so the listener sees the totals grow as
            // rows first appear.
            Intent orderIntent = new Intent("custom-message");
            Log.d("prrrrceeeee", String.valueOf(totalPrice));
            orderIntent.putExtra("price", totalPrice);
            orderIntent.putExtra("tax", totalTax);
            LocalBroadcastManager.getInstance(context).sendBroadcast(orderIntent);
        }

        // Returns the same view whose fields were bound at the start, inflated or recycled.
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only logs a fixed message; the row controls use the listeners set in getView.
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /**
     * Builds a CheckOutModel from the given product and stores it under the product id, replacing
     * any earlier entry for that id. The quantity comes from the tvProductQuantity field, not from
     * the model, so the caller's row must be bound and its quantity text set first. A price that
     * is not a number makes the first parse throw before anything is stored.
     */
    public void CheckOut(ProductModel productModel) {

        // Parsed only for the log line below.
        double productmodel = Double.valueOf(productModel.getPrice());

        CheckOutModel checkOutModel = new CheckOutModel();
        checkOutModel.setTax(String.valueOf(productModel.getTax()));
        checkOutModel.setPrice(String.valueOf(productModel.getPrice()));
        checkOutModel.setProductId(productModel.getId().toString());
        checkOutModel.setQuantity(tvProductQuantity.getText().toString());
        checkOutModel.setProductName(productModel.getName());
        checkOutModel.setProductDetails(productModel.getDetails());


        // Keyed by id string, so each product has at most one checkout entry and the last call for
        // it wins.
        checkOutlist.put((productModel.getId().toString()), checkOutModel);
        Log.d("checkOutlistPrice", String.valueOf(productmodel));

    }


    /**
     * Looks up every row view by id inside the given row and assigns it to the shared fields;
     * reads and writes through those fields go to that row until the next call.
     */
    private void bindRowViews(View convertView) {
        ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
        ivModelImg = (ImageView) convertView.findViewById(R.id.iv_cart_img);
        cvMainRow = (CardView) convertView.findViewById(R.id.card_view_cart);
        tvProductName = (TextView) convertView.findViewById(R.id.tv_cart_product_name);
        tvProductPrice = (TextView) convertView.findViewById(R.id.tv_cart_product_price);
        tvProductTax = (TextView) convertView.findViewById(R.id.tv_cart_product_price_tax);
        tvProducTotal = (TextView) convertView.findViewById(R.id.tv_cart_product_price_total);
        tvProducTotalOffer = (TextView) convertView.findViewById(R.id.tv_cart_product_price_offer_total);
        tvCartProductOption = (TextView) convertView.findViewById(R.id.tv_cart_product_option);
        tvProductQuantity = (TextView) convertView.findViewById(R.id.tv_cart_details_quantity);
        tvProductQuantityLable = (TextView) convertView.findViewById(R.id.tv_quantity_lable);
        tvProductSupliers = (TextView) convertView.findViewById(R.id.tv_cart_product_supliers);
        btnPluss = (Button) convertView.findViewById(R.id.btn_cart_details_plus);
        btnMinus = (Button) convertView.findViewById(R.id.btn_cart_details_minus);
        llOption = (LinearLayout) convertView.findViewById(R.id.ll_option);
        llOfferLable = (LinearLayout) convertView.findViewById(R.id.ll_offer_lable);
    }

    /**
     * Removes the product at this position from the caller's list, redraws the list, drops its
     * checkout entry and broadcasts the current totals. The handlers update totalPrice and
     * totalTax before calling it, so the broadcast already carries the reduced values.
     */
    public void removeItem(int position) {
        // Set again here so that calls from outside the delete handlers also stop the redraw from
        // re-adding totals.
        delete = 1;
        ProductModel removed = orderList.remove(position);
        //notify the data set changed
        this.notifyDataSetChanged();

        checkOutlist.remove(removed.getId().toString());

        // The extra "size" set to 1 is sent only when the cart has just become empty, alongside
        // the totals.
        if (orderList.size() == 0) {
            Intent orderIntent = new Intent("custom-message");
            orderIntent.putExtra("price", totalPrice);
            orderIntent.putExtra("tax", totalTax);
            orderIntent.putExtra("size", 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(orderIntent);

        } else {
            Intent orderIntent = new Intent("custom-message");
            orderIntent.putExtra("price", totalPrice);
            orderIntent.putExtra("tax", totalTax);
            LocalBroadcastManager.getInstance(context).sendBroadcast(orderIntent);
        }

    }

    public static class ViewHolder {
        public ImageView image;
        public TextView text, textWide, text1;

    }

}
