/*
 * Binds cart rows from orderList and cross-checks each against the local DatabaseHandler. On each
 * bind, onBindViewHolder clamps the stored quantity to the package inventory, fills the price, tax
 * and total texts with full or campaign-offer pricing, and records a CheckOutModel per row in the
 * static checkOutlist. The plus and minus buttons change the shown quantity, write it back to the
 * database, recompute the row and broadcast a local "custom-message" intent carrying the running
 * price and tax. The delete icon and a long press remove the row after a confirmation dialog. The
 * fields quantity, totalPrice, totalTax, delete and db are shared by all rows, so each bind and
 * each click overwrites them for every row.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.renvevik.portercustomer.utils.HelperMethods.convertToEnglishDigits;

/**
 * Rows come from R.layout.row_list_cart. The adapter holds a single DatabaseHandler in db, which
 * every ViewHolder and every plus press reassign, so all reads and writes go through whichever
 * instance was created last.
 */
public class CartActivityRecyAdapter extends RecyclerView.Adapter<CartActivityRecyAdapter.ViewHolder> {
    Typeface t1;
    /**
     * Request code passed to ActivityCompat.requestPermissions in checkAndRequestPermissions. The
     * grant result comes back to the activity's onRequestPermissionsResult tagged with this value.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Scratch list reassigned from the database on each bind (the rows for one product and
     * package) and on each plus press (all rows). Its contents only matter until the next such
     * call.
     */
    private List<ProductModel> storedList = new ArrayList<ProductModel>();
    /**
     * Quantity of whichever row was clicked last. Plus and minus both reload it from that row's
     * quantity TextView before changing it, so no value carries over from another row.
     */
    int quantity = 0;
    private List<ProductModel> orderList;
    double taxValue;
    /**
     * Static, so every adapter instance and any other class share one map of checkout lines keyed
     * by getIdPackageProduct(). CheckOut puts or replaces entries and removeItem takes them out,
     * but nothing here clears the whole map.
     */
    public static HashMap<String, CheckOutModel> checkOutlist = new HashMap<>();
    Context context;
    DatabaseHandler db;
    /**
     * Tax percentages as strings, keyed by tax id. Each lookup parses the value with
     * Double.valueOf, so an id without an entry throws; inside onBindViewHolder that ends the bind
     * in the outer catch.
     */
    HashMap<Integer, String> taxesList = new HashMap<Integer, String>();
    double taxForProduct;
    /**
     * Maps a product id, as a String, to a count that is compared with the product's purchase
     * limit. A count at or above the limit switches the row from offer pricing to full pricing.
     */
    HashMap<String, Integer> campainLimitArray = new HashMap<String, Integer>();
    /**
     * Only the six-argument constructor fills this map; with the other constructor it stays empty.
     */
    HashMap<Integer, Integer> usedPackagesForProduct = new HashMap<>();
    /**
     * Selected option per product id string. A row shows llOption only when its product id has an
     * entry here.
     */
    HashMap<String, OptionsCartModel> optionsList = new HashMap<String, OptionsCartModel>();
    /**
     * totalUnits is unit count times quantity, recomputed on bind and after each plus or minus
     * press. packageCount holds the unit count of the row being bound.
     */
    int totalUnits = 0, packageCount = 0;
    private OnItemClick mCallback;
    /**
     * Set to 1 by removeItem and by a confirmed delete, and reset to 0 by every plus or minus
     * press. onBindViewHolder adds its row to totalPrice a second time only while this is 0.
     */
    int delete = 0;
    /**
     * Purchase limit minus the campaign count of the row bound last, or the full limit when that
     * product has no campaign entry.
     */
    int userLimit;
    /**
     * Running figures sent with each "custom-message" broadcast. totalPrice is zeroed at the start
     * of every bind. totalTax is never reset in this class and only moves by the per-unit amounts
     * applied on plus, minus and delete.
     */
    double totalPrice = 0, totalTax = 0;

    /**
     * Looks up the row's views once per inflated row, so a bind reuses them instead of calling
     * findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName;
        public TextView tvProductpackage;
        public TextView tvProductPrice;
        public TextView tvProductTax;
        public TextView tvProducTotal;
        public TextView tvCartProductOption;
        public TextView tvProducTotalOffer;
        public TextView tvProductQuantity, tvProductQuantityLable;
        public TextView tvProductSupliers;
        public RelativeLayout rlColorsContaier;
        ImageView ivModelImg, ivDelete;
        CardView cvMainRow;
        Button btnPluss;
        Button btnMinus;
        LinearLayout llOption, llOfferLable;

        public ViewHolder(View view) {
            super(view);

            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            ivModelImg = (ImageView) view.findViewById(R.id.iv_cart_img);
            cvMainRow = (CardView) view.findViewById(R.id.card_view_cart);
            tvProductName = (TextView) view.findViewById(R.id.tv_cart_product_name);
            tvProductpackage = (TextView) view.findViewById(R.id.tv_cart_product_package);
            tvProductPrice = (TextView) view.findViewById(R.id.tv_cart_product_price);
            tvProductTax = (TextView) view.findViewById(R.id.tv_cart_product_price_tax);
            tvProducTotal = (TextView) view.findViewById(R.id.tv_cart_product_price_total);
            tvProducTotalOffer = (TextView) view.findViewById(R.id.tv_cart_product_price_offer_total);
            tvCartProductOption = (TextView) view.findViewById(R.id.tv_cart_product_option);
            tvProductQuantity = (TextView) view.findViewById(R.id.tv_cart_details_quantity);
            tvProductQuantityLable = (TextView) view.findViewById(R.id.tv_quantity_lable);
            tvProductSupliers = (TextView) view.findViewById(R.id.tv_cart_product_supliers);
            btnPluss = (Button) view.findViewById(R.id.btn_cart_details_plus);
            btnMinus = (Button) view.findViewById(R.id.btn_cart_details_minus);
            llOption = (LinearLayout) view.findViewById(R.id.ll_option);
            llOfferLable = (LinearLayout) view.findViewById(R.id.ll_offer_lable);
            // Replaces the adapter's shared db with a fresh DatabaseHandler on the adapter's
            // context each time a holder is created.
            db = new DatabaseHandler(context);
        }
    }

    /**
     * Keeps the references to the given list and maps rather than copies, so later changes by the
     * caller show up on the next bind. The list order is left as given.
     */
    public CartActivityRecyAdapter(List<ProductModel> orderList, HashMap<Integer, String> taxesList, HashMap<String, Integer> campainLimitArray, HashMap<String, OptionsCartModel> optionsList, Context context) {
        this.orderList = orderList;
        this.context = context;
        this.taxesList = taxesList;
        this.campainLimitArray = campainLimitArray;
        this.optionsList = optionsList;
        db = new DatabaseHandler(context);
    }

