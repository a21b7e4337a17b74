/*
 * Holds one package row and handles taps on it. A clickable package is selected (or toggled, in
 * multi-selection mode), its id goes into the shared static Constants.packageID, and the listener
 * receives the PackageModel. A package that is not clickable is never selected; the tap instead
 * reveals the out-of-stock label and shows a long toast. setChecked changes both the border
 * drawable and the color of all four text views, so selection shows in both the frame and the
 * text.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.model.PackageModel;

public class SelectableViewHolder extends RecyclerView.ViewHolder {
    PackageModel mItem;
    OnItemSelectedListener itemSelectedListener;
    TextView tvPackageDetails;
    TextView tvPackageCount;
    TextView tvPackagePriceTitle;
    TextView tvPackagePriceCount;
    TextView stock_state_tv;
    ConstraintLayout package_layout;
    Context mContext;

    public SelectableViewHolder(View itemView,
                                OnItemSelectedListener itemSelectedListener
            , Context context) {
        super(itemView);
        this.itemSelectedListener = itemSelectedListener;
        tvPackageDetails = itemView.findViewById(R.id.package_details_tv);
        tvPackageCount = itemView.findViewById(R.id.package_count_tv);
        tvPackagePriceTitle = itemView.findViewById(R.id.package_price_tv);
        tvPackagePriceCount = itemView.findViewById(R.id.package_price_count_tv);
        package_layout = itemView.findViewById(R.id.package_item_layout);
        stock_state_tv = itemView.findViewById(R.id.stock_state_tv);
        mContext = package_layout.getContext();


        package_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClickable gates the whole selection path: without it, neither the model flag,
                // Constants.packageID nor the listener changes.
                if(mItem.isClickable())
                {
                    if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                        setChecked(false);
                    } else {
                        setChecked(true);
                    }
                    // Replaces the value SearchRecyAdapter stored from the product when the
                    // details screen opened, so after a tap it holds the chosen package's id.
                    Constants.packageID = mItem.getId();
                    itemSelectedListener.onItemSelected(mItem);
                }
                else {
                    // Shown only when an unavailable package is tapped; this class never hides it
                    // again.
                    stock_state_tv.setVisibility(View.VISIBLE);
                    // Uses the constructor's context argument, while setChecked takes its colors
                    // and drawables through the layout's context.
                    Toast.makeText(context,  context.getResources().getString(R.string.package_out_of_Stock), Toast.LENGTH_LONG).show();
                    Log.d("isClickable", "no");
                }

            }
        });
    }

    /**
     * Selected rows get the blue package border and colorPrimary text; unselected rows get the
     * gray border and colorGray text. Resources.getColor(int) without a theme is deprecated from
     * API 23 but still returns the color.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                package_layout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.tv_bg_blue_for_package_border));
            } else {
                package_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tv_bg_blue_for_package_border));//for Jelly Bean and higher version
            }
            tvPackageDetails.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvPackageCount.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvPackagePriceTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvPackagePriceCount.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                package_layout.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.tv_bg_gray_border));
            } else {
                package_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tv_bg_gray_border));//for Jelly Bean and higher version
            }

            tvPackageDetails.setTextColor(mContext.getResources().getColor(R.color.colorGray));
            tvPackageCount.setTextColor(mContext.getResources().getColor(R.color.colorGray));
            tvPackagePriceTitle.setTextColor(mContext.getResources().getColor(R.color.colorGray));
            tvPackagePriceCount.setTextColor(mContext.getResources().getColor(R.color.colorGray));
        }
        // The model flag is written after the views change, the same order the other selectable
        // holders use.
        mItem.setSelected(isChecked);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(PackageModel item);
    }

    /**
     * getItemViewType is compared against these values, and the adapter must return
     * MULTI_SELECTION for a second tap to deselect a package.
     */
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;

}
