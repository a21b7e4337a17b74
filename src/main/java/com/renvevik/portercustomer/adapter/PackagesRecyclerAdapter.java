/*
 * Lists purchase packages with their unit count and price, and lets the user pick one, or several
 * when multi-selection is enabled. Each SelectableViewHolder reports taps to this adapter rather
 * than to the outer listener. In single-selection mode the adapter clears every other selected
 * package, rebinds all rows and then forwards the item to the outer listener. Selection is stored
 * on the PackageModel objects themselves, so rebinding and getSelectedItems both read it back from
 * mValues.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.PackageModel;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import java.util.ArrayList;
import java.util.List;

public class PackagesRecyclerAdapter extends RecyclerView.Adapter implements SelectableViewHolder.OnItemSelectedListener {


    /**
     * The outer listener receives every selection only after this adapter has applied its own
     * selection rules.
     */
    SelectableViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled = false;
    Context mContext;
    private final List<PackageModel> mValues;

    public PackagesRecyclerAdapter(SelectableViewHolder.OnItemSelectedListener listener,
                                   List<PackageModel> items, boolean isMultiSelectionEnabled, Context mContext) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.mContext = mContext;
        mValues = items;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item, parent, false);

        // The holder is given the adapter itself, so every tap passes through onItemSelected
        // first. The viewType from getItemViewType is not read here, and both values inflate
        // package_item.
        return new SelectableViewHolder(view,  this, mContext);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        SelectableViewHolder viewHolderSelectable = (SelectableViewHolder) holder;
        PackageModel packageModel = mValues.get(position);
        // Packages that are not clickable show the stock-state text. Clickable ones hide it again,
        // which resets recycled holders.
        if (!packageModel.isClickable()) {
            viewHolderSelectable.stock_state_tv.setVisibility(View.VISIBLE);
            Log.d("isClickable","no");
        } else {
            viewHolderSelectable.stock_state_tv.setVisibility(View.GONE);
        }


        if (UserController.getLanguageKey().equals("ar")) {
        }


        int  packageUnitCount = packageModel.getUnitCount();

        if (packageModel.getId()==Constants.packageID){

            Log.d("packages", "id selected : " + String.valueOf(Constants.packageID));
        }

        Log.d("packages", "count : " + String.valueOf(packageUnitCount) + " selected " + String.valueOf(packageModel.isSelected()));
        // A null or empty offer percent shows the plain price. Otherwise the shown price is price
        // minus percent × price / 100. Example: price 50 with offer 10 gives 50 − 5 = 45.00.
        if (packageModel. getOfferPercent()==null || packageModel.getOfferPercent().equals("")) {
            viewHolderSelectable.tvPackagePriceCount.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(packageModel.getPrice()))));
        }
        else {
            Double offerPrice=Double.valueOf(packageModel.getPrice()) - ( (Double.valueOf(packageModel.getOfferPercent())*Double.valueOf(packageModel.getPrice()))/100);
            viewHolderSelectable.tvPackagePriceCount.setText(HelperMethods.convertToEnglishDigits(String.format("%.2f", Double.valueOf(offerPrice))));

        }
        viewHolderSelectable.tvPackageCount.setText(String.valueOf(packageUnitCount));

        // mItem is set before setChecked, so the holder already knows which package its check
        // state belongs to when it shows the stored selection.
        viewHolderSelectable.mItem = packageModel;
        viewHolderSelectable.setChecked(viewHolderSelectable.mItem.isSelected());

    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * If the multi selection enabled. You should get selected items from
     * here.
     *
     * @return List of selected items.
     */
    public List<PackageModel> getSelectedItems() {
        List<PackageModel> selectedItems = new ArrayList<>();

        for (PackageModel item : mValues) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    /**
     * We need override this method to specify which ViewHolder type to
     * create.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isMultiSelectionEnabled) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * We will implement the selectable logic in our adapter. If the multi
     * selection disabled then we will mark others as un-checked.
     */
    public void onItemSelected(PackageModel item) {
        // In single-selection mode, every other selected package is cleared, and the passed item
        // keeps whatever state it arrived with. Example: with A selected and B passed in as
        // selected, A becomes unselected and B stays selected. notifyDataSetChanged then rebinds
        // every row so the cleared checks disappear.
        if (!isMultiSelectionEnabled) {
            for (PackageModel model : mValues) {
                if (!model.equals(item) && model.isSelected()) {
                    model.setSelected(false);
                } else if (model.equals(item)) {
                    if (item.isSelected()) {
                        model.setSelected(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
        // The outer listener is called in both modes, including when the item arrives unselected.
        listener.onItemSelected(item);



    }

}