    /**
     * Same as the five-argument constructor plus usedPackagesForProduct. It also sorts orderList
     * in place with ProductModel.SortByPackage, which reorders the caller's own list before any
     * row is bound.
     */
    public CartActivityRecyAdapter(List<ProductModel> orderList, HashMap<Integer, String> taxesList, HashMap<String, Integer> campainLimitArray, HashMap<Integer, Integer> usedPackagesForProduct, HashMap<String, OptionsCartModel> optionsList, Context context) {
        this.orderList = orderList;
        this.context = context;
        this.taxesList = taxesList;
        this.campainLimitArray = campainLimitArray;
        this.optionsList = optionsList;
        this.usedPackagesForProduct = usedPackagesForProduct;
        db = new DatabaseHandler(context);
        Collections.sort(this.orderList, ProductModel.SortByPackage);
    }

    /**
     * Inserts at position, which List.add requires to lie between 0 and size inclusive, and
     * animates only that one insertion.
     */
    public void add(int position, ProductModel item) {
        orderList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Finds the argument with indexOf, so a match depends on equals. With no match indexOf gives
     * -1, and the method returns without touching the list or notifying.
     */
    public void remove(String s) {
        int position = orderList.indexOf(s);
        if (position < 0) return;
        orderList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public CartActivityRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the row's layout params resolve against the list.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_cart, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Binds one row in this order: layout direction, inventory check, names and image, option,
     * full-price figures, offer figures, checkout line, then the plus, minus, delete and
     * long-press handlers, which capture this position and holder. Any exception in the bind, such
     * as a missing tax entry or database row, is caught at the end and printed, leaving the row
     * partly filled.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Direction is set in both branches because holders are recycled; without that, a row
        // bound earlier for Arabic would keep its right-to-left layout. setLayoutDirection needs
        // API 17, hence the version check.
        if (UserController.getLanguageKey().equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.cvMainRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                holder.tvProductQuantityLable.setGravity(Gravity.RIGHT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder.cvMainRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                holder.tvProductQuantityLable.setGravity(Gravity.LEFT);
            }
        }
        // Zeroed on every bind, so after a bind this field holds only what this row added below,
        // not a sum over the cart.
        totalPrice = 0;
        final ProductModel productModel = orderList.get(position);

        try {
            Log.d("cartChanges", "to adapter 1 : " + orderList.get(position).getName());
            if (productModel != null) {
                Log.d("cartChanges", "to adapter 2 : " + orderList.get(position).getName());
                Log.d("dbdeletion", "in adatpter package" + orderList.get(position).getPackage_id());
                testNull(productModel, "productModel");

                // Reads the stored quantity of this product and package. get(0) assumes a row
                // exists; an empty result throws IndexOutOfBoundsException, which the outer catch
                // swallows before anything in the row is filled.
                String quntity = db.getProductModelById(Integer.valueOf(productModel.getId()), productModel.getPackage_id()).get(0).getQuantity();
                Log.d("invnetadapte", productModel.getPackageModelArrayList().get(0).getInventory() + " : " + quntity);
                // Only the first package's inventory is compared. Example: inventory 5 with a
                // stored 3 leaves the row as it is, inventory 2 with a stored 3 clamps it to 2,
                // and inventory 0 removes the row.
                if (productModel.getPackageModelArrayList().get(0).getInventory() >= Integer.valueOf(quntity)) {
                    Log.d("invnetadapte", "case 1");

                } else {
                    Log.d("invnetadapte", "case 2");

                    if (productModel.getPackageModelArrayList().get(0).getInventory() > 0) {
                        Log.d("invnetadapte", "case 3");

                        // Writes the inventory as the new quantity with condition "0" and mirrors
                        // it on the model. The quantity shown later in this bind is read back from
                        // the database, so the user sees the clamped value.
                        db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), productModel.getPackageModelArrayList().get(0).getInventory(), String.valueOf("0"));
                        productModel.setQuantity(String.valueOf(productModel.getPackageModelArrayList().get(0).getInventory()));
                        Toast.makeText(context, context.getResources().getString(R.string.edit_on_quantity_in_cart), Toast.LENGTH_LONG).show();
                        // Tells listeners the cart changed. The extras carry the adapter's current
                        // running values, with totalPrice already zeroed by this bind.
                        Intent intent = new Intent("custom-message");
                        intent.putExtra("price", totalPrice);
                        intent.putExtra("tax", totalTax);
                        intent.putExtra("from", totalTax);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        Log.d("invnetadapte", "case 4");
                        // With no stock left, the row is dropped from the list, from checkOutlist
                        // and from the screen. removeItem also sets delete to 1 and sends its own
                        // broadcast before the one below.
                        removeItem(position);
                        Intent intent = new Intent("custom-message");
                        intent.putExtra("price", totalPrice);
                        intent.putExtra("tax", totalTax);
                        intent.putExtra("from", totalTax);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                holder.tvProductName.setText(productModel.getName());
                holder.tvProductpackage.setText(productModel.getPackageDescription());

                //packageCount is used to calculate the total units
                packageCount = productModel.getUnitCount();
                Log.d("newsinOffers", "total limit : " + String.valueOf(campainLimitArray.get(orderList.get(position).getId())));

                //remaining purchases allowed for the user after the campaign usage

                if (campainLimitArray.get(String.valueOf(productModel.getId())) != null) {
                    // Remaining purchases: a limit of 5 with a campaign count of 2 gives 3, and
                    // with no entry the whole limit of 5 remains.
                    userLimit = productModel.getPurchasesLimits() - campainLimitArray.get(String.valueOf(productModel.getId()));
                } else
                    userLimit = productModel.getPurchasesLimits();

                Log.d("imitad", "hash :  " + productModel.getUnitCount() + " : " + campainLimitArray.get(String.valueOf(productModel.getId())));
                Log.d("imitad", "purshase : " + productModel.getUnitCount() + " : " + String.valueOf(productModel.getPurchasesLimits()));

                // Loads the image asynchronously into the recycled ImageView, showing the
                // placeholder until the image arrives.
                Glide.with(context).load(UrlBuilder.getImageUrl(productModel.getImage())).placeholder(R.drawable.placeholder).into(holder.ivModelImg);
                // Re-reads the row after any clamp above, so the quantity shown comes from the
                // database rather than from the model.
                storedList = db.getProductModelById(Integer.valueOf(productModel.getId()), productModel.getPackage_id());
                if (storedList.size() > 0) {
                    // Example: a unit count of 6 and a stored quantity of 3 give 18 units.
                    // Integer.valueOf throws if the stored quantity is not a plain integer.
                    totalUnits = packageCount * Integer.valueOf(storedList.get(0).getQuantity());
                    holder.tvProductQuantity.setText(storedList.get(0).getQuantity());
                    Log.d("newsinOffers", String.valueOf(totalUnits));
                    Log.d("offerFix", String.valueOf(campainLimitArray.get(String.valueOf(productModel.getId()))) + " " + storedList.get(0).getQuantity());
                } else {
                    // Without a stored row the quantity defaults to 1. Every later calculation in
                    // this bind reads the quantity back from this TextView.
                    holder.tvProductQuantity.setText("1");
                    totalUnits = packageCount * 1;
                    Log.d("newsinOffers", String.valueOf(totalUnits));
                }
                // llOption stays hidden unless this product id has an option entry. Both branches
                // set visibility because holders are reused.
                if (optionsList.size() > 0) {
                    if (optionsList.containsKey(String.valueOf(productModel.getId()))) {
                        holder.tvCartProductOption.setText(convertToEnglishDigits(String.valueOf(optionsList.get(String.valueOf(productModel.getId())).getOption_name())));
                        holder.llOption.setVisibility(VISIBLE);
                    } else holder.llOption.setVisibility(GONE);
                } else holder.llOption.setVisibility(GONE);
                // The tax id is looked up as an Integer key and the percent string is parsed to a
                // double, so "15" gives 15.0.
                double taxPercent = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));                // get tax percent by tax id

                // Per-unit tax on the net price: a price of 115 with a tax value of 15 at 15
                // percent gives (115 - 15) * 15 / 100 = 15. It is final because the click
                // listeners read it.
                final double taxForProductRow = ((Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()))
                        * taxPercent) / (100);
                double TaxValue = ((Double.valueOf(productModel.getTaxValue()) * taxPercent) / (100));

                double rawTax = ((Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()))
                        * taxPercent);
                Log.d("taxtest", String.valueOf(productModel.getTaxValue()) + " : " + productModel.getPrice() + " : " + String.valueOf(productModel.getTaxId()));
                Log.d("taxtest", String.valueOf(TaxValue) + " : " + "test 2" + " " + String.valueOf(rawTax));

