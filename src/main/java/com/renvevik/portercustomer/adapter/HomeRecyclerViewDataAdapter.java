/*
 * Builds the home screen as a vertical list of sections. The constructor sorts the sections by
 * sort number, and each section's type picks what it shows: 1 is a banner pager, and 2, 3 and 4
 * are horizontal lists of offers, categories or products. The banner advances by itself through a
 * Handler that reposts a runnable every delay milliseconds, and startHandler and stopHandler own
 * that loop. Each horizontal list saves its layout manager state on every scroll into a static map
 * keyed by adapter position. The list restores that state the next time its position is bound, and
 * Constants.save_State gates both the saving and the restoring. HeaderHolder's constructor fills
 * the shared viewPager field, so a header holder must be created before a banner section is bound.
 */
package com.renvevik.portercustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CategoryActivity;
import com.renvevik.portercustomer.model.Categories;
import com.renvevik.portercustomer.model.NewHomeItemsModel;
import com.renvevik.portercustomer.model.Offer;
import com.renvevik.portercustomer.model.ProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HomeRecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NewHomeItemsModel> dataList;
    private Context mContext;
    /**
     * Replaced with a new instance every time a banner section is bound; the runnable reads its
     * page count.
     */
    HeaderPagerAdapter headerPagerAdapter;
    /**
     * Index of the banner page on screen, advanced by the runnable and also set by the page change
     * listener when the user swipes.
     */
    int page = 0;
    /**
     * Assigned by HeaderHolder's constructor, not by binding, so it holds the pager of the most
     * recently created header holder.
     */
    ViewPager viewPager;
    RecyclerView.RecycledViewPool viewPool;
    private static Parcelable recyclerViewState;
    /**
     * Static map from adapter position to saved layout manager state. It outlives this adapter
     * instance, so a new adapter whose sections sit at the same positions restores the old scroll
     * offsets.
     */
    private static HashMap<Integer, Parcelable> hmRecyclerViewState = new HashMap<>();
    HashMap<Integer, Integer> hmap = new HashMap<>();
    private static int dyTop, dyBottom;
    private static View firstVisibleChild;
    /**
     * Null while the banner loop is stopped; startHandler and stopHandler use that null as the
     * running flag.
     */
    private Handler handler;
    private int delay = 5000; //milliseconds
    /**
     * With 3 pages, page goes 0, 1, 2, then 3 - 1 <= 2 sends it back to 0. It reposts itself, so
     * it keeps ticking until stopHandler removes it. It needs headerPagerAdapter and viewPager
     * set, which happens when a banner section is bound.
     */
    Runnable runnable = new Runnable() { /* the runnable that flips the images periodically */
        @Override
        public void run() {
            if(headerPagerAdapter.getCount() - 1 <= page) {
                 page = 0;
            } else {
                page++;
            }
            Log.d("bannerImg","adapter 1: "+String.valueOf(page));
            viewPager.setCurrentItem(page, true);
            handler.postDelayed(this, delay);
        }
    };
    String saveState;

    public HomeRecyclerViewDataAdapter(Context context, ArrayList<NewHomeItemsModel> dataList){
        this.dataList = dataList;
        // Sorts the caller's list in place, so the caller sees the new order, and every position
        // used as a state key follows the sorted order.
        Collections.sort(dataList, NewHomeItemsModel.compareSortNumber);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 1: // header banner
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header_item, parent, false);
                HeaderHolder header = new HeaderHolder(v);
                return header;
            case 2: // best offers
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_vertical_item, parent, false);
                ItemRowHolder itemRowHolder = new ItemRowHolder(v);
                return itemRowHolder;
            case 3: // categories list
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_vertical_item, parent, false);
                ItemRowHolder cat_list = new ItemRowHolder(v);
                return cat_list;
            case 4: // products
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_vertical_item, parent, false);
                ItemRowHolder vPro = new ItemRowHolder(v);
                return vPro;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        NewHomeItemsModel object = dataList.get(position);
        if (object != null) {
            return object.getType();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewHomeItemsModel model = dataList.get(position);
        Log.d("itemType",String.valueOf(model.getType()));
        Log.d("lastitem", ":ii:" + String.valueOf((position)));

        // The context must be an Activity, or this cast throws ClassCastException on the first
        // bind.
        Activity mActivity = (Activity) mContext;
        switch (model.getType()) {
            case 1: // header banner
                headerPagerAdapter = new HeaderPagerAdapter(mActivity, model.getHeaderImages());
                viewPager.setAdapter(headerPagerAdapter);
                // Keeps the page across rebinds but resets it when it equals the new count; for
                // example, 3 pages with page 3 becomes 0. Only equality is checked here.
                if (headerPagerAdapter.getCount() == page)
                    page = 0;
                // Each bind adds one more listener to the same pager; all of them just copy the
                // selected index into page.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        page = i;

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Does nothing if the loop is already running, so rebinding the banner does not
                // double the timer.
                startHandler();

                break;
            case 2: // best offers

                final String sectionNameOffer = dataList.get(position).getTitle();
                ArrayList<Offer> singleSectionItemsOffer = dataList.get(position).getOffers();

                final ItemRowHolder offStringHolder = (ItemRowHolder) holder;
                offStringHolder.itemTitle.setText(sectionNameOffer);

                OffersRecyAdapter itemListDataAdapterOfferStr = new OffersRecyAdapter(mContext, singleSectionItemsOffer);
                LinearLayoutManager horizC_OffstrLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                offStringHolder.recycler_view_list.setLayoutManager(horizC_OffstrLayoutManager);
                offStringHolder.recycler_view_list.setAdapter(itemListDataAdapterOfferStr);
                // Replaces any earlier scroll listener on this nested list with one that saves its
                // state under this position.
                savingHorizontalScrolling(offStringHolder.recycler_view_list, horizC_OffstrLayoutManager, position, null);
                if (hmRecyclerViewState.containsKey(position)) {
                    restoreRecyclerViewState(position, offStringHolder.recycler_view_list);
                }
                // Keeps this holder out of the recycle pool, so a nested list and its scroll
                // listener stay with the position they were bound for.
                offStringHolder.setIsRecyclable(false);

                if (dataList.get(position).getActionText() == null || dataList.get(position).getActionText().isEmpty()) {
                    offStringHolder.actionMore.setVisibility(View.GONE);
                }

                offStringHolder.actionMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(view.getContext(), sectionNameOffer, Toast.LENGTH_SHORT).show();

                    }
                });
                break;
            case 3: // categories list
                Log.d("lastitem", ":iin:" + String.valueOf((position)));
                final String sectionName = dataList.get(position).getTitle();

                ArrayList<Categories> singleSectionItems = dataList.get(position).getCategories();

                final ItemRowHolder itemRowHolder = (ItemRowHolder) holder;
                itemRowHolder.itemTitle.setText(sectionName);
                // The category section sets its title but keeps it hidden.
                itemRowHolder.itemTitle.setVisibility(View.GONE);

                CategoriesRecyAdapter itemListDataAdapter = new CategoriesRecyAdapter(mContext, singleSectionItems);

                // Two-row horizontal grid; passing it as the grid argument makes the scroll
                // listener read positions from it.
                final GridLayoutManager manager = new GridLayoutManager(mActivity, 2, GridLayoutManager.HORIZONTAL, false);
                savingHorizontalScrolling(itemRowHolder.recycler_view_list, null, position, manager);
                itemRowHolder.recycler_view_list.setLayoutManager(manager);
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
                if (hmRecyclerViewState.containsKey(position)) {
                    restoreRecyclerViewState(position, itemRowHolder.recycler_view_list);
                }

                itemRowHolder.setIsRecyclable(false);


                if (dataList.get(position).getActionText() == null || dataList.get(position).getActionText().isEmpty()) {
                    itemRowHolder.actionMore.setVisibility(View.GONE);
                }

                int size = singleSectionItems.size();
                // For example, with 5 categories every item the inner adapter calls a header fills
                // both rows. With an even count, each item keeps the default span of 1.
                if (size % 2 == 1) { // With an odd number of items, header items take the whole span.
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (itemListDataAdapter.isHeader(position))
                                return manager.getSpanCount();
                            return 1;
                        }
                    });
                }

                itemRowHolder.actionMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the category screen and marks it as opened from Home.
                        Intent _categoryIntent = new Intent(mContext, CategoryActivity.class);
                        _categoryIntent.putExtra("from", "Home");
                        mContext.startActivity(_categoryIntent);
                    }
                });
                break;
            case 4: // products
                final String sectionNameProduct = dataList.get(position).getTitle();

                ArrayList<ProductModel> productListHome = dataList.get(position).getProducts();

                final ItemRowHolder holderProduct = (ItemRowHolder) holder;
                holderProduct.itemTitle.setText(sectionNameProduct);

                HomeActivityRecyAdpater _adpter = new HomeActivityRecyAdpater(productListHome, null, mContext, "new");
                LinearLayoutManager horizontalLayoutProManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                // One-row horizontal grid. A GridLayoutManager is a LinearLayoutManager, so it
                // fits the linear parameter of savingHorizontalScrolling.
                GridLayoutManager manager1 = new GridLayoutManager(mActivity, 1, GridLayoutManager.HORIZONTAL, false);
                holderProduct.recycler_view_list.setLayoutManager(manager1);
                holderProduct.recycler_view_list.setAdapter(_adpter);
                holderProduct.setIsRecyclable(false);
                savingHorizontalScrolling(holderProduct.recycler_view_list, manager1, position, null);
                if (hmRecyclerViewState.containsKey(position)) {
                    restoreRecyclerViewState(position, holderProduct.recycler_view_list);
                }

                if (dataList.get(position).getActionText() == null || dataList.get(position).getActionText().isEmpty()) {
                    holderProduct.actionMore.setVisibility(View.GONE);
                }

                holderProduct.actionMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(view.getContext(), sectionNameProduct, Toast.LENGTH_SHORT).show();

                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports no items.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Holder for section types 2, 3 and 4: the title, the nested horizontal list and the "more"
     * action from home_vertical_item.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected TextView actionMore;

        public ItemRowHolder(@NonNull View v) {
            super(v);
            itemTitle = (TextView) v.findViewById(R.id.best_offers_title);
            recycler_view_list = (RecyclerView) v.findViewById(R.id.offers_rv);
            actionMore = (TextView) v.findViewById(R.id.best_offers_more_action);
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        protected ImageView headerImg;

        public HeaderHolder(@NonNull View v) {
            super(v);
            // Writes the adapter's shared viewPager field rather than a holder field, so the
            // banner bind and the runnable use this pager.
            viewPager = (ViewPager) v.findViewById(R.id.Header_view_pager_item);
        }
    }

    public class ProductsHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitleProduct;
        protected RecyclerView recycler_view_list;
        protected TextView actionMore;

        public ProductsHolder(@NonNull View v) {
            super(v);
            itemTitleProduct = (TextView) v.findViewById(R.id.best_offers_title);
            recycler_view_list = (RecyclerView) v.findViewById(R.id.offers_rv);
            actionMore = (TextView) v.findViewById(R.id.best_offers_more_action);
        }
    }


    /**
     * The only place the banner loop ends. It removes the pending tick and clears handler, so a
     * later startHandler can begin again.
     */
    public void stopHandler() { /* remove the runnable from the handler */
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    /**
     * Starts the loop only when it is not running; the first page change comes delay milliseconds
     * later.
     */
    public void startHandler() {

        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Grid positions are used when gridLayoutManager is given, linear ones otherwise, so the
     * caller passes exactly one. Clearing listeners first keeps rebinds from stacking listeners.
     * Returns hmap's value for the key or 0, and callers ignore it.
     */
    private int savingHorizontalScrolling(final RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager, final int key, final GridLayoutManager gridLayoutManager) {
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerViewc, int dx, int dy) {

                super.onScrolled(recyclerViewc, dx, dy);


                int firstCompletelyVisibleItemPosition;
                int firstVisibleItemPosition;
                if (gridLayoutManager == null) {
                    firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                } else {
                    firstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                }
                // When the flag is "no", saveRecyclerPosition saves nothing, because it checks for
                // "yes"; the flag then turns to "yes". The first scroll after a reset only arms
                // saving, and later scrolls save.
                if (Constants.save_State.equals("no")) {

                    saveRecyclerPosition(key, recyclerViewc);
                    Constants.save_State = "yes";
                } else {
                    saveRecyclerPosition(key, recyclerViewc);
                }


            }
        });


        if (hmap.containsKey(key)) {

            return hmap.get(key);

        } else {
            return 0;
        }
    }


    /**
     * Overwrites the state for this position on every call while the flag is "yes". The list must
     * already have a layout manager.
     */
    public void saveRecyclerPosition(int position, RecyclerView recyclerView) {

        if (Constants.save_State.equals("yes")) {

            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            hmRecyclerViewState.put(position, recyclerViewState);
        }
    }

    public void restoreRecyclerViewState(int position, RecyclerView recyclerView) {
        /*
         * Restores the layout manager state saved for this position.
         */
        if (hmRecyclerViewState.get(position) != null) {

            // With the flag at "no", every saved state is discarded, so the lookup below also
            // finds nothing for this position.
            if (Constants.save_State.equals("no")) {
                hmRecyclerViewState.clear();
                recyclerViewState = null;
            }

            recyclerViewState = hmRecyclerViewState.get(position);
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            /*
             * After retrieving assign null to
             * recyclerViewState variable so as to maintain fresh scroll
             * position for each position.
             */
            recyclerViewState = null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal adapter positions.
        return position;
    }
}