                double price = Double.valueOf(productModel.getPrice());                                    // single item price
                // Row tax is quantity times per-unit tax, so quantity 2 in the example gives
                // 30.00. The quantity is read from the TextView filled just above, so that
                // TextView must be set before this line.
                double rowTax = Double.valueOf(holder.tvProductQuantity.getText().toString()) * taxForProductRow;
                holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", rowTax))));

                // Row total uses the gross unit price: 2 * 115 = 230.00, which also feeds
                // totalPrice.
                double productTotal = Double.valueOf(holder.tvProductQuantity.getText().toString()) * price;
                holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTotal))));
                //  get total price
                totalPrice += productTotal;
                // A non-positive price shows the no-price text instead of figures. Text size is
                // set in both branches because a recycled row may carry the other size. The net
                // shown is (115 - 15) * 2 = 200.00.
                if (Double.valueOf(productModel.getPrice()) > 0) {
                    Double tempQuantity = Double.valueOf(holder.tvProductQuantity.getText().toString());
                    holder.tvProductPrice.setTextSize(13);
                    holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue())) * tempQuantity)));
                } else {
                    holder.tvProductPrice.setTextSize(10);
                    holder.tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                }

                // Checkout line for full-price rows, carrying the tax percent, per-unit tax, gross
                // unit price and quantity. CheckOut divides the price by 1 plus the percent, so
                // 115 at 15 percent is stored as 100.
                ProductModel checkOutProduct = new ProductModel();
                checkOutProduct.setTax(String.valueOf(taxPercent));                                                     // tax percent
                checkOutProduct.setTaxValue(taxForProductRow);                                                     // tax amount
                checkOutProduct.setPrice(String.valueOf(price));
                checkOutProduct.setProductId(productModel.getId().toString());                                          // product id
                checkOutProduct.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                checkOutProduct.setName(productModel.getName());
                checkOutProduct.setDetails(productModel.getDetails());
                checkOutProduct.setId(productModel.getId());
                checkOutProduct.setPackage_id(productModel.getPackage_id());
                //set first time
                CheckOut(holder, checkOutProduct);
                Log.d("offerProblem", "purchases limit : " + productModel.getName() + "campagin limit : " + String.valueOf(campainLimitArray.get(String.valueOf(productModel.getId()))));
                Log.d("offerProblem", "purchases limit : " + String.valueOf(productModel.getPurchasesLimits()) + "campagin limit : " + String.valueOf(campainLimitArray.get(String.valueOf(productModel.getId()))));


                // Chooses the pricing mode. A product with a positive purchase limit is priced
                // with the offer unless its campaign count has reached the limit. Products without
                // a limit keep the full-price figures written above and hide the struck-through
                // total.
                if (productModel.getPurchasesLimits() > 0) {
                    if (campainLimitArray.get(String.valueOf(productModel.getId())) != null &&
                            campainLimitArray.get(String.valueOf(productModel.getId())) >= productModel.getPurchasesLimits()) {
                        // Limit reached: the full price stays and the offer label replaces the
                        // struck-through total. The database price for this product and package is
                        // overwritten with the net price (price minus tax value), e.g. 115 - 15 =
                        // 100.
                        if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                            Log.d("offerProblem", "in 1");
                            holder.tvProducTotalOffer.setVisibility(View.GONE);
                            holder.llOfferLable.setVisibility(VISIBLE);
                            // calculate price -tax
                            Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                            db.updateSelectedProductPrice(productModel.getId(), productModel.getPackage_id(), String.valueOf(totalPriceWithoutTax));

                            holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (Double.valueOf(holder.tvProductQuantity.getText().toString()) * price)))));
                        } else {
                            // calculate price -tax
                            Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                            // Same offer arithmetic as the branch below, used when the campaign
                            // count is not positive: the offer percent is taken off the net price,
                            // tax is added back, and the result is multiplied by quantity.
                            Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                            Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                            Double tax = (afterOfferPrice * taxPercent) / 100;
                            Double total = (Double.valueOf(afterOfferPrice) + tax) * Double.valueOf(holder.tvProductQuantity.getText().toString());

                            Log.d("offerProblem", "in 2");
                            if (Double.valueOf(productModel.getPrice()) > 0) {
                                Double tempQuantity = Double.valueOf(holder.tvProductQuantity.getText().toString());
                                holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", Double.valueOf(afterOfferPrice) * tempQuantity)));
                                Log.d("offerProblem", "in 1-2");
                            } else {
                                holder.tvProductPrice.setTextSize(10);
                                holder.tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                                Log.d("offerProblem", "in 1-1");
                            }

                            Double tempQuantity = Double.valueOf(holder.tvProductQuantity.getText().toString());
                            holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", tempQuantity * tax))));

                            // Shows the original gross total struck through next to the discounted
                            // total and hides the offer label. The strike flag is OR-ed into the
                            // paint flags, so once added it stays set on this view.
                            holder.tvProducTotalOffer.setVisibility(View.VISIBLE);
                            holder.tvProducTotal.setText(convertToEnglishDigits(String.format("%.2f", (total))));
                            holder.tvProducTotalOffer.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (Double.valueOf(holder.tvProductQuantity.getText().toString()) * price)))));
                            holder.tvProducTotalOffer.setPaintFlags(holder.tvProducTotalOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.llOfferLable.setVisibility(GONE);

                            // Replaces the full-price checkout line stored above, which has the
                            // same key, with one priced at the discounted row total. CheckOut then
                            // strips the tax percent from that total.
                            ProductModel checkOutProductOffer = new ProductModel();
                            checkOutProductOffer.setTax(String.valueOf(taxPercent));
                            checkOutProductOffer.setPrice(String.valueOf(total));
                            checkOutProductOffer.setProductId(productModel.getId().toString());                                          // product id
                            checkOutProductOffer.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                            checkOutProductOffer.setName(productModel.getName());
                            checkOutProductOffer.setDetails(productModel.getDetails());
                            checkOutProductOffer.setId(productModel.getId());
                            checkOutProductOffer.setPackage_id(productModel.getPackage_id());
                            CheckOut(holder, checkOutProductOffer);
                        }
                        Log.d("offerProblem", "in 1 out");

                    } else {
                        Log.d("offerProblem", "in 3");
                        // calculate price -tax
                        Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                        // Offer is a percentage of the net price: an offer of 10 on net 100 is 10,
                        // leaving 90. Tax at 15 percent of 90 is 13.5, giving a per-unit gross of
                        // 103.5.
                        Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                        Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                        Double tax = (afterOfferPrice * taxPercent) / 100;
                        // Row total after offer: (90 + 13.5) * 2 = 207.00. The gross row total of
                        // 230.00 is what shows struck through.
                        Double total = (Double.valueOf(afterOfferPrice) + tax) * Double.valueOf(holder.tvProductQuantity.getText().toString());


                        if (Double.valueOf(productModel.getPrice()) > 0) {
                            Double tempQuantity = Double.valueOf(holder.tvProductQuantity.getText().toString());
                            // Net after offer for the row: 90 * 2 = 180.00. The no-price text
                            // replaces it when the gross price is not positive.
                            holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", Double.valueOf(afterOfferPrice) * tempQuantity)));
                        } else {
                            holder.tvProductPrice.setTextSize(10);
                            holder.tvProductPrice.setText(context.getResources().getString(R.string.no_price));
                        }

                        Double tempQuantity = Double.valueOf(holder.tvProductQuantity.getText().toString());
                        // Row tax after offer: 2 * 13.5 = 27.00.
                        holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", tempQuantity * tax))));
                        holder.tvProducTotalOffer.setVisibility(View.VISIBLE);
                        holder.tvProducTotal.setText(convertToEnglishDigits(String.format("%.2f", (total))));
                        holder.tvProducTotalOffer.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (Double.valueOf(holder.tvProductQuantity.getText().toString()) * price)))));
                        holder.tvProducTotalOffer.setPaintFlags(holder.tvProducTotalOffer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.llOfferLable.setVisibility(GONE);

                        ProductModel checkOutProductOffer = new ProductModel();
                        checkOutProductOffer.setTax(String.valueOf(taxPercent));
                        // Stores the discounted row total, so CheckOut records 207 / 1.15 = 180 as
                        // the net figure.
                        checkOutProductOffer.setPrice(String.valueOf(total));
                        checkOutProductOffer.setProductId(productModel.getId().toString());                                          // product id
                        checkOutProductOffer.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                        checkOutProductOffer.setName(productModel.getName());
                        checkOutProductOffer.setDetails(productModel.getDetails());
                        checkOutProductOffer.setId(productModel.getId());
                        checkOutProductOffer.setPackage_id(productModel.getPackage_id());
                        CheckOut(holder, checkOutProductOffer);

                    }
                    Log.d("offerProblem", "in 3 out");

                } else {
                    Log.d("offerProblem", "in 4");
                    // No purchase limit: the struck-through total is hidden and the full-price
                    // figures written earlier stay.
                    holder.tvProducTotalOffer.setVisibility(View.GONE);

                }


                // Each press re-reads the row's current quantity and product and works out the
                // remaining purchase allowance. If stock allows, it adds one unit and redraws the
                // row with full or offer prices. Afterwards it persists the quantity and
                // broadcasts the running totals. position and holder are the ones captured by the
                // bind that set this listener.
                holder.btnPluss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete = 0;
                        final ProductModel productModel = orderList.get(position);
                        // Opens a fresh DatabaseHandler and stores it in the shared db field,
                        // which later binds and clicks then use.
                        db = new DatabaseHandler(context);
                        storedList = db.getAllProduct();
                        // The TextView is the source of the quantity on each press.
                        // Integer.valueOf throws if its text is not a plain integer.
                        quantity = Integer.valueOf(holder.tvProductQuantity.getText().toString());
                        try {

                            taxValue = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));                // get tax percent by tax id
                        } catch (RuntimeException e) {
                        }
                        taxValue = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));                // get tax percent by tax id
                        // Per-unit tax on the net price, as in the bind: (115 - 15) * 15 / 100 =
                        // 15.
                        taxForProduct = ((Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue())) * taxValue) / (100);
                        Log.d("pluscheck", "purchase limit : " + String.valueOf(productModel.getPurchasesLimits() + " , offers limit : " + String.valueOf(campainLimitArray.get(String.valueOf(productModel.getId())))));

                        int limits = 0;
                        if (productModel.getPurchasesLimits() != 0 && campainLimitArray.containsKey(String.valueOf(productModel.getId()))) {

                        }
                        // limits is the purchase limit minus the campaign count. With no campaign
                        // entry, unboxing the null count throws NullPointerException, the catch
                        // leaves limits at 0, and the next check sets it to the full limit when
                        // there is one. Example: limit 5 with count 5 gives 0, limit 5 with no
                        // entry gives 5, and no limit with no entry gives 0.
                        try {
                            limits = productModel.getPurchasesLimits() - campainLimitArray.get(String.valueOf(productModel.getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (productModel.getPurchasesLimits() != 0 && !campainLimitArray.containsKey(String.valueOf(productModel.getId()))) {
                            try {
                                limits = productModel.getPurchasesLimits();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d("pluscheck", "limits : " + String.valueOf(limits));

                        // Adding a unit needs stock beyond the current quantity. Inventory 5
                        // allows presses up to quantity 5; at 5 only the max-quantity toast
                        // appears.
                        if (productModel.getPackageModelArrayList().get(0).getInventory() > quantity) {
                            Log.d("imitad", String.valueOf(limits));

                            // limits is 0 both when there is no purchase limit and when the
                            // allowance is used up to exactly zero. Both cases go to the plain
                            // full-price branch below.
                            if (limits != 0) {

                                // The campaign count is positive and the allowance is at or below
                                // zero (negative when the count passes the limit), so the new
                                // quantity is priced at full price.
                                if (campainLimitArray.containsKey(String.valueOf(productModel.getId()))
                                        && campainLimitArray.get(String.valueOf(productModel.getId())) > 0 && limits <= 0) {

                                    Log.d("totalinc", String.valueOf(totalPrice));

                                    // Adds one unit and shows it; every figure below reads this
                                    // new quantity.
                                    quantity += 1;
                                    holder.tvProductQuantity.setText(String.valueOf(quantity));

                                    totalUnits = productModel.getUnitCount() * Integer.valueOf(quantity);
                                    Log.d("newsinOffers", "limits" + String.valueOf(limits));

                                    double newPrice = Double.valueOf(productModel.getPrice());
                                    Log.d("pluscheck", "case 1");

                                    // Full-price row figures: 115 * 3 = 345.00 gross and 15 * 3 =
                                    // 45.00 tax.
                                    double productTotal = newPrice * quantity;
                                    holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTotal))));

                                    double productTax = taxForProduct * quantity;
                                    holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTax))));


                                    // Net per unit is gross minus per-unit tax, 115 - 15 = 100, so
                                    // quantity 3 shows 300.00.
                                    double priceToNet = newPrice - taxForProduct;
                                    double supplierProductPrice = (priceToNet) * quantity;
                                    holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", supplierProductPrice)));


                                    Log.d("campaintArray", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));

                                    // totalTax grows by one unit's tax, not the row's, because
                                    // only one unit was added.
                                    totalTax = Double.valueOf(totalTax) + Double.valueOf(taxForProduct);

                                    Log.d("taxTest", String.valueOf(totalTax));
                                    ProductModel checkOutProductOfferPlus = new ProductModel();
                                    // newPrice becomes the gross row total, e.g. 115 * 3 = 345,
                                    // which CheckOut turns into 300 net at 15 percent.
                                    newPrice = Double.valueOf(newPrice) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                    if (String.valueOf(taxForProductRow) != null && String.valueOf(newPrice) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                            && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                        checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                        checkOutProductOfferPlus.setPrice(String.valueOf(newPrice));
                                        checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                        checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                        checkOutProductOfferPlus.setName(productModel.getName());
                                        checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                        checkOutProductOfferPlus.setId(productModel.getId());
                                        checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                        CheckOut(holder, checkOutProductOfferPlus);
                                    } else Log.d("nullString", "checkOutProduct has null string value");

                                } else if (productModel.getPackageModelArrayList().get(0).getInventory() > quantity) {

                                    // Allowance remains, so the added unit is priced with the
                                    // offer, using the same arithmetic as the bind.
                                    Log.d("totalinc", String.valueOf(totalPrice));
                                    quantity += 1;
                                    holder.tvProductQuantity.setText(String.valueOf(quantity));

                                    totalUnits = productModel.getUnitCount() * Integer.valueOf(quantity);
                                    Log.d("newsinOffers", String.valueOf(totalUnits) + "in this");
                                    // calculate price -tax
                                    Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                    Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                    Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                    Double tax = (afterOfferPrice * taxPercent) / 100;
                                    // Per-unit gross after offer, e.g. 90 + 13.5 = 103.5. The row
                                    // figures below multiply it by the new quantity.
                                    Double total = (Double.valueOf(afterOfferPrice) + tax);

                                    // The struck-through original uses price captured from the
                                    // bind: 115 * 3 = 345.00.
                                    holder.tvProducTotalOffer.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (price * Double.valueOf(holder.tvProductQuantity.getText().toString())))))); 
                                    holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", total * quantity))));
                                    holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", tax * quantity))));
                                    // Net after offer for the row: (103.5 - 13.5) * 3 = 270.00.
                                    holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", (total - tax) * quantity)));


                                    Log.d("pluscheck", "case 2");
                                    Log.d("nologinn111", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));
                                    Log.d("totalinc", String.valueOf(total));
                                    Log.d("totalinc", String.valueOf(totalPrice));
                                    // Adds one unit's discounted tax, 13.5 in the example.
                                    totalTax = Double.valueOf(totalTax) + Double.valueOf(tax);
                                    Log.d("totalinc", String.valueOf(totalTax));


                                    ProductModel checkOutProductOfferPlus = new ProductModel();
                                    // Discounted gross row total for checkout, 103.5 * 3 = 310.5,
                                    // which CheckOut records as 270 net.
                                    total = Double.valueOf(total) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                    if (String.valueOf(taxForProductRow) != null && String.valueOf(total) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                            && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                        checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                        checkOutProductOfferPlus.setPrice(String.valueOf(total));
                                        checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                        checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                        checkOutProductOfferPlus.setName(productModel.getName());
                                        checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                        checkOutProductOfferPlus.setId(productModel.getId());
                                        checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                        CheckOut(holder, checkOutProductOfferPlus);
                                    }


                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.max_quantity_reached), Toast.LENGTH_LONG).show();

                            } else {

                                Log.d("totalinc", String.valueOf(totalPrice));

                                // Allowance not tracked: the unit is priced at full price with the
                                // same arithmetic as the limit-reached branch above, if stock
                                // allows.
                                if (productModel.getPackageModelArrayList().get(0).getInventory() > quantity) {
                                    quantity += 1;
                                    holder.tvProductQuantity.setText(String.valueOf(quantity));

                                    totalUnits = productModel.getUnitCount() * Integer.valueOf(quantity);
                                    Log.d("newsinOffers", String.valueOf(totalUnits));

                                    double newPrice = Double.valueOf(productModel.getPrice());
                                    double productTotal = newPrice * quantity;
                                    holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTotal))));


                                    double productTax = taxForProduct * quantity;
                                    holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTax))));


                                    double priceToNet = newPrice - taxForProduct;
                                    double supplierProductPrice = (priceToNet) * quantity;
                                    holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", supplierProductPrice)));


                                    Log.d("pluscheck", "case 3");

                                    Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));


                                    totalTax = Double.valueOf(totalTax) + Double.valueOf(taxForProduct);

                                    ProductModel checkOutProductOfferPlus = new ProductModel();

                                    newPrice = Double.valueOf(newPrice) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                    if (String.valueOf(taxForProductRow) != null && String.valueOf(newPrice) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                            && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                        checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                        checkOutProductOfferPlus.setPrice(String.valueOf(newPrice));
                                        checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                        checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                        checkOutProductOfferPlus.setName(productModel.getName());
                                        checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                        checkOutProductOfferPlus.setId(productModel.getId());
                                        checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                        CheckOut(holder, checkOutProductOfferPlus);
                                    }
                                } else
                                    Toast.makeText(context, context.getResources().getString(R.string.max_quantity_reached), Toast.LENGTH_LONG).show();

                            }

                        } else
                            Toast.makeText(context, context.getResources().getString(R.string.max_quantity_reached), Toast.LENGTH_LONG).show();
                        final ProductModel updateProduct = new ProductModel();
                        if (productModel.getDetails() != null && productModel.getName() != null && productModel.getImage() != null
                                && productModel.getPrice() != null && productModel.getSupplierId() != null && productModel.getProductCategoryId() != null
                                && productModel.getId() != null && String.valueOf(quantity) != null) {
                            updateProduct.setAvailable(productModel.getAvailable());
                            updateProduct.setBarcode(productModel.getBarcode());
                            updateProduct.setDetails(productModel.getDetails());
                            updateProduct.setName(productModel.getName());
                            updateProduct.setDisableEnable(productModel.getDisableEnable());
                            updateProduct.setImage(productModel.getImage());
                            updateProduct.setPrice(productModel.getPrice());
                            updateProduct.setTaxId(productModel.getTaxId());
                            updateProduct.setSupplierId(productModel.getSupplierId());
                            updateProduct.setProductCategoryId(productModel.getProductCategoryId());
                            updateProduct.setId(productModel.getId());
                            updateProduct.setQuantity(String.valueOf(quantity));

                            // Persists the quantity for this product and package, passing the
                            // model's condition, or "0" when it has none. This runs after every
                            // press where the listed fields are present, including refused ones,
                            // rewriting the unchanged quantity.
                            if (productModel.getCondition() != null)
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, productModel.getCondition());
                            else if (productModel.getCondition() != null)
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, String.valueOf("0"));
                            else {
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, String.valueOf("0"));
                                Log.d("testNull", "getCondition is nullquantity not updated to db");
                            }

                        }

                        Log.d("checkcar", String.valueOf(totalPrice));
                        Log.d("checkcar", String.valueOf(totalTax));
                        // Broadcasts price, tax and from. price still holds whatever the last bind
                        // left in totalPrice, because this handler never changes it.
                        Intent intent = new Intent("custom-message");
                        intent.putExtra("price", totalPrice);
                        intent.putExtra("tax", totalTax);
                        intent.putExtra("from", totalTax);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                });

                // Minus never goes below 1; at quantity 1 it only writes 1 back to the database.
                // Otherwise it subtracts one, persists the new quantity, redraws the row with the
                // same pricing choice as the bind, and broadcasts.
                holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete = 0;
                        quantity = Integer.valueOf(holder.tvProductQuantity.getText().toString());
                        // Quantity 1 is the floor: the text and database are rewritten with 1 and
                        // nothing is broadcast.
                        if (quantity == 1) {
                            holder.tvProductQuantity.setText(String.valueOf(quantity));
                            totalUnits = productModel.getUnitCount() * Integer.valueOf(quantity);
                            Log.d("newsinOffers", String.valueOf(totalUnits));
                            if (productModel.getCondition() != null)
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, productModel.getCondition());
                            else if (productModel.getCondition() != null)
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, String.valueOf("0"));
                            else {
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, String.valueOf("0"));
                                Log.d("testNull", "getCondition is nullquantity not updated to db");
                            }

                        } else if (quantity >= 1) {

                            Log.d("totalinc", String.valueOf(totalPrice));
                            // The database is updated before the row is redrawn, so it already
                            // holds the new quantity even if a later line throws.
                            quantity -= 1;
                            holder.tvProductQuantity.setText(String.valueOf(quantity));

                            totalUnits = productModel.getUnitCount() * Integer.valueOf(quantity);
                            Log.d("newsinOffers", String.valueOf(totalUnits));
                            if (productModel.getCondition() != null)
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, productModel.getCondition());
                            else if (productModel.getCondition() != null)
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, String.valueOf("0"));
                            else {
                                db.updateSelectedProductQuantity(productModel.getId(), productModel.getPackage_id(), quantity, String.valueOf("0"));
                                Log.d("testNull", "getCondition is nullquantity not updated to db");
                            }
                            // The tax percent and per-unit tax are recomputed on each press from
                            // the current model and taxesList.
                            taxValue = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));                // get tax percent by tax id
                            taxForProduct = ((Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue())) * taxValue) / (100);


                            if (productModel.getPurchasesLimits() > 0) {

                                if (campainLimitArray.get(String.valueOf(productModel.getId())) != null &&
                                        campainLimitArray.get(String.valueOf(productModel.getId())) >= productModel.getPurchasesLimits()) {
                                    // Limit reached: full price, so quantity 2 shows 230.00 total,
                                    // 30.00 tax and 200.00 net.
                                    if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                        double price = Double.valueOf(productModel.getPrice());
                                        double productTotal = price * quantity;
                                        holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTotal))));

                                        double productTax = taxForProduct * quantity;
                                        holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTax))));


                                        double priceToNet = price - taxForProduct;
                                        double supplierProductPrice = (priceToNet) * quantity;
                                        holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", supplierProductPrice)));


                                        Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));


                                        // Takes one unit's per-unit tax, 15 in the example, out of
                                        // the running figure.
                                        totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProduct);


                                        ProductModel checkOutProductOfferPlus = new ProductModel();

                                        price = Double.valueOf(price) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                        if (String.valueOf(taxForProductRow) != null && String.valueOf(price) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                                && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                            checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                            checkOutProductOfferPlus.setPrice(String.valueOf(price));
                                            checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                            checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                            checkOutProductOfferPlus.setName(productModel.getName());
                                            checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                            checkOutProductOfferPlus.setId(productModel.getId());
                                            checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                            CheckOut(holder, checkOutProductOfferPlus);
                                        }

                                    } else {
                                        // calculate price -tax
                                        Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                        Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                        Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                        Double tax = (afterOfferPrice * taxPercent) / 100;
                                        Double total = (Double.valueOf(afterOfferPrice) + tax);

                                        Double total1 = (Double.valueOf(total)) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                        // The struck-through value multiplies price, which here is
                                        // the gross unit price captured from the enclosing bind.
                                        holder.tvProducTotalOffer.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (price * Double.valueOf(holder.tvProductQuantity.getText().toString()))))));


                                        holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", tax * quantity))));

                                        holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", (total - tax) * quantity)));

                                        holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", total * quantity))));

                                        Log.d("priceaa" ,  "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));


                                        totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProduct);

                                        ProductModel checkOutProductOfferPlus = new ProductModel();

                                        // Discounted gross row total for checkout: the per-unit
                                        // total times the new quantity, e.g. 103.5 * 1 = 103.5.
                                        total1 = Double.valueOf(total) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                        if (String.valueOf(taxForProductRow) != null && String.valueOf(total1) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                                && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                            checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                            checkOutProductOfferPlus.setPrice(String.valueOf(total1));
                                            checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                            checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                            checkOutProductOfferPlus.setName(productModel.getName());
                                            checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                            checkOutProductOfferPlus.setId(productModel.getId());
                                            checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                            CheckOut(holder, checkOutProductOfferPlus);
                                        }

                                    }

                                } else {
                                    // calculate price -tax
                                    Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                    Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                    Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                    Double tax = (afterOfferPrice * taxPercent) / 100;
                                    Double total = (Double.valueOf(afterOfferPrice) + tax);
                                    Double total1 = (Double.valueOf(total)) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                    holder.tvProducTotalOffer.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", (price * Double.valueOf(holder.tvProductQuantity.getText().toString()))))));


                                    holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", tax * quantity))));

                                    holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", (total - tax) * quantity)));
                                    holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", total * quantity))));

                                    Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));


                                    totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProduct);

                                    ProductModel checkOutProductOfferPlus = new ProductModel();

                                    total1 = Double.valueOf(total) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                    if (String.valueOf(taxForProductRow) != null && String.valueOf(total1) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                            && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                        checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                        checkOutProductOfferPlus.setPrice(String.valueOf(total1));
                                        checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                        checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                        checkOutProductOfferPlus.setName(productModel.getName());
                                        checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                        checkOutProductOfferPlus.setId(productModel.getId());
                                        checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                        CheckOut(holder, checkOutProductOfferPlus);
                                    }
                                }
                            } else {
                                // No purchase limit: full price, using the same arithmetic as the
                                // plus button's no-allowance branch.
                                double price = Double.valueOf(productModel.getPrice());
                                double productTotal = price * quantity;
                                holder.tvProducTotal.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTotal))));

                                double productTax = taxForProduct * quantity;
                                holder.tvProductTax.setText(convertToEnglishDigits(String.valueOf(String.format("%.2f", productTax))));


                                double priceToNet = price - taxForProduct;
                                double supplierProductPrice = (priceToNet) * quantity;
                                holder.tvProductPrice.setText(convertToEnglishDigits(String.format("%.2f", supplierProductPrice)));


                                Log.d("priceaa", "main >>>>  " + productModel.getPrice() + "  tax  " + String.valueOf(totalPrice));


                                totalTax = Double.valueOf(totalTax) - Double.valueOf(taxForProduct);


                                ProductModel checkOutProductOfferPlus = new ProductModel();

                                price = Double.valueOf(price) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                if (String.valueOf(taxForProductRow) != null && String.valueOf(price) != null && productModel.getId().toString() != null && holder.tvProductQuantity.getText().toString() != null
                                        && productModel.getName() != null && productModel.getDetails() != null && productModel.getId() != null) {
                                    checkOutProductOfferPlus.setTax(String.valueOf(taxPercent));
                                    checkOutProductOfferPlus.setPrice(String.valueOf(price));
                                    checkOutProductOfferPlus.setProductId(productModel.getId().toString());                                          // product id
                                    checkOutProductOfferPlus.setQuantity(holder.tvProductQuantity.getText().toString());                                                   // product quantity
                                    checkOutProductOfferPlus.setName(productModel.getName());
                                    checkOutProductOfferPlus.setDetails(productModel.getDetails());
                                    checkOutProductOfferPlus.setId(productModel.getId());
                                    checkOutProductOfferPlus.setPackage_id(productModel.getPackage_id());
                                    CheckOut(holder, checkOutProductOfferPlus);
                                }
                            }
                            Log.d("checkcar", String.valueOf(totalPrice));
                            Log.d("checkcar", String.valueOf(totalTax));
                            // Unlike the plus handler, this broadcast has no from extra, and it is
                            // sent only after an actual decrement.
                            Intent intent = new Intent("custom-message");
                            intent.putExtra("price", totalPrice);
                            intent.putExtra("tax", totalTax);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                });


                //when users delete product from the list
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a yes/no confirmation; nothing changes until the positive button
                        // is pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
                        builder.setMessage(context.getResources().getString(R.string.order_cart_cancel));
                        builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Takes the row's share out of totalPrice using the bind's pricing
                                // choice. Here full pricing needs the count to equal the purchase
                                // limit. On the offer path, quantity 2 at 103.5 per unit subtracts
                                // 207.
                                if (productModel.getPurchasesLimits() > 0) {
                                    if (campainLimitArray.get(String.valueOf(productModel.getId())) != null &&
                                            campainLimitArray.get(String.valueOf(productModel.getId())) == productModel.getPurchasesLimits()) {
                                        if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                            double price = Double.valueOf(productModel.getPrice());
                                            totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(price));
                                        } else {
                                            // calculate price -tax
                                            Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                            Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                            Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                            Double tax = (afterOfferPrice * taxPercent) / 100;
                                            Double total = (Double.valueOf(afterOfferPrice) + tax);
                                            totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(total));
                                        }
                                    } else {
                                        // calculate price -tax
                                        Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                        Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                        Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                        Double tax = (afterOfferPrice * taxPercent) / 100;
                                        Double total = (Double.valueOf(afterOfferPrice) + tax);
                                        totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(total));
                                    }
                                } else {
                                    double price = Double.valueOf(productModel.getPrice());
                                    totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(price));
                                }
                                double taxValue = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));                // get tax percent by tax id
                                // The tax taken out of totalTax is one unit's percent of the gross
                                // price, 115 * 15 / 100 = 17.25, whatever the quantity.
                                double tax = ((Double.valueOf(productModel.getPrice()) * taxValue) / (100));
                                double newTotal = Double.valueOf(productModel.getPrice());
                                // Deletes the database row by getIdPackageProduct(), the same key
                                // that CheckOut and removeItem use for checkOutlist.
                                db.deleteSingleProduct(productModel.getIdPackageProduct());
                                totalTax = Double.valueOf(totalTax) - Double.valueOf(tax);
                                Log.d("qqqqqqqq", holder.tvProductQuantity.getText().toString() + "  " + productModel.getPrice().toString() + "  " + String.valueOf(totalPrice));

                                // delete is set before removeItem, which sets it again. removeItem
                                // uses the position captured when this row was bound.
                                delete = 1;
                                removeItem(position);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
                // A long press offers the same confirmation and removal as the delete icon.
                // Returning false leaves the long-press event unconsumed.
                holder.cvMainRow.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
                        builder.setMessage(context.getResources().getString(R.string.order_cart_cancel));
                        builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (productModel.getPurchasesLimits() > 0) {
                                    if (campainLimitArray.get(String.valueOf(productModel.getId())) != null &&
                                            campainLimitArray.get(String.valueOf(productModel.getId())) >= productModel.getPurchasesLimits()) {
                                        if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                            double price = Double.valueOf(productModel.getPrice());
                                            totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(price));
                                        } else {
                                            // calculate price -tax
                                            Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                            Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                            Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                            Double tax = (afterOfferPrice * taxPercent) / 100;
                                            Double total = (Double.valueOf(afterOfferPrice) + tax);
                                            totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(total));
                                        }
                                    } else {
                                        // calculate price -tax
                                        Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                        Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                        Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                        Double tax = (afterOfferPrice * taxPercent) / 100;
                                        Double total = (Double.valueOf(afterOfferPrice) + tax);
                                        totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(total));
                                    }
                                } else {
                                    double price = Double.valueOf(productModel.getPrice());
                                    totalPrice = Double.valueOf(totalPrice) - (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(price));
                                }
                                double taxValue = Double.valueOf(taxesList.get(Integer.valueOf(productModel.getTaxId())));                // get tax percent by tax id
                                double tax = ((Double.valueOf(productModel.getPrice()) * taxValue) / (100));
                                double newTotal = Double.valueOf(productModel.getPrice());
                                db.deleteSingleProduct(productModel.getIdPackageProduct());
                                totalTax = Double.valueOf(totalTax) - Double.valueOf(tax);
                                Log.d("qqqqqqqq", holder.tvProductQuantity.getText().toString() + "  " + productModel.getPrice().toString() + "  " + String.valueOf(totalPrice));

                                delete = 1;
                                removeItem(position);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return false;
                    }
                });
                // testing offers section

                if (delete == 0) {
                    // Runs only while delete is 0 and adds this row's total to totalPrice under
                    // the same pricing choice: full price 2 * 115 = 230, or offer (90 + 13.5) * 2
                    // = 207.
                    if (productModel.getPurchasesLimits() > 0) {
                        if (campainLimitArray.get(String.valueOf(productModel.getId())) != null &&
                                campainLimitArray.get(String.valueOf(productModel.getId())) >= productModel.getPurchasesLimits()) {
                            if (campainLimitArray.get(String.valueOf(productModel.getId())) > 0) {
                                double price2 = Double.valueOf(productModel.getPrice());
                                totalPrice = Double.valueOf(totalPrice) + (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(price2));
                            } else {
                                // calculate price -tax
                                Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                                Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                                Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                                Double tax = (afterOfferPrice * taxPercent) / 100;
                                Double total = (Double.valueOf(afterOfferPrice) + tax) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                                totalPrice = Double.valueOf(totalPrice) + Double.valueOf(total);
                            }
                        } else {
                            // calculate price -tax
                            Double totalPriceWithoutTax = (Double.valueOf(productModel.getPrice()) - Double.valueOf(productModel.getTaxValue()));
                            Double offer = Double.valueOf(productModel.getOfferPrice()) * (Double.valueOf(totalPriceWithoutTax)) / 100;
                            Double afterOfferPrice = Double.valueOf(totalPriceWithoutTax) - offer;
                            Double tax = (afterOfferPrice * taxPercent) / 100;
                            Double total = (Double.valueOf(afterOfferPrice) + tax) * Double.valueOf(holder.tvProductQuantity.getText().toString());
                            totalPrice = Double.valueOf(totalPrice) + Double.valueOf(total);
                        }
                    } else {
                        double price2 = Double.valueOf(productModel.getPrice());
                        totalPrice = Double.valueOf(totalPrice) + (Double.valueOf(holder.tvProductQuantity.getText().toString()) * Double.valueOf(price2));
                        Log.d("total-all", String.valueOf(totalPrice + "   " + delete));
                    }
                    try {
                        Double.valueOf(taxesList.get(String.valueOf(productModel.getTaxId()))).doubleValue();
                    } catch (RuntimeException e) {
                    }
                    double newTotal = Double.valueOf(productModel.getPrice());
                    Intent intent = new Intent("custom-message");
                    Log.d("prrrrceeeee", String.valueOf(totalPrice));
                    intent.putExtra("price", totalPrice);
                    intent.putExtra("tax", totalTax);
                }
                Toast.makeText(context, "لا يوجد مشكلة مع هذه السلعة", Toast.LENGTH_LONG);


            } else {
                Log.d("cartChanges", "to adapter 3 :  null product");
                Log.d("nullString", "null product item");
                Toast.makeText(context, "يوجد مشكلة مع هذه السلعة", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            // Any failure in the bind ends here, including missing database rows, missing tax
            // entries and unparsable numbers. The row keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Records one checkout line per getIdPackageProduct() key, replacing any earlier one. The
     * stored price removes the tax percent from whatever price the caller passed, so 230 at 15
     * percent becomes 230 / 1.15 = 200. Quantity comes from the holder's TextView rather than from
     * item, so the caller must set the TextView first. A null tax percent records nothing and
     * shows a toast instead.
     */
    public void CheckOut(ViewHolder holder, ProductModel item) {
        if (item.getTax() != null) {
            double price = Double.valueOf(item.getPrice()) / (1 + Double.valueOf(item.getTax()) / 100);          // price without tax

            CheckOutModel checkOutProduct = new CheckOutModel();
            checkOutProduct.setTax(String.valueOf(item.getTax()));
            checkOutProduct.setPrice(String.valueOf(price));
            checkOutProduct.setProductId(item.getId().toString());                         //product id
            checkOutProduct.setQuantity(holder.tvProductQuantity.getText().toString());            //product quantity
            checkOutProduct.setProductName(item.getName());                                       // product full name
            checkOutProduct.setProductDetails(item.getDetails());                                 // product details
            checkOutlist.put(item.getIdPackageProduct(), checkOutProduct);
        } else {

            Toast.makeText(context, "getTax is null for that product", Toast.LENGTH_LONG).show();
            Log.d("testNull", "checkout method has getTax is null");
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Returns true when fine location is already granted. Otherwise it asks for the permission
     * through the activity and returns false, leaving the answer to the activity's permission
     * callback. context must be an Activity, or the cast throws ClassCastException.
     */
    private boolean checkAndRequestPermissions() {
        int locationPermission = ContextCompat.checkSelfPermission(context = this.context, ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) this.context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }


    /**
     * Removes the row at position from orderList and checkOutlist and refreshes the list;
     * List.remove throws for an invalid position. Calling notifyDataSetChanged after the targeted
     * notifications makes every visible row rebind, which resets totalPrice and re-runs each row's
     * pricing.
     */
    public void removeItem(int position) {
        delete = 1;
        ProductModel removed = orderList.remove(position);

        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, orderList.size());
        notifyDataSetChanged();
        checkOutlist.remove(removed.getIdPackageProduct());

        // When the cart is now empty, the broadcast adds size 1 so listeners can tell the last row
        // went; otherwise only price and tax are sent.
        if (orderList.size() == 0) {
            Intent intent = new Intent("custom-message");
            intent.putExtra("price", totalPrice);
            intent.putExtra("tax", totalTax);
            intent.putExtra("size", 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("custom-message");
            intent.putExtra("price", totalPrice);
            intent.putExtra("tax", totalTax);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Logs the first missing field in a fixed order, from name through purchase limits, or one
     * summary line when none is missing. It only logs and changes nothing. A tax id of 0 is
     * reported as missing.
     */
    public void testNull(ProductModel productModel, String msg) {
        Log.d("testNull", " for: " + msg);
        if (productModel.getName() != null) {
            if (productModel.getId() != null) {
                if (productModel.getImage() != null) {
                    if (productModel.getDetails() != null) {
                        if (productModel.getTaxId() != 0) {
                            if (String.valueOf(productModel.getTaxValue()) != null) {
                                if (productModel.getTax() != null) {
                                    if (productModel.getProductCategoryId() != null) {
                                        if (productModel.getSupplierId() != null) {
                                            if (productModel.getPrice() != null) {
                                                if (productModel.getQuantity() != null) {
                                                    if (productModel.getOfferPrice() != null) {
                                                        if (productModel.getCondition() != null) {
                                                            if (String.valueOf(productModel.getPurchasesLimits()) != null) {

                                                                Log.d("testNull", "product ( " + msg + " ) is null: is negative ");
                                                            } else
                                                                Log.d("testNull", "product getPurchasesLimits is null: " + productModel.getPurchasesLimits());

                                                        } else
                                                            Log.d("testNull", "product getCondition is null: " + productModel.getCondition());

                                                    } else
                                                        Log.d("testNull", "product getOfferPrice is null: " + productModel.getOfferPrice());

                                                } else
                                                    Log.d("testNull", "product getQuantity is null: " + productModel.getQuantity());

                                            } else
                                                Log.d("testNull", "product getPrice is null: " + productModel.getPrice());

                                        } else
                                            Log.d("testNull", "product getSupplierId is null: " + productModel.getSupplierId());

                                    } else
                                        Log.d("testNull", "product getProductCategoryId is null: " + productModel.getProductCategoryId());

                                } else Log.d("testNull", "product getTax is null: " + productModel.getTax());

                            } else Log.d("testNull", "product getTaxValue is null: " + productModel.getTaxValue());

                        } else Log.d("testNull", "product getTaxId is null: " + productModel.getTaxId());

                    } else Log.d("testNull", "product details is null: " + productModel.getDetails());

                } else Log.d("testNull", "product image is null: " + productModel.getImage());

            } else Log.d("testNull", "product id is null: " + productModel.getId());

        } else Log.d("testNull", "product name is null: " + productModel.getName());
    }
}
